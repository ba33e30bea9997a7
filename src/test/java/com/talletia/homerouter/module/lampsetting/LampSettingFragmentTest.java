/*
 * Tests the lamp setting pages against a stub router. Each test opens BaseActivity with a bundle
 * carrying a network map node's details, the lamp fragment to show and TopoAccessMeshFragment as
 * the second fragment. Each waits for the radio buttons to reflect the router's data, changes
 * them, saves, and reads back what the router stored. The cases are the main router's lamp, a mesh
 * node's lamp written under its MAC address, a schedule whose wheels step by five minutes, and a
 * first read that fails and is asked for again.
 */
package com.talletia.homerouter.module.lampsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.topo.TopoAccessMeshFragment;

import java.time.Duration;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main router's lamp page, opened from its node in the network map, shows the lamp on; switched off and saved, the
 * router's lamp is off. A mesh node's lamp page does the same for that node's lamp. On a schedule, the turn-on time
 * picked on the 5-minute wheels is the router's. A lamp that the router can't read yet is asked for again after a pause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LampSettingFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theLampIsShownOnAndSwitchedOff() throws Exception {
        // Frames are paused for each test here and unpaused in tearDown, since the Robolectric
        // setting is static and would leak into later tests.
        ShadowChoreographer.setPaused(true);
        router.start();

        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        // The schedule test's bundle differs from this one only in lampability, 1 instead of 0,
        // and that test is the one that awaits the timing option as shown.
        node.putInt("lampability", 0);
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_main));
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", LampSettingFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        RadioButton on = activity.findViewById(R.id.rbtn_on);
        LanRouter.awaitClock(on::isChecked);
        assertTrue(on.isChecked());

        activity.findViewById(R.id.rbtn_off).performClick();
        activity.findViewById(R.id.btn_lamp_save).performClick();
        // LEDMode 0 is what the router holds after this off save; after the schedule save in the
        // last test it is 2.
        LanRouter.awaitClock(() -> "false".equals(router.host.get("Device.Led", "EnableLEDCfg")));
        assertEquals("false", router.host.get("Device.Led", "EnableLEDCfg"));
        assertEquals("0", router.host.get("Device.Led", "LEDMode"));
    }

    @Test
    public void aLampTheRouterCantReadYetIsAskedForAgainAfterAPause() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Removing Device.Led before start leaves the router nothing to answer the page's first
        // lamp read with.
        router.host.remove("Device.Led");
        router.start();

        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putInt("lampability", 0);
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_main));
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", LampSettingFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        // the router refuses the first read, then has its lamp; a second later the page has not asked again yet
        LanRouter.awaitRequestsEnded();
        // The lamp is put back only after the first request has ended, so the data is there for
        // the page's next read but not its first.
        router.host.put("Device.Led", "EnableLEDCfg", "true", "LEDMode", "1", "LEDStatus", "1");
        // Ten steps of 100 ms move the main looper on by one second in all; the 25 ms real sleeps
        // let work off the main thread run between steps.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        View loading = activity.findViewById(R.id.lamp_setting_loading_layout);
        // The loading layout still showing after that second is what shows the page has not read
        // the lamp again yet.
        assertTrue(loading.isShown());

        RadioButton on = activity.findViewById(R.id.rbtn_on);
        LanRouter.awaitClock(on::isChecked);
        assertTrue(on.isChecked());
        assertFalse(loading.isShown());
    }

    @Test
    public void aMeshNodesLampIsShownOnAndSwitchedOff() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The topology entry's Mac equals the bundle's mac below, which ties the node page to this
        // mesh node.
        router.host.put("Device.Topology.1", "Hostname", "Upstairs", "Mac", "02:00:00:00:01:40", "IP", "192.168.1.2");
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putInt("lampability", 0);
        node.putString("mac", "02:00:00:00:01:40");
        node.putString("type", "HGR-1");
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_sub));
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", LampSubSettingFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        RadioButton on = activity.findViewById(R.id.rbtn_on);
        LanRouter.awaitClock(on::isChecked);
        assertTrue(on.isChecked());

        activity.findViewById(R.id.rbtn_off).performClick();
        activity.findViewById(R.id.btn_lamp_save).performClick();
        String done = app.getString(R.string.hrouter_string_dialog_set_tip_success);
        // For the mesh node the save is awaited through the success toast, since the write lands
        // under Device.TopoLight rather than Device.Led.
        LanRouter.awaitClock(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The node's lamp is stored under a key ending in its MAC address. The main router's
        // EnableLEDCfg reading true shows the save left the router's own lamp on.
        assertEquals("false", router.host.get("Device.TopoLight.02:00:00:00:01:40", "Switch"));
        assertEquals("true", router.host.get("Device.Led", "EnableLEDCfg"));
    }

    @Test
    public void theLampsScheduleIsPickedInFiveMinuteSteps() throws Exception {
        ShadowChoreographer.setPaused(true);
        router.start();

        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putInt("lampability", 1);
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_main));
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", LampSettingFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        RadioButton timing = activity.findViewById(R.id.rbtn_timing);
        LanRouter.awaitClock(timing::isShown);
        timing.performClick();
        // the router turns the lamp on at 22:00; a step of the minute wheel makes it 22:05
        TextView on = activity.findViewById(R.id.tv_open_time);
        assertEquals("22:00", on.getText().toString());
        activity.findViewById(R.id.ll_open_time).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        LanRouter.turn((NumberPicker) ((ViewGroup) wheels.findViewById(R.id.hrouter_timer_view)).getChildAt(1));
        wheels.findViewById(R.id.ok_action).performClick();
        // The label changes as soon as the wheel dialog is confirmed, before anything is saved to
        // the router.
        assertEquals("22:05", on.getText().toString());

        activity.findViewById(R.id.btn_lamp_save).performClick();
        // StartTime holds minutes since midnight: 22:05 is 22 × 60 + 5 = 1325, while the 22:00
        // shown before the change would be 1320.
        LanRouter.awaitClock(() -> "1325".equals(router.host.get("Device.Led", "StartTime")));
        assertEquals("1325", router.host.get("Device.Led", "StartTime"));
        // LEDMode 2 marks the schedule save, against 0 after the plain off save in the first test.
        assertEquals("2", router.host.get("Device.Led", "LEDMode"));
    }
}
