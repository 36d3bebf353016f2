/*
 * Base for fragments that share one layout: a header with back button, title, right button and
 * icon, above a content container. onCreateView inflates that layout once per instance, wires the
 * back and next buttons, and calls the subclass's initViews. The subclass then adds its own layout
 * with inflateContent. A back tap calls the activity's onBackPressed unless interceptBack returns
 * true. Next taps and taps routed through onClick are dropped when AppUtils.isFastClick is true,
 * and otherwise go to onNextClick or onViewClick. onResume shows a prompt to complete personal
 * info when the activity has a stored tip.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import app.config.AppUtils;
import app.ui.dialog.SmsCodeDialog;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.EditPersenolInfoActivity;
import com.weltevex.ncsi.activity.MainActivity;

/**
 * 带标题栏和内容容器的 Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept after the view is destroyed, so later onCreateView calls return this same view.
     */
    private View rootView = null;                                //根布局的View
    private View tipContainer;                                  //温馨提醒的view
    private ViewGroup container = null;                          //内容容器
    private TextView backButton;                                 //返回键
    private TextView nextButton;                                 //右侧按钮
    private TextView titleView;                                 //标题view
    private ImageView iconView;                                   //右侧图标

    /**
     * Handles only the two header buttons. Views a subclass registers with the fragment itself go
     * through onClick below.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app.tracking.ClickTracker.onClickStart(v, this);
            if (v == backButton) {
                // Back taps are not checked for fast clicks.
                if (!interceptBack(v)) {
                    /* 不需要拦截按钮的处理才继续 */
                    getActivity().onBackPressed();
                }
            } else if (v == nextButton) {
                // The early return must also end tracking, so that every start call is paired with
                // an end call.
                if (AppUtils.isFastClick()) {
                    app.tracking.ClickTracker.onClickEnd();
                    return;
                }
                onNextClick(v);
            }
            app.tracking.ClickTracker.onClickEnd();
        }
    };

    /**
     * Does nothing by default. Subclasses override it to handle the right header button.
     */
    public void onNextClick(View v) {

     }

    /**
     * fragment初始化view和data操作
     * @param savedInstanceState
     */
    public abstract void initViews(Bundle savedInstanceState);


    /**
     * 显示提示标题
     * @param tip
     */
    public void showTip(CharSequence tip) {
        if (tipContainer != null) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        // titleView is set in onCreateView, so this must not run before it. An empty tip clears
        // the text but leaves the visibility of the title and icon as they were.
        if (TextUtils.isEmpty(tip)) {
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText(tip);
        }
    }

    /**
     * 是否拦截返回键
     * @param view 本次点击的view
     * @return true 表示拦截，不执行默认的返回操作
     */
    public boolean interceptBack(View view) {
        return false;
    }

    public void onViewClick(View view) {

    }

    /**
     * Only works after onCreateView has set rootView.
     */
    public View findView(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * 弹出完善个人信息弹框
     */
    public void showPerfectInfoDialog(){
        SmsCodeDialog smsCodeDialog = new SmsCodeDialog(getActivity());
        smsCodeDialog.build();
        smsCodeDialog.setTitle("完善个人信息");
        smsCodeDialog.setContent("去完善个人信息吧，拥有更多功能");
        // The button set through setCancelButton, labelled 确定, opens EditPersenolInfoActivity. The
        // one set here, labelled 取消, gets a null listener.
        smsCodeDialog.setConfirmButton("取消", null);
        smsCodeDialog.setCancelButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.tracking.ClickTracker.onClickStart(view, this);
                startActivity(new Intent(getActivity(), EditPersenolInfoActivity.class));
                app.tracking.ClickTracker.onClickEnd();
            }
        });
        smsCodeDialog.show();

    }

    /**
     * 将内容布局加载到容器中
     * */

    public void inflateContent(@LayoutRes int layout) {
        // The container is passed as parent with attach false, then added by hand. Each call adds
        // another child, so two calls stack two layouts.
        View view = LayoutInflater.from(getActivity()).inflate(layout, container, false);
        container.addView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that is not a MainActivity throws ClassCastException here.
        MainActivity activity = (MainActivity) context;
    }

    @Override
    public void onClick(View view) {
        app.tracking.ClickTracker.onClickStart(view, this);
        if (AppUtils.isFastClick()) {
            app.tracking.ClickTracker.onClickEnd();
            return;
        }
        onViewClick(view);
        app.tracking.ClickTracker.onClickEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView is reused, initViews runs once per fragment instance, not each time the
        // view is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.include_header_back_container, container, false);
            tipContainer = rootView.findViewById(R.id.common_tip_container);
            BaseFragment.this.container = rootView.findViewById(R.id.pager_fragment_container);
            backButton = rootView.findViewById(R.id.back_index_txt);
            titleView = rootView.findViewById(R.id.fm_text_title);
            iconView = rootView.findViewById(R.id.common_right_image);
            nextButton = rootView.findViewById(R.id.header_next_container_txt);

            backButton.setOnClickListener(clickListener);
            nextButton.setOnClickListener(clickListener);
            initViews(savedInstanceState);
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept rootView is removed from its old parent so it can be returned again. Adding a
        // view that still has a parent throws IllegalStateException.
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }

    }

    /**
     * 存在提示标记时清除标记并弹出完善个人信息弹框
     */
    @Override
    public void onResume() {
        super.onResume();
        // The tip is cleared before the dialog is shown, so each stored tip triggers the prompt
        // only once.
        if (!TextUtils.isEmpty(AppUtils.getTip(getActivity()))) {
            AppUtils.setTip(getActivity(), "");
            showPerfectInfoDialog();
        }
    }
}
