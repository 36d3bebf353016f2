package com.weltevex.ncsi.essc.model;

import com.weltevex.ncsi.modal.BaseModel;

/**
 * The signed e-card SDK address (API_ESSC_SIGN).
 */
public class RequestEsscSignData extends BaseModel {
    public String url;

    public String getUrl() {
        return url;
    }
}
