/*
 * Uploads a NewSignList through NewSignModel behind a loading dialog. Success shows the message
 * and gives the date to the view. Failure closes the dialog and forwards the message along with
 * the model's type code. A separate callback passes the model's JSON response straight to the
 * view.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.NewSignList;
import com.sylelix.mvp.model.NewSignModel;
import com.sylelix.mvp.view.NewSignView;

import org.json.JSONObject;

public class NewSignPresenter implements NewSignModel.OnSaveListener {

	private NewSignModel model;
	private NewSignView view;
	private Context context;


	public NewSignPresenter(NewSignView view, Context context) {
		this.view = view;
		model = new NewSignModel(context);
		this.context = context;
	}

	public void saveRequestData(NewSignList date) {
		view.showLoaddingDialog();
		model.toUploadData(date, this);
	}

	@Override
	public void onSaveSuccess(String data, String date) {
		view.showToasts(data);
		view.onSaveSuccess(date);
	}

	@Override
	public void onSaveFailure(String data, int type) {
		view.dismissLoaddingDialog();;
		view.onFailuer(data, type);
	}

	@Override
	public void onSqlDataSaveSuccess(JSONObject response) {
        view.onSqlDataSaveSuccess(response);
	}

}
