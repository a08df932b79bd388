/*
 * Uploads a TestDataList through NetWorkTestModel behind a loading dialog. On success it shows the
 * returned message, then passes that message and the accompanying date to the view. On failure it
 * closes the dialog first, then reports the message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.TestDataList;
import com.sylelix.mvp.model.NetWorkTestModel;
import com.sylelix.mvp.view.NetWorkTestView;

public class NetWorkTestPresenter implements NetWorkTestModel.OnSaveListener {

	private NetWorkTestModel model;
	private NetWorkTestView view;
	private Context context;


	public NetWorkTestPresenter(NetWorkTestView view, Context context) {
		this.view = view;
		model = new NetWorkTestModel(context);
		this.context = context;
	}

	public void saveRequestData(TestDataList date) {
		view.showLoaddingDialog();
		model.toUploadData(date, this);
	}

	@Override
	public void onSaveSuccess(String data, String date) {
		view.showToasts(data);
		view.onSaveSuccess(data, date);
	}

	@Override
	public void onSaveFailure(String data) {
		view.dismissLoaddingDialog();;
		view.onFailuer(data);
	}

}
