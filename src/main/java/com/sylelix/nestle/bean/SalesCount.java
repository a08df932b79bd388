/*
 * Holds one summary figure as an int ID plus label, value and unit texts, with getters and setters
 * only. It is Serializable with no declared serialVersionUID. Value stays a String such as "0.0",
 * so arithmetic on it needs parsing first.
 */
package com.sylelix.nestle.bean;

import java.io.Serializable;

/**
 * Description : 主页统计数据
 */

public class SalesCount implements Serializable{

    /**
     * ID : 9
     * Info : 昨日销售额
     * Value : 0.0
     * Units : 元
     */
    private int ID;
    private String Info;
    private String Value;
    private String Units;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getUnits() {
        return Units;
    }

    public void setUnits(String Units) {
        this.Units = Units;
    }
}
