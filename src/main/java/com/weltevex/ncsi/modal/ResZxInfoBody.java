/*
 * Holds one page of news. ZxActivity appends each page's rows to its list and, on a tap, passes a
 * row's content, title and publish time to WebViewActivity.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

/**
 * A page of news (API_CX_ZXINFO), view type 12 of RecordListAdapter.
 */
public class ResZxInfoBody extends BaseModel {
    public List<Row> row;

    public List<Row> getRow() {
        return row;
    }

    /**
     * infoContent, infoTitle and publishTime become the DATA, WEB_TITLE and WEB_TIME extras of the
     * detail page.
     */
    public static class Row extends BaseModel {
        public String infoPicUrl;
        public String infoTitle;
        public String publishTime;
        public String infoContent;

        public String getInfoPicUrl() {
            return infoPicUrl;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getInfoContent() {
            return infoContent;
        }
    }
}
