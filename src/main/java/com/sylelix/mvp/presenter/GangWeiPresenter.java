/*
 * Loads post (GangWei) entries for a date. getReqauestData opens the loading dialog before
 * GangWeiModel runs. Success hands the list to the view and does not close the dialog here.
 * Failure closes it and shows the model's message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.GangWeiList;
import com.sylelix.mvp.model.GangWeiModel;
import com.sylelix.mvp.view.GangWeiView;

import java.util.List;

public class GangWeiPresenter implements GangWeiModel.OnSearchListener2 {

	private GangWeiModel model;
	private GangWeiView view;
	private Context context;

	public GangWeiPresenter(GangWeiView view, Context context) {
		this.view = view;
		model = new GangWeiModel(context);
		this.context = context;
	}

	@Override
	public void onSuccess(List<GangWeiList> data) {
		view.setRequestData(data);
	}

	public void getReqauestData(String date) {
		view.showLoaddingDialog();
		model.getWorkTimeData(date, this);
	}

	@Override
	public void onFailure(String data2) {
		view.dismissLoaddingDialog();
		view.showToasts(data2);
	}

}
