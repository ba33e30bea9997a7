/*
 * Drives the IPTV activity against a stub router started for this test. It waits for the LAN info
 * panel, checks that the port tip names LAN1, and taps the IPTV button. It then confirms the
 * dialog and checks the button's new label and the lighting and binding values the router stored.
 */
package com.talletia.homerouter.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The IPTV page shows the router's LAN ports; IPTV turned on for one of them is the router's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainIPTVActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own router, which
     * tearDown stops even when an assertion fails.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void iptvTurnedOnForAPortIsTheRouters() throws Exception {
        router.start();
        MainIPTVActivity page = LanRouter.open(MainIPTVActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainIPTVActivity.class));
        // Waiting for the info panel first lets the port tip below be compared once the page has
        // shown it.
        LanRouter.await(() -> page.findViewById(R.id.ll_iptv_info).getVisibility() == View.VISIBLE);
        Button turn = page.findViewById(R.id.btn_iptv);
        assertTrue(LanRouter.onScreen(page, turn));
        assertEquals(String.format(page.getString(R.string.hrouter_string_iptv_lanport_tips), "LAN1"),
                ((TextView) page.findViewById(R.id.tv_portname)).getText().toString());

        turn.performClick();
        // the port's lamp lights while the dialog asks
        LanRouter.await(() -> "true".equals(router.host.get("Device.IptvLighting", "Lighting")));
        assertEquals("LAN1", router.host.get("Device.IptvLighting", "LanName"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        String off = page.getString(R.string.hrouter_string_iptv_close);
        // The button label switching to the close text is the sign the test waits on before it
        // checks the bind list and the VLAN row.
        LanRouter.await(() -> off.contentEquals(turn.getText()));
        assertEquals(off, turn.getText().toString());
        assertEquals("1,0,0,0", router.host.get("Device.IptvBind", "BindLanName"));
        assertTrue(LanRouter.onScreen(page, page.findViewById(R.id.rl_vlanid_setting)));
    }
}
