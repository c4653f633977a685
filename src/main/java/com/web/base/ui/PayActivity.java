/*
 * Runs a payment page in a WebView and returns the response headers of one matching request to the
 * activity that started it. onCreate builds the layout, then initWebView reads the start url and
 * target path from the Intent and loads the page. The WebViewClient watches every request. The
 * first request whose path equals targetPath and whose scheme and host match the start url is
 * fetched again over HttpURLConnection. Its header map is returned as the activity result, and the
 * activity finishes. A load error shows a dialog that either reloads the start url or closes the
 * activity.
 */
package com.web.base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.DebugLog;
import android.LayoutFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity
{
    /**
     * Created by createContentView, which onCreate runs before initWebView, so it is non-null by
     * the time the client is attached.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Start address from the Intent. It is reused by isStartOrigin to match origins and by the
     * retry button to reload.
     */
    private String url;
    /**
     * Path that marks the end of the payment flow. It is compared exactly, so case, a trailing
     * slash and any difference in encoding all count as a mismatch.
     */
    String targetPath;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView()
    {
        Intent intent = getIntent();
        url = intent.getStringExtra(urlExtraKey);
        targetPath = intent.getStringExtra(pathExtraKey);
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon)
            {
                DebugLog.logEvent(CryptoUtil.encrypt(""),CryptoUtil.encrypt("")+url);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url)
            {
                // Both views are hidden after every finished page, including pages loaded after a
                // retry.
                if(progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if(messageView != null)
                    messageView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
            {
                DebugLog.logEvent(CryptoUtil.encrypt(""),CryptoUtil.encrypt("")+failingUrl+CryptoUtil.encrypt("")+description);
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Moves the WebView off the failed page to a fixed address before the dialog asks
                // whether to retry.
                PayActivity.this.webView.loadUrl(CryptoUtil.encrypt(""));
                showErrorDialog();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
                DebugLog.logEvent(CryptoUtil.encrypt(""),CryptoUtil.encrypt("")+requestUrl);
                try {
                    URL request = new URL(requestUrl);
                    String path = request.getPath();
                    Log.d(CryptoUtil.encrypt(""),CryptoUtil.encrypt("")+path+"\n"+targetPath);
                    // Matches only on the path plus an origin check. For example, a request with
                    // targetPath as its path but a host other than the start url's is passed
                    // through untouched.
                    if(path != null && path.equals(targetPath) && isStartOrigin(request))
                    {
                        // Requests the same url a second time outside the WebView, so the page's
                        // own response is not what gets returned.
                        HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
                        connection.setRequestMethod(CryptoUtil.encrypt(""));

                        Map responseMap = connection.getHeaderFields();
                        // getHeaderFields returns an unmodifiable map. Copying it into a HashMap
                        // gives a Serializable value that can travel as an Intent extra and be
                        // read back with getSerializableExtra.
                        HashMap finalResponse = new HashMap(responseMap);

                        Intent data = new Intent();
                        data.putExtra(CryptoUtil.encrypt(""),finalResponse);
                        // The caller's onActivityResult treats this code as a completed web
                        // payment.
                        setResult(WebActivity.RESULT_PAY,data);
                        DebugLog.logEvent(CryptoUtil.encrypt(""),CryptoUtil.encrypt(""));
                        finish();
                        // An empty body stops the WebView from loading the real page while the
                        // activity finishes.
                        return new WebResourceResponse(CryptoUtil.encrypt(""),CryptoUtil.encrypt(""),new ByteArrayInputStream("".getBytes()));
                    } else
                        return super.shouldInterceptRequest(view, requestUrl);
                }
                catch(Exception e)
                {
                    // Any failure, such as a malformed url or a connection error, falls back to
                    // normal loading, so the flow simply continues in the WebView.
                    Log.e(CryptoUtil.encrypt(""),e.getMessage());
                    return super.shouldInterceptRequest(view, requestUrl);
                }
            }
        });
        webView.getSettings().setSupportMultipleWindows(true);
        webView.loadUrl(url);
    }

    /**
     * Compares only scheme and host, ignoring case; the port and path are not checked. An
     * unparsable start url returns false, which turns off interception.
     */
    private boolean isStartOrigin(URL candidate)
    {
        try
        {
            URL start = new URL(url);
            return start.getProtocol().equalsIgnoreCase(candidate.getProtocol())
                    && start.getHost().equalsIgnoreCase(candidate.getHost());
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private void showErrorDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.stat_notify_error)
                .setTitle(CryptoUtil.encrypt(""))
                .setMessage(CryptoUtil.encrypt(""))
                .setPositiveButton(CryptoUtil.encrypt(""), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                View view = findViewById(R.id.progressBar);
                if(view != null)
                    view.setVisibility(View.VISIBLE);
                // Shows the spinner again and restarts from the original start url, not from the
                // page that failed.
                webView.loadUrl(url);
            }
        })
                .setNegativeButton(CryptoUtil.encrypt(""), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Finishes without calling setResult, so the caller receives
                        // RESULT_CANCELED.
                        finish();
                    }

                });
        builder.show();
    }



    /**
     * Must run before initWebView, which configures the webView created here.
     */
    public View createContentView()
    {
        RelativeLayout relativeLayout = LayoutFactory.createRootLayout(this);
        webView = new WebView(this);
        relativeLayout.addView(webView, LayoutFactory.MATCH_PARENT, LayoutFactory.MATCH_PARENT);
        progressBar = new ProgressBar(this);
        // The id must be set because the message view is placed BELOW it through R.id.progressBar.
        progressBar.setId(R.id.progressBar);
        RelativeLayout.LayoutParams layoutParams = LayoutFactory.createLayoutParams(LayoutFactory.WRAP_CONTENT, LayoutFactory.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(progressBar, layoutParams);
        messageView = LayoutFactory.createTextView(this, LayoutFactory.TITLE_SIZE, LayoutFactory.TITLE_SIZE);
        layoutParams = LayoutFactory.createLayoutParams(LayoutFactory.WRAP_CONTENT, LayoutFactory.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.progressBar);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageView.setText(CryptoUtil.encrypt(""));
        relativeLayout.addView(messageView,layoutParams);
        return relativeLayout;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Window features have to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        this.setTitle(CryptoUtil.encrypt(""));
        View view = createContentView();
        setContentView(view);
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        initWebView();
    }

    private static final String unusedKeyConst = CryptoUtil.encrypt("");
    public static final String unusedTitleConst = CryptoUtil.encrypt("");
    /**
     * Keys for the Intent extras that initWebView reads: the start url and the target path.
     */
    public static final String urlExtraKey = CryptoUtil.encrypt("");
    public static final String pathExtraKey = CryptoUtil.encrypt("");
}
