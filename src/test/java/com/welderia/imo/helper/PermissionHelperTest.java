package com.welderia.imo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.welderia.imo.AppTest;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** PermissionHelper as the splash screen asks for storage: granted or denied, the app goes on. */
public class PermissionHelperTest extends AppTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** 3 s after the answer, and not before, the splash opens the main screen and closes. */
    private static void assertMainOpensThreeSecondsAfter(long answered, SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(answered + 2999 - SystemClock.uptimeMillis()));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPermissionGrantedBeforeIsNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        long answered = SystemClock.uptimeMillis();
        SplashActivity splash = open(SplashActivity.class);

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertMainOpensThreeSecondsAfter(answered, splash);
    }

    @Test
    public void aMissingPermissionIsAskedForAndItsRefusalIsAnswered() {
        SplashActivity splash = open(SplashActivity.class);
        // The system asks the user.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        int requestCode = shadowOf(splash).getLastRequestedPermission().requestCode;

        // The user refuses: the result comes back to the screen, which hands it to the helper.
        long answered = SystemClock.uptimeMillis();
        splash.onRequestPermissionsResult(requestCode, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertMainOpensThreeSecondsAfter(answered, splash);
    }
}
