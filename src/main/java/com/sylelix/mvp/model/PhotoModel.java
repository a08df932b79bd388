/*
 * Uploads a sign-in picture. sendRequest posts the saved login name, the encoded photo and a
 * numeric type as a JSON body, then reports success or failure text through OnAddListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoModel {

    private Context context;
    public PhotoModel(Context context){
        this.context=context;
    }

    public void sendRequest(String encoded,int type, final OnAddListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        // encoded goes out unchanged as PhotoLocation. type is sent as its decimal text, so 2
        // becomes "2".
        params.put("PhotoLocation", encoded);
        params.put("Type",type+"");

        String url="http://app.vendor.example/Client/App/SaveSignPicture";

        Http.http.addJsonRequest(params, url, context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {

                    // FlowUtil.GetFlow sits inside the try, so it runs before the success check
                    // for each reply that reaches this listener.
                    FlowUtil.GetFlow(url);

                    // A success value of 1 forwards the message to onSuccess, and any other value
                    // forwards it to onFailure. A missing field gives a fixed parse-failure
                    // message, and every Volley error gives another fixed message.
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

                    listener.onFailure("网络连接超时");

            }
        });
    }

    public interface OnAddListener{

        void onSuccess(String msg);
        void onFailure(String error );

    }
}
