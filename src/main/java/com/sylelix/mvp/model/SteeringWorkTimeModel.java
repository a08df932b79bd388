/*
 * Fetches attendance scheduling records for the stored shop, promoter and project within a date
 * range, filtered by a keyword. It hands the parsed WorkTime list or the server message to
 * OnWorkTimeListener. It calls Http.http.addRequest, while WorkTimeModel queries the same endpoint
 * through addRequestGet with an empty filter.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.WorkTime;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SteeringWorkTimeModel {
    private Context context;

    public SteeringWorkTimeModel(Context context) {
        this.context = context;
    }

    public void getWorkTimeData(String startTime, String overTime, String keyWork, final OnWorkTimeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ShopID", SharedPreferencesUtil.getString(context, "ShopID", ""));
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("DateFrom", startTime);
        params.put("DateTo", overTime);
        // String concatenation turns a null keyWork into the text "null" instead of leaving the
        // value null; an empty keyword is sent as "".
        params.put("where", ""+keyWork);
        Http.http.addRequest(params, "http://app.example/Store/App/AttendanceScheduling", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                // Runs for every response that reaches this callback, before the success check
                // decides between onSuccess and onFailure.
                FlowUtil.GetFlow("http://app.example/Store/App/AttendanceScheduling");
                if (response.isOk()) {
                    List<WorkTime> returnData = response.get(new TypeToken<List<WorkTime>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public interface OnWorkTimeListener {
        void onFailure(String msg);

        void onSuccess(List<WorkTime> requestData);
    }
}
