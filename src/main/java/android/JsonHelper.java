package android;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    public static boolean hasKey(JSONObject target, String key) {
        return target != null && !TextUtils.isEmpty(key) && target.has(key);
    }

    public static String getString(JSONObject target, String key) {
        String value = "";
        if (hasKey(target, key)) {
            try {
                value = target.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int getInt(JSONObject target, String key) {
        int value = 0;
        if (hasKey(target, key)) {
            try {
                value = target.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static boolean getBoolean(JSONObject target, String key) {
        boolean value = false;
        if (hasKey(target, key)) {
            try {
                value = target.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONArray getJsonArray(JSONObject target, String key) {
        return hasKey(target, key) ? target.optJSONArray(key) : null;
    }

    public static JSONObject getJsonObject(JSONObject target, String key) {
        return hasKey(target, key) ? target.optJSONObject(key) : null;
    }

}
