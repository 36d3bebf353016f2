/*
 * Holds a single record, not a list, made of four string fields and a code string. Each is stored
 * and returned as set, and an unset field reads as null.
 */
package com.weltevex.ncsi.modal;

public class ResGrbhcxBody extends BaseModel {

    public String aac003;
    public String aac001;
    public String aac004;
    public String aac004_;
    /**
     * code is a plain string like the others. Nothing here checks or interprets its value.
     */
    public String code;

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getAac001() {
        return aac001;
    }

    public void setAac001(String aac001) {
        this.aac001 = aac001;
    }

    public String getAac004() {
        return aac004;
    }

    public void setAac004(String aac004) {
        this.aac004 = aac004;
    }

    public String getAac004_() {
        return aac004_;
    }

    public void setAac004_(String aac004_) {
        this.aac004_ = aac004_;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
