// Stand-in for the FairBid ads SDK (not available here): interstitial ads. A request makes the
// placement available at once; a show of an available placement is shown and hidden at once. The
// listener is called on the calling thread.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Interstitial {

    private static final Set<String> available = ConcurrentHashMap.newKeySet();
    private static volatile InterstitialListener listener;

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void request(String placementId) {
        available.add(placementId);
        InterstitialListener current = listener;
        if (current != null) {
            current.onAvailable(placementId);
        }
    }

    public static boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    public static void show(String placementId, Activity activity) {
        boolean shown = available.remove(placementId);
        InterstitialListener current = listener;
        if (current == null) {
            return;
        }
        if (!shown) {
            current.onShowFailure(placementId, new ImpressionData());
            return;
        }
        current.onShow(placementId, new ImpressionData());
        current.onHide(placementId);
    }
}
