/*
 * Drives the dashboard's Wi-Fi settings tools end to end against the router held by the rule. The
 * first test walks from the dashboard's tools list to the Wi-Fi settings list and on to the
 * coverage screen. It taps a mode and waits until the router holds long_mode under
 * hotspot_coverage. The second test opens the Wi-Fi mode fragment directly, switches from Wi-Fi 6
 * to Wi-Fi 5 compatibility and confirms. It then opens the same intent again to see the choice
 * read back.
 */
package com.talletia.linkpro.wifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.stubs.hosts.RouterWebHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dashboard's Wi-Fi settings tool: its list's coverage row opens the coverage screen, where a mode chosen reaches
 * the router; Wi-Fi 5 compatibility chosen on the Wi-Fi mode screen reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSettingListJobsTest {
    /**
     * The tests check the router's side through this rule's held values.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theDashboardsWifiListOpensCoverageAndAModeChosenReachesTheRouter() throws Exception {
        DeviceInfoActivity dashboard = RouterStandIn.start(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL));
        RouterStandIn.row(dashboard.findViewById(R.id.tools_recycler), dashboard.getString(R.string.initial_setup_wifi_settings))
                .performClick();
        // The dashboard only records the started intent; the test launches the next screen from
        // it.
        SubActivity wifi = RouterStandIn.start(SubActivity.class, shadowOf(dashboard).getNextStartedActivity());
        // The Wi-Fi settings list is the fragment placed in the sub-activity's content container.
        WifiSettingItemFragment list = (WifiSettingItemFragment) wifi.getSupportFragmentManager().findFragmentById(R.id.sub_content);
        RouterStandIn.row(list.mWifiSettingRecycler, list.getString(R.string.more_tool_cover_mode_title)).performClick();
        Intent coverage = shadowOf(list.requireActivity()).getNextStartedActivity();
        // Tapping the penetrate radio button should store long_mode under hotspot_coverage, which
        // the next lines wait for.
        RouterStandIn.start(SubActivity.class, coverage).findViewById(R.id.radioButton_mode_penetrate).performClick();
        RouterStandIn.until(() -> "long_mode".equals(router.held("hotspot_coverage")));
        assertEquals("long_mode", router.held("hotspot_coverage"));
    }

    @Test
    public void wifi5ChosenReadsBack() throws Exception {
        // Kept in a variable so the same screen can be opened a second time below.
        Intent mode = SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), Wifi5ModeFragment.class, "Wi-Fi");
        SubActivity screen = RouterStandIn.start(SubActivity.class, mode);
        RadioButton wifi6 = screen.findViewById(R.id.switch_wifi6);
        // Waits for the starting state first, so the tap below is a real change.
        RouterStandIn.until(wifi6::isChecked); // the router starts on Wi-Fi 6
        screen.findViewById(R.id.wifi5_layout).performClick();
        RouterStandIn.confirm();
        RouterStandIn.until(() -> router.held("deviceInfo").contains("\"web_wifi5_compatible_switch\":\"1\""));
        // A fresh screen built from the same intent loads the mode again. A checked Wi-Fi 5 button
        // therefore shows the router kept the write, not just the first screen's state.
        RadioButton wifi5 = RouterStandIn.start(SubActivity.class, mode).findViewById(R.id.switch_wifi5);
        RouterStandIn.until(wifi5::isChecked);
        assertTrue(wifi5.isChecked());
    }
}
