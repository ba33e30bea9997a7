/*
 * Runs the black list against a LanRouter fake. A blocked device is seeded in the router's host
 * store, and the list is reached by clicking through from StealNetActivity. After the title shows
 * a count of one, the row is recovered through its confirm dialog. Recovery must show the empty
 * view and remove the entry's MacAddr from the store.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The gateway's black list (from the rub-net screen) lists the router's blocked device; recovered, it leaves the router's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackActivityTest {
    /**
     * One fake per test instance; tearDown stops it after each test.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theBlockedDeviceIsListedAndRecovered() throws Exception {
        router.host.put("Device.BlackList.1", "HostName", "tablet", "MacAddr", "02:00:00:00:01:23");
        router.start();
        StealNetActivity rubNet = LanRouter.open(StealNetActivity.class, null);
        rubNet.findViewById(R.id.setting_rub_network_layout).performClick();
        BlackActivity activity = LanRouter.open(BlackActivity.class, shadowOf(rubNet).getNextStartedActivity());
        // The ListView is taken as the first child of the R.id.black container rather than by an
        // id of its own.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.black)).getChildAt(0);
        TextView title = activity.findViewById(R.id.blackTitle);
        String one = activity.getString(R.string.black_list_all_black_num, 1);
        // The list is filled from an asynchronous reply, so the test waits for the formatted title
        // before counting rows.
        LanRouter.await(() -> one.equals(title.getText().toString()));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("tablet", ((TextView) row.findViewById(R.id.blackDeviceName)).getText().toString());

        row.findViewById(R.id.blackRecovery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        View none = activity.findViewById(R.id.ll_noblack);
        LanRouter.await(() -> none.getVisibility() == View.VISIBLE);
        assertNull(router.host.get("Device.BlackList.1", "MacAddr"));
    }
}
