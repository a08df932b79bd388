/*
 * Fetches sign-back images for one ID: the request shows the loading dialog and passes this
 * presenter to SignBackImgModel, whose results arrive as a list of SignBackImgBean that is
 * forwarded to SignBackImgView.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.SignBackImgBean;
import com.sylelix.mvp.model.SignBackImgModel;
import com.sylelix.mvp.view.SignBackImgView;

import java.util.List;

public class SignBackImgPresenter implements SignBackImgModel.OnSaveListener {
	private SignBackImgView view;
	private SignBackImgModel model;
	private Context context;

	public SignBackImgPresenter(SignBackImgView view, Context context) {
		this.view = view;
		this.model = new SignBackImgModel(context);
		this.context = context;
	}

	public void saveRequestData(String SignBackId) {
		view.showLoaddingDialog();
		model.toUploadData( this,SignBackId);
	}

	public void onSaveSuccess(List<SignBackImgBean> m) {
		view.setRequestData(m);
	}

	public void onSaveFailure(String m) {
	
	}

	/**
	 * This override and onSaveSuccess both hand the list to the view unchanged.
	 */
	@Override
	public void setRequestData(List<SignBackImgBean> list) {
		view.setRequestData(list);
	}
}
