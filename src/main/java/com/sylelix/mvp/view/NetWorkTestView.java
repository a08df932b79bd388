/*
 * Extends BaseView with a two-string success callback and a failure-message callback.
 */
package com.sylelix.mvp.view;

public interface NetWorkTestView extends BaseView {

    void onSaveSuccess(String s, String s1);

    void onFailuer(String msg);
}
