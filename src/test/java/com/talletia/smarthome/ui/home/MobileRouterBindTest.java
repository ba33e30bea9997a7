package com.talletia.smarthome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.newdevice.DeviceInfoActivity;
import com.talletia.linkpro.ui.initialsetup.InitialSetupActivity;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity;
import com.talletia.smarthome.addDevice.ui.LoginAndBindingActivity;
import com.talletia.smarthome.addDevice.ui.ManualAddSelectActivity;
import com.talletia.smarthome.addDevice.ui.RenameDeviceActivity;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.RouterWebHost;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;
import com.talletia.test.OpenScreens;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.devicemanager.LocalPublicManager;
import com.talletia.ztelink.lib.ZteSdkManager;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A mobile router (a mesh model) that the home screen finds in the LAN, with the phone on its Wi-Fi: bound, or set up. */
@RunWith(RobolectricTestRunner.class)
public class MobileRouterBindTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // the router unbound again through the app, and the stand-in's own model
        AtomicBoolean unbound = new AtomicBoolean();
        DeviceManagerEntry.getInstance(app).unbindDevice(RouterWebHost.SERIAL, false, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                unbound.set(true);
            }

            @Override
            public void onFailure() {
                unbound.set(true);
            }
        });
        SignedInCloud.idle(5000, unbound::get);
        Hosts.ROUTER.reset(); // the stand-in's own model, set up
        SignedInCloud.signOut();
    }

    /** A router not set up: the home screen offers its set-up, which runs to its end; its dashboard then shows its Wi-Fi. */
    @Test
    public void aRouterNotSetUpGoesThroughItsSetUpAndItsDashboardShowsItsWifi() throws Exception {
        SignedInCloud.signIn();
        Hosts.ROUTER.hold(Map.of("deviceName", "MESH-R1", "web_wifi_password_init_flag", "0"));
        phoneOnTheRoutersWifi();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class);
        screens.open(homeScreen);
        // "New device found ... Set up"
        SignedInCloud.idle(30000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        homeScreen.pause();
        SignedInCloud.idle(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZteLinkOuterInterface.ACTION_INIT_SETUP, intent.getAction());
        ActivityController<InitialSetupActivity> wizard = Robolectric.buildActivity(InitialSetupActivity.class, intent);
        InitialSetupActivity setUp = wizard.setup().get();
        SignedInCloud.idle(3000, () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ok_button).performClick(); // the privacy terms
        step(setUp, "setUpMode").findViewById(R.id.bt_connect).performClick(); // DHCP
        View wifi = step(setUp, "setUpWifi");
        ((TextView) wifi.findViewById(R.id.et_ssid_2_4g)).setText("Casa");
        ((TextView) wifi.findViewById(R.id.et_password_2_4g)).setText("wifipass1");
        ((TextView) wifi.findViewById(R.id.et_password_admin)).setText("Admin123");
        wifi.findViewById(R.id.bt_connect).performClick();
        step(setUp, "setUpOther").findViewById(R.id.bt_connect).performClick();
        step(setUp, "setUpFinish").findViewById(R.id.back_btn).performClick();
        assertTrue(setUp.isFinishing());
        wizard.pause().stop().destroy();
        assertFalse(Hosts.ROUTER.isLoggedIn()); // set up without a session

        Activity board = screens.open(Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", RouterWebHost.SERIAL)));
        TextView fiveGhz = board.findViewById(R.id.fivehz_tv);
        SignedInCloud.idle(10000, () -> "Casa".contentEquals(fiveGhz.getText()));
        assertEquals("Casa", fiveGhz.getText().toString()); // one name for both bands, as set
    }

    /** The set-up's step tagged tag once it shows (the set-up moves on after a reply, or a delay). */
    private static View step(InitialSetupActivity setUp, String tag) throws InterruptedException {
        SignedInCloud.idle(10000, () -> setUp.getSupportFragmentManager().findFragmentByTag(tag) != null
                && setUp.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return setUp.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Tapped in the bind tip, signed in to and bound; listed as the account's, a tap (and its sign-in) opens its dashboard. */
    @Test
    public void theRouterFoundInTheLanIsBoundListedAndOpensItsDashboard() throws Exception {
        String uid = SignedInCloud.signIn();
        Hosts.ROUTER.hold(Map.of("deviceName", "MESH-R1"));
        phoneOnTheRoutersWifi();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = screens.open(homeScreen);
        // the tip that offers to bind the router (the tip that an invite into a home takes too)
        SignedInCloud.idle(30000, () -> home.findViewById(R.id.btnAccept) != null && home.findViewById(R.id.btnAccept).isShown()
                && ((TextView) home.findViewById(R.id.inviteTitle)).getText().toString().contains("HR-1"));
        View list = home.findViewById(R.id.viewPager);
        SignedInCloud.idle(2000, () -> list.getHeight() > 0);
        assertTrue("the tip leaves the device list its room", list.getHeight() > 0);

        shadowOf(app).clearNextStartedActivities(); // what the screen started on its own (a permission request)
        home.findViewById(R.id.btnAccept).performClick();
        homeScreen.pause();
        Activity bind = signIn(startedActivity());
        SignedInCloud.idle(20000, bind::isFinishing);
        assertTrue(Hosts.REMOTE.boundTo(uid).contains(RouterWebHost.SERIAL));

        homeScreen.resume();
        SignedInCloud.idle(20000, () -> AppMainBackend.getInstance().isBondDevice(RouterWebHost.SERIAL)
                && SignedInCloud.shown(home.getWindow().getDecorView(), "HR-1") != null);
        View row = SignedInCloud.shown(home.getWindow().getDecorView(), "HR-1");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        homeScreen.pause();
        SignedInCloud.idle(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertNotNull(dashboard);
        if (dashboard.getComponent() != null) { // the router's sign-in first, unless the app still holds its session
            Activity login = signIn(dashboard);
            SignedInCloud.idle(20000, login::isFinishing);
            dashboard = shadowOf(app).getNextStartedActivity();
            assertNotNull(dashboard);
        }
        assertEquals("com.talletia.linkpro.action.deviceinfo", dashboard.getAction());
        // the backend's poll of the router (its timer went with an earlier test's looper where tests share one process)
        com.talletia.linkpro.backend.AppBackend.getInstance(app).refreshData();
        Activity board = screens.open(Robolectric.buildActivity(
                Class.forName(app.getPackageManager().resolveActivity(dashboard, 0).activityInfo.name).asSubclass(Activity.class), dashboard));
        // it shows the router's 5 GHz Wi-Fi, as the router answers it
        TextView fiveGhz = board.findViewById(R.id.fivehz_tv);
        SignedInCloud.idle(10000, () -> "Home-5G".contentEquals(fiveGhz.getText())); // (an earlier test's router may show first)
        assertEquals("Home-5G", fiveGhz.getText().toString());
    }

    /** The add-device grid's Mobile router tile: its scan lists the mesh router in the LAN, whose Add opens the router's sign-in to bind it. */
    @Test
    public void theMobileRouterTilesScanListsTheMeshRouter() throws Exception {
        SignedInCloud.signIn();
        Hosts.ROUTER.hold(Map.of("deviceName", "MESH-R1"));
        phoneOnTheRoutersWifi();
        UiUtils.startManualAddSelectActivity(app, "5_mbb");
        Activity products = screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class, shadowOf(app).getNextStartedActivity()));
        Activity scan = screens.open(Robolectric.buildActivity(AutoScanDeviceActivity.class, OpenScreens.next(products)));
        // the scan's end: its result, or its fail view
        SignedInCloud.idle(30000, () -> scan.findViewById(R.id.searched_device_title).isShown()
                || scan.findViewById(R.id.router_fail_icon).isShown());
        View add = SignedInCloud.shown(scan.getWindow().getDecorView(), scan.getString(R.string.add));
        assertNotNull(SignedInCloud.shown(scan.getWindow().getDecorView(), "HR-1"));
        shadowOf(app).clearNextStartedActivities();
        add.performClick();
        assertEquals(LoginAndBindingActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    /** The home screen's bind tip for the router goes once the router is bound from the grid and renamed, and the home comes back. */
    @Test
    public void theBindTipGoesOnceTheGridBoundTheRouter() throws Exception {
        SignedInCloud.signIn();
        Hosts.ROUTER.hold(Map.of("deviceName", "MESH-R1"));
        phoneOnTheRoutersWifi();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = screens.open(homeScreen);
        View tip = home.findViewById(R.id.inviteTitle);
        SignedInCloud.idle(30000, () -> tip.isShown());
        homeScreen.pause().stop();
        UiUtils.startManualAddSelectActivity(app, "5_mbb");
        Activity products = screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class, shadowOf(app).getNextStartedActivity()));
        Activity scan = screens.open(Robolectric.buildActivity(AutoScanDeviceActivity.class, OpenScreens.next(products)));
        SignedInCloud.idle(30000, () -> SignedInCloud.shown(scan.getWindow().getDecorView(), scan.getString(R.string.add)) != null);
        shadowOf(app).clearNextStartedActivities();
        SignedInCloud.shown(scan.getWindow().getDecorView(), scan.getString(R.string.add)).performClick();
        Activity bind = signIn(startedActivity());
        SignedInCloud.idle(20000, bind::isFinishing);
        Activity rename = screens.open(Robolectric.buildActivity(RenameDeviceActivity.class, shadowOf(app).getNextStartedActivity()));
        ((TextView) rename.findViewById(R.id.rename)).setText("Hall Mesh");
        rename.findViewById(R.id.save).performClick();
        SignedInCloud.idle(10000, () -> shadowOf(app).peekNextStartedActivity() != null);
        homeScreen.restart().newIntent(shadowOf(app).getNextStartedActivity()).resume(); // singleTask: the home gets the intent
        SignedInCloud.idle(20000, () -> SignedInCloud.shown(home.getWindow().getDecorView(), "Hall Mesh") != null && !tip.isShown());
        assertFalse("the bind tip of a bound router", tip.isShown());
        assertNotNull(SignedInCloud.shown(home.getWindow().getDecorView(), "Hall Mesh"));
    }

    /** The phone on the router's Wi-Fi, the app's router SDK at the router, the account's first home chosen. */
    private void phoneOnTheRoutersWifi() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // the SDK, its managers and the remote platform's client (made once a process: with an earlier test's
        // Application where tests share one) read this test's settings; the SDK looks the router up
        ZteSdkManager.getInstance().initSdk(app, null);
        ZteRemotePlatformHttpHelper.getInstance().init(app);
        Field kept = LocalPublicManager.class.getDeclaredField("mAppContext");
        kept.setAccessible(true);
        ((Context) kept.get(LocalPublicManager.getInstance(app))).getSharedPreferences(WifiManagerUtil.PREFS, Context.MODE_PRIVATE)
                .edit().putString(WifiManagerUtil.KEY_ROUTER_ADDRESS, Hosts.ROUTER.getAddress()).commit();
        DeviceManager.getInstance().initManagerForCallback(null);
        RouterStandIn.sdkAt(Hosts.ROUTER.getAddress());
        AppMainBackend.getInstance().setSelectHomeId(AppMainBackend.getInstance().homeList.getValue().get(0).getHomeId());
        AppMainBackend.getInstance().setSelectRoomId("");
    }

    private Intent startedActivity() throws InterruptedException {
        SignedInCloud.idle(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertNotNull(intent.toString(), intent.getComponent());
        return intent;
    }

    /** Opens the router's sign-in screen of intent and signs in with the router's password. */
    private Activity signIn(Intent intent) throws Exception {
        Activity login = screens.open(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        SignedInCloud.idle(1000, () -> false);
        ((TextView) login.findViewById(R.id.enter_password)).setText("admin");
        login.findViewById(R.id.bt_confirm).performClick();
        return login;
    }
}
