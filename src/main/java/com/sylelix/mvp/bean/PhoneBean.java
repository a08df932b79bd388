/*
 * Holds login, key, new password, mobile and an int type as request values with plain accessors;
 * Mobile is declared after some accessors but is an ordinary field.
 */
package com.sylelix.mvp.bean;

public class PhoneBean {

    /**
     * LoginID :
     * KEY :
     * Type : 0
     * NewPwd :
     */

    private String LoginID;
    private String KEY;
    private String NewPwd;
    /**
     * An unset Type stays 0, which is neither of the two values named beside it.
     */
    private int Type; // 1 注册获取验证码  2忘记密码

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String Mobile;

    public String getKEY() {
        return KEY;
    }

    public String getLoginID() {
        return LoginID;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
