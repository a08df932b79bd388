/*
 * Queries promoter info for the given shop ids, users and dates. getPromoterData opens the loading
 * dialog. Success hands the list to the view without closing the dialog here. Failure closes it
 * and shows the message as a toast.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.PromoterInfoList;
import com.sylelix.mvp.model.PromoterInfoModel;
import com.sylelix.mvp.view.PromoterInfoView;

import java.util.List;

public class PromoterInfoPresenter implements PromoterInfoModel.OnDateListener {

	private PromoterInfoModel model;
	private PromoterInfoView view;
	private Context context;

	public PromoterInfoPresenter(PromoterInfoView view, Context context) {
		this.view = view;
		model = new PromoterInfoModel(context);
		this.context = context;
	}

	public void getPromoterData(String shopIds, String users, String dates) {
		view.showLoaddingDialog();
		model.getPromoterData(shopIds, users, dates, this);
	}

	@Override
	public void onSuccess(List<PromoterInfoList> data) {
		view.setRequestData(data);
	}

	@Override
	public void onFailure(String data2) {
		view.dismissLoaddingDialog();
		view.showToasts(data2);
	}

}
