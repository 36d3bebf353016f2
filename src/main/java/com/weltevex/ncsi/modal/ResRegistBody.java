package com.weltevex.ncsi.modal;

/**
 * The user a login or registration answers with; idCard and name may be empty until the user
 * completes the profile.
 */
public class ResRegistBody extends BaseModel {
    public String id;
    public String idCard;
    public String name;
    public String phone;

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
