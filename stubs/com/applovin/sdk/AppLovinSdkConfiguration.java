// Stand-in for the AppLovin ads SDK (not available here): the configuration handed back on
// initialising. The consent dialog state is not known here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }

    public enum ConsentDialogState {
        UNKNOWN
    }
}
