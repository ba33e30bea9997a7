package com.talletia.smarthome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.DeviceMoveActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The gateway in the LAN that no account holds: the home's bind tip binds it, and it is placed in a room of the account's home. */
@RunWith(RobolectricTestRunner.class)
public class GatewayBindTipTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * The Robolectric application, shared by the shadow lookups for started activities and
     * connectivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        SignedInCloud.signOut();
        Hosts.GATEWAY.remove("Device.Bind");
        // Puts the gateway back under the default account with the values the test took it from.
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, "OID-GATEWAY-1", "HGR-1", "Home Gateway", 5);
    }

    @Test
    public void theTipBindsTheGatewayAndItIsPlacedInARoom() throws Exception {
        SignedInCloud.start();
        // With no account holding the gateway, the home screen offers the bind tip instead of
        // listing it.
        Hosts.CLOUD.removeDevice(Hosts.ACCOUNT, "OID-GATEWAY-1");
        Hosts.CLOUD.addAccount("13700000007", "pass1234");
        Hosts.CLOUD.setHomeSystem("13700000007", 1);
        // Signing in with the new account, not the default one, is what leaves the gateway
        // unclaimed for this user.
        SignedInCloud.signIn("13700000007", "pass1234");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Both the per-type info and the active network are set, so either kind of connectivity
        // query sees connected Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Picks the first home of the signed-in account; this expects homeList to be filled and
        // non-empty after sign-in.
        AppMainBackend.getInstance().setSelectHomeId(AppMainBackend.getInstance().homeList.getValue().get(0).getHomeId());
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        View bind = home.findViewById(R.id.btnAccept);
        SignedInCloud.idle(30000, bind::isShown);
        // Drops activities the home screen started on its own, so the next recorded one is the one
        // the tap starts.
        shadowOf(app).clearNextStartedActivities();
        bind.performClick();
        SignedInCloud.idle(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        // The class is loaded by name from the started intent, so the test opens whatever screen
        // the tap chose, with that intent.
        Activity password = screens.open(Robolectric.buildActivity(
                Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login));
        ((TextView) password.findViewById(R.id.enter_password)).setText("Admin@123");
        password.findViewById(R.id.bt_confirm).performClick();
        SignedInCloud.idle(10000, () -> shadowOf(app).peekNextStartedActivity() != null);

        Activity position = screens.open(Robolectric.buildActivity(DeviceMoveActivity.class, shadowOf(app).getNextStartedActivity()));
        SignedInCloud.idle(3000, () -> SignedInCloud.shown(position.getWindow().getDecorView(), "Study") != null);
        View study = SignedInCloud.shown(position.getWindow().getDecorView(), "Study");
        // The text view found by its label sits inside the row; climbing parents until one is an
        // AdapterView yields the row itself.
        while (!(study.getParent() instanceof android.widget.AdapterView)) {
            study = (View) study.getParent();
        }
        android.widget.AdapterView<?> rooms = (android.widget.AdapterView<?>) study.getParent();
        // Clicks the row as an adapter item at its own position, as a tap in the room list would.
        rooms.performItemClick(study, rooms.getPositionForView(study), 0);
        // Clears earlier toasts so that an old one cannot end the wait below.
        ShadowToast.reset();
        position.findViewById(R.id.btnOk).performClick();
        // Waits for either outcome: the next screen starting, or a toast reporting a failure.
        SignedInCloud.idle(10000, () -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // not "no such device"
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("NewRenameActivity"));
    }
}
