// Stand-in for the FairBid ads SDK (not available here): the mediation state kept at start. It must
// hold no anonymous or inner class: MediationManager$1 and MediationManager$2 are top-level classes.
package com.fyber.fairbid.mediation;

import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.handler.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediationManager {

    private static MediationManager instance;

    public final ContextReference contextRef = new ContextReference();
    /** Time (ms) until which ads are disabled. */
    public long disableAdsUntil;
    /** Runs background work on one daemon thread. */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FairBid");
        thread.setDaemon(true);
        return thread;
    });
    public final e ltvProviderHandler = new e();

    public static synchronized MediationManager getInstance() {
        if (instance == null) {
            instance = new MediationManager();
        }
        return instance;
    }
}
