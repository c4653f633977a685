/*
 * Sends analytics events to Kochava. configure must run first, using the app guid from resources.
 * trackPurchase and trackAdRevenue send events whose price is parsed from the number after the
 * last separator in a product or key name. trackEvent builds an event from JSON received over the
 * web view bridge and answers the bridge callback.
 */
package android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.kochava.base.Tracker;

import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

import static com.CryptoUtil.encrypt;

public final class KochavaTracker {

    private static final String purchaseEventType = encrypt("");
    private static final String revenueEventType = encrypt("");

    private static final String contentTypeKey = encrypt("");
    private static final String descriptionKey = encrypt("");
    private static final String contentIdKey = encrypt("");
    private static final String eventTypeKey = encrypt("");
    private static final String adEventType = encrypt("");

    public static void configure(Context context) {
        Tracker.configure(new Tracker.Configuration(context)
                .setAppGuid(context.getString(com.R.string.kochava_key))
                .setLogLevel(3)
        );
    }

    public static void trackPurchase(String productName) {
        // If the separator is absent, lastIndexOf gives -1, so the whole name is parsed;
        // non-integer text or a null name leaves the price at 0.
        int priceValue;
        try {
            priceValue = Integer.valueOf(productName.substring(productName.lastIndexOf(encrypt("")) + 1,
                    productName.length()));
        } catch (Exception e) {
            e.printStackTrace();
            priceValue = 0;
        }
        Tracker.sendEvent(new Tracker.Event(6)
                .setName(productName).setPrice(priceValue));
    }

    @SuppressLint("CheckResult")
    public static void trackEvent(JSONObject response, WVJBWebView.WVJBResponseCallback callback) {
        // Reads the callback id and the nested data object; each optional field is set on the
        // event only when non-empty.
        String callbackId = JsonHelper.getString(response, encrypt(""));
        JSONObject jsonData = JsonHelper.getJsonObject(response, encrypt(""));
        String eventType = JsonHelper.getString(jsonData, eventTypeKey);
        String contentType = JsonHelper.getString(jsonData, contentTypeKey);
        String description = JsonHelper.getString(jsonData, descriptionKey);
        String contentId = JsonHelper.getString(jsonData, contentIdKey);
        Tracker.Event event = new Tracker.Event(eventType);
        if (!TextUtils.isEmpty(contentType)) {
            event.setContentType(contentType);
        }
        if (!TextUtils.isEmpty(description)) {
            event.setDescription(description);
        }
        if (!TextUtils.isEmpty(contentId)) {
            event.setContentId(contentId);
        }
        Tracker.sendEvent(event);
        // The bridge receives a success response carrying the same callback id once the event is
        // sent.
        callback.onResult(BaseJsHandler.createResponse(true, callbackId).toString());
    }

    public static void trackAdRevenue(String keyName) {
        // Parsed the same way as in trackPurchase, and falls back to 0 on any failure.
        int money;
        try {
            money = Integer.valueOf(keyName.substring(keyName.lastIndexOf(encrypt("")) + 1, keyName.length()));
        } catch (Exception e) {
            e.printStackTrace();
            money = 0;
        }
        Tracker.sendEvent(new Tracker.Event(adEventType).setName(keyName).setPrice(money));
    }

}
