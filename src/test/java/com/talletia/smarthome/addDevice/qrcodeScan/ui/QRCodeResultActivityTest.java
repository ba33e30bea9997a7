/*
 * Opens the QR result screen through QrCodeCaptureViewModel.gotoQRCodeResultActivity with a failed
 * result, a serial and a server message. It captures the intent that call starts, builds the
 * activity from it, and checks the title and description texts.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeResultActivityTest {

  /** A scanned camera that another account has bound opens the result screen with the server's message and the camera's serial. */
  @Test
  public void cameraBoundByAnotherAccountShowsMessageAndSerial() {
    Application app = RuntimeEnvironment.getApplication();
    // False marks a failure. With the arguments as given, the screen is expected to show the
    // message as its title and the unbind-needed string, formatted with the serial, as its
    // description.
    QrCodeCaptureViewModel.gotoQRCodeResultActivity(app, false, "SN0042", 2, 2, "Bound by 138****0000");
    // The call only starts the activity; Robolectric records the intent, which then builds the
    // screen.
    Intent started = shadowOf(app).getNextStartedActivity();

    QRCodeResultActivity activity = Robolectric.buildActivity(QRCodeResultActivity.class, started).setup().get();

    assertEquals("Bound by 138****0000", ((TextView) activity.findViewById(R.id.result_title)).getText().toString());
    assertEquals(String.format(app.getText(R.string.zhc_camera_bind_need_unbind).toString(), "SN0042"),
        ((TextView) activity.findViewById(R.id.result_desc)).getText().toString());
  }
}
