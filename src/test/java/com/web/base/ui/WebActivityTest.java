/*
 * Tests the start page, loading animation, retry button, lifecycle messages to the page and
 * double-back exit of WebActivity under Robolectric. Each test starts from a fresh activity that
 * setUp builds against a remote config naming PAGE. The tests drive the WebView client and the
 * activity directly and read results back through the shadow WebView, views and toasts.
 */
package com.web.base.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.AppDataManager;
import com.R;
import com.airbnb.lottie.LottieAnimationView;
import com.web.bean.AppRemoteConfig;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String PAGE = "http://localhost/start.html";
    ActivityController<WebActivity> controller;
    WebActivity activity;
    ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frame callbacks wait until the main looper clock is
        // advanced, as idle does, instead of running at once.
        ShadowChoreographer.setPaused(true);
        AppDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The activity loads the config's name as its start page, which is why the first test
        // expects PAGE as the last loaded URL.
        AppDataManager.getInstance().setRemoteConfig(new AppRemoteConfig(new JSONObject().put("name", PAGE)));
        controller = Robolectric.buildActivity(WebActivity.class).setup();
        activity = controller.get();
        web = shadowOf(activity.getWebView());
    }

    /**
     * Advances the main looper in 100 ms steps for t = 0, 100, … up to ms. idle(0) still runs one
     * step (100 ms), and idle(3000) runs 31 steps (3100 ms).
     */
    void idle(int ms) {
        for (int t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsTheStartPageWithTheAnimationUntilItFinishes() throws Exception {
        assertEquals(PAGE, web.getLastLoadedUrl());
        LottieAnimationView lottie = activity.findViewById(R.id.lottie_loading);
        // The animation composition arrives asynchronously. This polls up to 100 times, sleeping
        // 20 ms of real time and idling 100 ms of looper time on each pass.
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(lottie.isAnimating());
        assertEquals(View.VISIBLE, visibility(R.id.loadingView));
        web.getWebViewClient().onPageFinished(activity.getWebView(), PAGE);
        assertEquals(View.GONE, visibility(R.id.loadingView));
    }

    @Test
    public void mainPageErrorShowsRetryThatLoadsAgain() {
        // An error for another URL, and code -1 for the page itself, must leave retry hidden. Only
        // the later code -2 for PAGE shows it.
        web.getWebViewClient().onReceivedError(activity.getWebView(), -2, "x", "http://localhost/a.png");
        web.getWebViewClient().onReceivedError(activity.getWebView(), -1, "x", PAGE);
        assertEquals(View.GONE, visibility(R.id.retry));
        web.getWebViewClient().onReceivedError(activity.getWebView(), -2, "x", PAGE);
        assertEquals(View.VISIBLE, visibility(R.id.retry));
        // Changed before the click, so the reload must read the remote config at click time rather
        // than reuse the first URL.
        AppDataManager.getInstance().getRemoteConfig().name = PAGE + "?2";
        activity.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, visibility(R.id.retry));
        assertEquals(PAGE + "?2", web.getLastLoadedUrl());
    }

    @Test
    public void retryWithNoRemoteConfigTriesTheDefaultPage() {
        AppDataManager.getInstance().setRemoteConfig(null);
        activity.findViewById(R.id.retry).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tellsThePageOfCreateResumeBackAndDestroy() {
        // Each event sends the page JavaScript carrying a callback id that counts up from
        // native_cb_1 after setup. The second id appears only once the looper has advanced 3100
        // ms.
        assertTrue(web.getLastEvaluatedJavascript().contains("\"callbackId\":\"native_cb_1\""));
        idle(3000);
        assertTrue(web.getLastEvaluatedJavascript().contains("\"callbackId\":\"native_cb_2\""));
        activity.onBackPressed();
        assertTrue(web.getLastEvaluatedJavascript().contains("\"callbackId\":\"native_cb_3\""));
        controller.pause().stop().destroy();
        assertTrue(web.getLastEvaluatedJavascript().contains("\"callbackId\":\"native_cb_4\""));
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() throws Exception {
        // Clears any toasts from setup so the count covers only these presses.
        ShadowToast.reset();
        activity.onBackPressed();
        // A real 3100 ms sleep puts the second press outside the three-second window, so it counts
        // as a new first press and shows a second toast.
        Thread.sleep(3100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
