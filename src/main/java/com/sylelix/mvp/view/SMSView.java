/*
 * Extends BaseView with a single-string setter, a success callback, and an action-coded failure
 * callback.
 */
package com.sylelix.mvp.view;

public interface SMSView extends BaseView {
    void setRequestData(String s);

    void onSaveSuccess();

    void onFailuer(String msg, int action);
}
