/*
 * Drives a shop screen: each request shows the loading dialog and passes this presenter to
 * ShopModel as the callback, which returns either shop lists or date lists that are forwarded to
 * ShopView.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.ShopList;
import com.sylelix.mvp.model.ShopModel;
import com.sylelix.mvp.view.ShopView;

import java.util.List;

public class ShopListPresenter implements ShopModel.OnShopDataListener ,ShopModel.OnDateListener{
	private ShopView view;
	private ShopModel model;
	private Context context;

	public ShopListPresenter(ShopView view, Context context) {
		this.view = view;
		this.model = new ShopModel(context);
		this.context = context;
	}

	public void getReqauestData(String Where) {
		view.showLoaddingDialog();
		model.getRequestData(Where,this);
	}

	public void onSuccess(List<ShopList> data) {
		view.setRequestData(data);
	}

	/**
	 * Both requests share this failure path. Only this path dismisses the dialog here, and the
	 * message is dropped in favour of a generic error toast.
	 */
	public void onFailure(String msg) {
		view.dismissLoaddingDialog();
		view.showErrorToast();
	}

	public void getTimeData(String Date,String shopID) {
		view.showLoaddingDialog();
		model.getTimeData(Date,shopID,this);
	}

	@Override
	public void onSuccessDate(List<DateList> data) {
		view.setTimeData(data);
	}

}
