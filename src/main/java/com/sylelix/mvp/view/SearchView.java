/*
 * Standalone view that supplies two input strings and receives Search results, with error-toast
 * and loading-dialog hooks.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.Search;

import java.util.List;

public interface SearchView {
    void showErrorToast();

    void showLoaddingDialog();

    void dismissLoaddingDialog();

    String getInputInfo1();

    String getInputInfo2();

    void setRequestData(List<Search> list);
}
