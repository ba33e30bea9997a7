package com.talletia.smarthome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import lib.zte.router.ZTERouterSDK;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home screen's LAN discovery of the device bus, with location granted, on the phone's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class HomeLanDiscoveryTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void signOut() throws Exception {
        SignedInCloud.signOut();
    }

    /** The bus starts (its key stand-ins answer as given) and the first opening's discovery request reaches this machine's CoAP port. */
    @Test
    public void theHomeScreenDiscoversOverCoapOnThisMachine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AtomicReference<String> request = new AtomicReference<>();
        try (DatagramSocket device = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 15683))) {
            Thread listening = new Thread(() -> {
                byte[] buffer = new byte[4096];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    device.receive(packet);
                    request.set(new String(buffer, 0, packet.getLength(), StandardCharsets.ISO_8859_1));
                } catch (java.io.IOException e) {
                    // closed: nothing came
                }
            });
            listening.start();
            SignedInCloud.signIn();
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(connectivity).setActiveNetworkInfo(wifi);

            screens.open(Robolectric.buildActivity(HomeActivity.class));
            // the opening's own discovery goes out as the screen comes up (nothing else runs on the main looper meanwhile)
            for (int i = 0; i < 100 && request.get() == null; i++) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no discovery request", request.get());
        // a CoAP POST whose payload (after the 0xFF marker, a byte that UTF-8 never holds) is the app's discovery record
        String text = request.get();
        JSONObject record = new JSONObject(new String(text.substring(text.lastIndexOf('\u00ff') + 1).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8));
        assertEquals("ZTESmartLifeApp", record.getString("deviceName"));
        assertEquals("Zlink", record.getString("protocol"));
    }

    /** A router that answers the LAN search only after the home screen's first search found nothing is found by the searches that follow. */
    @Test
    public void aRouterThatAnswersLaterIsFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignedInCloud.signIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        AppMainBackend.getInstance().clearFoundRouters();
        // the setting where the search reads it
        SharedPreferences search = ZTERouterSDK.getContext().getSharedPreferences(RouterSearchTask.PREFS, Context.MODE_PRIVATE);
        // no router answers there
        search.edit().putString(RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.2").commit();

        screens.open(Robolectric.buildActivity(HomeActivity.class));
        SignedInCloud.idle(6000, () -> false);
        assertFalse(AppMainBackend.getInstance().hasFoundRouters());
        // the gateway stand-in answers there
        search.edit().putString(RouterSearchTask.KEY_SEARCH_ADDRESS, "127.0.0.1").commit();
        SignedInCloud.idle(15000, () -> AppMainBackend.getInstance().hasFoundRouters());
        assertTrue(AppMainBackend.getInstance().hasFoundRouters());
    }
}
