package com.web.base;

import android.KochavaTracker;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.AppDataManager;
import com.web.bean.AppRemoteConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Shows a progress view while the remote config is fetched off the main thread, then enters the
 * app on the main thread. A failed fetch leaves the config null.
 */
public abstract class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        AppDataManager.getInstance().init(this);
        KochavaTracker.configure(this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AppRemoteConfig config = fetchConfig();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppDataManager.getInstance().setRemoteConfig(config);
                        enterApp();
                    }
                });
            }
        }).start();
    }

    private AppRemoteConfig fetchConfig() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppDataManager.getInstance().getBaseUrl() + "config").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new AppRemoteConfig(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract void enterApp();

}
