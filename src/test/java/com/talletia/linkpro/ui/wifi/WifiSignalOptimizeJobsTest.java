package com.talletia.linkpro.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.stubs.hosts.RouterWebHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Signal optimising: the dashboard's Wi-Fi signal button opens the screen, whose 2.4G tab lists the channels of the
 * router's scan; the one-key optimise, confirmed, moves the router to a quieter channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSignalOptimizeJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theDashboardOpensTheChannelScanAndOptimisingReachesTheRouter() throws Exception {
        // the router's 2.4G scan: its own network strong on channel 1, a neighbour on channel 2
        router.hold("x", "{\"scan_wifi_channel\":[{\"channel\":1,\"channelRssiLevel\":8,\"isMe\":true,\"ssid\":\"Home-2.4G\"},"
                + "{\"channel\":2,\"channelRssiLevel\":3,\"isMe\":false,\"ssid\":\"Neighbour\"}]}");
        DeviceInfoActivity dashboard = RouterStandIn.start(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL));
        RouterStandIn.row(dashboard.findViewById(R.id.tools_recycler), dashboard.getString(R.string.wifi_signal_optimize))
                .findViewById(R.id.operation_img).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WifiSignalOptimizeActivity.class.getName(), next.getComponent().getClassName());

        WifiSignalOptimizeActivity screen = RouterStandIn.start(WifiSignalOptimizeActivity.class, next);
        RouterStandIn.until(() -> tab(screen) != null && tab(screen).mRecyclerViewLimit.getAdapter().getItemCount() == 2);
        assertEquals(2, tab(screen).mRecyclerViewLimit.getAdapter().getItemCount()); // one row a channel
        tab(screen).mOneKeyOptimize.performClick();
        RouterStandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterStandIn.until(() -> ownChannel() == 2);
        assertEquals(2, ownChannel()); // the router moved its 2.4G network to the quieter channel
    }

    /** The channel of the router's own network in its scan. */
    private int ownChannel() {
        try {
            JSONArray scan = new JSONArray(router.held("scan_wifi_channel"));
            for (int i = 0; i < scan.length(); i++) {
                if (scan.getJSONObject(i).getBoolean("isMe")) {
                    return scan.getJSONObject(i).getInt("channel");
                }
            }
            return -1;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Wifi24GSignalFragment tab(WifiSignalOptimizeActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof Wifi24GSignalFragment && f.getView() != null) {
                return (Wifi24GSignalFragment) f;
            }
        }
        return null;
    }
}
