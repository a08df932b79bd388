/*
 * Uploads a TestDataList as a JSON body for a network test and reports the outcome through
 * OnSaveListener. Unlike the other JSON models here, it treats a success value of 0 as success and
 * passes back both the message and the imgUrl field.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.TestDataList;
import com.sylelix.nestle.tool.FlowUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkTestModel {

    private Context context;

    public NetWorkTestModel(Context context){
        this.context = context;
    }

    /**
     * jsonObject is the request body itself; how it is serialized is left to
     * Http.http.addJsonRequest.
     */
    public void toUploadData(TestDataList jsonObject, final OnSaveListener listener){

        String test_url = "http://app.vendor.example/Client/App/NetworkTest";

        Http.http.addJsonRequest(jsonObject, test_url, context.getClass().getName(), new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {

                FlowUtil.GetFlow(test_url);

                try {
                    // On the success branch both message and imgUrl must be present. A missing
                    // field throws JSONException, which becomes a fixed parse-failure message.
                    if (CheckUtil.checkEquels(json.getString("success"), 0)) {

                        listener.onSaveSuccess(json.getString("message"),json.getString("imgUrl"));
                    } else {
                        listener.onSaveFailure(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSaveFailure("数据解析失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                    // Any VolleyError yields one fixed message, so the listener receives no error
                    // detail.
                    listener.onSaveFailure("网络连接超时，数据提交失败");

            }
        });
    }
    public interface OnSaveListener{

        void onSaveSuccess(String msg,String imgUrl );

        void onSaveFailure(String error);

    }
}
