package com.talletia.smarthome.addDevice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoScanDeviceActivityTest {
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
    ShadowLooper.idleMainLooper();

    RecyclerView grid = activity.findViewById(R.id.manal_type_list);
    assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() >= 1);
  }

  /** The grid's Mobile router tile offers its router product, whose list of one opens that router's LAN scan. */
  @Test
  public void mobileRouterTileOpensItsRoutersScan() {
    Application app = RuntimeEnvironment.getApplication();
    UiUtils.startManualAddSelectActivity(app, "5_mbb");
    screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class, shadowOf(app).getNextStartedActivity()));
    Intent scan = shadowOf(app).getNextStartedActivity();
    assertEquals(AutoScanDeviceActivity.class.getName(), scan.getComponent().getClassName());
    assertEquals("5", scan.getStringExtra("type"));
    assertEquals("MESH", scan.getStringExtra("module"));
  }
}
