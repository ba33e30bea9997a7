package com.talletia.linkpro.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A mesh router's firmware page: each node's firmware after a check, and one node updated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshFirmwareUpdateJobsTest {
    private static final String SATELLITE = "02:00:00:00:00:21";

    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theCheckShowsEachNodesNewVersionAndOneNodeUpdates() throws Exception {
        router.host.meshController(SATELLITE);
        router.hold("versionCode", "HR1_V2.0");
        // the page checks only once the router's poll shows its WAN up (an earlier poll may have left it down)
        RouterStandIn.polled(info -> info.isWanNetworkingConnect);
        MeshFirmwareUpdateFragment page = RouterStandIn.open(MeshFirmwareUpdateFragment.class);
        Button check = page.getView().findViewById(R.id.button_bottom);
        String start = page.getString(R.string.start_check_version);
        RouterStandIn.untilTimed(() -> start.contentEquals(check.getText()));
        check.performClick();
        String found = page.getString(R.string.new_software) + "HR1_V2.0";
        RecyclerView master = page.getView().findViewById(R.id.recyclerView_cap_device);
        RecyclerView satellites = page.getView().findViewById(R.id.recyclerView_sub_device);
        RouterStandIn.untilTimed(() -> RouterStandIn.row(master, found) != null && RouterStandIn.row(satellites, found) != null);
        assertNotNull(RouterStandIn.row(master, found));
        assertNotNull(RouterStandIn.row(satellites, found));
        assertEquals(page.getString(R.string.download_version), check.getText().toString());

        AtomicReference<Object> taken = new AtomicReference<>();
        new MeshUpdateDetailViewModel(RuntimeEnvironment.getApplication())
                .meshFotaUpdateByMac(FirmwareUpdateChoice.CONFIRM_UPDATE, SATELLITE, "slaver", RouterStandIn.into(taken));
        assertEquals(Boolean.TRUE, RouterStandIn.await(taken));
        RouterStandIn.untilTimed(() -> satellite().startsWith("slaver," + SATELLITE + ",HR-1S,HR1_V2.0,"));
        assertEquals("slaver," + SATELLITE + ",HR-1S,HR1_V2.0,HR1_V2.0,update_success", satellite());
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
