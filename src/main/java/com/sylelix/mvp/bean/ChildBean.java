package com.sylelix.mvp.bean;

/**
 * A row of the visit-expense list: shop name and amount.
 */
public class ChildBean {
    private String name;
    private String value;

    public ChildBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
