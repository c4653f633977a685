package android;

import com.web.base.ui.WebActivity;
import com.web.bean.ResponseData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * The bridge handler that WebActivity registers: each page message is run by the method whose
 * JsBridgeMethod name it gives.
 */
public abstract class BaseJsHandler implements WVJBWebView.WVJBHandler {

    protected static final String errorTag = "-1";
    protected static final String defaultValue = "-2";
    protected WebActivity activity;

    @Override
    public void handler(Object data, WVJBWebView.WVJBResponseCallback callback) {
        ResponseData msg = new ResponseData(data);
        for (Method method : getClass().getMethods()) {
            JsBridgeMethod bridgeMethod = method.getAnnotation(JsBridgeMethod.class);
            if (bridgeMethod != null && bridgeMethod.name().equals(msg.getMethod())) {
                try {
                    method.invoke(this, msg, callback);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    callback.onResult(buildError(msg.getCallbackId(), errorTag, String.valueOf(e.getCause())));
                }
                return;
            }
        }
        callback.onResult(buildError(msg.getCallbackId(), errorTag, "unknown method: " + msg.getMethod()));
    }

    protected void onResult(String tag) {
        DebugLog.logDebug(tag);
    }

    public static JSONObject createResponse(boolean success, String callbackId) {
        JSONObject response = new JSONObject();
        try {
            response.put("callbackId", callbackId);
            response.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public JSONObject createResponseWithData(boolean success, String callbackId, JSONObject data) throws JSONException {
        return createResponse(success, callbackId).put("data", data);
    }

    public String buildError(String callbackId, String code, String message) {
        try {
            return createResponse(false, callbackId).put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return createResponse(false, callbackId).toString();
        }
    }

    /**
     * Tells the page how a purchase ended: a positive status is a success.
     */
    public void replyWithResult(int status, String callbackId, WVJBWebView.WVJBResponseCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(createResponseWithData(status > 0, callbackId, new JSONObject().put("status", status)).toString());
        } catch (JSONException e) {
            callback.onResult(buildError(callbackId, errorTag, e.getMessage()));
        }
    }

}
