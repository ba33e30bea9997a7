package com.talletia.homegatewayrouter.fragment;

import static com.talletia.homegatewayrouter.fragment.MainRouterFragmentV3Test.await;
import static com.talletia.homegatewayrouter.fragment.MainRouterFragmentV3Test.entry;
import static com.talletia.homegatewayrouter.fragment.MainRouterFragmentV3Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;
import android.util.TypedValue;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.DeviceHomeActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QRCodeCapture;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QrCodeCaptureViewModel;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.GatewayRouterHost;
import com.talletia.stubs.hosts.Hosts;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.lang.reflect.Field;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.LanRouter;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The gateway's Network map tab, as its management screen opens it: its control says that it adds a sub-router, and with
 * the gateway's mesh networking off it asks to turn it on, its buttons readable on the dialog; Cancel leaves all as it
 * was. With mesh networking on it opens the scan, whose sub-router code asks to join the sub-router's Wi-Fi; there the
 * scan finds the sub-router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainRouterFragmentTopTest {
    private static final String OID = "OID-GATEWAY-1";
    private ActivityController<DeviceHomeActivity> screen;

    @Before
    public void setUp() throws Exception {
        // the router page sets its list's height on every layout pass, which asks for another: frames run as the clock moves
        ShadowChoreographer.setPaused(true);
        MainRouterFragmentV3Test.signedInWithTheGatewayFound();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LanRouter.closeScreens();
        SignedInCloud.signOut();
        LanRouter.awaitRequestsEnded();
        ShadowChoreographer.setPaused(false);
        // the gateway as it began: a mesh controller
        Hosts.GATEWAY.holdMeshRole("2");
    }

    /** The gateway's management screen as a tap on its entry in the home list opens it, on its Network map tab. */
    private DeviceHomeActivity openNetworkMap() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        OuterInterfaceEntry.getInstance().startViewDevice(app, entry(), true);
        screen = Robolectric.buildActivity(DeviceHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        DeviceHomeActivity home = screen.get();
        // the tab opens once the router's abilities have come (until then it asks to wait)
        for (int i = 0; i < 30 && !shownControl(home); i++) {
            home.findViewById(R.id.tab_top_layout).performClick();
            waitFor(() -> shownControl(home), 20);
        }
        assertTrue(shownControl(home));
        return home;
    }

    private static boolean shownControl(DeviceHomeActivity home) {
        View control = home.findViewById(R.id.add_subrouter);
        return control != null && control.isShown();
    }

    @Test
    public void withMeshNetworkingOffTheControlAsksAndCancelLeavesAllAsItWas() throws Exception {
        Hosts.GATEWAY.holdMeshRole(null);
        DeviceHomeActivity home = openNetworkMap();
        TextView control = home.findViewById(R.id.add_subrouter);
        assertEquals(home.getString(R.string.hrouter_string_topo_sub_router_title), control.getText().toString());
        assertTrue(LanRouter.onScreen(home, control));
        control.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(SignedInCloud.shown(question.getWindow().getDecorView(), home.getString(R.string.zhc_router_mesh_whether_on)));
        TextView cancel = SignedInCloud.shown(question.getWindow().getDecorView(), home.getString(R.string.cancel));
        assertTrue(LanRouter.onScreen(cancel));
        // drawn in a colour of its own, not in the dialog's background colour
        TypedValue background = new TypedValue();
        question.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertNotEquals(background.data, cancel.getCurrentTextColor());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !question.isShowing(), 100);
        assertFalse(question.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(Hosts.GATEWAY.get("Device.MultiAP", "Mode"));
    }

    @Test
    public void theControlOpensTheScanWithTheGatewaysWifiAndOnTheSubRoutersWifiTheScanFindsItAndOpensItsSetUp() throws Exception {
        DeviceHomeActivity home = openNetworkMap();
        home.findViewById(R.id.add_subrouter).performClick();
        // the gateway answers on the router client's thread; its answer is handed to the main looper
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals("subrouter", scan.getStringExtra("add"));
        assertEquals(OID, scan.getStringExtra("mainOid"));
        JSONObject wifi = new JSONObject(scan.getStringExtra("wifiInfo"));
        assertEquals(Hosts.GATEWAY.get("Device.WiFi.Radio.1.SSID.1", "Name"), wifi.getString("ssid"));
        assertEquals(Hosts.GATEWAY.get("Device.WiFi.Radio.1.SSID.1", "Password"), wifi.getString("password"));

        Application app = RuntimeEnvironment.getApplication();
        scan.setClassName(app, app.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        // the beep plays only in normal ringer mode (its raw descriptor can't be closed under Robolectric)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the phone lets the app use the camera and read the Wi-Fi's name
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<QRCodeCapture> captureScreen = Robolectric.buildActivity(QRCodeCapture.class, scan).setup().visible();
        QRCodeCapture capture = captureScreen.get();
        Field decoded = QRCodeCapture.class.getDeclaredField("mWifiQrCodeCaptureCallback");
        decoded.setAccessible(true);
        ((QrCodeCaptureViewModel.Callback) decoded.get(capture)).onNewDecodeSuccess("SubRouter#subpass123#OID-SUB-1#admin#admin");
        await(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent join = shadowOf(capture).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_ADD_NETWORKS, join.getAction());
        assertEquals("SubRouter", ((WifiNetworkSuggestion) join.getParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST).get(0))
                .getSsid());

        // a sub-router not set up yet, whose Wi-Fi the phone joins: there the LAN search reaches it alone
        GatewayRouterHost sub = new GatewayRouterHost();
        sub.serveAt("127.0.0.2");
        sub.put("Device.DeviceInfo", "Oid", "OID-SUB-1", "HostName", "Sub Router", "MACAddress", "02:00:00:00:02:00");
        sub.put("Device.Wizard", "IsAutoShowWizard", "1");
        sub.joinsMeshOf(Hosts.GATEWAY);
        // the setting that the LAN search reads, in the context that the router SDK keeps
        SharedPreferences search = ZTERouterSDK.getContext().getSharedPreferences(RouterSearchTask.PREFS, Context.MODE_PRIVATE);
        WifiManager phone = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo before = phone.getConnectionInfo();
        CPEDevice current = CPEManage.getInstance().getCurrentCPEDeivce();
        try {
            sub.start(Hosts.GATEWAY.getPort());
            search.edit().putString(RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.2").commit();
            WifiInfo onSub = ShadowWifiInfo.newInstance();
            shadowOf(onSub).setSSID("SubRouter");
            shadowOf(phone).setConnectionInfo(onSub);
            // the searches begun on the gateway's Wi-Fi have ended once one on the sub-router's finds it alone
            AppMainBackend backend = AppMainBackend.getInstance();
            new BaseRouterModel(app).scanDevice(null, false, false);
            await(() -> backend.searchRouterList.size() == 1 && backend.searchRouterList.containsKey("OID-SUB-1"));
            shadowOf(capture).receiveResult(join, Activity.RESULT_OK, null);
            await(() -> {
                Intent next = shadowOf(capture).peekNextStartedActivity();
                if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    shadowOf(capture).getNextStartedActivity(); // a permission that the screen asks for
                    return false;
                }
                return next != null;
            });
            Intent setUp = shadowOf(capture).getNextStartedActivity();
            assertEquals("com.talletia.homegatewayrouter.config.new", setUp.getAction());
            assertEquals("OID-SUB-1", setUp.getStringExtra("oid"));
        } finally {
            captureScreen.pause().stop().destroy();
            sub.stop();
            search.edit().putString(RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.1").commit();
            shadowOf(phone).setConnectionInfo(before);
            CPEManage.getInstance().setLANCPEDevice(current);
            CPEManage.getInstance().setCurrentCPEDevice(current);
            new BaseRouterModel(app).scanDevice(null, false, false); // the LAN's routers found again
            waitFor(() -> AppMainBackend.getInstance().searchRouterList.containsKey(OID), 200);
        }
    }
}
