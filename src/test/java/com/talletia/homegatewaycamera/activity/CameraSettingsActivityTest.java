/*
 * Drives the camera settings screens under Robolectric. A Camera is parsed from JSON with Gson,
 * handed in as the "camera" extra, and each screen is opened through the OpenScreens rule. Tests
 * then read view visibility, texts and positions. One test follows the settings screen's click
 * into the next screen by rebuilding that screen from the intent the click started.
 */
package com.talletia.homegatewaycamera.activity;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.talletia.homegatewaycamera.R;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class CameraSettingsActivityTest {

    /**
     * Shared tail of every camera JSON. It begins with a comma and closes the object, so the
     * prefix must open the object and end right after cameraState. It gives empty setting blocks
     * and a capability with modekeyconfig "1" and localstorageenable 1, so camera state is the
     * only difference between tests.
     */
    private static final String SETTINGS = ",\"videoSetting\":{},\"storageSetting\":{},\"cloudStorageSetting\":{},"
            + "\"capAbility\":{\"features\":{\"modekeyconfig\":\"1\",\"localstorageenable\":1}}}";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private CameraSettingsActivity open(String cameraJson) {
        Intent intent = new Intent("com.talletia.homegatewaycamera.action.camerasettings");
        // The explicit class makes the intent target CameraSettingsActivity directly while still
        // carrying the action.
        intent.setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class);
        intent.putExtra("camera", new Gson().fromJson(cameraJson, Camera.class));
        return screens.open(Robolectric.buildActivity(CameraSettingsActivity.class, intent));
    }

    @Test
    public void anOnlineCameraWithTheModeKeyShowsTheModeRow_anOfflineOneOnlyBaseAndNetwork() {
        CameraSettingsActivity online = open("{\"oid\":\"cam-1\",\"cameraState\":{\"status\":1,\"phylink\":\"ETH\"}" + SETTINGS);
        assertEquals(View.VISIBLE, online.findViewById(R.id.settings_mode_layout).getVisibility());

        // Same settings with only status 0 and no phylink, and here the mode row is expected to be
        // gone.
        CameraSettingsActivity offline = open("{\"oid\":\"cam-2\",\"cameraState\":{\"status\":0}" + SETTINGS);
        assertEquals(View.GONE, offline.findViewById(R.id.settings_mode_layout).getVisibility());
    }

    /** An off-line camera's Basic settings, as its settings open them: each value beside its word. */
    @Test
    public void anOfflineCamerasBasicSettingsReadEachValueBesideItsWord() {
        CameraSettingsActivity offline = open("{\"oid\":\"cam-2\",\"cameraState\":{\"status\":0,\"fwversion\":\"V1.0.0\"}" + SETTINGS);
        offline.findViewById(R.id.settings_base_layout).performClick();
        // The click's started intent is replayed into the next screen, so it receives exactly the
        // extras the settings screen sent.
        CameraOfflineCommonSettingActivity base = screens.open(Robolectric.buildActivity(CameraOfflineCommonSettingActivity.class,
                shadowOf(offline).getNextStartedActivity()));
        View firmware = base.findViewById(R.id.firmwareVersion);
        assertNotNull(shown(firmware, base.getString(R.string.camera_settings_upgrade)));
        assertNotNull(shown(firmware, "V1.0.0"));
        View id = base.findViewById(R.id.cameraID);
        assertNotNull(shown(id, base.getString(R.string.camera_base_id)));
        assertNotNull(shown(id, "cam-2"));
    }

    /** The cloud recording's time page, as its storage page opens it with slot 1 set: the slot's time above its days. */
    @Test
    public void theRecordingTimesSetSlotReadsItsTimeAboveItsDays_theOtherOff() throws Exception {
        // Only slot 1 is enabled, with its time given to the second; the page is expected to show
        // that time as 08:00-18:00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalTimeSettingActivity.class).putExtra("title", "Cloud storage")
                .putExtra("enable0", false).putExtra("enable1", true).putExtra("daypart1", "08:00:00-18:00:00").putExtra("weekdays1", "1,2,3");
        LocalTimeSettingActivity page = screens.open(Robolectric.buildActivity(LocalTimeSettingActivity.class, intent));
        idle(100, () -> false); // laid out
        // getLocationInWindow fills x then y, so index 1 holds the top edge.
        int[] time = new int[2];
        int[] days = new int[2];
        page.findViewById(R.id.daypart1).getLocationInWindow(time);
        page.findViewById(R.id.weekdays1).getLocationInWindow(days);
        assertNotNull(shown(page.findViewById(R.id.trigger1), page.getString(R.string.time_self_one)));
        assertNotNull(shown(page.findViewById(R.id.trigger1), "08:00-18:00"));
        // The time's bottom edge must not pass the days' top: a top of 200 and a height of 40 give
        // 240, which needs days[1] of at least 240.
        assertTrue(time[1] + page.findViewById(R.id.daypart1).getHeight() <= days[1]);
        // The second trigger should read the off word; enable0 is the one slot extra set to false.
        assertNotNull(shown(page.findViewById(R.id.trigger2), page.getString(R.string.off)));
    }
}
