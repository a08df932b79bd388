/*
 * Sends HTTP requests through one Volley RequestQueue, reached through the static instance that
 * initHttp creates, so initHttp must run before Http.http is used. Each send method builds a
 * MapRequest, JsonRequest or FileRequest, tags it, gives it a 20-second timeout with no retries
 * and enqueues it. cancel later drops queued requests by that tag. Failures of map and file
 * requests are turned into a status-0 JsonResult and delivered to the same RequestResponse
 * callback as successes.
 */
package com.library.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.library.utils.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Http {
    public static Context mContext;
    public RequestQueue mRequestQueue;
    public Map<String, String> headers;

    private int requestTimeOut = 20000;

    public Http(Context context) {
        this.mRequestQueue = Volley.newRequestQueue(context);
        headers = new HashMap<>();
    }

    public static Http http;


    /**
     * Replaces the shared instance and context, so each call creates a new request queue.
     */
    public static void initHttp(Context context) {
        http = new Http(context);
        mContext = context;
    }

    public void addRequest(Map<String, String> params, String url, String tag, final RequestResponse listener) {
        Response.ErrorListener initErrorListener = getErrorListener(listener);

        MapRequest request = new MapRequest(Request.Method.POST, url, initErrorListener, listener, params);
        request.setTag(tag);
        // Zero retries with backoff multiplier 1.0 means one attempt that fails after
        // requestTimeOut, 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(request);
    }

    public void addJsonRequest(Object params, String url, String tag, Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // The params object is serialized to a JSON string by JsonUtil and sent as the POST body;
        // errors go straight to the caller's error listener rather than through the
        // RequestResponse fallback.
        JsonRequest request = new JsonRequest(Request.Method.POST, url, JsonUtil.toJson(params), listener, error);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(request);
    }

    public void GetAddRequest(Map<String, String> params, String url, String tag, final RequestResponse listener) {
        Response.ErrorListener initErrorListener = getErrorListener(listener);

        MapRequest request = new MapRequest(Request.Method.POST, url, initErrorListener, listener, params);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(request);
    }

    public void PostAddJsonRequest(Object params, String url, String tag, Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        JsonRequest request = new JsonRequest(Request.Method.POST, url, JsonUtil.toJson(params), listener, error);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(request);
    }

    private static final char PARAMETER_SEPARATOR = '&';
    private static final char QUERY_STRING_SEPARATOR = '?';


    /**
     * Params go into the URL rather than into the request, which receives null params.
     */
    public void addRequestGet(Map<String, String> params, String url, String tag, final RequestResponse listener) {
        Response.ErrorListener initErrorListener = getErrorListener(listener);
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append(url);

        // An empty map appends '?' and the deletion below removes it again, leaving the URL as
        // given; a null map skips the query entirely.
        if (params != null) {
            encodedParams.append(QUERY_STRING_SEPARATOR);

            Set<String> keys = params.keySet();
            // Pairs follow the key set's iteration order; a null value is appended as the text
            // null, since encodeParam returns null for it.
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String paramKey = it.next();
                String paramValue = params.get(paramKey);

                encodedParams.append(encodeParam(paramKey));
                encodedParams.append("=");
                encodedParams.append(encodeParam(paramValue));
                encodedParams.append(PARAMETER_SEPARATOR);
            }
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        }

        // Keys and values are URL-encoded as UTF-8. Any spaces left in the rest of the URL are
        // then removed.
        MapRequest request = new MapRequest(Request.Method.GET, encodedParams.toString().replace(" ", ""), initErrorListener, listener, null);
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
     * reached in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @NonNull
    private Response.ErrorListener getErrorListener(final RequestResponse listener) {
        // Volley calls this on any VolleyError; the callback receives status 0, so isOk() is false
        // and callers handle errors and successes through one path.
        return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					LogUtil.e("msg", "initErrorListener---" + error.toString());
                    listener.onResponse(new JsonResult(0,"网络不给力", "网络不给力"));
				}
			};
    }

    /**
     * 上传文件
     */
    public void uploadFile(String url, String tag, String key, File file, Map<String, String> params, final RequestResponse listener) {
        Response.ErrorListener initErrorListener = getErrorListener(listener);
        // Same tag, timeout and error handling as addRequest; only the request type differs.
        FileRequest fileRequest = new FileRequest(Request.Method.POST, url, initErrorListener, listener, key, file, params);
        fileRequest.setTag(tag);
        fileRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(fileRequest);
    }

    /**
     * 上传多个文件
     */
    public void uploadFile(String url, String tag, String key, List<File> file, Map<String, String> params, final RequestResponse listener) {
        Response.ErrorListener initErrorListener = getErrorListener(listener);
        FileRequest fileRequest = new FileRequest(Request.Method.POST, url, initErrorListener, listener, key, file, params);
        fileRequest.setTag(tag);
        fileRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeOut, 0, 1.0f));
        mRequestQueue.add(fileRequest);
    }

    /**
     * Stores the entry in the public headers map, overwriting an earlier value for the same key.
     */
    public void addHeaders(String key, String value) {
        headers.put(key, value);
    }


    /**
     * Cancels requests in this queue that carry the given tag, so callers should pass the tag they
     * used when adding.
     */
    public void cancel(String tag) {
        mRequestQueue.cancelAll(tag);
    }

}
