/*
 * Opens a sub-router's page with the extra that the network map passes, a JSON node carrying the
 * sub-router's MAC, and checks the title and the count of devices attached under it. The host is
 * seeded with the sub-router's topology entry and one child entry under its key. The choreographer
 * is paused for the test and unpaused in tearDown.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** A sub-router's page, opened from the network map with the node's details, names it and counts the devices on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubRouteFrameActivityTest {
    /**
     * The sub-router's MAC, used both as the suffix of the host keys and as the node's Mac.
     */
    private static final String SUB = "02:00:00:00:02:00";
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theSubRouterAndItsDevicesAreShown() throws Exception {
        // The device list sizes itself again on every layout pass: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        router.host.put("Device.TopoAccessDev." + SUB, "HostName", "Sub router", "MacAddr", SUB);
        // The child's key is the sub-router's key plus .1; this single device is what the page
        // should count.
        router.host.put("Device.TopoAccessDev." + SUB + ".1", "HostName", "tablet", "MacAddr", "02:00:00:00:02:21",
                "IpAddr", "192.168.1.120", "AssocTime", "600", "AccessType", "1", "Band", "1", "Rssi", "-50",
                "BytesSend", "1024", "BytesRecv", "4096");
        router.start();
        // The node goes to the page as a JSON string under the extra device.
        JSONObject node = new JSONObject().put("IP", "127.0.0.1").put("name", "Sub router").put("Mac", SUB)
                .put("type", "Sub router").put("parentMac", "02:00:00:00:01:00").put("isMaster", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubRouteFrameActivity.class)
                .putExtra("device", node.toString());

        SubRouteFrameActivity activity = LanRouter.open(SubRouteFrameActivity.class, intent);
        assertEquals("Sub router", ((TextView) activity.findViewById(R.id.myTitle)).getText().toString());
        // The expected text is the resource's format string filled with 1.
        String one = String.format(activity.getString(R.string.router_mesh_connect_device), 1);
        // access_devnum may not be inflated yet when polling starts, so it is null-checked on
        // every try.
        LanRouter.awaitClock(() -> activity.findViewById(R.id.access_devnum) != null
                && one.contentEquals(((TextView) activity.findViewById(R.id.access_devnum)).getText()));
        assertEquals(one, ((TextView) activity.findViewById(R.id.access_devnum)).getText().toString());
    }
}
