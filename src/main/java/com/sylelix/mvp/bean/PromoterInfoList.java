/*
 * Holds one record of five values behind plain getters and setters with no validation; the strings
 * read back as null until set, and PromoterID reads 0.
 */
package com.sylelix.mvp.bean;

public class PromoterInfoList {
    /**
     * PromoterID is an int here, but ScoreSubmit keeps PromoterID as a String, so copying one into
     * the other needs String.valueOf, e.g. 42 becomes "42".
     */
    private int PromoterID;
    private String PromoterOtherCode;
    private String PromoterName;
    private String IDCode;
    private String Mobile;

    public int getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(int PromoterID) {
        this.PromoterID = PromoterID;
    }

    public String getPromoterOtherCode() {
        return PromoterOtherCode;
    }

    public void setPromoterOtherCode(String PromoterOtherCode) {
        this.PromoterOtherCode = PromoterOtherCode;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String PromoterName) {
        this.PromoterName = PromoterName;
    }

    public String getIDCode() {
        return IDCode;
    }

    public void setIDCode(String IDCode) {
        this.IDCode = IDCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
}
