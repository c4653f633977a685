package android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.fyber.fairbid.sdk.testsuite.TestSuiteActivity;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FairBidTest {
    Activity act;

    @Before
    public void setUp() throws Exception {
        Field f = FairBid.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FairBid.settings.disabled = false;
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startsOnceAndOpensTestSuite() {
        assertFalse(FairBid.ensureStarted());
        FairBid.showTestSuite(act);
        assertTrue(ShadowToast.showedToast("You need to start the SDK before presenting the Test Suite"));
        assertNull(shadowOf(act).getNextStartedActivity());
        FairBid.getInstance("app").disableAutoRequest();
        FairBid.start("app", act);
        assertTrue(FairBid.isStarted() && FairBid.ensureStarted());
        FairBid.start("app", act);
        assertEquals(1, ShadowLog.getLogsForTag("FairBid").stream().filter(l -> l.msg.endsWith("auto-requesting = false")).count());
        FairBid.showTestSuite(act);
        assertEquals(TestSuiteActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionDisablesSdk() {
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).requestedPermissions = new String[0];
        FairBid.start("app", act);
        assertFalse(FairBid.isStarted() || FairBid.ensureStarted());
        assertTrue(FairBid.settings.disabled);
    }
}
