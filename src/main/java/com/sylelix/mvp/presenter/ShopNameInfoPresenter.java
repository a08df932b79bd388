/*
 * Loads shop names for a where string and a project ID: the request shows the loading dialog,
 * ShopNameInfoModel calls back into this presenter, and the result list or the failure message
 * goes to ShopNameInfoView.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.ShopNameList;
import com.sylelix.mvp.model.ShopNameInfoModel;
import com.sylelix.mvp.view.ShopNameInfoView;

import java.util.List;

public class ShopNameInfoPresenter implements ShopNameInfoModel.OnDateListener {
	private ShopNameInfoView view;
	private ShopNameInfoModel model;
	private Context context;

	public ShopNameInfoPresenter(ShopNameInfoView view, Context context) {
		this.view = view;
		this.model = new ShopNameInfoModel(context);
		this.context = context;
	}

	public void getShopNameData(String Where, String ProjectID) {
		view.showLoaddingDialog();
		model.getShopNameData(Where, ProjectID, this);
	}




	@Override
	public void onSuccess(List<ShopNameList> data) {
		view.setRequestData(data);
	}

	/**
	 * The dialog is closed first, then the model's message is shown as it is.
	 */
	@Override
	public void onFailure(String msg) {
		view.dismissLoaddingDialog();
		view.showToasts(msg);
	}
}
