/*
 * Opens the WAN screen against a LanRouter whose connection 1 has Type 2, which the screen shows
 * by checking its DHCP row. Picking the static IP row, filling the five address fields and saving
 * must leave Type 3 on the host, with the typed address and gateway.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.CustomCheckableLinearLayout;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gateway's WAN screen selects the router's connection type, and a static address saved there is set on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetWANActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aStaticAddressReplacesDhcp() throws Exception {
        router.host.put("Device.Connect.1", "Type", "2");
        router.start();

        SetWANActivity activity = LanRouter.open(SetWANActivity.class, null);
        CustomCheckableLinearLayout dhcp = activity.findViewById(R.id.wan_set_dhcp_layout);
        // The method reference is the condition, polled until the loaded type checks the row.
        LanRouter.await(dhcp::isChecked);
        assertTrue(dhcp.isChecked());

        activity.findViewById(R.id.wan_set_static_ip_layout).performClick();
        ((EditText) activity.findViewById(R.id.ip)).setText("192.168.5.20");
        ((EditText) activity.findViewById(R.id.mask)).setText("255.255.255.0");
        ((EditText) activity.findViewById(R.id.gateway)).setText("192.168.5.1");
        ((EditText) activity.findViewById(R.id.dns1)).setText("192.168.5.1");
        ((EditText) activity.findViewById(R.id.dns2)).setText("192.168.5.2");
        // Type is awaited as the sign that the save arrived; the address fields are then read
        // directly.
        shadowOf(activity).clickMenuItem(R.id.name_menu_save);
        LanRouter.await(() -> "3".equals(router.host.get("Device.Connect.1", "Type")));
        assertEquals("3", router.host.get("Device.Connect.1", "Type"));
        // Mask and DNS are typed but not checked on the host; only IPAddress and Gateway are.
        assertEquals("192.168.5.20", router.host.get("Device.Connect.1", "IPAddress"));
        assertEquals("192.168.5.1", router.host.get("Device.Connect.1", "Gateway"));
    }
}
