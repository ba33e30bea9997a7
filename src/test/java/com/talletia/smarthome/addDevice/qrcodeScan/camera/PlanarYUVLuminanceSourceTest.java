/*
 * Builds a 320 by 240 preview frame with a generated QR code placed inside it. The frame is
 * cropped through PlanarYUVLuminanceSource, and ZXing must decode the same text from the crop. A
 * second test checks that a crop rectangle reaching past the frame's edge is refused.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.camera;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanarYUVLuminanceSourceTest {

  /** A preview frame with a QR code inside the framing rectangle, the rest grey noise. */
  private static byte[] frame(int w, int h, int left, int top, BitMatrix qr) {
    // Sized w*h*3/2 for a luminance plane plus the half-size chroma of a 4:2:0 frame; only the
    // first w*h bytes are written.
    byte[] y = new byte[w * h * 3 / 2];
    for (int i = 0; i < w * h; i++) {
      // Every seventh pixel is black over mid-grey, so the area outside the crop is not uniform.
      y[i] = (byte) (i % 7 == 0 ? 0 : 128);
    }
    for (int r = 0; r < qr.getHeight(); r++) {
      for (int c = 0; c < qr.getWidth(); c++) {
        // Row-major luminance index, with qr.get taking x then y. With top 20, left 60 and width
        // 320, the code's pixel (0,0) lands at 20*320+60 = 6460.
        y[(top + r) * w + left + c] = (byte) (qr.get(c, r) ? 0 : 255);
      }
    }
    return y;
  }

  @Test
  public void decodesTheCodeInsideTheFramingRectangle() throws Exception {
    BitMatrix qr = new QRCodeWriter().encode("WIFI:S:home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE, 200, 200);
    byte[] data = frame(320, 240, 60, 20, qr);
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, 320, 240, 60, 20, 200, 200);
    String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    assertEquals("WIFI:S:home;T:WPA;P:secret;;", text);
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsARectangleOutsideTheFrame() {
    // A left of 200 plus a width of 200 is 400, past the 320-pixel frame width.
    new PlanarYUVLuminanceSource(new byte[320 * 240], 320, 240, 200, 0, 200, 200);
  }
}
