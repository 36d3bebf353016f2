package com.weltevex.ncsi.modal;

/**
 * An H5 page address (API_GET_URL).
 */
public class HtmlBean extends BaseModel {
    public String url;

    public String getUrl() {
        return url;
    }
}
