/*
 * Submits a promoter sign-in as JSON, stores the returned IsSign flag in SharedPreferences and
 * reports through OnSaveListener. Here a success value of 2 means the sign-in was saved, while 1
 * and 0 are failures passed on with that code.
 */
package com.sylelix.mvp.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.NewSignList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSignModel {

    private Context context;

    public NewSignModel(Context context){
        this.context=context;
    }
    public void toUploadData(NewSignList jsonObject, final OnSaveListener listener){
        String Url = "http://app.vendor.example/Client/App/SavePromoterSign";

        Http.http.addJsonRequest(jsonObject, Url, context.getClass().getName(), new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {


                FlowUtil.GetFlow(Url);
                try {
                    // On 2, the IsSign value is saved under the key IsSignString, with empty text
                    // stored as "0". Then onSqlDataSaveSuccess runs, followed by onSaveSuccess
                    // with message and TimeString. A missing TimeString throws only after the
                    // preference write and onSqlDataSaveSuccess, so the listener then also gets
                    // onSaveFailure.
                    if (CheckUtil.checkEquels(json.getString("success"),2)) {
                        String IsSignString = json.getString("IsSign");
                        if (IsSignString.equals("")||IsSignString==null){
                            IsSignString="0";
                        }

                        SharedPreferencesUtil.putString(context,"IsSignString",IsSignString);
                        Log.e("NewSignModel","1点击签到执行IsSign:"+IsSignString);
                        listener.onSqlDataSaveSuccess(json);
                        listener.onSaveSuccess(json.getString("message"),json.getString("TimeString"));
                        LogUtil.e("msg",Url);
                    } else if (CheckUtil.checkEquels(json.getString("success"),1)) {
                        listener.onSaveFailure(json.getString("message"),1);
                    }else if (CheckUtil.checkEquels(json.getString("success"),0)) {
                        listener.onSaveFailure(json.getString("message"),0);
                    }
                } catch (JSONException e) {
                    Log.d("NewSignModel","e:"+e);
                    e.printStackTrace();
                    // Parse failures and every Volley error report previous_page 0.
                    listener.onSaveFailure("数据解析失败",0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                    listener.onSaveFailure("网络连接超时",0);

            }
        });
    }
    public interface OnSaveListener{

        void onSqlDataSaveSuccess(JSONObject jsonObject);
        void onSaveSuccess(String msg,String returntime);

        /**
         * previous_page carries the server's failure code, 1 or 0, or 0 for locally detected
         * errors.
         */
        void onSaveFailure(String error,int previous_page);
    }
}
