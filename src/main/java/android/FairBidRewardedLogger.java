package android;

import android.support.annotation.NonNull;
import android.util.Log;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

/**
 * Logs each rewarded-ad callback under the tag "FairBidSDK". Unavailability and show failures are
 * logged at error level, and all other events at debug.
 */
public class FairBidRewardedLogger implements RewardedListener
{
    @Override
    public void onUnavailable(@NonNull String placementId) {
        Log.e("FairBidSDK", "onUnavailable: " + placementId);
    }
    
    @Override
    public void onAvailable(@NonNull String placementId) {
        Log.d("FairBidSDK", "onAvailable: " + placementId);
    }
    
    @Override
    public void onShow(@NonNull String placementId, @NonNull ImpressionData impressionData) {
        Log.d("FairBidSDK", "onShow: " + placementId);
    }
    
    @Override
    public void onShowFailure(@NonNull String placementId, @NonNull ImpressionData impressionData) {
        Log.e("FairBidSDK", "onShowFailure: " + placementId);
    }
    
    @Override
    public void onHide(@NonNull String placementId) {
        Log.d("FairBidSDK", "onHide: " + placementId);
    }
    
    @Override
    public void onClick(@NonNull String placementId) {
        Log.d("FairBidSDK", "onClick: " + placementId);
    }
    
    /**
     * Whether the user was rewarded is logged as the completion result.
     */
    @Override
    public void onCompletion(@NonNull String placementId, boolean userRewarded) {
        Log.d("FairBidSDK", "onCompletion: " + placementId + " result: " + userRewarded);
    }
    
}
