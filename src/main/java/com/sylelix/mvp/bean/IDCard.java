/*
 * Holds a login ID and an ID card number as strings; the fields sit below their accessors but
 * behave like any other fields.
 */
package com.sylelix.mvp.bean;

public class IDCard {
    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getIdCardNum() {
        return IdCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        IdCardNum = idCardNum;
    }

    private String LoginID;
    private String IdCardNum;
}
