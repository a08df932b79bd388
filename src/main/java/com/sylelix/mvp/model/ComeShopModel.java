/*
 * Submits a promoter's shop-entry record. sendRequest builds a form map from the Search bean, the
 * caller's times and two values saved in SharedPreferences, and posts it with
 * Http.http.addRequest. It then turns the server's success code into exactly one OnSendListener
 * call. The stored Context is used to read preferences and to tag the request with its class name.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.sylelix.mvp.bean.BaseRequest;
import com.sylelix.mvp.bean.Search;
import com.sylelix.nestle.tool.FlowUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ComeShopModel {

    private Context context;

    public ComeShopModel(Context context){
        this.context=context;
    }

    public void sendRequest(int isOk, String userName, String userCode, String startTime, String shopName, String shopCode, String toShopTime, int PostID, Search search, String inshopornot, final OnSendListener listener) {
        Map<String, String> params = new HashMap<>();
        // ShopID is used when it is set and nonzero; otherwise Shopid is used when it is set and
        // not equal to 0; otherwise the value stays empty. For example, ShopID 0 with Shopid 15
        // sends "15".
        String shopid = "";
        if (!CheckUtil.isNull(search.ShopID) && search.ShopID != 0)
            shopid = shopid + search.ShopID;
        else if (!CheckUtil.isNull(search.Shopid) && !CheckUtil.checkEquels(search.Shopid, 0))
            shopid = shopid + search.Shopid;

        params.put("UserID", SharedPreferencesUtil.getString(context, "userName", ""));
        params.put("ShopID", shopid + "");
        params.put("ProjectID", SharedPreferencesUtil.getString(context, "ProjectID", ""));
        params.put("PromoterID", search.id + "");
        params.put("EnterDate", startTime + "");
        params.put("EnterShop", toShopTime + "");
        // inshopornot must be non-null because it is trimmed. The fixed label selects SPID 0, and
        // any other text sends the bean's own SPID.
        if (inshopornot.trim().equals("促销员入离店")) {
            params.put("SPID", "" + 0);
        } else {
            params.put("SPID", search.getSPID() + "");
        }
        params.put("LeaveShop", "");
        params.put("OldLeaveShop", search.getPreoutTime() + "");
        params.put("PostID", PostID + "");

        // The pre-shop id is turned into text before it is compared with 0, so a zero id goes out
        // as an empty OldShopID rather than as a number.
        if (CheckUtil.checkEquels(search.getPreShopId() + "", 0))
        {
            params.put("OldShopID", "");
        }
        else
            params.put("OldShopID", search.getPreShopId() + "");

        LogUtil.e("msg", "OldShopID-------" + search.getPreShopId() + "");
        LogUtil.e("msg", "ShopID-------" + shopid + "");

        String url="http://app.vendor.example/Client/App/PromoterJoinShopAPP";

        Http.http.addRequest(params, url, context.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {


                FlowUtil.GetFlow(url);

                // A response that is not ok reports type 0 with a fixed message. Otherwise the
                // success field decides: "1" calls onSuccess, "2" calls onFailure with type 2, and
                // anything else calls onFailure with type 0. Each call uses the server message, or
                // a fixed fallback when that message is empty.
                if (response.isOk()) {
                    BaseRequest baseRequest = response.get(BaseRequest.class);

                    if (CheckUtil.checkEquels(baseRequest.getSuccess(), "1"))
                        listener.onSuccess(CheckUtil.isNull(baseRequest.getMessage()) ? "操作成功" : baseRequest.getMessage());
                    else if (CheckUtil.checkEquels(baseRequest.getSuccess(), "2"))
                        listener.onFailure(2, CheckUtil.isNull(baseRequest.getMessage()) ? "操作失败" : baseRequest.getMessage());
                    else
                        listener.onFailure(0, CheckUtil.isNull(baseRequest.getMessage()) ? "操作失败" : baseRequest.getMessage());
                } else {
                    listener.onFailure(0, "操作失败");
                }

            }
        }));
    }
        /**
         * onSuccess receives the server's message text. onFailure's type is 2 only for success
         * code "2", and 0 in every other case.
         */
        public interface OnSendListener{

            void onSuccess(String PersonID );
            void onFailure(int type, String error);

        }

}
