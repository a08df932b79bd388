/*
 * Standalone view that supplies start and over time strings and offers showTimeStart and
 * showTimeOver hooks, with loading and error-toast hooks and a WorkTime list setter.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.WorkTime;

import java.util.List;

// 窗口的view
public interface WorkTimeView {

    void showLoaddingDialog();

    void dismissLoaddingDialog();

    void showErrorToast();

    String getStartTime();

    String getOverTime();

    void showTimeStart();

    void showTimeOver();

    void setRequestData(List<WorkTime> list);
}
