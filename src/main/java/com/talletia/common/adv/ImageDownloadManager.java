/*
 * Downloads banner ad images into an app-specific external files folder and tracks finished
 * downloads in a SharedPreferences file keyed by URL. An image counts as downloaded only when its
 * URL flag is true and a file named after the URL's last path segment exists.
 * isDownloadAllPictures picks the URLs for the device type (the phone URL, or both pad URLs on
 * tablets), starts downloads for the missing ones and reports whether none were missing.
 * getSuccessfullyDownloadedImageNames then maps entities to local paths for the current
 * orientation, and getAnimationDrawable turns those paths into a looping animation. OkHttp runs
 * the downloads asynchronously, and pendingUrls stops duplicate requests.
 */
package com.talletia.common.adv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BannerAdvEntity;
import com.talletia.common.utils.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloadManager {
    /**
     * Receives the created manager
     */
    public interface CreationCallback {
        void onCreated(ImageDownloadManager manager);
    }

    /**
     * The constructor appends the save path, so each instance logs under its own tag.
     */
    public String logTag = "ImageDownloadManager";

    public final Context context;
    public final SharedPreferences prefs;
    public final File saveDirectory;
    /**
     * Concurrent set, because OkHttp callbacks remove URLs from background threads while
     * downloadImages adds them from the caller's thread.
     */
    public final Set<String> pendingUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final OkHttpClient httpClient = new OkHttpClient();

    public ImageDownloadManager(Context context, String savePath, String prefsName) {
        logTag += "-" + savePath;
        // Keeps only the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.saveDirectory = new File(this.context.getExternalFilesDir(savePath), "");
        // Creates the folder up front so later FileOutputStream writes have a parent directory.
        if (!saveDirectory.exists()) saveDirectory.mkdirs();
    }

    /**
     * Creates an instance on a background thread
     */
    public static void createInstanceAsync(Context context, String path, String prefsName,
                                           final CreationCallback callback) {
        // Runs the constructor's preference and directory access on a new thread.
        new Thread(() -> createInstance(context, path, prefsName, callback)).start();
    }

    /**
     * Creates an instance and delivers it to the callback on the main thread
     */
    public static void createInstance(Context context, String savePath, String prefsName,
                                       final CreationCallback callback) {
        // Construction runs on the calling thread; only the callback moves to the main thread.
        final ImageDownloadManager manager = new ImageDownloadManager(context, savePath, prefsName);

        // Deliver result on main thread
        new Handler(Looper.getMainLooper()).post(() -> notifyCreated(callback, manager));
    }

    public static void notifyCreated(CreationCallback callback, ImageDownloadManager manager) {
        // A null callback drops the created instance.
        if (callback != null) callback.onCreated(manager);
    }

    public static AnimationDrawable getAnimationDrawable(Context context, List<String> imgs) {
        AnimationDrawable bannerAnimation = new AnimationDrawable();
        Resources resources = context.getResources();
        for (String path : imgs) {
            File file = new File(path);
            // Missing or undecodable files are skipped, so the animation can have fewer frames
            // than paths, or none.
            if (!file.exists()) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                continue;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Each frame shows for 300 ms, and setOneShot(false) makes the sequence loop.
            bannerAnimation.addFrame(drawable, 300);
        }
        bannerAnimation.setOneShot(false);

        return bannerAnimation;
    }

    public static List<String> getDownloadUrl(List<BannerAdvEntity> advEntityList) {
        List<String> urls = new ArrayList<>();
        for (BannerAdvEntity advEntity : advEntityList) {
            // Tablets yield two URLs per entity, portrait then landscape, and phones one. Values
            // are added as returned, so empty entries can appear.
            if (AppMainBackend.getInstance().isTablet()) {
                urls.add(advEntity.getAndroidPadPicUrl());
                urls.add(advEntity.getAndroidPadPicUrlHorizontal());
            } else {
                urls.add(advEntity.getAndroidPicUrl());
            }
        }
        return urls;
    }

    /**
     * 检测是否有有效的 androidPicUrl
     *
     * @param advEntityList advEntityList
     * @return true: 有至少一个有效URL，false: 无有效URL
     */
    public static boolean hasValidAndroidPicUrl(List<BannerAdvEntity> advEntityList) {
        if (advEntityList == null || advEntityList.isEmpty()) {
            ZLog.d("ImageDownloadManager", "hasValidAndroidPicUrl: false");
            return false;
        }

        for (int i = 0; i < advEntityList.size(); i++) {
            BannerAdvEntity advEntity = advEntityList.get(i);
            if (advEntity != null) {
                // On tablets, an entity counts only if both pad URLs are non-empty. On phones the
                // single picture URL is enough. Null entities are skipped, and the first match
                // returns true.
                if (AppMainBackend.getInstance().isTablet()) {
                    String padUrl = advEntity.getAndroidPadPicUrl();
                    String padHorizontalUrl = advEntity.getAndroidPadPicUrlHorizontal();
                    if (!TextUtils.isEmpty(padUrl) && !TextUtils.isEmpty(padHorizontalUrl)) {
                        ZLog.d("ImageDownloadManager", "pad hasValidAndroidPicUrl: true");
                        return true;
                    }
                } else {
                    String url = advEntity.getAndroidPicUrl();
                    // 检查URL是否有效（非空且非空字符串）
                    if (!TextUtils.isEmpty(url)) {
                        ZLog.d("ImageDownloadManager", "hasValidAndroidPicUrl: true");
                        return true; // 找到至少一个有效URL
                    }
                }
            }
        }
        ZLog.d("ImageDownloadManager", "hasValidAndroidPicUrl: false");
        return false; // 所有URL都无效（空值、空字符串或null）
    }

    public void clearPrefStatus() {
        // Clears every download flag, so every image counts as not downloaded again. The files
        // stay, and apply writes asynchronously.
        prefs.edit().clear().apply();
    }

    public void deleteSaveDirectory() {
        // Deletes only top-level files. The folder and any subfolders remain. The flags are left
        // alone, but isDownloaded also checks the file, so deleted images count as missing.
        if (saveDirectory.exists() && saveDirectory.isDirectory()) {
            File[] files = saveDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void downloadImages(List<String> imageUrls) {
        for (String url : imageUrls) {
            Uri uri = Uri.parse(url);
            // The file name is the URL's last path segment, so two URLs with the same last segment
            // map to one file.
            String name = uri.getLastPathSegment();

            // A name containing a separator, or equal to "..", is rejected so writes stay inside
            // saveDirectory. URLs already downloaded or in flight are skipped.
            if (name == null || name.contains(File.separator) || name.equals("..") ||
                    isDownloaded(url, name)
                    || pendingUrls.contains(url)) continue;

            // Added before the request is enqueued, so a second call during the download skips
            // this URL.
            pendingUrls.add(url);
            downloadSingleImage(url, name);
        }
    }

    public final void downloadSingleImage(String url, String fileName) {
        ZLog.d(logTag, "downloadSingleImage: " + url + "; " + fileName);
        Request request = new Request.Builder().url(url).build();
        // The call is enqueued and this method returns at once. The callbacks run on OkHttp's
        // background threads.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Removing the URL on failure lets a later downloadImages call retry it.
                pendingUrls.remove(url);
                ZLog.e(logTag, "Download failed: " + url);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                pendingUrls.remove(url);
                if (!response.isSuccessful()) {
                    ZLog.e(logTag, "Server error: " + response.code());
                    return;
                }

                // An existing file with this name is overwritten.
                File destFile = new File(saveDirectory, fileName);
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(destFile);

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();

                    // Verify downloaded image
                    if (BitmapFactory.decodeFile(destFile.getAbsolutePath()) != null) {
                        markAsDownloaded(url);
                        ZLog.i(logTag, "Downloaded: " + url);
                    } else {
                        destFile.delete();
                        ZLog.e(logTag, "Invalid image: " + url);
                    }
                } catch (Exception e) {
                    // An exception while copying leaves no flag, so isDownloaded stays false and
                    // the image is fetched again later.
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                        if (outputStream != null) outputStream.close();
                        // Closing the response releases its connection back to OkHttp.
                        response.close();
                    } catch (IOException e) {
                        // Ignore close exceptions
                    }
                }
            }
        });
    }

    /**
     * Returns absolute file paths, in entity order, for entities whose image file exists. The flag
     * is not checked. On tablets, the landscape URL is used only in landscape orientation with
     * forcePortrait false; otherwise the portrait URL is used.
     */
    public List<String> getSuccessfullyDownloadedImageNames(List<BannerAdvEntity> advEntityList, boolean forcePortrait) {
        List<String> successfullyDownloaded = new ArrayList<>();

        // No folder, or no entities, gives an empty list.
        if (!saveDirectory.exists() || advEntityList == null || advEntityList.isEmpty()) {
            return successfullyDownloaded;
        }

        for (int i = 0; i < advEntityList.size(); i++) {
            BannerAdvEntity advEntity = advEntityList.get(i);
            //手机使用这个URL
            String androidPicUrl = advEntity.getAndroidPicUrl();

            // 如果是平板，则根据方向选择URL
            if (AppMainBackend.getInstance().isTablet()) {
                int orientation = context.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE && !forcePortrait) {
                    androidPicUrl = advEntity.getAndroidPadPicUrlHorizontal();
                } else {
                    androidPicUrl = advEntity.getAndroidPadPicUrl();
                }
            }
            if (TextUtils.isEmpty(androidPicUrl)) {
                continue;
            }

            Uri uri = Uri.parse(androidPicUrl);
            String fileName = uri.getLastPathSegment();

            if (fileName == null)
                continue;

            // 构建目标文件路径
            File destFile = new File(saveDirectory, fileName);
            // Entities whose file is missing are left out, so the result can be shorter than the
            // entity list.
            if (!destFile.exists()) {
                ZLog.w(logTag, "File not found: " + fileName);
                continue;
            }
            successfullyDownloaded.add(destFile.getAbsolutePath());
        }

        return successfullyDownloaded;
    }

    /**
     * Returns true when nothing is missing, including for a null or empty list. As a side effect
     * it starts downloads for the missing URLs. For example, three phone entities with one image
     * missing return false and queue that one URL.
     */
    public boolean isDownloadAllPictures(List<BannerAdvEntity> advEntityList) {
        boolean bFlag = true;

        List<String> imageUrls = new ArrayList<>();

        if (advEntityList != null && !advEntityList.isEmpty()) {
            for (int i = 0; i < advEntityList.size(); i++) {
                BannerAdvEntity advEntity = advEntityList.get(i);

                // Each tablet URL is checked on its own, so an empty landscape URL does not make
                // the entity count as missing.
                if (AppMainBackend.getInstance().isTablet()) {
                    //平板情况,两种图片路径都需要判断并进行下载
                    String portraitUrl = advEntity.getAndroidPadPicUrl();
                    String landscapeUrl = advEntity.getAndroidPadPicUrlHorizontal();

                    // 处理竖屏URL
                    if (!TextUtils.isEmpty(portraitUrl)) {
                        Uri uri = Uri.parse(portraitUrl);
                        String fileName = uri.getLastPathSegment();
                        // A URL with no last path segment is not counted as missing.
                        if (fileName != null && !isDownloaded(portraitUrl, fileName)) {
                            bFlag = false;
                            imageUrls.add(portraitUrl);
                        }
                    }

                    // 处理横屏URL
                    if (!TextUtils.isEmpty(landscapeUrl)) {
                        Uri uri = Uri.parse(landscapeUrl);
                        String fileName = uri.getLastPathSegment();
                        if (fileName != null && !isDownloaded(landscapeUrl, fileName)) {
                            bFlag = false;
                            imageUrls.add(landscapeUrl);
                        }
                    }
                } else {
                    //手机情况
                    String androidPicUrl = advEntity.getAndroidPicUrl();
                    if (TextUtils.isEmpty(androidPicUrl)) {
                        continue;
                    }
                    Uri uri = Uri.parse(androidPicUrl);
                    String fileName = uri.getLastPathSegment();

                    if (fileName != null && !isDownloaded(androidPicUrl, fileName)) {
                        bFlag = false;
                        imageUrls.add(androidPicUrl);
                    }
                }
            }
        }
        if (!imageUrls.isEmpty()) {
            // Downloads run asynchronously, so the result describes the state before these
            // downloads finish.
            downloadImages(imageUrls);
        }
        ZLog.d(logTag, "isDownloadAllPictures: " + bFlag + "; waiting download = " + imageUrls.size());
        return bFlag;
    }

    public boolean isDownloaded(String url, String fileName) {
        boolean isWrittenToEtc = prefs.getBoolean(url, false);
        boolean fileExists = new File(saveDirectory, fileName).exists();
        // For example, a flag set but a file deleted gives false, and the image is downloaded
        // again.
        return isWrittenToEtc && fileExists;
    }

    public void markAsDownloaded(String url) {
        // apply writes asynchronously. The in-memory value is visible to isDownloaded at once.
        prefs.edit().putBoolean(url, true).apply();
    }
}
