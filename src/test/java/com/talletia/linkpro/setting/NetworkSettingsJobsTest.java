package com.talletia.linkpro.setting;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The network settings (the diagnosis's network row leads there): IPv4 and IPv6 chosen reaches the router. */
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

    /** The IPv4 and IPv6 choice of the dialog showing, or null. */
    private static View choice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.wan4_layout) : null;
    }
}
