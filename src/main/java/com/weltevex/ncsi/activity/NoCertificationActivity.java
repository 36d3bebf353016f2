package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.view.View;

import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened when the user is not certified (API_CX_DYZGZ_ZG flag 2); its button certifies the
 * logged-in user through API_CX_DYZGZ_ZG_ and closes the page once that succeeds.
 */
public class NoCertificationActivity extends BaseActivity {

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_no_certification);
        setTitle("资格认证");
        showBackButton();
        findViewById(R.id.tv_certify).setOnClickListener(this);
    }

    @Override
    public void onClick_(View v) {
        if (v.getId() == R.id.tv_certify) {
            Map<String, Object> params = new HashMap<>();
            params.put("idCard", AppUtils.getCardId(this));
            params.put("name", AppUtils.getRealName(this));
            ApiEndpoint.API_CX_DYZGZ_ZG_.request(params, this, this).observe();
        }
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        AppUtils.showToast(this, "认证成功");
        finish();
    }
}
