/*
 * Two tabs switch which form is visible, and submit follows the visible form. The SMS form sends
 * at once. The password form first checks the fields and the lock, then opens CaptchaDialog and
 * sends only from its pass callback. Requesting a code and both logins share one onSuccess, which
 * tells them apart by endpoint. loginType is set just before each login request and saved with the
 * user, so it records which path succeeded.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.captcha.CaptchaDialog;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResRegistBody;
import com.weltevex.ncsi.view.captcha.SwipeCaptchaView;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: card id + password once the slide captcha passes, or phone + SMS code. The user in the
 * reply is stored with the AppUtils setters and the screen closes; a reply without card id or
 * name leaves a tip, which brings up 完善个人信息 on the next screen.
 */
public class LoginActivity extends BaseActivity {

    /**
     * CaptchaDialog locks after 5 failures for 5 minutes; both are kept in AppUtils, so the lock
     * also holds against a new dialog.
     */
    public static final int CAPTCHA_FAIL_LIMIT = 5;
    /**
     * 5 × 60 × 1000 = 300000 ms, compared against the time elapsed since AppUtils.getCaptchaTime.
     */
    public static final long CAPTCHA_LOCK_MILLIS = 5 * 60 * 1000;

    public EditText cardIdInput, passwordInput, phoneInput, codeInput;
    public View passwordLayout, smsLayout;
    /**
     * "0" for password login and "1" for SMS login. onSuccess reads it, so it must be set before
     * the request goes out.
     */
    public String loginType;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_login);
        setTitle("登录");
        showBackButton();
        cardIdInput = findViewById(R.id.et_card_id);
        passwordInput = findViewById(R.id.et_password);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        passwordLayout = findViewById(R.id.ll_login_password);
        smsLayout = findViewById(R.id.ll_login_sms);
        findViewById(R.id.tv_login_password_tab).setOnClickListener(this);
        findViewById(R.id.tv_login_sms_tab).setOnClickListener(this);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        switch (v.getId()) {
            case R.id.tv_login_password_tab:
            case R.id.tv_login_sms_tab:
                // Both tab ids share this branch. sms chooses which of the two layouts is shown,
                // so exactly one is visible.
                boolean sms = v.getId() == R.id.tv_login_sms_tab;
                passwordLayout.setVisibility(sms ? View.GONE : View.VISIBLE);
                smsLayout.setVisibility(sms ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_get_code:
                // The number is checked locally before any request is made. The reply comes back
                // to this activity's onSuccess.
                if (!AppUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
                    AppUtils.showToast(this, "请输入正确的手机号");
                    break;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", phoneInput.getText().toString().trim());
                ApiEndpoint.API_USER_GET_YZM.request(params, this, this).observe();
                break;
            case R.id.btn_submit:
                // The SMS layout's visibility is the only record of which tab is chosen.
                if (smsLayout.getVisibility() == View.VISIBLE) {
                    loginByCode();
                } else {
                    showCaptcha();
                }
                break;
            default:
                break;
        }
    }

    public void showCaptcha() {
        // The empty-field check runs before the lock check, so a locked user with blank fields
        // sees the field toast first.
        if (TextUtils.isEmpty(cardIdInput.getText().toString().trim()) || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入身份证号和密码");
            return;
        }
        // Example: with 5 failures and a captcha time 2 minutes ago, 120000 < 300000, so the lock
        // toast shows. After 6 minutes the count is reset to 0 and the captcha opens again.
        if (AppUtils.getFailedCount(this) >= CAPTCHA_FAIL_LIMIT) {
            if (System.currentTimeMillis() - AppUtils.getCaptchaTime(this) < CAPTCHA_LOCK_MILLIS) {
                AppUtils.showToast(this, getString(R.string.lock_5min_tip, 5));
                return;
            }
            AppUtils.setFailedCount(this, 0);
        }
        // The login is sent only from the pass callback, so the fields are read at that moment,
        // after the captcha has passed.
        new CaptchaDialog(this, false).setListener(new CaptchaDialog.OnCaptchaPassListener() {
            @Override
            public void onCaptchaMatched(SwipeCaptchaView view) {
                loginByPassword();
            }
        }).show();
    }

    public void loginByPassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", cardIdInput.getText().toString().trim());
        params.put("password", passwordInput.getText().toString().trim());
        // Sent through requestWithTrade with trade code K0001, unlike the SMS login.
        params.put("login", "0");
        loginType = "0";
        ApiEndpoint.API_USER_LOGIN.requestWithTrade(params, "K0001", this, this).observe();
    }

    public void loginByCode() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // A code is only required to be non-empty here. Its format is not checked locally.
        if (!AppUtils.isPhoneNumber(phone) || TextUtils.isEmpty(code)) {
            AppUtils.showToast(this, "请输入手机号和验证码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", code);
        loginType = "1";
        ApiEndpoint.API_LOGIN_PHONE.request(params, this, this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        // The code request also reports here. Returning early means the cast below is reached only
        // for the two login endpoints.
        if (api == ApiEndpoint.API_USER_GET_YZM) {
            AppUtils.showToast(this, "验证码已发送");
            return;
        }
        // Every field is stored as given, including empty values, before the tip is considered.
        ResRegistBody user = (ResRegistBody) result.body;
        AppUtils.setUserId(this, user.id);
        AppUtils.setCardId(this, user.idCard);
        AppUtils.setRealName(this, user.name);
        AppUtils.setPhone(this, user.phone);
        AppUtils.setLoginType(this, loginType);
        // A missing card id or name sets the tip, but the screen still closes.
        if (TextUtils.isEmpty(user.idCard) || TextUtils.isEmpty(user.name)) {
            AppUtils.setTip(this, "完善个人信息");
        }
        finish();
    }

    /**
     * The form stays; ErrorHandler toasts the server's message.
     */
    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }
}
