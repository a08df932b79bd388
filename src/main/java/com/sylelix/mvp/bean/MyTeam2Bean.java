/*
 * Holds a mobile number, a name and a code as three strings with plain getters and setters. All
 * three read null until set, and the setters use this. because each parameter matches its field
 * name.
 */
package com.sylelix.mvp.bean;

public class MyTeam2Bean {


    /**
     * Mobile :
     * PromoterName :
     * PromoterCode :
     */

    private String Mobile;
    private String PromoterName;
    private String PromoterCode;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String PromoterName) {
        this.PromoterName = PromoterName;
    }

    public String getPromoterCode() {
        return PromoterCode;
    }

    public void setPromoterCode(String PromoterCode) {
        this.PromoterCode = PromoterCode;
    }

}
