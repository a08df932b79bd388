/*
 * Submits a product record. getTrainData copies the id, code, name, three dimensions, bar code,
 * two prices and ten picture fields into a map, posts it as JSON to the caller-given Url, and
 * reports through NewProductListener.
 */
package com.sylelix.mvp.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.nestle.tool.FlowUtil;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewProductModel {

    private Context context;

    public static int articleId;

    public NewProductModel(Context context){
        this.context=context;
    }

    /**
     * Every argument is put under the key of the same name without validation. Because nothing is
     * concatenated, a null argument stays a null map value.
     */
    public void getTrainData(String ProductID,String ProductCode,String ProductName,
                             String Product_Width, String Product_Height,String Product_Depth,
                             String BarCode,String Price,String PromotionalPrice,
                             String ProductPic1,String ProductPic2,String ProductPic3,
                             String ProductPic4,String ProductPic5,String ProductPic6,
                             String ProductPic7,String ProductPic8,String ProductPic9,
                             String ProductPic10,String Url,final NewProductListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("ProductID",ProductID);
        params.put("ProductCode",ProductCode);
        params.put("ProductName",ProductName);
        params.put("Product_Width",Product_Width);
        params.put("Product_Height",Product_Height);
        params.put("Product_Depth",Product_Depth);
        params.put("BarCode",BarCode);
        params.put("Price",Price);
        params.put("PromotionalPrice",PromotionalPrice);
        params.put("ProductPic1",ProductPic1);
        params.put("ProductPic2",ProductPic2);
        params.put("ProductPic3",ProductPic3);
        params.put("ProductPic4",ProductPic4);
        params.put("ProductPic5",ProductPic5);
        params.put("ProductPic6",ProductPic6);
        params.put("ProductPic7",ProductPic7);
        params.put("ProductPic8",ProductPic8);
        params.put("ProductPic9",ProductPic9);
        params.put("ProductPic10",ProductPic10);

        // The target address is the caller's Url rather than a fixed endpoint, and the same value
        // is passed to FlowUtil.GetFlow.
        Http.http.addJsonRequest(params, Url, context.getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {


                FlowUtil.GetFlow(Url);
                    try {
                        // A success value of 1 calls onSuccess with the message and then
                        // onSqlSuccess with the whole reply, in that order. Any other value calls
                        // onFailure with the message.
                        if (CheckUtil.checkEquels(json.getString("success"), 1)) {

                            listener.onSuccess(json.getString("message"));
                            listener.onSqlSuccess(json);
                        } else {

                            listener.onFailure(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A missing success or message field throws before any listener call, so
                        // only the fixed parse-failure message reaches onFailure.
                        e.printStackTrace();
                        listener.onFailure("数据解析失败");
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                    // All Volley errors map to one fixed message.
                    listener.onFailure("网络连接超时");

            }
        });
    }
    /**
     * onSqlSuccess receives the raw JSONObject, so implementers can read reply fields beyond
     * message.
     */
    public interface NewProductListener{

        void onSqlSuccess(JSONObject jsonObject);

        void onSuccess(String msg);

        void onFailure(String error);

    }
}
