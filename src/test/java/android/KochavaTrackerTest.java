package android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fb.funnyphoto.activities.LoadingActivity;
import com.kochava.base.Tracker;
import java.lang.reflect.Field;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class KochavaTrackerTest {

    @Test
    public void loadingScreenConfiguresTrackerThatSendsEvents() throws Exception {
        Field f = Tracker.class.getDeclaredField("configuration");
        f.setAccessible(true);
        f.set(null, null);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).create().get();
        for (int i = 0; i < 250 && shadowOf(a).getNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KochavaTracker.trackPurchase("gem_5");
        KochavaTracker.trackAdRevenue("ad_3");
        Object[] reply = new Object[1];
        KochavaTracker.trackEvent(new JSONObject(), o -> reply[0] = o);
        assertTrue(reply[0].toString().contains("\"success\":true"));
        List<LogItem> logs = ShadowLog.getLogsForTag("Kochava");
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.contains("type=6 name=gem_5 price="));
        assertTrue(logs.get(1).msg.contains("name=ad_3 price="));
    }
}
