/*
 * Hosts the app's main web page and connects it to native billing, a web payment flow, ads,
 * analytics and an offer SDK. onCreate wires the WebView, loads a start url taken from remote
 * config and registers a JS bridge handler. The page asks for a purchase through purchase. Remote
 * config then chooses either PayActivity, whose result arrives in onActivityResult, or
 * PurchaseHandler, which reports through the PurchaseListener callbacks. Both paths reply to the
 * page with the callbackId and responseCallback saved by purchase. A local broadcast starts the ad
 * session whose status is forwarded to the page.
 */
package com.web.base.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.BaseAdProvider;
import android.JsBridgeHandler;
import android.ConfigResolver;
import android.DebugLog;
import android.DeviceUtils;
import android.KochavaTracker;
import android.PurchaseHandler;
import android.TapjoyHelper;
import android.WebBridgeMessenger;
import android.WebBridgeInstaller;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.R;
import com.airbnb.lottie.LottieAnimationView;
import com.AppDataManager;
import com.CryptoUtil;
import com.tapjoy.Tapjoy;
import com.web.base.BaseActivity;
import com.web.bean.AppRemoteConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class WebActivity extends BaseActivity implements PurchaseHandler.PurchaseListener
{
    private static final String logTag = CryptoUtil.encrypt("");
    private WVJBWebView webView;
    private View retryView;
    private View loadingView;

    /**
     * These three fields hold one pending purchase. A new purchase call overwrites them before the
     * previous one has been answered.
     */
    private WVJBWebView.WVJBResponseCallback responseCallback;
    private BaseAdProvider sessionTask;
    private PurchaseHandler purchaseHandler;
    /**
     * Ensures sendLaunchEvent runs only for the first finished page of this activity instance,
     * including after a retry reload.
     */
    private boolean pageLoaded = false;
    private String callbackId = "";
    private String pendingProductId;

    private String startUrl;
    private JsBridgeHandler bridgeHandler;
    private LocalReceiver localReceiver;
    private AppRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_main);
        localReceiver = new LocalReceiver();
        // Registered first so that a broadcast arriving during the rest of setup still reaches
        // LocalReceiver. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter(CryptoUtil.encrypt("")));
        purchaseHandler = new PurchaseHandler(this, true, this);

        // initViews must come before initWebView because it looks up the webView that initWebView
        // configures.
        initViews();
        initWebView();
        loadConfigAndUrl();
        bridgeHandler = new JsBridgeHandler(this);
        webView.registerHandler(CryptoUtil.encrypt(""), bridgeHandler);
        WebBridgeMessenger.sendEventPayload(getWebView(), CryptoUtil.encrypt(""), "");

        final LottieAnimationView animationView = findViewById(R.id.lottie_loading);
        animationView.setAnimation(R.raw.ae_like);
        // With a count of Integer.MAX_VALUE the animation loops for as long as the loading view is
        // visible. onPageFinished hides it.
        animationView.setRepeatCount(Integer.MAX_VALUE);
        animationView.playAnimation();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        WebBridgeMessenger.sendEventPayload(getWebView(), CryptoUtil.encrypt(""), "");
        if(purchaseHandler != null)
            purchaseHandler.releaseBilling();
        if(localReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        WVJBWebView wvjbWebView = getWebView();
        if(wvjbWebView != null)
        {
            // The event is sent three seconds after each resume, and only if the activity is not
            // finishing by then.
            wvjbWebView.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    if(!isFinishing())
                        WebBridgeMessenger.sendEventPayload(getWebView(), CryptoUtil.encrypt(""), "");
                }
            }, 3000L);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Tapjoy.onActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        // Mirrors onStart: the SDK is told about the stop before the activity itself stops.
        Tapjoy.onActivityStop(this);
        super.onStop();
    }

    private void initViews()
    {
        webView = findViewById(R.id.webView);
        retryView = findViewById(R.id.retry);
        loadingView = findViewById(R.id.loadingView);
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryView.setVisibility(View.GONE);
                // Reads remote config again, so a config that has changed since the failed attempt
                // takes effect on retry.
                loadConfigAndUrl();
            }
        });
    }

    private void initWebView()
    {
        // This is a static switch, so it applies to every WebView in the app process.
        WebView.setWebContentsDebuggingEnabled(true);
        new WebBridgeInstaller().install(webView);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(final WebView view, String url)
            {
                super.onPageFinished(view, url);
                if(!pageLoaded)
                {
                    pageLoaded = true;
                    sendLaunchEvent();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, final String description, final String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Limits the retry button to errors of the main page. A failing subresource whose
                // url differs from getUrl and getOriginalUrl is ignored, and so is ERROR_UNKNOWN.
                // A null failingUrl passes here only with ERROR_BAD_URL, but the inner check then
                // skips it.
                if((failingUrl == null || failingUrl.equals(view.getUrl()) || failingUrl.equals(view.getOriginalUrl())) && (failingUrl != null || errorCode == ERROR_BAD_URL) && (errorCode != ERROR_UNKNOWN))
                {
                    if(!TextUtils.isEmpty(failingUrl))
                        retryView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    public void loadConfigAndUrl()
    {
        remoteConfig = AppDataManager.getInstance().getRemoteConfig();
        final String defaultUrl = CryptoUtil.encrypt("");
        if(remoteConfig == null)
        {
            startUrl = defaultUrl;
        } else
        {
            // With remote config present, its name field is used as the start address.
            startUrl = remoteConfig.name;
        }
        loadStartUrl();
        DebugLog.logEvent(logTag, CryptoUtil.encrypt("") + startUrl);
    }


    private void loadStartUrl()
    {
        // An empty startUrl shows a toast instead of loading a blank page.
        if(startUrl.length() > 0)
        {
            webView.loadUrl(startUrl);
        } else {
            showToast(CryptoUtil.encrypt("")+startUrl);
        }
    }

    private void sendLaunchEvent()
    {
        // Runs after the first finished page. remoteConfig is whatever the most recent
        // loadConfigAndUrl read.
        TapjoyHelper.connect(this, ConfigResolver.getTapjoyKey(this , remoteConfig));
    }


    private void startSession()
    {
        // Broadcasts can arrive while the activity is closing, so no session is built then.
        if(isFinishing())
            return;
        Log.d(CryptoUtil.encrypt(""), CryptoUtil.encrypt(""));
        String appId = ConfigResolver.getFairBidAppId(this , remoteConfig);
        String rewardedId = ConfigResolver.getFairBidRewardPlacementId(this , remoteConfig);
        String interstitialId = ConfigResolver.getFairBidInterstitialPlacementId(this , remoteConfig);
        // Replaces any earlier sessionTask, so each broadcast creates a new provider. The device
        // id and user id supply the key prefix and suffix, and status changes are passed on to the
        // page.
        sessionTask = new BaseAdProvider(this, appId , interstitialId  , rewardedId)
        {
            @Override
            protected String getAdKeyPrefix()
            {
                return DeviceUtils.getDeviceId(WebActivity.this);
            }

            @Override
            protected String getAdKeySuffix()
            {
                return AppDataManager.getInstance().getUserId();
            }

            @Override
            protected void onStatusChanged(String status)
            {
                WebBridgeMessenger.sendMessageEvent(WebActivity.this.getWebView(), status);
            }
        };
        sessionTask.initializeAds();
    }

    private void showErrorDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(CryptoUtil.encrypt(""))
                .setMessage(CryptoUtil.encrypt(""))
                .setPositiveButton(CryptoUtil.encrypt(""), null);
        builder.show();
    }

    private void showInfoDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(CryptoUtil.encrypt(""))
                .setMessage(CryptoUtil.encrypt(""))
                .setPositiveButton(CryptoUtil.encrypt(""), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onPurchaseVerified(final int purchaseStatus)
    {
        // The bridge reply and the dialogs touch the UI, so they are posted to the main thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The page is answered before any dialog, whatever the outcome. A status above
                // zero counts as success; zero or below shows the error dialog.
                bridgeHandler.replyWithResult(purchaseStatus, callbackId, responseCallback);
                if(purchaseStatus > 0){
                    if(!TextUtils.isEmpty(pendingProductId))
                        KochavaTracker.trackAdRevenue(pendingProductId);
                    showInfoDialog();
                } else{
                    showErrorDialog();
                }
            }
        });
    }

    public void purchase(String productId, String callbackId, WVJBWebView.WVJBResponseCallback callback)
    {
        this.callbackId = callbackId;
        responseCallback = callback;
        pendingProductId = productId;
        DebugLog.logEvent(logTag, CryptoUtil.encrypt("") + productId);
        AppRemoteConfig config = AppDataManager.getInstance().getRemoteConfig();

        //要不要启用支付WebView
        if(config.cacheable)
        {
            // When the config flag is set, payment goes through PayActivity and its result comes
            // back in onActivityResult.
            openPayActivity(productId);
        } else if(purchaseHandler == null || !purchaseHandler.isBillingAvailable() || !DeviceUtils.hasPermission(CryptoUtil.encrypt(""), this)) {
            // Returns without answering the page when billing is missing, not available or the
            // permission is absent.
            return;
        } else if(purchaseHandler.isInitialized()) {
            startPayment(productId);
        } else {
            showToast(CryptoUtil.encrypt(""));
        }
    }


    public void showNoticeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(CryptoUtil.encrypt(""))
                .setMessage(CryptoUtil.encrypt(""))
                .setPositiveButton(CryptoUtil.encrypt(""), null);
        builder.show();
    }

    public void sendToJs(JSONObject json, WVJBWebView.WVJBResponseCallback callback)
    {
        WVJBWebView webView = getWebView();
        // Nothing is sent while the WebView or the JSON is null, and the callback is not called.
        if(webView != null && json != null)
            webView.callHandler(CryptoUtil.encrypt(""), json.toString(), callback);
    }

    public WVJBWebView getWebView()
    {
        return webView;
    }

    public BaseAdProvider getSessionTask()
    {
        return sessionTask;
    }

    public void pauseSession()
    {
        // Before startSession has created sessionTask, this does nothing. Otherwise it calls
        // playAd.
        if(sessionTask != null)
            sessionTask.playAd();
    }

    public void resumeSession()
    {
        // Does nothing until startSession runs. Otherwise it calls showAd.
        if(sessionTask != null)
            sessionTask.showAd();
    }

    public void stopSession()
    {
        // Does nothing until startSession runs. Otherwise it calls showInterstitial.
        if(sessionTask != null)
            sessionTask.showInterstitial();
    }

    public void startPayment(String id)
    {
        purchaseHandler.purchaseProduct(this, id);
    }

    @Override
    public void onPurchaseFailed()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(CryptoUtil.encrypt(""));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A web payment result is accepted only with both REQUEST_PAY and RESULT_PAY. A cancelled
        // PayActivity matches neither branch, because the second branch needs RESULT_OK, so the
        // page gets no reply.
        if(requestCode == REQUEST_PAY && resultCode == RESULT_PAY){
            handlePayResponse(data.getSerializableExtra(CryptoUtil.encrypt("")));
        } else if(resultCode == RESULT_OK && purchaseHandler != null && purchaseHandler.getBillingProcessor() != null) {
            purchaseHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        WebBridgeMessenger.sendDefaultEvent(getWebView());
        long now = System.currentTimeMillis();
        // Exiting takes two presses less than 3000 ms apart. For example, a press at 10000 ms
        // shows the toast, and a press at 12500 ms finishes the activity. A second press at 13000
        // ms would instead show the toast again and restart the window. The field starts at 0, so
        // the first press always shows the toast.
        if(lastBackPressTime <= 0L || now - lastBackPressTime >= 3000L)
        {
            lastBackPressTime = now;
            showToast(CryptoUtil.encrypt(""));
        } else {
            finish();
        }
    }
    /**
     * Reads the header map returned by PayActivity. Success is set when any value in one header
     * matches either of two values, ignoring case. The first value of another header is parsed as
     * the integer reply. A non-Map response leaves 0 and false, which gives the error dialog.
     */
    private void handlePayResponse(Object payResponse)
    {
        int coinValue = 0;
        boolean success = false;
        if(payResponse instanceof Map)
        {
            Map respMap = (Map)payResponse;
            List statusList = (List)respMap.get(CryptoUtil.encrypt(""));
            if(statusList != null)
            {
                for(Object status : statusList)
                {
                    if(CryptoUtil.encrypt("").equalsIgnoreCase((String)status) || CryptoUtil.encrypt("").equalsIgnoreCase((String)status))
                    {
                        success = true;
                        break;
                    }
                }

            }
            List coinList = (List)respMap.get(CryptoUtil.encrypt(""));
            if(coinList != null)
            {
                Iterator iterator = coinList.iterator();
                if(iterator.hasNext())
                    coinValue = Integer.valueOf((String)iterator.next());
            }
        }

        onPayResult(coinValue, success);
    }

    private void onPayResult(int payStatus, boolean success)
    {
        // The parsed header value goes back to the page as the status. Success then records the
        // purchase, unlike the native path, which calls trackAdRevenue.
        bridgeHandler.replyWithResult(payStatus, callbackId, responseCallback);
        if(success)
        {
            if(!TextUtils.isEmpty(pendingProductId))
                KochavaTracker.trackPurchase(pendingProductId);
            showInfoDialog();
        } else {
            showErrorDialog();
        }
    }

    /**
     * Registered in onCreate for a single action. Each broadcast builds a new ad session.
     */
    public class LocalReceiver extends BroadcastReceiver
    {
        public LocalReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugLog.logEvent(CryptoUtil.encrypt(""), CryptoUtil.encrypt(""));
            startSession();
        }

    }

    public void openPayActivity(String productId)
    {
        Intent intent = new Intent(this, PayActivity.class);
        // The query is built from the base url plus the package name, user id, product id and
        // current network type.
        String baseUrl = AppDataManager.getInstance().getBaseUrl()+CryptoUtil.encrypt("");
        String packageName = getPackageName();
        StringBuilder stringBuilder = new StringBuilder(baseUrl);
        stringBuilder.append(CryptoUtil.encrypt("")).append(CryptoUtil.encrypt("")).append(packageName).append(CryptoUtil.encrypt("")).append(AppDataManager.getInstance().getUserId()).append(CryptoUtil.encrypt("")).append(productId).append(CryptoUtil.encrypt("")).append(DeviceUtils.getNetworkType(this));
        intent.putExtra(CryptoUtil.encrypt(""), String.valueOf(stringBuilder));
        String targetpath = CryptoUtil.encrypt("");
        intent.putExtra(CryptoUtil.encrypt(""), targetpath);
        // REQUEST_PAY sends the result to the first branch of onActivityResult.
        startActivityForResult(intent, REQUEST_PAY);
    }

    private long lastBackPressTime;
    private static final int REQUEST_PAY = 4;
    /**
     * PayActivity, in the same package, passes this code to setResult to report a finished web
     * payment.
     */
    static final int RESULT_PAY = 100;
}
