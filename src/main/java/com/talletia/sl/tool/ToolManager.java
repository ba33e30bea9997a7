/*
 * Downloads a firmware file over HTTP into a per-user, per-device directory and reads it back as
 * Base64. Both downloadFile and getStorageSync build the directory the same way: the device's odm
 * from the bonded-device record, a SHA-256 of user id plus device id, and a file name handed to
 * RnPluginUtils. The payload itself is always stored as cupfirmware.bin inside that path. The name
 * downloadFile reports on success is the one to pass to getStorageSync to reach the same file.
 */
package com.talletia.sl.tool;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.talletia.android.util.AppUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.RnPluginUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ToolManager {
    public static final String TAG = "ToolManager";

    /**
     * Free bytes on the data partition, computed as block size times available blocks; for
     * example, 4096-byte blocks with 2560 free give 10,485,760.
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(android.os.Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    /**
     * Checks free space, then fetches downloadURL asynchronously, so the callback runs on OkHttp's
     * worker thread rather than the caller's. fileName must be non-null because its extension is
     * read before any check. Result codes are 0 with the hashed name on success, 90011 for low
     * space, network or write failure, and 90001 for a non-2xx response or missing body.
     */
    public static void downloadFile(String id,String downloadURL, String fileName, ToolManagerCallback callback){
        // Stays empty when the device is not bonded or has no host record, and the path is then
        // built with an empty odm.
        String odm = "";
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true,id);
        if(deviceInfo != null && deviceInfo.devHost != null){
            odm = deviceInfo.devHost.getOdm();
        }
        String userId = AppMainBackend.getInstance().getUserId();

        String userIdHash = "";
        // Without a signed-in user the hash segment stays empty.
        if(!TextUtils.isEmpty(userId)){
            userIdHash = AppUtils.INSTANCE.getHashString(userId+id, "SHA-256");
        }
        String fileNameWithoutExt = fileName;
        String ext = "";
        // Splits at the last dot: "fw.v2.bin" gives "fw.v2" and ".bin", while "fw" keeps the whole
        // name and an empty extension.
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex >= 0) {
            fileNameWithoutExt = fileName.substring(0, dotIndex);
            ext = fileName.substring(dotIndex);
        }
        // Hashing URL plus base name gives the same name for the same source, so repeat downloads
        // of one URL resolve to the same directory.
        String fileNameHash = AppUtils.INSTANCE.getHashString(downloadURL + fileNameWithoutExt, "SHA-256");
        String newFileNameWithExt = fileNameHash + ext;
        String storageDirArrayStrings = RnPluginUtils.getBleOtaPluginFilePath(userIdHash, odm, newFileNameWithExt);
        // Require at least 10 MB of free space before downloading
        long minStorage = 10 * 1024 * 1024;
        // Below 10,485,760 bytes the request is never sent, and the callback gets 90011 with an
        // empty message.
        if (ToolManager.getAvailableStorage() < minStorage) {
            callback.onResult(90011, "");
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadURL)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Download failed: " + e.getMessage(), e);
                callback.onResult(90011, "Network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // Because the name is fixed, a new download overwrites the previous firmware
                    // in that directory.
                    File outFile = new File(storageDirArrayStrings, "cupfirmware.bin");
                    try (InputStream is = response.body().byteStream();
                         FileOutputStream fos = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, n);
                        }
                        Log.d(TAG, "Download success: " + outFile.getAbsolutePath());
                        callback.onResult(0, newFileNameWithExt);
                    } catch (Exception e) {
                        Log.e(TAG, "File write error: " + e.getMessage(), e);
                        callback.onResult(90011, "File error: " + e.getMessage());
                    }
                } else {
                    Log.e(TAG, "Download HTTP error: " + response.code());
                    callback.onResult(90001, "HTTP error: " + response.code());
                }
                // Runs after either branch; on success the body stream was already closed by
                // try-with-resources.
                if (response.body() != null) response.body().close();
            }
        });
    }

    /**
     * Returns the whole cupfirmware.bin as one unwrapped Base64 line. It returns an empty string
     * when the file is absent, is a directory, or cannot be read. The full file is held in memory
     * twice, once as bytes and once as text.
     */
    public static String getStorageSync(String id, String pluginFileName) {
        String odm = "";
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true,id);
        if(deviceInfo != null && deviceInfo.devHost != null){
            odm = deviceInfo.devHost.getOdm();
        }
        String userId = AppMainBackend.getInstance().getUserId();
        String userIdHash = "";

        if (!TextUtils.isEmpty(userId)) {
            userIdHash = AppUtils.INSTANCE.getHashString(userId + id, "SHA-256");
        }
        String storageDirArrayStrings = RnPluginUtils.getBleOtaPluginFilePath(userIdHash, odm, pluginFileName);
        File file = new File(storageDirArrayStrings, "cupfirmware.bin");
        if (!file.exists() || !file.isFile()) {
            Log.e(TAG, "file not exist or not a file: " + file.getAbsolutePath());
            return new String();
        }
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

            byte[] buffer = new byte[4096];
            int n;
            while ((n = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }

            return android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP);

        } catch (IOException e) {
            Log.e(TAG, "read file error: " + e.getMessage());
            return new String();
        }
    }

    /**
     * Receives the download outcome: newFileName carries the hashed file name on success and an
     * error message otherwise.
     */
    public interface ToolManagerCallback{
        void onResult(int code, String newFileName);
    }
}
