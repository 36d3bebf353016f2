/*
 * Sets a new password for the stored phone number. Submit checks the first entry with
 * AppUtils.isValidPassword, then checks that the second entry matches it. Only then are the mobile
 * from AppUtils.getPhone and the password sent through API_CHANGE_PWD, and a successful reply
 * closes the page.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码, opened once the SMS code to the stored phone was checked: a new password that passes
 * AppUtils.isValidPassword, typed twice, goes to select/forGetPawssWordPersonCentre.
 */
public class PwdChangeActivty extends BaseActivity {

    public EditText passwordInput, confirmInput;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_pwd_change);
        setTitle("修改密码");
        showBackButton();
        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_again);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        // Both entries are trimmed, so surrounding spaces neither count toward validity nor cause
        // a mismatch.
        String password = passwordInput.getText().toString().trim();
        if (!AppUtils.isValidPassword(password)) {
            AppUtils.showToast(this, "密码须为5-15位字母和数字组合");
        } else if (!password.equals(confirmInput.getText().toString().trim())) {
            AppUtils.showToast(this, "两次输入的密码不一致");
        } else {
            Map<String, Object> params = new HashMap<>();
            // The target account is the stored phone, not anything typed on this screen.
            params.put("mobile", AppUtils.getPhone(this));
            params.put("password", password);
            ApiEndpoint.API_CHANGE_PWD.request(params, this, this).observe();
        }
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        AppUtils.showToast(this, "密码修改成功");
        finish();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }
}
