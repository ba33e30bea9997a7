/*
 * Downloads a file from a URL into local storage, then uploads it to an OSS bucket with
 * short-lived credentials fetched from the server. It reports progress, success and failure
 * through UploadStateListener. downloadAndUpload saves the body on a background thread as <video
 * dir>/<millis>.m3u8, and onPostExecute passes the path to uploadFile. uploadFile fetches a token,
 * then calls init to build the client and upload to start the put. The isCancel flag is shared by
 * every step and silences all listener calls once cancel runs; task is the handle cancel uses to
 * abort the put.
 */
package com.talletia.homegatewaycamera.utils.data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import lib.zte.homecare.entity.CloudOSSToken;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * OSS 数据短对象
 */
public class OSSDataObject {
    private static final String TAG = "OSSDataObject";
    private final Context mContext;
    private final UploadStateListener listener;
    /**
     * Built by init from each token and used by upload, so init must run before upload; a later
     * token replaces the earlier client.
     */
    private OSS oss;
    /**
     * Handle of the put that is running, kept so cancel can abort it; it stays null until upload
     * runs.
     */
    private OSSAsyncTask task;
    /**
     * Time in milliseconds of the last progress report; it starts at 0, so the first progress
     * event always passes the 500 ms check.
     */
    private long lastTime;
    /**
     * Only cancel sets this, and nothing resets it, so after cancel this object stays silent;
     * every listener call checks it first.
     */
    private boolean isCancel;

    /**
     * The context must be an Activity, because the upload callbacks cast it to Activity to run on
     * the UI thread.
     */
    public OSSDataObject(Context context, UploadStateListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Builds the client from the STS key id, secret and security token, with 15 s connect and
     * socket timeouts, 5 concurrent requests and 2 error retries.
     */
    private void init(String accessKeyId, String accessKeySecret,
                      String securityToken, String endPoint) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // The client gets the application context, not the Activity passed to the constructor.
        oss = new OSSClient(mContext.getApplicationContext(), endPoint, credentialProvider, conf);
    }

    /**
     * Puts the local file at uploadFilePath under bucketName/key; shareUrl is not used for the
     * request and only goes to listener.success.
     */
    private void upload(String bucketName, String key, final String shareUrl, String uploadFilePath) {
        PutObjectRequest put = new PutObjectRequest(bucketName, key, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                long currTime = System.currentTimeMillis();
                long time = currTime - lastTime;
                // Throttles progress reports: with a report at 1000 ms, an event at 1300 ms is
                // dropped and one at 1600 ms is reported and becomes the new lastTime.
                if (time > 500) {
                    lastTime = currTime;
                } else {
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A totalSize of 0 is skipped to avoid dividing by zero; 3,500 of 10,000
                        // bytes gives 350,000 / 10,000 = 35 percent, computed in long before the
                        // int cast.
                        if ((!isCancel) && (listener != null) && (0 != totalSize)) {
                            listener.progress((int) (currentSize * 100 / totalSize));
                        }
                    }
                });
            }
        });

        // Each SDK result is posted to the UI thread with runOnUiThread before the listener sees
        // it.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((!isCancel) && (listener != null)) {
                            listener.success(shareUrl);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                ZLog.d(TAG, "asyncPutObject failed");
                if (clientException != null) {
                    ZLog.d(TAG, "clientExcepion:" + clientException.getMessage());
                    clientException.printStackTrace();

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((!isCancel) && (listener != null)) {
                                listener.fail(clientException.getMessage());
                            }
                        }
                    });
                }
                if (serviceException != null) {
                    ZLog.d(TAG, "clientExcepion:" + serviceException.getMessage());
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((!isCancel) && (listener != null)) {
                                listener.fail(serviceException.getRawMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The flag is set before the task is cancelled, so results already posted to the UI thread are
     * dropped too; it also works before any upload, when task is still null.
     */
    public void cancel() {
        isCancel = true;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 分享数据
     */
    public void downloadAndUpload(final String url, final String oid, final String ext) {
        // The download runs off the main thread and returns the saved path, or null for an empty
        // url or any creation or I/O error.
        new AsyncTask() {

            @Override
            public Object doInBackground(Object[] params) {
                if (TextUtils.isEmpty(url)) {
                    return null;
                }

                // Files go into the per-oid video directory, which is created if it is missing.
                final String path = MyCameraApplication.getInstance().getFileIO().getVideoFileDirectory(oid);
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The name is the current millisecond count plus .m3u8, so each share writes a new
                // file.
                String fileName = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".m3u8";
                File fileVideo = new File(fileName);
                // The delete only matters if a file with the same millisecond name already exists;
                // a fresh empty file is then created.
                if (fileVideo.exists()) {
                    fileVideo.delete();
                }

                try {
                    fileVideo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                InputStream is = null;
                OutputStream os = null;

                try {
                    URL netUrl = new URL(url);
                    // The response body is copied 1024 bytes at a time into the new file.
                    HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
                    is = conn.getInputStream();
                    os = new FileOutputStream(fileVideo);
                    byte[] flush = new byte[1024];
                    int len = -1;
                    while ((len = is.read(flush)) != -1) {
                        os.write(flush, 0, len);
                    }
                    os.flush();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Both streams are closed on success and on error alike; a close failure is
                    // only logged and does not change the result.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return fileName;
            }

            @Override
            public void onPostExecute(Object o) {
                final String filePath = (String) o;
                // After cancel nothing is reported; otherwise a null or empty path means the
                // download failed.
                if ((isCancel) || (TextUtils.isEmpty(filePath))) {
                    if ((!isCancel) && (listener != null)) {
                        listener.fail("download error");
                    }
                } else {
                    // onPostExecute runs on the main thread, so uploadFile and its token request
                    // start from there.
                    uploadFile(oid, ext, filePath);
                }
            }
        }.execute();
    }

    /**
     * 上传文件
     *
     * @param uploadFilePath 上传的本地文件路径
     */
    public void uploadFile(String oid, String ext, final String uploadFilePath) {
        // Asks the server for upload credentials for the device found by oid and for the file
        // extension ext; on success the returned object is cast to CloudOSSToken.
        HttpAdapterManger.getCameraRequest().getOSSToken(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), ext, new ZResponse("/api/v3/get-ossupload-token", new ResponseListener() {
            @Override
            public void onError(String path, int errorCode, String errorMsg) {
                ZLog.d(TAG, "uploadFile failed" + " errorCode:" + errorCode + "," + "error msg:" + errorMsg);
                if ((!isCancel) && (listener != null)) {
                    // A token request error reaches the listener as fail with an empty message;
                    // the code and text are only logged.
                    listener.fail("");
                }
            }

            @Override
            public void onSuccess(String path, Object object) {

                // A failed cast, init or start of the upload is reported as "getOSSToken
                // exception".
                try {
                    CloudOSSToken cloudOSSToken = (CloudOSSToken) object;

                    init(
                            cloudOSSToken.getAccessKeyId(),
                            cloudOSSToken.getAccessKeySecret(),
                            cloudOSSToken.getSecurityToken(),
                            cloudOSSToken.getEndpoint());

                    // The token's download URL becomes the shareUrl that success later reports.
                    upload(cloudOSSToken.getBucketName(), cloudOSSToken.getKey(), cloudOSSToken.getDownloadUrl(), uploadFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    if ((!isCancel) && (listener != null)) {
                        listener.fail("getOSSToken exception");
                    }
                }
            }
        }));

    }

    /**
     * Callbacks for one transfer: progress gets a 0–100 percent value, success gets the share URL,
     * and fail gets a short error text, which can be empty.
     */
    public interface UploadStateListener {
        public void success(final String shareUrl);

        public void progress(int percent);

        public void fail(String errorMessage);
    }

}
