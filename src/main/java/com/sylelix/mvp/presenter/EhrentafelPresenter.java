/*
 * Fetches image URL entries through EhrentafelModel and passes them to the view. Unlike most
 * presenters here, it shows no loading dialog. A failure shows the view's generic error toast, and
 * the model's message is dropped.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.GetImageUrl;
import com.sylelix.mvp.model.EhrentafelModel;
import com.sylelix.mvp.view.EhrentafelView;

import java.util.List;

public class EhrentafelPresenter implements EhrentafelModel.OnDateListener {

	private EhrentafelModel model;
	private EhrentafelView view;
	private Context context;

	public EhrentafelPresenter(EhrentafelView view, Context context) {
		this.view = view;
		model = new EhrentafelModel(context);
		this.context = context;
	}

	public void getReqauestData() {
		model.getEhrentafelData(this);
	}

	@Override
	public void onSuccess(List<GetImageUrl> data) {
		view.setRequestData(data);
	}

	@Override
	public void onFailure(String data2) {
		view.showErrorToast();
	}

}
