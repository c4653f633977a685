package android;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * A Tapjoy placement listener that ignores what it isn't given to handle.
 */
public abstract class PlacementListener implements TJPlacementListener {

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
    }

}
