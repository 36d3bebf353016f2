/*
 * Changes the user's phone number with two requests. The code button asks API_USER_GET_YZM to send
 * an SMS code to the typed number, and submit sends that number with the code through
 * API_CHANGE_PHONE. Both paths first check the number with AppUtils.isPhoneNumber. After the
 * change succeeds, the stored phone is set from the input field.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号, opened once the app password was checked: the new phone and its SMS code go to
 * select/forGetphone, and the stored phone follows.
 */
public class PhoneChangeActitvity extends BaseActivity {

    public EditText phoneInput, codeInput;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_phone_change);
        setTitle("更换手机号");
        showBackButton();
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        // Both requests share the mobile entry; for submit, the code is added to the same map.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneInput.getText().toString().trim());
        if (!AppUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入正确的手机号");
        } else if (v.getId() == R.id.tv_get_code) {
            ApiEndpoint.API_USER_GET_YZM.request(params, this, this).observe();
        } else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            AppUtils.showToast(this, "验证码不可为空");
        } else {
            params.put("verifyCode", codeInput.getText().toString().trim());
            ApiEndpoint.API_CHANGE_PHONE.request(params, this, this).observe();
        }
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        if (api == ApiEndpoint.API_USER_GET_YZM) {
            AppUtils.showToast(this, "验证码已发送");
            return;
        }
        // Reached only on an API_CHANGE_PHONE reply, because the code reply returned above.
        AppUtils.setPhone(this, phoneInput.getText().toString().trim());
        AppUtils.showToast(this, "手机号修改成功");
        finish();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        // Returns false for every error, whatever the endpoint.
        return false;
    }
}
