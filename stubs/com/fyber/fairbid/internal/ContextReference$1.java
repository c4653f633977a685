// Stand-in for the FairBid ads SDK (not available here): keeps the context reference's current
// activity (the last one resumed, until it is destroyed).
package com.fyber.fairbid.internal;

import android.app.Activity;

public class ContextReference$1 extends ActivityCallbacks {

    private final ContextReference contextReference;

    public ContextReference$1(ContextReference contextReference) {
        this.contextReference = contextReference;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        contextReference.b = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (contextReference.b == activity) {
            contextReference.b = null;
        }
    }
}
