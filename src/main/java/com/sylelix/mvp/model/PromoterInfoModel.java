/*
 * Fetches the promoters for one shop and passes them to a listener the caller supplies.
 * getPromoterData builds GET parameters from its arguments plus the login name and promoter type
 * stored in SharedPreferences. It sends them through the shared Http client. In the reply callback
 * it either parses the payload into PromoterInfoList objects for OnDateListener.onSuccess or
 * passes the server message to onFailure.
 */
package com.sylelix.mvp.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.PromoterInfoList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoterInfoModel {
    /**
     * Used to read SharedPreferences and to send the caller's class name with each request.
     */
    private Context context;


    public PromoterInfoModel(Context context) {
        this.context = context;
    }


    public void getPromoterData(String where,String ProjectID,String shopID,final OnDateListener listener) {
        Map<String, String> params = new HashMap<>();

        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", ProjectID);
        params.put("Where", where);
        //推广员类型
        params.put("PromoterTypeID", SharedPreferencesUtil.getString(context, "PromoterTypeID",  ""));
        params.put("ShopID", shopID);
        Log.d("PromoterInfoModel==",SharedPreferencesUtil.getString(context, "userName", ""));
           Log.d("PromoterInfoModel==",ProjectID);
           Log.d("PromoterInfoModel==",where);
           Log.d("PromoterInfoModel==",SharedPreferencesUtil.getString(context, "PromoterTypeID",  ""));
        Log.d("PromoterInfoModel==",shopID);

        Http.http.addRequestGet(params, "http://app.company.example/Brand/App/GetPromoterName", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetPromoterName");
                // isOk picks the branch, and only the success branch parses the payload. A
                // TypeToken is used because a generic List cannot be named with a class literal.
                if (response.isOk()) {
                    List<PromoterInfoList> returnData = response.get(new TypeToken<List<PromoterInfoList>>() {
                    });
                    listener.onSuccess(returnData);
                    LogUtil.e("请求成功====",""+response.message);
                } else {
                    listener.onFailure(response.message);
                    LogUtil.e("请求失败====",""+response.message);
                }
            }
        }));
    }

    /**
     * Callback pair for getPromoterData; each reply that reaches onSuccessResponse calls exactly
     * one of the two.
     */
    public interface OnDateListener {
        void onSuccess(List<PromoterInfoList> data);

        void onFailure(String msg);

    }
}
