/*
 * Robolectric tests that run the router's initial set-up in InitialSetupActivity, launched with
 * ACTION_INIT_SETUP. Each step is a fragment found by its tag: setUpMode, setUpWifi, setUpOther,
 * setUpFinish, or the privacy popup before them. Each test first holds a deviceInfo JSON under x
 * and grants fine location. It then waits through polled until the app's poll shows the privacy
 * flag the test expects. Only then does it start the activity and idle the main looper, so that
 * what the activity shows first is settled. Results are read from the step views and from the
 * values the router holds. The step helper finds steps on the activity that is current now,
 * because recreate swaps the instance.
 */
package com.talletia.linkpro.ui.initialsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's initial set-up as the device list opens it (its action): the privacy terms accepted
 * on the router, then the network step with the cable's modes, whose DHCP choice leads on to the
 * Wi-Fi step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitialSetupJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void acceptingThePrivacyTermsLeadsThroughTheNetworkStep() throws Exception {
        // a router out of the box with its WAN port plugged in
        router.hold("x", "{\"deviceInfo\":{\"wanNetworkingConnect\":true,\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"CABLE\","
                + "\"modemState\":\"modem_ready\",\"port_status\":\"1\",\"privacy_read_flag\":\"0\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With privacy_read_flag at 0 in the poll, the activity opens with the privacy popup and
        // not with a set-up step.
        RouterStandIn.polled(info -> "0".equals(info.mPrivacyReadFlag)); // this router's poll
        InitialSetupActivity activity = RouterStandIn.start(InitialSetupActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        // The main looper's clock is moved 900 ms ahead so that work the activity posts with a
        // delay on start has run before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        assertTrue(privacy.isShowing());
        // Accepting writes 1 to both privacy_read_flag and zte_sales_register_enable on the
        // router, and then the network step is added under setUpMode.
        privacy.getContentView().findViewById(R.id.ok_button).performClick();
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpMode") != null);
        assertEquals("1", router.held("privacy_read_flag"));
        assertEquals("1", router.held("zte_sales_register_enable"));

        NetWorkInitialFragment network = (NetWorkInitialFragment) activity.getSupportFragmentManager().findFragmentByTag("setUpMode");
        Spinner modes = network.getView().findViewById(R.id.spinner_network_mode);
        assertEquals(4, modes.getCount()); // DHCP, PPPoE, static, bridge
        // DHCP is preselected, which matches the cableMode DHCP held in deviceInfo.
        assertEquals(NetWorkInitialFragment.CABLE_CONNECTION_TYPE_DHCP_INDEX, modes.getSelectedItemPosition());
        network.getView().findViewById(R.id.bt_connect).performClick();
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpWifi") != null);
        WifiSetUpFragment wifi = (WifiSetUpFragment) activity.getSupportFragmentManager().findFragmentByTag("setUpWifi");
        // The Wi-Fi step can be found by its tag before its view exists, so the view is awaited
        // before any field is read.
        RouterStandIn.until(() -> wifi.getView() != null);
        // the names start from the network the phone is on, the 5G one beside it
        assertEquals("Home-2.4G", ((TextView) wifi.getView().findViewById(R.id.et_ssid_2_4g)).getText().toString());
        // The 5G name is the 2.4G name with _5G added: Home-2.4G gives Home-2.4G_5G.
        assertEquals("Home-2.4G_5G", ((TextView) wifi.getView().findViewById(R.id.et_ssid_5g)).getText().toString());
    }

    @Test
    public void theSetupStepsComeBackWithTheirSettingsWhenTheScreenIsRecreated() throws Exception {
        router.hold("x", "{\"deviceInfo\":{\"wanNetworkingConnect\":true,\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"CABLE\","
                + "\"modemState\":\"modem_ready\",\"port_status\":\"1\",\"privacy_read_flag\":\"1\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With privacy_read_flag at 1 there is no popup, and the activity goes straight to the
        // network step.
        RouterStandIn.polled(info -> "1".equals(info.mPrivacyReadFlag));
        // recreate makes a new activity instance, so the value start returns would go stale.
        // onActivityCreated keeps this reference on the newest InitialSetupActivity.
        AtomicReference<InitialSetupActivity> screen = new AtomicReference<>();
        // Only onActivityCreated does anything. The other callbacks are empty because the
        // interface needs each of them.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { if (a instanceof InitialSetupActivity) screen.set((InitialSetupActivity) a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        RouterStandIn.start(InitialSetupActivity.class, new Intent(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        RouterStandIn.until(() -> step("setUpMode", screen) != null);
        step("setUpMode", screen).findViewById(R.id.bt_connect).performClick();
        RouterStandIn.until(() -> step("setUpWifi", screen) != null);
        WifiSetUpFragment wifi = (WifiSetUpFragment) screen.get().getSupportFragmentManager().findFragmentByTag("setUpWifi");
        // The fields are set directly: the 2.4G SSID Attic, its password and the admin password.
        // The finish step later shows the SSID.
        wifi.etSsid24g.setText("Attic");
        wifi.etPassword24g.setText("attic-2024");
        wifi.adminPswEt.setText("Admin-777");
        wifi.btConnect.performClick();
        RouterStandIn.until(() -> step("setUpOther", screen) != null);

        // The instance before the recreate is kept so that the wait below can tell the new one
        // from the old.
        InitialSetupActivity turned = screen.get();
        turned.recreate(); // as a turn of the phone does
        // The test waits for both a new instance and a resumed setUpOther in it. step gives null
        // until the restored step is resumed.
        RouterStandIn.until(() -> screen.get() != turned && step("setUpOther", screen) != null);
        step("setUpOther", screen).findViewById(R.id.bt_connect).performClick();
        RouterStandIn.untilTimed(() -> step("setUpFinish", screen) != null);
        InitialSetupActivity finished = screen.get();
        finished.recreate();
        // After the second recreate, the finish step must still show the SSID typed before both
        // recreates, behind the initial_wifi_name_tip text. So Attic gives that tip followed by
        // Attic.
        RouterStandIn.until(() -> screen.get() != finished && step("setUpFinish", screen) != null);
        // one name for both bands (the 5G optimising is on)
        assertEquals(app.getString(R.string.initial_wifi_name_tip) + "Attic",
                ((TextView) step("setUpFinish", screen).findViewById(R.id.wifi_name_24g)).getText().toString());
    }

    @Test
    public void staticAddressesTypedIntoTheEmptyFieldsLetTheSetupGoOn() throws Exception {
        router.hold("x", "{\"deviceInfo\":{\"wanNetworkingConnect\":true,\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"CABLE\","
                + "\"modemState\":\"modem_ready\",\"port_status\":\"1\",\"privacy_read_flag\":\"1\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RouterStandIn.polled(info -> "1".equals(info.mPrivacyReadFlag));
        InitialSetupActivity activity = RouterStandIn.start(InitialSetupActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpMode") != null);
        View network = activity.getSupportFragmentManager().findFragmentByTag("setUpMode").getView();
        ((Spinner) network.findViewById(R.id.spinner_network_mode)).setSelection(NetWorkInitialFragment.CABLE_CONNECTION_TYPE_STATIC_INDEX);
        // Idling lets the spinner's selection callback run, so the static address fields are set
        // up before they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) network.findViewById(R.id.et_cable_static_ip)).setText("10.20.30.40");
        ((EditText) network.findViewById(R.id.et_cable_static_ip_mask)).setText("255.255.255.0");
        ((EditText) network.findViewById(R.id.et_cable_static_default_gateway)).setText("10.20.30.1");
        ((EditText) network.findViewById(R.id.et_cable_static_preferred_dns)).setText("10.20.30.53");
        // a finger's tap, which a button that takes no taps lets pass
        View connect = network.findViewById(R.id.bt_connect);
        // Down and up share the downTime t, and the up comes 40 ms later at (10, 10) in the view.
        // The pair makes one tap through the view's own touch handling, not through a direct
        // performClick.
        long t = SystemClock.uptimeMillis();
        connect.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        connect.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpWifi") != null);
        // The static choice reaches the router as cableMode STATIC in deviceInfo, with the typed
        // IP in _cpeStaticParam.
        assertTrue(router.held("deviceInfo").contains("\"cableMode\":\"STATIC\""));
        assertTrue(router.held("_cpeStaticParam").contains("10.20.30.40"));
    }

    @Test
    public void theNetworkStepsAnswerThatComesWhileTheAppIsAwayLeadsOnWhenItIsBack() throws Exception {
        router.hold("x", "{\"deviceInfo\":{\"wanNetworkingConnect\":true,\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"CABLE\","
                + "\"modemState\":\"modem_ready\",\"port_status\":\"1\",\"privacy_read_flag\":\"1\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RouterStandIn.polled(info -> "1".equals(info.mPrivacyReadFlag));
        InitialSetupActivity activity = RouterStandIn.start(InitialSetupActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpMode") != null);
        activity.getSupportFragmentManager().findFragmentByTag("setUpMode").getView().findViewById(R.id.bt_connect).performClick();
        // the app goes to the background before the router answers
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, save state and stop come in the order Android uses when an app goes to the
        // background. The router's answer to the connect tap then arrives while the activity is
        // stopped with its state saved.
        phone.callActivityOnPause(activity);
        phone.callActivityOnSaveInstanceState(activity, new Bundle());
        phone.callActivityOnStop(activity);
        // The Wi-Fi step is expected to be added even while the activity is stopped.
        RouterStandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("setUpWifi") != null);
        // Restart comes before start, as when the app returns from the background.
        phone.callActivityOnRestart(activity);
        phone.callActivityOnStart(activity);
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The check goes by container id, so the Wi-Fi step must be the fragment shown in
        // fragment_container and visible, not just one added under its tag.
        assertTrue(shown instanceof WifiSetUpFragment && shown.isVisible());
    }

    /** The view of the set-up step shown under tag on the screen now open, or null. */
    private static View step(String tag, AtomicReference<InitialSetupActivity> screen) {
        androidx.fragment.app.Fragment step = screen.get().getSupportFragmentManager().findFragmentByTag(tag);
        // Only a resumed step counts. During a recreate, a step that is restored but not yet
        // resumed gives null, so the waits that use it go on. screen must already hold an
        // activity, or screen.get() fails.
        return step != null && step.isResumed() ? step.getView() : null;
    }
}
