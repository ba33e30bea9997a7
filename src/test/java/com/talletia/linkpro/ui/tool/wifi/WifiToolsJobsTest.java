/*
 * The WPS and guest tests reach their screens by the dashboard path in fromTheDashboard. It starts
 * DeviceInfoActivity with the device-info action and the serial, taps the Wi-Fi settings row, and
 * builds the started SubActivity list. It then calls backend refreshes until networks exist, taps
 * the named row and returns the fragment of the next SubActivity. The NFC tests skip the
 * dashboard: readAccessPoints stores the router's state and list on the backend, and the screen
 * opens straight away. Values set with hold shape what the screens read; held reads back what they
 * sent, and guestOn parses the held access point JSON.
 */
package com.talletia.linkpro.ui.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.stubs.hosts.RouterWebHost;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Wi-Fi tool screens, opened from the dashboard's Wi-Fi settings: WPS started reaches the router; the guest network
 * shows, and switched on reaches the router; opened in SubActivity, the network chosen for the NFC tag reaches the router,
 * and the NFC screen shows the tag's network and sends nothing as it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiToolsJobsTest {
    /**
     * A new RouterStandIn for each test, because JUnit builds a new test instance per test method.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /** The router's state and access points, as the backend's refresh reads them. */
    @SuppressWarnings("unchecked")
    private static void readAccessPoints() throws InterruptedException {
        // Each read hands a callback made by into; await returns what that callback put in the
        // reference.
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Object> state = new AtomicReference<>();
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        // Both the running state and the access point list are stored on the backend, and the
        // state is stored first.
        backend.mRouterRunningStateInfo.setValue((RouterRunningStateInfo) RouterStandIn.await(state));
        AtomicReference<Object> points = new AtomicReference<>();
        entry.getAccessPointInfoList(RouterStandIn.into(points));
        backend.mAPList.setValue((List<BackendAccessPointInfo>) RouterStandIn.await(points));
    }

    /** The screen that the dashboard's Wi-Fi settings list opens from its row named row. */
    private static Fragment fromTheDashboard(String row) throws Exception {
        DeviceInfoActivity dashboard = RouterStandIn.start(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL));
        // row finds the list row whose text is the given label; the click launches the Wi-Fi
        // settings list.
        RouterStandIn.row(dashboard.findViewById(R.id.tools_recycler), dashboard.getString(R.string.initial_setup_wifi_settings))
                .performClick();
        // Robolectric only records the intent the dashboard started; start builds the SubActivity
        // from it.
        SubActivity list = RouterStandIn.start(SubActivity.class, shadowOf(dashboard).getNextStartedActivity());
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // Each pass calls refreshData and then checks the list, so the loop ends only once at
        // least one network is on the backend, before any row is tapped.
        RouterStandIn.until(() -> { // the backend's polls: the router's networks
            backend.refreshData();
            return !backend.mAPList.getValue().isEmpty();
        });
        RouterStandIn.row(list.findViewById(R.id.wifi_setting_recycler), row).performClick();
        SubActivity screen = RouterStandIn.start(SubActivity.class, shadowOf(list).getNextStartedActivity());
        // Callers cast this to the screen they expect, so a row that opens a different screen
        // fails with a ClassCastException.
        return screen.getSupportFragmentManager().findFragmentById(R.id.sub_content);
    }

    @Test
    public void startingWpsFromTheDashboardReachesTheRouter() throws Exception {
        WpsSettingsFragment screen = (WpsSettingsFragment) fromTheDashboard("WPS");
        // The click waits for the start button to be enabled.
        RouterStandIn.until(() -> screen.mButtonStartWps.isEnabled());
        screen.mButtonStartWps.performClick();
        // The router holds wpsDoing as the string "true" once WPS has started.
        RouterStandIn.until(() -> "true".equals(router.held("wpsDoing")));
        assertEquals("true", router.held("wpsDoing"));
    }

    @Test
    public void theGuestNetworkShowsAndSwitchedOnFromTheDashboardReachesTheRouter() throws Exception {
        // The guest row is found by its string resource, while the WPS row is found by the literal
        // "WPS".
        GuestWifiSettingsFragment screen = (GuestWifiSettingsFragment) fromTheDashboard(
                RuntimeEnvironment.getApplication().getString(R.string.guest_wifi_basic_setting));
        RouterStandIn.until(() -> "Home-Guest".equals(screen.mEtSsid.getText().toString()));
        assertEquals("Home-Guest", screen.mEtSsid.getText().toString());
        // The guest switch is off when the screen opens, so a single click turns it on.
        assertFalse(screen.mSwitchGuestEnable.isChecked());
        screen.mSwitchGuestEnable.performClick();
        // guestOn parses the held list again on each poll.
        RouterStandIn.until(() -> guestOn(router.held("access_point_list")));
        assertTrue(guestOn(router.held("access_point_list")));
    }

    /** Whether the router's 2.4G guest network (chip 0, index 1) is on. */
    private static boolean guestOn(String accessPoints) {
        // Scans for the first entry with chipIndex 0 and accessPointIndex 1 and returns its
        // enableHotSpotSwitch; no such entry gives false, for example
        // [{"chipIndex":0,"accessPointIndex":1,"enableHotSpotSwitch":true}] gives true. Bad JSON
        // or a missing key is rethrown as IllegalStateException, so it fails the test rather than
        // reading as off.
        try {
            JSONArray points = new JSONArray(accessPoints);
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                if (point.getInt("chipIndex") == 0 && point.getInt("accessPointIndex") == 1) {
                    return point.getBoolean("enableHotSpotSwitch");
                }
            }
            return false;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theNetworkChosenForTheNfcTagReachesTheRouter() throws Exception {
        // The poll reports the NFC switch as "1" and the tag's network as flag "1"; the switch
        // assertion below rests on it.
        router.hold("polling", "{\"pppInfo\":{\"web_wifi_nfc_switch\":\"1\",\"web_wifi_nfc_flag\":\"1\"}}");
        readAccessPoints();
        NfcSettingFragment screen = RouterStandIn.open(NfcSettingFragment.class);
        assertTrue(screen.mNfcSettingSwitch.isChecked());
        assertEquals(2, screen.mTvWifName.getCount()); // the router's two networks that are on, 2.4G first
        // The listener is called directly with position 1, the second of the two entries, as a
        // selection would call it.
        screen.mTvWifName.getOnItemSelectedListener().onItemSelected(screen.mTvWifName, null, 1, 1); // 5G picked
        RouterStandIn.until(() -> "2".equals(router.held("wpamode")));
        assertEquals("2", router.held("wpamode")); // type 2: the 5G host network
        assertEquals("true", router.held("isWpa"));
    }

    @Test
    public void theNfcScreenShowsTheTagsGuestNetworkAndSendsNothingAsItOpens() throws Exception {
        // the 5G host network off and the 2.4G guest on: the tag's network (type 3) is the list's second
        router.hold("polling", "{\"pppInfo\":{\"web_wifi_nfc_switch\":\"1\",\"web_wifi_nfc_flag\":\"3\"}}",
                "host5G", "{\"chipIndex\":1,\"accessPointIndex\":0,\"enableHotSpotSwitch\":false}",
                "guest", "{\"chipIndex\":0,\"accessPointIndex\":1,\"enableHotSpotSwitch\":true}");
        // The access points are read only after the holds, so the backend gets the 5G network off
        // and the guest on.
        readAccessPoints();
        // getLaunchIntent opens the NFC fragment inside SubActivity, where it sits in sub_content.
        SubActivity nfc = RouterStandIn.start(SubActivity.class,
                SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), NfcSettingFragment.class, "NFC"));
        NfcSettingFragment screen = (NfcSettingFragment) nfc.getSupportFragmentManager().findFragmentById(R.id.sub_content);
        // A guest entry is the network's name followed by the nfc_guest_tip text.
        assertEquals("Home-Guest" + screen.getString(R.string.nfc_guest_tip), screen.mTvWifName.getSelectedItem());
        // The wait is for a value that should not appear; the next line requires wpamode still
        // empty, so any network sent while the screen opened fails it.
        RouterStandIn.untilTimed(() -> !router.held("wpamode").isEmpty()); // laid out, the screen sends no network
        assertEquals("", router.held("wpamode"));
    }
}
