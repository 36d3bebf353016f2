package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * LoadingDialogManager's loading dialog: a plain Dialog showing the given layout. The back key
 * cancels it unless setCancelable(false).
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setLayout(int layoutId) {
        setContentView(layoutId);
    }
}
