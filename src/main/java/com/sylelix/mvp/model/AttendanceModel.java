/*
 * Fetches a page of the promoter's attendance records as List<AttendanceList>, either with no date
 * filter or limited to a date range. Both methods build the same GET parameters: the stored login
 * and promoter IDs, the caller's project, type and page index, and a fixed page size of ten.
 * getAttendanceDataTime adds DateFrom and DateTo. Each reply goes to OnDateListener as a parsed
 * list or as the server's message.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.AttendanceList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceModel {


    private Context context;

    public AttendanceModel(Context context) {
        this.context = context;
    }

    public void getAttendanceData(int type, String ProjectID, int PagesIndex, final OnDateListener listener) {

        Map<String, String> params = new HashMap<>();

        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", ProjectID);
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        // Numbers become strings by concatenation, so type 3 is sent as "3".
        params.put("type", type + "");

        // Page size is fixed at "10". The caller moves through the results by changing PagesIndex.
        params.put("PageSize", "10");
        params.put("PagesIndex", PagesIndex + "");

        Http.http.addRequestGet(params, "http://app.example/Shop/App/GetPromoterAttentance", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Shop/App/GetPromoterAttentance");
                if (response.isOk()) {
                    List<AttendanceList> returnData = response.get(new TypeToken<List<AttendanceList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public void getAttendanceDataTime(int type, String ProjectID, String start_time, String end_time, int PagesIndex, final OnDateListener listener) {
        Map<String, String> params = new HashMap<>();

        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", ProjectID);
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("type", type + "");


        params.put("PageSize", "10");
        params.put("PagesIndex", PagesIndex + "");
        // Concatenating with "" means a null start or end time is sent as the text "null" rather
        // than left out.
        params.put("DateFrom", start_time + "");
        params.put("DateTo", end_time + "");

        // Same endpoint and response handling as getAttendanceData; only the two date parameters
        // differ.
        Http.http.addRequestGet(params, "http://app.example/Shop/App/GetPromoterAttentance", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Shop/App/GetPromoterAttentance");
                if (response.isOk()) {
                    List<AttendanceList> returnData = response.get(new TypeToken<List<AttendanceList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    /**
     * Shared by both methods. AttendanceModel2 declares its own interface with the same shape, so
     * the two are not interchangeable.
     */
    public interface OnDateListener {
        void onSuccess(List<AttendanceList> attendanceList);

        void onFailure(String msg);

    }

}
