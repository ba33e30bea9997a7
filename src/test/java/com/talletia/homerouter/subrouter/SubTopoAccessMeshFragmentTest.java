package com.talletia.homerouter.subrouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.ServerInfo;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A sub-router's page, opened as the network map opens it, shows the router's Wi-Fi, also when the router has no dual-band sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubTopoAccessMeshFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theWifiOfARouterWithoutDualBandSyncIsShown() throws Exception {
        router.start();
        // Server info with only router_device_image set, parsed by Gson, is given before the page
        // opens so it is in place when the page starts.
        ZTEHomecareSDK.setServerInfo(new Gson().fromJson("{\"router_device_image\":\"127.0.0.1:1/\"}", ServerInfo.class));
        Bundle node = new Bundle();
        // These are the keys the map passes for a node: its name, oid, online flag and model.
        node.putString("firstName", "Sub router");
        node.putString("oid", "oid1");
        node.putBoolean("isonline", true);
        node.putString("modelname", "HGR-1");
        BaseActivity page = LanRouter.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("bundle", node).putExtra("fragment", SubTopoAccessMeshFragment.class.getCanonicalName()).putExtra("fragment2", ""));
        TextView ssid = page.findViewById(R.id.tv_wifi_2gssid_value);
        // contentEquals compares directly with the CharSequence the TextView holds, with no String
        // made on each poll.
        LanRouter.awaitClock(() -> "Gateway-2.4G".contentEquals(ssid.getText()));
        assertEquals("Gateway-2.4G", ssid.getText().toString());
    }
}
