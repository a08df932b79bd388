/*
 * Sends a GET to the GetShopIsCheckAxes endpoint with the current project, shop, login and
 * promoter, all read from shared preferences. The server returns a list of AddressChangeList
 * entries. getDistanceData sends the request, and the response callback either parses the list or
 * forwards the server message to OnDateListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.AddressChangeList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressChangeModel {


    private Context context;

    public AddressChangeModel(Context context) {
        this.context = context;
    }

    public void getDistanceData(final OnDateListener listener) {

        // The try covers only building and submitting the request. If that throws, the error is
        // sent to MobclickAgent and a toast is shown, and the listener is not called from this
        // branch.
        try {

            Map<String, String> params = new HashMap<>();

            params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
            params.put("ShopID", SharedPreferencesUtil.getString(context, "ShopID", ""));
            params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
            params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
            Http.http.addRequestGet(params, "http://app.example/Shop/App/GetShopIsCheckAxes", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
                @Override
                public void onSuccessResponse(JsonResult response) {
                    String url = "http://app.example/Shop/App/GetShopIsCheckAxes";
                    FlowUtil.GetFlow(url);
                    if (response.isOk()) {
                        // The TypeToken carries the List<AddressChangeList> element type so that
                        // JsonResult.get can build typed entries.
                        List<AddressChangeList> returnData = response.get(new TypeToken<List<AddressChangeList>>() {
                        });
                        listener.onSuccess(returnData);
                    } else {
                        listener.onFailure(response.message);
                    }
                }
            }));


        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
            Toast.makeText(context, "签到距离校验出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnDateListener {
        void onSuccess(List<AddressChangeList> addressChangeList);

        void onFailure(String msg);

    }

}
