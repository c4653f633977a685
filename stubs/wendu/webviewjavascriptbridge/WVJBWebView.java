// Stand-in for the WebViewJavascriptBridge library (WVJBWebView): a WebView whose page and
// native code call each other's named handlers with JSON messages and get replies back.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    private static final String TAG = "WVJBWebView";

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }

    // Touched on the main thread only.
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> callbacks = new HashMap<>();
    private int lastCallbackId;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WVJBInterface");
    }

    // Registers a handler the page may call.
    public void registerHandler(final String name, final WVJBHandler handler) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handlers.put(name, handler);
            }
        });
    }

    // Calls the page's handler; the page's reply goes to callback.
    public void callHandler(final String name, final Object data, final WVJBResponseCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                try {
                    message.put("handlerName", name);
                    message.put("data", data);
                    if (callback != null) {
                        String callbackId = "native_cb_" + (++lastCallbackId);
                        callbacks.put(callbackId, callback);
                        message.put("callbackId", callbackId);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Cannot send to " + name, e);
                    return;
                }
                sendToPage(message);
            }
        });
    }

    // The page's one way in; it is called on a background thread.
    @JavascriptInterface
    public void postMessage(final String json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handleMessage(json);
            }
        });
    }

    private void handleMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "Bad message from the page: " + json, e);
            return;
        }
        if (message.has("responseId")) {
            WVJBResponseCallback callback = callbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onResult(message.opt("responseData"));
            }
            return;
        }
        String name = message.optString("handlerName");
        WVJBHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "No handler named " + name);
            return;
        }
        final Object callbackId = message.opt("callbackId");
        handler.handler(message.opt("data"), new WVJBResponseCallback() {
            @Override
            public void onResult(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    Log.e(TAG, "Cannot reply to " + callbackId, e);
                    return;
                }
                sendToPage(response);
            }
        });
    }

    private void sendToPage(JSONObject message) {
        final String script = "WVJBBridge._handleMessageFromNative(" + message + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    // Runs now when already on the main thread, else posts to it.
    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
