package com.talletia.smarthome.addDevice.qrcodeScan.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.talletia.common.utils.ZLog;
import com.talletia.ztelink.CameraConfigurationManager;
import com.talletia.ztelink.CameraStateNotifier;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
@SuppressWarnings("deprecation")
public final class CameraManager{

  public static final String TAG = CameraManager.class.getSimpleName();

  public static final int MIN_FRAME_WIDTH = 240;
  public static final int MIN_FRAME_HEIGHT = 240;
  public static final int MAX_FRAME_WIDTH = 800;
  public static final int MAX_FRAME_HEIGHT = 800;

  public static final int SDK_INT; // Later we can use Build.VERSION.SDK_INT
  static {
    int sdkInt;
    try {
      // Build.VERSION.SDK is a string; if it cannot be parsed the level is taken as 10000, so the
      // device is treated as newer than any version check.
      sdkInt = Integer.parseInt(Build.VERSION.SDK);
    } catch (NumberFormatException nfe) {
      // Just to be safe
      sdkInt = 10000;
    }
    SDK_INT = sdkInt;
  }

  /**
   * Set once by init; get() returns null until init has run.
   */
  public static CameraManager instance;

  public final Context context;
  public final CameraConfigurationManager configManager;
  public Camera camera;
  public Rect framingRect;
  public Rect framingRectInPreview;
  public boolean initialized;
  public boolean previewing;
  public final boolean useOneShotPreview;
  public final PreviewCallback previewCallback;
  public final AutoFocusCallback autoFocusCallback;

  /**
   * Preconditions: a camera context must have been set.
   *
   * @return The shared instance. Never null.
   */
  public static CameraManager get() {
    return instance;
  }

  /**
   * Sets the camera context that was created by the client.
   *
   * @param context A camera context must have been set
   */
  public static synchronized void init(Context context) {
    if (instance == null) {
      instance = new CameraManager(context);
    }
  }

  public CameraManager(Context context) {
    this.context = context;
    this.configManager = new CameraConfigurationManager(context);
    // Above SDK 3 one-shot callbacks are used, so each requestPreviewFrame call delivers a single
    // frame.
    useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;
    previewCallback = new PreviewCallback(configManager, useOneShotPreview);
    autoFocusCallback = new AutoFocusCallback();
  }

  /**
   * Opens the camera driver and initializes the hardware parameters.
   *
   * @param holder The surface object which the camera will draw preview frames into.
   * @throws IOException Indicates the camera driver failed to open.
   */
  public void openDriver(SurfaceHolder holder,int scaleX) throws IOException {
    // Calling again while the camera is open does nothing, so the scaleX of the later call is not
    // applied.
    if (camera == null) {
      camera = Camera.open();
      // Camera.open() returns null when there is no back-facing camera.
      if (camera == null) {
        throw new IOException();
      }
      camera.setPreviewDisplay(holder);

      // Hardware parameters are read only on the first open after a close; clearing framingRect
      // makes the next getFramingRect recompute it.
      if (!initialized) {
        initialized = true;
        configManager.initFromCameraParameters(camera);
        framingRect = null;
      }
      configManager.setDesiredCameraParameters(camera,scaleX);
      CameraStateNotifier.notifyOpened();
    }
  }

  /**
   * Closes the camera driver if still in use.
   */
  public void closeDriver() {
    if (camera != null) {
      // Listeners are told before release, while the camera object is still valid. Resetting
      // initialized makes the next open read parameters again.
      CameraStateNotifier.notifyClosed();
      camera.release();
      camera = null;
      initialized = false;
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen.
   */
  public void startPreview() {
    if (camera != null && !previewing) {
      try {
        camera.startPreview();
        // Set only after a successful start; a swallowed failure leaves previewing false so a
        // later call can retry.
        previewing = true;
      } catch (Exception e) {
        //ignore...
      }
    }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   */
  public void stopPreview() {
    if (camera != null && previewing) {
      // With continuous callbacks, the callback is removed before stopping so no further frames
      // reach previewCallback.
      if (!useOneShotPreview) {
        camera.setPreviewCallback(null);
      }
      camera.stopPreview();
      previewCallback.setHandler(null, 0);
      autoFocusCallback.setHandler(null, 0);
      previewing = false;
    }
  }

  
  public Camera.Parameters getParameters()
  {
	  // Both accessors require an open camera; with camera null they throw NullPointerException.
	  return camera.getParameters();
  }
  public void setParameters(Camera.Parameters parameters)
  {
	  camera.setParameters(parameters);
  }

  /**
   * A single preview frame will be returned to the handler supplied. The data will arrive as byte[]
   * in the message.obj field, with width and height encoded as message.arg1 and message.arg2,
   * respectively.
   *
   * @param handler The handler to send the message to.
   * @param message The what field of the message to be sent.
   */
  public void requestPreviewFrame(Handler handler, int message) {
    if (camera != null && previewing) {
      previewCallback.setHandler(handler, message);
      if (useOneShotPreview) {
        camera.setOneShotPreviewCallback(previewCallback);
      } else {
        camera.setPreviewCallback(previewCallback);
      }
    }
  }

  /**
   * Asks the camera hardware to perform an autofocus.
   *
   * @param handler The Handler to notify when the autofocus completes.
   * @param message The message to deliver.
   */
  public void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      try {
        autoFocusCallback.setHandler(handler, message);
        camera.autoFocus(autoFocusCallback);
      } catch (Exception e) {
        // Report the focus attempt as failed so the handler still gets its message.
        autoFocusCallback.onAutoFocus(false, camera);
      }
    }
  }

  /**
   * Calculates the framing rect which the UI should draw to show the user where to place the
   * barcode. This target helps with alignment as well as forces the user to hold the device
   * far enough away to ensure the image will be in focus.
   *
   * @return The rectangle to draw on screen in window coordinates.
   */
  public Rect getFramingRect() {
    Point screenResolution = configManager.getScreenResolution();
    // Computed once and cached; returns null when nothing is cached and the camera is not open.
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }
      
      //screen width < screen hight
      int newWidth = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
       if(screenResolution.x > screenResolution.y) { //landscape mode
    	   newWidth = Math.min(screenResolution.x, screenResolution.y) * 2 / 5;
       }
      // Square side clamped to 240..800. Portrait 1080x1920: 1080*3/5 = 648; landscape 1920x1080:
      // 1080*2/5 = 432.
      if(newWidth<MIN_FRAME_WIDTH )
       { 
    	   newWidth = MIN_FRAME_WIDTH ;
       } 
      else if(newWidth>MAX_FRAME_WIDTH )
      {
    	  newWidth = MAX_FRAME_WIDTH;
      }  
       

      int leftOffset = (screenResolution.x - newWidth) / 2;
      // Portrait 1080x1920 with side 648: left = (1080-648)/2 = 216, top = (1920-648)/3 = 424.
      // Landscape uses top = 1080/7 = 154.
      int topOffset = (screenResolution.y - newWidth) / 3 ;
        //landscape mode,make sure all qrcode in screen
        if(screenResolution.x > screenResolution.y) {
        	topOffset = screenResolution.y / 7;
        }
      
      framingRect = new Rect(leftOffset, topOffset, leftOffset + newWidth, topOffset + newWidth);
      ZLog.d(TAG, "Calculated framing rect: " + framingRect);
    }
    return framingRect;
  }

  public Rect getFramingRect(boolean fullScreen){
    Rect rect = getFramingRect();
    if(fullScreen){
      // Same left, right and top, half the height: a 648 square becomes 648x324. Throws
      // NullPointerException when getFramingRect returns null.
      return new Rect(rect.left,rect.top,rect.right,rect.top+rect.height()/2);
    }else{
      return rect;
    }
  }

  /**
   * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
   * not UI / screen.
   *
   * @return {@link Rect} expressing barcode scan area in terms of the preview size
   */
  public Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {
      Rect framingRect = getFramingRect();
      Rect rect = new Rect(framingRect);
      Point cameraResolution = configManager.getCameraResolution();
      Point screenResolution = configManager.getScreenResolution();
      // Screen x is scaled by camera y and screen y by camera x. With camera 1280x720 and screen
      // 1080x1920: left 216*720/1080 = 144, top 424*1280/1920 = 282; integer division truncates.
      rect.left = rect.left * cameraResolution.y / screenResolution.x;
      rect.right = rect.right * cameraResolution.y / screenResolution.x;
      rect.top = rect.top * cameraResolution.x / screenResolution.y;
      rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
      // Cached for the life of the instance; later changes to framingRect do not update it.
      framingRectInPreview = rect;
    }
    return framingRectInPreview;
  }

  /**
   * A factory method to build the appropriate LuminanceSource object based on the format
   * of the preview buffers, as described by Camera.Parameters.
   *
   * @param data   A preview frame.
   * @param width  The width of the image.
   * @param height The height of the image.
   * @return A PlanarYUVLuminanceSource instance.
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    // The crop uses preview coordinates, so width and height must be the preview frame size.
    Rect rect = getFramingRectInPreview();
    int previewFormat = configManager.getPreviewFormat();
    String previewFormatString = configManager.getPreviewFormatString();
    switch (previewFormat) {
      // This is the standard Android format which all devices are REQUIRED to support.
      // In theory, it's the only one we should ever care about.
      case ImageFormat.NV21:
        // This format has never been seen in the wild, but is compatible as we only care
        // about the Y channel, so allow it.
      case ImageFormat.NV16:
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height());
      default:
        // The Samsung Moment incorrectly uses this variant instead of the 'sp' version.
        // Fortunately, it too has all the Y data up front, so we can read it.
        if ("yuv420p".equals(previewFormatString)) {
          return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                  rect.width(), rect.height());
        }
    }
    throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
  }

  public Context getContext() {
    return context;
  }
  
  
  //////////////////////闪光灯开关控制 ////////////////////////////
  public void openFlashlight() {
      if (camera != null) {
          Camera.Parameters params = getParameters();
          // "torch" keeps the flash lit continuously during preview; nothing happens when the
          // camera is not open.
          params.setFlashMode("torch");  
              
          setParameters(params);
      }
  }

  public void closeFlashlight() {
      if (camera != null) {
          Camera.Parameters tmp = getParameters();
          tmp.setFlashMode("off");
          setParameters(tmp);
      }
  }
}
