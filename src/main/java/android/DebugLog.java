/*
 * Gates debug output behind a static flag that starts false, so logDebug prints nothing unless
 * debugEnabled is set to true.
 */
package android;

import android.util.Log;

import static com.CryptoUtil.encrypt;

public class DebugLog {

    private static boolean debugEnabled = false;
    private static final String logTag = encrypt("");

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d(logTag, message);
        }
    }

    public static void logEvent(String name, String value) {
    }

}
