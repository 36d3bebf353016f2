package com.weltevex.ncsi.activity;

import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResCbxxcxBody;

import java.util.List;

/**
 * 参保信息查询: the logged-in user's rows from API_CX_CBXX, shown as RecordListAdapter type 1.
 */
public class CbxxcxActivity extends RecordQueryActivity {

    public CbxxcxActivity() {
        super("参保信息查询", ApiEndpoint.API_CX_CBXX, "Q1003", 1);
    }

    @Override
    public List<?> rows(BaseEntity result) {
        return ((ResCbxxcxBody) result.body).getRow();
    }
}
