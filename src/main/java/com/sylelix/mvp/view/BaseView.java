/*
 * Toast and loading-dialog contract that many view interfaces here extend.
 */
package com.sylelix.mvp.view;

public interface BaseView {
    void showToasts(String msg);

    void showErrorToast();

    void showLoaddingDialog();

    void dismissLoaddingDialog();
}
