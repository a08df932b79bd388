/*
 * Loads the first page of the user's team. toUploadData sends the saved login and project with an
 * empty filter, page 1 of size 20, and an MD5 key derived from the login name. It then reports the
 * parsed MyTeam2Bean list through OnSaveListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.MyTeam2Bean;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeamModel {

    private Context context;

    public MyTeamModel(Context context){
        this.context = context;
    }

    public void toUploadData( final OnSaveListener listener){

        Map<String, String> params = new HashMap<>();

        String userNameStr = SharedPreferencesUtil.getString(context, "userName","");
        String ProjectID = SharedPreferencesUtil.getString(context, "ProjectID", "");

        params.put("LoginID", userNameStr);
        params.put("ProjectID", ProjectID);
        params.put("Where", "");
        // Key is MD5Util.MD5 of the very string sent as LoginID, read once into userNameStr, so
        // the two always match.
        params.put("Key", MD5Util.MD5(userNameStr));
        // Paging is fixed: only the first 20 members are requested, and the caller has no
        // parameter to ask for another page.
        params.put("PagesIndex", "1");
        params.put("PageSize", "20");

        String url = "http://app.vendor.example/Client/App/GetMyTeam";

        Http.http.addRequest(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {


                FlowUtil.GetFlow(url);
                    if (response.isOk()) {

                        List<MyTeam2Bean> myTeamList = response.get(new TypeToken<List<MyTeam2Bean>>() {
                        });
                        // On success the same list goes to setRequestData first and then to
                        // onSaveSuccess. A response that is not ok ignores response.message and
                        // reports a fixed message instead.
                        listener.setRequestData(myTeamList);
                        listener.onSaveSuccess(myTeamList);
                    } else {
                        listener.onSaveFailure("网络不给力");
                    }

            }

        }));

    }
    public interface OnSaveListener{
        void onSaveSuccess(List<MyTeam2Bean> myTeamList);
        void setRequestData(List<MyTeam2Bean> myTeamList);
        void onSaveFailure(String error);
    }
}
