/*
 * Loads the gift-exchange log for the current promoter and project. getRequestData reads both IDs
 * from SharedPreferences and sends empty strings if they are missing. It posts them through
 * Http.http.addRequest. In the reply callback it parses a list of ExchangeRecord for
 * OnExchangeListener.onSuccess or forwards the server message to onFailure.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.ExchangeRecord;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordModel {
    private Context context;


    public RecordModel(Context context) {
        this.context = context;
    }


    public void getRequestData(final OnExchangeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("PromoterID", SharedPreferencesUtil.getString(context, "PromoterID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetGiftReceiptLog", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetGiftReceiptLog");
                // A reply where isOk is false skips parsing, so onFailure gets only the server's
                // message text.
                if (response.isOk()) {
                    List<ExchangeRecord> returnData = response.get(new TypeToken<List<ExchangeRecord>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }
    /**
     * Receives the outcome of getRequestData; each handled reply calls one of the two methods.
     */
    public interface OnExchangeListener {
        void onSuccess(List<ExchangeRecord> data);

        void onFailure(String msg);
    }
}
