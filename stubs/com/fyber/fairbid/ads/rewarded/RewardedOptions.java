// Stand-in for the FairBid ads SDK (not available here): options for showing a rewarded ad.
package com.fyber.fairbid.ads.rewarded;

import java.util.Map;

public class RewardedOptions {

    /**
     * The parameters are dropped in this stub, unlike FairBid, which keeps them for the rewarded
     * show.
     */
    public RewardedOptions setCustomParameters(Map<String, String> parameters) {
        return this;
    }
}
