/*
 * Standalone view with loading-dialog and error-toast hooks that receives TestList rows.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.TestList;

import java.util.List;

public interface TestView {
    void showLoaddingDialog();

    void dismissLoaddingDialog();

    void showErrorToast();

    void setRequestData(List<TestList> list);
}
