/*
 * Checks reading Wi-Fi SSIDs, setting a name and password, and reading the Wi-Fi schedule through
 * the CPEWLANManage of a LAN CPEDevice for a GatewayRouterHost on the loopback. setUp puts a main
 * and a guest SSID under Radio.1 before the manager is made. Each request goes out with a
 * listener, and the main looper runs until that listener is heard. The manager's public fields,
 * such as m_2GSSID and m_WLANSchedule, then hold what was read.
 */
package lib.zte.router.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.RouterToolStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPEWLANManageTest {
    private final GatewayRouterHost router = new GatewayRouterHost();
    private CPEWLANManage wlan;

    /** A device of the router client that reaches the stand-in router in the LAN. */
    private CPEDevice device() throws java.io.IOException {
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    @Before
    public void setUp() throws Exception {
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        // SSID.1 of Radio.1 is read into m_2GSSID and SSID.2 into m_2GGuestSSID.
        router.put("Device.WiFi.Radio.1.SSID.1", "Name", "home", "Password", "secret12", "Enable", "true");
        router.put("Device.WiFi.Radio.1.SSID.2", "Name", "guest", "Password", "guest123", "Enable", "false");
        wlan = device().getWLANManage();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    private int getInfo() throws InterruptedException {
        // -2 stays if the listener never runs, so a missing call cannot be taken for a status the
        // listener reports.
        AtomicInteger status = new AtomicInteger(-2);
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(wlan.tryGetWLANInfo((manage, s) -> {
            status.set(s);
            done.countDown();
        }));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());
        return status.get();
    }

    @Test
    public void theInfoHoldsTheSsidsOfEachRadio() throws Exception {
        assertEquals(RouterToolStatus.SUPPORT, getInfo());
        assertEquals("home", wlan.m_2GSSID.Name);
        assertEquals("secret12", wlan.m_2GSSID.pd);
        assertTrue(wlan.m_2GSSID.Enable);
        assertFalse(wlan.m_2GGuestSSID.Enable);
        // No Radio.2 entry was put, yet m_5GSSID reads Gateway-5G; once one is put and the info
        // re-read, its Name replaces that.
        assertEquals("Gateway-5G", wlan.m_5GSSID.Name);

        router.put("Device.WiFi.Radio.2.SSID.1", "Name", "home-5G", "Password", "secret12", "Enable", "true");
        getInfo();
        assertEquals("home-5G", wlan.m_5GSSID.Name);
    }

    @Test
    public void newNamesAndPasswordsReachTheRouterAndTheListenerHearsToReconnect() throws Exception {
        CPEWLANManage.T_SSIDCfg set2G = new CPEWLANManage.T_SSIDCfg();
        set2G.Name = "house";
        set2G.pd = "another1";
        AtomicReference<Boolean> ok = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Only the first configuration is given and null for the second. The listener's second
        // flag must also be true for ok to hold.
        assertTrue(wlan.trySetWLANSSIDNamePassword(set2G, null, (success, reconnect) -> {
            ok.set(success && reconnect);
            done.countDown();
        }));
        LanRouter.await(() -> done.getCount() == 0); // replies reach the main thread
        assertEquals(0, done.getCount());

        assertTrue(ok.get());
        assertEquals("house", router.get("Device.WiFi.Radio.1.SSID.1", "Name"));
        assertEquals("another1", router.get("Device.WiFi.Radio.1.SSID.1", "Password"));
        // The guest SSID keeps its name: only SSID.1 of Radio.1 is changed.
        assertEquals("guest", router.get("Device.WiFi.Radio.1.SSID.2", "Name"));
    }

    @Test
    public void aScheduleWithoutTimesIsAnErrorAndOneWithTimesIsRead() throws Exception {
        // The schedule is removed and recreated with TimerEnable alone, so StartTime and EndTime
        // are absent and the read reports ERROR.
        router.remove("Device.WiFi.Schedule");
        router.put("Device.WiFi.Schedule", "TimerEnable", "true");
        AtomicInteger status = new AtomicInteger(-2);
        CountDownLatch bad = new CountDownLatch(1);
        wlan.tryGetWLANScheduleInfo((manage, s) -> {
            status.set(s);
            bad.countDown();
        });
        LanRouter.await(() -> bad.getCount() == 0); // replies reach the main thread
        assertEquals(0, bad.getCount());
        assertEquals(RouterToolStatus.ERROR, status.get());

        // Adding both times makes the read succeed, with EndTime parsed to the int 1380 and
        // TimerEnable to true.
        router.put("Device.WiFi.Schedule", "StartTime", "420", "EndTime", "1380");
        CountDownLatch good = new CountDownLatch(1);
        wlan.tryGetWLANScheduleInfo((manage, s) -> {
            status.set(s);
            good.countDown();
        });
        LanRouter.await(() -> good.getCount() == 0); // replies reach the main thread
        assertEquals(0, good.getCount());
        assertEquals(RouterToolStatus.SUPPORT, status.get());
        assertTrue(wlan.m_WLANSchedule.TimerEnable);
        assertEquals(1380, wlan.m_WLANSchedule.EndTime);
    }
}
