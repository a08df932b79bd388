/*
 * Runs a leave-office query. getLeaveData opens the loading dialog and sends two view inputs plus
 * a type to LeaveOfficeModel. Success and failure both close the dialog. Success closes it after
 * the data is set.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.LeaveOfficeBean;
import com.sylelix.mvp.model.LeaveOfficeModel;
import com.sylelix.mvp.view.LeaveOfficeView;

import java.util.List;

public class LeaveOfficePresenter implements LeaveOfficeModel.OnLeaveListener {

	private LeaveOfficeModel model;
	private LeaveOfficeView leaveOfficeView;
	private Context context;

	public LeaveOfficePresenter(LeaveOfficeView leaveOfficeView, Context context) {
		this.leaveOfficeView = leaveOfficeView;
		model = new LeaveOfficeModel(context);
		this.context = context;
	}

	public void getLeaveData(String type) {
		leaveOfficeView.showLoaddingDialog();
		// Both inputs are read from the view at request time, so its current text is what gets
		// sent.
		model.getLeaveOfficeData(leaveOfficeView.getInputInfo1(),
				leaveOfficeView.getInputInfo2(), type, this);
	}

	@Override
	public void onSuccess(List<LeaveOfficeBean> data) {
		leaveOfficeView.setRequestData(data);
		leaveOfficeView.dismissLoaddingDialog();
	}

	@Override
	public void onFailure(String data2) {
		leaveOfficeView.dismissLoaddingDialog();
		leaveOfficeView.showToasts(data2);

	}

}
