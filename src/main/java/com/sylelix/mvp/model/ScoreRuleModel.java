/*
 * Loads the points rule text for the current project, taking ProjectID from SharedPreferences, and
 * hands it to OnScoreRuleListener. getRequestData parses the reply as a list of ScoreRule but
 * passes on only the first entry's rule string.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.ScoreRule;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreRuleModel {
    private Context context;


    public ScoreRuleModel(Context context) {
        this.context = context;
    }


    public void getRequestData(final OnScoreRuleListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetAccumulatedPointRule", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {


                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetAccumulatedPointRule");
                if (response.isOk()) {


                    List<ScoreRule> returnData = response.get(new TypeToken<List<ScoreRule>>() {
                    });
                    // A null or empty list is not an error: onSuccess gets an empty string, so
                    // callers must handle a blank rule. onFailure is used only when isOk is false.
                    if (returnData != null && returnData.size() > 0) {
                        listener.onSuccess(returnData.get(0).getAccumulatedPointRule());
                    } else {
                        listener.onSuccess("");
                    }

                } else {
                    listener.onFailure(response.message);

                }
            }
        }));
    }


    /**
     * Receives either the rule text or the server's failure message.
     */
    public interface OnScoreRuleListener {
        void onSuccess(String rule);

        void onFailure(String msg);
    }
}
