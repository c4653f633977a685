package com.web.base.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.JsBridgeHandler;
import android.TapjoyHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.AppDataManager;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.tapjoy.Tapjoy;
import com.web.bean.AppRemoteConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import wendu.webviewjavascriptbridge.WVJBWebView;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    WebActivity act;
    WVJBWebView web;
    static int n;
    String rv = "rv" + n, is = "is" + n++;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppDataManager.getInstance().setRemoteConfig(new AppRemoteConfig(new JSONObject(
                "{name:'http://localhost/start.html',host:'tj',path:'app',token:'" + rv + "',region:'" + is + "'}")));
        act = Robolectric.buildActivity(WebActivity.class).setup().get();
        web = act.getWebView();
    }

    String page(String method) {
        web.postMessage("{handlerName:'',callbackId:'p',data:{method:'" + method + "',callbackId:'1',params:{}}}");
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    void startSession() {
        LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Rewarded.isAvailable(rv));
    }

    @Test
    public void pageLoadConnectsTapjoyAndBroadcastStartsSessionThatShowsAds() {
        Tapjoy.connect(act, null, null, null);
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { told.add(intent); }
        }, new IntentFilter("onConnectSuccess"));
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(Tapjoy.isConnected());
        startSession();
        assertTrue(Interstitial.isAvailable(is));
        List<Object> replies = new ArrayList<>();
        new JsBridgeHandler(act).handler("{method:'ShowAd',callbackId:'1',params:{}}", replies::add);
        assertEquals("[{\"callbackId\":\"1\",\"success\":true}]", replies.toString());
        assertFalse(Rewarded.isAvailable(rv));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js.contains("handlerName"));
        assertNotEquals(js, page("TapjoyPlacement"));
        act.pauseSession();
        assertFalse(Interstitial.isAvailable(is));
        TapjoyHelper.connect(act, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, told.size());
    }

    @Test
    public void adNotReadyIsRequestedAgainWithToast() {
        startSession();
        page("ShowAd");
        assertTrue(page("ShowAd").contains("success\\\":false"));
        assertTrue(Rewarded.isAvailable(rv));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
