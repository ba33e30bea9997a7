/*
 * Robolectric tests that drive the device list screen and the screens it opens, with RouterStandIn
 * as a JUnit rule. readClients puts the router's clients straight into the LiveData lists of the
 * AppBackend instance that getInstance returns. The list and access-control tests need those lists
 * filled before the screen opens. The app's navigation is checked through the intent the hosting
 * activity starts next, and the app's writes through router.held, which reads a value back from
 * the router by its key.
 */
package com.talletia.linkpro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.detail.DeviceItemFragment;
import com.talletia.linkpro.ui.detail.DeviceItemTypeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The device list screen shows the router's devices; a tap on one opens its details screen for that device; a device
 * made the high-speed one on its type screen reads back so; the list's menu opens access control, where the white list
 * turned on reaches the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevicesScreenJobsTest {
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own
     * RouterStandIn and none of them sees values another test held.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /** The router's clients, as the backend's refresh hands them on (none blocked). */
    @SuppressWarnings("unchecked")
    private static void readClients() throws InterruptedException {
        // The values are set on the backend directly, so the screen gets them without a router
        // refresh. The empty offline list and a fresh ClientMACFilterInfo mean no device is
        // offline or filtered.
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.mClientOnlineDeviceList.setValue((List<ClientDeviceInfo>) RouterStandIn.clients());
        backend.mClientOfflineDeviceList.setValue(new ArrayList<>());
        backend.mClientMACFilterInfo.setValue(new ClientMACFilterInfo());
    }

    @Test
    public void theListShowsTheRoutersDevicesAndATapOpensTheDetails() throws Exception {
        readClients();
        DevicesFragment screen = RouterStandIn.open(DevicesFragment.class);
        // The list fills after the screen opens, so the printer row can be missing at first; the
        // test waits for it before the click.
        RouterStandIn.until(() -> RouterStandIn.row(screen.mRecyclerViewOnlineList, "printer") != null);
        RouterStandIn.row(screen.mRecyclerViewOnlineList, "printer").performClick();

        // The tap is checked through the started intent and not by opening anything. The printer's
        // MAC must go out under mac_addr, and DeviceItemFragment's class name under fragment, for
        // SubActivity to host it.
        Intent details = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertNotNull(details);
        assertEquals("02:00:00:00:00:12", details.getStringExtra("mac_addr"));
        assertEquals(SubActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(DeviceItemFragment.class.getName(), details.getStringExtra("fragment"));
        // The details screen is started from that same intent, so the title check proves the host
        // name reaches the action bar through these extras alone.
        SubActivity detailScreen = RouterStandIn.start(SubActivity.class, details);
        RouterStandIn.until(() -> "printer".contentEquals(detailScreen.getSupportActionBar().getTitle()));
        assertEquals("printer", detailScreen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aMeshRoutersDeviceOpensItsDetailsOnATap() throws Exception {
        // The device with this MAC is made a mesh controller on the router. polled then waits
        // until the app's poll reports WifiStartMode.CAP, so the list opens in its mesh form.
        router.host.meshController("02:00:00:00:00:31");
        RouterStandIn.polled(info -> info.mWifiStartMode == WifiStartMode.CAP);
        readClients();
        DevicesFragment screen = RouterStandIn.open(DevicesFragment.class);
        // the row names the mesh node the device is on
        String onTheRouter = "HR-1" + screen.getString(R.string.mesh_main) + screen.getString(R.string.access_type_wired);
        RouterStandIn.until(() -> RouterStandIn.row(screen.mRecyclerViewOnlineList, onTheRouter) != null);
        assertNotNull(RouterStandIn.row(screen.mRecyclerViewOnlineList, onTheRouter));
        // Even in the mesh layout, a tap on the printer row still opens details with the printer's
        // MAC.
        RouterStandIn.row(screen.mRecyclerViewOnlineList, "printer").performClick();
        Intent details = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertNotNull(details);
        assertEquals("02:00:00:00:00:12", details.getStringExtra("mac_addr"));
    }

    @Test
    public void aDeviceMadeHighSpeedReadsBackSo() throws Exception {
        // the details' type screen, as the device's details open it
        Intent type = SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), DeviceItemTypeFragment.class, "printer")
                .putExtra(DeviceItemFragment.KEY_MAC, "02:00:00:00:00:12");
        // A tap on the high-speed layout writes the MAC to highMac. A second screen from the same
        // intent must then read it back. Its radio is checked only once that read completes, so
        // the test waits for it.
        RouterStandIn.start(SubActivity.class, type).findViewById(R.id.hs_type_layout).performClick();
        RouterStandIn.until(() -> "02:00:00:00:00:12".equals(router.held("highMac")));
        SubActivity again = RouterStandIn.start(SubActivity.class, type);
        RadioButton highSpeed = again.findViewById(R.id.hs_type_radio);
        RouterStandIn.until(highSpeed::isChecked);
        assertTrue(highSpeed.isChecked());
    }

    @Test
    public void theListsMenuOpensAccessControlWhereTheWhiteListIsTurnedOn() throws Exception {
        readClients();
        DevicesFragment screen = RouterStandIn.open(DevicesFragment.class);
        // The menu item is fed to onOptionsItemSelected directly through a RoboMenuItem, with no
        // menu inflated.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SubActivity access = RouterStandIn.start(SubActivity.class, shadowOf(screen.getActivity()).getNextStartedActivity());
        RadioButton black = access.findViewById(R.id.switch_black);
        // The black-list radio starts checked, which matches the empty filter info that
        // readClients set.
        RouterStandIn.until(black::isChecked); // the router filters no one yet
        access.findViewById(R.id.white_layout).performClick();
        RouterStandIn.until(() -> "1".equals(router.held("filterMode")));
        assertEquals("1", router.held("filterMode")); // only the white list may connect
        // Turning on the white list sets filterMode to 1 and puts each online client on the list,
        // so the printer's MAC must be in whiteList.
        assertTrue(router.held("whiteList").contains("02:00:00:00:00:12")); // the clients online now
    }
}
