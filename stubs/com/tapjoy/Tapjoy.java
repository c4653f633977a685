// Stand-in for the Tapjoy ads SDK (not available here): connects when a key is given, serves
// placements whose content is always ready once requested.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    private static volatile boolean connected;

    /** Succeeds when the key is not empty, else fails. The flags are not used here. */
    public static void connect(Context context, String key, Hashtable<?, ?> flags, TJConnectListener listener) {
        // Tapjoy reports the connect result later, after contacting its server; here the listener
        // is called before connect returns.
        connected = key != null && !key.isEmpty();
        if (listener == null) {
            return;
        }
        if (connected) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Consent is not used here. */
    public static void setUserConsent(String consent) {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    /** Nothing to track here. */
    public static void onActivityStart(Activity activity) {
    }

    /** Nothing to track here. */
    public static void onActivityStop(Activity activity) {
    }
}
