// Stand-in for the FairBid ads SDK (not available here): a start message.
package com.fyber.fairbid.internal;

public class c {

    /** Logged when the device's Android version is too old. */
    public static final String a = "FairBid not started! Android API level "
            + Constants.MINIMUM_SUPPORTED_SDK_VERSION + " or later is required.";
}
