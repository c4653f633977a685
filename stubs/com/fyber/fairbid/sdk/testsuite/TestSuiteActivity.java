// Stand-in for the FairBid ads SDK (not available here): the test suite screen, empty here.
package com.fyber.fairbid.sdk.testsuite;

import android.app.Activity;

public class TestSuiteActivity extends Activity {
}
