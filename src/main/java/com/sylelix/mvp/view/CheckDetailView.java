/*
 * Standalone view, not a BaseView, that supplies start and over time strings, offers showTimeStart
 * and showTimeOver hooks, and receives CheckDetailList rows.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.CheckDetailList;

import java.util.List;

public interface CheckDetailView {

    void setRequestData(List<CheckDetailList> list);

    void showErrorToast();

    void showLoaddingDialog();

    void dismissLoaddingDialog();

    String getStartTime();

    String getOverTime();

    void showTimeStart();

    void showTimeOver();
}
