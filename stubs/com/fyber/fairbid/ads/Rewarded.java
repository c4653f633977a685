// Stand-in for the FairBid ads SDK (not available here): rewarded ads. A request makes the placement
// available at once; a show of an available placement is shown, completed with a reward and hidden
// at once. The listener is called on the calling thread.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Rewarded {

    private static final Set<String> available = ConcurrentHashMap.newKeySet();
    private static volatile RewardedListener listener;

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    /**
     * Unlike FairBid, which fetches an ad before reporting onAvailable or onUnavailable, this stub
     * never fails a request and never calls onUnavailable.
     */
    public static void request(String placementId) {
        available.add(placementId);
        RewardedListener current = listener;
        if (current != null) {
            current.onAvailable(placementId);
        }
    }

    public static boolean isAvailable(String placementId) {
        return available.contains(placementId);
    }

    /** The options are not used here. */
    public static void show(String placementId, RewardedOptions options, Activity activity) {
        boolean shown = available.remove(placementId);
        RewardedListener current = listener;
        if (current == null) {
            return;
        }
        if (!shown) {
            current.onShowFailure(placementId, new ImpressionData());
            return;
        }
        current.onShow(placementId, new ImpressionData());
        current.onCompletion(placementId, true);
        current.onHide(placementId);
    }
}
