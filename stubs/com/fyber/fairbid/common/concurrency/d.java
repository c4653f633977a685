// Stand-in for the FairBid ads SDK (not available here): reading a future without blocking.
package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class d {

    /** The future's value when it is done, else the default. Never blocks. */
    public static <V> V a(Future<V> future, V defaultValue) {
        if (future == null || !future.isDone() || future.isCancelled()) {
            return defaultValue;
        }
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            return defaultValue;
        }
    }
}
