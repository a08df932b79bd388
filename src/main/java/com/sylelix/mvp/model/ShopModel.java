/*
 * Fetches a promoter's work schedule: the list of shops for a filter, and the day entries for one
 * shop on one date. Both methods read PromoterID and ProjectID from SharedPreferences, send
 * through Http.http.addRequest and parse the reply with a TypeToken. Shop results go to
 * OnShopDataListener and date results to OnDateListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.ShopList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopModel {
    private Context context;

    public ShopModel(Context context) {
        this.context = context;
    }


    public void getRequestData(String where, final OnShopDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        // The key here is lowercase where, unlike the Where key the other models send, and the
        // value is passed exactly as given.
        params.put("where", where);
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetWorkScheduleList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetWorkScheduleList");
                if (response.isOk()) {
                    List<ShopList> returnData = response.get(new TypeToken<List<ShopList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }


    /**
     * Unlike getRequestData, this sends no LoginID. shopID and workDate come from the caller and
     * go into the map unchanged.
     */
    public void getTimeData(String workDate,String shopID, final OnDateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("ShopID", shopID);
        params.put("WorkDate", workDate);
        LogUtil.e("msg==","shopModel");
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetWorkScheduleDayList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetWorkScheduleDayList");
                if (response.isOk()) {
                    List<DateList> returnData = response.get(new TypeToken<List<DateList>>() {
                    });
                    listener.onSuccessDate(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    /**
     * The separate name onSuccessDate lets one class implement both this and OnShopDataListener.
     * Two onSuccess methods taking a List would have the same erasure and could not coexist.
     */
    public interface OnDateListener {
        void onSuccessDate(List<DateList> data);

        void onFailure(String msg);
    }

    /**
     * Receives the shop list from getRequestData or the server's failure message.
     */
    public interface OnShopDataListener {
        void onSuccess(List<ShopList> data);

        void onFailure(String msg);

    }

}
