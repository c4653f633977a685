// Stand-in for the FairBid ads SDK (not available here): holds the app context and the current
// activity. It must hold no anonymous or inner class: ContextReference$1 is a top-level class.
package com.fyber.fairbid.internal;

import android.app.Activity;
import android.content.Context;

public class ContextReference {

    /** The application context. */
    public Context a;
    /** The current activity. */
    public Activity b;
    /** Lifecycle callbacks, registered on the application at start. */
    public final ActivityCallbacks c = new ActivityCallbacks();

    public Context getApp() {
        return a;
    }
}
