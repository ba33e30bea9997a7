/*
 * Both tests first read the router's access point list through DeviceManagerEntry and put it on
 * the backend's mAPList, then open WifiSettingsFragment. They wait until the 5G name field shows
 * the router's name before reading or editing either field. The second test then edits the 2.4G
 * name, taps save in the options menu, confirms the tip and waits for the router's held access
 * point list to carry the new name.
 */
package com.talletia.linkpro.ui.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Wi-Fi settings screen shows the names of the router's networks on both bands; a name saved from its menu reaches the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiSettingsScreenJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @SuppressWarnings("unchecked")
    private static List<BackendAccessPointInfo> accessPoints() throws InterruptedException {
        // The running state is read and awaited before the access point list is asked for, so the
        // list read always follows a finished state read.
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Object> state = new AtomicReference<>();
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        RouterStandIn.await(state);
        AtomicReference<Object> points = new AtomicReference<>();
        entry.getAccessPointInfoList(RouterStandIn.into(points));
        // await returns Object, hence the unchecked cast to the list type and the SuppressWarnings
        // on the method.
        return (List<BackendAccessPointInfo>) RouterStandIn.await(points);
    }

    @Test
    public void theScreenShowsTheRoutersNetworks() throws Exception {
        // The list is set on the backend before the screen opens, so the screen finds the networks
        // already there.
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mAPList.setValue(accessPoints());
        WifiSettingsFragment screen = RouterStandIn.open(WifiSettingsFragment.class);
        RouterStandIn.until(() -> "Home-5G".equals(screen.mEtSsid5G.getText().toString()));
        // The 2.4G field is asserted only after the 5G field shows its name.
        assertEquals("Home-2.4G", screen.mEtSsid24G.getText().toString());
    }

    @Test
    public void aNameSavedFromTheMenuReachesTheRouter() throws Exception {
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mAPList.setValue(accessPoints());
        WifiSettingsFragment screen = RouterStandIn.open(WifiSettingsFragment.class);
        RouterStandIn.until(() -> "Home-5G".equals(screen.mEtSsid5G.getText().toString()));
        screen.mEtSsid24G.setText("Attic");
        // clickMenuItem passes the save item to the activity's options menu handling, as a tap on
        // it would.
        shadowOf(screen.requireActivity()).clickMenuItem(R.id.item_save);
        RouterStandIn.confirm(); // the save tip: continue
        // The wait matches the name anywhere in the held list; the assert then requires the exact
        // pair "ssid":"Attic".
        RouterStandIn.until(() -> router.held("access_point_list").contains("Attic"));
        assertTrue(router.held("access_point_list").contains("\"ssid\":\"Attic\""));
    }
}
