package android;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.AppDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the page's token in SharedPreferences and reads the web view's cookies.
 */
public class CookieStore {

    private static final CookieStore instance = new CookieStore();
    private static final String prefsName = "cookie_store";
    private static final String tokenKey = "token";

    public static CookieStore getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return AppDataManager.getInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        getPrefs().edit().putString(tokenKey, token).apply();
    }

    public String getToken() {
        return getPrefs().getString(tokenKey, "");
    }

    public void removeToken() {
        getPrefs().edit().remove(tokenKey).apply();
    }

    /**
     * The cookies of the URL in params, as name to value.
     */
    public JSONObject getCookies(JSONObject params) throws JSONException {
        JSONObject cookies = new JSONObject();
        String header = CookieManager.getInstance().getCookie(JsonHelper.getString(params, "url"));
        if (header != null) {
            for (String cookie : header.split(";")) {
                int split = cookie.indexOf('=');
                if (split > 0) {
                    cookies.put(cookie.substring(0, split).trim(), cookie.substring(split + 1).trim());
                }
            }
        }
        return cookies;
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

}
