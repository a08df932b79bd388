/*
 * Fetches the current promoter's receive addresses for the stored shop and delivers them to
 * OnAddressListener as a List<AddressList>. getRequestData reads PromoterID and ShopID from shared
 * preferences and submits them with Http.http.addRequest. The response callback either parses the
 * list when isOk() holds or passes the server's message to onFailure.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.AddressList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressModel {

    private Context context;

    public AddressModel(Context context) {
        this.context = context;
    }

    public void getRequestData(final OnAddressListener listener) {


        Map<String, String> params = new HashMap<>();

        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("ShopID", SharedPreferencesUtil.getString(context, "ShopID", ""));

        // This call uses addRequest rather than addRequestGet, and only a RequestResponse success
        // handler is supplied. The only listener calls are in onSuccessResponse below.
        Http.http.addRequest(params, "http://app.example/Shop/App/GetPromoterReceiveAddressList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                String mUrl = "http://app.example/Shop/App/GetPromoterReceiveAddressList";
                FlowUtil.GetFlow(mUrl);
                if (response.isOk()) {
                    List<AddressList> returnData = response.get(new TypeToken<List<AddressList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));

    }

    public interface OnAddressListener {
        void onSuccess(List<AddressList> addressLists);

        void onFailure(String msg);
    }

}
