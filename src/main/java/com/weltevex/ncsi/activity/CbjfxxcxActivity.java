package com.weltevex.ncsi.activity;

import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResCbjfxxcxBody;

import java.util.List;

/**
 * 缴费信息查询: the logged-in user's rows from API_CX_JFMX, shown as RecordListAdapter type 9.
 */
public class CbjfxxcxActivity extends RecordQueryActivity {

    public CbjfxxcxActivity() {
        super("缴费信息查询", ApiEndpoint.API_CX_JFMX, "Q1002", 9);
    }

    @Override
    public List<?> rows(BaseEntity result) {
        return ((ResCbjfxxcxBody) result.body).getRow();
    }
}
