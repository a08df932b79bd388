/*
 * Holds the fields of a receiving-address save as write-only values. Each setter stores one field,
 * and with no getters the values leave only through whatever reads the fields by name into the
 * request body. Fields that are never set stay null, or 0 for the two int fields.
 */
package com.sylelix.mvp.bean;

/**
 * Body of the save-receiving-address request; the field names are its JSON keys.
 */
public class AddressSubmit {
    private String PromoterID;
    private String LoginID;
    private String Address;
    /**
     * City holds a number, while County and Town hold strings.
     */
    private int City;
    private String County;
    private String Town;
    /**
     * An int flag rather than a boolean, so it holds a number such as 0 or 1.
     */
    private int IsDefault;
    private String Mobile;
    private String PostCode;
    private String Receiver;

    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCity(int city) {
        City = city;
    }

    public void setCounty(String county) {
        County = county;
    }

    public void setTown(String town) {
        Town = town;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }
}
