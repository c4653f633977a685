package android;

import android.app.Activity;

import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.ads.rewarded.RewardedOptions;

import java.util.Collections;

/**
 * The FairBid rewarded and interstitial ads of one session.
 */
public class AdController {

    private String interstitialPlacementId;
    private String rewardedPlacementId;

    public void initialize(Activity activity, String appId, String interstitialPlacementId,
                           String rewardedPlacementId, RewardedListener rewardedListener) {
        this.interstitialPlacementId = interstitialPlacementId;
        this.rewardedPlacementId = rewardedPlacementId;
        Rewarded.setRewardedListener(rewardedListener);
        FairBid.start(appId, activity);
    }

    public void start() {
        Rewarded.request(rewardedPlacementId);
    }

    public void load() {
        Interstitial.request(interstitialPlacementId);
    }

    public boolean isReady() {
        return Rewarded.isAvailable(rewardedPlacementId);
    }

    /**
     * The key goes with the rewarded ad as its user data.
     */
    public void show(Activity activity, String key) {
        Rewarded.show(rewardedPlacementId,
                new RewardedOptions().setCustomParameters(Collections.singletonMap("user_data", key)), activity);
    }

    public boolean isLoaded() {
        return Interstitial.isAvailable(interstitialPlacementId);
    }

    public void play(Activity activity) {
        Interstitial.show(interstitialPlacementId, activity);
    }

}
