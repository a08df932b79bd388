/*
 * Records the chosen shop's id, code, name and address through setters only. Nothing in this class
 * reads them back, and fields that are never set stay null.
 */
package com.sylelix.nestle.action;

/**
 * The chosen shop.
 */
public class Shop {
    private String ShopID;
    private String ShopCode;
    private String ShopName;
    private String ShopAddress;

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }
}
