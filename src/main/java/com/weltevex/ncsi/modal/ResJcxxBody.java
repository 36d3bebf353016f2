/*
 * Holds a single flat record of thirteen string fields, with no nested list. Each field is exposed
 * both as a public field and through a getter and setter pair that read and write it directly, so
 * both routes see the same value. No field is parsed, trimmed or checked, and any field that was
 * never set reads as null.
 */
package com.weltevex.ncsi.modal;

public class ResJcxxBody extends BaseModel {

    /**
     * Every field is a String, so any conversion to numbers, dates or other types is left to
     * callers.
     */
    public String aac002;
    public String aae006;
    public String aac003;
    public String yac161;
    public String aae007;
    public String aac006;
    public String aac067;
    public String aac080;
    public String aac147;
    public String aaz500;
    public String aac058;
    public String yhkh;
    public String aaz502;

    /**
     * The accessors add no logic, so calling getAac002() is the same as reading aac002 directly.
     * The same holds for each pair below.
     */
    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }

    public String getAae006() {
        return aae006;
    }

    public void setAae006(String aae006) {
        this.aae006 = aae006;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getYac161() {
        return yac161;
    }

    public void setYac161(String yac161) {
        this.yac161 = yac161;
    }

    public String getAae007() {
        return aae007;
    }

    public void setAae007(String aae007) {
        this.aae007 = aae007;
    }

    public String getAac006() {
        return aac006;
    }

    public void setAac006(String aac006) {
        this.aac006 = aac006;
    }

    public String getAac067() {
        return aac067;
    }

    public void setAac067(String aac067) {
        this.aac067 = aac067;
    }

    public String getAac080() {
        return aac080;
    }

    public void setAac080(String aac080) {
        this.aac080 = aac080;
    }

    public String getAac147() {
        return aac147;
    }

    public void setAac147(String aac147) {
        this.aac147 = aac147;
    }

    public String getAaz500() {
        return aaz500;
    }

    public void setAaz500(String aaz500) {
        this.aaz500 = aaz500;
    }

    public String getAac058() {
        return aac058;
    }

    public void setAac058(String aac058) {
        this.aac058 = aac058;
    }

    public String getYhkh() {
        return yhkh;
    }

    public void setYhkh(String yhkh) {
        this.yhkh = yhkh;
    }

    public String getAaz502() {
        return aaz502;
    }

    public void setAaz502(String aaz502) {
        this.aaz502 = aaz502;
    }
}
