/*
 * Fetches the project's honours roll as a list of GetImageUrl entries. getEhrentafelData sends the
 * saved login name and ProjectID through Http.http.addRequestGet, then passes either the parsed
 * list or the response message to OnDateListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.GetImageUrl;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EhrentafelModel {
    private Context context;

    public EhrentafelModel(Context context){
        this.context=context;
    }

    public void getEhrentafelData(final OnDateListener listener){

        Map<String, String> params = new HashMap<>();
        // LoginID is read from the preference key userName and defaults to an empty string when
        // nothing is saved.
        params.put("LoginID", SharedPreferencesUtil.getString(context,"userName",""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context,"ProjectID",""));
        String url = "http://app.vendor.example/Client/App/GetProjectHonoursRoll";
        Http.http.addRequestGet(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {

                FlowUtil.GetFlow(url);

                    // FlowUtil.GetFlow runs first for every delivered response. An ok response is
                    // parsed through a TypeToken; otherwise the server's message is forwarded as
                    // the error text.
                    if (response.isOk()) {
                        List<GetImageUrl> imageUrls = response.get(new TypeToken<List<GetImageUrl>>() {});
                        listener.onSuccess(imageUrls);
                    } else {
                        listener.onFailure(response.message);
                    }
                }
            }));
    }

    public interface OnDateListener {
        void onSuccess(List<GetImageUrl> imageUrls);
        void onFailure(String error);
    }
}
