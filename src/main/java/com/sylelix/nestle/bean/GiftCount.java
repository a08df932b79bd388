package com.sylelix.nestle.bean;

/**
 * One column's quantity of a gift: column name and value.
 */
public class GiftCount {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
