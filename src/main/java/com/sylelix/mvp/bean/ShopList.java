/*
 * Holds eight values behind plain getters and setters with no checks: four strings that start as
 * null and four ints that start at 0.
 */
package com.sylelix.mvp.bean;

public class ShopList {
    private String Info;
    private String ShopName;
    private String ShopCode;
    private String ShopAddress;
    private int ShopID;
    /**
     * WorkDayCount, PromoterID, ShopID and WorkScheduleType are ints, the same type as the
     * same-named fields in ShopDB, so values copy across without conversion.
     */
    private int WorkDayCount;
    private int PromoterID;
    private int WorkScheduleType;

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public int getWorkDayCount() {
        return WorkDayCount;
    }

    /**
     * These setters take parameters with the same names as the fields, so this. is required;
     * without it the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setWorkDayCount(int WorkDayCount) {
        this.WorkDayCount = WorkDayCount;
    }

    public int getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(int PromoterID) {
        this.PromoterID = PromoterID;
    }

    public int getWorkScheduleType() {
        return WorkScheduleType;
    }

    public void setWorkScheduleType(int WorkScheduleType) {
        this.WorkScheduleType = WorkScheduleType;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String ShopCode) {
        this.ShopCode = ShopCode;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String ShopAddress) {
        this.ShopAddress = ShopAddress;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }
}
