package com.sylelix.mvp.bean;

/**
 * A key/value pair of a test question (an option, a right answer or an answer given).
 */
public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
