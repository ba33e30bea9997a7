/*
 * Checks that the Wi-Fi set-up notes the phone's current network on start and re-enables that
 * network on close. The test sets up, through the shadows of WifiManager and ConnectivityManager,
 * a connected Wi-Fi network named Home with network id 7. The WifiOperator singleton is reset
 * first so that it is rebuilt against this test's application. The calls then run in order: start,
 * idle the main looper, close.
 */
package com.talletia.smarthome.confignet.ViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiViewModelTest {

  /** The Wi-Fi set-up notes the phone's network when it starts and joins that network again when it closes. */
  @Test
  public void returnsToThePhonesWifiOnClose() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppApplication.appContext = app;
    // Clearing the private static instance field forces the next WifiOperator lookup to build a
    // new operator. That operator reads the shadowed WifiManager configured below.
    Field instance = WifiOperator.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null); // the operator keeps the WifiManager of the application that made it
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(true);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("Home");
    shadowOf(info).setNetworkId(7);
    // The connection info is what start reads the SSID "Home" and the network id from.
    shadowOf(wifi).setConnectionInfo(info);
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The active network is reported as connected Wi-Fi, which agrees with the connection info
    // above.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

    WifiViewModel model = new WifiViewModel();
    model.start();
    // Idling runs the work that start posted to the main thread. Only after that are preSsid and
    // the permission flag read.
    ShadowLooper.idleMainLooper();
    assertEquals("Home", model.preSsid);
    assertTrue(model.checkWifiPermission.getValue());

    model.close();
    // The first element of getLastEnabledNetwork is the network id passed to enableNetwork: here
    // 7, the id of Home.
    assertEquals(Integer.valueOf(7), shadowOf(wifi).getLastEnabledNetwork().first);
  }
}
