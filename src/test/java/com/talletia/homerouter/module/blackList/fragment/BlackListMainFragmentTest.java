/*
 * Tests the black list fragment against a stub router whose host data the tests seed and read
 * back. The first test seeds one blocked entry and checks the list and its count. It then recovers
 * the entry through the row's button and the confirm dialog until the entry is gone and the empty
 * view shows. The second test opens the add page from the main one, picks the single listed device
 * and checks that the router's first black list entry holds its name and MAC address.
 */
package com.talletia.homerouter.module.blackList.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The black list page (from the security tools) lists the router's blocked device; recovered, it leaves the router's list.
 * Its add page lists the connected devices; one chosen there is blocked on the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListMainFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        // setPaused is static Robolectric state, so it is reset here; otherwise a later test in
        // the same run would start with frames paused.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theBlockedDeviceIsListedAndRecovered() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Seeded before start so the router already holds one blocked device, named tablet, when
        // the page first reads its list.
        router.host.put("Device.BlackList.1", "HostName", "tablet", "MacAddr", "02:00:00:00:01:23");
        router.start();

        BaseActivity activity = LanRouter.open(BlackListMainFragment.class);
        RecyclerView list = activity.findViewById(R.id.black_list);
        LanRouter.awaitClock(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.hrouter_string_black_list_main_list_num_text, 1),
                ((TextView) activity.findViewById(R.id.black_list_num)).getText().toString());
        // Measuring and laying out the list at 1080 by 1920 makes RecyclerView attach its rows, so
        // getChildAt(0) returns the first row instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("tablet", ((TextView) row.findViewById(R.id.black_list_device_name)).getText().toString());

        row.findViewById(R.id.black_list_recover_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        View empty = activity.findViewById(R.id.black_list_no_content_layout);
        LanRouter.awaitClock(() -> router.host.get("Device.BlackList.1", "MacAddr") == null && empty.getVisibility() == View.VISIBLE);
        assertNull(router.host.get("Device.BlackList.1", "MacAddr"));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aConnectedDeviceChosenFromTheAddPageIsBlocked() throws Exception {
        ShadowChoreographer.setPaused(true);
        router.start();
        BaseActivity main = LanRouter.open(BlackListMainFragment.class);
        main.findViewById(R.id.black_list_add).performClick();
        // The add page is opened from the intent the main page started, so it gets the same extras
        // the main page passes on.
        BaseActivity add = LanRouter.open(BaseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView devices = add.findViewById(R.id.router_device_list);
        // the phone on Wi-Fi; the wired laptop is of the interface type that the page leaves out
        LanRouter.awaitClock(() -> devices.getAdapter().getItemCount() == 1);
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1920);
        View row = devices.getChildAt(0);
        assertEquals("phone", ((TextView) row.findViewById(R.id.router_device_list_device_name)).getText().toString());

        row.findViewById(R.id.router_device_list_add_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // The latest dialog after the confirm is taken as the loading one; the router write is
        // checked only once it stops showing, so the assertions don't race the request.
        Dialog loading = ShadowDialog.getLatestDialog();
        LanRouter.awaitClock(() -> !loading.isShowing());
        assertEquals("02:00:00:00:01:21", router.host.get("Device.BlackList.1", "MacAddr"));
        assertEquals("phone", router.host.get("Device.BlackList.1", "HostName"));
    }
}
