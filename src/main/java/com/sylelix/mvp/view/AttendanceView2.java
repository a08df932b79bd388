/*
 * Has the same members as AttendanceView, a BaseView with an AttendanceList list setter, but is
 * declared as a separate type.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AttendanceList;

import java.util.List;

public interface AttendanceView2 extends BaseView {
    void setRequestData(List<AttendanceList> list);
}
