/*
 * Drives the router dashboard (DeviceInfoActivity) as the manifest's own Application brings it up,
 * since this class sets no @Config application, following taps from its tools list into the
 * screens they start. dashboard() opens it for RouterWebHost.SERIAL. tap() clicks a row and
 * launches whatever intent that click started. content() reads the fragment a SubActivity hosts.
 * The RouterStandIn rule gives each test a router whose login state and held values are checked.
 * The last two tests work on the AppBackend singleton's mManagedDevicesInfo; the final one swaps
 * its current managed device and puts it back in a finally block.
 */
package com.talletia.linkpro.newdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.setting.SetttingFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.dataplan.DataPlanFragment;
import com.talletia.linkpro.ui.tool.MoreToolsActivity;
import com.talletia.linkpro.ui.tool.sim.SimPinSettingsViewModel;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.stubs.hosts.RouterWebHost;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The router's dashboard as the app's own start brings it up (the manifest's Application, no initial set-up): its
 * Wi-Fi settings, settings, more tools and data plan tools, a reboot from its settings, and the router it opens
 * becoming the managed one; a read of a router away from home ends when the remote platform can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardToolsJobsTest {
    /**
     * The router each test talks to; the reboot test reads its host's login state and the pin it
     * holds through this field.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /**
     * The "oid" extra carries RouterWebHost.SERIAL, the same serial the managed-device test later
     * expects on the backend's local device.
     */
    private static DeviceInfoActivity dashboard() {
        return RouterStandIn.start(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL));
    }

    /** Taps the row of screen's list that shows text and gives the screen that the tap starts, opened. */
    private static Activity tap(Activity screen, RecyclerView list, String text) throws Exception {
        // The row may not exist yet when the screen opens, so its lookup goes through
        // RouterStandIn.until before the click; clicking at once could dereference a null row.
        RouterStandIn.until(() -> RouterStandIn.row(list, text) != null);
        RouterStandIn.row(list, text).performClick();
        // getNextStartedActivity only hands back the intent the click started, so the next line
        // launches it explicitly by its component's class name; asSubclass rejects a component
        // that is not an Activity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return RouterStandIn.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * The cast only holds for screens hosted by SubActivity; MoreToolsActivity in the second test
     * is therefore checked by its own class and not through this helper.
     */
    private static Object content(Activity screen) {
        return ((SubActivity) screen).getSupportFragmentManager().findFragmentById(R.id.sub_content);
    }

    @Test
    public void theAppsStartNamesTheApplicationAndTheWifiSettingsOpen() throws Exception {
        // With no @Config application, Robolectric builds the manifest's Application, and
        // LinkProApplication.application must point at that same instance.
        assertSame(RuntimeEnvironment.getApplication(), LinkProApplication.application);
        DeviceInfoActivity dashboard = dashboard();
        // Two taps are needed: the dashboard's Wi-Fi row opens a list screen, and that list's
        // basic-settings row opens the Wi-Fi settings themselves.
        Activity list = tap(dashboard, dashboard.mToolsRecycler, dashboard.getString(R.string.initial_setup_wifi_settings));
        Activity wifi = tap(list, list.findViewById(R.id.wifi_setting_recycler), list.getString(R.string.wifi_basic_setting));
        assertEquals(WifiSettingsFragment.class, content(wifi).getClass());
        TextView ssid = wifi.findViewById(R.id.et_ssid_2_4g);
        // The SSID field is filled only after the router's reply arrives, so the test waits for
        // "Home-2.4G" before asserting it.
        RouterStandIn.until(() -> "Home-2.4G".contentEquals(ssid.getText()));
        assertEquals("Home-2.4G", ssid.getText().toString());
    }

    @Test
    public void settingsMoreToolsAndDataPlanOpenFromTheDashboard() throws Exception {
        DeviceInfoActivity dashboard = dashboard();
        RecyclerView tools = dashboard.mToolsRecycler;
        // All three taps start from the same dashboard; each getNextStartedActivity call takes
        // that tap's own intent from Robolectric's queue of started activities.
        assertEquals(SetttingFragment.class, content(tap(dashboard, tools, dashboard.getString(R.string.settings))).getClass());
        assertEquals(MoreToolsActivity.class, tap(dashboard, tools, dashboard.getString(R.string.more_tools)).getClass());
        assertEquals(DataPlanFragment.class,
                content(tap(dashboard, tools, dashboard.getString(R.string.data_plan_settings))).getClass());
    }

    @Test
    public void aRebootFromTheSettingsEndsTheRoutersSessionAndAChangeWithoutItIsRefused() throws Exception {
        DeviceInfoActivity dashboard = dashboard();
        Activity settings = tap(dashboard, dashboard.mToolsRecycler, dashboard.getString(R.string.settings));
        RecyclerView list = settings.findViewById(R.id.set_recycler);
        RouterStandIn.row(list, settings.getString(R.string.setting_device_dlg_title)).performClick();
        RouterStandIn.confirm();
        RouterStandIn.until(() -> !router.host.isLoggedIn());
        assertFalse(router.host.isLoggedIn());
        // a change without the session is refused
        java.util.concurrent.atomic.AtomicReference<Boolean> changed = new java.util.concurrent.atomic.AtomicReference<>();
        // Changes the pin from "1234" to "4321" after the reboot has ended the session.
        new SimPinSettingsViewModel(RuntimeEnvironment.getApplication()).modifyPin("1234", "4321", changed::set);
        assertFalse(RouterStandIn.await(changed));
        // The router still holds the old pin "1234", so the refused change never reached it.
        assertEquals("1234", router.held("pin"));
    }

    @Test
    public void theRouterTheDashboardOpensBecomesTheManagedOne() throws Exception {
        // a phone that manages no router yet: the backend reads the web configuration (the mobile modes) of the one it manages
        Application app = RuntimeEnvironment.getApplication();
        // Clears the restored device key and installs an empty ManagedDevicesInfo, so the backend
        // has to pick its managed router again after the dashboard opens.
        AppLocalStorage.getInstance(app).putString("key_moid_restore", "");
        AppBackend backend = AppBackend.getInstance(app);
        backend.mManagedDevicesInfo.setValue(new ManagedDevicesInfo());
        dashboard();
        // The condition calls refreshData on every check, so each retry is one backend poll until
        // a current managed device appears.
        RouterStandIn.until(() -> { // the backend's polls
            backend.refreshData();
            return backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice != null;
        });
        // assertSame requires the current managed device to be the very local-device object, not
        // just an equal one.
        assertSame(backend.mManagedDevicesInfo.getValue().mLocalDevice, backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice);
        assertEquals(RouterWebHost.SERIAL, backend.mManagedDevicesInfo.getValue().mLocalDevice.mSerialNumber);
    }

    @Test
    public void theInfoReadOfARouterAwayFromHomeEndsWhenThePlatformCantBeReached() throws Exception {
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // The backend is a singleton, so the current device is kept here and restored in the
        // finally block for the code that runs after this test.
        ManagedDevice here = backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        ManagedRemoteDevice away = new ManagedRemoteDevice();
        // The chained assignment gives mUnitId and mImei the same value, "HR1000000002".
        away.mUnitId = away.mImei = "HR1000000002";
        backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice = away;
        try {
            AtomicReference<Object> info = new AtomicReference<>();
            // RouterStandIn.into(info) builds the callback that fills info; "failure" is the value
            // it must hold when the remote platform cannot be reached.
            DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication()).getRouterInfo(RouterStandIn.into(info));
            assertEquals("failure", RouterStandIn.await(info));
        } finally {
            backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice = here;
        }
    }
}
