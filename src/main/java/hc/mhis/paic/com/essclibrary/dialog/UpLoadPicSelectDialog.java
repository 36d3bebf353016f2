/*
 * Shows a bottom sheet that answers a pending file request by letting the user pick from the
 * gallery, take a photo or cancel. The two ValueCallback objects given to the constructor are
 * passed unchanged to UploadFileUtils for whichever action is chosen. The handled flag ties the
 * buttons to onDismiss: each button sets it before dismissing. onDismiss sends the cancel result
 * only when no button ran, so a back press or outside touch still answers the callbacks.
 * onCreateView and onStart give the sheet its bottom, full-width placement and transparent
 * background.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.tracking.ClickTracker;

import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.UploadFileUtils;

@SuppressLint("ValidFragment")
public class UpLoadPicSelectDialog extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public TextView mTvUlpPhoto;
    public TextView mTvUlpTakephoto;
    public TextView mTvMapCancle;
    /**
     * Both callbacks go together to every UploadFileUtils call; this class never invokes them
     * itself.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    public ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Never reset once set, so each request needs a new dialog instance.
     */
    public boolean handled = false;

    @SuppressLint("ValidFragment")
    public UpLoadPicSelectDialog(ValueCallback<Uri> mUploadCallbackBelow, ValueCallback<Uri[]> mUploadCallbackAboveL) {
        this.mUploadCallbackBelow = mUploadCallbackBelow;
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
    }

    private void initView(View view) {
        mTvUlpPhoto = view.findViewById(R.id.tv_ulp_photo);
        mTvUlpPhoto.setOnClickListener(this);
        mTvUlpTakephoto = view.findViewById(R.id.tv_ulp_takephoto);
        mTvUlpTakephoto.setOnClickListener(this);
        mTvMapCancle = view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClickStart(v, this);
        if (v.getId() == R.id.tv_ulp_photo){//相册选择
            LogUtils.e("xiangce");
            UploadFileUtils.upLoadPic(getActivity(), getActivity(), mUploadCallbackBelow,
                    mUploadCallbackAboveL);
            // Setting the flag before dismiss means onDismiss sees it and does not send a second
            // cancel after the chosen action.
            handled = true;
            dismiss();
        }else if (v.getId() == R.id.tv_ulp_takephoto){//拍照
            LogUtils.e("zhaoxiang");
            UploadFileUtils.upLoadTakePhoto(getActivity(), getActivity(), mUploadCallbackBelow,
                    mUploadCallbackAboveL);
            handled = true;
            dismiss();
        }else if (v.getId() == R.id.tv_map_cancle){//取消
            // The cancel button answers the callbacks directly, then marks handled so onDismiss
            // does not repeat the cancel.
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow,
                    mUploadCallbackAboveL);
            handled = true;
            dismiss();
        }
        ClickTracker.onClickEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // An outside touch closes the sheet without any button, which leaves handled false.
            getDialog().setCanceledOnTouchOutside(true);
            // 底部弹出并铺满宽度
            Window mWindow = getDialog().getWindow();
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.gravity = Gravity.BOTTOM;
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(mParams);
        }
        rootView = inflater.inflate(R.layout.essc_dialog_uploadpic, container);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.e("==============dissmiss===============");
        // Example: the user presses back, the dialog is cancelled, onDismiss runs with handled
        // false, and upLoadCancle is called once.
        if (!handled){
            LogUtils.e("==============dissmisscancle===============");
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow,
                    mUploadCallbackAboveL);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Applies full width and content height as the dialog starts, then makes the window
            // background transparent so the layout's own backgrounds show.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }
}
