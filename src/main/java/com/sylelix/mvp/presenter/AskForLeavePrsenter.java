/*
 * Fetches and submits leave-request details through AskForLeaveModel for an AskForLeaveView.
 * getTestData loads a record, and getOpinion posts an opinion for it. Both show a loading dialog
 * and share this presenter as the single listener, so one onSuccess path handles either reply.
 * Each callback closes the dialog itself.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.mvp.model.AskForLeaveModel;
import com.sylelix.mvp.view.AskForLeaveView;

public class AskForLeavePrsenter implements AskForLeaveModel.AskForLeaveListener {


    private AskForLeaveView testView;
    private AskForLeaveModel model;
    private Context context;

    public AskForLeavePrsenter(AskForLeaveView testView, Context context) {
        this.testView = testView;
        this.model = new AskForLeaveModel(context);
        this.context = context;
    }

    public void getTestData(String LeaveIDString, String LoginID, String urlString) {
        testView.showLoaddingDialog();
        model.getTrainData(LeaveIDString, LoginID , urlString,this);
    }

    public void getOpinion(String LeaveIDString, String LoginID, String urlString, String opinion) {
        testView.showLoaddingDialog();
        // The reply is delivered to the same onSuccess as a load, so the view receives an
        // AskForBean in either case.
        model.getPostSupervision(LeaveIDString, LoginID , urlString,opinion,this);
    }

    @Override
    public void onSuccess(AskForBean data) {
        testView.dismissLoaddingDialog();
        testView.setRequestData(data);
    }

    @Override
    public void onFailure(String msg) {
        testView.dismissLoaddingDialog();
        testView.showErrorToast(msg);
    }
}
