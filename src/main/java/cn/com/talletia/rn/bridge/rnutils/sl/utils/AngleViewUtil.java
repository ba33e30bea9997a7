/*
 * Takes one still frame of a camera view and uploads it to cloud storage. The frame comes either
 * from the local stream or from the player texture, and it is first written to a per-device cache
 * file. Each snapshot runs on a new thread: upload writes the file, creates a media key, encrypts
 * the JPEG bytes, then requests an upload token. The token response listener performs the storage
 * upload and records the resulting URL. getMediaKey and getUrl expose the latest key and URL to
 * other threads, which is why both fields are volatile.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.streamingutils.StreamPicCatchUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;

import com.qiniu.android.storage.UploadManager;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.welvitor.homecare.SmartHomeCloudRequest;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.AESUtils;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONException;
import org.json.JSONObject;

public class AngleViewUtil {
    private static final String TAG = "AngleViewUtil";
    /**
     * Becomes the file name and part of the storage key; for example, index 2 gives 2.jpg.
     */
    private final int index;
    private final String devId, ethMac;
    private final Context context;
    /**
     * Replaced on every upload, so getUrl reports only the most recent request. It is volatile
     * because the worker thread writes it.
     */
    private volatile AVUploadPicResponseListener listener;
    private volatile String mediaKey;
    private IjkPlayerController ijkPlayerController;
    private AngleViewUtil(int index, Context context, String devId, String ethMac, IjkPlayerController ijkPlayerController) {
        this.index = index;
        this.context = context;
        this.devId = devId;
        this.ethMac = ethMac;
        this.ijkPlayerController = ijkPlayerController;
        ZLog.d(TAG, "index = " + index);
        ZLog.d(TAG, "devId = " + devId);
        ZLog.d(TAG, "ethMac = " + ethMac);
    }

    /**
     * Returns a new object on each call, not a shared one. This form carries the player controller
     * that remoteSnapViewAndUpload reads.
     */
    public static AngleViewUtil getInstance(int index, Context context, String devId, String ethMac, IjkPlayerController ijkPlayerController) {
        return new AngleViewUtil(index, context, devId, ethMac,ijkPlayerController);
    }

    private AngleViewUtil(int index, Context context, String devId, String ethMac) {
        this.index = index;
        this.context = context;
        this.devId = devId;
        this.ethMac = ethMac;
        ZLog.d(TAG, "index = " + index);
        ZLog.d(TAG, "devId = " + devId);
        ZLog.d(TAG, "ethMac = " + ethMac);
    }

    /**
     * Leaves ijkPlayerController null, so only localSnapViewAndUpload has a frame source on
     * instances from this factory.
     */
    public static AngleViewUtil getInstance(int index, Context context, String devId, String ethMac) {
        return new AngleViewUtil(index, context, devId, ethMac);
    }

    private void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    private void upload(Bitmap bitmap) {
        if (bitmap == null) {
            Log.d(TAG, "bitmap is null");
            return;
        }
        // The path is the cache root, then devId, then snapView; with devId D1 this gives
        // <cache>/D1/snapView.
        String fileBasePath = FileUtil.getCachePath(devId) + File.separator + devId + File.separator + "snapView";
        File dirFile = new File(fileBasePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Deletes earlier snapshots so the folder holds only the file written below.
        if (dirFile.length() > 0) {
            for (File file : Objects.requireNonNull(dirFile.listFiles())) {
                file.delete();
            }
        }

        // File ignores the leading separator in the child name, giving .../snapView/2.jpg for
        // index 2.
        File file = new File(fileBasePath, File.separator + index + ".jpg");
        // Each snapshot gets a fresh media key. It feeds the session key below and is exposed
        // through getMediaKey before the file is written.
        String mediaKey = CameraUtils.createMediakey();
        setMediaKey(mediaKey);
        Log.d(TAG, "mediaKey = " + (TextUtils.isEmpty(mediaKey) ? "" : "******"));

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] bytes = null;
            try {
                bytes = AESUtils.getBitmapByte(bitmap, true);
                // The session key comes from devId, ethMac and this snapshot's media key, so it
                // changes with every upload.
                byte[] key = VideoHelper.getBytesSessionKey(devId, ethMac, mediaKey);
                //加密
                bytes = ZTELib.getInstence().enOperator(bytes, key);
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            }

            // An exception above, a null result, or a result of 32 bytes or fewer counts as
            // failure. In that case the plain bitmap is written as a full-quality JPEG instead, so
            // the upload still has a file.
            if (bytes == null || bytes.length <= 32) {//失败restore
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {//加密成功
                try {
                    fos.write(bytes);
                    fos.flush();
                } catch (IOException e) {
                    // A write failure escapes as a RuntimeException, past the IOException catch
                    // below, to the catch in the snapshot thread. No token request is sent in that
                    // case.
                    throw new RuntimeException(e);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The storage key keeps the file name up to its first dot; devId D1 and index 2 give
        // angle.D1.2.jpg.
        String key = "angle." + devId + "." + file.getName().split("\\.")[0] + ".jpg";
        Map<String, String> params = new HashMap<>();
        params.put("oid", devId);
        params.put("rsctype", "camera-viewangle/v2");
        params.put("file", key);
        params.put("odm", "1");
        // The listener is stored before the request goes out, so getUrl can be polled at once. Its
        // url stays null until a callback sets it.
        listener = new AVUploadPicResponseListener(key, file);
        ResponseHandler responseHandler = new ResponseHandler(new ZResponse("/api/v3/get-rscupload-token", false, listener));
        SmartHomeCloudRequest.getInstance().sendCloudGetRequest(AppMainBackend.getInstance().getGuwangServer() + "/api/v3/get-rscupload-token", params, responseHandler);

        // The bitmap is recycled after the file is written, so the caller must not use it
        // afterwards. The upload reads the file, not the bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public String getMediaKey() {
        return this.mediaKey;
    }

    /**
     * Returns null before any upload reaches the token request, an empty string after a failure,
     * and the full object URL after success.
     */
    public String getUrl() {
        AVUploadPicResponseListener listener = this.listener;
        if (listener != null) {
            return listener.getUrl();
        }
        return null;
    }

    /**
     * Handles the token response: it unwraps the response, uploads picFile under key with
     * UploadManager, and turns the outcome into url.
     */
    public static class AVUploadPicResponseListener implements ResponseListener {
        private static final String TAG = "AVUploadPicResponseListener";
        private final String key;
        private volatile String url;
        private final File picFile;

        public AVUploadPicResponseListener(String key, File picFile) {
            this.key = key;
            this.picFile = picFile;
            Log.d(TAG, "key = " + key + ", picFile = " + picFile);
        }

        private void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public void onError(String apiPath, int errorCode, String errorMsg) {
            Log.d(TAG, "upload error");
            // An empty string, not null, marks a finished failure, so callers can tell it apart
            // from a pending upload.
            setUrl("");
        }

        @Override
        public void onSuccess(String apiPath, Object result) {
            // Responses for other API paths are ignored and leave url unchanged.
            if ("/api/v3/get-rscupload-token".equals(apiPath)) {
                JSONObject resultObject = (JSONObject) result;
                try {
                    // Unwraps a result envelope when one is present; otherwise the top-level
                    // object is read directly.
                    if (resultObject.has("result")) {
                        resultObject = resultObject.getJSONObject("result");
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                Log.d(TAG, "onSuccess: resultObject = " + resultObject);
                // A missing url or token falls back to an empty string instead of failing here,
                // and an empty token reaches the upload call as is.
                String optUrl = resultObject.optString("url", "");
                String token = resultObject.optString("token", "");
                Log.d(TAG, "optUrl = " + optUrl);
                Log.d(TAG, "token = " + (token.isEmpty() ? "" : "******"));
                Log.d(TAG, "picFile = " + picFile);
                Log.d(TAG, "key = " + key);
                try {
                    new UploadManager().put(picFile, key, token, (k, info, res) -> {
                        if (!info.isOK()) {
                            Log.d(TAG, "upload fail");
                            setUrl("");
                        } else {
                            Log.d(TAG, "upload success:" + res.toString());
                            // Joins base and key with exactly one slash: both base/ and base give
                            // base/angle.D1.2.jpg.
                            if (!optUrl.endsWith("/")) {
                                setUrl(optUrl + "/" + k);
                            } else {
                                setUrl(optUrl + k);

                            }
                            // The local file is kept after a failed upload and deleted only on
                            // success.
                            if(picFile != null && picFile.exists()){
                                picFile.delete();
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    setUrl("");
                }
            }
        }
    }


    public void localSnapViewAndUpload() {
        StreamPicCatchUtil streamPicCatchUtil = StreamPicCatchUtil.getInstance();
        // Runs on its own thread because it sleeps while waiting for the frame.
        Thread thread = new Thread(() -> {
            try {
                streamPicCatchUtil.picCatch();
                Bitmap bitmap;
                AtomicInteger atomicInteger = new AtomicInteger();
                // Polls every 500 ms; after six sleeps (3 s), the seventh null check returns
                // without uploading.
                while ((bitmap = streamPicCatchUtil.getBitmap()) == null) {
                    if (atomicInteger.get() == 6) {
                        Log.d(TAG, "localSnapViewAndUpload: thread sleep for 3s, exit the thread");
                        return;
                    }
                    Thread.sleep(500);
                    atomicInteger.getAndIncrement();
                }
                upload(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clears the captured frame on every exit path, including timeout and errors, so
                // the next capture starts empty.
                streamPicCatchUtil.clearBitmap();
            }
        });
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    public void remoteSnapViewAndUpload() {
        Thread thread = new Thread(() -> {
            try {
                // Reads the frame from the player texture on the worker thread; upload logs and
                // skips a null frame.
                upload(ijkPlayerController.getBitmapFromTexture());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

}
