/*
 * Holds three String values, KEY, LoginID and NewPwd, each set and read through a plain accessor
 * pair with no checks, so unset ones read as null.
 */
package com.sylelix.mvp.bean;

public class ResetPassWordBean {
    private String KEY;
    private String LoginID;
    private String NewPwd;

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }
}
