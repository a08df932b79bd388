/*
 * Requests one attendance page through AttendanceModel2 and feeds the result to AttendanceView2.
 * getAttendanceData shows a loading dialog and forwards the order token, order string and page
 * index unchanged. A successful list goes to the view without closing the dialog, and a failure
 * closes it and toasts the message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AttendanceList;
import com.sylelix.mvp.model.AttendanceModel2;
import com.sylelix.mvp.view.AttendanceView2;

import java.util.List;

public class AttendancePresenter2 implements AttendanceModel2.OnDateListener {

    private AttendanceView2 view;
    private AttendanceModel2 model;
    private Context context;

    public AttendancePresenter2(AttendanceView2 view, Context context) {
        this.view = view;
        this.model = new AttendanceModel2(context);
        this.context = context;
    }


    public void getAttendanceData(int OrderToken,
                                  String OrderStr,
                                  int PagesIndex) {
        view.showLoaddingDialog();
        model.getAttendanceData(OrderToken, OrderStr,PagesIndex,this);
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
