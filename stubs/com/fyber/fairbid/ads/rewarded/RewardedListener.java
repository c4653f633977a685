// Stand-in for the FairBid ads SDK (not available here): a rewarded placement's events.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {

    void onUnavailable(String placementId);

    void onAvailable(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onHide(String placementId);

    void onClick(String placementId);

    void onCompletion(String placementId, boolean userRewarded);
}
