/*
 * Downloads one picture for a VideoBean on a new background thread: mode 0 loads the URL through
 * Glide, and any other mode loads a Picture model built with a key from VideoHelper. The decoded
 * bitmap is written to the bean's download path as JPEG. The bean is marked downloaded and
 * reported through VideoDownloadHelper.updateDownloadState when that write succeeds, or when the
 * file already exists.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tencent.mars.xlog.Log;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片下载器
 */
public class PicDownloader {
    private final static String TAG = "PicDownloader";
    private final Context context;
    private final VideoDownloadHelper helper;

    public PicDownloader(Context context, VideoDownloadHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * 下载图片（非rsync协议）
     *
     * @param videoBean        videoBean
     */
    public void download(VideoBean videoBean) {
        // The work runs off the caller's thread because each Glide load below blocks in get()
        // until the bitmap is decoded or fails.
        Runnable runnable = () -> {
            Log.d(TAG, "download: start");
            int encryptMode = videoBean.getPicEncryptMode();
            String sessionKey = videoBean.getPicSessionKey();
            Log.d(TAG, "encryptMode = " + encryptMode);
            String picUrl = videoBean.getPicUrl();
            String picPath = videoBean.getPicDownloadPath();
            // Both the source URL and the target path are required; without either, no file is
            // created and nothing is reported.
            if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(picPath)) {
                Log.e(TAG, "picUrl or picPath is empty, so return");
                Log.d(TAG, "download: end");
                return;
            }

            File file = new File(picPath);
            // An existing file at the target path counts as a finished download, so the else
            // branch reports it without fetching.
            if (!file.exists()) {
                // The file is created before the fetch, so each failure path below deletes it
                // again; otherwise a leftover empty file would be taken as a completed download on
                // the next call.
                FileUtil.createNewFile(file);

                Bitmap bitmap = null;
                if (encryptMode == 0) {
                    try {
                        bitmap = Glide.with(context).asBitmap().load(picUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The key bytes are derived from the device id, the Ethernet MAC and the
                    // bean's session key; a null result stops the download before any load.
                    byte[] nowSessionKey = VideoHelper.getBytesSessionKey(videoBean.getDevId(),
                            videoBean.getEthMac(), sessionKey);
                    if(nowSessionKey == null) {
                        file.delete();
                        Log.e(TAG, "nowSessionKey is null, so return");
                        Log.d(TAG, "download: end");
                        return;
                    }

                    try {
                        Picture picture = new Picture(picUrl, encryptMode, nowSessionKey);
                        bitmap = Glide.with(context).asBitmap().load(picture).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Load exceptions are only printed and leave bitmap null, so this check is what
                // handles a failed load.
                if (bitmap == null) {
                    file.delete();
                    Log.d(TAG, "bitmap is null, so exit the thread");
                    Log.d(TAG, "download: end");
                    return;
                }

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The bitmap is re-encoded as JPEG at quality 100 whatever the source format.
                    // A false return is turned into an IOException so that the catch below deletes
                    // the partial file.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                    } else {
                        throw new IOException("bitmap compress failed");
                    }
                    // State is reported only after compress succeeded and the stream was flushed.
                    videoBean.setPicIsDownloaded(true);
                    helper.updateDownloadState(context, videoBean, true);
                    Log.d(TAG, "pic is downloaded, picPath = " + picPath);
                    Log.d(TAG, "download: end");
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    Log.d(TAG, "download: end");
                }
            } else {
                videoBean.setPicIsDownloaded(true);
                helper.updateDownloadState(context, videoBean, true);
                Log.d(TAG, "pic has been downloaded, picPath = " + picPath);
                Log.d(TAG, "download: end");
            }
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

}
