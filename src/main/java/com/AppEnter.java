package com;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.web.base.ui.WebActivity;
import com.web.bean.AppRemoteConfig;

public class AppEnter {

    /**
     * Opens the web app when the remote config names a start page, else the fallback, and
     * finishes the loading screen.
     */
    public void start(Activity activity, Class<?> fallback) {
        AppRemoteConfig config = AppDataManager.getInstance().getRemoteConfig();
        Class<?> next = config != null && !TextUtils.isEmpty(config.name) ? WebActivity.class : fallback;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }

}
