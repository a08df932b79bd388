/*
 * Loads an exam's questions, submits the user's answers and then records the attempt to obtain a
 * score. getRequestData returns the TestSubject list. toUploadData flattens the answers into
 * TestUpload1 rows and, once the server accepts them, calls recordTime itself, so the listener
 * sees onSuccess2 first and later either onGetUserScore or onSaveFailure. recordTime sends the
 * static startTime, which the caller must set before the attempt ends.
 */
package com.sylelix.mvp.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.TestRecord;
import com.sylelix.mvp.bean.TestSubject;
import com.sylelix.mvp.bean.TestUpload1;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSubjectModel {
    private Context context;
    /**
     * Static, so every instance shares one start time; if it is never assigned, recordTime sends
     * null as the start time.
     */
    public static String startTime;

    public TestSubjectModel(Context context) {
        this.context = context;
    }

    public void getRequestData(int topicTestID, final OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("TopicTestID", topicTestID + "");
        Http.http.addRequest(params, "http://app.example/Store/App/GetTopicTestListAPP", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.example/Store/App/GetTopicTestListAPP");
                if (response.isOk()) {
                    List<TestSubject> returnData = response.get(new TypeToken<List<TestSubject>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public void recordTime(int topicTestID, int testState, final OnSaveListener listener) {
        TestRecord params = new TestRecord();
        params.setTopicTestID(topicTestID + "");
        params.setUserCode(SharedPreferencesUtil.getString(context, "userName", ""));
        params.setStartTime(startTime);
        // The end time is the moment recordTime runs, which after an upload is only once the
        // answer submission has been accepted.
        params.setEndTime(DateUtil.parseToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
        params.setTestState(testState + "");
        Http.http.addJsonRequest(params, "http://app.example/Store/App/SaveTopicTestUser", context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // UserScore arrives as a string, is parsed as a double and truncated by the
                    // int cast, so "87.9" is reported as 87. Only JSONException is caught here; a
                    // non-numeric value throws NumberFormatException out of this callback.
                    double userscore = Double.valueOf(response.getString("UserScore"));
                    listener.onGetUserScore("本次考试成绩是" + (int) userscore + "分数");
                } catch (JSONException e) {
                    Log.d("TestSubjectModel", "分数丢了");
                    e.printStackTrace();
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

    public void toUploadData(List<TestSubject> requestData, final OnSaveListener listener, int topicTestID, int testState) {
        List<TestUpload1> params = new ArrayList<>();
        for (TestSubject data : requestData) {
            // Each subject's answer is a comma-separated string and yields one upload row per
            // piece: "12,15" gives two rows, and an empty answer still gives one row with an empty
            // piece. getAnswer must not return null, or split throws.
            String[] answers = data.getAnswer().split(",");
            for (int i = 0; i < answers.length; i++) {
                TestUpload1 item = new TestUpload1();
                // For topic types 5 and 6 each piece is itself a content ID and the fill-in answer
                // is left empty. For other types the row keeps the subject's own content ID and
                // stores the piece as the answer text. For type 5 with "12,15", the two rows carry
                // content IDs 12 and 15.
                if (data.getTopicTestType() == 5 || data.getTopicTestType() == 6) {
                    item.setTestContentID(answers[i] + "");
                    item.setTopicFIblank_Answer("");
                } else {
                    item.setTestContentID(data.getTestContentID() + "");
                    item.setTopicFIblank_Answer(answers[i]);
                }
                item.setTopicTestListID(data.getTopicTestListID() + "");
                item.setUserCode(SharedPreferencesUtil.getString(context, "userName", ""));
                params.add(item);
            }
        }

        Http.http.addJsonRequest(params, "http://app.example/Store/App/SaveExamAnswer", context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                        listener.onSuccess2(response.getString("message"));
                        // The score request starts only from this branch, so it never runs for a
                        // rejected, unparseable or failed upload.
                        recordTime(topicTestID, testState, listener);
                    }else{
                        listener.onSaveFailure(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    public interface OnSaveListener {
        void onGetUserScore(String msg);

        void onSaveFailure(String msg);

        void onSuccess2(String msg);
    }

    public interface OnRequestListener {
        void onFailure(String msg);

        void onSuccess(List<TestSubject> requestData);
    }
}
