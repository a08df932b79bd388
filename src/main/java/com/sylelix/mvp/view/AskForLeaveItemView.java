/*
 * Extends BaseView with a CheckList list setter, plus save-success and failure-message callbacks.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.CheckList;

import java.util.List;

public interface AskForLeaveItemView extends BaseView {
    void setRequestData(List<CheckList> list);

    void onSaveSuccess();

    void onSaveFailuer(String msg);
}
