/*
 * Connects an address-entry view to AddressAddModel. sendRequest shows a loading dialog and passes
 * every field to the model with this presenter as the listener. The model then calls back
 * onSuccess, which closes the dialog, shows a saved toast and tells the view, or onFailure, which
 * closes the dialog and shows the model's message.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;

import com.sylelix.mvp.model.AddressAddModel;
import com.sylelix.mvp.view.AddressAddView;

public class AddressAddPresenter implements AddressAddModel.OnAddListener {

    private AddressAddView view;
    private AddressAddModel model;
    private Context context;

    public AddressAddPresenter(AddressAddView view, Context context) {
        this.view = view;
        this.model = new AddressAddModel(context);
        this.context = context;
    }

    public void sendRequest(String name, String phone, String province, int provinceCode, String city, String county, String regionname, String address,String postCode) {
        view.showLoaddingDialog();
        // The argument order must match the model's signature exactly, since several adjacent
        // parameters are plain Strings that the compiler cannot tell apart.
        model.sendRequest(name,phone,province,provinceCode,city,county,regionname,address,postCode ,this);
    }

    @Override
    public void onSuccess() {
        view.dismissLoaddingDialog();
        view.showToasts("保存成功");
        view.onSaveSuccess();
    }

    @Override
    public void onFailure(String msg) {
        view.dismissLoaddingDialog();
        view.showToasts(msg);
    }
}
