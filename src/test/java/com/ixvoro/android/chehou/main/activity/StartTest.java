/*
 * Covers the path from process start to the first screen. The application's onCreate writes a
 * default latitude, longitude and city into "chehou_sp" when either coordinate is empty. Splash
 * waits three seconds and then requests the five ASKED permissions. With all of them granted it
 * opens LoginActivity, or MainActivity for a stored session from the current version. When one is
 * denied, it finishes without opening a screen. The tests step time on the main looper and call
 * onRequestPermissionsResult directly, using arrays built by results().
 */
package com.ixvoro.android.chehou.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixvoro.android.chehou.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The start: MyApplication's default location, Splash's delay, permissions and where it goes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The request must list exactly these permissions in this order, since the first test compares
     * the lists and results() arrays follow these indices.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    /**
     * Robolectric gives each test a new Application, so these fields point at that test's own
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("chehou_sp", 0);

    @Before
    public void setUp() throws Exception {
        AppDriver.host();
    }

    @Test
    public void startWaitsAsksPermissionsAndOpensLogin() {
        // The application's onCreate already ran before the test, so the defaults are present
        // without any call.
        assertEquals("30.280913", sp.getString("latitude", null));
        assertEquals("120.128538", sp.getString("longitude", null));
        assertEquals("杭州市", sp.getString("city", null));

        // Denying the permissions first makes Splash find them missing, so it has to request them.
        shadowOf(app).denyPermissions(ASKED);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing has been requested at 2900 ms; the next 100 ms reach 3000 ms and the request
        // appears, which places the delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(ASKED);
        // No session is stored, so granting all permissions must lead to LoginActivity.
        splash.onRequestPermissionsResult(2, ASKED, results(PackageManager.PERMISSION_GRANTED));
        assertTrue(AppDriver.follow() instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionEndsSplash() {
        shadowOf(app).denyPermissions(ASKED);
        Splash splash = splashAfterDelay();
        int[] granted = results(PackageManager.PERMISSION_GRANTED);
        granted[2] = PackageManager.PERMISSION_DENIED; // READ_PHONE_STATE
        splash.onRequestPermissionsResult(2, ASKED, granted);
        assertTrue(splash.isFinishing());
        // The loop drains every queued start, so any screen of the app would be caught.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent()); // only the system's permission prompt
        }
    }

    @Test
    public void storedSessionOpensHomeOnlyForThisVersion() {
        // Signing in stores a session together with the version it was made under, so a fresh
        // start goes home.
        AppDriver.signIn("chehou", "Chehou2024");
        assertTrue(AppDriver.start() instanceof MainActivity);

        // Overwriting the stored version makes the session count as belonging to another version.
        sp.edit().putInt("last_version", 3).commit();
        assertTrue(AppDriver.start() instanceof LoginActivity);

        sp.edit().putInt("last_version", 4).putBoolean("is_token_error", false).commit();
        // Even version 4 with is_token_error cleared goes to login, so only the version written at
        // sign-in leads home.
        assertTrue(AppDriver.start() instanceof LoginActivity);
    }

    @Test
    public void broughtToFrontFinishesAtOnce() {
        // This flag marks a Splash reached by bringing an existing task forward; even after the
        // full delay, it must finish and start nothing.
        Intent intent = new Intent(app, Splash.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void defaultLocationOnlyWhenACoordinateIsEmpty() {
        // With both coordinates stored, onCreate leaves them and the city as they are.
        sp.edit().putString("latitude", "31.23").putString("longitude", "121.47").putString("city", "上海市").commit();
        app.onCreate();
        assertEquals("31.23", sp.getString("latitude", null));
        assertEquals("上海市", sp.getString("city", null));

        // One empty coordinate is enough: all three values are replaced by the defaults, including
        // the stored latitude and city.
        sp.edit().putString("longitude", "").commit();
        app.onCreate();
        assertEquals("30.280913", sp.getString("latitude", null));
        assertEquals("120.128538", sp.getString("longitude", null));
        assertEquals("杭州市", sp.getString("city", null));
    }

    /**
     * Three seconds is the full Splash delay, so the permission request has already been made when
     * this returns.
     */
    private Splash splashAfterDelay() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /**
     * Returns one result per ASKED entry, all equal, so a test can change single positions.
     */
    private static int[] results(int result) {
        int[] results = new int[ASKED.length];
        Arrays.fill(results, result);
        return results;
    }
}
