/*
 * Two tests fill AppBackend's LiveData with what DeviceManagerEntry reads from the router, then
 * open a mesh guide screen. The first follows Add into MeshStepFragment hosted by SubActivity and
 * clicks Start. It waits until the router holds wpsDoing as "true" and a dialog shows the first
 * progress text. The second holds a mesh status through meshStatus before and after opening the
 * steps screen. It pushes the router's new report into the backend and checks the screen's
 * activity is not finishing.
 */
package com.talletia.linkpro.ui.tool.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.SubActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mesh guide of a router that is no mesh controller: Add (its Wi-Fi on WPA2) opens the steps, whose Start sends
 * the WPS start and shows the steps under way; a mesh step that the router reports before Start leaves the steps open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeshGuideJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    @SuppressWarnings("unchecked")
    public void addThenStartSendsTheWpsStartAndShowsTheSteps() throws Exception {
        // the router's state and access points, as the backend's refresh reads them
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Object> state = new AtomicReference<>();
        // into stores the callback's result in the reference, and await waits for it and returns
        // it.
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        backend.mRouterRunningStateInfo.setValue((RouterRunningStateInfo) RouterStandIn.await(state));
        AtomicReference<Object> points = new AtomicReference<>();
        entry.getAccessPointInfoList(RouterStandIn.into(points));
        // The unchecked cast is why the method carries SuppressWarnings.
        backend.mAPList.setValue((List<BackendAccessPointInfo>) RouterStandIn.await(points));

        MeshGuideFragment guide = RouterStandIn.open(MeshGuideFragment.class);
        guide.mAddDeviceBtn.performClick();
        // Add records a started activity whose "fragment" extra names the screen that SubActivity
        // is to host.
        Intent next = shadowOf(guide.requireActivity()).getNextStartedActivity();
        assertEquals(MeshStepFragment.class.getName(), next.getStringExtra("fragment"));
        // The recorded intent is used to start SubActivity, which shows the steps screen.
        SubActivity steps = RouterStandIn.start(SubActivity.class, next);
        steps.findViewById(R.id.start_mesh_btn).performClick();
        // Both the WPS start on the router and the progress dialog are awaited, since the test
        // does not rely on which comes first.
        RouterStandIn.until(() -> "true".equals(router.held("wpsDoing")) && ShadowDialog.getLatestDialog() != null);
        assertEquals("true", router.held("wpsDoing"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // SignedInCloud.shown is given the dialog's view and the first progress text, and must
        // return non-null.
        assertTrue(com.talletia.smarthome.SignedInCloud.shown(dialog.getWindow().getDecorView(), steps.getString(R.string.mesh_step_progress1)) != null);
    }

    @Test
    public void aMeshStepReportedBeforeStartLeavesTheStepsOpen() throws Exception {
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        meshStatus("0"); // its last mesh set-up over
        AtomicReference<Object> state = new AtomicReference<>();
        // The backend is given the finished set-up state before the steps screen opens, so the
        // screen starts from that state.
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        backend.mRouterRunningStateInfo.setValue((RouterRunningStateInfo) RouterStandIn.await(state));
        MeshStepFragment steps = RouterStandIn.open(MeshStepFragment.class);
        meshStatus("3"); // the router's first mesh step done (its own WPS button pressed)
        AtomicReference<Object> next = new AtomicReference<>();
        // The state is read again after the status changed, as a refresh would read it.
        entry.getRouterRunningStateInfo(RouterStandIn.into(next));
        RouterRunningStateInfo reported = (RouterRunningStateInfo) RouterStandIn.await(next);
        // Checking the report first makes the last assertion about the screen's reaction to step
        // "3", not about a read that missed the change.
        assertEquals("3", reported.mMeshState);
        // setValue on the main thread delivers to active observers at once, so the screen has
        // reacted by the next line.
        backend.mRouterRunningStateInfo.setValue(reported);
        assertFalse(steps.requireActivity().isFinishing());
    }

    /** The router's mesh set-up status, as its state reports it. */
    private void meshStatus(String status) throws Exception {
        // Builds {"deviceInfo":{...}} with fixed cable, connection and modem values and the given
        // status. Each call replaces the whole held deviceInfo value.
        router.hold("deviceInfo", new JSONObject().put("deviceInfo", new JSONObject().put("cableMode", "DHCP")
                .put("cpeConnectionMode", "CABLE").put("modemState", "modem_ready").put("mesh_deploying_status", status)).toString());
    }
}
