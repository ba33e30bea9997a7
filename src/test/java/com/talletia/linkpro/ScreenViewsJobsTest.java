/*
 * One test opens four router screens in turn, each in its own activity that the rule destroys when
 * the test ends, and fails by a cast or an assertion where a view is missing or of another type.
 * Where a screen shows its view late, the check first waits on the main looper. The mesh step
 * keeps an order: roles set on the host, then a backend poll showing the mesh deployed, then the
 * container opened.
 */
package com.talletia.linkpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.setting.ApBridgeFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.initialsetup.WifiMoveFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesContainerFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesListFragment;
import com.talletia.linkpro.ui.tool.mesh.MeshDevicesTopologyFragment;
import com.talletia.linkpro.ui.tool.wifi.ChannelBandwidthFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screens whose views the code reads as a given type: the AP bridge search starts its loading animation, the 5G
 * bandwidth choice opens, the Wi-Fi move shows its progress popup, and the mesh list draws a node that went offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenViewsJobsTest {
    /**
     * The offline satellite's MAC, which is also the text its row is found by.
     */
    private static final String OFFLINE = "02:00:00:00:00:11";

    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void screensOpenWithTheViewsTheirCodeReads() throws Exception {
        ApBridgeFragment bridge = RouterStandIn.open(ApBridgeFragment.class);
        ImageView loading = bridge.getView().findViewById(R.id.loding_img);
        // The cast itself fails the test if the image holds any other kind of drawable.
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning()); // the scan it starts on opening

        ChannelBandwidthFragment bandwidth = RouterStandIn.open(ChannelBandwidthFragment.class);
        bandwidth.getView().findViewById(R.id.layout_5g_connection_band).performClick();
        // until gives up after ten seconds without failing, so the assertion below is what reports
        // a choice that never opened.
        RouterStandIn.until(() -> showing() != null);
        assertNotNull(showing());

        Intent move = SubActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), WifiMoveFragment.class, "move")
                .putExtra("isLanMove", false);
        // The popup is checked right after the click, with no looper run in between.
        RouterStandIn.start(SubActivity.class, move).findViewById(R.id.start_move).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());

        router.host.meshController("02:00:00:00:00:22");
        router.host.meshSatellitesOffline(OFFLINE);
        // The container reads the backend's state, so this waits for a fresh poll that shows the
        // mesh deployed.
        RouterStandIn.polled(info -> "1".equals(info.mMeshDeployed));
        MeshDevicesContainerFragment container = RouterStandIn.open(MeshDevicesContainerFragment.class);
        RouterStandIn.until(() -> child(container, MeshDevicesTopologyFragment.class) != null);
        // Picking the switch item as the options menu would leads to the list fragment that the
        // next wait looks for.
        child(container, MeshDevicesTopologyFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.button_switch));
        // Each part guards the next: offline is null until the list has a view, the adapter may
        // not be set yet, and row binds every item to look for the text.
        RouterStandIn.until(() -> offline(container) != null && offline(container).getAdapter() != null
                && RouterStandIn.row(offline(container), OFFLINE) != null);
        assertNotNull(RouterStandIn.row(offline(container), OFFLINE));
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The list of nodes gone offline, once the screen shows its list. */
    private static RecyclerView offline(MeshDevicesContainerFragment container) {
        MeshDevicesListFragment list = child(container, MeshDevicesListFragment.class);
        return list != null && list.getView() != null ? list.getView().findViewById(R.id.recyclerView_offline_device) : null;
    }

    private static <F> F child(MeshDevicesContainerFragment container, Class<F> type) {
        // Child fragments are looked up with their class name as tag; casting a missing one gives
        // null, which the waits above retry on.
        return type.cast(container.getChildFragmentManager().findFragmentByTag(type.getName()));
    }
}
