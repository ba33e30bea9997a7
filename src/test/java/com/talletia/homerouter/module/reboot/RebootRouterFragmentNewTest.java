package com.talletia.homerouter.module.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.topo.TopoAccessMeshFragment;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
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
 * The main router's reboot page, opened from its node in the network map: a reboot now confirmed reaches the router,
 * and the page reports it done once the router answers with its version again; a timed reboot saved keeps the days and the
 * time shown. A mesh node's reboot page reboots that node, and with no current router tells it offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebootRouterFragmentNewTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        // @After runs even when a test fails, so frames are unpaused even if the test failed while
        // they were held.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aRebootReachesTheRouterAndIsReportedWhenItAnswersAgain() throws Exception {
        // The loading dialog lays itself out again on every layout pass: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // RealTime1 counts minutes, as the last test shows with 150 read as 02:30, so 120 gives
        // this page a schedule at 02:00 to show.
        router.host.put("Device.Management.SmartReboot", "Day", "0", "RealTime1", "120");
        // start returns the device the page works with; it is set online and bound, the state the
        // page is opened for.
        CPEDevice device = router.start();
        device.setOnline(true);
        device.setBind(true);

        Application app = RuntimeEnvironment.getApplication();
        // These are the keys the network map's node page passes; deviceName carries the
        // main-router label, where the mesh page below carries the sub label.
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putBoolean("isBackTopo", false);
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_main));
        // fragment names the page shown and fragment2 the map's node page opened with it, with
        // isSaveFragment set, as the map opens it.
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", RebootRouterFragmentNew.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        // ll_reboot being shown marks the page as loaded; awaitClock waits on it while frames stay
        // paused.
        LanRouter.awaitClock(() -> activity.findViewById(R.id.ll_reboot).isShown());

        activity.findViewById(R.id.rl_reboot_now).performClick();
        // ok_action on the newest dialog confirms the reboot.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        String done = app.getString(R.string.hrouter_string_dialog_reboot_success);
        // Waiting for the success text, not for the host entry, covers the router answering again
        // after the reboot rather than just the request reaching it.
        LanRouter.awaitClock(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // Reboot becomes "1" under Device.Management, the main router's entry; the mesh test
        // checks that this entry stays "0".
        assertEquals("1", router.host.get("Device.Management", "Reboot"));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }

    /** A mesh node's reboot page, opened as the network map's node page opens it. */
    private BaseActivity meshNodesRebootPage() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putString("mac", "02:00:00:00:01:40");
        node.putString("type", "HGR-1");
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_sub));
        return LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", RebootSubRouterFragment.class.getCanonicalName())
                // without the map's node page beneath it (done, the page goes back past it)
                .putExtra("fragment2", "").putExtra("isSaveFragment", true));
    }

    @Test
    public void aMeshNodesRebootReachesTheRouter() throws Exception {
        // The Mac of Device.Topology.1 matches the mac the page's bundle carries, and the reboot
        // lands under Device.TopoReboot keyed by that same MAC.
        router.host.put("Device.Topology.1", "Hostname", "Upstairs", "Mac", "02:00:00:00:01:40", "IP", "192.168.1.2");
        CPEDevice device = router.start();
        device.setOnline(true);
        BaseActivity activity = meshNodesRebootPage();
        activity.findViewById(R.id.rl_reboot_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        LanRouter.await(() -> "true".equals(router.host.get("Device.TopoReboot.02:00:00:00:01:40", "Reboot")));
        assertEquals("true", router.host.get("Device.TopoReboot.02:00:00:00:01:40", "Reboot"));
        // The main router's own Reboot entry stays "0", so confirming on a node's page reboots
        // only the node.
        assertEquals("0", router.host.get("Device.Management", "Reboot"));
    }

    @Test
    public void aMeshNodesRebootConfirmedWithNoCurrentRouterIsToldOffline() throws Exception {
        router.host.put("Device.Topology.1", "Hostname", "Upstairs", "Mac", "02:00:00:00:01:40", "IP", "192.168.1.2");
        router.start();
        // The current router is cleared after start, so the page opens with none; its offline
        // toast on opening is the first of the two counted below.
        CPEManage.getInstance().setCurrentCPEDevice(null);
        BaseActivity activity = meshNodesRebootPage();
        activity.findViewById(R.id.rl_reboot_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // Drains the main looper so the toast from the confirm is shown before the count.
        shadowOf(Looper.getMainLooper()).idle();
        // told on opening and again on the confirm, and nothing sent
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.hrouter_string_reboot_router_offline), ShadowToast.getTextOfLatestToast());
        // null means the host has no TopoReboot entry for the node at all.
        assertNull(router.host.get("Device.TopoReboot.02:00:00:00:01:40", "Reboot"));
    }

    @Test
    public void aScheduleOfTwoDaysSavedAfterAWheelTurnedAndCancelledKeepsItsDaysAndTime() throws Exception {
        ShadowChoreographer.setPaused(true);
        // reboots at 02:30 on two days (bits 0x20 and 0x04)
        router.host.put("Device.Management.SmartReboot", "Day", "36", "RealTime1", "150");
        CPEDevice device = router.start();
        device.setOnline(true);
        device.setBind(true);
        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        node.putString("deviceName", app.getString(R.string.hrouter_string_topo_main));
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", RebootRouterFragmentNew.class.getCanonicalName()).putExtra("fragment2", ""));
        LanRouter.awaitClock(() -> activity.findViewById(R.id.ll_reboot).isShown());
        TextView time = activity.findViewById(R.id.tv_time);
        // 150 minutes is 2 × 60 + 30, shown as 02:30.
        assertEquals("02:30", time.getText().toString());

        activity.findViewById(R.id.rl_time_setting).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // Turns the first NumberPicker inside the timer view, so the wheels hold a changed value
        // before the cancel.
        LanRouter.turn((NumberPicker) ((ViewGroup) wheels.findViewById(R.id.hrouter_timer_view)).getChildAt(0));
        // Checks the button is actually on screen, not only present, before tapping it; the same
        // goes for save below.
        assertTrue(LanRouter.onScreen(wheels.findViewById(R.id.cancel_action)));
        wheels.findViewById(R.id.cancel_action).performClick();
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.btn_save)));
        activity.findViewById(R.id.btn_save).performClick();
        String saved = app.getString(R.string.hrouter_string_sreboot_modify);
        LanRouter.awaitClock(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The save after the cancel sends the schedule as it was read: 36 is 0x20 | 0x04, the same
        // two days, and 150 is the same time, so the turned wheel left no trace.
        assertEquals("36", router.host.get("Device.Management.SmartReboot", "Day"));
        assertEquals("150", router.host.get("Device.Management.SmartReboot", "RealTime1"));
        // The page's own time text also still reads 02:30 after the save.
        assertEquals("02:30", time.getText().toString());
    }
}
