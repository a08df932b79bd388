/*
 * Pairs an int dismission identifier with its text value.
 */
package com.sylelix.mvp.bean;

public class LeaveReasonBean {

    /**
     * DismissionID : 1
     * value : 在读学生（非毕业）
     */

    private int DismissionID;
    /**
     * The lower-case field is value, unlike the capitalised DismissionID, and its accessors are
     * getValue and setValue.
     */
    private String value;

    public int getDismissionID() {
        return DismissionID;
    }

    public void setDismissionID(int DismissionID) {
        this.DismissionID = DismissionID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
