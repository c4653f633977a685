/*
 * Answers named calls from a page in a WebActivity over the WVJBWebView JavaScript bridge, with
 * one JsBridgeMethod-annotated method per call name. Each handler first reports its tag through
 * onResult. It then reads the message's callback id and parameters and replies through the given
 * callback with JSON built by createResponse, createResponseWithData or buildError, echoing the
 * callback id so the page can match the reply to its request. State is shared through singletons
 * rather than fields here: the stored token in CookieStore, user and device data in
 * AppDataManager, and ad-session state reached through the activity. Several handlers send no
 * reply on some paths, or leave the reply to the activity.
 */
package android;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.AppDataManager;
import com.web.base.ui.DialogForFb;
import com.web.base.ui.WebActivity;
import com.web.bean.AccountInfo;
import com.web.bean.ConfigPair;
import com.web.bean.ResponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class JsBridgeHandler extends BaseJsHandler {

    // Tags reported through onResult by each bridge method
    private static final String placeholderTag = com.CryptoUtil.encrypt("");
    /**
     * Each tag is computed once, when the class loads, and the same value is passed to onResult on
     * every call of its handler.
     */
    private static final String hmacHashDataTag = com.CryptoUtil.encrypt("");
    private static final String getCookiesForUrlTag = com.CryptoUtil.encrypt("");
    private static final String clearCookiesForUrlTag = com.CryptoUtil.encrypt("");
    private static final String getDeviceInfoTag = com.CryptoUtil.encrypt("");
    private static final String setStorageTag = com.CryptoUtil.encrypt("");
    private static final String getStorageTag = com.CryptoUtil.encrypt("");
    private static final String getSkProductsTag = com.CryptoUtil.encrypt("");
    private static final String initializeConfigTag = com.CryptoUtil.encrypt("");
    private static final String purchaseByPaypalTag = com.CryptoUtil.encrypt("");
    private static final String getConfigInfoTag = com.CryptoUtil.encrypt("");
    private static final String removeStorageTag = com.CryptoUtil.encrypt("");
    private static final String showCommonWebViewTag = com.CryptoUtil.encrypt("");
    private static final String showAdTag = com.CryptoUtil.encrypt("");
    private static final String tapjoyPlacementTag = com.CryptoUtil.encrypt("");
    private static final String openAppStoreTag = com.CryptoUtil.encrypt("");
    private static final String openShareTag = com.CryptoUtil.encrypt("");
    private static final String sendEmailTag = com.CryptoUtil.encrypt("");
    private static final String openUrlTag = com.CryptoUtil.encrypt("");

    /**
     * The activity field is inherited from BaseJsHandler, and most handlers dereference it without
     * a null check, so the handler must be built with a live activity.
     */
    public JsBridgeHandler(WebActivity activity) {
        this.activity = activity;
    }

    @JsBridgeMethod(name = "GetConfigInfo")
    public void getConfigInfo(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        // The tag is reported before any work, so it is recorded even when building the reply
        // throws.
        onResult(getConfigInfoTag);
        String callbackId = msg.getCallbackId();
        try {
            JSONObject data = new JSONObject();
            // Except for the two string-resource entries below, every value in this object is a
            // fixed literal, so the page gets the same configuration on every call.
            data.put(com.CryptoUtil.encrypt(""), com.CryptoUtil.encrypt(""));
            data.put(com.CryptoUtil.encrypt(""), false);
            data.put(com.CryptoUtil.encrypt(""), 5);
            data.put(com.CryptoUtil.encrypt(""), 20);
            data.put(com.CryptoUtil.encrypt(""), true);
            data.put(com.CryptoUtil.encrypt(""), false);
            data.put(com.CryptoUtil.encrypt(""), "");
            data.put(com.CryptoUtil.encrypt(""), activity.getString(com.R.string.mail_address));
            data.put(com.CryptoUtil.encrypt(""), activity.getString(com.R.string.privacy_policy_url));
            // Seven fixed ids are gathered in a list and copied in insertion order into a
            // JSONArray, so the page sees them in the order they are added.
            JSONArray lastIds = new JSONArray();
            ArrayList<String> ids = new ArrayList<>();
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            ids.add(com.CryptoUtil.encrypt(""));
            for (String id : ids) {
                lastIds.put(id);
            }
            data.put(com.CryptoUtil.encrypt(""), lastIds);
            String response = createResponseWithData(true, callbackId, data).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unlike most handlers here, the error carries a fixed message rather than the
            // exception's message.
            String response = buildError(callbackId, errorTag, com.CryptoUtil.encrypt(""));
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "SetStorage")
    public void setLoggedUser(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(setStorageTag);
        String callbackId = msg.getCallbackId();
        try {
            JSONObject params = msg.getParams();
            // The token is read from the parsed params without a null check on params; a failure
            // there lands in the catch block and produces an error reply.
            String token = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
            CookieStore.getInstance().saveToken(token);
            // refreshUserId runs after saveToken, so any user id it derives from the stored token
            // reflects the token just saved.
            AppDataManager.getInstance().refreshUserId();
            String response = createResponse(true, callbackId).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "GetSKProducts")
    public void getSKProduct(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(getSkProductsTag);
        String callbackId = msg.getCallbackId();
        try {
            // No product data is gathered; the page always gets a success reply carrying an empty
            // data object.
            String response = createResponseWithData(true, callbackId, new JSONObject()).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, com.CryptoUtil.encrypt(""));
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "InitializeConfig")
    public void initConfig(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(initializeConfigTag);
        String callbackId = msg.getCallbackId();
        try {
            JSONObject params = msg.getParams();
            // With null params the stored user info is left unchanged, yet the page still gets a
            // success reply.
            if (params != null) {
                String userId = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String userEmail = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String userGender = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String userBirthday = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                // All four fields are read before the pair is built, so a failure on any key
                // stores nothing and replies with the exception's message.
                ConfigPair pair = new ConfigPair(userId, userEmail, userGender, userBirthday);
                AppDataManager.getInstance().setUserInfo(pair);
            }
            String response = createResponse(true, callbackId).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "PurchaseByPaypal")
    public void purchaseByPayPal(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(purchaseByPaypalTag);
        String callbackId = msg.getCallbackId();
        try {
            // Reads getRawParams rather than getParams, unlike the other handlers.
            JSONObject params = msg.getRawParams();
            String productId = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
            // The reply is left to activity.purchase, which receives the callback id and callback;
            // if reading the product id throws, the exception is only printed and the page gets no
            // reply.
            activity.purchase(productId, callbackId, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JsBridgeMethod(name = "HmacHashData")
    public void hmacHashData(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(hmacHashDataTag);
        JSONObject params = msg.getParams();
        String callbackId = msg.getCallbackId();
        // With null params nothing is sent back, so the page's callback is never invoked.
        if (params != null) {
            try {
                String hashKey = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String tobeEncrypted = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                // The data to hash is passed first and the key second.
                String encryptedString = HmacUtil.hash(tobeEncrypted, hashKey);
                JSONObject res = new JSONObject();
                res.put(com.CryptoUtil.encrypt(""), encryptedString);
                String response = createResponseWithData(true, callbackId, res).toString();
                callback.onResult(response);
            } catch (Exception ex) {
                ex.printStackTrace();
                String response = buildError(callbackId, errorTag, ex.getMessage());
                callback.onResult(response);
            }
        }
    }

    @JsBridgeMethod(name = "GetCookiesForUrl")
    public void getCookiesForUrl(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(getCookiesForUrlTag);
        JSONObject params = msg.getParams();
        String callbackId = msg.getCallbackId();
        if (params != null) {
            try {
                // The whole params object is handed to CookieStore, which picks out what it needs
                // and returns the cookies as JSON, used directly as the reply data.
                JSONObject cookies = CookieStore.getInstance().getCookies(params);
                String response = createResponseWithData(true, callbackId, cookies).toString();
                callback.onResult(response);
            } catch (Exception ex) {
                ex.printStackTrace();
                String response = buildError(callbackId, errorTag, ex.getMessage());
                callback.onResult(response);
            }
        }

    }

    @JsBridgeMethod(name = "TapjoyPlacement")
    public void requestTapJoyPlacement(ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(tapjoyPlacementTag);
        // No reply is sent; the call only resumes the activity's ad session, which ShowAd later
        // stops or pauses.
        activity.resumeSession();
    }

    @JsBridgeMethod(name = "ClearCookiesForUrl")
    public void clearCookiesForUrl(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(clearCookiesForUrlTag);
        String callbackId = msg.getCallbackId();
        try {
            // clearCookies takes no argument, so the message's params are never consulted and the
            // cookies CookieStore holds are cleared whatever URL the page names.
            CookieStore.getInstance().clearCookies();
            String response = createResponse(true, callbackId).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    /**
     * The bridge name starts in lower case, unlike the other names, so the page must call it
     * exactly that way.
     */
    @JsBridgeMethod(name = "removeStorage")
    public void removeStorage(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(removeStorageTag);
        String callbackId = msg.getCallbackId();
        try {
            // Removing the token undoes what SetStorage saved; the page gets success unless
            // removeToken throws.
            CookieStore.getInstance().removeToken();
            String response = createResponse(true, callbackId).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "GetStorage")
    public void getLoggedUser(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(getStorageTag);
        String callbackId = msg.getCallbackId();
        try {
            // If no token is stored and getToken returns null, org.json's put removes the key, so
            // the reply data is an empty object rather than one holding a null.
            String token = CookieStore.getInstance().getToken();
            JSONObject data = new JSONObject();
            data.put(com.CryptoUtil.encrypt(""), token);
            String response = createResponseWithData(true, callbackId, data).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "GetDeviceInfo")
    public void getDeviceInfo(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(getDeviceInfoTag);
        String callbackId = msg.getCallbackId();
        try {
            // The reported number wraps the device description between a fixed prefix and suffix.
            String number = com.CryptoUtil.encrypt("") + DeviceInfo.getDeviceDescription(AppDataManager.getInstance().getContext()) + com.CryptoUtil.encrypt("");
            // The country value is a fixed constant, not read from the account's locale or
            // language.
            String country = com.CryptoUtil.encrypt("");
            // If getDeviceInfo returns null, the field reads below throw, and the catch block
            // replies with the exception's message.
            AccountInfo account = AppDataManager.getInstance().getDeviceInfo();
            JSONObject data = new JSONObject();
            data.put(com.CryptoUtil.encrypt(""), account.locale);
            data.put(com.CryptoUtil.encrypt(""), account.language);
            data.put(com.CryptoUtil.encrypt(""), number);
            data.put(com.CryptoUtil.encrypt(""), country);
            data.put(com.CryptoUtil.encrypt(""), account.deviceName);
            data.put(com.CryptoUtil.encrypt(""), account.deviceId);
            data.put(com.CryptoUtil.encrypt(""), DeviceInfo.getOsVersionName());
            data.put(com.CryptoUtil.encrypt(""), activity.getString(com.R.string.app_name));
            String response = createResponseWithData(true, callbackId, data).toString();
            callback.onResult(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            String response = buildError(callbackId, errorTag, ex.getMessage());
            callback.onResult(response);
        }
    }

    @JsBridgeMethod(name = "OpenUrl")
    public void openUrl(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(openUrlTag);
        JSONObject params = msg.getParams();
        String callbackId = msg.getCallbackId();
        if (params != null) {
            try {
                String url = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                JSONObject res = new JSONObject();
                // The success reply is sent before the URL is opened, so the page is answered
                // before the result of opening it is known.
                String response = createResponseWithData(true, callbackId, res).toString();
                callback.onResult(response);
                // If openUrl throws, the catch block calls the callback a second time with an
                // error.
                NetworkUtils.openUrl(activity, url);
            } catch (Exception ex) {
                ex.printStackTrace();
                String response = buildError(callbackId, errorTag, ex.getMessage());
                callback.onResult(response);
            }
        }
    }

    @JsBridgeMethod(name = "SendEmail")
    public void sendEmail(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(sendEmailTag);
        JSONObject params = msg.getParams();
        String callbackId = msg.getCallbackId();
        if (params != null) {
            try {
                String emailAddress = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String title = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                String text = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                JSONObject res = new JSONObject();
                // As in OpenUrl, success is reported before the mail composer is launched, and a
                // failure in sendEmail makes the catch block reply a second time.
                String response = createResponseWithData(true, callbackId, res).toString();
                callback.onResult(response);
                NetworkUtils.sendEmail(activity, emailAddress, title, text);
            } catch (Exception ex) {
                ex.printStackTrace();
                String response = buildError(callbackId, errorTag, ex.getMessage());
                callback.onResult(response);
            }
        }
    }

    @JsBridgeMethod(name = "OpenAppStore")
    public void rateApp(ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(openAppStoreTag);
        // No reply is sent; the store page opened is the one for this activity's own package.
        NetworkUtils.openAppStore(activity, activity.getPackageName());
    }

    @JsBridgeMethod(name = "OpenShare")
    public void shareApp(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(openShareTag);
        // params is not checked for null here, and there is no try block, so a failure while
        // reading or sharing propagates out of the handler.
        JSONObject params = msg.getParams();
        String content = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
        // When the page supplies no text, the shared content becomes a fixed prefix followed by
        // the store link for the app's package, taken from the AppDataManager context.
        if (TextUtils.isEmpty(content)) {
            String packageName = AppDataManager.getInstance().getContext().getPackageName();
            content = com.CryptoUtil.encrypt("") + NetworkUtils.getStoreLink(packageName);
        }
        // Like OpenAppStore, this handler never calls the callback.
        NetworkUtils.share(activity, com.CryptoUtil.encrypt(""), content);
    }

    @JsBridgeMethod(name = "ShowCommonWebView")
    public void showCommonWebView(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(showCommonWebViewTag);
        JSONObject params = msg.getParams();
        String callbackId = msg.getCallbackId();
        if (params != null) {
            try {
                ArrayList<String> imageUrls = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();

                String multiTitle = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
                JSONArray imagesUrlArray = JsonHelper.getJsonArray(params, com.CryptoUtil.encrypt(""));
                JSONArray titleArray = JsonHelper.getJsonArray(params, com.CryptoUtil.encrypt(""));

                // Empty entries are dropped, so each list can be shorter than its array, and the
                // two lists can fall out of step: images [a, "", c] with titles [x, y, z] give [a,
                // c] and [x, y, z].
                if (imagesUrlArray != null) {
                    int size = imagesUrlArray.length();
                    for (int i = 0; i < size; i++) {
                        String url = imagesUrlArray.getString(i);
                        if (!TextUtils.isEmpty(url)) {
                            imageUrls.add(url);
                        }
                    }
                }

                if (titleArray != null) {
                    int size = titleArray.length();
                    for (int i = 0; i < size; i++) {
                        String title = titleArray.getString(i);
                        if (!TextUtils.isEmpty(title)) {
                            titles.add(title);
                        }
                    }
                }

                // A missing main title is reported with defaultValue as the error tag, not
                // errorTag, and the arrays read above are discarded.
                if (TextUtils.isEmpty(multiTitle)) {
                    String response = buildError(callbackId, defaultValue, com.CryptoUtil.encrypt(""));
                    callback.onResult(response);
                    return;
                }

                // fragmentManager is only set inside the null check below; a null activity goes
                // straight to the error reply.
                FragmentManager fragmentManager = null;
                if (activity != null) {
                    fragmentManager = activity.getSupportFragmentManager();
                    DialogForFb dialog = DialogForFb.newInstance(multiTitle, imageUrls, titles);
                    if (dialog != null) {
                        dialog.show(fragmentManager, com.CryptoUtil.encrypt(""));
                        // Once the dialog is shown the handler returns without calling the
                        // callback, so the page gets no reply on success.
                        return;
                    }
                }
                // Reached when the activity is null or newInstance returns null; the error carries
                // an empty message.
                String failure = buildError(callbackId, errorTag, "");
                callback.onResult(failure);
            } catch (Exception ex) {
                ex.printStackTrace();
                String response = buildError(callbackId, errorTag, ex.getMessage());
                callback.onResult(response);
            }
        }
    }

    @JsBridgeMethod(name = "ShowAd")
    public void showAd(@NonNull ResponseData msg, WVJBWebView.WVJBResponseCallback callback) {
        onResult(showAdTag);
        String callbackId = msg.getCallbackId();
        JSONObject params = msg.getParams();
        if (params != null) {
            // The ad type is compared case-insensitively against two fixed values; any other type,
            // like null params, sends no reply and leaves the session untouched.
            String type = JsonHelper.getString(params, com.CryptoUtil.encrypt(""));
            BaseAdProvider provider = activity.getSessionTask();
            // Both replies are built up front so either branch can send one; only one of them is
            // ever passed to the callback.
            String success = createResponse(true, callbackId).toString();
            String failure = createResponse(false, callbackId).toString();
            if (com.CryptoUtil.encrypt("").equalsIgnoreCase(type)) {
                // With no provider no reply is sent, but the session is still stopped below.
                if (provider != null) {
                    if (provider.isAdReady()) {
                        callback.onResult(success);
                    } else {
                        callback.onResult(failure);
                    }
                }
                // stopSession follows the readiness check, so isAdReady reflects the session
                // before it is stopped.
                activity.stopSession();
            } else if (com.CryptoUtil.encrypt("").equalsIgnoreCase(type)) {
                // The second type checks isAdActive instead of readiness and then pauses the
                // session rather than stopping it; a null provider again means no reply.
                if (provider != null) {
                    if (provider.isAdActive()) {
                        callback.onResult(success);
                    } else {
                        callback.onResult(failure);
                    }
                }
                activity.pauseSession();
            }
        }
    }
}
