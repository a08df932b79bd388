/*
 * Extends BaseView with save-success and failure callbacks that both carry a message.
 */
package com.sylelix.mvp.view;

public interface BuDengView extends BaseView {

    void onSaveSuccess(String msg);

    void onSaveFailuer(String msg);
}
