/*
 * Queries work times between the start and end times read from WorkTimeView: the request shows the
 * loading dialog, WorkTimeModel calls back through OnWorkTimeListener, and the resulting list goes
 * to the view's setRequestData.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.WorkTime;
import com.sylelix.mvp.model.WorkTimeModel;
import com.sylelix.mvp.view.WorkTimeView;

import java.util.List;

public class WorkTimePresenter implements WorkTimeModel.OnWorkTimeListener {
	private WorkTimeView workTimeView;
	private WorkTimeModel model;
	private Context context;

	public WorkTimePresenter(WorkTimeView workTimeView, Context context) {
		this.workTimeView = workTimeView;
		this.model = new WorkTimeModel(context);
		this.context = context;
	}

	public void getWorkTimeData() {
		workTimeView.showLoaddingDialog();
		model.getWorkTimeData(workTimeView.getStartTime(),
				workTimeView.getOverTime(), this);
	}

	/**
	 * These methods only forward to the view and touch no model state.
	 */
	public void showTimeStart() {
		workTimeView.showTimeStart();
	}

	public void showTimeOver() {
		workTimeView.showTimeOver();
	}

	@Override
	public void onSuccess(List<WorkTime> data) {
		workTimeView.setRequestData(data);
	}

	@Override
	public void onFailure(String msg) {
		// Only the failure path dismisses the dialog here, and the message is dropped.
		workTimeView.dismissLoaddingDialog();
		workTimeView.showErrorToast();
	}

}
