// Stand-in for the FairBid ads SDK (not available here): the mediation start work run in the
// background. There is nothing to load here, so it only logs.
package com.fyber.fairbid.mediation;

import com.fyber.fairbid.internal.Logger;

public class MediationManager$1 implements Runnable {

    private final MediationManager mediationManager;

    public MediationManager$1(MediationManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    @Override
    public void run() {
        Logger.debug("MediationManager - started, ads disabled until " + mediationManager.disableAdsUntil);
    }
}
