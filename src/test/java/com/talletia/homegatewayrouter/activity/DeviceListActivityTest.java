package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import java.time.Duration;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The gateway's device list offers the router's wireless devices, and one on 2.4 GHz confirmed there goes on the router's black list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceListActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aListedDeviceConfirmedIsBlackListedOnTheRouter() throws Exception {
        router.start();

        DeviceListActivity activity = LanRouter.open(DeviceListActivity.class, null);
        // the first listing is a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.myConnectDevice)).getChildAt(0);
        LanRouter.await(() -> list.getAdapter().getCount() > 0);
        // the laptop is wired (interface type 1), which this list leaves out; the phone is on 2.4 GHz (band 1)
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("phone", ((TextView) row.findViewById(R.id.accessDeviceName)).getText().toString());

        row.findViewById(R.id.add_black_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        LanRouter.await(() -> router.host.get("Device.BlackList.1", "MacAddr") != null);
        assertEquals("02:00:00:00:01:21", router.host.get("Device.BlackList.1", "MacAddr"));
        assertEquals("phone", router.host.get("Device.BlackList.1", "HostName"));
    }
}
