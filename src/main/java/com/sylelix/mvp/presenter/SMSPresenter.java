/*
 * Starts an upload through SMSModel after opening the loading dialog, then forwards each callback
 * to the view and logs the first two. onSaveFailure sends the message with a fixed type of 0 and
 * does not close the dialog.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.sylelix.mvp.model.SMSModel;
import com.sylelix.mvp.view.SMSView;

public class SMSPresenter implements SMSModel.OnSaveListener {

	private SMSView view;
	private SMSModel model;
	private Context context;


	public SMSPresenter(SMSView view, Context context) {
		this.view = view;
		model = new SMSModel(context);
		this.context = context;
	}

	public void saveRequestData() {
		view.showLoaddingDialog();
		model.toUploadData( this);
	}

	@Override
	public void setRequestData(String m) {
		Log.d("SMSPresenter", "什么乱七八糟setRequestData");
		view.setRequestData(m);
	}

	@Override
	public void onSaveSuccess() {
		Log.d("SMSPresenter", "什么乱七八糟onSaveSuccess");
		view.onSaveSuccess();
	}


	@Override
	public void onSaveFailure(String m) {
		view.onFailuer(m,0);
	}

}
