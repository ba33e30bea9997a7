/*
 * Uploads one file for a camera device in three asynchronous steps and reports through
 * FileUploadResultListener. start() asks for an upload token tagged with the token path. onSuccess
 * for that path uploads the file with the Qiniu UploadManager. The upload callback builds the
 * resource URL and sends it to the camera API for the resource type, whose reply returns to
 * onSuccess under its own path. The encryption method and media key must be set before start,
 * since only the view-angle v2 request reads them.
 */
package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.httpRequestAdapter.HttpAdapterManger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.RscuploadToken;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;

public class UploadFileUtils implements ResponseListener {
    public static final String TAG = "UploadFileUtils";
    /**
     * Only the v2 types and CAMERA_SYSLOG get an upload key and a follow-up request below.
     */
    public static final String CAMERA_VIEWANGLE = "camera-viewangle"; // 云台视角旧接口
    @Deprecated
    public static final String CAMERA_VIEW = "camera-view"; // 刷新预览图接口，已废弃
    public static final String CAMERA_VOICE = "camera-voice"; // 传输声音接口
    public static final String CAMERA_SYSLOG = "camera-syslog2"; // 上传日志接口
    public static final String CAMERA_VIEWANGLE_V2 = "camera-viewangle/v2"; // 云台视角新接口
    public static final String CAMERA_VOICE_V2 = "camera-voice/v2"; // 传输声音新接口
    private final File mFile;
    private final String mOid;
    private final String mOdm;
    private final String mResType;
    private final String mFileName;
    private final FileUploadResultListener listener;
    private final Context mContext;
    /**
     * Upload key from genUploadKey, set in start and used as the storage key for the upload.
     */
    private String file;
    private String postUrl;
    /**
     * Public URL of the uploaded file, built from postUrl and the key. It is reported when the
     * follow-up reply carries no URL.
     */
    private String resUrl;
    private String mediaKey;
    private Integer encryptMethod = null;
    private final SimpleDateFormat sf = new SimpleDateFormat("HHmmss");
    public UploadFileUtils(Context context, File filePath, String oid, String odm, @ResType String resType, String suffix, FileUploadResultListener listener) {
        mContext = context;
        mFile = filePath;
        mOid = oid;
        mOdm = odm;
        mResType = resType;
        mFileName = suffix;
        this.listener = listener;
    }

    /**
     * For voice v2, oid abc at 14:03:09 gives voice.abc.140309.g726. For view-angle v2, name
     * preset1.jpg becomes angle.abc.preset1.jpg. Syslog uses the name as is, and any other type
     * gets null.
     */
    private String genUploadKey() {
        if (mResType.equals(CAMERA_VOICE_V2)) {
            return "voice." + mOid + "." + sf.format(new Date(System.currentTimeMillis())) + ".g726";
        } else if (mResType.equals(CAMERA_VIEWANGLE_V2)) {
            return "angle." + mOid + "." + mFileName.split("\\.")[0] + ".jpg";
        } else if (mResType.equals(CAMERA_SYSLOG)) {
            return mFileName;
        }
        return null;
    }

    public Integer getEncryptMethod() {
        return encryptMethod;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    @Override
    public void onError(String path, int errorCode, String errorMsg) {
        listener.failure();
        listener.finish();
    }

    @Override
    public void onSuccess(String path, Object data) {
        // Step two: the token reply carries the storage base URL and the upload token, and the
        // file is uploaded under the key chosen in start. Exceptions here are only printed.
        if ("/api/v3/get-rscupload-token".equals(path)) {
            try {
                RscuploadToken token = (RscuploadToken) data;
                postUrl = token.getUrl();
                String uploadToken = token.getToken();

                UploadManager uploadManager = new UploadManager();
                uploadManager.put(mFile, file, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        // A failed upload reports failure and finish and skips step three.
                        if (!responseInfo.isOK()) {// 可以对错误原因做详细的分析
                            listener.failure();
                            listener.finish();
                            return;
                        }
                        // 上传成功
                        jsonObject.toString();
                        // Adds a slash only when the base lacks one, so base media plus key k
                        // gives media/k either way.
                        if (!postUrl.endsWith("/")) {
                            resUrl = postUrl + "/" + s;
                        } else {
                            resUrl = postUrl + s;
                        }
                        // Step three: the resource URL goes to the API matching the type, and each
                        // ZResponse tag routes the reply back to onSuccess. The view-angle request
                        // passes the name without its extension plus the encryption settings.
                        if (mResType.equals(CAMERA_VIEWANGLE_V2)) {
                            HttpAdapterManger.getCameraRequest()
                                    .setCameraViewAngle(
                                            OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mOid),
                                            resUrl,
                                            mFileName.split("\\.")[0],
                                            encryptMethod,
                                            mediaKey,
                                            new ZResponse("/api/v3/set-camera-viewangle", UploadFileUtils.this));
                        } else if (mResType.equals(CAMERA_VOICE_V2)) {
                            HttpAdapterManger.getCameraRequest()
                                    .setCameraVoice(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mOid),
                                            resUrl,
                                            new ZResponse("/api/v3/send-camera-voice", UploadFileUtils.this));
                        } else if (mResType.equals(CAMERA_SYSLOG)) {
                            HttpAdapterManger.getCameraRequest()
                                    .getSyslogUrl(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mOid),
                                            resUrl,
                                            new ZResponse("/api/v3/report-camera-syslog", UploadFileUtils.this));
                        }
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("/api/v3/set-camera-viewangle".equals(path) || "/api/v3/send-camera-voice".equals(path)) {
            try {
                RscuploadToken response = (RscuploadToken) data;
                String url = response.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    listener.success(url);
                } else {
                    listener.success(resUrl);
                }
            } catch (Exception e) {
                listener.failure();
                e.printStackTrace();
            } finally {
                listener.finish();
            }
        } else if ("/api/v3/report-camera-syslog".equals(path)) {
            listener.success(resUrl);
        }
    }

    public void setEncryptMethod(Integer encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    /**
     * Step one. Returns without any listener callback if no device matches the oid, and exceptions
     * are only printed.
     */
    public void start() {
        try {
            file = genUploadKey();
            ZDevHost zDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mOid);
            if (zDevHost == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("signature", zDevHost.getAk());
            map.put("oid", mOid);
            map.put("odm", mOdm);
            map.put("rsctype", mResType);
            map.put("file", file);
            HttpAdapterManger.getCameraRequest()
                    .getMediaUrl(zDevHost,
                            mResType,
                            file,
                            new ZResponse("/api/v3/get-rscupload-token", this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public @interface ResType {

    }

    /**
     * finish follows success or failure on the token, upload and view-angle or voice paths.
     */
    public interface FileUploadResultListener {
        void success(String url);

        void failure();

        void finish();
    }
}
