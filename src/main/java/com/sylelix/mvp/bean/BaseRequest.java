package com.sylelix.mvp.bean;

/**
 * Reply of a save: its success code and message.
 */
public class BaseRequest {
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
