/*
 * Standalone view with the same members as WorkTimeView, plus a message toast and a getter that
 * hands the caller an Android EditText directly.
 */
package com.sylelix.mvp.view;

import android.widget.EditText;

import com.sylelix.mvp.bean.WorkTime;

import java.util.List;

public interface SteeringWorkTimeView {

    void showLoaddingDialog();

    void dismissLoaddingDialog();

    void showErrorToast();

    void showToasts(String msg);

    String getStartTime();

    String getOverTime();

    void showTimeStart();

    void showTimeOver();

    void setRequestData(List<WorkTime> list);

    EditText getEditText();
}
