package com.web.base.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.AppDataManager;
import com.R;
import com.anjlab.android.iab.v3.c;
import com.sun.net.httpserver.HttpServer;
import com.web.bean.AppRemoteConfig;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private WebActivity web;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppDataManager.getInstance().init(getApplication());
        AppDataManager.getInstance().setRemoteConfig(new AppRemoteConfig(new JSONObject("{\"name\":\"http://localhost/\",\"cacheable\":true}")));
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private Intent askWebPay() {
        web.getWebView().postMessage("{\"handlerName\":\"\",\"callbackId\":\"p1\",\"data\":{\"method\":\"PurchaseByPaypal\",\"callbackId\":\"c1\"}}");
        idle();
        IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void webPayResultIsRepliedToPage() {
        Intent pay = askWebPay();
        assertEquals("", pay.getStringExtra(PayActivity.urlExtraKey));
        HashMap<String, List<String>> fields = new HashMap<>();
        fields.put(null, asList("HTTP/1.1 200 OK"));
        fields.put("Content-Type", asList("text/html"));
        shadowOf(web).receiveResult(pay, 100, new Intent().putExtra("", fields));
        idle();
        String js = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"p1\"") && js.contains("c1\\\",\\\"success\\\":false,\\\"data\\\":{\\\"status\\\":0}"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void payPageLoadsAndRetriesOnError() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, askWebPay()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) root.getChildAt(0);
        View bar = pay.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertEquals(VISIBLE, bar.getVisibility());
        assertEquals("", shadowOf(page).getLastLoadedUrl());
        assertNull(client.shouldInterceptRequest(page, "http://localhost:8765"));
        client.onPageFinished(page, "");
        assertEquals(GONE, bar.getVisibility());
        assertEquals(GONE, root.getChildAt(2).getVisibility());
        client.onReceivedError(page, -2, "down", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(VISIBLE, bar.getVisibility());
        assertFalse(pay.isFinishing());
        client.onReceivedError(page, -2, "down", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(pay.isFinishing());
    }

    private boolean logged(String start) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private void awaitToasts(int n) throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() < n; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(n, ShadowToast.shownToastCount());
    }

    @Test
    public void unpaidPurchaseIsOnlyLogged() throws Exception {
        web.startPayment("gold_100");
        assertTrue(logged("1Purchase not paid"));
        awaitToasts(0);
    }

    @Test
    public void paidPurchaseIsPostedAndEmptyAnswerFails() throws Exception {
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(web.getString(R.string.base_url)).getPort()), 0);
        List<String> posts = new CopyOnWriteArrayList<>();
        backend.createContext("/purchase", exchange -> {
            posts.add(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        backend.start();
        try {
            c.setNextPurchasePaid("o1");
            web.startPayment("gold_100");
            awaitToasts(1);
            assertEquals(asList("POST"), posts);
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void failedPostTellsFailure() throws Exception {
        c.setNextPurchasePaid("o2");
        web.startPayment("gold_100");
        awaitToasts(2);
    }

    @Test
    public void networkDownShowsToast() throws Exception {
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        web.startPayment("gold_100");
        awaitToasts(1);
        assertFalse(logged("1Purchase not paid"));
    }
}
