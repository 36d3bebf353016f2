/*
 * Shows a paged news list and opens a tapped item in WebViewActivity. initContent binds infoRows
 * to the adapter and asks for page 1. requestInfoPage asks for the page in pageIndex. onSuccess
 * appends the rows and moves pageIndex on only when the reply has rows. onLoadMore asks for the
 * next page only after something has loaded, so a list that starts empty stops at the result
 * panel.
 */
package com.weltevex.ncsi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecordListAdapter;
import app.config.AppConfig;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯: the API_CX_ZXINFO list as RecordListAdapter type 12, the next page at the end of the list;
 * a tap opens the detail in WebViewActivity. An empty first page shows the result panel.
 */
public class ZxActivity extends BaseActivity implements RecordListAdapter.OnItemClickListener,
        CustomRecyclerView.LoadingListener {
    public CustomRecyclerView recyclerView;
    public RecordListAdapter infoAdapter;
    /**
     * The adapter is built on this same list, so addAll followed by notifyDataSetChanged is enough
     * to show new rows.
     */
    public List<ResZxInfoBody.Row> infoRows = new ArrayList<>();
    /**
     * Starts at 1 and grows only after a non-empty page, so an empty reply leaves it on the page
     * that was just asked for.
     */
    public int pageIndex = 1;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_zx);
        setTitle("资讯");
        showBackButton();
        recyclerView = findViewById(R.id.rv_zx);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
        infoAdapter = new RecordListAdapter(this, infoRows, 12);
        infoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(infoAdapter);
        // The first page loads as soon as the views are wired, and pageIndex is still 1.
        requestInfoPage();
    }

    public void requestInfoPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("monthRange", "");
        params.put("pageIndex", String.valueOf(pageIndex));
        // Ten rows per page; monthRange goes out empty, and the page number goes out as a string.
        params.put("pageSize", "10");
        ApiEndpoint.API_CX_ZXINFO.request(params, this, this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        ResZxInfoBody body = (ResZxInfoBody) result.body;
        // Both the body and its row list must be non-empty before anything is added.
        if (!AppUtils.isEmptyValue(body) && !AppUtils.isEmptyValue(body.getRow())) {
            infoRows.addAll(body.getRow());
            infoAdapter.notifyDataSetChanged();
            // Moved on only after the rows are kept, so a later load-more asks for the page that
            // follows.
            pageIndex++;
        } else if (pageIndex == 1) {
            showResult(R.mipmap.status_null, "暂无数据");
        } else {
            AppUtils.showToast(this, "暂无更多");
        }
    }

    @Override
    public void onRowClick(int position) {
        // Taps that come too quickly in a row are dropped, so one tap cannot open two detail
        // pages.
        if (AppUtils.isFastClick()) return;
        // The row's content, title and time go as extras; the position indexes infoRows directly,
        // with no header offset.
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra(AppConfig.TITLE_KEY, "详情")
                .putExtra("DATA", infoRows.get(position).getInfoContent())
                .putExtra("WEB_TITLE", infoRows.get(position).getInfoTitle())
                .putExtra("WEB_TIME", infoRows.get(position).getPublishTime()));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMiddle() {
    }

    @Override
    public void onLoadMore() {
        // Gated on what has already loaded, so an empty first page never triggers a request for
        // page 2.
        if (!infoRows.isEmpty()) {
            requestInfoPage();
        }
    }
}
