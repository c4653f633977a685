package com.web.base.ui;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.AppDataManager;
import com.R;
import com.android.vending.billing.IInAppBillingService;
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
    private boolean paid;
    private String payload;

    /** Play's billing service as far as the library asks it; a purchase is unpaid unless {@link #paid}. */
    private final IInAppBillingService.Stub play = new IInAppBillingService.Stub() {
        public int isBillingSupported(int v, String p, String t) { return 0; }
        public Bundle getSkuDetails(int v, String p, String t, Bundle skus) { return new Bundle(); }
        public Bundle getBuyIntent(int v, String p, String sku, String t, String developerPayload) {
            payload = developerPayload;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", paid ? 0 : 1); // 1: the user cancelled
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(web, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
        public Bundle getPurchases(int v, String p, String t, String token) { return new Bundle(); }
        public int consumePurchase(int v, String p, String token) { return 0; }
        public int stub(int v, String p, String t) { return 0; }
        public Bundle getBuyIntentToReplaceSkus(int v, String p, List<String> old, String sku, String t, String d) { return null; }
        public Bundle getBuyIntentExtraParams(int v, String p, String sku, String t, String d, Bundle e) { return null; }
        public Bundle getPurchaseHistory(int v, String p, String t, String token, Bundle e) { return null; }
        public int isBillingSupportedExtraParams(int v, String p, String t, Bundle e) { return 0; }
    };

    @Before
    public void setUp() throws Exception {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
        shadowOf(getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), play);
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

    /** Buys a product that Play answers paid, with this order id, delivering the result as the system does. */
    private void buyPaid(String orderId) throws Exception {
        paid = true;
        web.startPayment("gold_100");
        String data = new JSONObject().put("orderId", orderId).put("productId", "gold_100").put("purchaseToken", "t-" + orderId).put("developerPayload", payload).toString();
        web.onActivityResult(shadowOf(web).getLastIntentSenderRequest().requestCode, RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "sig"));
    }

    @Test
    public void unpaidPurchaseIsOnlyLogged() throws Exception {
        web.startPayment("gold_100");
        assertTrue(logged("101 ")); // BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, no Throwable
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
            buyPaid("o1");
            awaitToasts(1);
            assertEquals(asList("POST"), posts);
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void failedPostTellsFailure() throws Exception {
        buyPaid("o2");
        awaitToasts(2);
    }

    @Test
    public void networkDownShowsToast() throws Exception {
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        web.startPayment("gold_100");
        awaitToasts(1);
        assertNull(payload);
    }
}
