package com.fb.funnyphoto.activities;

import static android.Manifest.permission.CAMERA;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity splash;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadow = shadowOf(splash);
    }

    private ShadowActivity.PermissionsRequest askAfter(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadow.getLastRequestedPermission();
    }

    private void answer(ShadowActivity.PermissionsRequest r, int result) {
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        splash.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    private String started() {
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
        }
        return null;
    }

    @Test
    public void grantedOpensMain() {
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(askAfter(2000));
        ShadowActivity.PermissionsRequest r = askAfter(2000);
        assertEquals(3, r.requestedPermissions.length);
        shadowOf(splash.getApplication()).grantPermissions(r.requestedPermissions);
        answer(r, 0);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedForGoodShowsSettingsDialog() {
        answer(askAfter(4000), -1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(started());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rationaleRefusedClosesSplash() {
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertNull(askAfter(4000));
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(started());
    }
}
