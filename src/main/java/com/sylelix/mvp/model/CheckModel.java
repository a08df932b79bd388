/*
 * Loads CheckList entries from AttendanceReviewedList and posts CheckAllSubmit data to
 * SaveAttendanceReviewed, with a separate listener interface for each. getRequestData sends the
 * stored user ID and promoter type together with a project and Where filter from the caller.
 * toUploadData posts the submission as JSON and passes the server's message on. The request half
 * is identical to AskForLeaveItemModel.getRequestData.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.CheckAllSubmit;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckModel {

    /**
     * Built once per instance by appending "-01" to the month string from DateUtil.getLastMonth().
     */
    String lastMothDate = DateUtil.getLastMonth() + "-01";

    public Context context;


    public CheckModel(Context context) {
        this.context = context;
    }

    public void getRequestData(String where, String ProjectID, final OnCheckDataListener listener) {

        Map<String, String> params = new HashMap<>();
        // UserID is filled from the userName preference, the same key that other models send as
        // LoginID.
        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", ProjectID);
        params.put("PromoterTypeID", SharedPreferencesUtil.getString(context, "PromoterTypeID", ""));
        // The caller's Where string goes to the server unchanged. ProjectID likewise comes from
        // the caller rather than from preferences.
        params.put("Where", where);

        Http.http.addRequest(params, "http://app.example/Shop/App/AttendanceReviewedList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Shop/App/AttendanceReviewedList");
                if (response.isOk()) {
                    List<CheckList> returnData = response.get(new TypeToken<List<CheckList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));

    }

    public void toUploadData(final CheckAllSubmit requestData, final OnSaveListener listener) {

        Http.http.addJsonRequest(requestData,"http://app.example/Shop/App/SaveAttendanceReviewed", context.getClass().getName(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Here the flow call runs before parsing, so unlike
                        // AskForLeaveItemModel.toUploadData it happens even when the reply lacks
                        // success or message.
                        FlowUtil.GetFlow("http://app.example/Shop/App/SaveAttendanceReviewed");
                        try {
                            // The success field is read as a string and compared with 1 by
                            // CheckUtil.checkEquels. Both branches forward the server's message.
                            if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                                listener.onSaveSuccess(response.getString("message"));
                            } else {
                                listener.onSaveFailure(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error gives the listener a fixed message, not the exception
                            // text.
                            listener.onSaveFailure("数据解析失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onSaveFailure("网络连接超时");
                    }
                });
    }


    public interface OnCheckDataListener {
        void onSuccess(List<CheckList> CheckList);

        void onFailure(String msg);

    }

    public interface OnSaveListener {
        void onSaveSuccess(String msg);

        void onSaveFailure(String msg);
    }
}
