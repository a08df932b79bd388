/*
 * Builds a form map from a Search record, stored user and project preferences, and a new leave
 * time, then sends it to one endpoint through the static Http.http instance. The reply is read as
 * a BaseRequest and reported through OnSendListener. Success is reported only when the response is
 * ok and its success field equals "1". Any other outcome is a failure carrying the server message
 * or a fixed fallback text. The context is used both for the preference reads and, by its class
 * name, as an argument to the request.
 */
package com.sylelix.mvp.view;

import android.content.Context;

import com.sylelix.mvp.bean.BaseRequest;
import com.sylelix.mvp.bean.Search;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;

import java.util.HashMap;
import java.util.Map;

public class LeaveShopModel {

    public interface OnSendListener {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    private Context context;

    public LeaveShopModel(Context context) {
        super();
        this.context = context;
    }

    public void sendRequest(String outTime, Search search, int types, final OnSendListener listener) {
        Map<String, String> map = new HashMap<>();
        String shopId = "";
        // ShopID is used when it is present and nonzero; otherwise Shopid is used; otherwise the
        // value is empty. For example, ShopID 0 and Shopid 12 give "12".
        if (CheckUtil.isNull(search.ShopID) || search.ShopID == 0) {
            if (!CheckUtil.isNull(search.Shopid)
                    && !CheckUtil.checkEquels(search.Shopid, 0)) {
                shopId = "" + search.Shopid;
            }
        } else {
            shopId = "" + search.ShopID;
        }
        // User and project ids come from preferences and default to empty strings when unset.
        map.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        map.put("ShopID", shopId);
        map.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        map.put("PromoterID", CheckUtil.isNull(search.id) ? "" : ("" + search.id));
        map.put("EnterDate", "" + search.getEnterDate());
        map.put("EnterShop", "" + search.getEnterShop());
        map.put("SPID", "" + search.getSPID());
        map.put("LeaveShop", "" + outTime);
        map.put("OldLeaveShop", "" + search.getPreoutTime());
        map.put("OldShopID", "" + search.getPreShopId());
        map.put("types", "" + types);
        // IsOk is always sent as "0" here, while types is passed through as given.
        map.put("IsOk", "0");

        RequestResponse.ResponseListener<JsonResult> responseListener = new RequestResponse.ResponseListener<JsonResult>() {

            @Override
            public void onSuccessResponse(JsonResult response) {
                if (response.isOk()) {
                    BaseRequest request = response.get(BaseRequest.class);
                    if (CheckUtil.checkEquels(request.getSuccess(), "1")) {
                        listener.onSuccess();
                    } else {
                        // When CheckUtil.isNull flags the server message, the fixed failure text
                        // is sent instead.
                        listener.onFailure(CheckUtil.isNull(request.getMessage()) ? "离店失败" : request.getMessage());
                    }
                } else {
                    listener.onFailure("离店失败");
                }
            }
        };
        Http.http.addRequest(map, "http://api.example/App/PromoterJoinShopAPP", context.getClass().getName(),
                new RequestResponse(responseListener));
    }
}
