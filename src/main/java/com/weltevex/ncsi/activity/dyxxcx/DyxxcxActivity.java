/*
 * Fills the shared record-query screen with benefit records. The title, endpoint, trade code Q1001
 * and adapter view type go to the base class, and rows() pulls the row list out of each reply.
 */
package com.weltevex.ncsi.activity.dyxxcx;

import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.activity.RecordQueryActivity;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResDyxxcxBody;

import java.util.List;

/**
 * 待遇信息查询: the logged-in user's rows from API_CX_DYXX, shown as RecordListAdapter type 2.
 */
public class DyxxcxActivity extends RecordQueryActivity {

    public DyxxcxActivity() {
        // The arguments are the title, the endpoint, the trade code and RecordListAdapter view
        // type 2.
        super("待遇信息查询", ApiEndpoint.API_CX_DYXX, "Q1001", 2);
    }

    @Override
    public List<?> rows(BaseEntity result) {
        // This assumes that every reply from API_CX_DYXX carries a ResDyxxcxBody.
        return ((ResDyxxcxBody) result.body).getRow();
    }
}
