/*
 * The area list is requested once at startup and appended to areas, which the picker built by
 * showPicker reads. A pick sets the area field and the label. Submitting is refused until an area
 * is picked; then the card id, real name and the area's aab301 code go through API_SBK_CBGXZY.
 * Both replies arrive in onSuccess, split by endpoint.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.bigkoo.pickerview.OptionsPickerView;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResCxxzqhdmBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参保关系转移: the areas come from API_CX_XZQHDM into the options picker; submitting sends the
 * logged-in user and the picked area's code through API_SBK_CBGXZY.
 */
public class SbkzyActivity extends BaseActivity {
    public TextView areaView;
    public OptionsPickerView pickerView;
    public List<ResCxxzqhdmBody.Row> areas = new ArrayList<>();
    /**
     * The picked area, null until the picker reports one.
     */
    public ResCxxzqhdmBody.Row area;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_sbkzy);
        setTitle("参保关系转移");
        showBackButton();
        areaView = findViewById(R.id.tv_sbkzy_area);
        areaView.setOnClickListener(this);
        findViewById(R.id.tv_sbkzy_submit).setOnClickListener(this);
        // Sent with no parameters; until this reply arrives, areas is empty and the picker has
        // nothing to list.
        ApiEndpoint.API_CX_XZQHDM.request(null, this, this).observe();
    }

    @Override
    public void onClick_(View v) {
        if (v.getId() == R.id.tv_sbkzy_area) {
            showPicker();
        } else if (v.getId() == R.id.tv_sbkzy_submit) {
            // This guard keeps the submit from reading aab301 of a missing pick.
            if (area == null) {
                AppUtils.showToast(this, "请选择转入地区");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("aac002", AppUtils.getCardId(this));
            params.put("aac003", AppUtils.getRealName(this));
            params.put("aab301", area.getAab301());
            ApiEndpoint.API_SBK_CBGXZY.request(params, this, this).observe();
        }
    }

    public void showPicker() {
        // A new picker is built on every tap, so it reads areas as it stands at that moment.
        pickerView = new OptionsPickerView<>(this);
        // Only areas is given as a level, so only options1 matters in the listener below.
        pickerView.setPicker(areas, null, false);
        pickerView.setCyclic(false);
        pickerView.setTextSize(16.0F);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 is the index into areas: picking the third row gives areas.get(2).
                area = areas.get(options1);
                areaView.setText(area.getPickerViewText());
            }
        });
        pickerView.show();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        switch (api) {
            case API_CX_XZQHDM:
                if (AppUtils.isEmptyValue(result.body)) {
                    showResult(R.mipmap.status_null, "暂无数据");
                } else {
                    // Rows are appended rather than replaced; this request is sent only from
                    // initContent.
                    areas.addAll(((ResCxxzqhdmBody) result.body).getRow());
                }
                break;
            case API_SBK_CBGXZY:
                AppUtils.showToast(this, "申请已提交");
                break;
            default:
                break;
        }
    }
}
