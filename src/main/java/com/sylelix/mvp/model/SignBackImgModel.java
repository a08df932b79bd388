/*
 * Sends one picture location for the current user's shop and project to the leave-post upload
 * endpoint and reports the outcome through OnSaveListener. toUploadData reads the shop, promoter,
 * project and login identifiers from SharedPreferences, each defaulting to an empty string, and
 * adds the given path as PicLocation.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.SignBackImgBean;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignBackImgModel {
    private Context context;

    public SignBackImgModel(Context context) {
        this.context = context;
    }

    public void toUploadData(final OnSaveListener listener, String path) {
        Map<String, String> params = new HashMap<>();
        String userName = SharedPreferencesUtil.getString(context, "userName", "");
        String ProjectID = SharedPreferencesUtil.getString(context, "ProjectID", "");
        String PromoterID = SharedPreferencesUtil.getString(context, "PromoterID", "");
        String LoginID = SharedPreferencesUtil.getString(context, "LOGINID", "");
        String ShopID = SharedPreferencesUtil.getString(context, "ShopID", "");
        //PicLocation ShopID,LoginID,ProjectID,PromoterID,
        params.put("LoginID",LoginID);
        params.put("ProjectID",ProjectID);
        params.put("ShopID",ShopID);
        params.put("PromoterID",PromoterID);
        params.put("PicLocation",path);
        Http.http.addRequest(params, "http://app.example/Store/App/PictureUploadForLeavePost", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                // GetFlow runs before the isOk check, so it is called for accepted and rejected
                // responses alike.
                FlowUtil.GetFlow("http://app.example/Store/App/PictureUploadForLeavePost");
                if (response.isOk()) {
                    // The anonymous TypeToken subclass keeps the List<SignBackImgBean> element
                    // type at runtime, so Gson parses the payload as a list of beans rather than
                    // generic maps.
                    List<SignBackImgBean> returnData = response.get(new TypeToken<List<SignBackImgBean>>() {
                    });

                    // setRequestData receives the same list before onSaveSuccess, so a listener
                    // can store it before it reacts to the success.
                    listener.setRequestData(returnData);
                    listener.onSaveSuccess(returnData);
                } else {
                    // Rejections get a fixed message; response.message is not passed on here.
                    listener.onSaveFailure("网络不给力");
                }
            }
        }));
    }

    public interface OnSaveListener {
        void onSaveFailure(String msg);

        void onSaveSuccess(List<SignBackImgBean> requestData);

        void setRequestData(List<SignBackImgBean> requestData);
    }


}
