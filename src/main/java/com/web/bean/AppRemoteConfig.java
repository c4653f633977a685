package com.web.bean;

import org.json.JSONObject;

/**
 * The remote config that the backend serves at start.
 */
public class AppRemoteConfig {

    /** The start page URL. */
    public String name;
    /** Pay through the web pay page. */
    public boolean cacheable;
    private String host;
    private String path;
    private String token;
    private String region;

    public AppRemoteConfig(JSONObject json) {
        name = json.optString("name");
        cacheable = json.optBoolean("cacheable");
        host = json.optString("host");
        path = json.optString("path");
        token = json.optString("token");
        region = json.optString("region");
    }

    /** The Tapjoy key. */
    public String getHost() {
        return host;
    }

    /** The FairBid app id. */
    public String getPath() {
        return path;
    }

    /** The FairBid rewarded placement. */
    public String getToken() {
        return token;
    }

    /** The FairBid interstitial placement. */
    public String getRegion() {
        return region;
    }

}
