package com.sylelix.mvp.bean;

/**
 * A shop of the shop picker: id, name (text) and code (value).
 */
public class ShopNameList {
    private int id;
    private String text;
    private String value;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
