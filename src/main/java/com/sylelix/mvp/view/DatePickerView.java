/*
 * Extends BaseView with a DateList setter, plus save-success and failure-message callbacks.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.DateList;

import java.util.List;

public interface DatePickerView extends BaseView {
    void setRequestData(List<DateList> list);

    void onSaveSuccess();

    void onSaveFailer(String msg);
}
