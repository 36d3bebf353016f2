/*
 * Runs one request's result handling. It observes the LiveData from a Retrofit call and shows the
 * activity's shared loading dialog while waiting. The first delivered value becomes either
 * ApiCallback.onSuccess or an ErrorHandler report. Cancelling the dialog instead detaches the
 * observer and calls onComplete. Both paths release this observer's dialog share and unregister
 * its cancel listener, so callers only construct it and call observe once.
 */
package app.net.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.Observer;

import app.config.AppConfig;
import app.config.AppUtils;
import app.config.DebugLog;

import com.weltevex.ncsi.NCApplication;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

public class ResponseObserver<T> implements DialogInterface.OnCancelListener, Observer<T> {
    public LiveData<T> liveData;
    public ApiCallback callback;
    /**
     * Applied to the shared dialog on each attach, so the last observer to attach decides whether
     * the dialog can be cancelled.
     */
    public boolean cancelable;
    public ApiEndpoint label;
    public LoadingDialogManager dialogManager;
    /**
     * Replaced in observe by the current application activity when none was given. The error paths
     * read resources from it.
     */
    public Activity activity;

    public ResponseObserver(LiveData<T> liveData, Activity activity, ApiCallback callback,
                            ApiEndpoint label, boolean cancelable) {
        this.liveData = liveData;
        this.callback = callback;
        this.activity = activity;
        this.label = label;
        this.cancelable = cancelable;
    }

    /**
     * observeForever must run on the main thread, so observe must be called there. The observer
     * then stays registered until onChanged or onCancel removes it.
     */
    public void observe() {
        // The loading dialog is attached on the UI thread
        if (activity != null) {
            // attachDialog is posted to the UI thread, so it may run after
            // liveData.observeForever(this). A dialog appears only for an activity passed in; the
            // fallback below only supplies an activity for error reporting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseObserver.this.attachDialog(activity);
                }
            });
        }
        if (activity == null) {
            activity = NCApplication.getCurrentActivity();
        }
        liveData.observeForever(this);
    }

    public final void attachDialog(Context sysContext) {
        if (sysContext != null) {
            // Observers for the same activity share one manager, and each show raises its count by
            // one.
            dialogManager = LoadingDialogManager.get(sysContext);
            dialogManager.show(true);
            dialogManager.addCancelListener(this);
            dialogManager.setCancelable(cancelable);
        }
    }

    @Override
    public void onChanged(T t) {
        // Detaches first so each request is handled once, then releases this observer's share of
        // the dialog count and stops listening for a cancel of the shared dialog.
        if (liveData.hasObservers()) {
            liveData.removeObserver(this);
        }
        if (dialogManager != null) {
            dialogManager.release();
            dialogManager.removeCancelListener(this);
        }
        DebugLog.logDebug("TAG", "***************** END ****************");

        // CallLiveData posts a BaseEntity or null. A null result, from a successful response with
        // no body, falls through to the generic error branch at the end.
        if (t instanceof BaseEntity) {
            BaseEntity baseEntity = (BaseEntity) t;
            // A missing head or code is reported as error 11 with the network error text. This
            // path calls handleError even when callback is null.
            if (baseEntity.head == null || TextUtils.isEmpty(baseEntity.head.code)) {
                ErrorHandler.handleError(activity, label, callback,
                        11, activity.getResources().getString(R.string.network_err));
                return;
            }
            // A non-numeric code makes parseInt throw NumberFormatException out of onChanged.
            int code = Integer.parseInt(baseEntity.head.code);
            if (code != 0) {
                // For 10085 and 10086, AppUtils.clearUserDataAndGoGuide runs and
                // AppConfig.lastCheckTime is reset to -1 before the error is reported as for other
                // codes.
                if (code == 10085 || code == 10086) {
                    AppUtils.clearUserDataAndGoGuide(activity);
                    AppConfig.lastCheckTime = -1;
                    // The server message is preferred; without one, the network error text is
                    // reported with the same code.
                    if (!TextUtils.isEmpty(baseEntity.head.message) && callback != null) {
                        ErrorHandler.handleError(activity, label, callback, Integer.parseInt(baseEntity.head.code), baseEntity.head.message);
                    } else if (callback != null) {
                        ErrorHandler.handleError(activity, label, callback,
                                Integer.parseInt(baseEntity.head.code), activity.getResources().getString(R.string.network_err));
                    }
                } else if (!TextUtils.isEmpty(baseEntity.head.message) && callback != null) {
                    ErrorHandler.handleError(activity, label, callback, Integer.parseInt(baseEntity.head.code), baseEntity.head.message);
                } else if (callback != null) {
                    ErrorHandler.handleError(activity, label, callback,
                            Integer.parseInt(baseEntity.head.code), activity.getResources().getString(R.string.network_err));
                }
            } else {
                // Only code 0 counts as success.
                if (callback != null) {
                    callback.onSuccess(label, baseEntity);
                }
            }
        } else {
            if (callback != null) {
                ErrorHandler.handleError(activity, label,
                        callback, 11, activity.getResources().getString(R.string.network_err));
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing the last observer makes the CallLiveData inactive, which cancels the request
        // still in flight.
        if (liveData.hasObservers()) {
            liveData.removeObserver(this);
        }
        if (callback != null) {
            callback.onComplete(label);
        }
        // Cleared after onComplete, so this observer never reports again for the request.
        callback = null;
        if (dialogManager != null) {
            dialogManager.release();
            dialogManager.removeCancelListener(this);
        }
    }
}
