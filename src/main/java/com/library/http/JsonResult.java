/*
 * Holds a server reply as a status, a message and a raw JSON string in returnData, which get
 * parses on demand through JsonUtil into the requested type; status 1 counts as success.
 */
package com.library.http;

import com.google.gson.reflect.TypeToken;

public class JsonResult {

    public int status;
    public String message;
    public String returnData;

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public JsonResult() {
    }

    public JsonResult(int status, String message,String returnData) {
        this.status = status;
        this.message = message;
        this.returnData = returnData;
    }

    public <T> T get(Class<T> cls) {
        return JsonUtil.fromJson(returnData, cls);
    }
	
	public <T> T get(TypeToken<T> cls) {
        return JsonUtil.fromJson(returnData, cls);
    }

    public boolean isOk() {
        return status == 1;
    }

    public String getData() {
        return returnData;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static JsonResult fromString(String jsonStr) {
        // A null string yields null rather than an empty result, so callers must check before
        // calling isOk.
        if(jsonStr==null) return null;
        return JsonUtil.fromJson(jsonStr, JsonResult.class);
    }

    public static JsonResult fail()
    {
        // Same status and message as the Http error listener's result, except returnData is empty
        // here.
        return new JsonResult(0, "网络不给力","");
    }
}
