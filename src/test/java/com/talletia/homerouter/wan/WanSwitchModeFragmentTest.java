/*
 * Opens WanSwitchModeFragment with the bundle the settings page passes: current mode, repeater
 * flag, dual-WAN flag and, for PPPoE, its credentials. One test picks the spinner's second entry
 * and connects, waits for the success toast, and checks the router's connection type moved from
 * "1" to "2". The other sets repeater ability, picks the fifth entry of the repeater spinner,
 * turns sync on and connects. It then checks that the router's scan was started and that exactly
 * one page, the network list, was opened.
 */
package com.talletia.homerouter.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import com.google.gson.Gson;

import lib.zte.router.business.LanRouter;
import lib.zte.router.entity.RouterAbility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The WAN mode switch, opened as the network settings page opens it, sets the chosen mode on the router and reports it connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WanSwitchModeFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void switchingFromPppoeToDhcpSetsTheRouterAndReportsItConnected() throws Exception {
        // Type "1" with credentials is the PPPoE state the test switches from; the args below
        // repeat it as the page expects to receive it.
        router.host.put("Device.Connect.1", "Type", "1", "Username", "user", "Password", "secret");
        router.start();

        Bundle args = new Bundle();
        args.putInt("wanmode", 1);
        args.putInt("repeater", 0);
        args.putBoolean("wandualenable", false);
        args.putString("username", "user");
        args.putString("password", "secret");
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("bundle", args).putExtra("fragment", WanSwitchModeFragment.class.getCanonicalName()).putExtra("fragment2", ""));
        Spinner modes = activity.findViewById(R.id.spinner_net_mode);
        modes.setSelection(1);
        // The selection is awaited before connecting, so the click sends the newly chosen mode.
        LanRouter.await(() -> modes.getSelectedItemPosition() == 1);
        activity.findViewById(R.id.btn_connect).performClick();

        String done = activity.getString(R.string.hrouter_string_swichmode_setwan_ok);
        // Only a latest toast equal to the success text ends the wait; any other toast keeps it
        // going.
        LanRouter.awaitClock(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals("2", router.host.get("Device.Connect.1", "Type"));
    }

    @Test
    public void repeatingWithSyncOnOpensTheNetworkListOnce() throws Exception {
        // Repeater ability is set before the page opens; with it, the spinner that holds the
        // repeater entry is the one used below.
        router.start().setRouterAbility(new Gson().fromJson("{\"repeater\":1}", RouterAbility.class));

        Bundle args = new Bundle();
        args.putInt("wanmode", 2);
        args.putInt("repeater", 1);
        args.putBoolean("wandualenable", false);
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("bundle", args).putExtra("fragment", WanSwitchModeFragment.class.getCanonicalName()).putExtra("fragment2", ""));
        Spinner modes = activity.findViewById(R.id.spinner_net_mode_containrepeater);
        modes.setSelection(4);
        LanRouter.await(() -> modes.getSelectedItemPosition() == 4);
        // Sync is switched on before connecting; with it on, the connect path starts a scan and
        // opens the network list.
        activity.findViewById(R.id.tb_config_sync).performClick();
        activity.findViewById(R.id.btn_connect).performClick();

        LanRouter.await(() -> "true".equals(router.host.get("Device.ScanTrigger", "ScanStart")));
        // The scan request is awaited first; ending the requests and idling the looper then
        // deliver its answer, which is what starts the list page.
        LanRouter.awaitRequestsEnded();
        shadowOf(Looper.getMainLooper()).idle(); // the scan trigger's answer reaches the page
        assertEquals(RouterAPSelectFragment.class.getCanonicalName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment"));
        // A second started activity would mean the list was opened twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
