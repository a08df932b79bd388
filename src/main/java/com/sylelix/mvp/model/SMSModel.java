/*
 * Asks the server to send a text message to the mobile number stored under SMSMobile in
 * SharedPreferences. toUploadData posts a JSON request with Type fixed at 2. It then reports
 * through OnSaveListener: onSaveSuccess, setRequestData with the server message, or onSaveFailure
 * for a parse or network error.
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

public class SMSModel {
    private Context context;
    public SMSModel(Context context) {
        this.context = context;
    }
    public void toUploadData( final SMSModel.OnSaveListener listener) {
        Map<String, String> params = new HashMap<>();
        // If no number is stored, an empty string is sent and the call still goes ahead.
        String SMSMobile = SharedPreferencesUtil.getString(context, "SMSMobile", "");
            params.put("KEY", "YOUR_SMS_API_KEY");
            params.put("Type", "2");
            params.put("Mobile", SMSMobile);
        Http.http.addJsonRequest(params, "http://app.company.example/Brand/App/SendMSNByAliyun2", context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/SendMSNByAliyun2");
                try {
                    // The message counts as sent only when CheckUtil.checkEquels matches the
                    // success field to 0. Any other value is a refusal, and its message goes to
                    // setRequestData.
                    if (CheckUtil.checkEquels(response.getString("success"), 0)) {
                        listener.onSaveSuccess();
                    } else {
                        listener.setRequestData(response.getString("message"));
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
        void onSaveSuccess();

        void setRequestData(String message);

        void onSaveFailure(String msg);
    }
}
