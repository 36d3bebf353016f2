/*
 * Builds and shows an update prompt through chained calls. initView must run first to inflate the
 * layout and create the Dialog; the setters then fill in text and handlers, and show settles which
 * views are visible before displaying. The setters mostly record flags and text, and
 * updateVisibility, called from show, turns those flags into visibility.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.client.R;

public class UpdateDialog {
    public Context context;
    public Dialog dialog;
    public RelativeLayout root;
    public TextView titleView;
    public boolean titleSet = false;
    public TextView messageView;
    public boolean messageSet = false;
    public ImageView closeButton;
    /**
     * Starts true, so the close icon shows unless setCloseButton receives empty text.
     */
    public boolean closeVisible = true;
    public Button confirmButton;
    public Display display;

    public UpdateDialog(Context context) {
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = manager.getDefaultDisplay();
    }

    public UpdateDialog initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        root = view.findViewById(R.id.layout_root);

        titleView = view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);

        messageView = view.findViewById(R.id.txt_msg);

        closeButton = view.findViewById(R.id.btn_close);
        // Title, close and confirm start hidden and show decides which to reveal, while the
        // message view keeps its layout visibility.
        closeButton.setVisibility(View.GONE);

        confirmButton = view.findViewById(R.id.btn_pos);
        confirmButton.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        //set layout
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Sizes the dialog to three quarters of the screen width and half its height; for example,
        // 1080 by 1920 pixels gives 810 by 960.
        root.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.75), (int) (metrics.heightPixels * 0.5)));
        return this;
    }

    public UpdateDialog setTitle(String title) {
        titleSet = true;
        if (TextUtils.isEmpty(title)) {
            // An empty title still counts as set and shows a fixed default text.
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public UpdateDialog setMessage(String msg) {
        messageSet = true;
        if (TextUtils.isEmpty(msg)) {
            messageView.setText("");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public UpdateDialog setConfirmButton(String text, final View.OnClickListener callback) {
        if (TextUtils.isEmpty(text)) {
            confirmButton.setText("立即更新");
        } else {
            confirmButton.setText(text);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.tracking.ClickTracker.onClickStart(v, this);
                if (callback != null) {
                    // The caller's callback runs before the dialog is dismissed, and the dialog
                    // closes even when the callback is null.
                    callback.onClick(v);
                }
                dialog.dismiss();
                app.tracking.ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    public UpdateDialog setCloseButton(String text, final View.OnClickListener callback) {
        // The text only decides visibility; the close control is an image and shows no text.
        closeVisible = !TextUtils.isEmpty(text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.tracking.ClickTracker.onClickStart(v, this);
                if (callback != null) {
                    callback.onClick(v);
                }
                dialog.dismiss();
                app.tracking.ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    public UpdateDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public final void updateVisibility() {
        // With neither title nor message set, a fixed notice text is shown as the title.
        if (!titleSet && !messageSet) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }

        // The confirm button is shown on every show, whether or not setConfirmButton was called.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.sp_c00a0e8);
        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(R.drawable.cmm_ico_dialog_close);
        }
    }

    public void show() {
        updateVisibility();
        dialog.setCanceledOnTouchOutside(false);
        // Calling show on an open dialog dismisses and reopens it, after the visibility pass
        // above.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }
}
