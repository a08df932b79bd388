/*
 * Gathers the values of one sign-in submission as eleven strings, including coordinates, status
 * and report flags, through plain getters and setters. Nothing converts or checks them, so
 * coordinates stay text and a missing value stays null.
 */
package com.sylelix.mvp.bean;

public class NewSignList {

    /**
     *   "LoginID":"","ShopID":"","PromoterID":"","ProjectID":"","LAT":"","JobStatusID":"1"
     * ,"LONG":"","IsReport":"0","PhotoLocation":"","ShopErrorAdss":""
     */

    private String LoginID;
    private String ShopID;
    private String PromoterID;
    private String ProjectID;
    /**
     * LAT and LONG are strings, so a reading such as 31.2 must be formatted by the caller before
     * setting and parsed again before any use as a number.
     */
    private String LAT;
    /**
     * JobStatusID and IsReport are text too; the example above shows "1" and "0", which compare as
     * strings, not ints.
     */
    private String JobStatusID;
    private String LONG;
    private String IsReport;
    private String PhotoLocation;
    private String ShopErrorAdss;
    private String MenuName;

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getLAT() {
        return LAT;
    }

    /**
     * setLAT and setLONG use this. because their parameters keep the field names in capitals,
     * while the other setters differ from their fields by case.
     */
    public void setLAT(String LAT) {
        this.LAT = LAT;
    }

    public String getJobStatusID() {
        return JobStatusID;
    }

    public void setJobStatusID(String jobStatusID) {
        JobStatusID = jobStatusID;
    }

    public String getLONG() {
        return LONG;
    }

    public void setLONG(String LONG) {
        this.LONG = LONG;
    }

    public String getIsReport() {
        return IsReport;
    }

    public void setIsReport(String isReport) {
        IsReport = isReport;
    }

    public String getPhotoLocation() {
        return PhotoLocation;
    }

    public void setPhotoLocation(String photoLocation) {
        PhotoLocation = photoLocation;
    }

    public String getShopErrorAdss() {
        return ShopErrorAdss;
    }

    public void setShopErrorAdss(String shopErrorAdss) {
        ShopErrorAdss = shopErrorAdss;
    }
}
