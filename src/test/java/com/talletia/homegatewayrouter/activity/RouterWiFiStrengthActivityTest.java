/*
 * Checks the Wi-Fi strength screen against a LanRouter seeded with radio 1's power settings: the
 * mode text it loads, the mode shown once the slider is released, and what a save writes to both
 * radios. The choreographer is paused for the test and unpaused in tearDown.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The Wi-Fi strength page (declared, opened by no other screen) shows the router's power as medium; the slider dragged
 * high and saved gives both radios full power.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterWiFiStrengthActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        // The paused setting is static, so it is reset here, where a failing test still passes
        // through.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theMediumPowerIsShownAndRaisedToHigh() throws Exception {
        ShadowChoreographer.setPaused(true);
        // PowerUpEnable false with TxPower 1 is the state the screen is expected to show as
        // medium.
        router.host.put("Device.WiFi.Radio.1", "PowerUpEnable", "false", "TxPower", "1");
        router.start();

        RouterWiFiStrengthActivity activity = LanRouter.open(RouterWiFiStrengthActivity.class, null);
        TextView mode = activity.findViewById(R.id.mode);
        String medium = activity.getString(R.string.router_wifi_strength_mode_medium);
        LanRouter.awaitClock(() -> medium.equals(mode.getText().toString()));
        assertEquals(medium, mode.getText().toString());

        SeekBar slider = activity.findViewById(R.id.seekbar);
        slider.setProgress(90);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand; only
        // after that call is the mode text high.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(activity.getString(R.string.router_wifi_strength_mode_high), mode.getText().toString());
        // Saving is a menu item, clicked through the activity's shadow.
        shadowOf(activity).clickMenuItem(R.id.smart_menu_save);
        LanRouter.awaitClock(() -> "true".equals(router.host.get("Device.WiFi.Radio.1", "PowerUpEnable")));
        assertEquals("true", router.host.get("Device.WiFi.Radio.1", "PowerUpEnable"));
        // Radio 2 was never seeded, yet it must hold TxPower 1 after the save, so the save writes
        // both radios.
        assertEquals("1", router.host.get("Device.WiFi.Radio.2", "TxPower"));
    }
}
