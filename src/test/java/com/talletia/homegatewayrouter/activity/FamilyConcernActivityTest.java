package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gateway's family concern screen lists the watched devices by name, and its switch turns the notice off on the router
 * and hides the list and "Add a device" at once;
 * its add screen lists the connected devices not watched yet, and one added is watched by the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyConcernActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theWatchedDevicesAreListedAndTheNoticeSwitchedOff() throws Exception {
        router.host.put("Device.FamilyConcernCfg", "Enable", "true");
        router.host.put("Device.FamilyConcern.1", "Name", "tablet", "MACAddress", "02:00:00:00:01:31");
        router.start();

        FamilyConcernActivity activity = LanRouter.open(FamilyConcernActivity.class, null);
        ListView list = activity.findViewById(R.id.list);
        LanRouter.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("tablet", ((TextView) row.findViewById(R.id.DeviceName)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.family_concern_device_num), 1),
                ((TextView) activity.findViewById(R.id.device_num)).getText().toString());

        ToggleButton notice = activity.findViewById(R.id.family_concern_switch);
        notice.performClick();
        View add = activity.findViewById(R.id.add_device_layout);
        LanRouter.await(() -> add.getVisibility() == View.GONE);
        assertEquals("false", router.host.get("Device.FamilyConcernCfg", "Enable"));
        // the page shows what the router took at once: no "Add a device" while the notice is off
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void aConnectedDeviceNotWatchedYetIsAdded() throws Exception {
        router.host.put("Device.FamilyConcern.1", "Name", "phone", "MACAddress", "02:00:00:00:01:21");
        router.start();
        FamilyConcernActivity watched = LanRouter.open(FamilyConcernActivity.class, null);
        ListView list = watched.findViewById(R.id.list);
        LanRouter.await(() -> list.getAdapter().getCount() == 1);
        watched.findViewById(R.id.btn_adddev).performClick();
        AddFamilyConcernActivity add = LanRouter.open(AddFamilyConcernActivity.class, shadowOf(watched).getNextStartedActivity());
        ListView devices = add.findViewById(R.id.list_device);
        // the phone, watched already, is left out
        LanRouter.await(() -> devices.getAdapter().getCount() == 1);
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("laptop", ((TextView) row.findViewById(R.id.accessDeviceName)).getText().toString());

        row.findViewById(R.id.add_black_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        LanRouter.await(add::isFinishing);
        assertEquals("02:00:00:00:01:22", router.host.get("Device.FamilyConcern.2", "MACAddress"));
        assertEquals("laptop", router.host.get("Device.FamilyConcern.2", "Name"));
    }
}
