package com.sylelix.mvp.bean;

/**
 * Reply of the leave and approval saves: the server's message.
 */
public class AskForBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
