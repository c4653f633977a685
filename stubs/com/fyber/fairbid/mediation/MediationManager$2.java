// Stand-in for the FairBid ads SDK (not available here): hears each resumed activity for the
// mediation manager. Nothing depends on it here, so it only logs.
package com.fyber.fairbid.mediation;

import android.app.Activity;

import com.fyber.fairbid.internal.ActivityCallbacks;
import com.fyber.fairbid.internal.Logger;

public class MediationManager$2 implements ActivityCallbacks.Listener {

    private final MediationManager mediationManager;

    public MediationManager$2(MediationManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    @Override
    public void onResumed(Activity activity) {
        Logger.debug("MediationManager - activity resumed: " + activity
                + ", current: " + mediationManager.contextRef.b);
    }
}
