package com.talletia.linkpro.ui.initialsetup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The initial set-up of a router whose WAN cable is out (the app's own start, as the device list opens it): the
 * cable step shows its picture and where to plug, and moves on to the network step once the cable is in.
 */
@RunWith(RobolectricTestRunner.class)
public class LanPortOutJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theCableStepShowsWhereToPlugAndMovesOnOnceTheCableIsIn() throws Exception {
        // a router whose privacy terms are read, its WAN cable out
        router.hold("wan_cable", "0", "x", "{\"deviceInfo\":{\"cableMode\":\"DHCP\",\"cpeConnectionMode\":\"CABLE\","
                + "\"modemState\":\"modem_ready\",\"privacy_read_flag\":\"1\"}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RouterStandIn.polled(info -> "1".equals(info.mPrivacyReadFlag) && "0".equals(info.mPortStatus));
        InitialSetupActivity activity = RouterStandIn.start(InitialSetupActivity.class,
                new Intent(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        LanPortOutFragment cable = (LanPortOutFragment) activity.getSupportFragmentManager().findFragmentByTag("lanport");
        assertTrue(cable.mModeImage.getHeight() > 0);
        assertTrue(cable.getView().findViewById(R.id.port_out_text).isShown());
        router.hold("wan_cable", "1");
        // the monitor service's refresh ticks, on each of which the step reads the router's state
        RouterStandIn.untilTimed(() -> {
            AppBackend.getInstance(app).triggerDataRefreshTick();
            return activity.getSupportFragmentManager().findFragmentByTag("setUp") != null;
        });
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("setUp") instanceof NetWorkInitialFragment);
    }
}
