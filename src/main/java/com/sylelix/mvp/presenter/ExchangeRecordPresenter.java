/*
 * Loads exchange records. getRequestData opens the loading dialog, and RecordModel then calls back
 * with either the record list or a message. The list goes straight to the view without closing the
 * dialog. A message closes the dialog and is shown as a toast.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.ExchangeRecord;
import com.sylelix.mvp.model.RecordModel;
import com.sylelix.mvp.view.RecordView;

import java.util.List;

public class ExchangeRecordPresenter implements RecordModel.OnExchangeListener {

	private RecordModel model;
	private RecordView view;
	private Context context;

	public ExchangeRecordPresenter(RecordView view, Context context) {
		this.view = view;
		model = new RecordModel(context);
		this.context = context;
	}

	public void getRequestData() {
		view.showLoaddingDialog();
		model.getRequestData(this);
	}

	@Override
	public void onSuccess(List<ExchangeRecord> data) {
		view.setRequestData(data);
	}

	@Override
	public void onFailure(String data) {
		view.dismissLoaddingDialog();
		view.showToasts(data);
	}

}
