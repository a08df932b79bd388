/*
 * Sends leave IDs and a login ID to an endpoint URL chosen by the caller and returns one
 * AskForBean through AskForLeaveListener. getTrainData sends just those two values.
 * getPostSupervision adds an opinion as Remark and logs the request first. Both parse the reply as
 * a single object, not a list.
 */
package com.sylelix.mvp.model;

import android.content.Context;
import android.util.Log;

import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.nestle.tool.FlowUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.Map;

public class AskForLeaveModel {


    /**
     * Static, so one value is shared by every instance and outlives any single model.
     */
    public static int articleId;
    private Context context;

    public AskForLeaveModel(Context context) {
        this.context = context;
    }

    public void getTrainData(String leaveIDString, String loginID, final String Url, final AskForLeaveListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("LeaveIDs", leaveIDString);
        params.put("LoginID", loginID);

        // Url is final so that the anonymous callback can pass the same endpoint to
        // FlowUtil.GetFlow once the reply arrives.
        Http.http.addRequest(params, Url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {

                FlowUtil.GetFlow(Url);
                if (response.isOk()) {
                    AskForBean returnData = response.get(AskForBean.class);
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }


    public void getPostSupervision(String leaveIDString, String loginID, final String Url, String opinion, final AskForLeaveListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("LeaveIDs", leaveIDString);
        params.put("LoginID", loginID);
        params.put("Remark", opinion);
        // Logs the URL and all three parameters joined by "===" and "==". For example, U, ids,
        // user and fine give "U===ids==user==fine".
        Log.d("AskForLeaveModel", Url + "===" + leaveIDString + "==" + loginID + "==" + opinion);
        Http.http.addRequest(params, Url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow(Url);
                if (response.isOk()) {
                    // Same handling as getTrainData: isOk() decides between returning the parsed
                    // bean and returning the server message.
                    AskForBean returnData = response.get(AskForBean.class);
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public interface AskForLeaveListener {
        void onSuccess(AskForBean askForBeanList);

        void onFailure(String msg);

    }

}
