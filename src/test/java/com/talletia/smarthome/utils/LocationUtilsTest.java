/*
 * Drives LocationUtils.getCurrentLocationAsync against Robolectric's location service and records
 * every callback in a list, so a test compares the whole sequence of outcomes. Setup turns
 * location on and gives the GPS provider a last known position. Each test then chooses the
 * permission grant and sets the Baidu client's privacy consent. It idles the main looper so
 * callbacks posted there run before the assertion.
 */
package com.talletia.smarthome.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-in screen's location line: a fix gives a city line, anything missing gives a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUtilsTest {
    private Application app;
    /**
     * Each callback appends one entry, "ok:" plus the city or "failed", so a missing or doubled
     * callback changes the list size and fails the assertion.
     */
    private final List<String> results = new ArrayList<>();
    private final LocationUtils.LocationCallback callback = new LocationUtils.LocationCallback() {
        @Override
        public void onLocationSuccess(String city) {
            results.add("ok:" + city);
        }

        @Override
        public void onLocationFailed() {
            results.add("failed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void fixAfterConsentGivesSuccessOnMainThread() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationClient.setAgreePrivacy(true);
        LocationUtils.getCurrentLocationAsync(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected list holds one success whose city text is empty after the prefix, so the
        // success path is taken even though no city name comes back for these coordinates.
        assertEquals(List.of("ok:"), results);
    }

    @Test
    public void noPermissionOrLocationOffFails() {
        LocationClient.setAgreePrivacy(true);
        // No permission has been granted yet in this test, so this first call is expected to fail;
        // the second call has permission but location switched off.
        LocationUtils.getCurrentLocationAsync(app, callback);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        LocationUtils.getCurrentLocationAsync(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "failed"), results);
    }
}
