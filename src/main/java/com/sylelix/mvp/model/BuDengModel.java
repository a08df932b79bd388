/*
 * Posts a BudengList as JSON to the SavePromoterRetroactive endpoint and reports the server's
 * message through OnAddListener. sendRequest does all of it. The response callback checks the
 * success field against 1 and passes message to onSuccess or onFailure, while any Volley error
 * gives a fixed message.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.BudengList;
import com.sylelix.nestle.tool.FlowUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BuDengModel {


    private Context context;

    public BuDengModel(Context context) {
        this.context = context;
    }

    public void sendRequest(final BudengList budengList, final OnAddListener listener) {

        Http.http.addJsonRequest(budengList, "http://app.example/Shop/App/SavePromoterRetroactive",context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String url = "http://app.example/Shop/App/SavePromoterRetroactive";
                // The flow call comes before parsing, so it runs even when the reply is malformed.
                FlowUtil.GetFlow(url);
                try {
                    if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                        listener.onSuccess(response.getString("message"));
                    } else {
                        listener.onFailure(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // optString falls back to the exception text only when message is also absent.
                    // A reply that has message but no success field still shows the server's
                    // message.
                    listener.onFailure(response.optString("message", e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure("网络连接超时");
            }
        });

    }

    public interface OnAddListener {
        void onSuccess(String msg);

        void onFailure(String msg);

    }

}
