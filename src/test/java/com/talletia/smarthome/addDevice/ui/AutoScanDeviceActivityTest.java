/*
 * Exercises the add-device screens under Robolectric, each opened from its started intent through
 * the OpenScreens rule. One test checks the scan screen's product grid, and another checks the
 * product-select screen's forward to a mobile router's scan. Two router-row scans run signed in to
 * a fresh cloud account with Wi-Fi connected and check that the gateway is listed. They differ in
 * whether mobile data is also on and whether the gateway still asks for its wizard. The last test
 * drives the router wizard to its result page, checks that the gateway's wizard flag is reset,
 * then restores the flag and signs out in finally.
 */
package com.talletia.smarthome.addDevice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.fragment.ConfigRouterWifiResultFragment;
import com.talletia.homegatewayrouter.utils.wifi.WifiResult;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AutoScanDeviceActivityTest {
  /**
   * Shared by every test here to open each screen from the intent that started it.
   */
  @Rule
  public final OpenScreens screens = new OpenScreens();

  /** The home screen's add button opens the add-device screen, whose product grid sizes its columns from the product tile. */
  @Test
  public void addDeviceScreenOpensWithItsProductGrid() {
    Application app = RuntimeEnvironment.getApplication();
    // none found in the LAN (the backend outlives the tests before, whose searches it may hold)
    com.talletia.common.backend.AppMainBackend.getInstance().clearFoundRouters();
    UiUtils.startAutoAddDeviceActivity(app, "camera", null);
    Intent started = shadowOf(app).getNextStartedActivity();

    AutoScanDeviceActivity activity = screens.open(Robolectric.buildActivity(AutoScanDeviceActivity.class, started));
    // Layout and posted work finish only once the looper idles, before the span count is read.
    ShadowLooper.idleMainLooper();

    RecyclerView grid = activity.findViewById(R.id.manal_type_list);
    // At least one column is all that is required, since the count follows from the tile and
    // screen widths.
    assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() >= 1);
  }

  /** The grid's Mobile router tile offers its router product, whose list of one opens that router's LAN scan. */
  @Test
  public void mobileRouterTileOpensItsRoutersScan() {
    Application app = RuntimeEnvironment.getApplication();
    // For this key the select screen starts the scan on its own when opened, so the next started
    // activity is read without any click.
    UiUtils.startManualAddSelectActivity(app, "5_mbb");
    screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class, shadowOf(app).getNextStartedActivity()));
    Intent scan = shadowOf(app).getNextStartedActivity();
    assertEquals(AutoScanDeviceActivity.class.getName(), scan.getComponent().getClassName());
    assertEquals("5", scan.getStringExtra("type"));
    assertEquals("MESH-R1", scan.getStringExtra("module"));
  }

  /** The grid's Router tile: its Router row's scan lists the home router in the LAN that the signed-in account doesn't hold. */
  @Test
  public void routerRowsScanListsAHomeRouterTheAccountDoesntHold() throws Exception {
    // Starts the cloud host, then adds and signs in a fresh account on home system 1, so the
    // gateway found in the LAN is not one the account holds.
    SignedInCloud.start();
    Hosts.CLOUD.addAccount("13600000002", "other123");
    Hosts.CLOUD.setHomeSystem("13600000002", 1);
    SignedInCloud.signIn("13600000002", "other123");
    try {
      Application app = RuntimeEnvironment.getApplication();
      // the phone on the router's Wi-Fi, mobile data off (with it on, the app offers only routers not set up yet)
      ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
      // The connectivity shadow must report Wi-Fi both as a connected network and as the active
      // one. The mobile entry is set to disconnected in the call below.
      NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
          NetworkInfo.State.CONNECTED);
      shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
      shadowOf(connectivity).setActiveNetworkInfo(wifi);
      shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
          NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
      UiUtils.startManualAddSelectActivity(app, "5");
      ManualAddSelectActivity products = screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class,
          shadowOf(app).getNextStartedActivity()));
      View row = SignedInCloud.shown(products.getWindow().getDecorView(), "Router");
      // The matched label is a view inside the row, so parents are climbed until a clickable one
      // is reached. If no ancestor is clickable, the climb ends in a cast or null error.
      while (!row.isClickable()) {
        row = (View) row.getParent();
      }
      row.performClick();
      // OpenScreens.next(products) supplies the intent that the product screen started for the
      // row.
      AutoScanDeviceActivity scan = screens.open(Robolectric.buildActivity(AutoScanDeviceActivity.class, OpenScreens.next(products)));
      // the scan's end: its result, or its fail view
      SignedInCloud.idle(30000, () -> scan.findViewById(R.id.searched_device_title).isShown()
          || scan.findViewById(R.id.router_fail_icon).isShown());
      // The idle above stops once either the result title or the fail icon shows, bounded by
      // 30000; the gateway's name must then be on screen.
      assertNotNull(SignedInCloud.shown(scan.getWindow().getDecorView(), "Home Gateway"));
    } finally {
      SignedInCloud.signOut();
    }
  }

  /** With mobile data on too, the Router row's scan lists a gateway whose set-up wizard is still to be shown; the wizard's result page marks it set up. */
  @Test
  public void routerRowsScanWithMobileDataListsANewGatewayUntilItsWizardEnds() throws Exception {
    SignedInCloud.start();
    Hosts.CLOUD.addAccount("13600000002", "other123");
    Hosts.CLOUD.setHomeSystem("13600000002", 1);
    SignedInCloud.signIn("13600000002", "other123");
    // A value of 1 makes the gateway ask for its set-up wizard; the finally block sets it back to
    // 0 so later tests see it as set up.
    Hosts.GATEWAY.put("Device.Wizard", "IsAutoShowWizard", "1");
    try {
      Application app = RuntimeEnvironment.getApplication();
      ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
      NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
          NetworkInfo.State.CONNECTED);
      shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
      shadowOf(connectivity).setActiveNetworkInfo(wifi);
      // Mobile data is connected this time, unlike the previous test.
      shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
          NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
      UiUtils.startManualAddSelectActivity(app, "5");
      ManualAddSelectActivity products = screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class,
          shadowOf(app).getNextStartedActivity()));
      View row = SignedInCloud.shown(products.getWindow().getDecorView(), "Router");
      while (!row.isClickable()) {
        row = (View) row.getParent();
      }
      row.performClick();
      AutoScanDeviceActivity scan = screens.open(Robolectric.buildActivity(AutoScanDeviceActivity.class, OpenScreens.next(products)));
      SignedInCloud.idle(30000, () -> scan.findViewById(R.id.searched_device_title).isShown()
          || scan.findViewById(R.id.router_fail_icon).isShown());
      assertNotNull(SignedInCloud.shown(scan.getWindow().getDecorView(), "Home Gateway"));

      // Clears leftover intents, so the next one read is the one that the Add click starts.
      shadowOf(app).clearNextStartedActivities();
      SignedInCloud.shown(scan.getWindow().getDecorView(), scan.getString(R.string.add)).performClick();
      ConfigRouterCommonActivity wizard = screens.open(Robolectric.buildActivity(ConfigRouterCommonActivity.class,
          shadowOf(app).getNextStartedActivity()));
      // A WifiResult with result 0 is handed to the result page as the outcome of the Wi-Fi step.
      WifiResult done = new WifiResult();
      done.setResult(0);
      Bundle result = new Bundle();
      result.putSerializable("result", done);
      result.putString("title", app.getString(R.string.router_config_result));
      ConfigRouterWifiResultFragment page = new ConfigRouterWifiResultFragment();
      page.setArguments(result);
      // Showing the result page is what the test expects to write IsAutoShowWizard back to 0 on
      // the gateway.
      wizard.changeFragment(page, true); // as the Wi-Fi page ends
      // The write reaches the gateway asynchronously, so the test idles until the value reads 0,
      // bounded by 10000.
      SignedInCloud.idle(10000, () -> "0".equals(Hosts.GATEWAY.get("Device.Wizard", "IsAutoShowWizard")));
      assertEquals("0", Hosts.GATEWAY.get("Device.Wizard", "IsAutoShowWizard"));
    } finally {
      // Restores the flag whether the assertions passed or not.
      Hosts.GATEWAY.put("Device.Wizard", "IsAutoShowWizard", "0");
      SignedInCloud.signOut();
    }
  }
}
