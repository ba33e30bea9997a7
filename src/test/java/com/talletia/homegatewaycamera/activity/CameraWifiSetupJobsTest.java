/*
 * Drives the camera's Wi-Fi set-up screen under Robolectric, against local cloud and LAN hosts
 * that each test starts afresh. Before fetches the server info, waits until it points at the local
 * cloud and only then signs in, with one camera bound whose ability has ethassist set and a LAN
 * camera holding two networks. setUp reaches the set-up screen through the settings' Network row,
 * and toStep3 follows the Wi-Fi way until step 3 shows a network. The tests then choose, type or
 * mistype a network and read step 4's title and what the LAN camera was told to join, while After
 * stops any UPnP scan and the camera, unbinds it and signs out.
 */
package com.talletia.homegatewaycamera.activity;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.dataSync.ServerInfoSyncManager;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.stubs.hosts.CameraCloudHost;
import com.talletia.stubs.hosts.CameraLanHost;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A camera of the signed-in account whose abilities have no smart config (it takes a cable), in the phone's LAN with
 * its own web pages: its settings' Network row opens the step-by-step Wi-Fi set-up, whose wired way ends at Done and
 * whose Wi-Fi way finds the camera, lists the networks in its reach and tells it the one to join.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiSetupJobsTest {
    /** Its serial names its model (C320), as a camera's does, in the upper case that its search answer gives. */
    private static final String OID = "OID-C320-STUDY";
    /**
     * One key, so that Before sets and After clears the same property; left set, it would reach
     * whatever test runs next in this JVM.
     */
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

    @Rule
    public final OpenScreens screens = new OpenScreens();
    /**
     * The current test's LAN camera; the last test swaps it for one that holds no networks, so
     * After always stops whichever one is current.
     */
    private CameraLanHost camera;

    @Before
    public void signInWithTheCameraInTheLan() throws Exception {
        // step 3's spinners tell their listener of the item selected with its view, as on a phone (Robolectric's own
        // selection tells it of no view)
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // The phone reports a connected Wi-Fi network as its active one, and coarse location is
        // granted, before any screen opens.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Hosts.start(app);
        // The camera is bound under model C3, so the ability set on the next line is the one its
        // data carries.
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "C3", "Study Camera", 1);
        CameraCloudHost.of(Hosts.CLOUD).setAbility("C3", new JSONObject().put("ethassist", 1));
        camera = new CameraLanHost(OID);
        // Two held networks; step 3 is expected to choose Home-WiFi first, and a join succeeds
        // only with the password held here, as the wrong-password test shows.
        camera.hold("Home-WiFi", 80, "WPA2PSK", "homepass1");
        camera.hold("Study-2.4G", 45, "WPAPSK", "studypass");
        camera.start(0);
        // The server info must arrive first: the wait of up to 20 s ends only when its hcm URL
        // ends with the local cloud's address, so the sign-in and every later call go there.
        HttpAdapterManger.getOssxRequest().getServerInfoNew(AppMainBackend.getInstance().getOldServerHost(),
                new ZResponse("/api/server-info", 1, false, ServerInfoSyncManager.getInstance()));
        idle(20000, () -> String.valueOf(ZTEHomecareSDK.getServerInfo().getHcmurl()).endsWith(Hosts.CLOUD.getAddress()));
        SignedInCloud.signIn();
    }

    @After
    public void removeTheCameraAndSignOut() throws Exception {
        System.clearProperty(REAL_SPINNER_SELECTION);
        // upnpScanner lives on the CameraInitUtils singleton, so a scan left running would outlive
        // this test; it is stopped only when set.
        if (CameraInitUtils.getInstance().upnpScanner != null) {
            CameraInitUtils.getInstance().upnpScanner.stopScan();
        }
        camera.stop();
        // Unbinding comes before sign-out, while the account is still signed in; home system 0 is
        // what the next sign-in expects to find.
        SignedInCloud.unbind(OID, 1);
        AppMainBackend.getInstance().setUserHomeSystem(0);
        SignedInCloud.signOut();
    }

    /** The set-up, as the camera's settings (opened with the camera that the list holds) start it from their Network row. */
    private WifiConfigWithUPNP setUp() throws Exception {
        // Settings must open with a camera whose capability is already filled in, or the ability
        // set in Before would not yet reach them.
        idle(20000, () -> {
            DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
            return host != null && host.canManageDevice() && ((Camera) host.getResideUserData()).getCapAbility() != null;
        });
        Camera listed = (Camera) OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getResideUserData();
        CameraSettingsActivity settings = screens.open(Robolectric.buildActivity(CameraSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class).putExtra("camera", listed)));
        settings.findViewById(R.id.settings_network_layout).performClick();
        // Robolectric records a started activity without launching it, so the intent is checked to
        // name the set-up screen and then opened by hand.
        Intent started = OpenScreens.next(settings);
        assertEquals(WifiConfigWithUPNP.class.getName(), started.getComponent().getClassName());
        return screens.open(Robolectric.buildActivity(WifiConfigWithUPNP.class, started));
    }

    /**
     * The same button is Next in the steps, Done on the wired way and, after a failure, the
     * set-up-by-self choice.
     */
    private static Button next(WifiConfigWithUPNP wifi) {
        return wifi.findViewById(R.id.next_button);
    }

    /** The Wi-Fi way up to step 3, once the camera's scan has chosen a network there. */
    private WifiConfigWithUPNP toStep3() throws Exception {
        WifiConfigWithUPNP wifi = setUp();
        wifi.findViewById(R.id.wifi_button).performClick();
        // A condition that never holds makes idle run for its whole second, letting the step's
        // views settle.
        idle(1000, () -> false);
        assertNotNull(shown(wifi.getWindow().getDecorView(), wifi.getString(R.string.wifi_config_intro_content)));
        idle(20000, () -> next(wifi).isEnabled());
        assertEquals("http://" + camera.getAddress(), WifiConfigWithUPNP.ipCameraConfigured);
        next(wifi).performClick();
        TextView ssid = wifi.findViewById(R.id.wifi_config_wifi_ssid);
        // The field is looked up before step 3 exists, so it may be null, and the wait checks for
        // that.
        idle(10000, () -> ssid != null && ssid.isShown() && ssid.getText().length() > 0);
        return wifi;
    }

    /**
     * Null until step 4's layout is in place, so the waits on title keep comparing against null
     * until it shows.
     */
    private static String title(WifiConfigWithUPNP wifi) {
        TextView title = wifi.findViewById(R.id.wifi_config_result_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void theWiredWayTellsToKeepTheCable_andDoneEndsTheSetUp() throws Exception {
        WifiConfigWithUPNP wifi = setUp();
        // On the wired way, step 2 shows the by-wire text and its tips, and Next reads Done.
        wifi.findViewById(R.id.eth_button).performClick();
        idle(1000, () -> false);
        assertNotNull(shown(wifi.getWindow().getDecorView(), wifi.getString(R.string.wifi_config_by_wire)));
        assertNotNull(shown(wifi.getWindow().getDecorView(), wifi.getString(R.string.wifi_config_step2_eth_tips)));
        assertEquals(wifi.getString(R.string.done), next(wifi).getText().toString());
        next(wifi).performClick();
        assertTrue(wifi.isFinishing());
    }

    @Test
    public void theWifiWayFindsTheCamera_listsItsNetworks_andAChosenOneWithItsPasswordJoins() throws Exception {
        WifiConfigWithUPNP wifi = toStep3();
        assertEquals("Home-WiFi", ((TextView) wifi.findViewById(R.id.wifi_config_wifi_ssid)).getText().toString());
        wifi.findViewById(R.id.wifi_config_choose_wifi).performClick();
        idle(1000, () -> false);
        ListView list = wifi.findViewById(R.id.listView);
        // Three rows: the camera's two networks and the manual entry at the end.
        idle(10000, () -> list.getAdapter().getCount() == 3); // the camera's two networks and the manual entry
        View study = shown(list, "Study-2.4G");
        assertNotNull(shown(list, "Home-WiFi"));
        assertNotNull(study);
        // The click goes through the list's own position of the row, as a tap would.
        list.performItemClick(study, list.getPositionForView(study), 0);
        idle(1000, () -> false);
        assertEquals("Study-2.4G", ((TextView) wifi.findViewById(R.id.wifi_config_wifi_ssid)).getText().toString());
        ((TextView) wifi.findViewById(R.id.wifi_config_wifi_password)).setText("studypass");
        next(wifi).performClick();
        // Joining may take up to 30 s before step 4 shows its result.
        idle(30000, () -> wifi.getString(R.string.wifi_config_step4_suc).equals(title(wifi)));
        assertEquals(wifi.getString(R.string.wifi_config_step4_suc), title(wifi));
        // joining names the network the camera was asked for; joined holds only if the password
        // matched the held one.
        assertEquals("Study-2.4G", camera.joining());
        assertTrue(camera.joined());
    }

    @Test
    public void theListsLastRowTakesATypedNetwork_step3NamesItsFields_andTheCameraJoinsIt() throws Exception {
        WifiConfigWithUPNP wifi = toStep3();
        wifi.findViewById(R.id.wifi_config_choose_wifi).performClick();
        idle(1000, () -> false);
        ListView list = wifi.findViewById(R.id.listView);
        idle(10000, () -> list.getAdapter().getCount() == 3);
        // The matched text sits inside the manual-entry row, so its parent is the row that is
        // clicked.
        View typed = (View) shown(list, wifi.getString(R.string.wifi_config_add_ssid)).getParent();
        list.performItemClick(typed, list.getPositionForView(typed), 0);
        idle(1000, () -> false);
        TextView ssid = wifi.findViewById(R.id.wifi_config_wifi_ssid);
        TextView password = wifi.findViewById(R.id.wifi_config_wifi_password);
        // A typed network starts with an empty name.
        assertEquals("", ssid.getText().toString());
        ssid.setText("Study-2.4G");
        ((Spinner) wifi.findViewById(R.id.wifi_config_auth_mode)).setSelection(1); // WPA-PSK
        idle(1000, password::isShown);
        assertNotNull(shown(wifi.getWindow().getDecorView(), wifi.getString(R.string.hr_add_controller_wifi_name)));
        assertNotNull(shown(wifi.getWindow().getDecorView(), wifi.getString(R.string.hr_add_controller_wifi_pwd)));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.setText("studypass");
        next(wifi).performClick();
        idle(30000, () -> wifi.getString(R.string.wifi_config_step4_suc).equals(title(wifi)));
        assertEquals(wifi.getString(R.string.wifi_config_step4_suc), title(wifi));
        assertEquals("Study-2.4G", camera.joining());
        assertTrue(camera.joined());
    }

    @Test
    public void aWrongPasswordLeavesTheCameraOffTheWifi_andStep4ReadsTheFailure() throws Exception {
        WifiConfigWithUPNP wifi = toStep3();
        ((TextView) wifi.findViewById(R.id.wifi_config_wifi_password)).setText("homepass2");
        next(wifi).performClick();
        idle(30000, () -> wifi.getString(R.string.wifi_config_step4_fail).equals(title(wifi)));
        assertEquals(wifi.getString(R.string.wifi_config_step4_fail), title(wifi));
        assertEquals(wifi.getString(R.string.wifi_config_fail_tips),
                ((TextView) wifi.findViewById(R.id.wifi_config_result_tips)).getText().toString());
        assertTrue(wifi.findViewById(R.id.wifi_config_retry).isShown());
        // After a failure, Next offers setting up by oneself, and retry shows beside it.
        assertEquals(wifi.getString(R.string.wifi_config_setup_by_self), next(wifi).getText().toString());
        assertEquals("Home-WiFi", camera.joining());
        assertFalse(camera.joined());
    }

    @Test
    public void aCameraThatFindsNoNetworkTakesATypedOne_andIsToldToJoinIt() throws Exception {
        // Same OID with no held networks, so setUp still finds the listed camera, but the scan
        // offers nothing.
        camera.stop();
        camera = new CameraLanHost(OID);
        camera.start(0);
        WifiConfigWithUPNP wifi = setUp();
        wifi.findViewById(R.id.wifi_button).performClick();
        // Step 1's Next is hidden, so waiting for a shown and enabled Next means step 2 is ready.
        idle(20000, () -> next(wifi).isShown() && next(wifi).isEnabled()); // step 1's Next is hidden, step 2's shown
        next(wifi).performClick();
        idle(10000, () -> wifi.findViewById(R.id.wifi_config_wifi_ssid) != null && next(wifi).isShown());
        TextView ssid = wifi.findViewById(R.id.wifi_config_wifi_ssid);
        // With nothing scanned, the name field must still accept typing.
        assertTrue(ssid.isEnabled());
        ssid.setText("Cafe-Free");
        next(wifi).performClick();
        // Cafe-Free is not held, so the join fails, yet the camera was still told that name.
        idle(30000, () -> wifi.getString(R.string.wifi_config_step4_fail).equals(title(wifi)));
        assertEquals("Cafe-Free", camera.joining());
    }
}
