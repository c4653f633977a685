package com;

import android.CookieStore;
import android.DeviceUtils;
import android.content.Context;

import com.web.bean.AccountInfo;
import com.web.bean.AppRemoteConfig;
import com.web.bean.ConfigPair;

import java.util.Locale;

/**
 * Process-wide app state: the application context, the remote config fetched at start and the
 * signed-in user.
 */
public class AppDataManager {

    private static final AppDataManager instance = new AppDataManager();
    private Context context;
    private AppRemoteConfig remoteConfig;
    private String userId = "";

    public static AppDataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        refreshUserId();
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return context.getString(R.string.base_url);
    }

    public AppRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(AppRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The user id is the token that the page stored.
     */
    public void refreshUserId() {
        userId = CookieStore.getInstance().getToken();
    }

    /**
     * The page's user info names the user.
     */
    public void setUserInfo(ConfigPair userInfo) {
        userId = userInfo.userId;
    }

    public AccountInfo getDeviceInfo() {
        Locale locale = Locale.getDefault();
        return new AccountInfo(locale.toString(), locale.getLanguage(), DeviceUtils.getDeviceModel(),
                DeviceUtils.getDeviceId(context));
    }

    public String getNetKey() {
        return context.getString(R.string.net_key);
    }

}
