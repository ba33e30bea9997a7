package com.talletia.linkpro.networkdiagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.stubs.hosts.RouterWebHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network diagnosis (the dashboard's tool): its internet check reads the router's WAN as its state poll gives it:
 * the link up reads in use (in automatic mode too, by the cable mode it falls back to), the cable out reads port out,
 * the link down reads no network. Its rows lead to their
 * settings: the sleep row to the sleep plan, the Wi-Fi optimising row to the router's channel selection. A mesh
 * controller's mesh row reads its mesh built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkDiagnosticsJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theDashboardsDiagnosisFindsTheInternetInUse() throws Exception {
        polled("1");
        DeviceInfoActivity dashboard = RouterStandIn.start(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL));
        RouterStandIn.row(dashboard.findViewById(R.id.tools_recycler), dashboard.getString(R.string.tool_network_diagnose))
                .performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NetworkDiagnosticsActivity.class.getName(), next.getComponent().getClassName());
        DiagnosticBean internet = internetRow(RouterStandIn.start(NetworkDiagnosticsActivity.class, next));
        assertEquals(dashboard.getString(R.string.net_diag_network_used), internet.getContent());
    }

    @Test
    public void aCableOutReadsPortOut() throws Exception {
        router.hold("wan_cable", "0");
        DiagnosticBean internet = internetRow(open());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_diag_lan_port_out), internet.getContent());
    }

    @Test
    public void inAutoModeADhcpLinkUpReadsInUse() throws Exception {
        router.hold("x", "{\"deviceInfo\":{\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"AUTO\",\"modemState\":\"modem_ready\"}}");
        RouterStandIn.polled(info -> info.mWanMode == RouterRunningStateInfo.WanMode.AUTO && "1".equals(info.mDhcpWanStatus));
        DiagnosticBean internet = internetRow(open());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_diag_network_used), internet.getContent());
    }

    @Test
    public void aLinkDownReadsNoNetwork() throws Exception {
        router.hold("wan_link", "down");
        polled("0");
        DiagnosticBean internet = internetRow(open());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_diag_lan_no_network), internet.getContent());
    }

    @Test
    public void theSleepRowOpensTheSleepPlanWhichTurnedOnReachesTheRouter() throws Exception {
        NetworkDiagnosticsActivity screen = open();
        internetRow(screen);
        DiagnosticBean sleep = row(screen, R.string.setting_sleep_ufi);
        assertEquals(screen.getString(R.string.net_diag_un_use), sleep.getContent()); // no sleep plan yet
        button(screen, R.string.setting_sleep_ufi);
        AppBackend backend = AppBackend.getInstance(screen);
        WakeupAndSleepTimeInfo shown = backend.mTempWakeupAndSleepTimeInfo.getValue();
        SubActivity plan = RouterStandIn.start(SubActivity.class, shadowOf(screen).getNextStartedActivity());
        long opened = System.currentTimeMillis();
        // the plan read from the router, and the screen's first half second (it ignores its switch then) over
        RouterStandIn.until(() -> backend.mTempWakeupAndSleepTimeInfo.getValue() != shown
                && System.currentTimeMillis() - opened > 600);
        plan.findViewById(R.id.switch_sleep_wakeup).performClick();
        RouterStandIn.until(() -> "1".equals(router.held("openEnable")));
        assertEquals("1", router.held("openEnable"));
        assertEquals("1", router.held("closeEnable"));
    }

    @Test
    public void optimisingFromTheDiagnosisReadsOptimisedToday() throws Exception {
        NetworkDiagnosticsActivity screen = open();
        internetRow(screen);
        assertEquals(screen.getString(R.string.wifi_optimize_tip), row(screen, R.string.net_diag_wifi_optimize).getContent());
        button(screen, R.string.net_diag_wifi_optimize);
        String done = screen.getString(R.string.wifi_channel_optimize_done);
        RouterStandIn.untilEnded(() -> done.equals(row(screen, R.string.net_diag_wifi_optimize).getContent()));
        assertEquals(done, row(screen, R.string.net_diag_wifi_optimize).getContent());
    }

    @Test
    public void aMeshControllersDiagnosisFindsItsMeshBuilt() throws Exception {
        router.host.meshController("02:00:00:00:00:21");
        RouterStandIn.polled(info -> "1".equals(info.mMeshDeployed)); // the diagnosis lists the mesh row for a controller
        NetworkDiagnosticsActivity screen = open();
        internetRow(screen);
        assertEquals(screen.getString(R.string.mesh_built), row(screen, R.string.net_diag_wifi_mesh).getContent());
    }

    /** The check reads the WAN state that the backend's poll keeps: waits for a poll of this router that gives dhcp. */
    private static void polled(String dhcp) throws InterruptedException {
        RouterStandIn.polled(info -> dhcp.equals(info.mDhcpWanStatus));
    }

    private static NetworkDiagnosticsActivity open() {
        return RouterStandIn.start(NetworkDiagnosticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NetworkDiagnosticsActivity.class));
    }

    /** The diagnosis's row named name (its run ended). */
    private static DiagnosticBean row(NetworkDiagnosticsActivity screen, int name) {
        for (DiagnosticBean bean : new ViewModelProvider(screen).get(DiagnosticViewModel.class).getDiagnosticBeanList()) {
            if (screen.getString(name).equals(bean.getItemName())) {
                return bean;
            }
        }
        throw new AssertionError(screen.getString(name));
    }

    /** Presses the button of the diagnosis's row named name. */
    private static void button(NetworkDiagnosticsActivity screen, int name) {
        RouterStandIn.row(screen.findViewById(R.id.diag_recyclerview), screen.getString(name)).findViewById(R.id.diag_optimize)
                .performClick();
    }

    /** The network row once the screen's run has ended (its button then offers to diagnose again), however long it takes. */
    private static DiagnosticBean internetRow(NetworkDiagnosticsActivity screen) throws InterruptedException {
        TextView again = screen.findViewById(R.id.textview_diagnosis);
        String done = screen.getString(R.string.net_diag_re_diag);
        RouterStandIn.untilEnded(() -> done.contentEquals(again.getText()));
        assertEquals(done, again.getText().toString());
        return new ViewModelProvider(screen).get(DiagnosticViewModel.class).getDiagnosticBeanList().get(1);
    }
}
