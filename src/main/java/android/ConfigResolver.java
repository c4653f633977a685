/*
 * Resolves ad and SDK identifiers, preferring a non-empty value from the remote config and falling
 * back to the string resource bundled with the app. Each getter reads a different remote field and
 * logs the chosen value through DebugLog, which prints only while debug logging is enabled. A null
 * context or a null config just yields an empty candidate, so with both null the result is empty.
 */
package android;

import android.content.Context;
import android.text.TextUtils;

import com.web.bean.AppRemoteConfig;

import static com.CryptoUtil.encrypt;

public class ConfigResolver {

    public static String getTapjoyKey(Context context, AppRemoteConfig remoteConfig) {
        String localKey = context == null ? "" : context.getString(com.R.string.tapjoy_key);
        // The Tapjoy key is taken from the remote host field when it is set.
        String remoteKey = remoteConfig == null ? "" : remoteConfig.getHost();
        if (!TextUtils.isEmpty(remoteKey)) {
            DebugLog.logDebug(encrypt("") + remoteKey);
            return remoteKey;
        } else {
            DebugLog.logDebug(encrypt("") + localKey);
            return localKey;
        }
    }

    public static String getFairBidAppId(Context context, AppRemoteConfig remoteConfig) {
        String localId = context == null ? "" : context.getString(com.R.string.fairbid_app_id);
        // The FairBid app id is taken from the remote path field.
        String remoteId = remoteConfig == null ? "" : remoteConfig.getPath();
        if (!TextUtils.isEmpty(remoteId)) {
            DebugLog.logDebug(encrypt("") + remoteId);
            return remoteId;
        } else {
            DebugLog.logDebug(encrypt("") + localId);
            return localId;
        }
    }

    public static String getFairBidRewardPlacementId(Context context, AppRemoteConfig remoteConfig) {
        String localId = context == null ? "" : context.getString(com.R.string.fairbid_reward_video_placement_id);
        // The reward placement id is taken from the remote token field.
        String remoteId = remoteConfig == null ? "" : remoteConfig.getToken();
        if (!TextUtils.isEmpty(remoteId)) {
            DebugLog.logDebug(encrypt("") + remoteId);
            return remoteId;
        } else {
            DebugLog.logDebug(encrypt("") + localId);
            return localId;
        }
    }

    public static String getFairBidInterstitialPlacementId(Context context, AppRemoteConfig remoteConfig) {
        String localId = context == null ? "" : context.getString(com.R.string.fairbid_interstitial_placement_id);
        // The interstitial placement id is taken from the remote region field.
        String remoteId = remoteConfig == null ? "" : remoteConfig.getRegion();
        if (!TextUtils.isEmpty(remoteId)) {
            DebugLog.logDebug(encrypt("") + remoteId);
            return remoteId;
        } else {
            DebugLog.logDebug(encrypt("") + localId);
            return localId;
        }
    }

}
