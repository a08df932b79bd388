/*
 * Handles point exchange for the current promoter: it lists gifts that can be exchanged, reads the
 * promoter's point balance, and submits the chosen gifts. The IDs it sends come from
 * SharedPreferences. commitRequestData turns the selected ScoreList items into ScoreSubmit records
 * and posts them as JSON. When the save is confirmed, it lowers the Accumulated_Points value in
 * SharedPreferences by the points spent. Each request reports through its own listener interface.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.AllScore;
import com.sylelix.mvp.bean.ScoreList;
import com.sylelix.mvp.bean.ScoreSubmit;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreModel {
    private Context context;


    public ScoreModel(Context context) {
        this.context = context;
    }


    /**
     * Fetches the exchange list filtered by where and parses it into ScoreList objects, the type
     * that commitRequestData takes.
     */
    public void getRequestData(String where, final OnScoreListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("Where", where);
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetPointExchangeList", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {

                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetPointExchangeList");
                if (response.isOk()) {


                    List<ScoreList> returnData = response.get(new TypeToken<List<ScoreList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);

                }
            }
        }));
    }
    public void getAllScore( final OnAllScoreListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetPromoterPoints", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {


                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetPromoterPoints");
                if (response.isOk()) {
                    List<AllScore> data = response.get(new TypeToken<List<AllScore>>() {
                    });
                    // Only the first entry's Accumulated_Points is reported. A null or empty list
                    // is treated as a failure with a fixed network message, not as a zero balance.
                    if (data != null && data.size() > 0) {
                        listener.onSuccess(data.get(0).getAccumulated_Points());
                    } else {
                        listener.onFailure("网络不给力");
                    }
                } else {
                    listener.onFailure(response.message);

                }
            }
        }));
    }

    /**
     * Items with a selection count of 0 are skipped, so if none are selected an empty list is
     * still posted. ProjectID must be a numeric string, because Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    public void commitRequestData(String address, List<ScoreList> datas,final OnCommitListener listener) {
        double seleteScore = 0;
        String projectId = SharedPreferencesUtil.getString(context, "ProjectID", "");
        final List<ScoreSubmit> params = new ArrayList<>();
        for (ScoreList data : datas) {
            if (data.getSeleteCount() != 0) {
                // Points spent add up across the selected items: 2 of a 50-point gift and 1 of a
                // 30-point gift give 2*50 + 1*30 = 130.
                seleteScore += (data.getSeleteCount() * data.getPoint());
                ScoreSubmit item = new ScoreSubmit();
                item.setExChangQty(data.getSeleteCount());
                item.setExpressAddress(address);
                item.setGiftID(data.getGiftID());
                item.setLoginID(SharedPreferencesUtil.getString(context, "userName", ""));
                item.setPromoterID(SharedPreferencesUtil.getString(context, "PromoterID", ""));
                item.setProjectID(Integer.valueOf(projectId));
                params.add(item);
            }
        }
        // A final copy is needed because the anonymous listener can capture only effectively final
        // locals, and seleteScore is reassigned in the loop.
        final double finalSeleteScore = seleteScore;

        Http.http.addJsonRequest(params, "http://app.company.example/Brand/App/SaveExchangeGiftAPP", context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                FlowUtil.GetFlow("http://app.company.example/Brand/App/SaveExchangeGiftAPP");

                try {
                    // Success here means the success field matches 1, and only then is the stored
                    // balance reduced. With 500 stored and 130 spent, Accumulated_Points becomes
                    // the string 370.0, because a double is concatenated. A stored value that is
                    // not a number makes Double.valueOf throw.
                    if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                        String score = SharedPreferencesUtil.getString(context, "Accumulated_Points", "0");
                        double newScore =  Double.valueOf(score) - finalSeleteScore;
                        SharedPreferencesUtil.putString(context, "Accumulated_Points", "" + newScore);
                        listener.onSuccess2(response.getString("message"));
                    } else {
                        listener.onFailure(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析失败");
                }


            }
        }, new Response.ErrorListener() {
            // A transport error gets a fixed network message and leaves the stored balance
            // untouched.
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure("网络不给力");
            }
        });
    }


    public interface OnCommitListener {
        void onSuccess2(String msg);

        void onFailure(String msg);
    }

    public interface OnScoreListener {
        void onSuccess(List<ScoreList> data);

        void onFailure(String msg);
    }
    public interface OnAllScoreListener {
        void onSuccess(String score);

        void onFailure(String msg);
    }
}
