/*
 * Queries promoter records by sending Type, Where and Where1 along with the saved user and
 * project. It returns either a LeaveOfficeBean list or the server message through OnLeaveListener.
 * The three caller strings go out as text, with no other processing.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.LeaveOfficeBean;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveOfficeModel {

    private Context context;

    public LeaveOfficeModel(Context context){
        this.context=context;
    }

    public void getLeaveOfficeData(String where,String where1,String type,final OnLeaveListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        // Each value is concatenated with "", so a null argument is sent as the text "null" rather
        // than as a null map value.
        params.put("Type",type+"");
        params.put("Where",where+"");
        params.put("Where1",where1+"");
        String url = "http://app.vendor.example/Client/App/GetInSideShopPrmInfo";
        Http.http.addRequest(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {

                FlowUtil.GetFlow(url);

                    // FlowUtil.GetFlow runs before the ok check on every delivered response.
                    // Parsing through a TypeToken keeps LeaveOfficeBean as the element type.
                    if (response.isOk()) {
                        List<LeaveOfficeBean> leaveOfficeBeens = response.get(new TypeToken<List<LeaveOfficeBean>>() {
                        });
                        listener.onSuccess(leaveOfficeBeens);
                    } else {
                        listener.onFailure(response.message);
                    }
            }

        }));
    }

    /**
     * onFailure receives response.message exactly as the response carries it.
     */
    public interface OnLeaveListener{
        void onSuccess(List<LeaveOfficeBean> leaveOfficeList);
        void onFailure(String error);
    }
}
