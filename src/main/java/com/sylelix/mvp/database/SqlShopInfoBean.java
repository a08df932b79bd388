/*
 * Holds one shop row as plain string fields with getters and setters and no other logic. Every
 * value, including coordinates, distance, dates and the selection flag, is kept as text, so
 * callers parse and check it themselves. Each field stays null until its setter runs, and nothing
 * here validates or links fields to one another.
 */
package com.sylelix.mvp.database;

public class SqlShopInfoBean {
    private String id;
    private String ShopID;
    private String RowNo;
    private String PromoterID;
    private String ProjectID;
    private String ShopCode;
    private String ShopName;
    private String ShopAddress;
    /**
     * Inside this class the field name Long wins over java.lang.Long in expressions, so a static
     * call such as Long.parseLong written here would need the full name java.lang.Long.
     */
    private String Long;
    private String Lat;
    private String WorkDate;
    private String Distance;
    private String IsSelect;
    private String PlanVisitID;
    private String CreateDate;
    private String Creator;

    public String getCreator() {
        return Creator;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreator(String creator) {
        // The field starts with a capital letter and the parameter does not, so no this prefix is
        // needed; setUSERNAME below needs one because its names match exactly.
        Creator = creator;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Declared after the first methods but behaves like the other fields: null until setUSERNAME
     * is called.
     */
    private String USERNAME;

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public void setId(String id) {
        this.id=id;
    }
    public String getId(){
        return id;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        RowNo = rowNo;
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

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getLong() {
        return Long;
    }

    /**
     * The parameter is named aLong because a parameter named Long would hide the field it assigns.
     */
    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getIsSelect() {
        return IsSelect;
    }

    /**
     * Takes any string; this class defines no values for the flag and does not check them.
     */
    public void setIsSelect(String isSelect) {
        IsSelect = isSelect;
    }

    public String getPlanVisitID() {
        return PlanVisitID;
    }

    public void setPlanVisitID(String planVisitID) {
        PlanVisitID = planVisitID;
    }
}
