package com.weltevex.ncsi.activity.dyxxcx;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordListAdapter;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.BaseActivity;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResDyxxcxBody;

import java.util.HashMap;
import java.util.Map;

/**
 * 待遇信息查询: the logged-in user's rows from API_CX_DYXX, shown as RecordListAdapter type 2.
 * An empty reply shows the result panel.
 */
public class DyxxcxActivity extends BaseActivity {
    public RecyclerView listView;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_record_query);
        setTitle("待遇信息查询");
        showBackButton();
        listView = (RecyclerView) findViewById(R.id.rv_record_query);
        listView.setLayoutManager(new LinearLayoutManager(this));
        Map<String, Object> params = new HashMap<>();
        params.put("aac002", AppUtils.getCardId(this));
        params.put("aac003", AppUtils.getRealName(this));
        ApiEndpoint.API_CX_DYXX.requestWithTrade(params, "Q1001", this, this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        if (AppUtils.isEmptyValue(result.body)) {
            showResult(R.mipmap.status_null, "暂无数据");
        } else {
            listView.setAdapter(new RecordListAdapter(this, ((ResDyxxcxBody) result.body).getRow(), 2));
        }
    }
}
