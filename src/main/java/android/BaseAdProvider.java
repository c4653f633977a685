/*
 * Wraps several ad sources behind one abstract provider: a Tapjoy interstitial placement, a
 * separate Tapjoy placement shown as soon as it loads, and an AdController set up with the app and
 * placement ids; the AppLovin SDK is also initialized. The constructor wires the controller and
 * AppLovin, and initializeAds then creates the placement, starts and loads the controller and
 * requests the preloaded content. The show methods display content when it is ready and otherwise
 * request or load more and show a toast. Subclasses receive completion and dismissal notices
 * through onStatusChanged and supply the prefix and suffix of the key passed to AdController.show.
 */
package android;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import static com.CryptoUtil.encrypt;

public abstract class BaseAdProvider {

    private static final String logTag = encrypt("");
    private Activity activity;
    /**
     * Set by initPlacement; showAd treats null as not yet created and builds it on demand.
     */
    private TJPlacement tjPlacement;
    private AdController adManager;

    public static final String rewardPlacement = encrypt("");
    public static final String interstitialPlacement = encrypt("");

    public BaseAdProvider(Activity activity, String appId, String interstitialPlacementId, String rewardedPlacementId) {

        this.activity = activity;
        this.adManager = new AdController();
        // When a rewarded ad completes, the base logger runs first and then the subclass is told
        // through onStatusChanged.
        this.adManager.initialize(this.activity, appId, interstitialPlacementId, rewardedPlacementId, new FairBidRewardedLogger() {
            @Override
            public void onCompletion(@NonNull String placementId, boolean userRewarded) {
                super.onCompletion(placementId, userRewarded);
                onStatusChanged(encrypt(""));
            }
        });

        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                // Logs the consent dialog state that the SDK reports once it finishes
                // initializing.
                Log.d(encrypt(""), encrypt("") + appLovinSdkConfiguration.getConsentDialogState().name());
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
    }

    private void logMessage(String text) {
        Log.d(logTag, text);
    }

    private void requestTapjoyContent() {
        // request a placement and show it as soon as its content is ready
        TJPlacement preloadPlacement = Tapjoy.getPlacement(encrypt(""), new PlacementListener() {
            @Override
            public void onContentReady(TJPlacement placement) {
                super.onContentReady(placement);
                placement.showContent();
            }

            // Dismissal of this one-off placement is ignored, unlike the interstitial placement,
            // which re-requests.
            @Override
            public void onContentDismiss(TJPlacement placement) {

            }
        });
        preloadPlacement.requestContent();
    }

    private void initPlacement() {
        tjPlacement = Tapjoy.getPlacement(interstitialPlacement, new PlacementListener() {
            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Requesting again on dismiss keeps the next interstitial preloaded, so a later
                // showAd can show it at once.
                tjPlacement.requestContent();
                onStatusChanged(encrypt(""));
            }
        });
        String message = "";
        // Content is requested only while Tapjoy is connected; otherwise the placement stays
        // unrequested until showAd asks again.
        if (Tapjoy.isConnected()) {
            tjPlacement.requestContent();
        } else {
            message = "";
        }
        logMessage(encrypt(message));
    }

    private void startAdController() {
        adManager.start();
    }

    private String buildAdKey() {
        String suffix = getAdKeySuffix();
        String prefix = getAdKeyPrefix();
        String appPackage = activity.getPackageName();
        // Joins the subclass prefix, the app package name and the subclass suffix in that order,
        // with fixed separators between them.
        return prefix + encrypt("") + appPackage + encrypt("") + suffix;
    }

    private void loadAdController() {
        adManager.load();
    }

    protected abstract void onStatusChanged(String status);

    /**
     * The placement is created before the controller starts and loads, and the one-off preload
     * placement is requested last.
     */
    public void initializeAds() {
        initPlacement();
        startAdController();
        loadAdController();
        requestTapjoyContent();
    }

    public void showAd() {
        // Three cases: no placement yet creates one and shows a toast; a placement that is not
        // ready shows a toast and requests again; a ready placement is shown.
        if (tjPlacement != null) {
            if (!tjPlacement.isContentReady()) {
                showToast(encrypt(""));
                tjPlacement.requestContent();
            } else {
                tjPlacement.showContent();
            }
        } else {
            initPlacement();
            showToast(encrypt(""));
        }
    }

    public void showInterstitial() {
        if (isAdReady()) {
            adManager.show(activity, buildAdKey());
        } else {
            startAdController();
            showToast(encrypt(""));
        }
    }

    public boolean isAdReady() {
        // Null-safe; this checks isReady for showInterstitial, while isAdActive checks isLoaded
        // for playAd.
        return adManager != null && adManager.isReady();
    }

    public void playAd() {
        // Does nothing if the controller is absent.
        if (adManager == null) return;
        if (adManager.isLoaded()) {
            adManager.play(activity);
        } else {
            adManager.load();
            showToast(encrypt(""));
        }
    }

    public boolean isAdActive() {
        return adManager != null && adManager.isLoaded();
    }

    protected abstract String getAdKeySuffix();

    protected abstract String getAdKeyPrefix();

}
