/*
 * Carries the notice text from the reply, with no parsing or defaults.
 */
package com.weltevex.ncsi.modal;

/**
 * The notice text (API_CX_GG).
 */
public class ResGgBody extends BaseModel {
    public String noticeContent;

    public String getNoticeContent() {
        return noticeContent;
    }
}
