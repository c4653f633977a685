package com.web.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message from the page: the method it names, its callback id and its params.
 */
public class ResponseData {

    private final JSONObject message;

    public ResponseData(Object data) {
        JSONObject parsed;
        try {
            parsed = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        message = parsed;
    }

    public String getMethod() {
        return message.optString("method");
    }

    public String getCallbackId() {
        return message.optString("callbackId");
    }

    public JSONObject getParams() {
        return message.optJSONObject("params");
    }

    public JSONObject getRawParams() {
        return message;
    }

}
