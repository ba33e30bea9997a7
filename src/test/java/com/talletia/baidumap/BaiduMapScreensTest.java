/*
 * Drives the map screens through the intent actions they are declared for. Each action is resolved
 * to its activity, filled with string extras and opened, and clicks are followed into the next
 * screen started. The find-the-car tests put the phone's last fix about 100 m from the car and
 * vary the indoor distance, which decides between the indoor plan and outdoor navigation. The
 * history test feeds track points through a shared data holder before its screen is created.
 */
package com.talletia.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import com.talletia.test.OpenScreens;
import org.junit.Rule;

/** The map screens as the React Native map module opens them, by their actions. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class BaiduMapScreensTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks up the activity in this app that handles the action and pins the intent to it.
     * resolveActivity gives null when none does, so an undeclared action fails here with a
     * NullPointerException.
     */
    private Intent resolve(String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return intent.setClassName(app, name);
    }

    /** Opens the find-the-car screen with the phone's fix 100 m north of the car; opens the screen it goes on to. */
    private android.app.Activity findCar(String targetIndoorDistance) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        // Robolectric's sensor manager starts with no sensors; this adds a rotation-vector one, so
        // a lookup of that type finds it.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 0.0009 degrees north of the car's 31.2304 on the same longitude, about 0.0009 × 111 km ≈
        // 100 m.
        fix.setLatitude(31.2313);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent intent = resolve("com.talletia.smarthome.action.baidumapnavigation");
        assertEquals(BaiduMapLocationActivity.class.getName(), intent.getComponent().getClassName());
        // Every extra goes in as a string, numbers included.
        intent.putExtra("lat", "31.2304").putExtra("lng", "121.4737").putExtra("lngLatType", "bd09ll")
                .putExtra("floor", "B1").putExtra("positionType", "0").putExtra("title", "Car")
                .putExtra("lastTime", "10:00").putExtra("targetIndoorDistance", targetIndoorDistance);
        BaiduMapLocationActivity screen = screens.open(Robolectric.buildActivity(BaiduMapLocationActivity.class, intent));
        // Runs the work the screen posted to the main looper while starting, before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_start_find_car).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Which screen comes next depends on the distance, so its class is loaded by the name in
        // the started intent.
        Class<? extends android.app.Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        return screens.open(Robolectric.buildActivity(type, next));
    }

    @Test
    public void findingTheCarPlansIndoorsWithinTheIndoorDistanceAndNavigatesFromThePlan() throws Exception {
        // 500 m is more than the 100 m to the car.
        android.app.Activity plan = findCar("500");
        assertTrue(plan instanceof BaiduIndoorRouterPlanActivity);
        assertFalse(plan.isFinishing());
        plan.findViewById(R.id.bt_start_navi).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(BaiduIndoorNaviActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(screens.open(Robolectric.buildActivity(BaiduIndoorNaviActivity.class, next)).isFinishing());
    }

    @Test
    public void findingTheCarNavigatesOutdoorsBeyondTheIndoorDistance() throws Exception {
        // 50 m is less than the 100 m to the car.
        android.app.Activity navi = findCar("50");
        assertTrue(navi instanceof BaiduMapNaviActivity);
        assertFalse(navi.isFinishing());
    }

    /**
     * One track entry with every value as a string; only the latitude and the timestamp vary.
     */
    private static JSONObject point(double lat, String time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", String.valueOf(lat)).put("lng", "121.4737")
                .put("lngLatType", "bd09ll")).put("speed", "30").put("timestamp", time).put("distance", "0");
    }

    @Test
    public void theHistoryTrackShowsItsTimeSpanAndATrackOfOnePointCloses() throws Exception {
        BaiduHistoryPointsDataHolder.getInstance().setLargeList(new JSONArray().put(point(31.2304, "10:00")).put(point(31.2400, "10:20")));
        Intent intent = resolve("com.talletia.smarthome.action.baidumaptrackplay").putExtra("title", "Trip");
        BaiduMapHistoryPlayActivity screen = screens.open(Robolectric.buildActivity(BaiduMapHistoryPlayActivity.class, intent));
        assertFalse(screen.isFinishing());
        // The span shown joins the first and last timestamps, 10:00 and 10:20.
        assertEquals("10:00 -- 10:20", ((TextView) screen.findViewById(R.id.tv_history_track_time)).getText().toString());

        BaiduHistoryPointsDataHolder.getInstance().setLargeList(new JSONArray().put(point(31.2304, "10:00")));
        // With a single point there is no track, and the screen finishes itself while starting.
        assertTrue(screens.open(Robolectric.buildActivity(BaiduMapHistoryPlayActivity.class, intent)).isFinishing());
    }
}
