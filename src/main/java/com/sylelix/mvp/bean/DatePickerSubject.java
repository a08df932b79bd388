/*
 * Groups login, project and shop identifiers as strings with a list of work-date strings and an
 * int type, all through plain accessors.
 */
package com.sylelix.mvp.bean;

import java.util.List;

public class DatePickerSubject {
    /**
     * Type stays 0 until setType is called.
     */
    private int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * LoginID :
     * ProjectID :
     * ShopID :
     * WorkDate : ["string"]
     */

    private String LoginID;
    private String ProjectID;
    private String ShopID;
    private List<String> WorkDate;

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String ShopID) {
        this.ShopID = ShopID;
    }

    public List<String> getWorkDate() {
        return WorkDate;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getWorkDate, and a null argument is kept as null.
     */
    public void setWorkDate(List<String> WorkDate) {
        this.WorkDate = WorkDate;
    }
}
