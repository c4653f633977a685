// Stand-in for the FairBid ads SDK (not available here): options for showing a rewarded ad.
package com.fyber.fairbid.ads.rewarded;

import java.util.HashMap;
import java.util.Map;

public class RewardedOptions {

    private final Map<String, String> customParameters = new HashMap<>();

    public RewardedOptions setCustomParameters(Map<String, String> parameters) {
        customParameters.clear();
        if (parameters != null) {
            customParameters.putAll(parameters);
        }
        return this;
    }
}
