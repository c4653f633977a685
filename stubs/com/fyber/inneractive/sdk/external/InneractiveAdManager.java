// Stand-in for the Inneractive part of the FairBid ads SDK (not available here): nothing to
// initialise here.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {

    public static void initialize(Context context, String appId) {
    }
}
