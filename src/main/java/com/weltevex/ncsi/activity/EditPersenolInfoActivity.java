/*
 * Validation checks the name first, then the card id, and stops at the first failure with a toast.
 * The request reports back to this activity, which stores the trimmed values and closes only on
 * success.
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
 * 个人信息: name and card id from the extras "name" and "idCard", editable only while "isCanEdit"
 * (opened without extras, from 完善个人信息, it is editable). Saved through select/personCentre and
 * then stored.
 */
public class EditPersenolInfoActivity extends BaseActivity {

    public EditText nameInput, idCardInput;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_edit_personal_info);
        setTitle("个人信息");
        showBackButton();
        // Defaults to true. When it is false, both fields are disabled and the submit button is
        // hidden.
        boolean canEdit = getIntent().getBooleanExtra("isCanEdit", true);
        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_card_id);
        // A missing extra gives null, which setText shows as an empty field.
        nameInput.setText(getIntent().getStringExtra("name"));
        idCardInput.setText(getIntent().getStringExtra("idCard"));
        nameInput.setEnabled(canEdit);
        idCardInput.setEnabled(canEdit);
        findViewById(R.id.btn_submit).setVisibility(canEdit ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        // Input is trimmed before each check and again when it is sent, so surrounding spaces
        // never reach the server.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入姓名");
        } else if (!AppUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
            AppUtils.showToast(this, "请输入正确的身份证号");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("name", nameInput.getText().toString().trim());
            params.put("idCard", idCardInput.getText().toString().trim());
            ApiEndpoint.API_EDIT_PERSENOL_INFO.request(params, this, this).observe();
        }
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        // Reads the input fields again rather than the reply, so what the user typed is what gets
        // stored. The result body is not inspected.
        AppUtils.setRealName(this, nameInput.getText().toString().trim());
        AppUtils.setCardId(this, idCardInput.getText().toString().trim());
        AppUtils.showToast(this, "保存成功");
        finish();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        // Returns false without closing the screen, so the entered values stay in place for
        // another try.
        return false;
    }
}
