package com.fb.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;
import com.AppDataManager;
import com.fb.funnyphoto.activities.LoadingActivity;
import com.fb.funnyphoto.activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;
import com.web.base.ui.WebActivity;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private Activity loading;

    private Intent start() throws InterruptedException {
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return AppStart.nextStarted(loading);
    }

    private int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    @Test
    public void opensTheStartPageThatTheBackendNames() throws Exception {
        int port = port();
        HttpServer backend = BackendServer.start(port);
        try {
            assertEquals(WebActivity.class.getName(), start().getComponent().getClassName());
            assertEquals("http://localhost:" + port + "/start.html", AppDataManager.getInstance().getRemoteConfig().name);
            assertTrue(loading.isFinishing());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void opensTheSplashWhenTheBackendIsDown() throws Exception {
        assertEquals(SplashActivity.class.getName(), start().getComponent().getClassName());
        assertNull(AppDataManager.getInstance().getRemoteConfig());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void opensTheSplashWhenTheConfigNamesNoStartPage() throws Exception {
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        backend.createContext("/config", exchange -> {
            byte[] body = "{\"name\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        try {
            assertEquals(SplashActivity.class.getName(), start().getComponent().getClassName());
            assertEquals("", AppDataManager.getInstance().getRemoteConfig().name);
        } finally {
            backend.stop(0);
        }
    }
}
