/*
 * Drives the personal-center tab. It binds each entry view to one click handler, and each entry
 * either sends the user to login, opens a screen, or starts a server request whose reply comes
 * back through onSuccess. The dialogs and the e-seal query result are kept in fields because the
 * request callbacks read them later: the password dialog feeds login, the SMS dialog feeds the
 * code check, and the stored query result feeds the sign request. onResume redraws the name and
 * the sign and logout entries from the stored login state, and clears the secure-window flag when
 * no password dialog is showing.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.EditPersenolInfoActivity;
import com.weltevex.ncsi.activity.PhoneChangeActitvity;
import com.weltevex.ncsi.activity.PwdChangeActivty;
import com.weltevex.ncsi.activity.QqhActivity;
import com.weltevex.ncsi.activity.kt.AboutUsActivity;
import com.weltevex.ncsi.essc.model.RequestEsscSignData;
import com.weltevex.ncsi.essc.model.ResponesEsscQueryData;
import com.weltevex.ncsi.modal.BaseEntity;

import app.tracking.ClickTracker;
import app.config.AppConfig;
import app.config.AppUtils;
import app.essc.EsscApi;
import app.essc.EsscResultListener;
import app.net.handler.ApiCallback;
import app.net.handler.ApiEndpoint;
import app.ui.dialog.PasswordDialog;
import app.ui.dialog.SmsCodeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener for both API replies and e-seal results. Only onSuccess acts; the error,
 * complete and e-seal result callbacks do nothing of their own.
 */
public class PersonalCenterFragment extends BaseFragment implements EsscResultListener, ApiCallback {

    public TextView userNameView;
    public TextView signView;
    public TextView logoutView;

    /**
     * Set by a successful e-seal query from the line_dye_car entry. Until then it stays null, and
     * signContract sends no aab301 or signNo.
     */
    public ResponesEsscQueryData esscQueryResult;
    /**
     * A new dialog is built on each repay tap. onSuccess dismisses and reads this field, so a
     * reply is applied to whichever dialog was opened last.
     */
    public SmsCodeDialog smsDialog;
    /**
     * A new dialog is built on each tap of the line_trans_person_info entry. login reads the typed
     * password from it, and onResume checks whether it is still showing.
     */
    public PasswordDialog passwordDialog;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout must be inflated before setupViews, because setupViews looks up every view
        // inside it.
        inflateContent(R.layout.fragment_personal_center);
        showTip("个人中心");
        setupViews();
    }

    /**
     * Every clickable entry gets this fragment as its listener, so all taps arrive in onViewClick,
     * which switches on the view id.
     */
    public final void setupViews() {
        userNameView = (TextView) findView(R.id.tv_user_name);
        userNameView.setOnClickListener(this);

        signView = (TextView) findView(R.id.tv_sign);
        signView.setOnClickListener(this);

        TextView aboutView = (TextView) findView(R.id.tv_about);
        // The version name is shown after the literal label 版本号, which means version.
        aboutView.setText("版本号" + AppUtils.getAppVersionName(getActivity()));
        aboutView.setOnClickListener(this);

        logoutView = (TextView) findView(R.id.tv_logout);
        logoutView.setOnClickListener(this);

        findView(R.id.line_dye_car).setOnClickListener(this);
        findView(R.id.line_repay).setOnClickListener(this);
        findView(R.id.line_buy_insurance).setOnClickListener(this);
        findView(R.id.line_trans_person_info).setOnClickListener(this);
        findView(R.id.line_qqh).setOnClickListener(this);
    }

    /**
     * Most cases check the login state first and send the user to the login screen when not logged
     * in. The tv_about and tv_sign cases skip that check, and tv_logout simply does nothing when
     * logged out.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.line_trans_person_info:
                // 更换手机号
                if (!AppUtils.isLoggedIn(getContext())) {
                    AppUtils.startLoginActivity(getActivity());
                } else {
                    // The screen is marked secure before the password dialog opens. It is cleared
                    // when the dialog's dismiss callback runs, and in onResume once the dialog is
                    // gone, so the flag lasts only while the password can be typed.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    passwordDialog = new PasswordDialog(getActivity());
                    passwordDialog.build();
                    passwordDialog.setTitle("请输入APP密码");
                    passwordDialog.setKeyboardEnabled(true);
                    passwordDialog.setCancelable(false);
                    passwordDialog.setCancelButton("取消", null);
                    passwordDialog.setConfirmButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            // A blank password, after trimming, stops here with a toast. login
                            // reads the same field again itself rather than taking this value.
                            String password = passwordDialog.getPasswordInput().getText().toString().trim();
                            if (TextUtils.isEmpty(password)) {
                                AppUtils.showToast(getActivity(), "密码不能为空");
                            } else {
                                login();
                            }
                            ClickTracker.onClickEnd();
                        }
                    });
                    passwordDialog.setDismissCallback(new PasswordDialog.DismissCallback() {

                        @Override
                        public void onDismiss() {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    });
                    passwordDialog.show();
                    // Focus is requested 200 ms later on a runnable posted via userNameView, so it
                    // runs on a later main-thread pass, after show has returned.
                    userNameView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            passwordDialog.getPasswordInput().requestFocus();
                        }
                    }, 200);
                }
                break;
            case R.id.tv_sign:
                // 电子签章快捷入口
                signContract();
                break;
            case R.id.tv_about:
                // 关于
                Intent aboutIntent = new Intent(getContext(), AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.line_dye_car:
                if (AppUtils.isLoggedIn(getContext())) {
                    // If either the name or the ID card is missing, the edit screen opens with
                    // editing allowed instead of querying, because the query needs both values, as
                    // aac002 and aac003.
                    if (TextUtils.isEmpty(AppUtils.getRealName(getContext())) || TextUtils.isEmpty(AppUtils.getCardId(getContext()))) {
                        Intent intent = new Intent(getContext(), EditPersenolInfoActivity.class).putExtra("name", AppUtils.getRealName(getContext())).putExtra("idCard", AppUtils.getCardId(getContext())).putExtra("isCanEdit", true);
                        startActivity(intent);
                    } else {
                        // 查询电子签章信息
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("aac002", AppUtils.getCardId(getActivity()));
                        dataMap.put("aac003", AppUtils.getRealName(getActivity()));
                        // The reply is handled in onSuccess under API_ESSC_QUERY, which stores the
                        // result and then opens the edit screen.
                        ApiEndpoint.API_ESSC_QUERY.request(dataMap, getActivity(), this).observe();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.line_qqh:
                if (AppUtils.isLoggedIn(getContext())) {
                    // Uses the same missing-info test as line_dye_car, but here it calls
                    // showPerfectInfoDialog instead of opening the edit screen.
                    if (TextUtils.isEmpty(AppUtils.getRealName(getContext())) || TextUtils.isEmpty(AppUtils.getCardId(getContext()))) {
                        showPerfectInfoDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), QqhActivity.class);
                        startActivity(intent);
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.line_repay:
                if (AppUtils.isLoggedIn(getContext())) {
                    // This is a two-step flow. The resend button asks for a code
                    // (requestVerifyCode, then API_USER_GET_YZM), and the confirm button checks it
                    // (checkVerifyCode, then API_VERIFYCODE_CHECK). Only a successful check opens
                    // the password-change screen.
                    smsDialog = new SmsCodeDialog(getContext());
                    smsDialog.build();
                    smsDialog.setCancelable(false);
                    smsDialog.setTitle("请填写手机短信验证码");
                    smsDialog.setContent("发送到手机号：" + AppUtils.maskString(AppUtils.getPhone(getActivity()), 3, 4));
                    smsDialog.setCodeEnabled(true);
                    smsDialog.setConfirmButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            // The code is read through focusCodeInput and trimmed. A blank code
                            // stops with a toast and sends nothing.
                            String smsCode = smsDialog.focusCodeInput().getText().toString().trim();
                            if (TextUtils.isEmpty(smsCode)) {
                                AppUtils.showToast(getActivity(), "验证码不可为空");
                            } else {
                                checkVerifyCode(smsDialog.focusCodeInput().getText().toString().trim());
                            }
                            ClickTracker.onClickEnd();
                        }
                    });
                    smsDialog.setResendButton("获取验证码", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            requestVerifyCode();
                            ClickTracker.onClickEnd();
                        }
                    });
                    smsDialog.setCancelButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            // Cancel only hides the soft keyboard from this button's window. The
                            // null check skips that step when no input method service is returned.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            ClickTracker.onClickEnd();
                        }
                    });
                    smsDialog.show();
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_user_name:
                if (!AppUtils.isLoggedIn(getContext())) {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_logout:
                if (AppUtils.isLoggedIn(getContext())) {
                    // In this dialog the confirm slot carries the label 取消 and has no listener.
                    // The cancel slot carries the label 确定 and runs the logout.
                    final SmsCodeDialog dialog = new SmsCodeDialog(getContext());
                    dialog.build();
                    dialog.setTitle("退出登录");
                    dialog.setContent("是否确定退出登录?");
                    dialog.setConfirmButton("取消", null);
                    dialog.setCancelButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            userNameView.setText("登录");
                            // After the stored user data is cleared, the name resets to 登录 and the
                            // sign and logout entries are hidden. This matches what onResume shows
                            // for a logged-out user.
                            AppUtils.clearUserDataAndGoGuide(getContext());
                            AppConfig.lastCheckTime = -1;
                            userNameView.setText("登录");
                            signView.setVisibility(View.GONE);
                            logoutView.setVisibility(View.GONE);
                            ClickTracker.onClickEnd();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the stored phone and the typed code under API_VERIFYCODE_CHECK with an empty trade
     * code. On success, onSuccess dismisses smsDialog and opens the password-change screen.
     */
    public void checkVerifyCode(String smsCode) {
        Map<String, Object> dataMap = new HashMap<>();
        if (!dataMap.isEmpty()) {
            dataMap.clear();
        }
        dataMap.put("mobile", AppUtils.getPhone(getActivity()));
        dataMap.put("verifyCode", smsCode);
        ApiEndpoint.API_VERIFYCODE_CHECK.requestWithTrade(dataMap, "", getActivity(), this).observe();
    }

    /**
     * Asks the server to send a code to the stored phone. On success, onSuccess raises the
     * keyboard on the code input and posts to the dialog's event bus.
     */
    public void requestVerifyCode() {
        Map<String, Object> dataMap = new HashMap<>();
        if (!dataMap.isEmpty()) {
            dataMap.clear();
        }
        dataMap.put("mobile", AppUtils.getPhone(getActivity()));
        ApiEndpoint.API_USER_GET_YZM.requestWithTrade(dataMap, "", getActivity(), this).observe();
    }

    // 电子签章快捷入口
    public void signContract() {
        // 请求电子签章链接
        Map<String, Object> dataMap = new HashMap<>();
        // The request is built from the channel credentials in AppConfig plus the card ID, name
        // and phone. aab301 and signNo are added only once esscQueryResult exists, and a blank
        // value in it is sent as "". For example, before any query only six keys are sent:
        // accessKey, channelNo, aac002, aac003, aac067 and historyFlag.
        dataMap.put("accessKey", AppConfig.accessKey);
        dataMap.put("channelNo", AppConfig.appCode);
        dataMap.put("aac002", AppUtils.getCardId(getContext()));
        dataMap.put("aac003", AppUtils.getRealName(getContext()));
        if (esscQueryResult != null) {
            dataMap.put("aab301", TextUtils.isEmpty(esscQueryResult.getAab301()) ? "" : esscQueryResult.getAab301());
            dataMap.put("signNo", TextUtils.isEmpty(esscQueryResult.getSignNo()) ? "" : esscQueryResult.getSignNo());
        }
        dataMap.put("aac067", AppUtils.getPhone(getContext()));
        dataMap.put("historyFlag", "");
        // The reply is handled in onSuccess under API_ESSC_SIGN, which opens the returned URL.
        ApiEndpoint.API_ESSC_SIGN.request(dataMap, getActivity(), this).observe();
    }

    /**
     * Re-checks the account with the stored ID card and the password typed into passwordDialog, so
     * it needs that dialog to exist. On success the dialog is dismissed and the phone-change
     * screen opens.
     */
    public void login() {
        Map<String, Object> dataMap = new HashMap<>();
        if (!dataMap.isEmpty()) {
            dataMap.clear();
        }
        dataMap.put("idCard", AppUtils.getCardId(getActivity()));
        dataMap.put("password", passwordDialog.getPasswordInput().getText().toString().trim());
        dataMap.put("login", "0");
        ApiEndpoint.API_USER_LOGIN.requestWithTrade(dataMap, "K0001", getActivity(), this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint endpoint, BaseEntity response) {
        // The intent stays null for cases that start nothing here (API_ESSC_SIGN, API_USER_GET_YZM
        // and default). The final startActivity therefore runs only for the three cases that set
        // it.
        Intent intent = null;
        switch (endpoint) {
            case API_VERIFYCODE_CHECK:
                smsDialog.dismiss();
                intent = new Intent(getContext(), PwdChangeActivty.class);
                break;
            case API_USER_LOGIN:
                passwordDialog.dismiss();
                intent = new Intent(getContext(), PhoneChangeActitvity.class);
                break;
            case API_ESSC_SIGN:
                RequestEsscSignData requestEsscSignData = (RequestEsscSignData) response.body;
                // A null or empty URL is passed on as "". The launcher gets this fragment as its
                // result listener, whose onApiResult is empty.
                String signUrl = TextUtils.isEmpty(requestEsscSignData.getUrl()) ? "" : requestEsscSignData.getUrl();
                EsscApi.ESSC_API_INDEX_URL.createLauncher(getContext(), signUrl, this).launch();
                break;
            case API_USER_GET_YZM:
                // Once the code has been sent, the keyboard is raised 100 ms later on the code
                // input. The event bus is posted only on this success path, so a failed send
                // starts no countdown.
                smsDialog.focusCodeInput().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtils.showSoftInput(getActivity(), smsDialog.focusCodeInput());
                    }
                }, 100);
                smsDialog.getEventBus().postDefault();
                break;
            case API_ESSC_QUERY:
                // The result is kept for a later signContract call, and its signNo is saved
                // through AppUtils.
                esscQueryResult = (ResponesEsscQueryData) response.body;
                AppUtils.setSignNo(getActivity(), esscQueryResult.getSignNo());
                // isCanEdit is true only when isSign is exactly "0". For example, "1" or an empty
                // value gives false, and the edit screen opens read-only.
                intent = new Intent(getContext(), EditPersenolInfoActivity.class).putExtra("name", AppUtils.getRealName(getContext()))
                        .putExtra("idCard", AppUtils.getCardId(getContext())).putExtra("isCanEdit", !TextUtils.isEmpty(esscQueryResult.getIsSign()) && "0".equals(esscQueryResult.getIsSign()) ? true : false);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        // Returns false for every endpoint and adds no error handling of its own.
        return false;
    }

    @Override
    public void onComplete(ApiEndpoint endpoint) {

    }

    @Override
    public void onApiResult(EsscApi api, String result) {

    }

    /**
     * The sign and logout entries and the name text are refreshed from the login state on every
     * resume, so they match after a login or logout elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        // FLAG_SECURE is cleared on every resume unless the password dialog is still showing, so
        // the window never stays secure after coming back here, however the dialog went away.
        if (passwordDialog == null || !passwordDialog.dialog.isShowing())
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // When logged in, both entries are shown and the name is masked with maskString(name, 1,
        // 0). When logged out, only the logout entry is hidden here; the sign entry keeps its
        // earlier visibility, which the logout handler sets to GONE.
        if (AppUtils.isLoggedIn(getContext())) {
            logoutView.setVisibility(View.VISIBLE);
            signView.setVisibility(View.VISIBLE);
            userNameView.setText(AppUtils.maskString(AppUtils.getRealName(getContext()), 1, 0));
        } else {
            userNameView.setText("登录");
            logoutView.setVisibility(View.GONE);
        }
    }
}
