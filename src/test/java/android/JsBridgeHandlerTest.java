package android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import com.AppDataManager;
import com.web.base.ui.WebActivity;
import com.web.bean.AppRemoteConfig;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;
import wendu.webviewjavascriptbridge.WVJBWebView;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeHandlerTest {
    WebActivity activity;
    ShadowWebView web;
    int id;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppDataManager.getInstance().setRemoteConfig(new AppRemoteConfig(new JSONObject().put("name", "http://localhost/")));
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        web = shadowOf(activity.getWebView());
    }

    JSONObject call(String method, String params) throws Exception {
        String cb = "page" + ++id;
        JSONObject data = new JSONObject().put("method", method).put("callbackId", "c" + id);
        if (params != null) data.put("params", new JSONObject(params));
        ((WVJBWebView) web.getJavascriptInterface("WVJBInterface")).postMessage(
                new JSONObject().put("handlerName", "").put("data", data).put("callbackId", cb).toString());
        String js = web.getLastEvaluatedJavascript();
        JSONObject msg = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        if (!cb.equals(msg.optString("responseId"))) return null;
        JSONObject reply = new JSONObject(msg.getString("responseData"));
        assertEquals("c" + id, reply.getString("callbackId"));
        return reply;
    }

    JSONObject ok(String method, String params) throws Exception {
        JSONObject reply = call(method, params);
        assertTrue(reply.getBoolean("success"));
        return reply.optJSONObject("data");
    }

    void error(String code, String method, String params) throws Exception {
        JSONObject reply = call(method, params);
        assertFalse(reply.getBoolean("success"));
        assertEquals(code, reply.getString("code"));
    }

    @Test
    public void storage() throws Exception {
        CookieStore.getInstance().saveToken("t");
        assertEquals("t", ok("GetStorage", null).getString(""));
        ok("SetStorage", "{\"\":\"u\"}");
        assertEquals("", ok("GetStorage", null).getString(""));
        CookieStore.getInstance().saveToken("t");
        ok("removeStorage", null);
        assertEquals("", CookieStore.getInstance().getToken());
    }

    @Test
    public void deviceAndConfigInfo() throws Exception {
        assertEquals(7, ok("GetConfigInfo", null).getJSONArray("").length());
        assertEquals(activity.getString(com.R.string.app_name), ok("GetDeviceInfo", null).getString(""));
        assertEquals(0, ok("GetSKProducts", null).length());
        CookieStore.getInstance().saveToken("t");
        AppDataManager.getInstance().refreshUserId();
        ok("InitializeConfig", null);
        assertEquals("t", AppDataManager.getInstance().getUserId());
        ok("InitializeConfig", "{}");
        assertEquals("", AppDataManager.getInstance().getUserId());
    }

    @Test
    public void cookies() throws Exception {
        CookieManager.getInstance().setCookie("http://localhost/", "a=1");
        assertEquals("1", ok("GetCookiesForUrl", "{\"url\":\"http://localhost/\"}").getString("a"));
        ok("ClearCookiesForUrl", null);
        assertEquals(0, ok("GetCookiesForUrl", "{\"url\":\"http://localhost/\"}").length());
    }

    @Test
    public void hmacWithTheBlankKeyReplied() throws Exception {
        error("-1", "HmacHashData", "{\"\":\"x\"}");
        assertNull(call("HmacHashData", null));
    }

    @Test
    public void opensIntents() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ok("OpenUrl", "{}");
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        ok("SendEmail", "{}");
        assertEquals("mailto:", shadow.getNextStartedActivity().getDataString());
        assertNull(call("OpenAppStore", null));
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());
        call("OpenShare", null);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NetworkUtils.getStoreLink(activity.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dialogWithoutTitleIsAnError() throws Exception {
        error("-2", "ShowCommonWebView", "{\"\":\"t\"}");
    }

    @Test
    public void unknownMethodIsAnError() throws Exception {
        error("-1", "NoSuchMethod", null);
    }
}
