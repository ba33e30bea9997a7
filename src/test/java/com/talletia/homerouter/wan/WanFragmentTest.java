/*
 * Seeds the router's connection with type "2" and an address, then opens WanFragment. It checks
 * the title in the fragment's own view, then the address, the DHCP mode label, the normal
 * connection state and the router mode text that the page shows for that connection.
 */
package com.talletia.homerouter.wan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The network settings page, under its own title bar, shows the router's WAN connection: its mode, state and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WanFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aDhcpConnectionIsShownWithItsAddress() throws Exception {
        router.host.put("Device.Connect.1", "Type", "2", "IPAddress", "10.0.0.7");
        router.start();

        BaseActivity activity = LanRouter.open(WanFragment.class);
        // The title is looked up inside the fragment's view, so a view with the same id elsewhere
        // in the activity cannot be the one read.
        assertEquals(activity.getString(R.string.hrouter_string_maininterface_netsetting_title),
                ((TextView) activity.getSupportFragmentManager().getFragments().get(0).requireView()
                        .findViewById(R.id.myTitle)).getText().toString());
        TextView ip = activity.findViewById(R.id.tv_ip);
        // The address is awaited first; the mode and state labels are read only after it has
        // shown.
        LanRouter.await(() -> "10.0.0.7".equals(ip.getText().toString()));
        assertEquals("10.0.0.7", ip.getText().toString());
        assertEquals(activity.getString(R.string.hrouter_string_wansetting_dhcpmode),
                ((TextView) activity.findViewById(R.id.tv_switch_mode)).getText().toString());
        assertEquals(activity.getString(R.string.hrouter_string_wansetting_normal),
                ((TextView) activity.findViewById(R.id.tv_cur_connect)).getText().toString());
        assertEquals(activity.getString(R.string.hrouter_string_router_mode),
                ((TextView) activity.findViewById(R.id.tv_current_mode)).getText().toString());
    }
}
