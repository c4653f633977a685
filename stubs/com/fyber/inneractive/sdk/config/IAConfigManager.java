// Stand-in for the Inneractive part of the FairBid ads SDK (not available here): the remote config
// holder. No config is fetched here, so the config stays null.
package com.fyber.inneractive.sdk.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IAConfigManager {

    private static final IAConfigManager instance = new IAConfigManager();

    /** The config, or null when none has arrived. */
    public volatile Object c;
    /** Listeners waiting for the config. */
    public final List<Object> f = new CopyOnWriteArrayList<>();

    /** Sets the mediation version: not used here. */
    public static void e(String mediationVersion) {
    }

    public static IAConfigManager f() {
        return instance;
    }
}
