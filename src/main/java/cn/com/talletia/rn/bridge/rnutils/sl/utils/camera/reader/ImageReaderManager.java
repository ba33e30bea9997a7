/*
 * Takes camera frames from an ImageReader in YUV_420_888, rotates them into I420 with MyYUV, and
 * feeds them to an HEVC encoder chosen when init runs. init must be called first: it records the
 * camera facing and sensor orientation, computes the rotation, and picks the encoder from
 * EncoderChecker's verdict. The first successful call also creates the reader and two direct
 * buffers sized for one frame. getSurface then gives the camera its target, and startHandleImage
 * installs the per-frame listener on the caller's handler. isFront, sensorOrientation, rotation
 * and printImageInfo are volatile so the listener thread sees writes made by init and setRotation.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.reader;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.HEVCEncodeManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.MyHEVCEncodeManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.base.BaseHEVCEncodeManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.checker.EncoderChecker;

import com.lib.MyYUV;
import com.tencent.mars.xlog.Log;

import java.nio.ByteBuffer;

public class ImageReaderManager {

    private static final String TAG = "ImageReaderManager";

    // 调试阶段，临时保留
    private static final boolean FORCE_USE_MY_HEVC_ENCODER_FOR_DEBUG = false;

    /**
     * With two slots, acquireLatestImage can discard a stale frame and return the newest one, and
     * closing the image in the listener frees the slot again.
     */
    private static final int MAX_IMAGES = 2;
    private static final int IMAGE_FORMAT = ImageFormat.YUV_420_888;

    /**
     * A native YUV helper created with logging off; the listener uses it for rotation,
     * width/height exchange and I420-to-NV12 conversion.
     */
    private final MyYUV myYUV;
    private final Context context;
    private BaseHEVCEncodeManager baseHEVCEncodeManager;
    private ByteBuffer i420Buffer;
    // MyHEVCEncodeManager 的输入格式是 I420
    // HEVCEncodeManager 的输入格式是 NV12
    private ByteBuffer nv12Buffer;
    private ImageReader imageReader;
    private volatile boolean isFront;
    private volatile boolean printImageInfo;
    private volatile int sensorOrientation;
    private volatile int rotation;

    public ImageReaderManager(Context context) {
        this.context = context;
        myYUV = new MyYUV(MyYUV.LogLevel.LOG_LEVEL_NONE.ordinal());
    }

    // 返回有效值为[0, 90, 180, 270]
    private int calculateRotation(int displayOrientation) {
        // -1表示使用当前屏幕的显示方向
        if (displayOrientation == -1) {
            // -1 is the marker init uses to read the current display rotation through
            // getDisplayOrientation instead of taking a value from the caller.
            displayOrientation = getDisplayOrientation();
        }
        Log.d(TAG, "calculateRotation: displayOrientation = "
                + displayOrientation
                + ", sensorOrientation = "
                + sensorOrientation
                + ", isFront = "
                + isFront);

        // For inputs in 0..359, both formulas land in 0..359: the front sum stays below 720, and
        // the back branch adds 360 before the modulo so the difference never goes negative.
        int rotation;
        // Front example: sensor 270 with display 90 gives (270 + 90) % 360 = 0. Back example:
        // sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
        if (isFront) {
            // 前摄像头为例如下：
            // displayOrientation = 0, sensorOrientation = 270，rotation = 270
            // displayOrientation = 270, sensorOrientation = 270，rotation = 180
            // displayOrientation = 0, sensorOrientation = 90，rotation = 90
            // displayOrientation = 90, sensorOrientation = 90，rotation = 180
            // displayOrientation = 0, sensorOrientation = 0，rotation = 0
            // displayOrientation = 90, sensorOrientation = 0，rotation = 90
            rotation = (sensorOrientation + displayOrientation) % 360;
        } else {
            // 后摄像头为例如下：
            // displayOrientation = 0, sensorOrientation = 90，rotation = 90
            // displayOrientation = 270, sensorOrientation = 90，rotation = 180
            // displayOrientation = 0, sensorOrientation = 270，rotation = 270
            // displayOrientation = 90, sensorOrientation = 270，rotation = 180
            // displayOrientation = 0, sensorOrientation = 0，rotation = 0
            // displayOrientation = 90, sensorOrientation = 0，rotation = 270
            rotation = (sensorOrientation - displayOrientation + 360) % 360;
        }
        Log.d(TAG, "calculateRotation: rotation = " + rotation);
        return rotation;
    }

    /**
     * Maps the default display's Surface.ROTATION_* constant to degrees; any unexpected value
     * falls back to 0.
     */
    private int getDisplayOrientation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotationDegrees;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
            default:
                rotationDegrees = 0;
                break;
        }
        return rotationDegrees;
    }

    /**
     * After this, getSurface returns null and the listener sees no buffers; init must run again to
     * rebuild the reader, the buffers and the encoder.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (i420Buffer != null) {
            i420Buffer.clear();
            i420Buffer = null;
        }
        if (nv12Buffer != null) {
            nv12Buffer.clear();
            nv12Buffer = null;
        }
        if (baseHEVCEncodeManager != null) {
            baseHEVCEncodeManager.destroy();
            baseHEVCEncodeManager = null;
        }
    }

    /**
     * Returns null until init has created the reader, and again after destroy.
     */
    public Surface getSurface() {
        Log.d(TAG, "getSurface");
        Surface surface = null;
        if (imageReader != null) {
            surface = imageReader.getSurface();
        }
        return surface;
    }

    /**
     * Returns false when the chosen encoder fails to init, leaving no encoder. The reader and
     * buffers are only created while imageReader is null, so a repeated init keeps the size from
     * the first one.
     */
    public boolean init(boolean isFront, int sensorOrientation, VideoEncodeBean videoEncodeBean) {
        this.isFront = isFront;
        // Set so the first frame after each init logs its plane strides.
        this.printImageInfo = true;

        this.sensorOrientation = sensorOrientation;
        rotation = calculateRotation(-1);
        // A sideways sensor delivers frames with width and height swapped; for example, a 1280x720
        // bean with sensor 90 gives a 720x1280 reader.
        boolean rotate90Or270 = (sensorOrientation == 90 || sensorOrientation == 270);
        int imageWidth = rotate90Or270 ? videoEncodeBean.getHeight() : videoEncodeBean.getWidth();
        int imageHeight = rotate90Or270 ? videoEncodeBean.getWidth() : videoEncodeBean.getHeight();
        Log.d(TAG, "init: imageWidth = " + imageWidth + ", imageHeight  = " + imageHeight);

        // MediaCodec is the default, and each EncoderChecker verdict below can only switch to
        // MyHEVCEncodeManager, never back.
        boolean needMyHevcEncoder = FORCE_USE_MY_HEVC_ENCODER_FOR_DEBUG;
        String encoderDecisionReason = "default_use_mediacodec";
        int checkStatus = EncoderChecker.checkEncoder();
        // 1: mediacodec 不支持 HEVC, 3: MTK HEVC 编码器, 4: 有问题的 HEVC 编码器
        if (checkStatus == EncoderChecker.ENCODER_NOT_SUPPORT_HEVC) {
            needMyHevcEncoder = true;
            encoderDecisionReason = "mediacodec_not_support_hevc";
            Log.w(TAG, "init: mediacodec is not support hevc");
        } else if (checkStatus == EncoderChecker.ENCODER_IS_MTK) {
            // For an MTK encoder, the software encoder is used only when the reader size falls
            // outside the reported min/max bounds in either dimension.
            int mtkHEVCMaxWidth = EncoderChecker.getMTKHEVCMaxWidth();
            int mtkHEVCMaxHeight = EncoderChecker.getMTKHEVCMaxHeight();
            int mtkHEVCMinWidth = EncoderChecker.getMTKHEVCMinWidth();
            int mtkHEVCMinHeight = EncoderChecker.getMTKHEVCMinHeight();
            Log.d(TAG, "init: mtkHEVCMaxWidth = " + mtkHEVCMaxWidth + ", mtkHEVCMaxHeight = " + mtkHEVCMaxHeight
                    + ", mtkHEVCMinWidth = " + mtkHEVCMinWidth + ", mtkHEVCMinHeight = " + mtkHEVCMinHeight);
            if (imageWidth > mtkHEVCMaxWidth || imageHeight > mtkHEVCMaxHeight
                    || imageWidth < mtkHEVCMinWidth || imageHeight < mtkHEVCMinHeight) {
                needMyHevcEncoder = true;
                encoderDecisionReason = "mtk_resolution_out_of_range";
            }
        } else if (checkStatus == EncoderChecker.ENCODER_IS_TROUBLE) {
            needMyHevcEncoder = true;
            encoderDecisionReason = "trouble_hevc_encoder";
        }
        Log.d(TAG, "init: checkStatus = " + checkStatus + ", needMyHevcEncoder = " + needMyHevcEncoder
                + ", encoderDecisionReason = " + encoderDecisionReason);
        // Releases the encoder left by an earlier init before replacing it.
        if (baseHEVCEncodeManager != null) {
            baseHEVCEncodeManager.destroy();
        }
        baseHEVCEncodeManager = needMyHevcEncoder ? new MyHEVCEncodeManager() : new HEVCEncodeManager();
        Log.d(TAG, "init: selected encoder = " + baseHEVCEncodeManager.getClass().getSimpleName());
        if (!baseHEVCEncodeManager.init(videoEncodeBean)) {
            Log.e(TAG, "init: hevcEncodeManager cannot initialize, so return");
            if (baseHEVCEncodeManager != null) {
                baseHEVCEncodeManager.destroy();
                baseHEVCEncodeManager = null;
            }
            return false;
        }

        if (imageReader == null) {
            imageReader = ImageReader.newInstance(imageWidth, imageHeight, IMAGE_FORMAT, MAX_IMAGES);
            // I420 and NV12 both use 12 bits per pixel; for 720x1280 that is 921600 * 3 / 2 =
            // 1382400 bytes per buffer.
            int size = imageWidth * imageHeight * 3 / 2;
            i420Buffer = ByteBuffer.allocateDirect(size);
            nv12Buffer = ByteBuffer.allocateDirect(size);
        }
        return true;
    }

    public void setRotation(int displayOrientation) {
        rotation = calculateRotation(displayOrientation);
    }

    /**
     * Does nothing if init has not created the reader; the listener runs on the given handler's
     * thread.
     */
    public void startHandleImage(Handler handler) {
        Log.d(TAG, "startHandleImage");
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener((imageReader) -> {
                // Try-with-resources closes each image and returns its slot to the reader; null
                // means no new frame is ready.
                try (Image image = imageReader.acquireLatestImage()) {
                    if (image == null) {
                        return;
                    }
                    if (i420Buffer != null) {

                        // YUV_420_888: 平面0:Y, 平面1:U, 平面2:V
                        // I420: Y:0-w*h-1, U:w*h-w*h*5/4-1, V: w*h*5/4-w*h*3/2-1
                        // NV12: Y:0-w*h-1, UV(交错存储):w*h-w*h*3/2-1
                        if (printImageInfo) {
                            // Cleared at once so that only one frame per init is logged.
                            printImageInfo = false;
                            Image.Plane[] planes = image.getPlanes();
                            int width = image.getWidth();
                            int height = image.getHeight();
                            Log.d(TAG, "startHandleImage: image.getWidth() = " + width
                                    + ", image.getHeight() = " + height);
                            Log.d(TAG, "startHandleImage: y rowStride = " + planes[0].getRowStride()
                                    + ", y pixelStride = " + planes[0].getPixelStride());
                            Log.d(TAG, "startHandleImage: u rowStride = " + planes[1].getRowStride()
                                    + ", u pixelStride = " + planes[1].getPixelStride());
                            Log.d(TAG, "startHandleImage: v rowStride = " + planes[2].getRowStride()
                                    + ", v pixelStride = " + planes[2].getPixelStride());
                        }
                        if (baseHEVCEncodeManager != null) {
                            try {
                                // Writes the rotated frame into i420Buffer; a false result skips
                                // the frame.
                                boolean convertResult = myYUV.convertYUV420_888ToI420WithRotation(image, i420Buffer, rotation);
                                if (convertResult) {
                                    // A frame is encoded only if every conversion step succeeds;
                                    // otherwise it is dropped without retry.
                                    boolean needEncode = true;
                                    // 注意: 业务逻辑层封装入编码器前为了处理摄像头数据按当前显示方向下是宽屏时把宽高设置进编码器，此时输出须把数据重新调整为长屏的数据
                                    if ((rotation == 0 || rotation == 180)) {
                                        // 宽高交换失败时跳过本帧数据
                                        if (!myYUV.exchangeI420WidthAndHeight(i420Buffer, image.getWidth(), image.getHeight())) {
                                            needEncode = false;
                                        }
                                    }
                                    if (needEncode) {
                                        // The MediaCodec path needs NV12, so it converts into
                                        // nv12Buffer first. Image timestamps are in nanoseconds,
                                        // and dividing by 1000 gives microseconds, e.g. 33366000
                                        // ns becomes 33366 µs.
                                        if (baseHEVCEncodeManager instanceof HEVCEncodeManager) {
                                            if (nv12Buffer != null && myYUV.convertI420ToNV12(i420Buffer, nv12Buffer, image.getWidth(), image.getHeight())) {
                                                baseHEVCEncodeManager.inputBuffer(nv12Buffer, image.getTimestamp() / 1000);
                                                // clear only resets position and limit for the next
                                                // frame; it does not zero the bytes.
                                                nv12Buffer.clear();
                                            }
                                        } else {
                                            baseHEVCEncodeManager.inputBuffer(i420Buffer, image.getTimestamp() / 1000);
                                        }
                                    }
                                    i420Buffer.clear();
                                }
                            } catch (Exception e) {
                                // Any exception drops only the current frame and leaves the
                                // listener installed, though i420Buffer.clear is skipped for that
                                // frame.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, handler);
        }
    }
}
