/*
 * Loads the address change list through AddressChangeModel and hands the result to the view.
 * getDistanceData shows a loading dialog before the model call. onSuccess leaves closing that
 * dialog to the view's setRequestData, while onFailure closes it here and shows the message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AddressChangeList;
import com.sylelix.mvp.model.AddressChangeModel;
import com.sylelix.mvp.view.AddressChangeView;

import java.util.List;

public class AddressChangePresenter implements AddressChangeModel.OnDateListener {

    private AddressChangeView view;
    private AddressChangeModel model;
    private Context context;

    public AddressChangePresenter(AddressChangeView view, Context context) {
        this.view = view;
        this.model = new AddressChangeModel(context);
        this.context = context;
    }


    public void getDistanceData() {
        view.showLoaddingDialog();
        model.getDistanceData(this);
    }

    @Override
    public void onSuccess(List<AddressChangeList> data) {
        view.setRequestData(data);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showToasts(msg);
    }
}
