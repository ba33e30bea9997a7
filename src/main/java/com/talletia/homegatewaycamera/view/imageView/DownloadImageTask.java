/*
 * Downloads one image over HTTP into a target file on a worker thread. When the owner's list entry
 * has a non-zero encryption method, the image is decrypted first; otherwise the bytes are copied
 * as they arrive. It then posts a DownloadResultNotifier to the owner's activity UI thread. The
 * owner supplies the entry data, the decryption routine and the activity, and the notifier later
 * reads this task's file and absolutePath fields.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;

import com.welvitor.homecare.utils.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载图片（加密时先解密）并写入文件
public class DownloadImageTask implements Runnable {
    public final NetLocalImageBase owner;
    public final String url;
    public final File file;
    public final String absolutePath;

    public DownloadImageTask(final NetLocalImageBase owner, final String url, final File file, final String absolutePath) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.absolutePath = absolutePath;
    }

    @Override
    public void run() {
        // Starts at 0, which selects the plain-copy path; any exception while reading the
        // encryption info keeps this default.
        int encryptMethod = 0;

        try {
            if (owner.phoneImageListData.getEmcImageEncrypt()!=null){
                encryptMethod = owner.phoneImageListData.getEmcImageEncrypt().getImage_encryptmethod();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        URL httpUrl;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean writeFailed = false;
        try {
            httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            inputStream = conn.getInputStream();
            outputStream = new FileOutputStream(file);
            if (encryptMethod == 0) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } else {
                // The session key comes from the entry's camera and media key. The whole body is
                // decrypted in memory, and a null result leaves the file empty.
                byte key[] = CameraUtils.getBytesSessionKey(owner.phoneImageListData.getCamera()
                        , owner.phoneImageListData.getEmcImageEncrypt().getImage_mediakey());
                byte decryptBytes[] = owner.decryptStream(inputStream, key);
                if (decryptBytes != null) {
                    outputStream.write(decryptBytes);
                }
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The file is marked for deletion only if it was actually opened, so a connection
            // failure before FileOutputStream leaves no file to remove.
            writeFailed = outputStream != null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Deleting after both streams are closed leaves no file, so the notifier sees length 0 and
        // reports failure.
        if (writeFailed) {
            file.delete();
        }


        // Without an activity no result is shown, but a written file stays in place.
        final Activity activity = owner.context;
        if (activity != null) {
            activity.runOnUiThread(new DownloadResultNotifier(this));
        }
    }
}
