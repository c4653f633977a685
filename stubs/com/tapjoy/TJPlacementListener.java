// Stand-in for the Tapjoy ads SDK (not available here): a placement's events.
package com.tapjoy;

/**
 * Tapjoy's own listener also declares request success, request failure, show, purchase and reward
 * events, which this one lacks.
 */
public interface TJPlacementListener {

    void onContentReady(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);
}
