/*
 * Builds a gift receipt address submission from form fields and stored login values, posts it as
 * JSON to the SaveGiftReceiptAddress endpoint, and reports the outcome through OnAddListener. The
 * whole flow runs in sendRequest: it fills an AddressSubmit and hands it to
 * Http.http.addJsonRequest, and later the response or error callback calls one of the listener
 * methods.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.AddressSubmit;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddModel {


    private Context context;

    public AddressAddModel(Context context) {
        this.context = context;
    }

    public void sendRequest(final String name, final String phone, final String addr, final int idAddress, final String cityDetail, final String countryCode,
                            final String jiedao, final String detailAddress, final String youzhengbianma, final OnAddListener listener) {


        final AddressSubmit  addressSubmit = new AddressSubmit();
        addressSubmit.setPromoterID(SharedPreferencesUtil.getString(context, "PromoterID", ""));
        // The five parts are joined with no separator, so "A", "B", "C", "D", "E" give the single
        // address "ABCDE". countryCode and jiedao are also stored on their own below, as Town and
        // County.
        addressSubmit.setAddress(addr + cityDetail + countryCode + jiedao + detailAddress);
        addressSubmit.setLoginID(SharedPreferencesUtil.getString(context, "userName", ""));
        addressSubmit.setCity(idAddress);
        addressSubmit.setCounty(jiedao);
        // Every address saved through this path is submitted with IsDefault set to 1.
        addressSubmit.setIsDefault(1);
        addressSubmit.setMobile(phone);
        addressSubmit.setPostCode(youzhengbianma);
        addressSubmit.setReceiver(name);
        addressSubmit.setTown(countryCode);


       Http.http.addJsonRequest(addressSubmit, "http://app.example/Shop/App/SaveGiftReceiptAddress",context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String url = "http://app.example/Shop/App/SaveGiftReceiptAddress";
                FlowUtil.GetFlow(url);
                try {
                    // A reply without a success field makes getString throw, so the catch branch
                    // reports the exception text instead of a server message.
                    if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whatever its cause, is reported with this one fixed message.
                listener.onFailure("网络连接超时");
            }
        });


    }

    public interface OnAddListener {
        void onSuccess();
        void onFailure(String msg);
    }

}
