/*
 * Posts leave-request actions to an endpoint the caller chooses and returns the parsed reply. Each
 * of the three methods builds its own parameter map and sends it to the given Url through
 * Http.http.addRequest. In the callback each parses a single AskForBean for
 * AskForLeaveListener.onSuccess or passes the server message to onFailure. Only the keys differ:
 * getTrainData sends LeaveIDs, the other two send LeaveID, and getPostSupervision also sends the
 * opinion as Remark.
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

public class SalaryCheckItemModel {
    public static int articleId;
    private Context context;


    public SalaryCheckItemModel(Context context) {
        this.context = context;
    }

    /**
     * Url must be final because the anonymous callback reads it to pass to FlowUtil.GetFlow.
     */
    public void getTrainData(final String LeaveIDString, String LoginID,final String Url, final SalaryCheckItemModel.AskForLeaveListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("LeaveIDs", LeaveIDString);
        params.put("LoginID", LoginID);

        Http.http.addRequest(params, Url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow(Url);
                if (response.isOk()) {
                    // The reply is parsed by class into one object, not into a list.
                    AskForBean returnData = response.get(AskForBean.class);
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }
    /**
     * Same flow as getTrainData, but keyed by a single LeaveID and carrying the caller's opinion
     * under Remark. A null opinion is stored as a null map value.
     */
    public void getPostSupervision(final String LeaveIDString, String LoginID,final String Url, String opinion,final SalaryCheckItemModel.AskForLeaveListener listener) {
        Map<String, String> params = new HashMap<>();

        params.put("LeaveID", LeaveIDString);
        params.put("LoginID", LoginID);
        params.put("Remark", opinion);

        Log.d("AskForLeaveModel",Url+"==="+LeaveIDString+"=="+LoginID+"=="+opinion);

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
    /**
     * Same as getPostSupervision except that no Remark is sent, so the server gets only LeaveID
     * and LoginID.
     */
    public void getPostSupervisionOk(final String LeaveIDString, String LoginID,final String Url,final SalaryCheckItemModel.AskForLeaveListener listener) {
        Map<String, String> params = new HashMap<>();

        params.put("LeaveID", LeaveIDString);
        params.put("LoginID", LoginID);

        Log.d("AskForLeaveModel",Url+"==="+LeaveIDString+"==");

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

    /**
     * All three methods share this listener, so the callback alone does not show which action
     * produced the reply.
     */
    public interface AskForLeaveListener {
        void onSuccess(AskForBean data);

        void onFailure(String msg);

    }
}
