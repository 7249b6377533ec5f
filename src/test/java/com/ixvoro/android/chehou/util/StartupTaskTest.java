/*
 * Grants location permission, feeds the shadow LocationManager a fix and advances the main looper
 * two seconds. It then reads the saved latitude, longitude, city and province back from
 * PreferenceStore. A second fix afterwards must leave the saved latitude unchanged.
 */
package com.ixvoro.android.chehou.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixvoro.android.chehou.database.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The task MyApplication starts saves where the device is, over the default location, once. */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    @Test
    public void savesTheDevicesLocationWithItsCityAndProvince() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.33);
        fix.setLongitude(120.61);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);

        // Advances the main looper's clock by two seconds, so tasks posted on it within that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("31.33", PreferenceStore.getChehouValue("latitude"));
        assertEquals("120.61", PreferenceStore.getChehouValue("longitude"));
        // City and province are saved along with the coordinates and match the place at 31.33,
        // 120.61.
        assertEquals("苏州市", PreferenceStore.getChehouValue("city"));
        assertEquals("江苏省", PreferenceStore.getChehouValue("province"));

        // the first fix stopped the task: a later position is not saved
        fix.setLatitude(30.28);
        shadowOf(locationManager).simulateLocation(fix);
        // Four seconds, twice the first wait, would give the later fix time to be saved if the
        // task were still listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("31.33", PreferenceStore.getChehouValue("latitude"));
    }
}
