// Stand-in for the FairBid ads SDK (not available here): logs through android.util.Log, tag
// "FairBid".
package com.fyber.fairbid.internal;

import android.content.Context;
import android.util.Log;

public class Logger {

    private static final String TAG = "FairBid";

    /** Nothing to set up here. */
    public static void init(Context context) {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
