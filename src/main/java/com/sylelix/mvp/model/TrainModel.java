/*
 * Serves the training screens: getTrainData lists articles and getTestData lists tests for the
 * stored project and promoter type. Each passes a parsed list or the server message to its own
 * listener. uploadTrainData records that the article held in the static articleId was read up to
 * the given end date, and only logs the reply. The userName preference fills both the LoginID and
 * UserCode fields.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.TestList;
import com.sylelix.mvp.bean.TrainTest;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrainModel {
    private Context context;

    /**
     * Static and shared by all instances; callers set it before uploadTrainData, otherwise the
     * default 0 is sent.
     */
    public static int articleId;
    public TrainModel(Context context) {
        this.context = context;
    }

    public void getTrainData(final OnTrainListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("PromoterTypeID", SharedPreferencesUtil.getString(context, "PromoterTypeID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        Http.http.addRequest(params, "http://app.example/Store/App/TrainArticleListAPP", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Store/App/TrainArticleListAPP");
                if (response.isOk()) {
                    // The anonymous TypeToken subclass preserves the List<TrainTest> element type
                    // so Gson builds TrainTest objects rather than generic maps.
                    List<TrainTest> returnData = response.get(new TypeToken<List<TrainTest>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public void getTestData(int testType, String where, final OnTestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("TestType", testType + "");
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("UserCode", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("PromoterTypeID", SharedPreferencesUtil.getString(context, "PromoterTypeID", ""));
        // where is stored as given; unlike the keyword in SteeringWorkTimeModel it is not
        // concatenated, so a null stays null in the map.
        params.put("where", where);
        Http.http.addRequest(params, "http://app.example/Store/App/GetTopicListAPP", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                // GetFlow is called before the isOk check, for accepted and rejected replies
                // alike.
                FlowUtil.GetFlow("http://app.example/Store/App/GetTopicListAPP");
                if (response.isOk()) {
                    List<TestList> returnData = response.get(new TypeToken<List<TestList>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public void uploadTrainData(String data) {
        // The map is typed with Object values for the JSON request, though every value put here is
        // a string; articleId 42 becomes "42".
        Map<String, Object> params = new HashMap<>();
        params.put("ArticleID", articleId+"");
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("EndDate", data);
        // There is no listener parameter, so neither success nor failure reaches the caller; both
        // outcomes are only written to the log.
        Http.http.addJsonRequest(params, "http://app.example/Store/App/SaveArticleReadedRecordAPP", context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.e("msg",response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("msg",error.toString());
            }
        });
    }

    public interface OnTestListener {
        void onFailure(String msg);

        void onSuccess(List<TestList> requestData);
    }

    public interface OnTrainListener {
        void onFailure(String msg);

        void onSuccess(List<TrainTest> requestData);
    }
}
