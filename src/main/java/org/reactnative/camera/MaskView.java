/*
 * Dims the whole view with translucent black and clears a rectangular scan window out of it. The
 * window size comes from the static widthScale and heightScale when both are nonzero. Otherwise it
 * is a default strip SCAN_HEIGHT pixels tall, or a centred square when CameraView.sQrCodeMode is
 * set. Each draw stores the view size in the static width and height, and the square's side in
 * realScanWidth, where any class can read the last drawn geometry.
 */
package org.reactnative.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.google.android.cameraview.CameraView;

public class MaskView extends View {

  public static final int SCAN_HEIGHT = 200;
  public static int width;
  public static int height;
  public static float widthScale;
  public static float heightScale;
  public static int realScanWidth;

  public MaskView(Context context) {
    super(context);
    widthScale = 0;
    heightScale = 0;
  }

  @Override
  public void onDraw(Canvas canvas) {
    width = getWidth();
    height = getHeight();
    if (width != 0 && height != 0) {
      // Drawing into an offscreen bitmap lets CLEAR leave transparent pixels that show the camera
      // through, before the finished bitmap is copied onto the view's canvas.
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas mCanvas = new Canvas(bitmap);
      Paint p = new Paint();

      p.setColor(Color.BLACK);
      p.setAlpha(200);
      p.setStyle(Paint.Style.FILL);
      mCanvas.drawRect(0, 0, width, height, p);

      // Clear the scan area out of the dimmed overlay
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


      float dx;
      float dy;
      float halfWidth;
      float halfHeight;

      if (widthScale != 0 && heightScale != 0) {
        halfWidth = width * widthScale;
        halfHeight = height * heightScale;
        dx = (width - halfWidth) / 2f;
        dy = (height - halfHeight) / 2f;
      } else {
        // Example at 1080x1920: dx 135 and dy 860 give an 810x200 strip.
        dx = width / 8;
        dy = (height - SCAN_HEIGHT) / 2;
        halfWidth = width - dx * 2;
        halfHeight = SCAN_HEIGHT;

        if (CameraView.sQrCodeMode) {
          float maxWidth;
          if (CameraView.sSmallCodeMode) {
            maxWidth = 240;
          } else {
            maxWidth = 400;
          }
          // Integer arithmetic, then capped: 1080x1920 gives 720, capped to 400 (240 in small-code
          // mode), so a 400 square at dx 340, dy 760.
          float standardWidth = width < height ? (width * 2) / 3 : (2 * height) / 3;
          if(standardWidth > maxWidth) {
            standardWidth = maxWidth;
          }
          halfWidth = standardWidth;
          halfHeight = standardWidth;
          dx = (width - halfWidth)/ 2f;
          dy = (height - halfHeight) / 2f;
          realScanWidth = (int) halfWidth;
        }

      }

      mCanvas.drawRect(dx, dy, dx + halfWidth, dy + halfHeight, p);

      canvas.drawBitmap(bitmap, 0, 0, null);
    }
  }

}
