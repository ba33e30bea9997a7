package com.talletia.linkpro.ui.tool.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The WPS and guest Wi-Fi screens, opened in SubActivity: WPS started reaches the router; the guest network shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WpsAndGuestWifiJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /** The router's access points, as the backend's refresh reads them after its state poll. */
    @SuppressWarnings("unchecked")
    private static void readAccessPoints() throws InterruptedException {
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        AtomicReference<Object> state = new AtomicReference<>();
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        RouterStandIn.await(state);
        AtomicReference<Object> points = new AtomicReference<>();
        entry.getAccessPointInfoList(RouterStandIn.into(points));
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mAPList.setValue(
                (List<BackendAccessPointInfo>) RouterStandIn.await(points));
    }

    @Test
    public void startingWpsReachesTheRouter() throws Exception {
        readAccessPoints();
        WpsSettingsFragment screen = RouterStandIn.open(WpsSettingsFragment.class);
        screen.mButtonStartWps.performClick();
        RouterStandIn.until(() -> "true".equals(router.held("wpsDoing")));
        assertEquals("true", router.held("wpsDoing"));
    }

    @Test
    public void theGuestWifiScreenShowsTheRoutersGuestNetwork() throws Exception {
        readAccessPoints();
        GuestWifiSettingsFragment screen = RouterStandIn.open(GuestWifiSettingsFragment.class);
        RouterStandIn.until(() -> "Home-Guest".equals(screen.mEtSsid.getText().toString()));
        assertEquals("Home-Guest", screen.mEtSsid.getText().toString());
        assertFalse(screen.mSwitchGuestEnable.isChecked());
    }
}
