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
    public void onUnavailable(@NonNull String s) {
        Log.e("FairBidSDK", "onUnavailable: " + s);
    }
    
    @Override
    public void onAvailable(@NonNull String s) {
        Log.d("FairBidSDK", "onAvailable: " + s);
    }
    
    @Override
    public void onShow(@NonNull String s, @NonNull ImpressionData impressionData) {
        Log.d("FairBidSDK", "onShow: " + s);
    }
    
    @Override
    public void onShowFailure(@NonNull String s, @NonNull ImpressionData impressionData) {
        Log.e("FairBidSDK", "onShowFailure: " + s);
    }
    
    @Override
    public void onHide(@NonNull String s) {
        Log.d("FairBidSDK", "onHide: " + s);
    }
    
    @Override
    public void onClick(@NonNull String s) {
        Log.d("FairBidSDK", "onClick: " + s);
    }
    
    /**
     * The boolean is logged as the completion result.
     */
    @Override
    public void onCompletion(@NonNull String s, boolean b) {
        Log.d("FairBidSDK", "onCompletion: " + s + " result: " + b);
    }
    
}
