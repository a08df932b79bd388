/*
 * Holds six values for one submission behind plain getters and setters with no checks; ProjectID,
 * GiftID and ExChangQty are ints starting at 0, and the rest are strings starting as null.
 */
package com.sylelix.mvp.bean;

public class ScoreSubmit {

    private int ProjectID;
    /**
     * PromoterID is a String here while ProjectID and GiftID are ints; GiftID has the same int
     * type as ScoreList's GiftID, so it copies over directly.
     */
    private String PromoterID;
    private int GiftID;
    private int ExChangQty;
    private String ExpressAddress;
    private String LoginID;

    public int getProjectID() {
        return ProjectID;
    }

    public void setProjectID(int ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String PromoterID) {
        this.PromoterID = PromoterID;
    }

    public int getGiftID() {
        return GiftID;
    }

    public void setGiftID(int GiftID) {
        this.GiftID = GiftID;
    }

    public int getExChangQty() {
        return ExChangQty;
    }

    public void setExChangQty(int ExChangQty) {
        this.ExChangQty = ExChangQty;
    }

    public String getExpressAddress() {
        return ExpressAddress;
    }

    public void setExpressAddress(String ExpressAddress) {
        this.ExpressAddress = ExpressAddress;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }
}
