/*
 * Shows a two-button prompt during face recognition that the back key and outside touches cannot
 * close, so the user must choose to exit or restart. onCreateView sets up the dialog, inflates the
 * layout and wires both buttons through initEvent. Each button reports to the optional
 * onFaceExitListener and then dismisses. The listener is supplied with setOnExitClickListener;
 * when none is set, the buttons only close the dialog.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.tracking.ClickTracker;

import hc.mhis.paic.com.essclibrary.R;

/**
 * 人脸识别退出dialog
 */
@SuppressLint("ValidFragment")
public class FaceExitDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Assigned in onCreateView; these view fields are null until that runs.
     */
    public View rootView;
    public onFaceExitListener mOnFaceExitListener;
    public TextView tvExit;
    public TextView tvReStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Registering this fragment as key listener routes every key on the dialog, including
        // back, to onKey below.
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.essc_dialog_face_exit, container);

        tvExit = rootView.findViewById(R.id.tv_fed_out);
        tvReStart = rootView.findViewById(R.id.tv_fed_reset);
        initEvent();
        return rootView;
    }

    private void initEvent() {
        // 退出人脸识别
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker start and end calls bracket the whole handler, dismissal included.
                ClickTracker.onClickStart(v, this);
                if (mOnFaceExitListener != null){
                    // The listener runs before dismiss, while the dialog is still attached.
                    mOnFaceExitListener.exit();
                }
                dismiss();
                ClickTracker.onClickEnd();
            }
        });
        // 重新识别
        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                if (mOnFaceExitListener != null){
                    mOnFaceExitListener.restart();
                }
                dismiss();
                ClickTracker.onClickEnd();
            }
        });
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every back event, both down and up, keeps the dialog open. Other keys return
        // false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }


    public interface onFaceExitListener {
        // 不再识别
        void exit();
        // 重跑流程
        void restart();
    }


    /**
     * Passing null clears the listener, after which the buttons just dismiss.
     */
    public void setOnExitClickListener(onFaceExitListener onFaceExitListener) {
        this.mOnFaceExitListener = onFaceExitListener;
    }
}
