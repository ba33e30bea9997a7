package com.talletia.homerouter.module.netWorkOptimization;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homerouter.base.activity.BaseActivity;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The WLAN fault detection has the router check its WAN and its Wi-Fi, and reports what it finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaultDetectionWlanTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theWanChecksPassAndAWifiSwitchedOffIsReported() throws Exception {
        // the 5 GHz Wi-Fi is off
        router.host.put("Device.WiFi.Radio.2.SSID.1", "Enable", "false");
        router.start();

        // the page detects as it opens ("Detect again" tapped meanwhile would run a second detection beside it)
        FaultDetectionWlan page = LanRouter.open(FaultDetectionWlan.class, null);
        View result = page.findViewById(R.id.rl_fault_detection_result);
        LanRouter.awaitClock(() -> result.getVisibility() == View.VISIBLE);
        // the WAN's connection and its three pings passed, the wireless check (the last) failed
        assertEquals(page.getString(R.string.hrouter_router_wireless_exception),
                ((TextView) page.findViewById(R.id.fault_detection_result)).getText().toString());
        assertEquals("0008", router.host.get("Device.Diagnosis", "ErrorCode"));
    }

    @Test
    public void testingOtherEquipmentListsTheDevicesTheRouterFiltered() throws Exception {
        // a television that the router lists among its filtered devices
        router.host.put("Device.FilterHosts.1", "HostName", "tv", "MacAddr", "02:00:00:00:01:31", "IpAddr", "192.168.1.31");
        router.start();

        FaultDetectionWlan page = LanRouter.open(FaultDetectionWlan.class, null);
        page.findViewById(R.id.txt_other_equipment).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        BaseActivity other = LanRouter.open(BaseActivity.class, next);
        RecyclerView devices = other.findViewById(R.id.deviceList);
        LanRouter.await(() -> devices.getAdapter().getItemCount() > 0);
        assertEquals(1, devices.getAdapter().getItemCount());
    }
}
