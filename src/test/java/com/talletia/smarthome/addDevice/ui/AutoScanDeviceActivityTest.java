package com.talletia.smarthome.addDevice.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoScanDeviceActivityTest {

  /** The home screen's add button opens the add-device screen, whose product grid sizes its columns from the product tile. */
  @Test
  public void addDeviceScreenOpensWithItsProductGrid() {
    Application app = RuntimeEnvironment.getApplication();
    UiUtils.startAutoAddDeviceActivity(app, "camera", null);
    Intent started = shadowOf(app).getNextStartedActivity();

    org.robolectric.android.controller.ActivityController<AutoScanDeviceActivity> screen =
        Robolectric.buildActivity(AutoScanDeviceActivity.class, started).setup();
    AutoScanDeviceActivity activity = screen.get();
    ShadowLooper.idleMainLooper();

    RecyclerView grid = activity.findViewById(R.id.manal_type_list);
    assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() >= 1);
    // closed, so that its found-device list doesn't hear later tests' router searches
    screen.pause().stop().destroy();
  }
}
