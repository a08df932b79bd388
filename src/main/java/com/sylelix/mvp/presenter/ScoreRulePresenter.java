/*
 * Loads score rule text through ScoreRuleModel. Both callbacks close the loading dialog first.
 * Success hands the text to the view, and failure shows it as a toast.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.model.ScoreRuleModel;
import com.sylelix.mvp.view.ScoreRuleView;

public class ScoreRulePresenter implements ScoreRuleModel.OnScoreRuleListener {

	private ScoreRuleModel model;
	private ScoreRuleView view;
	private Context context;

	public ScoreRulePresenter(ScoreRuleView view, Context context) {
		this.view = view;
		model = new ScoreRuleModel(context);
		this.context = context;
	}

	public void getRequestData() {
		view.showLoaddingDialog();
		model.getRequestData(this);
	}

	@Override
	public void onSuccess(String data) {
		view.dismissLoaddingDialog();
		view.setRequestData(data);
	}

	@Override
	public void onFailure(String data) {
		view.dismissLoaddingDialog();
		view.showToasts(data);
	}

}
