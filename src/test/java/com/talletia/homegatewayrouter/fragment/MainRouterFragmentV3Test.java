package com.talletia.homegatewayrouter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConnectDeviceDetailActivity;
import com.talletia.homegatewayrouter.activity.DeviceHomeActivity;
import com.talletia.homegatewayrouter.activity.DeviceNameModifyActivity;
import com.talletia.homegatewayrouter.activity.RouterCommonActivity;
import com.talletia.homegatewayrouter.activity.RouterSettingsActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.stubs.hosts.Hosts;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gateway's management screen as the home device list opens it: the signed-in account's router from the cloud
 * stand-in, found in the LAN by the router search (sent to this machine by the search-address setting), shows the
 * router stand-in's data, and a change made there reads back; the router renamed in its settings is renamed at the cloud
 * and on the router.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRouterFragmentV3Test {
    private static final String OID = "OID-GATEWAY-1";
    private ActivityController<DeviceHomeActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the screen sets its list's height on every layout pass, which asks for another: frames run as the clock moves
        ShadowChoreographer.setPaused(true);
        signedInWithTheGatewayFound();
    }

    /** Signed in as the start leaves it, the gateway's entry its own answer, and the gateway found in the LAN. */
    static void signedInWithTheGatewayFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppMainBackend backend = AppMainBackend.getInstance();
        // signed in as the start leaves it, with this run's server info (an earlier test's names stand-ins that have stopped)
        com.talletia.smarthome.SignedInCloud.signIn();
        // until the entry is the router's own answer (the list first shows what it kept, which a tap can't open)
        await(() -> entry() != null && entry().devHost.isUserDataOk() && entry().devHost.canManageDevice());
        // the home screen's search of the LAN, which it repeats (another program here that searches at the same time
        // may take the answer, which goes to the code's port 8888)
        for (int i = 0; i < 3 && !backend.searchRouterList.containsKey(OID); i++) {
            new BaseRouterModel(app).scanDevice(null, false, false);
            waitFor(() -> backend.searchRouterList.containsKey(OID), 200);
        }
        assertTrue(backend.searchRouterList.containsKey(OID));
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        lib.zte.router.business.LanRouter.closeScreens();
        com.talletia.smarthome.SignedInCloud.signOut();
        lib.zte.router.business.LanRouter.awaitRequestsEnded();
        ShadowChoreographer.setPaused(false);
        // the names the stand-ins began with, which the renames here changed, for the tests after this one
        Hosts.GATEWAY.put("Device.Hosts.1", "Alias", "");
        Hosts.GATEWAY.put("Device.DeviceInfo", "HostName", "Home Gateway");
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "HGR-1", "Home Gateway", 5);
    }

    static CompoundDeviceInfo entry() {
        return OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, OID);
    }

    /** The router's entry tapped in the home list: the screen that it starts, with the extras that it gives. */
    private DeviceHomeActivity openFromTheList() {
        Application app = RuntimeEnvironment.getApplication();
        OuterInterfaceEntry.getInstance().startViewDevice(app, entry(), true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OID, started.getStringExtra("oid"));
        assertEquals(DeviceHomeActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        screen = Robolectric.buildActivity(DeviceHomeActivity.class, started).setup().visible();
        return screen.get();
    }

    @Test
    public void theRoutersHomeShowsItsNameAndConnectedDevices() throws Exception {
        DeviceHomeActivity home = openFromTheList();
        await(() -> shown(home.getWindow().getDecorView(), "phone") != null);
        assertNotNull(shown(home.getWindow().getDecorView(), "Home Gateway"));
        RecyclerView devices = home.findViewById(R.id.view_user_list);
        assertEquals(2, devices.getAdapter().getItemCount());
        // each with how it is connected: the phone (the router's first host) on 2.4 GHz, the laptop by cable
        assertEquals(home.getString(R.string.router_main_access_type_wireless_24G), accessType(devices, 0));
        assertEquals(home.getString(R.string.router_main_access_type_wired), accessType(devices, 1));
    }

    /** On a phone's screen the toolbox shows all its tools at once, the tabs stay below them, and the Router tab goes back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachToolAndTabCanBeReachedOnAPhone() throws Exception {
        DeviceHomeActivity home = openFromTheList();
        RecyclerView tools = home.findViewById(R.id.system_tool);
        // the tab opens the toolbox once the router's abilities have come (until then it asks to wait): the router test,
        // then the tools that the abilities offer
        for (int i = 0; i < 30 && (tools == null || tools.getAdapter() == null || tools.getAdapter().getItemCount() < 13); i++) {
            home.findViewById(R.id.tab_tool_layout).performClick();
            RecyclerView shown = home.findViewById(R.id.system_tool);
            waitFor(() -> shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 13, 20);
            tools = shown;
        }
        assertEquals(13, tools.getAdapter().getItemCount());
        View screen = home.getWindow().getDecorView();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = home.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Rect on = new Rect();
        assertEquals(13, tools.getChildCount());
        for (int i = 0; i < tools.getChildCount(); i++) {
            View tile = tools.getChildAt(i);
            assertTrue(i + "", tile.getGlobalVisibleRect(on) && on.height() == tile.getHeight() && on.bottom <= height);
        }
        for (int tab : new int[] {R.id.tab_router_layout, R.id.tab_top_layout, R.id.tab_tool_layout}) {
            View shownTab = home.findViewById(tab);
            assertTrue(shownTab.getGlobalVisibleRect(on) && on.height() == shownTab.getHeight() && on.bottom <= height);
        }
        home.findViewById(R.id.tab_router_layout).performClick();
        await(() -> home.findViewById(R.id.view_user_list).isShown());
    }

    /** The access type that the list's row at position shows. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String accessType(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.access_type)).getText().toString();
    }

    @Test
    public void aDeviceRenamedInItsDetailsKeepsItsNameInTheList() throws Exception {
        DeviceHomeActivity home = openFromTheList();
        await(() -> shown(home.getWindow().getDecorView(), "phone") != null);
        RecyclerView devices = home.findViewById(R.id.view_user_list);
        devices.getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ConnectDeviceDetailActivity.class.getName(), details.getComponent().getClassName());
        ActivityController<ConnectDeviceDetailActivity> detail = Robolectric.buildActivity(ConnectDeviceDetailActivity.class, details).setup();
        try {
            shadowOf(detail.get()).clickMenuItem(R.id.name_menu_edit);
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.et_value)).setText("kids tablet");
            edit.findViewById(R.id.ok_action).performClick();
            await(() -> "kids tablet".equals(Hosts.GATEWAY.get("Device.Hosts.1", "Alias")));
        } finally {
            detail.pause().stop().destroy();
        }
        await(() -> shown(home.getWindow().getDecorView(), "kids tablet") != null);
    }

    @Test
    public void theRouterRenamedInItsSettingsIsRenamedOnTheRouterAndInTheList() throws Exception {
        openFromTheList();
        RouterSettingsActivity settings = lib.zte.router.business.LanRouter.open(RouterSettingsActivity.class, null);
        settings.findViewById(R.id.common_layout).performClick();
        RouterCommonActivity common = lib.zte.router.business.LanRouter.open(RouterCommonActivity.class,
                shadowOf(settings).getNextStartedActivity());
        common.findViewById(R.id.name_layout).performClick();
        DeviceNameModifyActivity rename = lib.zte.router.business.LanRouter.open(DeviceNameModifyActivity.class,
                shadowOf(common).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.modify_hostname)).setText("Study router");
        // the save item is tapped in the title bar, once its menu is shown there
        await(() -> rename.findViewById(R.id.name_menu_save) != null);
        shadowOf(rename).clickMenuItem(R.id.name_menu_save);
        // the cloud takes the name first, then the router: the screen closes once both have it
        await(rename::isFinishing);
        assertEquals("Study router", Hosts.GATEWAY.get("Device.DeviceInfo", "HostName"));
        assertEquals("Study router", entry().devHost.getName());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", waitFor(done, 600));
    }

    /** Runs the main looper, its clock moving on with the real one, until done holds or steps of 50 ms have passed. */
    static boolean waitFor(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
