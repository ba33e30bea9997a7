/*
 * Checks the BLE set-up's connect timeout by advancing the main looper's clock instead of waiting
 * in real time. The device never answers the connect. The fail message must therefore still be
 * null at 14 s and must be set by 16 s, which brackets a 15 s timeout. The model is closed at the
 * end.
 */
package com.talletia.smarthome.confignet.ViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talletia.common.ui.AppApplication;
import com.talletia.distbus.blebus.model.BleDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleDeviceViewModelTest {

  /** A BLE device that never answers the connect fails the set-up after 15 s, with the connect-failed message. */
  @Test
  public void silentDeviceFailsAfterTheTimeout() {
    // Gives the model a context under the plain Application that @Config selects for this test.
    AppApplication.appContext = RuntimeEnvironment.getApplication();
    BleDeviceViewModel model = new BleDeviceViewModel();
    BleDeviceInfo device = new BleDeviceInfo();
    device.deviceId = "cup01";
    device.mac = "AA:BB:CC:DD:EE:01";
    model.setCurBleDeviceInfo(device);

    model.start();
    // start takes the model's oid from the device's deviceId.
    assertEquals("cup01", model.oid);
    // 14 s of looper time is still short of the timeout, so no failure may be posted yet.
    ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
    assertNull(model.showFailDialogMsg.getValue());
    // Two more seconds bring the clock to 16 s, past the 15 s mark.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

    assertEquals(RuntimeEnvironment.getApplication().getString(
        com.talletia.smarthome.confignet.R.string.confignet_string_connect_device_failed),
        model.showFailDialogMsg.getValue());
    model.close();
  }
}
