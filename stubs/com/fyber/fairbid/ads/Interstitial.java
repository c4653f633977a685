// Stand-in for the FairBid ads SDK (not available here): interstitial ads. A request makes the
// placement available at once; a show of an available placement is shown and hidden at once.
package com.fyber.fairbid.ads;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Interstitial {

    private static final Set<String> available = ConcurrentHashMap.newKeySet();

    public static void request(String placementId) {
        available.add(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    /**
     * Only the availability entry is removed here; unlike FairBid, no ad activity is started.
     */
    public static void show(String placementId, Activity activity) {
        available.remove(placementId);
    }
}
