package com.talletia.homerouter.maininterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.module.wifisimulation.WiFiDeploymentSimulationActivity;
import com.talletia.homerouter.safe.AdminPasswordFragment;
import com.talletia.homerouter.topo.TopoMainFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.stubs.hosts.Hosts;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home router's main screen, signed in with the router in the LAN: its tools can be reached on a phone, and its settings
 * menu opens the router's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterMainActivityTest {
    private static final String OID = "OID-GATEWAY-1";

    @After
    public void tearDown() throws Exception {
        LanRouter.closeScreens();
        CPEManage.getInstance().setCurrentCPEDevice(null);
        com.talletia.smarthome.SignedInCloud.signOut();
        LanRouter.awaitRequestsEnded();
    }

    /** Signed in, the router found in the LAN by the home screen's search: its main screen as the home list opens it. */
    private static RouterMainActivity openMain() throws Exception {
        com.talletia.smarthome.SignedInCloud.signIn();
        LanRouter.awaitClock(() -> OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID) != null);
        Application app = RuntimeEnvironment.getApplication();
        // the home screen's search of the LAN finds the router (another search here at the same time may take the answer),
        // once the searches that earlier screens queued on AsyncTask's executor have run; its clock moves with the real one
        CountDownLatch searched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(searched::countDown);
        searched.await(60, TimeUnit.SECONDS);
        AppMainBackend backend = AppMainBackend.getInstance();
        backend.searchRouterList.clear(); // an earlier test's search result stays in the backend: this one's is awaited
        for (int i = 0; i < 200 && !backend.searchRouterList.containsKey(OID); i++) {
            if (i % 50 == 0) {
                new BaseRouterModel(app).scanDevice(null, false, false);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(backend.searchRouterList.containsKey(OID));

        RouterMainActivity.setting_toolbox.clear(); // static: an earlier screen's list stays in it
        return LanRouter.open(RouterMainActivity.class, new Intent(app, RouterMainActivity.class).putExtra("oid", OID));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void theSettingsMenuOpensTheRoutersSettings() throws Exception {
        RouterMainActivity main = openMain();
        Application app = RuntimeEnvironment.getApplication();
        // the settings come with the router's tools, each once the router has answered for it
        LanRouter.awaitClock(() -> RouterMainActivity.setting_toolbox.size() >= 5);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        BaseActivity settings = LanRouter.open(BaseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = settings.findViewById(R.id.settings_list);
        // rename, information, upgrade, administrator password, unbind
        assertEquals(5, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder password = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(password, 3);
        assertEquals(app.getString(R.string.hr_add_controller_web_pwd),
                ((TextView) password.itemView.findViewById(R.id.tv_setting_name)).getText().toString());

        password.itemView.performClick();
        assertEquals(AdminPasswordFragment.class.getCanonicalName(), shadowOf(app).getNextStartedActivity().getStringExtra("fragment"));
    }

    /** On a phone's screen the main screen scrolls down to its tools; each shows its name, and the network map opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachToolCanBeReachedAndShowsItsName() throws Exception {
        RouterMainActivity main = openMain();
        RecyclerView tools = main.findViewById(R.id.systemtool_recycler);
        LanRouter.awaitClock(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() >= 8);
        View screen = main.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        assertEquals(tools.getAdapter().getItemCount(), tools.getChildCount());
        Rect shown = new Rect();
        View topology = null;
        for (int i = 0; i < tools.getChildCount(); i++) {
            View row = tools.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.item_name)).getText().toString();
            assertFalse(name.isEmpty());
            // scrolled to, as a phone scrolls to a row that gets the focus
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            assertTrue(name, row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
            if (name.equals(main.getString(R.string.hrouter_string_maininterface_topgraph_title))) {
                topology = row;
            }
        }
        topology.performClick();
        assertEquals(TopoMainFragment.class.getCanonicalName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment"));
    }

    /**
     * The one-click upgrade, opened from its tool, lists the router with the versions that it holds (the cloud passes the
     * version query on to it), and the router picked is upgraded to the newer one and reads it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOneClickUpgradeListsTheRouterAndUpgradesIt() throws Exception {
        RouterMainActivity main = openMain();
        RecyclerView tools = main.findViewById(R.id.systemtool_recycler);
        LanRouter.awaitClock(() -> tool(tools, R.string.hrouter_string_maininterface_onclickupdate_title) != null);
        View oneClick = tool(tools, R.string.hrouter_string_maininterface_onclickupdate_title);
        assertTrue(LanRouter.onScreen(main, oneClick));
        oneClick.performClick();
        BaseActivity page = LanRouter.open(BaseActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView routers = page.findViewById(R.id.recycler_view);
        Button upgrade = page.findViewById(R.id.btn_update_or_check);
        try {
            LanRouter.awaitClock(() -> routers.getChildCount() == 1 && upgrade.isShown());
            View row = routers.getChildAt(0);
            assertEquals("V1.0.0", ((TextView) row.findViewById(R.id.current_version_code)).getText().toString());
            assertEquals("V1.1.0", ((TextView) row.findViewById(R.id.new_version_code)).getText().toString());

            // picked at first: a tap on the button asks to confirm
            assertTrue(LanRouter.onScreen(page, upgrade) && upgrade.isEnabled());
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            upgrade.performClick();
            LanRouter.awaitClock(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            View ok = com.talletia.smarthome.SignedInCloud.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.hrouter_string_ok));
            assertTrue(LanRouter.onScreen(ok));
            ok.performClick();
            LanRouter.awaitClock(() -> "V1.1.0".contentEquals(((TextView) routers.getChildAt(0).findViewById(R.id.current_version_code)).getText())
                    && upgrade.isEnabled());
            assertEquals("V1.1.0", Hosts.GATEWAY.get("Device.DeviceInfo", "SoftwareVersion"));
            // nothing newer now: the row reads its latest version
            assertTrue(routers.getChildAt(0).findViewById(R.id.ll_latest_version).isShown());
        } finally {
            Hosts.GATEWAY.put("Device.DeviceInfo", "SoftwareVersion", "V1.0.0");
        }
    }

    /** The Wi-Fi coverage tool shows with the server info's address for it, and opens the simulation there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theWiFiCoverageToolOpensTheSimulationAtTheServerInfosAddress() throws Exception {
        RouterMainActivity main = openMain();
        RecyclerView tools = main.findViewById(R.id.systemtool_recycler);
        LanRouter.awaitClock(() -> tool(tools, R.string.hrouter_string_wifi_simulation) != null);
        View coverage = tool(tools, R.string.hrouter_string_wifi_simulation);
        assertTrue(LanRouter.onScreen(main, coverage));
        coverage.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WiFiDeploymentSimulationActivity.class.getName(), started.getComponent().getClassName());
        WiFiDeploymentSimulationActivity simulation = LanRouter.open(WiFiDeploymentSimulationActivity.class, started);
        String loaded = shadowOf((WebView) simulation.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://" + Hosts.CLOUD.getAddress() + "/"));
    }

    /** The main screen shows the router's 2.4G Wi-Fi, also for a router without dual-band sync. */
    @Test
    public void theMainScreenShowsTheRoutersWifi() throws Exception {
        TextView ssid = openMain().findViewById(R.id.tv_wifi_2gssid_value);
        LanRouter.awaitClock(() -> "Gateway-2.4G".contentEquals(ssid.getText()));
        assertEquals("Gateway-2.4G", ssid.getText().toString());
    }

    /** Made again from its saved state, as when the phone turns, the main screen shows the router's tools again. */
    @Test
    public void theMainScreenMadeAgainFromItsSavedStateShowsTheTools() throws Exception {
        RouterMainActivity main = openMain();
        Bundle saved = new Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        ActivityController<RouterMainActivity> again = Robolectric.buildActivity(RouterMainActivity.class, main.getIntent());
        try {
            RecyclerView tools = again.setup(saved).get().findViewById(R.id.systemtool_recycler);
            LanRouter.awaitClock(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() >= 8);
            assertTrue(tools.getAdapter().getItemCount() >= 8);
        } finally {
            again.pause().stop().destroy();
        }
    }

    /** The shown row of the main screen's tools that reads the tool's name, or null. */
    private static View tool(RecyclerView tools, int name) {
        for (int i = 0; i < tools.getChildCount(); i++) {
            View row = tools.getChildAt(i);
            if (row.isShown() && tools.getContext().getString(name).contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) {
                return row;
            }
        }
        return null;
    }
}
