// Stand-in for the Tapjoy ads SDK (not available here): a placement. Requested content is ready at
// once; showing it shows and closes it at once.
package com.tapjoy;

public class TJPlacement {

    private final TJPlacementListener listener;
    private boolean contentReady;

    /** The name is not used here. */
    TJPlacement(String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    /** The content becomes ready; the listener is told. */
    public void requestContent() {
        contentReady = true;
        if (listener != null) {
            // Tapjoy answers later, after a network request; here onContentReady fires before
            // requestContent returns.
            listener.onContentReady(this);
        }
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Shows ready content, which is then closed (the listener is told) and no longer ready. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        if (listener != null) {
            listener.onContentDismiss(this);
        }
    }
}
