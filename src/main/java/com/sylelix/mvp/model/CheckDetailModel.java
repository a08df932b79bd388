/*
 * Fetches CheckDetailList entries from AttendanceReviewedDetailsList for one shop, promoter and
 * project over a date range. getTimeData takes every value from its arguments and reads nothing
 * from shared preferences. The response callback passes either the parsed list or the server
 * message to OnDateListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.CheckDetailList;
import com.sylelix.nestle.tool.FlowUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDetailModel {


    private Context context;

    public CheckDetailModel(Context context) {
        this.context = context;
    }

    public void getTimeData(int shopID, int promoterID, String projectID, String startTime, String overTime, final OnDateListener listener) {

        Map<String, String> params = new HashMap<>();

        // The integer IDs are sent as text, so promoterID 57 and shopID 12 become "57" and "12".
        // The date strings go as given, in whatever format the caller supplies.
        params.put("PromoterID", promoterID + "");
        params.put("ProjectID", projectID);
        params.put("DateFrom", startTime);
        params.put("DateTo", overTime);
        params.put("ShopID", shopID + "");

        // Uses addRequestGet, and the endpoint passed to FlowUtil.GetFlow in the callback is the
        // same as this one.
        Http.http.addRequestGet(params, "http://app.example/Shop/App/AttendanceReviewedDetailsList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Shop/App/AttendanceReviewedDetailsList");
                if (response.isOk()) {
                    List<CheckDetailList> returnData = response.get(new TypeToken<List<CheckDetailList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public interface OnDateListener {
        void onSuccess(List<CheckDetailList> CheckDetailList);

        void onFailure(String msg);

    }

}
