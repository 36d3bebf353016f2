/*
 * Holds the fields of an ESSC query result as a BaseModel subclass with nineteen String fields,
 * each with a plain getter and setter. The fields are public, so callers can read or write them
 * directly or through the accessors with the same effect. Nothing is computed or checked here:
 * each getter returns its field as stored, and each setter stores its argument unchanged, null
 * included. Getters and setters are grouped separately and ordered alphabetically by field name,
 * not in declaration order.
 */
package com.weltevex.ncsi.essc.model;

import com.weltevex.ncsi.modal.BaseModel;

/**
 * ESSC查询结果
 */

public class ResponesEsscQueryData extends BaseModel {

    /**
     * Every field starts as null, so an unset value reads as null both directly and through its
     * getter.
     */
    public String msg;
    public String historyFlag;
    public String isCheckSecret;
    public String isSign;
    public String manyCardFlag;
    public String manyCardInfo;
    public String signDate;
    public String url;
    public String validDate;
    public String transFlag;
    public String signFlag;
    public String signNo;

    /**
     * These seven fields work like the ones above, each with a getter and setter below.
     */
    public String regionName;
    public String aab301;
    public String cardLibStatus;
    public String cardStatus;
    public String phone;
    public String signLevel;
    public String signType;

    public String getAab301() {
        return aab301;
    }

    public String getCardLibStatus() {
        return cardLibStatus;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getHistoryFlag() {
        return historyFlag;
    }

    public String getIsCheckSecret() {
        return isCheckSecret;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getManyCardFlag() {
        return manyCardFlag;
    }

    public String getManyCardInfo() {
        return manyCardInfo;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public String getSignLevel() {
        return signLevel;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getSignType() {
        return signType;
    }

    public String getTransFlag() {
        return transFlag;
    }

    public String getUrl() {
        return url;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * Setters do no trimming, validation or null check, so an empty or null argument replaces the
     * previous value as is.
     */
    public void setAab301(String aab301) {
        this.aab301 = aab301;
    }

    public void setCardLibStatus(String cardLibStatus) {
        this.cardLibStatus = cardLibStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setHistoryFlag(String historyFlag) {
        this.historyFlag = historyFlag;
    }

    public void setIsCheckSecret(String isCheckSecret) {
        this.isCheckSecret = isCheckSecret;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setManyCardFlag(String manyCardFlag) {
        this.manyCardFlag = manyCardFlag;
    }

    public void setManyCardInfo(String manyCardInfo) {
        this.manyCardInfo = manyCardInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public void setSignLevel(String signLevel) {
        this.signLevel = signLevel;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
