/*
 * Loads check details for a time range through CheckDetailModel. getTimeData reads the range from
 * the view at call time, so the view must already hold the chosen start and end. The two show
 * methods just ask the view to open its pickers. Success hands the list to the view, and failure
 * closes the dialog and shows a generic error toast.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.CheckDetailList;
import com.sylelix.mvp.model.CheckDetailModel;
import com.sylelix.mvp.view.CheckDetailView;

import java.util.List;

public class CheckDetailListPresenter implements CheckDetailModel.OnDateListener {

    private CheckDetailView view;
    private CheckDetailModel model;
    private Context context;

    public CheckDetailListPresenter(CheckDetailView view, Context context) {
        this.view = view;
        this.model = new CheckDetailModel(context);
        this.context = context;
    }


    public void getTimeData(int LoginID, int SupervisorID, String token) {
        view.showLoaddingDialog();
        // getStartTime and getOverTime are read now, so a range picked after this call does not
        // affect this request.
        model.getTimeData(LoginID, SupervisorID , token , view.getStartTime(), view.getOverTime(), this);
    }

    public void showTimeStart(){
        view.showTimeStart();
    }

    public void showTimeOver(){
        view.showTimeOver();
    }

    @Override
    public void onSuccess(List<CheckDetailList> data) {
        view.setRequestData(data);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showErrorToast();
    }
}
