/*
 * Serves three leave-related requests that share one AskForLeaveListener. These are a detail
 * fetch, a post with an opinion, and a confirm post. Every reply arrives in the same onSuccess or
 * onFailure, so the view gets an AskForBean or a message without being told which request produced
 * it.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.mvp.model.SalaryCheckItemModel;
import com.sylelix.mvp.view.SalaryCheckItemView;

public class SalaryCheckFragmentPrsenter implements SalaryCheckItemModel.AskForLeaveListener {

	private SalaryCheckItemModel model;
	private SalaryCheckItemView testView;
	private Context context;

	public SalaryCheckFragmentPrsenter(SalaryCheckItemView testView, Context context) {
		this.testView = testView;
		model = new SalaryCheckItemModel(context);
		this.context = context;
	}

	

	public void getTestData(String LeaveIDString,String LoginID,String url) {
		testView.showLoaddingDialog();
		model.getTrainData(LeaveIDString,LoginID,url, this);
	}

	/**
	 * Works like getTestData but also sends the opinion text, through a different model call.
	 */
	public void getOpinion(String LeaveIDString,String LoginID,String url,String opinion) {

		testView.showLoaddingDialog();
		model.getPostSupervision(LeaveIDString,LoginID,url,opinion, this);

	}

	public void PostSupervisionOk(String LeaveIDString,String LoginID,String url) {

		testView.showLoaddingDialog();
		model.getPostSupervisionOk(LeaveIDString,LoginID,url, this);

	}

	@Override
	public void onSuccess(AskForBean data) {
		testView.dismissLoaddingDialog();
		testView.setRequestData(data);

	}

	@Override
	public void onFailure(String data) {
		testView.dismissLoaddingDialog();
		testView.showErrorToast(data);
	}

}
