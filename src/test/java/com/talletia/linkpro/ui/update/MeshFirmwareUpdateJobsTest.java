package com.talletia.linkpro.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.service.MonitorService;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.stubs.hosts.RouterWebHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A mesh router's firmware page: each node's running and offered versions after a check; a satellite's details, its
 * update, and its new version read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshFirmwareUpdateJobsTest {
    private static final String SATELLITE = "02:00:00:00:00:21";
    private static final String OTHER = "02:00:00:00:00:22";

    @Rule
    public final RouterStandIn router = new RouterStandIn();
    private ServiceController<MonitorService> ticks;

    @After
    public void stopTicks() {
        if (ticks != null) {
            ticks.destroy();
        }
    }

    @Test
    public void eachNodeShowsItsVersionsAndASatelliteUpdatedShowsItsNewVersion() throws Exception {
        router.host.meshController(SATELLITE);
        router.hold("versionCode", "HR1_V2.0");
        // the page checks only once the router's poll shows its WAN up (an earlier poll may have left it down)
        RouterStandIn.polled(info -> info.isWanNetworkingConnect);
        MeshFirmwareUpdateFragment page = RouterStandIn.open(MeshFirmwareUpdateFragment.class);
        // the page checks as it opens and reads the router on the refresh service's ticks, which Android runs as the
        // screen started it (a read that reaches the router before the check shows no new version; the next tick's shows it)
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        while (!MonitorService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ticks = Robolectric.buildService(MonitorService.class, started);
        ticks.create().startCommand(0, 1);
        Button check = page.getView().findViewById(R.id.button_bottom);
        String found = page.getString(R.string.new_software) + "HR1_V2.0";
        RecyclerView master = page.getView().findViewById(R.id.recyclerView_cap_device);
        RecyclerView satellites = page.getView().findViewById(R.id.recyclerView_sub_device);
        RouterStandIn.until(() -> check.getVisibility() == View.VISIBLE && RouterStandIn.row(master, found) != null && RouterStandIn.row(satellites, found) != null);
        assertNotNull(RouterStandIn.row(master, found));
        assertEquals(page.getString(R.string.download_version), check.getText().toString());
        assertEquals(View.VISIBLE, check.getVisibility());
        // the satellite's row: its name with the version it runs, and the version offered; a tap opens its details
        View row = RouterStandIn.row(satellites, found);
        assertNotNull(row);
        assertNotNull(RouterStandIn.row(satellites, "HR-1S" + page.getString(R.string.mesh_sub) + "  " + RouterWebHost.FIRMWARE));
        row.performClick();
        MeshUpdateDetailFragment details = (MeshUpdateDetailFragment) RouterStandIn.start(SubActivity.class,
                shadowOf(page.requireActivity()).getNextStartedActivity()).getSupportFragmentManager().findFragmentById(R.id.sub_content);
        TextView offered = details.getView().findViewById(R.id.textView_new_version_code);
        RouterStandIn.until(() -> "HR1_V2.0".contentEquals(offered.getText()));
        assertEquals("HR1_V2.0", offered.getText().toString());

        details.getView().findViewById(R.id.button_bottom).performClick();
        RouterStandIn.confirm(); // update now
        TextView running = details.getView().findViewById(R.id.textView_current_version);
        for (int i = 0; i < 3 && !"HR1_V2.0".contentEquals(running.getText()); i++) {
            RouterStandIn.until(() -> "HR1_V2.0".contentEquals(running.getText()));
        }
        assertEquals("HR1_V2.0", running.getText().toString());
        assertTrue(running.isShown());
        assertEquals("slaver," + SATELLITE + ",HR-1S,HR1_V2.0,,update_success", satellite());
    }

    @Test
    public void aCheckThatTimesOutOnAVersionNotNewOffersANewCheck() throws Exception {
        router.host.meshController(SATELLITE);
        router.hold("versionCode", RouterWebHost.FIRMWARE); // the package offered is the version the nodes run
        RouterStandIn.polled(info -> info.isWanNetworkingConnect);
        MeshFirmwareUpdateFragment page = RouterStandIn.open(MeshFirmwareUpdateFragment.class);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        while (!MonitorService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ticks = Robolectric.buildService(MonitorService.class, started);
        ticks.create().startCommand(0, 1);
        Button check = page.getView().findViewById(R.id.button_bottom);
        RouterStandIn.untilEnded(() -> check.getVisibility() == View.VISIBLE); // the check's 150 s run out
        assertEquals(page.getString(R.string.start_check_version), check.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowThatShowedASatelliteInstallingShowsTheNodeBoundToItNext() throws Exception {
        router.host.meshController(SATELLITE, OTHER);
        RouterStandIn.polled(info -> info.isWanNetworkingConnect);
        MeshFirmwareUpdateFragment page = RouterStandIn.open(MeshFirmwareUpdateFragment.class);
        // the nodes as the page's poll reads them: the satellite's download done, a node that joined after the check
        List<MeshDeviceDataForUpdate> nodes = new ArrayList<>();
        for (String line : new String[] {"master," + RouterWebHost.MAC + ",HR-1,HR1_V2.0,,update_success",
                "slaver," + SATELLITE + ",HR-1S,V1.0.0,HR1_V2.0,download_completed", "slaver," + OTHER + ",HR-1S,V1.0.0,,version_idle"}) {
            String[] f = line.split(",", -1);
            MeshDeviceDataForUpdate node = new MeshDeviceDataForUpdate();
            node.setNodeType(f[0]);
            node.setMacAddr(f[1]);
            node.setDeviceName(f[2]);
            node.setCurrentVersion(f[3]);
            node.setNewVersion(f[4]);
            node.setCurrentStatus(f[5]);
            nodes.add(node);
        }
        new ViewModelProvider(page).get(MeshFirmwareUpdateViewModel.class).mMeshDeviceUpdateStateList.setValue(nodes);
        // the list recycles its rows: the one that showed the satellite installing is bound to the node that joined
        RecyclerView satellites = page.getView().findViewById(R.id.recyclerView_sub_device);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) satellites.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(satellites, 0);
        TextView state = row.itemView.findViewById(R.id.textView_current_version);
        String installing = page.getString(R.string.installing_version);
        adapter.bindViewHolder(row, 0);
        assertEquals(installing, state.getText().toString());
        adapter.bindViewHolder(row, 1);
        assertFalse(installing.contentEquals(state.getText()));
        row.itemView.performClick();
        Intent opened = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(OTHER, ((MeshDeviceDataForUpdate) opened.getSerializableExtra(MeshFirmwareUpdateFragment.KEY_MESH_DEVICE_FOTA_DATA)).getMacAddr());
    }

    /** The satellite's firmware as the router's poll gives it. */
    private String satellite() {
        try {
            return new JSONObject(router.held("meshedUpdateInfo")).getString("slaver_device_information_1");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
