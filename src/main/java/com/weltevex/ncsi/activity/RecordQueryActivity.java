/*
 * Subclasses pass the title, endpoint, trade and view type to the constructor and implement rows
 * to pull the list out of a reply. initContent sends the stored card id and real name as aac002
 * and aac003 through endpoint.requestWithTrade with the trade. onSuccess builds a new
 * RecordListAdapter from rows only when AppUtils.isEmptyValue finds the body non-empty.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordListAdapter;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A query screen: the logged-in user's rows from one select/message trade, shown as one
 * RecordListAdapter type. An empty reply shows the result panel.
 */
public abstract class RecordQueryActivity extends BaseActivity {
    public final String title;
    public final ApiEndpoint endpoint;
    public final String trade;
    public final int viewType;
    public RecyclerView listView;

    public RecordQueryActivity(String title, ApiEndpoint endpoint, String trade, int viewType) {
        this.title = title;
        this.endpoint = endpoint;
        this.trade = trade;
        this.viewType = viewType;
    }

    /**
     * The rows of a non-empty reply.
     */
    public abstract List<?> rows(BaseEntity result);

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_record_query);
        setTitle(title);
        showBackButton();
        listView = findViewById(R.id.rv_record_query);
        // The layout manager is set before any reply, because the adapter is attached only later,
        // in onSuccess.
        listView.setLayoutManager(new LinearLayoutManager(this));
        Map<String, Object> params = new HashMap<>();
        params.put("aac002", AppUtils.getCardId(this));
        params.put("aac003", AppUtils.getRealName(this));
        endpoint.requestWithTrade(params, trade, this, this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        if (AppUtils.isEmptyValue(result.body)) {
            showResult(R.mipmap.status_null, "暂无数据");
        } else {
            // Each reply sets a fresh adapter; rows is called only here, so it can assume a
            // non-empty body.
            listView.setAdapter(new RecordListAdapter(this, rows(result), viewType));
        }
    }
}
