package android;

import android.webkit.WebSettings;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class WebBridgeInstaller {

    /**
     * The settings the page needs: JavaScript and DOM storage.
     */
    public void install(WVJBWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

}
