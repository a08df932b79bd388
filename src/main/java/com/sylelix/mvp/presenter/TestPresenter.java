/*
 * Loads test lists for a category and date: the view's loading dialog is shown, TrainModel is
 * called with this presenter as its OnTestListener, and either the TestList items or a generic
 * error toast reach TestView.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.TestList;
import com.sylelix.mvp.model.TrainModel;
import com.sylelix.mvp.view.TestView;

import java.util.List;

public class TestPresenter implements TrainModel.OnTestListener {
	private TestView testView;
	private TrainModel model;
	private Context context;

	public TestPresenter(TestView testView, Context context) {
		this.testView = testView;
		this.model = new TrainModel(context);
		this.context = context;
	}

	public void getTestData(int categoryID, String date) {
		testView.showLoaddingDialog();
		model.getTestData(categoryID, date,this);
	}

	@Override
	public void onSuccess(List<TestList> data) {
		testView.setRequestData(data); 
	}

	@Override
	public void onFailure(String msg) {
		testView.dismissLoaddingDialog();
		testView.showErrorToast();
	}


}
