/*
 * Standalone view that hands two input strings to its caller and receives LeaveOfficeBean rows,
 * with toast and loading-dialog hooks.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.LeaveOfficeBean;

import java.util.List;

public interface LeaveOfficeView {
    void showLoaddingDialog();

    void dismissLoaddingDialog();

    void showToasts(String msg);

    String getInputInfo1();

    String getInputInfo2();

    void setRequestData(List<LeaveOfficeBean> list);
}
