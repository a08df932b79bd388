/*
 * Loads the posts of the current project. getWorkTimeData sends the saved user name, the ProjectID
 * and a caller-supplied filter, then delivers either a GangWeiList list or the response message to
 * OnSearchListener2.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.GangWeiList;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GangWeiModel {
    private Context context;
    public GangWeiModel(Context context){
        this.context=context;
    }

    public void getWorkTimeData(String where, final OnSearchListener2 listener) {

        Map<String, String> params = new HashMap<>();
        // UserID comes from the key userName. Both preference values fall back to empty strings
        // when nothing is saved under them.
        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        // Appending "" turns a null where into the text "null" rather than leaving a null map
        // value.
        params.put("Where", where+"");

        String url="http://app.vendor.example/Client/App/GetProjectPost";

        Http.http.addRequest(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {


                FlowUtil.GetFlow(url);
                    // Gson needs the TypeToken to build a List of GangWeiList. A response that is
                    // not ok skips parsing and forwards response.message unchanged.
                    if (response.isOk()) {
                        List<GangWeiList> gangWeiList = response.get(new TypeToken<List<GangWeiList>>() {});
                        listener.onSuccess(gangWeiList);
                    } else {
                        listener.onFailure(response.message);
                    }

            }

        }));
    }

    public interface OnSearchListener2{
        void onSuccess(List<GangWeiList> gangWeiLists);
        void onFailure(String error);
    }
}
