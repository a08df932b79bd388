/*
 * Pairs an int nation identifier with its name string through plain accessors; the ID reads 0
 * until set.
 */
package com.sylelix.mvp.bean;

public class MinZuBean {
    private int NationID;
    private String NationName;

    public int getNationID() {
        return NationID;
    }

    public void setNationID(int nationID) {
        NationID = nationID;
    }

    public String getNationName() {
        return NationName;
    }

    public void setNationName(String nationName) {
        NationName = nationName;
    }
}
