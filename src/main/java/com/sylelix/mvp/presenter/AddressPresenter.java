/*
 * Fetches the address list through AddressModel for display. getTestData opens a loading dialog
 * and registers this presenter as the listener. On success the list goes straight to the view,
 * which is left to close the dialog. On failure the dialog is closed here and the message is
 * toasted.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.bean.AddressList;
import com.sylelix.mvp.model.AddressModel;
import com.sylelix.mvp.view.AddressView;

import java.util.List;

public class AddressPresenter implements AddressModel.OnAddressListener {

    private AddressView view;
    private AddressModel model;
    private Context context;

    public AddressPresenter(AddressView view, Context context) {
        this.view = view;
        this.model = new AddressModel(context);
        this.context = context;
    }


    public void getTestData() {
        view.showLoaddingDialog();
        model.getRequestData(this);
    }

    @Override
    public void onSuccess(List<AddressList> data) {
        view.setRequestData(data);
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showToasts(msg);
    }
}
