package com.weltevex.ncsi.modal;

/**
 * Certification state (API_CX_DYZGZ_ZG): flag 2 not certified, 1 certified before; aae116 is sent
 * back with the certification.
 */
public class ResRzzgBody extends BaseModel {
    public String flag;
    public String aae116;

    public String getFlag() {
        return flag;
    }

    public String getAae116() {
        return aae116;
    }
}
