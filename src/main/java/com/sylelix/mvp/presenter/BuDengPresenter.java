/*
 * Submits one BudengList record through BuDengModel and reports the outcome to BuDengView.
 * saveRequestData opens a loading dialog first. On success the view gets a toast and the success
 * message, and only then is the dialog closed. On failure the dialog is closed before the view
 * handles the message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.BudengList;
import com.sylelix.mvp.model.BuDengModel;
import com.sylelix.mvp.view.BuDengView;

public class BuDengPresenter implements BuDengModel.OnAddListener {

    private BuDengView view;
    private BuDengModel model;
    private Context context;

    public BuDengPresenter(BuDengView view, Context context) {
        this.view = view;
        this.model = new BuDengModel(context);
        this.context = context;
    }

    @Override
    public void onSuccess(String msg) {
        view.showToasts(msg);
        view.onSaveSuccess(msg);
        view.dismissLoaddingDialog();
    }

    public void saveRequestData(BudengList data) {
        view.showLoaddingDialog();
        model.sendRequest(data, this);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.onSaveFailuer(msg);
    }
}
