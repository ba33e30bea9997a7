/*
 * Robolectric tests start MoreToolsActivity from a plain intent, find rows of its main list by
 * their label, click them and answer confirm dialogs through ShadowAlertDialog. Results are
 * checked against values the RouterStandIn rule holds: the device name after a reset, and the
 * deviceInfo JSON after the WAN mode changes. The CPE test first has the router report itself as a
 * CPE and refreshes AppBackend until its local device says so. It then waits for the network mode
 * row to be listed before clicking it, and follows the started SubActivity into the connection
 * type fragment.
 */
package com.talletia.linkpro.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.wan.NetworkConnectionTypeSettingsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The more tools screen: its reset row, confirmed, brings back the router's factory values; on a CPE its network
 * mode row sets the router's WAN mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreToolsJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void resetBringsBackTheRoutersFactoryValues() throws Exception {
        // A name other than the factory one is held first, so the check below can pass only if the
        // reset wrote the factory name back.
        router.hold("deviceName", "Attic Router");
        MoreToolsActivity screen = RouterStandIn.start(MoreToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreToolsActivity.class));
        RouterStandIn.row(screen.mRecyclerViewMainList, screen.getString(R.string.more_tool_reset)).performClick();
        // The confirm dialog shows asynchronously after the click, so it is polled for before its
        // button is pressed.
        RouterStandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset reaches the router asynchronously; polling on the held name waits for it.
        RouterStandIn.until(() -> "Home Router".equals(router.held("deviceName")));
        assertEquals("Home Router", router.held("deviceName"));
    }

    @Test
    public void aCpesNetworkModeIsSetFromItsRow() throws Exception {
        // The router is made to report the CPE type along with the given identifier.
        router.host.standsFor("CPE", "860000000000001");
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // Each pass calls refreshData again so the backend fetches anew. The local device is
        // checked for null before its mIsCpe flag is read.
        RouterStandIn.until(() -> {
            backend.refreshData();
            return backend.mManagedDevicesInfo.getValue().mLocalDevice != null && backend.mManagedDevicesInfo.getValue().mLocalDevice.mIsCpe;
        });
        MoreToolsActivity screen = RouterStandIn.start(MoreToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreToolsActivity.class));
        String mode = screen.getString(R.string.more_tool_wan_mode);
        // The row is awaited because it can appear after the screen has started.
        RouterStandIn.until(() -> RouterStandIn.row(screen.mRecyclerViewMainList, mode) != null);
        RouterStandIn.row(screen.mRecyclerViewMainList, mode).performClick();
        // The intent the row click recorded is used to start the SubActivity that hosts the next
        // screen.
        SubActivity next = RouterStandIn.start(SubActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.sub_content) instanceof NetworkConnectionTypeSettingsFragment);
        next.findViewById(R.id.radio_btn_network_connection_type_auto).performClick();
        RouterStandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // deviceInfo is held as a JSON string, so the new mode is checked by the substring the
        // router writes.
        RouterStandIn.until(() -> router.held("deviceInfo").contains("\"cpeConnectionMode\":\"AUTO\""));
        assertTrue(router.held("deviceInfo").contains("\"cpeConnectionMode\":\"AUTO\""));
    }
}
