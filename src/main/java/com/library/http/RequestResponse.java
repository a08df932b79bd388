/*
 * Adapts a Volley success listener to a ResponseListener, forwarding each JsonResult unchanged;
 * Http also calls onResponse itself to report failures.
 */
package com.library.http;

import com.android.volley.Response;

public class RequestResponse implements Response.Listener<JsonResult> {
    private ResponseListener<JsonResult> listener;

    public RequestResponse(ResponseListener<JsonResult> listener) {
        this.listener = listener;
    }

    public interface ResponseListener<JsonResult> {
        void onSuccessResponse(JsonResult jsonResult);
    }

    @Override
    public void onResponse(JsonResult response) {
        listener.onSuccessResponse(response);
    }

}
