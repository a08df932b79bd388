/*
 * Requests team data through MyTeamModel. Both setRequestData and onSaveSuccess forward the list
 * to the view, and neither one closes the loading dialog opened by saveRequestData. Only
 * onSaveFailure closes it and then shows the message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.MyTeam2Bean;
import com.sylelix.mvp.model.MyTeamModel;
import com.sylelix.mvp.view.MyTeamView;

import java.util.List;

public class MyTeamPresenter implements MyTeamModel.OnSaveListener {

	private MyTeamModel model;
	private MyTeamView view;
	private Context context;

	public MyTeamPresenter(MyTeamView view, Context context) {
		this.view = view;
		model = new MyTeamModel(context);
		this.context = context;
	}

	public void saveRequestData() {
		view.showLoaddingDialog();
		model.toUploadData(this);
	}

	@Override
	public void setRequestData(List<MyTeam2Bean> m) {
		view.setRequestData(m);
	}

	@Override
	public void onSaveSuccess(List<MyTeam2Bean> m) {
		view.setRequestData(m);
	}

	@Override
	public void onSaveFailure(String m) {
		view.dismissLoaddingDialog();
		view.showToasts(m);
	}
}
