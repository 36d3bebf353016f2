/*
 * Base for the app's screens: onCreate installs a shared frame holding a title bar, a content
 * container, a result page and two custom keyboards, then hands control to the subclass through
 * initContent. Layouts that subclasses pass to setContentView go into the container instead of
 * replacing the frame. API callbacks switch between the content and the result page: onError
 * records a code and message that updateResult renders, and onSuccess brings the content back.
 * Touch and back-key handling close the system input method or the custom keyboards, and clicks
 * pass a fast-click check and are reported to ClickTracker.
 */
package com.weltevex.ncsi.activity;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppUtils;
import app.event.EventBus;
import app.event.Subscriber;
import app.net.handler.ApiCallback;
import app.net.handler.ApiEndpoint;
import app.ui.dialog.LetterKeyboardHelper;
import app.ui.dialog.SimpleKeyboardHelper;
import app.ui.dialog.SmsCodeDialog;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

import app.tracking.ClickTracker;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener, ApiCallback, Subscriber {

    // #####################################
    // -------------------------------------
    // 全局字段
    // *************************************

    /**
     * 子页面
     */
    public View mainView;

    /**
     * 子页面容器
     */
    public ViewGroup contentContainer;

    /**
     * 顶部菜单
     */
    public TextView backButton;

    /**
     * 顶部菜单
     */
    public TextView rightButton;

    /**
     * 顶部菜单
     */
    public View titleBar;

    /**
     * 顶部标题
     */
    public TextView titleText;

    /**
     * 顶部图标
     */
    public ImageView titleIcon;

    /**
     * 成功或失败页面
     */
    public LinearLayout resultLayout;

    /**
     * 成功或失败图标
     */
    public ImageView resultIcon;

    /**
     * 成功或失败关联说明
     */
    public TextView resultText;

    /**
     * 成功或失败-边操作按钮
     */
    public TextView actionButton;

    /**
     * 成功或失败-按钮
     */
    public TextView resultButton;

    /**
     * Set by onError and read by updateResult; a code of 13 shows the network-failure page
     * whatever the message says.
     */
    public int resultCode;
    public String resultMessage;

    // ===========================================

    /**
     * 监听者集合对象
     */
    public EventBus listenerHub;


    /**
     * 关联键盘视图的输入框，将自动隐藏键盘
     */
    public SimpleKeyboardHelper numberKeyboardHelper;

    /**
     * Both helpers and both keyboard views are looked up in onCreate; dispatchTouchEvent uses the
     * views' bounds and onKeyDown uses the helpers to decide when to hide them.
     */
    public LetterKeyboardHelper letterKeyboardHelper;

    public KeyboardView numberKeyboard, letterKeyboard;


    // #####################################
    // -------------------------------------
    // 公共方法
    // *************************************

    public TextView showResult(int icon, int text) {
        return showResult(icon, getResources().getString(text));
    }

    /**
     * Hides the content and shows the result page, choosing buttons by comparing text with string
     * resources: access_network_failure shows both the action and result buttons, outer_error
     * shows only the result button, and login_failure or any other text hides both. The returned
     * result button is wired to onClick, which hides the page again.
     */
    public TextView showResult(int icon, String text) {
        resultLayout.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        resultIcon.setImageResource(icon);
        resultText.setText(text);
        if (text.equals(getResources().getString(R.string.access_network_failure))) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        if (text.equals(getResources().getString(R.string.login_failure))) {
            resultButton.setVisibility(View.GONE);
        } else if (text.equals(getResources().getString(R.string.outer_error)) ||
                text.equals(getResources().getString(R.string.access_network_failure))) {
            resultButton.setVisibility(View.VISIBLE);
        } else {
            resultButton.setVisibility(View.GONE);
        }
        resultButton.setOnClickListener(this);
        return resultButton;
    }

    // #####################################
    // -------------------------------------
    // 释放/触摸事件
    // *************************************

    /**
     * 注册事件监听
     *
     * @param subscriber 监听对象
     */
    public void addCallback(Subscriber subscriber) {
        listenerHub.register(subscriber);
    }

    /**
     * Called last in onCreate, after the frame views, keyboard helpers and listenerHub are set, so
     * subclasses can call setContentView and use those fields here.
     */
    public abstract void initContent(Bundle bundle);

    /**
     * Puts the drawable on the left side of the right button and clears its text, so the button
     * shows only the icon.
     */
    public void setRightIcon(int resId) {
        rightButton.setClickable(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightButton.setText("");
    }


    /**
     * 为true时点击焦点外隐藏系统输入法，否则隐藏自定义键盘
     */
    public boolean interceptTouch = true;

    public boolean onBackIntercept(View v) {
        return false;
    }

    /**
     * Compares the event point with the view's rectangle in window coordinates using inclusive
     * edges: a view at x=10 that is 100 wide counts both x=10 and x=110 as outside. A null view
     * counts as inside, so callers never act on it.
     */
    public final boolean isTouchOutside(View v, MotionEvent ev) {
        if (v != null) {
            int[] p = new int[]{0, 0};
            v.getLocationInWindow(p);
            int x = p[0], y = p[1];
            int x2 = x + v.getWidth(), y2 = y + v.getHeight();
            return ev.getX() <= x
                    || ev.getX() >= x2
                    || ev.getY() <= y
                    || ev.getY() >= y2;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected here; in both modes it then passes through
        // super.dispatchTouchEvent.
        if (interceptTouch) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isTouchOutside(v, ev)) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        // v is non-null here because isTouchOutside returns false for a null view.
                        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (v.isFocused()) v.clearFocus();
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                // A keyboard is hidden only when the touch misses both that keyboard and the
                // focused view; with nothing focused, neither keyboard is hidden.
                if (isTouchOutside(numberKeyboard, ev) && isTouchOutside(v, ev)) {
                    numberKeyboardHelper.hideKeyboard();
                }
                if (isTouchOutside(letterKeyboard, ev) && isTouchOutside(v, ev)) {
                    letterKeyboardHelper.hideKeyboard();
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Other actions bypass super and go straight to the window, falling back to onTouchEvent
        // when the window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) return true;
        return onTouchEvent(ev);
    }

    // #####################################
    // -------------------------------------
    // 视图控件
    // *************************************

    @Override
    public void setContentView(int resId) {
        // Inflated against contentContainer without attaching, so layout params come from the
        // container; contentContainer is set in onCreate, so this only works after super.onCreate.
        mainView = LayoutInflater.from(this).inflate(resId, contentContainer, false);
        this.setContentView(mainView);
    }

    @Override
    public void setContentView(View v) {
        mainView = v;
        contentContainer.addView(v);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A text title always hides the title icon, and null or empty text clears the old title
        // instead of keeping it.
        titleBar.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
    }

    /**
     * 忽略带布局参数的调用
     */
    @Override
    @Deprecated
    public void setContentView(View v, ViewGroup.LayoutParams params) {
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClickStart(v, this);
        // A rapid repeat click still ends the ClickTracker session before returning, so start and
        // end stay paired.
        if (AppUtils.isFastClick()) {
            ClickTracker.onClickEnd();
            return;
        }
        // The result button first hides the result page, and the click is still passed on to
        // onClick_.
        if (v.getId() == R.id.btn_result) {
            resultLayout.setVisibility(View.GONE);
        }
        onClick_(v);
        ClickTracker.onClickEnd();
    }

    public void onClick_(View v) {

        //不处理逻辑
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        // Any successful call brings the content back in front of the result page.
        showMainView();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        // Both values are stored before updateResult reads them; an empty message leaves the
        // current view unchanged.
        resultCode = code;
        resultMessage = message;
        updateResult();
        return true;
    }

    @Override
    public void onComplete(ApiEndpoint api) {

    }

    @Override
    public void onEvent() {
        // As a Subscriber, this activity finishes on any event delivered to it.
        finish();
    }

    /**
     * Shared by the back and right title buttons. Only the right button is guarded against fast
     * clicks, and back calls onBackPressed unless onBackIntercept returns true.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickTracker.onClickStart(v, this);
            if (v == backButton) {
                if (!onBackIntercept(v)) onBackPressed();
            } else if (v == rightButton) {
                if (AppUtils.isFastClick()) {
                    ClickTracker.onClickEnd();
                    return;
                }
                onRightClick(v);
            }
            ClickTracker.onClickEnd();
        }
    };

    public void onRightClick(View view) {
    }



    public void reloadData() {
        // Posts through the hub's default entry first and only then removes it.
        listenerHub.postDefault();
        listenerHub.removeDefault();
    }

    public void showCompleteInfoDialog() {
        final SmsCodeDialog smsCodeDialog = new SmsCodeDialog(this);
        smsCodeDialog.build();
        smsCodeDialog.setTitle("完善个人信息");
        smsCodeDialog.setContent("去完善个人信息吧，拥有更多功能");
        // The button set through setConfirmButton is labelled cancel and gets a null listener; the
        // one set through setCancelButton is labelled OK and opens EditPersenolInfoActivity.
        smsCodeDialog.setConfirmButton("取消", null);
        smsCodeDialog.setCancelButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                Intent intent = new Intent(BaseActivity.this, EditPersenolInfoActivity.class);
                startActivity(intent);
                ClickTracker.onClickEnd();
            }
        });
        smsCodeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back hides at most one custom keyboard per press, the number keyboard first, and in that
        // case returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (numberKeyboardHelper.isKeyboardShowing()) {
                numberKeyboardHelper.hideKeyboard();
                return false;
            } else if (letterKeyboardHelper.isKeyboardShowing()) {
                letterKeyboardHelper.hideKeyboard();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // #####################################
    // -------------------------------------
    // 生命周期
    // *************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass overload because this class's setContentView overrides add to
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.tem_main_activity);

        titleBar = findViewById(R.id.title);
        backButton = findViewById(R.id.btn_back);
        rightButton = findViewById(R.id.btn_right);
        titleText = findViewById(R.id.txt_title);
        titleIcon = findViewById(R.id.srv_title);
        contentContainer = findViewById(R.id.rl_content);

        backButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        resultLayout = findViewById(R.id.ll_result);
        resultIcon = findViewById(R.id.img_result);
        resultText = findViewById(R.id.txt_result);
        actionButton = findViewById(R.id.btn_action);
        resultButton = findViewById(R.id.btn_result);


        numberKeyboard = findViewById(R.id.numberKeyView);
        letterKeyboard = findViewById(R.id.letterKeyView);
        numberKeyboardHelper = new SimpleKeyboardHelper(this, numberKeyboard);
        letterKeyboardHelper = new LetterKeyboardHelper(this, letterKeyboard);

        // listenerHub is assigned before initContent so that subclasses can call addCallback
        // there.
        listenerHub = EventBus.getInstance();
        initContent(savedInstanceState);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String tip = AppUtils.getTip(this);
        if (!TextUtils.isEmpty(tip)) {
            // The tip is cleared before the dialog opens, so one stored tip shows the dialog once,
            // not on every resume.
            AppUtils.setTip(this, "");
            showCompleteInfoDialog();
        }
    }

    public final void updateResult() {
        // Example: onError(api, 13, any non-empty text) shows the network icon and
        // access_network_failure text; another code whose message equals login_failure shows the
        // failed icon; any other message shows status_null with that message.
        if (!TextUtils.isEmpty(resultMessage)) {
            // 错误码13显示网络访问失败页面
            resultButton = resultCode == 13
                    ? showResult(R.mipmap.status_network, R.string.access_network_failure)
                    : showResult(resultMessage.equals(getResources().getString(R.string.login_failure))
                            ? R.mipmap.status_failed : R.mipmap.status_null,
                    resultMessage);
        }
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setClickable(true);

    }

    /**
     * Needs mainView, so it works only after a setContentView call.
     */
    public void showMainView() {
        mainView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }
}
