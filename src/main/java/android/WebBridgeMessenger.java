/*
 * Sends named events into a web page through the WVJB JavaScript bridge. Each send builds a JSON
 * object with the event name, adding the extra data only when it is non-empty. It then calls the
 * page handler named handlerName and passes the page's reply to DebugLog.logEvent.
 */
package android;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

import static com.CryptoUtil.encrypt;

public class WebBridgeMessenger {

    private static final String logTag = encrypt("");

    public static final String handlerName = encrypt("");

    public static final String initEventName = encrypt("");
    public static final String closeEventName = encrypt("");
    public static final String messageEventName = encrypt("");
    public static final String loadEventName = encrypt("");

    public static final String defaultEventName = encrypt("");
    public static final String errorEventName = encrypt("");

    public static void sendDefaultEvent(WVJBWebView webView) {
        // Passes empty extra data, so the request carries only the event name.
        sendEventPayload(webView, defaultEventName, "");
    }

    public static void sendMessageEvent(WVJBWebView webView,
                                        String message) {
        sendEventPayload(webView, messageEventName, message);
    }

    public static void sendEventPayload(WVJBWebView webView,
                                        String eventName,
                                        String extraData) {
        JSONObject request = new JSONObject();
        try {
            request.put(encrypt(""), eventName);
            if (!TextUtils.isEmpty(extraData)) {
                request.put(encrypt(""), extraData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is sent when the web view is null.
        if (webView != null) {
            webView.callHandler(handlerName, request.toString(), new WVJBWebView.WVJBResponseCallback() {
                @Override
                public void onResult(Object o) {
                    DebugLog.logEvent(encrypt(""), encrypt("") + o.toString());
                }
            });
        }
    }

}
