/*
 * Sends a value and an integer type through PhotoModel behind a loading dialog. Both callbacks
 * close the dialog before passing the model's string to the view's matching photo success or
 * failure method.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.model.PhotoModel;
import com.sylelix.mvp.view.PhotoView;

public class PhotoPresenter implements PhotoModel.OnAddListener {

	private PhotoModel model;
	private PhotoView view;
	private Context context;

	public PhotoPresenter(PhotoView view, Context context) {
		this.view = view;
		model = new PhotoModel(context);
		this.context = context;
	}

	public void sendRequestD(String date1, int type) {
		view.showLoaddingDialog();
		model.sendRequest(date1, type, this);
	}

	@Override
	public void onSuccess(String data) {
		view.dismissLoaddingDialog();
		view.onSavePhotoSuccess(data);
	}

	@Override
	public void onFailure(String data2) {
		view.dismissLoaddingDialog();
		view.onSavePhotoFailuer(data2);
	}

}
