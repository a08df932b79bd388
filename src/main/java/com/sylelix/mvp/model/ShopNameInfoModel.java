/*
 * Fetches shop names that match a search term for a project the caller gives and passes them to
 * OnDateListener as ShopNameList objects. It calls the same endpoint as the four-argument
 * SearchModel.getWorkTimeData. It differs by using addRequestGet, fixing Type at 2 and parsing a
 * different bean type.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.ShopNameList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopNameInfoModel {
    private Context context;


    public ShopNameInfoModel(Context context) {
        this.context = context;
    }


    public void getShopNameData(String where,String ProjectID,final OnDateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        // ProjectID comes from the argument, not from SharedPreferences, so the caller chooses the
        // project.
        params.put("ProjectID", ProjectID);
        params.put("Type", "2");

        params.put("Where", where);

        Http.http.addRequestGet(params, "http://app.company.example/Brand/App/GetInSideShopPrmInfo", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetInSideShopPrmInfo");
                // Both branches log the server message after notifying the listener.
                if (response.isOk()) {
                    List<ShopNameList> returnData = response.get(new TypeToken<List<ShopNameList>>() {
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
     * Same shape as the PromoterInfoModel listener of this name but for ShopNameList; the two are
     * separate nested types.
     */
    public interface OnDateListener {
        void onSuccess(List<ShopNameList> data);

        void onFailure(String msg);

    }
}
