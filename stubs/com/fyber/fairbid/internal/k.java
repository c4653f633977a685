// Stand-in for the FairBid ads SDK (not available here): checks of the app and device made at
// start, read from the package manager.
package com.fyber.fairbid.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class k {

    /** Whether this activity class is declared in the app's manifest. */
    public static boolean a(Activity activity, Class<?> activityClass) {
        try {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether all these permissions are requested in the app's manifest. */
    public static boolean a(Activity activity, ArrayList<String> permissions) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return permissions.isEmpty();
            }
            return Arrays.asList(info.requestedPermissions).containsAll(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether Google Play services are installed. */
    public static boolean a(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Nothing to prepare here. */
    public static void b(Activity activity) {
    }

    /** Whether the app runs from the Amazon store: never here. */
    public static boolean c() {
        return false;
    }

    /** Reports a runtime failure: logged here. */
    public static void a(RuntimeException exception) {
        Log.e("FairBid", "Runtime exception", exception);
    }
}
