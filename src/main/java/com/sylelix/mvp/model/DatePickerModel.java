/*
 * Reads and saves a promoter's daily work schedule. getRequestData posts PromoterID and ProjectID
 * from SharedPreferences, together with the shop and date, and hands either a DateList list or the
 * response message to OnDateListener. toUploadData posts the DatePickerSubject list as a JSON body
 * and reports through OnSaveListener. The two calls are independent and share only the Context.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.DatePickerSubject;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerModel {

    private Context context;

    public DatePickerModel(Context context) {
        this.context = context;
    }


    public void getRequestData(String workData, final String shopID, final OnDateListener listener) {

        Map<String, String> params = new HashMap<>();

        params.put("PromoterID", SharedPreferencesUtil.getString(context,"PromoterID",""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        // shopID and workData are passed through as given, with no checking or formatting.
        params.put("ShopID",shopID);
        params.put("WorkDate", workData);
        LogUtil.e("msg==","DatePickerModel");
        //获取排班日期
        String url = "http://app.vendor.example/Client/App/GetWorkScheduleDayList";
        Http.http.addRequest(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {

                FlowUtil.GetFlow(url);

                    // Parsing happens only on the ok branch. A Gson TypeToken is needed because a
                    // plain List class cannot carry the DateList element type at runtime.
                    if (response.isOk()) {
                        List<DateList> dateList = response.get(new TypeToken<List<DateList>>() {
                        });
                        listener.onDateSuccess(dateList);
                    } else {
                        listener.onDateFailure(response.message);
                    }

            }

        }));
    }

    // 提交日历排班数据
    public void toUploadData(List<DatePickerSubject> datePickerSubjects, final OnSaveListener listener) {

        String url = "http://app.vendor.example/Client/App/SaveWorkScheduleDayDetail";

        // The body is the serialized subject list, and Volley delivers either the JSONObject reply
        // or a VolleyError.
        Http.http.addJsonRequest(datePickerSubjects, url, context.getClass().getName(), new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // A success value of 1 reports the message as success, and any other value
                    // reports it as failure. A missing success or message field throws
                    // JSONException, which becomes a fixed parse-failure message.
                    if (CheckUtil.checkEquels(json.getString("success"), 1)) {
                        listener.onSuccess(json.getString("message"));
                    } else {
                        listener.onFailure(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                    // Every Volley error maps to one fixed message, so the caller cannot tell
                    // error kinds apart.
                    listener.onFailure("网络连接超时");

            }
        });
    }

    public interface OnDateListener {
        void onDateSuccess(List<DateList> dateList);
        void onDateFailure(String error);
    }

    public interface OnSaveListener{
        void onSuccess(String msg);
        void onFailure(String error);
    }

}
