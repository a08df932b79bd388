/*
 * Extends BaseView with a CheckList setter, plus save-success and failure-message callbacks.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.CheckList;

import java.util.List;

public interface CheckView extends BaseView {
    void setRequestData(List<CheckList> list);

    void onSaveSuccess();

    void onSaveFailuer(String msg);
}
