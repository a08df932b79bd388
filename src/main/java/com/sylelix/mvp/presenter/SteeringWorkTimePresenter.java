/*
 * Queries work times for a promoter within a time range: the keyword comes from the view's edit
 * text and the start and end times from the view. SteeringWorkTimeModel reports back through
 * OnWorkTimeListener, and the result reaches SteeringWorkTimeView.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.WorkTime;
import com.sylelix.mvp.model.SteeringWorkTimeModel;
import com.sylelix.mvp.view.SteeringWorkTimeView;
import com.library.utils.CheckUtil;

import java.util.List;

public class SteeringWorkTimePresenter implements SteeringWorkTimeModel.OnWorkTimeListener {
	private SteeringWorkTimeView workTimeView;
	private SteeringWorkTimeModel model;
	private Context context;

	public SteeringWorkTimePresenter(SteeringWorkTimeView workTimeView,
			Context context) {
		this.workTimeView = workTimeView;
		this.model = new SteeringWorkTimeModel(context);
		this.context = context;
	}

	public void getWorkTimeData() {
		String keyWord = workTimeView.getEditText() .getText().toString() ;
		// A blank keyword stops the request before any dialog is shown, and the user gets a prompt
		// toast instead.
		if (CheckUtil.isNull(keyWord)) {
			workTimeView.showToasts("请填写促销员信息");
		} else {
			workTimeView.showLoaddingDialog();
			model.getWorkTimeData(workTimeView.getStartTime(),
					workTimeView.getOverTime(),keyWord, this);
		}
	}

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
		// Failure closes the dialog and shows the generic error toast, and the message itself is
		// not displayed.
		workTimeView.dismissLoaddingDialog();
		workTimeView.showErrorToast();
	}

}
