/*
 * Camera preview that decodes barcodes from preview frames with ZXing and can overlay a MaskView.
 * Each frame reaches onFramePreview; when scanning is on and the frame is complete, a
 * BarCodeScannerAsyncTask decodes it with this view as delegate. The next frame is requested
 * through startOneshotPreview only after a task completes or a frame is rejected. The QR and
 * small-code flags are static fields of CameraView shared with MaskView, so setting them affects
 * every instance. React host lifecycle events open and close the camera, and onLayout gives the
 * preview and the mask the same rectangle.
 */
package org.reactnative.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.google.android.cameraview.CameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import org.reactnative.camera.tasks.BarCodeScannerAsyncTask;
import org.reactnative.camera.tasks.BarCodeScannerAsyncTaskDelegate;

public class ZTEScanView extends CameraView implements LifecycleEventListener, BarCodeScannerAsyncTaskDelegate {
  private MultiFormatReader mMultiFormatReader;
  /**
   * Null until setBarCodeTypes runs; null and ALL both let the reader accept every format.
   */
  private BarcodeType mBarCodeTypes = null;

  private boolean mIsPaused = false;
  /**
   * Stays true until the camera is first started, so the first onHostResume with permission starts
   * it.
   */
  private boolean mIsNew = true;
  private boolean mShouldScanBarCodes = false;
  private boolean mScanAreaLimit = false;
  private MaskView mMaskView;
  private Context mContext;

  public enum BarcodeType {
    ONE_D, TOW_D, ALL
  }

  public ZTEScanView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZTEScanView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, true);
    mContext = context;
    mMaskView = new MaskView(mContext);

    addCallback(new Callback() {
      @Override
      public void onCameraOpened(CameraView cameraView) {
      }

      @Override
      public void onMountError(CameraView cameraView) {
      }

      @Override
      public void onFramePreview(CameraView cameraView, byte[] data, int width, int height, int orientation) {
        // The callback receives the CameraView, which must also be a delegate before it can be
        // cast and handed to the task.
        boolean canScanBarcode = mShouldScanBarCodes && (cameraView instanceof BarCodeScannerAsyncTaskDelegate);

        if (!canScanBarcode) {
          return;
        }

        //防止data为空，仅当数据完整时才进行操作
        if (data.length < 1.5 * width * height) {
          // Asks for another frame here: no task runs, so onBarCodeScanningTaskCompleted would not
          // request one.
          startOneshotPreview();
          return;
        }

        if (canScanBarcode) {
          BarCodeScannerAsyncTaskDelegate delegate = (BarCodeScannerAsyncTaskDelegate) cameraView;
          (new BarCodeScannerAsyncTask(
              delegate,
              mMultiFormatReader,
              data,
              width,
              height,
              mScanAreaLimit,
              getResources().getConfiguration().orientation
          )).execute();
        }
      }
    });
  }

  @SuppressLint("all")
  @Override
  public void requestLayout() {
    // Layout requests are ignored; children are positioned in onLayout
  }

  public static boolean getQrCodeMode() {
    return CameraView.sQrCodeMode;
  };

  public static boolean getSmallCodeMode() {
    return CameraView.sSmallCodeMode;
  };

  /**
   * The same flag is also passed to every scan task, besides showing or hiding the mask.
   */
  public void setScanAreaLimit(boolean limit) {
    mScanAreaLimit = limit;
    if (limit) {
      addView(mMaskView);
    } else {
      removeView(mMaskView);
    }
  }

  public void setQrCodeMode(boolean qrCodeMode) {
    // Writes a static shared by all views; the mask is re-added so it is drawn again and reads the
    // new flag.
    CameraView.sQrCodeMode = qrCodeMode;
    if (mScanAreaLimit) {
      removeView(mMaskView);
      addView(mMaskView);
    };
  }

  public void setSmallCodeMode(boolean smallCodeMode) {
    CameraView.sSmallCodeMode = smallCodeMode;
    if (mScanAreaLimit) {
      removeView(mMaskView);
      addView(mMaskView);
    };
  }

  /**
   * Builds a new reader on each call and restricts it with the POSSIBLE_FORMATS hint: ONE_D gives
   * twelve linear formats, TOW_D five 2D ones, anything else every format ZXing defines.
   */
  private void initBarcodeReader() {
    mMultiFormatReader = new MultiFormatReader();
    EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    Collection<BarcodeFormat> decodeFormats = new ArrayList<>();

    if(mBarCodeTypes == BarcodeType.ONE_D) {
      EnumSet<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
          BarcodeFormat.UPC_EAN_EXTENSION, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
          BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
      EnumSet<BarcodeFormat> oneDFormats =
          EnumSet.of(BarcodeFormat.CODE_39,
                              BarcodeFormat.CODE_93,
                              BarcodeFormat.CODE_128,
                              BarcodeFormat.ITF,
                              BarcodeFormat.CODABAR);
      Set<BarcodeFormat> formats = EnumSet.copyOf(PRODUCT_FORMATS);
      formats.addAll(oneDFormats);
      decodeFormats.addAll(formats);
    } else if (mBarCodeTypes == BarcodeType.TOW_D) {
      EnumSet<BarcodeFormat> TWO_D_FORMATS =
          EnumSet.of(BarcodeFormat.QR_CODE,
              BarcodeFormat.DATA_MATRIX,
              BarcodeFormat.AZTEC,
              BarcodeFormat.MAXICODE,
              BarcodeFormat.PDF_417
              );
      decodeFormats.addAll(TWO_D_FORMATS);
    } else {
      decodeFormats.addAll(Arrays.asList(BarcodeFormat.values()));
    }

    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    mMultiFormatReader.setHints(hints);
  }


  public void setShouldScanBarCodes(boolean shouldScanBarCodes) {
    // Creates the reader lazily, only when enabling with none present; an existing reader and its
    // format set are kept.
    if(shouldScanBarCodes && mMultiFormatReader == null) {
      initBarcodeReader();
    }
    this.mShouldScanBarCodes = shouldScanBarCodes;
    setScanning(mShouldScanBarCodes);
  }

  public void setBarCodeTypes(BarcodeType barCodeType) {
    this.mBarCodeTypes = barCodeType;
    // Always rebuilds the reader, so the new format set takes effect at once, even while scanning
    // is off.
    initBarcodeReader();
  }

  @Override
  public void onBarCodeRead(Result barCode, int width, int height) {
    EnumSet<BarcodeFormat> SHOP_FORMATS =
        EnumSet.of(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.AZTEC,
            BarcodeFormat.MAXICODE
        );
    // Only these four 2D formats pause the preview; PDF_417 and linear codes leave it running.
    if (SHOP_FORMATS.contains(barCode.getBarcodeFormat())) {
      pausePreview();
    }
  }

  @Override
  public void onBarCodeScanningTaskCompleted() {
    // The reader is null after onHostDestroy; reset clears its state before the next decode.
    if (mMultiFormatReader != null) {
      mMultiFormatReader.reset();
    }
    startOneshotPreview();
  }

  /**
   * React Component Lifecycle handler
   */
  @Override
  public void onHostResume() {
    if (hasCameraPermissions()) {
      // Starts on the first resume, or after a pause that closed the camera; without permission
      // mIsNew stays true, so a later resume tries again.
      if ((mIsPaused && !isCameraOpened()) || mIsNew) {
        mIsPaused = false;
        mIsNew = false;
        start();
      }
    }
  }

  @Override
  public void onHostPause() {
    // Marks the pause only when the camera was open, so onHostResume restarts only what this
    // method stopped.
    if (!mIsPaused && isCameraOpened()) {
      mIsPaused = true;
      stop();
    }
  }

  @Override
  public void onHostDestroy() {
    mMultiFormatReader = null;
    stop();
  }

  //比例矫正：保持了预览影像的比例，通过缩小或者拉伸影像来适应view
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    View preview =  getView();
    if (null == preview) {
      return;
    }
    float width = right - left;
    float height = bottom - top;
    // Landscape uses ratio as width over height, while portrait applies it as height over width.
    float ratio = this.getAspectRatio().toFloat();
    Configuration configuration = getResources().getConfiguration();
    int orientation = configuration.orientation ;
    setBackgroundColor(Color.BLACK);
    int realWidth;
    int realHeight;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
      // Fills the view and lets the overflow extend past its edges: landscape 1920x1080 at ratio
      // 4:3 gives 1920x1440, placed at top -180.
      if (ratio * height < width) { //实际屏幕宽高比大于相机预览比例
        realWidth = (int) width;
        realHeight = (int) (width / ratio);
      } else {
        realHeight = (int) height;
        realWidth = (int) (ratio * height);
      }
    } else {
      // Portrait 1080x1920 at ratio 4:3: 1440 does not exceed 1920, so 1440x1920 at left -180.
      if (width * ratio > height) {
        realHeight = (int) (width * ratio);
        realWidth = (int) width;
      } else {
        realHeight = (int) height;
        realWidth = (int) (height / ratio);
      }
    }
    int l = (int)((width - realWidth) / 2);
    int t = (int)((height - realHeight) / 2);
    int r = l + realWidth;
    int b = t + realHeight;

    preview.layout(l, t, r, b);

    // The mask gets the preview's rectangle, so its scan window is centred on the preview rather
    // than on the view.
    mMaskView.layout(l, t, r, b);

  }



}
