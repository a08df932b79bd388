/*
 * Holds one row of ten String values behind plain getters and setters with no checks. All counts
 * and the row number are text, so code that sums or sorts them must parse them first.
 */
package com.sylelix.mvp.bean;

public class SalesReportBean {

    /**
     * RowNo is text, so sorting rows by it compares characters and puts "10" before "9"; parse it
     * to an int before ordering.
     */
    private String RowNo;
    private String PromoterName;
    private String ShopName;
    private String ShopCode;
    private String PromoterCode;
    /**
     * SalesQty, NewCustomerQty and SignTotal are text; Integer.parseInt throws
     * NumberFormatException on null or on values like "" or "3.5", so guard before adding them up.
     */
    private String SalesQty;
    private String NewCustomerQty;
    private String IsSubmit;
    private String SignTotal;
    /**
     * shopid is the only lowercase field, and its accessors are getShopid and setShopid, unlike
     * the capitalised pairs beside it.
     */
    private String shopid;

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String IsSubmit) {
        this.IsSubmit = IsSubmit;
    }

    public String getNewCustomerQty() {
        return NewCustomerQty;
    }

    public void setNewCustomerQty(String NewCustomerQty) {
        this.NewCustomerQty = NewCustomerQty;
    }

    public String getPromoterCode() {
        return PromoterCode;
    }

    public void setPromoterCode(String PromoterCode) {
        this.PromoterCode = PromoterCode;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String PromoterName) {
        this.PromoterName = PromoterName;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String RowNo) {
        this.RowNo = RowNo;
    }

    public String getSalesQty() {
        return SalesQty;
    }

    public void setSalesQty(String SalesQty) {
        this.SalesQty = SalesQty;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String ShopCode) {
        this.ShopCode = ShopCode;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getSignTotal() {
        return SignTotal;
    }

    public void setSignTotal(String SignTotal) {
        this.SignTotal = SignTotal;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }
}
