/*
 * Tests the backend's internet probe under Robolectric by storing a probe URL in the monitor's
 * shared preferences, pointing it at local stub hosts, and collecting every status a registered
 * listener hears. Each test writes the URL first, registers the listener, then starts a check with
 * initialize or checkInternetAccess. It then calls lastHeard, which pumps the main looper until a
 * new answer arrives. Teardown stops the monitor, its executor and both stub hosts so no probe or
 * socket outlives a test.
 */
package com.talletia.common.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.talletia.stubs.hosts.CloudHost;
import com.talletia.stubs.hosts.RouterWebHost;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The backend's internet probe (the home screen's network-error bar listens to it), pointed at this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CloudHost cloud = new CloudHost();
    private final RouterWebHost router = new RouterWebHost();
    private final NetworkMonitor monitor = new NetworkMonitor(app);
    /**
     * The test thread reads size and get in lastHeard's loop while the listener appends answers; a
     * copy-on-write list lets those reads run alongside the appends.
     */
    private final List<Boolean> heard = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        monitor.shutdown();
        // shutdownNow also interrupts a probe still running on the executor, so it cannot report
        // into the next test.
        monitor.executor.shutdownNow();
        cloud.stop();
        router.stop();
    }

    private void probeAt(String url) {
        // commit writes synchronously, so the URL is stored before the monitor next reads it.
        app.getSharedPreferences(NetworkMonitor.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkMonitor.KEY_PROBE_URL, url).commit();
    }

    /** Runs the main looper until the probe is done and the listener has heard its answer. */
    private boolean lastHeard() throws InterruptedException {
        int before = heard.size();
        // This runs at most 250 passes of 20 ms, about five seconds. It stops once the list has
        // grown past its size at entry and no manual check is flagged as running.
        for (int i = 0; i < 250 && (heard.size() == before || monitor.manualCheckInProgress); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing new arrived in time, this returns the previous answer; with nothing heard at
        // all, get(-1) throws.
        return heard.get(heard.size() - 1);
    }

    @Test
    public void startingTheMonitorProbesTheSetAddressAndTellsListeners() throws Exception {
        cloud.start(0);
        probeAt("http://" + cloud.getAddress() + "/");
        monitor.registerListener(heard::add);
        monitor.initialize();
        assertTrue(lastHeard());
        assertTrue(monitor.isInternetConnected());
    }

    @Test
    public void losingTheOtherNetworkKeepsTheDefaultOnesInternet() throws Exception {
        cloud.start(0);
        probeAt("http://" + cloud.getAddress() + "/");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network gets internet and validated capabilities, so the default network
        // counts as online before the drop.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        monitor.registerListener(heard::add);
        monitor.initialize();
        assertTrue(lastHeard());

        // the mobile data network drops while the default one stays up
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Every registered callback is told about the loss of a network built here with id 2,
            // not the one returned by getActiveNetwork.
            callback.onLost(ShadowNetwork.newInstance(2));
        }
        assertTrue(lastHeard());
        assertTrue(monitor.isInternetConnected());
    }

    @Test
    public void anErrorAnswerOrNoAnswerIsOffline() throws Exception {
        monitor.registerListener(heard::add);
        router.start(0); // answers 404 at "/"
        probeAt("http://" + router.getAddress() + "/");
        // The status is set online first, so the false answer that follows is a change the
        // listener hears.
        monitor.setInternetStatus(true);
        monitor.checkInternetAccess("test");
        assertEquals(false, lastHeard());

        int refused;
        // Closing the socket at the end of the try frees the port with nothing listening on it, so
        // the probe's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            refused = socket.getLocalPort();
        }
        probeAt("http://127.0.0.1:" + refused + "/");
        monitor.setInternetStatus(true);
        monitor.checkInternetAccess("test");
        assertEquals(false, lastHeard());
    }
}
