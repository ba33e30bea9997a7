package com.talletia.linkpro.devicemanager;

import static com.talletia.linkpro.RouterStandIn.await;
import static com.talletia.linkpro.RouterStandIn.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.home.DevicesFragment;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device list and Wi-Fi settings screens' jobs through the device manager entry they call
 * (the router in the LAN is the current device): what they change reads back from the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterDevicesAndWifiJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    private final DeviceManagerEntry entry = DeviceManagerEntry.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Runs job with a fresh reference and waits up to ten seconds for its answer: the data, the
     * string "failure", or null when nothing came, so a failed list read fails below at its cast
     * rather than at an assertion.
     */
    private Object call(java.util.function.Consumer<AtomicReference<Object>> job) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        job.accept(answer);
        return await(answer);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDeviceListShowsTheConnectedDevicesAndARenameSticks() throws Exception {
        List<ClientDeviceInfo> devices = (List<ClientDeviceInfo>) call(a -> entry.getClientDeviceList(into(a)));
        assertEquals(2, devices.size());
        assertEquals("printer", devices.get(1).mHostName);
        assertEquals("192.168.0.101", devices.get(1).mIP);
        assertEquals(ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE, devices.get(1).mDeviceAccessType);

        // The alias is set by the MAC of the second client, as the read-back below checks; a
        // "failure" answer is a String and fails this comparison with true.
        assertEquals(true, call(a -> entry.setDeviceAlias("02:00:00:00:00:12", "office printer", into(a))));
        devices = (List<ClientDeviceInfo>) call(a -> entry.getClientDeviceList(into(a)));
        assertEquals("office printer", devices.get(1).mHostName);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWifiNameChangedOnTheSettingsScreenReadsBack() throws Exception {
        call(a -> entry.getRouterRunningStateInfo(into(a))); // the state poll that the access point list waits for
        List<BackendAccessPointInfo> points = (List<BackendAccessPointInfo>) call(a -> entry.getAccessPointInfoList(into(a)));
        assertEquals(4, points.size()); // each band's host and guest networks
        // Index 0 is sent as the 2.4G network and index 1 as the 5G one.
        BackendAccessPointInfo band24 = points.get(0);
        BackendAccessPointInfo band5 = points.get(1);
        assertEquals(BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ, band5.mBand);
        assertEquals("Home-5G", band5.mSSID);

        band5.mSSID = "Attic-5G";
        band5.mPassword = "attic-pass";
        // Both bands go in one call; the 2.4G entry goes unchanged, and the read below checks that
        // it kept its name.
        assertEquals(true, call(a -> entry.setAccessPointInfo5GAnd24G(band24, band5, into(a))));
        points = (List<BackendAccessPointInfo>) call(a -> entry.getAccessPointInfoList(into(a)));
        assertEquals("Home-2.4G", points.get(0).mSSID);
        assertEquals("Attic-5G", points.get(1).mSSID);
        assertEquals("attic-pass", points.get(1).mPassword);
    }

    @Test
    public void theDeviceListAndWifiScreensOpenInTheSubScreenHost() {
        // open returns the fragment found in the SubActivity's content frame, so a screen that did
        // not land there fails here with a null.
        assertTrue(RouterStandIn.open(DevicesFragment.class).isResumed());
        assertTrue(RouterStandIn.open(WifiSettingsFragment.class).isResumed());
    }
}
