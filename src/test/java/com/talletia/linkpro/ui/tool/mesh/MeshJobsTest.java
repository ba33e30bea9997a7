/*
 * Robolectric tests of the mesh device screens, run against a router that the @Before method makes
 * a mesh controller with two satellites. The setup waits until polling reports the mesh deployed
 * and Wi-Fi in CAP mode. The list helper opens MeshDevicesContainerFragment on its topology child,
 * switches to the list child through the button_switch menu item, and waits until a satellite row
 * shows. Child fragments are looked up in the container's child fragment manager, tagged by class
 * name. The tests delete a satellite, check the offline list, and open a node's detail. The last
 * test recreates the activity, waits for the list to come back, then switches to the topology.
 */
package com.talletia.linkpro.ui.tool.mesh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The mesh devices of a mesh controller (opened from the settings or the diagnosis's mesh row): the topology first,
 * its switch to the list, where the satellites that the router holds show (none of them among the nodes offline), a
 * satellite deleted leaves the mesh, and a node's detail lists the devices connected to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshJobsTest {
    /**
     * Two distinct satellites let the delete test check that only the chosen one leaves the
     * router's list.
     */
    private static final String SATELLITE = "02:00:00:00:00:21";
    private static final String OTHER = "02:00:00:00:00:22";

    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Before
    public void aMeshController() throws Exception {
        router.host.meshController(SATELLITE, OTHER);
        // polled waits until the router's polled info meets the predicate, so every test starts
        // with the mesh deployed and Wi-Fi in CAP mode.
        RouterStandIn.polled(info -> "1".equals(info.mMeshDeployed) && info.mWifiStartMode == WifiStartMode.CAP);
    }

    @Test
    public void aSatelliteDeletedFromTheListLeavesTheMesh() throws Exception {
        MeshDevicesListFragment list = list();
        View satellite = RouterStandIn.row(list.mRecyclerViewOnlineDevices, sub());
        assertNotNull(satellite);
        satellite.findViewById(R.id.delete_btn).performClick();
        // confirm answers the delete dialog that the button opened.
        RouterStandIn.confirm();
        // The online mesh devices are held as a string, so removal is checked by whether the
        // address is still contained.
        RouterStandIn.until(() -> !router.held("online_mesh_device").contains(SATELLITE));
        assertFalse(router.held("online_mesh_device").contains(SATELLITE));
        assertTrue(router.held("online_mesh_device").contains(OTHER));
    }

    @Test
    public void satellitesOnLineAreNotListedOffline() throws Exception {
        MeshDevicesListFragment list = list();
        // Waiting for the adapter means a null row below stands for a row that is absent, not for
        // a list that is not built yet.
        RouterStandIn.until(() -> list.mRecyclerViewOfflineDevices.getAdapter() != null);
        assertNull(RouterStandIn.row(list.mRecyclerViewOfflineDevices, SATELLITE));
        assertNull(RouterStandIn.row(list.mRecyclerViewOfflineDevices, OTHER));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNodesDetailListsItsConnectedDevices() throws Exception {
        // the router's clients, as the backend's refresh hands them on
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mClientOnlineDeviceList.setValue((List<ClientDeviceInfo>) RouterStandIn.clients());
        MeshDevicesListFragment list = list();
        // The main node's label is the model "HR-1" followed by the mesh_main string, in the same
        // way sub builds a satellite's label.
        String main = "HR-1" + RuntimeEnvironment.getApplication().getString(R.string.mesh_main);
        // The click on the row's main layout starts the detail screen.
        RouterStandIn.row(list.mRecyclerViewOnlineDevices, main).findViewById(R.id.layout_main).performClick();
        // The started intent is read from the application's shadow and turned into a SubActivity,
        // whose content fragment is cast to the detail screen.
        MeshDeviceDetailFragment detail = (MeshDeviceDetailFragment) RouterStandIn.start(SubActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .getSupportFragmentManager().findFragmentById(R.id.sub_content);
        // The desktop row shows that the connected list has filled; the printer is then checked
        // against the same list.
        RouterStandIn.until(() -> detail.mRecyclerViewConnectedDevice.getAdapter() != null
                && RouterStandIn.row(detail.mRecyclerViewConnectedDevice, "desktop") != null);
        assertNotNull(RouterStandIn.row(detail.mRecyclerViewConnectedDevice, "printer"));
    }

    @Test
    public void theListComesBackAsThePhoneTurnsAndSwitchesToTheTopology() throws Exception {
        Activity turned = list().requireActivity();
        turned.recreate(); // as a turn of the phone does: Android makes the screen and its fragments anew
        // The old instance is compared by reference, so the wait ends only when a new activity has
        // reached the resumed stage.
        RouterStandIn.until(() -> !resumed().isEmpty() && resumed().iterator().next() != turned);
        SubActivity screen = (SubActivity) resumed().iterator().next();
        // The recreated screen's container is found again, since the one from before the recreate
        // belongs to the old activity.
        MeshDevicesContainerFragment container = (MeshDevicesContainerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sub_content);
        // The wait is on the list child, not the topology, because the list shown before the
        // recreate is what is expected back.
        RouterStandIn.until(() -> child(container, MeshDevicesListFragment.class) != null
                && child(container, MeshDevicesListFragment.class).mRecyclerViewOnlineDevices.getAdapter() != null
                && RouterStandIn.row(child(container, MeshDevicesListFragment.class).mRecyclerViewOnlineDevices, sub()) != null);
        // The same menu item switches back from the list to the topology.
        child(container, MeshDevicesListFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.button_switch));
        RouterStandIn.until(() -> child(container, MeshDevicesTopologyFragment.class) != null);
        assertNotNull(child(container, MeshDevicesTopologyFragment.class));
    }

    private static Collection<Activity> resumed() {
        // Every activity the lifecycle monitor has in the RESUMED stage.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
    }

    /** The mesh devices screen switched from its topology to its list, the router's nodes listed. */
    private static MeshDevicesListFragment list() throws InterruptedException {
        MeshDevicesContainerFragment container = RouterStandIn.open(MeshDevicesContainerFragment.class);
        // The container shows its topology child first, and the switch is made only once that
        // child exists.
        RouterStandIn.until(() -> child(container, MeshDevicesTopologyFragment.class) != null);
        child(container, MeshDevicesTopologyFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.button_switch));
        RouterStandIn.until(() -> child(container, MeshDevicesListFragment.class) != null
                && child(container, MeshDevicesListFragment.class).mRecyclerViewOnlineDevices.getAdapter() != null
                && RouterStandIn.row(child(container, MeshDevicesListFragment.class).mRecyclerViewOnlineDevices, sub()) != null);
        return child(container, MeshDevicesListFragment.class);
    }

    private static <F> F child(MeshDevicesContainerFragment container, Class<F> type) {
        // The tag is the class name. Class.cast passes a null lookup through as null, so callers
        // can poll on it.
        return type.cast(container.getChildFragmentManager().findFragmentByTag(type.getName()));
    }

    /** A satellite's label: its model, then "sub". */
    private static String sub() {
        // Satellites carry the model "HR-1S", so this label matches satellite rows and not the
        // main node's.
        return "HR-1S" + RuntimeEnvironment.getApplication().getString(R.string.mesh_sub);
    }
}
