/*
 * Keeps rows as the single list that NameListAdapter renders; each list reply replaces its content
 * and notifies the adapter. Tapping a row toggles it and unchecks the rest, so at most one row is
 * checked. Add and delete each send one request, and any success other than the list reply calls
 * loadList, so the shown list is refreshed from the server after a change.
 */
package com.weltevex.ncsi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NameListAdapter;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResQqhListBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭成员: the family list (select/familys) in NameListAdapter. A tap checks one row, 删除
 * removes the checked row (select/delFamily), 添加 adds a name and card id (select/addFamily);
 * either reloads the list.
 */
public class QqhActivity extends BaseActivity implements NameListAdapter.OnItemClickListener {

    public EditText nameInput, idCardInput;
    /**
     * The list is created once and handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    public List<ResQqhListBody.Row> rows = new ArrayList<>();
    public NameListAdapter adapter;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_qqh);
        setTitle("家庭成员");
        showBackButton();
        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_card_id);
        RecyclerView listView = findViewById(R.id.rv_family);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NameListAdapter(this, rows);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        loadList();
    }

    public void loadList() {
        ApiEndpoint.API_CX_FAMILY_NAMES.request(new HashMap<String, Object>(), this, this).observe();
    }

    @Override
    public void onItemClick(int position) {
        for (int i = 0; i < rows.size(); i++) {
            // With three rows and position 1, rows 0 and 2 become unchecked and row 1 flips, so a
            // second tap on it leaves nothing checked.
            rows.get(i).checked = i == position && !rows.get(i).checked;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick_(View v) {
        Map<String, Object> params = new HashMap<>();
        if (v.getId() == R.id.btn_add) {
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                AppUtils.showToast(this, "请输入姓名");
            } else if (!AppUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
                AppUtils.showToast(this, "请输入正确的身份证号");
            } else {
                params.put("name", nameInput.getText().toString().trim());
                params.put("idCard", idCardInput.getText().toString().trim());
                ApiEndpoint.API_ADD_FAMILY_NAME.request(params, this, this).observe();
            }
        } else if (v.getId() == R.id.btn_delete) {
            // Puts the card id of a checked row. Under the single-check rule of onItemClick at
            // most one row matches; if several did, the last one's id would be kept.
            for (ResQqhListBody.Row row : rows) {
                if (row.checked) {
                    params.put("idCard", row.idCard);
                }
            }
            // On this path only the loop above fills the map, so an empty map means no row was
            // checked.
            if (params.isEmpty()) {
                AppUtils.showToast(this, "请选择要删除的成员");
            } else {
                ApiEndpoint.API_DEL_FAMILY.request(params, this, this).observe();
            }
        }
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        if (api == ApiEndpoint.API_CX_FAMILY_NAMES) {
            rows.clear();
            ResQqhListBody body = (ResQqhListBody) result.body;
            // A missing body or row list leaves the list empty instead of failing.
            if (body != null && body.row != null) {
                rows.addAll(body.row);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // The inputs are cleared only after an add succeeds, so a failed add keeps the typed
        // values.
        if (api == ApiEndpoint.API_ADD_FAMILY_NAME) {
            nameInput.setText("");
            idCardInput.setText("");
        }
        // Add and delete both end here; the deleted row leaves the screen only through this
        // reload.
        loadList();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }
}
