/*
 * The backend is filled before the screen opens. The running state is read and awaited but not
 * stored, the access point list goes into mAPList, and the MAC filter goes into
 * mClientMACFilterInfo. The test then opens WlanProtectFragment, waits for its password level text
 * to equal the weak rating string, and checks that the Wi-Fi warning is visible.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dashboard's Wi-Fi protection tool rates the router's Wi-Fi password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WlanProtectJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    @SuppressWarnings("unchecked")
    public void theRoutersDigitOnlyWifiPasswordIsRatedWeak() throws Exception {
        // the router's networks as the backend's refresh reads them (the list waits for the state poll)
        DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());
        // The state result is awaited and then dropped; only its completion before the list read
        // matters.
        AtomicReference<Object> state = new AtomicReference<>();
        entry.getRouterRunningStateInfo(RouterStandIn.into(state));
        RouterStandIn.await(state);
        AtomicReference<Object> points = new AtomicReference<>();
        entry.getAccessPointInfoList(RouterStandIn.into(points));
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // await returns Object, so the list needs the unchecked cast that the method's
        // SuppressWarnings covers.
        backend.mAPList.setValue((List<BackendAccessPointInfo>) RouterStandIn.await(points));
        // and its MAC filter, which the refresh reads after the device list (the screen reads its mode as it opens)
        AtomicReference<Object> filter = new AtomicReference<>();
        entry.getClientMACFilterInfo(RouterStandIn.into(filter));
        backend.mClientMACFilterInfo.setValue((ClientMACFilterInfo) RouterStandIn.await(filter));

        // The screen opens only after both backend values are set.
        WlanProtectFragment screen = RouterStandIn.open(WlanProtectFragment.class);
        String weak = screen.getString(R.string.weak_password_no_tip);
        // contentEquals compares the TextView's CharSequence directly, with no toString on each
        // poll.
        RouterStandIn.until(() -> weak.contentEquals(screen.mTvWifiPswLevel.getText()));
        assertEquals(weak, screen.mTvWifiPswLevel.getText().toString()); // "12345678"
        // A weak rating also shows the Wi-Fi warning view.
        assertEquals(View.VISIBLE, screen.mWarningWifi.getVisibility());
    }
}
