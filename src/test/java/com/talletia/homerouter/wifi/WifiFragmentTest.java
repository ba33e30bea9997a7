/*
 * Opens WifiFragment on a router whose Wi-Fi schedule end time is seeded, and waits for the 2.4G
 * and 5G names. It then changes the 2.4G name and password, switches the timer on, turns the sleep
 * time's hour wheel once and saves. Last, it checks the router's stored SSID names, password and
 * schedule fields, with the 5G name left as read.
 */
package com.talletia.homerouter.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Wi-Fi settings page shows the router's names and sends a changed one to the SSID the router named, and its Wi-Fi
 * timer switched on with it, at the sleep time picked on the timer's 5-minute wheels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class WifiFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theNamesAreReadAndAChangedOneIsSetOnTheRouterWithTheTimer() throws Exception {
        // EndTime counts minutes after midnight: 1350 = 22 × 60 + 30, shown as 22:30 below.
        router.host.put("Device.WiFi.Schedule", "EndTime", "1350");
        router.start();

        BaseActivity activity = LanRouter.open(WifiFragment.class);
        EditText ssid = activity.findViewById(R.id.wifi_2G_ssid);
        // The edits are made only after the names have been read, so they start from the router's
        // values.
        LanRouter.await(() -> "Gateway-2.4G".equals(ssid.getText().toString()));
        assertEquals("Gateway-2.4G", ssid.getText().toString());
        assertEquals("Gateway-5G", ((EditText) activity.findViewById(R.id.wifi_5G_ssid)).getText().toString());

        ssid.setText("Upstairs");
        ((EditText) activity.findViewById(R.id.wifi_2G_pwd)).setText("87654321");
        // the router's Wi-Fi sleeps at 22:30 once its timer is on; its sleep time is put an hour on
        TextView sleep = activity.findViewById(R.id.wifi_reboot_sleep_time);
        assertEquals("22:30", sleep.getText().toString());
        // performClick works off screen too, so each control is checked visible on the 360 by 640
        // window first.
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.wifi_reboot_button)));
        activity.findViewById(R.id.wifi_reboot_button).performClick();
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.wifi_reboot_sleep_layout)));
        activity.findViewById(R.id.wifi_reboot_sleep_layout).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // The first child of the timer view is turned once; the label then going from 22:30 to
        // 23:30 shows it is the hour wheel moving up one step.
        LanRouter.turn((NumberPicker) ((ViewGroup) wheels.findViewById(R.id.hrouter_timer_view)).getChildAt(0));
        assertTrue(LanRouter.onScreen(wheels.findViewById(R.id.ok_action)));
        wheels.findViewById(R.id.ok_action).performClick();
        // 23:30 is 23 × 60 + 30 = 1410 minutes, the EndTime expected after saving.
        assertEquals("23:30", sleep.getText().toString());
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.btn_save)));
        activity.findViewById(R.id.btn_save).performClick();
        // The 2.4G name is awaited under its radio SSID path; the Wlan copy and the password are
        // then read without waiting.
        LanRouter.await(() -> "Upstairs".equals(router.host.get("Device.WiFi.Radio.1.SSID.1", "Name")));
        assertEquals("Upstairs", router.host.get("Device.Wlan", "WiFi2GSSID"));
        assertEquals("87654321", router.host.get("Device.WiFi.Radio.1.SSID.1", "Password"));
        // The 5G name, untouched on the page, stays as the router first had it.
        assertEquals("Gateway-5G", router.host.get("Device.WiFi.Radio.2.SSID.1", "Name"));
        // The timer is awaited on its own, because the SSID having landed does not show that the
        // schedule write has.
        LanRouter.await(() -> "true".equals(router.host.get("Device.WiFi.Schedule", "TimerEnable")));
        assertEquals("true", router.host.get("Device.WiFi.Schedule", "TimerEnable"));
        assertEquals("1410", router.host.get("Device.WiFi.Schedule", "EndTime"));
    }
}
