/*
 * Runs a search with the view's two current inputs through SearchModel. getSearchData2 adds a type
 * argument and calls a different model overload. Success passes the list to the view without
 * closing the dialog. Failure closes it and shows a generic error, dropping the model's message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.model.SearchModel;
import com.sylelix.mvp.view.SearchView;

import java.util.List;

public class SearchPresenter implements SearchModel.OnSearchListener {

	private SearchModel model;
	private SearchView searchView;
	private Context context;

	public SearchPresenter(SearchView searchView, Context context) {
		this.searchView = searchView;
		model = new SearchModel(context);
		this.context = context;
	}

	public void getSearchData() {
		searchView.showLoaddingDialog();
		model.getWorkTimeData(searchView.getInputInfo1(),
				searchView.getInputInfo2(), this);
	}
	public void getSearchData2(String type) {
		searchView.showLoaddingDialog();
		model.getWorkTimeData(searchView.getInputInfo1(),
				searchView.getInputInfo2(), type, this);
	}

	@Override
	public void onSuccess(List<Search> data) {
		searchView.setRequestData(data);
	}

	@Override
	public void onFailure(String data2) {
		searchView.dismissLoaddingDialog();
		searchView.showErrorToast();

	}

}
