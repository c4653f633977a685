// Stand-in for the FairBid ads SDK (not available here): the lifetime-value provider handler. It
// keeps the config it is given; nothing is computed here.
package com.fyber.fairbid.mediation.handler;

import com.fyber.fairbid.internal.Logger;

public class e {

    /** Enabled. */
    public boolean d = true;
    /** A config was applied. */
    public boolean a;

    private Object config;

    /** Applies a config. */
    public void a(Object config) {
        this.config = config;
        this.a = config != null;
    }

    /** Starts with the applied config. */
    public void a() {
        Logger.debug("LTV provider handler - started with config " + config);
    }
}
