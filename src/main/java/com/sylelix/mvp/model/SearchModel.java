/*
 * Looks up promoters for the current project from free-text search terms and returns them as
 * Search objects. The two getWorkTimeData overloads share one OnSearchListener but call different
 * endpoints with different keys. The three-argument form sends PromoterCode and PromoterName with
 * LoginID. The four-argument form sends Where, Where1 and a type with UserID. Both take ProjectID
 * and the login name from SharedPreferences.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.Search;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModel {
    private Context context;


    public SearchModel(Context context) {
        this.context = context;
    }


    public void getWorkTimeData(String where,String where1, final OnSearchListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("LoginID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        // Concatenating with an empty string turns a null argument into the text null, so no null
        // value is put in the map.
        params.put("PromoterCode", ""+where);
        params.put("PromoterName", ""+where1);

        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetShopPromoterUserInfo", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetShopPromoterUserInfo");
                if (response.isOk()) {
                    List<Search> returnData = response.get(new TypeToken<List<Search>>() {
                    });
                    // Logs the whole reply before passing the list on; the four-argument overload
                    // does not.
                    LogUtil.e("msg", response.toString());
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    public void getWorkTimeData(String where,String where1,String type, final OnSearchListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("Where", ""+where);
        // type is put as given, so unlike Where and Where1 a null here stays null in the map.
        params.put("type", type);
        params.put("Where1", ""+where1);
        Http.http.addRequest(params, "http://app.company.example/Brand/App/GetInSideShopPrmInfo", context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                FlowUtil.GetFlow("http://app.company.example/Brand/App/GetInSideShopPrmInfo");
                if (response.isOk()) {
                    List<Search> returnData = response.get(new TypeToken<List<Search>>() {
                    });
                    listener.onSuccess(returnData);
                } else {
                    listener.onFailure(response.message);
                }
            }
        }));
    }

    /**
     * Both overloads use this listener, so the callback does not show which search produced the
     * data.
     */
    public interface OnSearchListener {
        void onSuccess(List<Search> data);

        void onFailure(String msg);
    }
}
