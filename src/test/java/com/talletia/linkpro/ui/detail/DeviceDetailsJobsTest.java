package com.talletia.linkpro.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.ui.SubActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A device's screens under its details: a wireless device blocked there lands on the router's black list; a time
 * rule added on its parental control reaches the router; a site added to its website black list reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDetailsJobsTest {
    private static final String PHONE = "02:00:00:00:00:21";

    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /** A phone on the router's Wi-Fi, and the clients as the backend's refresh hands them on (none blocked). */
    @SuppressWarnings("unchecked")
    private void readClients() throws Exception {
        router.hold("x", "{\"currently_connected_wireless_devices_info\":[{\"index\":\"3\",\"macAddr\":\"" + PHONE
                + "\",\"hostname\":\"phone\",\"ipAddr\":\"192.168.0.102\",\"addressType\":\"DHCP\"}]}");
        router.hold("child_mac_rule_info", PHONE + ";"); // its parental control: no rules
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.mClientOnlineDeviceList.setValue((List<ClientDeviceInfo>) RouterStandIn.clients());
        backend.mClientOfflineDeviceList.setValue(new ArrayList<>());
        backend.mClientMACFilterInfo.setValue(new ClientMACFilterInfo());
    }

    private static SubActivity open(Class<? extends Fragment> screen, String title) {
        Intent intent = SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), screen, title)
                .putExtra("online_status", "online").putExtra(DeviceItemFragment.KEY_MAC, PHONE);
        return RouterStandIn.start(SubActivity.class, intent);
    }

    @Test
    public void aWirelessDeviceBlockedFromItsDetailsLandsOnTheRoutersBlackList() throws Exception {
        readClients();
        Button block = open(DeviceItemFragment.class, "phone").findViewById(R.id.button_add_to_mac_filter);
        String add = block.getContext().getString(R.string.add_to_black_list);
        RouterStandIn.until(() -> add.contentEquals(block.getText())); // the details shown (the layout's button has no word)
        block.performClick();
        RouterStandIn.confirm();
        RouterStandIn.until(() -> router.held("blackList").contains(PHONE));
        assertTrue(router.held("blackList").contains(PHONE));
        assertEquals("2", router.held("filterMode")); // the black list in force
    }

    @Test
    public void anOfflineDeviceAddedToTheWhiteListLandsOnItAlone() throws Exception {
        readClients();
        String tabletMac = "02:00:00:00:00:31";
        ClientDeviceInfo tablet = new ClientDeviceInfo();
        tablet.mMAC = tabletMac;
        tablet.mHostName = "tablet";
        tablet.mIndex = "1";
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.mClientOfflineDeviceList.setValue(new ArrayList<>(Collections.singletonList(tablet)));
        ClientMACFilterInfo allowed = new ClientMACFilterInfo(); // the white list in force, empty
        allowed.filterMode = ClientMACFilterInfo.FILTER_MODE_ALLOW;
        backend.mClientMACFilterInfo.setValue(allowed);
        Intent intent = SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), DeviceItemFragment.class, "tablet")
                .putExtra("online_status", "offline").putExtra(DeviceItemFragment.KEY_MAC, tabletMac);
        Button add = RouterStandIn.start(SubActivity.class, intent).findViewById(R.id.button_add_to_mac_filter);
        String word = add.getContext().getString(R.string.add_to_white_list);
        RouterStandIn.until(() -> word.contentEquals(add.getText()));
        add.performClick();
        RouterStandIn.until(() -> router.held("whiteList").contains(tabletMac));
        assertTrue(router.held("whiteList").contains(tabletMac));
        assertEquals("1", router.held("filterMode"));
        assertFalse(router.held("blackList").contains(tabletMac));
    }

    @Test
    public void aTimeRuleAddedOnParentalControlReachesTheRouter() throws Exception {
        readClients();
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // parental control opens from the device's details, which read the device's rules first (the backend holds
        // the rules of the device that was shown last, maybe of an earlier router, as the app's screens left them)
        LimitNetworkInfo before = backend.mLimitNetworkInfo.getValue();
        SubActivity details = open(DeviceItemFragment.class, "phone");
        RouterStandIn.until(() -> backend.mLimitNetworkInfo.getValue() != before);
        LimitNetworkInfo shown = backend.mLimitNetworkInfo.getValue();
        details.findViewById(R.id.device_control_layout).performClick();
        SubActivity control = RouterStandIn.start(SubActivity.class, shadowOf(details).getNextStartedActivity());
        RouterStandIn.until(() -> backend.mLimitNetworkInfo.getValue() != shown); // its own read of the rules
        control.findViewById(R.id.button_add_limit).performClick();
        SubActivity editor = RouterStandIn.start(SubActivity.class, shadowOf(control).getNextStartedActivity());
        ((ViewGroup) editor.findViewById(R.id.layout_repeat_days)).getChildAt(1).performClick(); // Monday
        shadowOf(editor).clickMenuItem(R.id.item_save);
        String rule = PHONE + ";1+00:00,23:59,1;"; // Monday, all day, on
        RouterStandIn.until(() -> rule.equals(router.held("child_mac_rule_info")));
        assertEquals(rule, router.held("child_mac_rule_info"));
    }

    @Test
    public void aSiteAddedToItsWebsiteBlackListReadsBack() throws Exception {
        open(BlackUrlFragment.class, "phone").findViewById(R.id.bt_add).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.location_edit)).setText("example.com");
        popup.findViewById(R.id.ok_button).performClick();
        RouterStandIn.until(() -> router.held("black_urls").contains("example.com;"));
        // read as the screen reads it (here its answer may come before the screen's menu, whose item it shows)
        BlackUrlViewModel read = new BlackUrlViewModel(RuntimeEnvironment.getApplication());
        read.getBlackList(PHONE);
        RouterStandIn.until(() -> read.blackUrl.getValue() != null);
        assertEquals(Collections.singletonList("example.com"), read.blackUrl.getValue());
    }
}
