/*
 * Shows a bottom sheet that opens an address in a map app, chosen from the codes the caller passed
 * in. The constructor stores the allowed codes and the address. onCreateView pins the window to
 * the bottom at full width, inflates the layout and calls initView, which shows or hides each map
 * option. onStart then fixes the final size and clears the window background. onClick hands the
 * address to MapUtil for the chosen app and dismisses the sheet on every button.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.tracking.ClickTracker;

import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;

import java.util.ArrayList;

/**
 * 地图选择dialog
 */
@SuppressLint("ValidFragment")
public class MapSelectDialog extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public TextView mTvMapGaode;
    public TextView mTvMapBaidu;
    public TextView mTvMapCancle;
    /**
     * Only the codes "gd" and "bd" are checked; any other entry is ignored.
     */
    public ArrayList<String> mapList;
    public String mAddress;

    /**
     * mapList holds codes such as "gd" and "bd". A null or empty mAddress is allowed
     * and handled in onClick.
     */
    public MapSelectDialog(ArrayList<String> mapList, String mAddress) {
        this.mapList = mapList;
        this.mAddress = mAddress;
    }

    private void initView(View view) {
        mTvMapGaode = view.findViewById(R.id.tv_map_gaode);
        mTvMapGaode.setOnClickListener(this);
        mTvMapBaidu = view.findViewById(R.id.tv_map_baidu);
        mTvMapBaidu.setOnClickListener(this);
        mTvMapCancle = view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);
        // With a null or empty list neither visibility is touched, so both options keep the
        // layout's default. Example: ["bd"] hides the Gaode option and shows the Baidu one.
        if (mapList != null && mapList.size() > 0) {
            if (mapList.contains("gd")) {
                mTvMapGaode.setVisibility(View.VISIBLE);
            } else {
                mTvMapGaode.setVisibility(View.GONE);
            }
            if (mapList.contains("bd")) {
                mTvMapBaidu.setVisibility(View.VISIBLE);
            } else {
                mTvMapBaidu.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClickStart(v, this);
        // One listener serves all three views, so the view id picks the branch.
        if (v.getId() == R.id.tv_map_gaode) {//高德地图
            LogUtils.e("gaode");
            // An empty address skips the launch but still dismisses, so the tap closes the sheet
            // without opening any map.
            if (!TextUtils.isEmpty(mAddress)){
                MapUtil.openGaoDeMap(mAddress, getActivity());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_map_baidu) {//百度地图
            LogUtils.e("baidu");
            if (!TextUtils.isEmpty(mAddress)){
                MapUtil.openBaiDuMap(mAddress, getActivity());
            }
            dismiss();
        } else if (v.getId() == R.id.tv_map_cancle) {//取消
            dismiss();
        }
        ClickTracker.onClickEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a dialog the window setup is skipped and only the view is inflated.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the blocking prompts, an outside touch closes this sheet.
            getDialog().setCanceledOnTouchOutside(true);
            // 底部弹出并铺满宽度
            Window mWindow = getDialog().getWindow();
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.gravity = Gravity.BOTTOM;
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(mParams);
        }
        rootView = inflater.inflate(R.layout.essc_dialog_mapselect, container);
        initView(rootView);
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sets the size once more as the dialog starts: full screen width, with the height
            // wrapping the content.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets only the layout's own backgrounds show.
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }
}
