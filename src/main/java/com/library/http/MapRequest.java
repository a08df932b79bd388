package com.library.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends params as form fields (none for GET) and hands the reply to the listener as a JsonResult.
 */
public class MapRequest extends Request<JsonResult> {
    private final RequestResponse listener;
    private final Map<String, String> params;

    public MapRequest(int method, String url, Response.ErrorListener errorListener, RequestResponse listener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JsonResult> parseNetworkResponse(NetworkResponse response) {
        return toJsonResult(response);
    }

    @Override
    protected void deliverResponse(JsonResult response) {
        listener.onResponse(response);
    }

    /**
     * The server sends bare JSON. A body that is a JSON object or array becomes status 1 with the
     * body text as returnData and the object's "message" (or "") as message; any other body is a
     * parse error, which reaches the error listener. Nothing is cached, so every query reads the
     * server anew.
     */
    static Response<JsonResult> toJsonResult(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Object value = new JSONTokener(body).nextValue();
            if (!(value instanceof JSONObject) && !(value instanceof org.json.JSONArray)) {
                return Response.error(new ParseError(new JSONException("not a JSON object or array")));
            }
            String message = value instanceof JSONObject ? ((JSONObject) value).optString("message", "") : "";
            return Response.success(new JsonResult(1, message, body), null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
