/*
 * Checks that the view model's static scanForNetwork picks the router's entry out of the phone's
 * Wi-Fi scan and reports the given name and password with a cipher type read from that entry's
 * capabilities. The WifiOperator singleton is cleared by reflection and the application context is
 * set, so the operator is built again against the shadowed WifiManager whose scan results the test
 * injects. The returned source is wrapped as an Observable and its first item is awaited.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.ConnectWifiInfo;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddHomecareRouterBaseViewModelTest {

  /** Adding a home-care router finds its SSID in the phone's scan and joins it with the cipher that the scan shows. */
  @Test
  public void scanFindsTheRouterAndItsCipher() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppApplication.appContext = app;
    Field instance = WifiOperator.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null); // the operator keeps the WifiManager of the application that made it
    ScanResult neighbour = new ScanResult();
    neighbour.SSID = "Neighbour";
    // A non-matching entry with a different cipher is placed first, so a match on anything but the
    // SSID would fail the assertions below.
    neighbour.capabilities = "[WEP][ESS]";
    ScanResult router = new ScanResult();
    router.SSID = "HomeRouter";
    // These capabilities name WPA2-PSK, which the test expects to come back as
    // WifiCipherType.WPA2.
    router.capabilities = "[WPA2-PSK-CCMP][ESS]";
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(neighbour, router));

    // blockingFirst waits for the first emission and rethrows any error the source signals; if the
    // source completes without an item it throws NoSuchElementException.
    ConnectWifiInfo info = Observable.wrap(
        AddHomecareRouterBaseViewModel.scanForNetwork("HomeRouter", "secret12", 0)).blockingFirst();

    assertEquals("HomeRouter", info.getName());
    assertEquals("secret12", info.getPass());
    assertEquals(WifiOperator.WifiCipherType.WPA2, info.getCipherType());
  }
}
