/*
 * Holds six String values, each read and written through a plain getter and setter pair with no
 * checks, so an unset field reads back as null. Every value is stored as text, SaleDate and
 * IsSubmit included.
 */
package com.sylelix.mvp.bean;

public class PieChartDetailBean {
    private String IsSubmit;
    private String PromoterCode;
    private String PromoterName;
    /**
     * SaleDate is text, so ordering with compareTo compares characters, not calendar values; "9"
     * sorts after "10" because '9' is greater than '1'.
     */
    private String SaleDate;
    private String ShopCode;
    private String ShopName;

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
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

    public String getSaleDate() {
        return SaleDate;
    }

    public void setSaleDate(String SaleDate) {
        this.SaleDate = SaleDate;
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
}
