package com.talletia.linkpro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The network settings (the diagnosis's network row leads there): IPv4 and IPv6 chosen reaches the router; a dual WAN
 * change cancelled leaves the WAN row opening its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSettingsJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void ipv6ChosenReachesTheRouter() throws Exception {
        NetWorkSettingFragment screen = RouterStandIn.open(NetWorkSettingFragment.class);
        screen.ipLayout.performClick();
        RouterStandIn.until(() -> choice() != null); // the IP mode dialog
        choice().performClick();
        RouterStandIn.until(() -> router.held("deviceInfo").contains("\"ipv6_switch_enable\":\"1\""));
        assertTrue(router.held("deviceInfo").contains("\"ipv6_switch_enable\":\"1\""));
    }

    @Test
    public void dualWanCancelledLeavesTheWanRowOnItsDetails() throws Exception {
        NetWorkSettingFragment screen = RouterStandIn.open(NetWorkSettingFragment.class);
        String single = screen.getString(R.string.single_wan_mode);
        RouterStandIn.until(() -> single.contentEquals(screen.accessModeTv.getText()));
        screen.accessLayout.performClick();
        RouterStandIn.until(() -> choice() != null); // the access mode dialog: dual WAN
        choice().performClick();
        RouterStandIn.until(() -> button(R.id.cancel_button) != null); // its warning, cancelled
        button(R.id.cancel_button).performClick();
        screen.networkMode4Layout.performClick();
        Intent next = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NetWorkDetailFragment.class.getName(), next.getStringExtra("fragment"));
        assertEquals(0, next.getIntExtra("wanMode", -1));
    }

    /** The button id of the dialog showing, or null. */
    private static View button(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return button != null && button.isShown() ? button : null;
    }

    /** The IPv4 and IPv6 choice of the dialog showing, or null. */
    private static View choice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.wan4_layout) : null;
    }
}
