/*
 * Gives each context one loading dialog shared by all requests started from it. Shows are counted
 * against releases, so the dialog closes only when the last holder lets go. Managers live in a
 * static map keyed by context: get creates one on first use, and release removes it once the count
 * reaches zero. Requests register cancel listeners here and are told when the user cancels the
 * dialog.
 */
package app.net.handler;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import app.ui.dialog.ProgressDialog;

import com.weltevex.ncsi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * One reference-counted loading dialog per context.
 */
public class LoadingDialogManager {
    public Context context;
    public ProgressDialog dialog;
    /**
     * Counts show calls not yet matched by release, including shows that did not make the dialog
     * visible.
     */
    public int refCount = 0;
    public static HashMap<Context, LoadingDialogManager> instances = new HashMap<Context, LoadingDialogManager>();
    public Vector<OnCancelListener> cancelListeners = new Vector<OnCancelListener>();

    public LoadingDialogManager(Context context) {
        // For a non-activity or a finishing activity, context and dialog stay null. Such a manager
        // still counts shows and releases but never displays anything.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            this.context = context;
            this.dialog = new ProgressDialog(context);
            this.dialog.setLayout(R.layout.dialog_loading);
            this.dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Always takes the first listener. A listener that removes itself during
                    // onCancel, as ResponseObserver does, leaves the next one at index 0, and the
                    // later remove then does nothing. The loop ends once every listener is gone.
                    while (cancelListeners.size() > 0) {
                        OnCancelListener l = cancelListeners.elementAt(0);
                        l.onCancel(dialog);
                        cancelListeners.remove(l);
                    }
                }
            });
        }
    }

    public static LoadingDialogManager get(Context context) {
        // Rejects null so a null key never enters the map.
        if (context == null) {
            throw new NullPointerException();
        }
        LoadingDialogManager instance = instances.get(context);
        if (instance == null) {
            instance = new LoadingDialogManager(context);
            instances.put(context, instance);
        }
        return instance;
    }

    public void show(boolean anywhere) {
        refCount++;
        if (dialog != null) {
            // An already visible dialog is left as it is; the count still rises, so each show
            // needs its own release.
            if (dialog.isShowing()) {

            } else {
                // When anywhere is set the dialog is shown at once. Otherwise it is shown only
                // when this context's class is the top activity of the most recent running task.
                if (anywhere) {
                    dialog.show();
                    return;
                }
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningTaskInfo> tasks = am.getRunningTasks(1);
                String topActivity = tasks.get(0).topActivity.getClassName();
                // Example: if another activity is on top, the show is counted but nothing is
                // displayed.
                if (topActivity.equals(context.getClass().getName())) {
                    dialog.show();
                } else {

                }
            }
        }
    }

    public void addCancelListener(OnCancelListener l) {
        cancelListeners.add(l);
    }

    public void removeCancelListener(OnCancelListener l) {
        cancelListeners.remove(l);
    }

    /**
     * Has no effect on managers without a dialog.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void release() {
        refCount--;
        // Extra releases clamp at zero. After two shows, the first release keeps the dialog up;
        // the second dismisses it and drops the map entry, so a later get builds a new manager.
        if (refCount < 0) {
            refCount = 0;
        }
        if (refCount == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Removed by value: context is null here unless built for a live activity.
            instances.values().remove(this);
        }
    }
}
