/*
 * Holds one sign-in record as plain string fields, with all getters listed before all setters.
 * Nothing here parses, checks or defaults a value, so each field is null until set.
 */
package com.sylelix.mvp.database;

public class SqlSignBean {
    private String id;
    private String LoginID;
    private String ProjectID;
    private String PromoterID;
    private String ShopID;
    /**
     * Held as text; a caller that counts or increments it must parse it first and write it back as
     * a string.
     */
    private String SignCount;
    private String SignDate;
    private String Creator;
    private String CreateDate;


    public void setId(String id) {
        this.id=id;
    }
    public String getId(){
        return id;
    }

    public String getLoginID() {
        return LoginID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public String getShopID() {
        return ShopID;
    }

    public String getSignCount() {
        return SignCount;
    }

    public String getSignDate() {
        return SignDate;
    }

    public String getCreator() {
        return Creator;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public void setSignCount(String signCount) {
        SignCount = signCount;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
