// Stand-in for the FairBid ads SDK (not available here): the start requirements.
package com.fyber.fairbid.internal;

public class Constants {

    public static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"
    };

    public static final int MINIMUM_SUPPORTED_SDK_VERSION = 16;
}
