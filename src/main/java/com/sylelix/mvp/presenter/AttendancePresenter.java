/*
 * Requests attendance pages through AttendanceModel, either without bounds or with two extra
 * strings. Both request methods open a loading dialog and use this presenter as the listener.
 * onSuccess passes the list on without closing the dialog, while onFailure closes it and shows the
 * message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AttendanceList;
import com.sylelix.mvp.model.AttendanceModel;
import com.sylelix.mvp.view.AttendanceView;

import java.util.List;

public class AttendancePresenter implements AttendanceModel.OnDateListener {

    private AttendanceView view;
    private AttendanceModel model;
    private Context context;

    public AttendancePresenter(AttendanceView view, Context context) {
        this.view = view;
        this.model = new AttendanceModel(context);
        this.context = context;
    }


    /**
     * OrderToken, OrderStr and PagesIndex are forwarded unchanged; paging and sort logic live in
     * the model.
     */
    public void getAttendanceData(int OrderToken, String OrderStr, int PagesIndex) {
        view.showLoaddingDialog();
        model.getAttendanceData(OrderToken, OrderStr, PagesIndex, this);
    }

    /**
     * Same as getAttendanceData, but string1 and string2 are inserted between OrderStr and
     * PagesIndex in the model call, in that order.
     */
    public void getAttendanceDataTime(int OrderToken,
                                      String OrderStr,
                                      String string1,
                                      String string2,
                                      int PagesIndex) {
        view.showLoaddingDialog();
        model.getAttendanceDataTime(OrderToken, OrderStr, string1, string2,PagesIndex, this);
    }
    @Override
    public void onSuccess(List<AttendanceList> data) {
        view.setRequestData(data);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showToasts(msg);
    }
}
