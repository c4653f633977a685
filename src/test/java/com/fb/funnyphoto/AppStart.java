package com.fb.funnyphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import com.fb.funnyphoto.activities.LoadingActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start, with Robolectric as its host: mvn -q test -Dtest=AppStart [-Dbackend=off].
 * Serves the backend stand-in at base_url, launches LoadingActivity, builds each activity that the
 * last one starts as the system would, prints each screen and draws the last to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        HttpServer backend = "off".equals(System.getProperty("backend")) ? null : BackendServer.start(port);
        // frames follow the clock, so the endless loading animation can't hold the looper
        ShadowChoreographer.setPaused(true);
        try {
            Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("screen: " + activity.getClass().getName());
            for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + activity.getClass().getName());
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("last screen drawn to target/start-screen.png");
        } finally {
            if (backend != null) {
                backend.stop(0);
            }
        }
    }

    /** The activity that this one starts within ten seconds of its clock, or null. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }
}
