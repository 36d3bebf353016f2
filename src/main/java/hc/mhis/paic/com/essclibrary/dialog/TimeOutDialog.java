/*
 * Shows a blocking prompt after a detection attempt fails or times out, offering exit or retry.
 * The int given to the constructor picks the tip text in onCreateView. Each button calls its own
 * listener, set through setOnExitClickListener or setOnReDetectClickListener, and closes the
 * dialog only when that listener exists. The back key and outside touches are blocked, so the
 * buttons are the only way out.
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
 * 超时弹框
 */
@SuppressLint("ValidFragment")
public class TimeOutDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    public View rootView;
    public onExitClickListener onExitClickListener;
    public onReDetectClickListener onReDetectListener;
    public TextView tvExit;
    public TextView tvReStart;
    /**
     * Read only in onCreateView, so changing it after the view exists has no visible effect.
     */
    public int tag;

    public TimeOutDialog(int tag) {
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.essc_dialog_time_out, container);

        tvExit = rootView.findViewById(R.id.tv_exit);
        tvReStart = rootView.findViewById(R.id.tv_re_start);
        TextView tvTip = rootView.findViewById(R.id.tv_tip);
        // 1 means a failed check and 0 a timeout. Any other value, for example 2, leaves tv_tip
        // with the layout's text.
        if (tag == 1){
            tvTip.setText("检测不通过，请重试一次");
        }else if (tag == 0){
            tvTip.setText("操作超时");
        }
        initEvent();
        return rootView;
    }

    private void initEvent() {
        // 退出
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                setOnExitClickListener(onExitClickListener);
                // dismiss sits inside the null check, so with no exit listener a tap leaves the
                // dialog open. Because back is consumed, the user then has no other way to close
                // it.
                if (TimeOutDialog.this.onExitClickListener != null){
                    TimeOutDialog.this.onExitClickListener.onExitClick();
                    dismiss();
                }
                ClickTracker.onClickEnd();
            }
        });
        // 重新检测
        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                setOnReDetectClickListener(onReDetectListener);
                // The same rule applies to retry: without a re-detect listener the dialog stays
                // up.
                if (TimeOutDialog.this.onReDetectListener != null) {
                    TimeOutDialog.this.onReDetectListener.onReDetectClick();
                    dismiss();
                }
                ClickTracker.onClickEnd();
            }
        });
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back presses are swallowed so the user must pick a button; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    public interface onReDetectClickListener {
        void onReDetectClick();
    }

    public interface onExitClickListener {
        void onExitClick();
    }

    public void setOnExitClickListener(onExitClickListener onExitClickListener) {
        this.onExitClickListener = onExitClickListener;
    }

    public void setOnReDetectClickListener(onReDetectClickListener onReDetectListener) {
        this.onReDetectListener = onReDetectListener;
    }
}
