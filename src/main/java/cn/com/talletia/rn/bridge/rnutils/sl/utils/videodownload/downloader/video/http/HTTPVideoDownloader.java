/*
 * Downloads one video over HTTPS into the file at the bean's download path, advancing its state
 * from preparing to prepared to downloading to complete or error, and reporting each step through
 * the download helper and, on Android O and later, a notification. startDownload does the work on
 * the caller's thread while a separate UpdateProgressTask thread pushes the current progress every
 * 500 ms, the two sharing the needUpdateProgress flag and the bean. stopDownload, deleteDownload
 * and clearDownload only change the bean's state or remove it from the download map, and the
 * transfer loop notices this at its next check and returns. The caller's CountDownLatch is counted
 * down exactly once when startDownload finishes, whatever path it takes.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.http;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_CLEAR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DELETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_STOP;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_FOUND_ERROR;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.base.BaseVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HTTPVideoDownloader implements BaseVideoDownloader {

    private static final String TAG = "HTTPVideoDownloader";

    private final Context context;

    private final VideoDownloadHelper downloadHelper;

    private final VideoDownloadServiceHelper serviceHelper;

    /**
     * Written by startDownload and read by the progress thread; volatile so that resetting it to
     * false in the finally block stops that thread's loop within one 500 ms sleep.
     */
    private volatile boolean needUpdateProgress;

    /**
     * Kept so that a repeated startDownload does not start a second poller while the previous one
     * is still alive.
     */
    private volatile Thread updateProgressThread;

    /**
     * The bean of the most recent startDownload; stop, delete and clear act on it and do nothing
     * if no download was ever started.
     */
    private volatile VideoBean bean;

    public HTTPVideoDownloader(Context context, VideoDownloadHelper downloadHelper) {
        this.context = context;
        this.downloadHelper = downloadHelper;
        this.serviceHelper = VideoDownloadServiceHelper.getInstance();
    }

    /**
     * Checks between steps let a stop, delete or clear issued from another thread end the download
     * early; every return inside the try still runs the finally block, which disconnects and
     * counts down the latch.
     */
    @Override
    public void startDownload(VideoBean bean, String httpsUrl, CountDownLatch cdl) {
        Log.d(TAG, "startDownload: start; httpsUrl = "+httpsUrl);
        this.bean = bean;
        HttpsURLConnection connection = null;
        try {
            if (atCancelStatus(bean) ||
                    !atDownloadMap(bean)) {
                return;
            }
            bean.setDownloadState(STATE_DOWNLOAD_PREPARING);
            downloadHelper.updateDownloadState(context, bean, false);

            // Checked again because updateDownloadState may take time, during which the user can
            // cancel or remove the video.
            if (atCancelStatus(bean) ||
                    !atDownloadMap(bean)) {
                return;
            }
            bean.setDownloadState(STATE_DOWNLOAD_PREPARED);
            downloadHelper.updateDownloadState(context, bean, false);
            connection = (HttpsURLConnection) new URL(httpsUrl).openConnection();

            try {
                // Trust is limited to the single CA certificate read from the app assets; if any
                // step here throws, the connection keeps its default socket factory and the
                // download continues.
                InputStream caInput = context.getAssets().open("relayserver_ca.crt");
                Log.d(TAG, "Loaded CA from context assets");
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);
                caInput.close();
                Log.d(TAG, "Loaded CA certificate: " + ca.getSubjectDN());
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments creates an empty key store, which then holds only
                // the bundled CA.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                Log.d(TAG, "Custom TrustManager configured with platform CA");
            } catch (Exception e) {
                Log.e(TAG, "Failed to load CA certificate, fallback to system default. " + e);
            }

            connection.connect();

            // Connecting can block, so cancellation is checked before reading the response.
            if (atCancelStatus(bean) ||
                    !atDownloadMap(bean)) {
                return;
            }
            // Only 200 leads to downloading; 404 gets its own state so the caller can tell a
            // missing file from other failures.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                bean.setDownloadState(STATE_DOWNLOAD_DOWNLOADING);
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_FOUND_ERROR);
            } else {
                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
            }
            downloadHelper.updateDownloadState(context, bean, false);

            // A non-200 state has already been saved and notified above, so returning here leaves
            // it as the final state.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "startDownload: responseCode = " + responseCode+", so return");
                return;
            }
            // getContentLength returns -1 when the server sends no length, which the progress
            // formula below handles.
            int totalLength = connection.getContentLength();
            needUpdateProgress = true;
            if (updateProgressThread == null || !updateProgressThread.isAlive()) {
                updateProgressThread = new Thread(new UpdateProgressTask(bean));
                updateProgressThread.start();
            }
            // Each read chunk of up to 1024 bytes is written straight to the target file, which is
            // overwritten from the start rather than appended.
            try (BufferedInputStream bis = new BufferedInputStream(connection.getInputStream())) {
                try (FileOutputStream fos = new FileOutputStream(bean.getVideoDownloadPath())) {
                    byte[] buffer = new byte[1024];
                    int readLength = 0;
                    int currentLength = 0;
                    while ((readLength = bis.read(buffer, 0, 1024)) != -1) {
                        fos.write(buffer, 0, readLength);
                        currentLength += readLength;
                        // The long cast keeps currentLength * 100 from overflowing int past about
                        // 21 MB; for example, 500000 of 2000000 bytes gives 50000000 / 2000000 =
                        // 25. With an unknown length the previous progress is kept unchanged.
                        int progress = totalLength > 0
                                ? (int) (((long) currentLength * 100) / totalLength)
                                : bean.getDownloadProgress();
                        // The bean leaves the map when deleted or cleared, so the loop returns and
                        // the partial file remains as written.
                        if (atDownloadMap(bean)) {
                            bean.setDownloadProgress(progress);
                        } else {
                            return;
                        }
                        if (atCancelStatus(bean)) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so that the outer catch sets the error state after the streams are
                // closed.
                throw e;
            }
            // 完成后确保进度回到100%并更新状态为完成
            if (!atCancelStatus(bean) && atDownloadMap(bean)) {
                // Progress is forced to 100 because, with an unknown length, the loop never raised
                // it.
                bean.setDownloadProgress(100);
                bean.setDownloadState(STATE_DOWNLOAD_COMPLETE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 100);
                }
                downloadHelper.updateDownloadState(context, bean, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "SSL connect error: " + e);
            // A failure after a cancel or removal keeps the cancel state instead of overwriting it
            // with an error.
            if (!atCancelStatus(bean) &&
                    atDownloadMap(bean)) {
                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                downloadHelper.updateDownloadState(context, bean, false);
            }
        } finally {
            Log.d(TAG, "startDownload: end");
            if (connection != null) {
                connection.disconnect();
            }
            // Clearing the flag in finally ends the progress thread on every exit path, including
            // errors and cancellation.
            needUpdateProgress = false;
            // Released on every path, so a caller waiting on the latch is never left blocked.
            cdl.countDown();
        }
    }


    /**
     * Polls the shared bean every 500 ms and publishes its progress and state until the download
     * ends, is cancelled, or the video leaves the map.
     */
    public class UpdateProgressTask implements Runnable {

        private static final String TAG = "UpdateProgressTask";

        private final VideoBean bean;

        public UpdateProgressTask(VideoBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            // The loop rereads all four conditions each pass; an interrupt only ends the current
            // sleep, not the loop.
            while (needUpdateProgress && bean != null && !atCancelStatus(bean) &&
                    atDownloadMap(bean)) {
                int progress = bean.getDownloadProgress();
                Log.d(TAG, "progress = "+progress);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), progress);
                }
                downloadHelper.updateDownloadState(context, bean, false);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void pauseDownload() {
        // TODO: currrently, HTTPS download not support seek and pause/resume
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public void seekDownload(long position) {
    }

    @Override
    public void speedDownload(float speed) {
    }

    /**
     * Marks the current bean as stopped so that the loop in startDownload and the progress thread
     * both exit at their next check; the bean stays in the download map.
     */
    @Override
    public void stopDownload() {
        Log.d(TAG, "stopDownload");
        if (bean == null) {
            return;
        }
        if (atCancelStatus(bean) ||
                !atDownloadMap(bean)) {
            return;
        }
        // Setting STOP makes later stop, delete and clear calls return early, because
        // atCancelStatus is then true.
        bean.setDownloadState(STATE_DOWNLOAD_STOP);
        downloadHelper.updateDownloadState(context, bean, false);
    }

    /**
     * Unlike stop, this removes the video from the download map, which also ends the transfer loop
     * at its next chunk.
     */
    @Override
    public void deleteDownload() {
        Log.d(TAG, "deleteDownload");
        if (bean == null) {
            return;
        }
        if (atCancelStatus(bean) ||
                !atDownloadMap(bean)) {
            return;
        }
        bean.setDownloadState(STATE_DOWNLOAD_DELETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
        }
        // Removed without a final updateDownloadState call, unlike stopDownload.
        downloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
    }

    /**
     * Same as deleteDownload, but with the CLEAR state and no notification.
     */
    @Override
    public void clear() {
        Log.d(TAG, "clear");
        if (bean == null) {
            return;
        }
        if (atCancelStatus(bean) ||
                !atDownloadMap(bean)) {
            return;
        }
        bean.setDownloadState(STATE_DOWNLOAD_CLEAR);
        downloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
    }

    /**
     * Membership in the helper's download map is what keeps a download running; any caller that
     * removes the video id cancels it.
     */
    private synchronized boolean atDownloadMap(VideoBean bean) {
        return downloadHelper.isVideoExistInDownloadMap(bean.getVideoId());
    }

    // states 5, 11 and 12 mean stopped, deleted and cleared
    private synchronized boolean atCancelStatus(VideoBean bean) {
        // Reads the bean's current state each time, so a state set by another thread is seen at
        // the next check.
        return (bean.getDownloadState() == STATE_DOWNLOAD_STOP
                || bean.getDownloadState() == STATE_DOWNLOAD_DELETE
                || bean.getDownloadState() == STATE_DOWNLOAD_CLEAR);
    }
}
