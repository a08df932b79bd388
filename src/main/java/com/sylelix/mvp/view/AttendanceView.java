/*
 * Extends BaseView with a setter that receives a list of AttendanceList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AttendanceList;

import java.util.List;

public interface AttendanceView extends BaseView {
    void setRequestData(List<AttendanceList> list);
}
