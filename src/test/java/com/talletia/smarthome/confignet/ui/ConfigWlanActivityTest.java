/*
 * Opens the Wi-Fi step with the location permission, GPS and Wi-Fi all on. The test taps the
 * choose-network field to start the network search, then destroys the screen. It checks that the
 * search's dialog is no longer showing. The main looper is idled after each step so posted work
 * has run before the next check.
 */
package com.talletia.smarthome.confignet.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.talletia.smarthome.confignet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Wi-Fi step of a device's network set-up. */
@RunWith(RobolectricTestRunner.class)
public class ConfigWlanActivityTest {

    /** Leaving the step while its network search runs takes the search's dialog away with the screen. */
    @Test
    public void leavingWhileTheNetworkSearchRunsLeavesNoDialogBehind() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, GPS provider and Wi-Fi are all set before the activity is built, so the
        // screen finds them that way from its first check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        ActivityController<ConfigWlanActivity> screen =
                Robolectric.buildActivity(ConfigWlanActivity.class, new Intent(app, ConfigWlanActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.text_chose_wlan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search's dialog is kept in a local. After the screen is destroyed, the latest dialog
        // could be a different one.
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching != null && searching.isShowing());

        // The controller walks the lifecycle down through pause and stop to destroy, as leaving
        // the screen does.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(searching.isShowing());
    }
}
