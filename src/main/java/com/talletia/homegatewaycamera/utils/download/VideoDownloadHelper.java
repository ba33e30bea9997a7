/*
 * Queues a camera video for download, or saves an already local video file into the device
 * gallery, after asking for the storage or media permissions that the running Android version
 * needs. The caller picks the mode with setDownloadMode or setCopyToAlbumMode before calling
 * start, and the mode chosen also decides the text of the permission explanation dialog. Download
 * requests go through checks for duplicates and for the number of active downloads, then a
 * download bean is built from the list item and the callback's type, id and encryption data.
 * Gallery saves use FileUtils below API 29 and a MediaStore insert-then-copy on API 29 and above.
 */
package com.talletia.homegatewaycamera.utils.download;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.slui.AlertDialog;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.FileUtils;
import com.welvitor.homecare.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

import lib.zte.router.ZTERouterSDK;

import org.videolan.libijk.VideoDownloadBean;

/**
 * 视频下载辅助类
 * 封装下载功能的核心逻辑，简化调用方代码
 */
public class VideoDownloadHelper {
    
    private static final String TAG = "VideoDownloadHelper";
    
    // 操作类型常量
    public static final int OPERATION_DOWNLOAD = 0;
    /**
     * Read by start and by handlePermissionExplain, so the mode must be set before start for both
     * the action and the dialog text to match.
     */
    public static final int OPERATION_COPY_TO_ALBUM = 1;
    
    /**
     * Defaults to download, so start without a mode setter queues a download.
     */
    private int operationType = OPERATION_DOWNLOAD;

    
    /**
     * Cast to FragmentActivity for every PermissionX request, so passing any other Activity
     * subclass throws ClassCastException at the first permission check.
     */
    private final Activity mContext;
    /**
     * Source of the video path, stream, thumbnail path, duration, start time, fps and camera used
     * for both operations.
     */
    private final PhoneImageListData phoneImageListData;
    /**
     * Supplies the per-video values the list item lacks; its methods are read only while building
     * a download bean.
     */
    private final DownloadCallback callback;
    
    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        int getType();
        String getOid();
        int getThumbEncryMethod();
        String getThumbEncryKey();
        int getVideoEncryMethod();
        String getVideoEncryKey();
        /**
         * A non-null result replaces the bean that createDownloadBean would build; null makes the
         * helper build one itself.
         */
        VideoDownloadBean setCreateDownloadBean();
    }
    
    /**
     * 构造函数
     * @param context 上下文
     * @param imageListData 图片列表数据
     * @param callback 回调接口
     */
    public VideoDownloadHelper(Activity context, PhoneImageListData imageListData, 
            DownloadCallback callback) {
        this.mContext = context;
        this.phoneImageListData = imageListData;
        this.callback = callback;
    }
    
    /**
     * 开始执行（根据设置的操作类型）
     */
    public void start() {
        Log.i("jh", "Android 权限检查："+Build.VERSION.SDK_INT);
        // Any value other than OPERATION_COPY_TO_ALBUM, including the default, falls through to
        // the download path.
        if (operationType == OPERATION_COPY_TO_ALBUM) {
            copyToAlbum();
        } else {
            startDownload();
        }
    }
    
    /**
     * 设置为下载模式
     */
    public VideoDownloadHelper setDownloadMode() {
        this.operationType = OPERATION_DOWNLOAD;
        // Returns this so the mode call can be chained before start.
        return this;
    }
    
    /**
     * 设置为复制到相册模式
     */
    public VideoDownloadHelper setCopyToAlbumMode() {
        this.operationType = OPERATION_COPY_TO_ALBUM;
        return this;
    }
    
    /**
     * 开始下载
     */
    public void startDownload() {
        // Public, so it can also be called directly and skip the mode check in start.
        Log.i(TAG, "点击了下载按钮");
        
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            checkPermissionAndDownloadForAndroid13Plus();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10-12
            checkPermissionAndDownloadForAndroid10Plus();
        } else {
            // Android 10 以下
            checkPermissionAndDownloadForLegacy();
        }
    }
    
    /**
     * Android 10 以下：检查权限并下载
     */
    private void checkPermissionAndDownloadForLegacy() {
        // Below API 29 both read and write external storage must be granted before the download is
        // queued.
        String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        
        // Denied permissions lead only to the explain and settings dialogs; the download callback
        // runs only when every listed permission is granted.
        PermissionX.init((FragmentActivity) mContext)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
            .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    startVideoDownload();
                }
            });
    }
    
    /**
     * Android 10-12：检查权限并下载
     */
    private void checkPermissionAndDownloadForAndroid10Plus() {
        // Only read access is requested here; nothing is queued unless it is granted.
        String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        
        PermissionX.init((FragmentActivity) mContext)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
            .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    startVideoDownload();
                }
            });
    }
    
    /**
     * Android 13+：检查权限并下载
     */
    private void checkPermissionAndDownloadForAndroid13Plus() {
        // API 33 replaced the storage permissions with per-media ones, so both video and image
        // access are requested.
        String[] permissions = new String[]{
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
        };
        
        PermissionX.init((FragmentActivity) mContext)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
            .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    startVideoDownload();
                }
            });
    }
    
    /**
     * 启动视频下载
     */
    private void startVideoDownload() {
        // 检查是否已存在
        if (VideoDownloadManager.getInstance().isExist(phoneImageListData.getVideoStream())) {
            // A stream already known to the download manager is rejected before the count limit is
            // checked.
            ToastUtil.makeText(mContext.getString(R.string.video_download_add_exist), Toast.LENGTH_SHORT);
            return;
        }
        
        // 检查下载数量限制
        if (VideoDownloadManager.getInstance().getDownloadingNum() >= 5) {
            // With 5 or more downloads already running the request is refused; at 4 it is still
            // accepted.
            ToastUtil.makeText(mContext.getString(R.string.video_download_num_limit), Toast.LENGTH_SHORT);
            return;
        }
        
        // 创建下载 Bean
        VideoDownloadBean bean = callback.setCreateDownloadBean() != null ? 
            callback.setCreateDownloadBean() : createDownloadBean();
        
        // 添加到下载列表
        VideoDownloadManager.getInstance().download(bean);
        // The callback's setCreateDownloadBean is called once to test for null and again to take
        // the bean; when it returns null, createDownloadBean builds one. The confirmation toast
        // shows only after the bean has been handed to the manager.
        ToastUtil.makeText(mContext.getString(R.string.video_download_add_tip), Toast.LENGTH_SHORT);
    }
    
    /**
     * 创建下载 Bean
     */
    private VideoDownloadBean createDownloadBean() {
        VideoDownloadBean downloadBean = new VideoDownloadBean();
        downloadBean.setType(callback.getType());
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative
        // and comes round again about every 49.7 days (2^32 ms).
        downloadBean.setId((int) System.currentTimeMillis());
        downloadBean.setDownloadUrl(phoneImageListData.getVideoPath());
        downloadBean.setDuration(phoneImageListData.getVideoDurationTime());
        downloadBean.setStartTime(phoneImageListData.getVideoStartTime());
        downloadBean.setPicUrl(phoneImageListData.getImagePath());
        downloadBean.setOid(callback.getOid());
        downloadBean.setStream(phoneImageListData.getVideoStream());
        // Tags the download with the name of the router user logged in at this moment.
        downloadBean.setUserName(ZTERouterSDK.getM_gUserInfo().getName());
        downloadBean.setFps(phoneImageListData.getFps());
        // Runs last, so the encryption JSON is added to a bean whose other fields are already set.
        setEncryptionData(downloadBean);
        return downloadBean;
    }
    
    /**
     * 设置加密数据
     */
    private void setEncryptionData(VideoDownloadBean downloadBean) {
        // A null result means neither video nor thumbnail is encrypted, and the bean's encryption
        // field is left unset.
        DownEncryptMode downEncryptMode = createEncryptMode();
        if (downEncryptMode != null) {
            Gson gson = new Gson();
            downloadBean.setEncryJsonImageAndVedio(gson.toJson(downEncryptMode));
        }
    }
    
    /**
     * 创建加密模式
     */
    private DownEncryptMode createEncryptMode() {
        // The video and thumbnail settings share this one object, which is later serialised as a
        // single JSON string.
        DownEncryptMode downEncryptMode = new DownEncryptMode();
        boolean added = false;
        
        // A method value of 0 adds nothing for that part; each non-zero value adds its method and,
        // where one can be derived, its key.
        if (callback.getVideoEncryMethod() != 0) {
            setVideoEncryption(downEncryptMode);
            added = true;
        }
        
        if (callback.getThumbEncryMethod() != 0) {
            setThumbEncryption(downEncryptMode);
            added = true;
        }
        
        // Example: video method 2 and thumbnail method 0 give an object with only video fields; 0
        // and 0 give null.
        return added ? downEncryptMode : null;
    }
    
    /**
     * 设置视频加密信息
     */
    private void setVideoEncryption(DownEncryptMode downEncryptMode) {
        // The method is stored even when no key can be derived, so the bean may carry a method
        // without a key.
        downEncryptMode.setVedio_encryptmethod(callback.getVideoEncryMethod());
        // The session key is derived from the item's camera and the callback's video key; the raw
        // bytes are kept as hex text in the JSON.
        byte[] mediaKey = CameraUtils.getBytesSessionKey(
            phoneImageListData.getCamera(), callback.getVideoEncryKey());
        if (mediaKey != null) {
            downEncryptMode.setVedio_mediakey(StringUtil.bytes2HexString(mediaKey));
        }
    }
    
    /**
     * 设置缩略图加密信息
     */
    private void setThumbEncryption(DownEncryptMode downEncryptMode) {
        // Mirrors setVideoEncryption for the thumbnail, using the thumbnail method and key from
        // the callback.
        downEncryptMode.setImage_encryptmethod(callback.getThumbEncryMethod());
        byte[] mediaKey = CameraUtils.getBytesSessionKey(
            phoneImageListData.getCamera(), callback.getThumbEncryKey());
        if (mediaKey != null) {
            downEncryptMode.setImage_mediakey(StringUtil.bytes2HexString(mediaKey));
        }
    }
    
    /**
     * 复制到相册
     */
    private void copyToAlbum() {
        // The same path field that a download uses as its URL is read here as a local file path.
        String videoPath = phoneImageListData.getVideoPath();

        // 检查视频路径
        if (TextUtils.isEmpty(videoPath)) {
            // Empty or null paths stop here, before any permission prompt is shown.
            ToastUtil.makeText(mContext.getString(R.string.video_path_empty), Toast.LENGTH_SHORT);
            return;
        }

        File videoFile = new File(videoPath);
        // Checked before asking for permissions, so a missing file is reported without prompting
        // the user.
        if (!videoFile.exists()) {
            ToastUtil.makeText(mContext.getString(R.string.video_file_not_found), Toast.LENGTH_SHORT);
            return;
        }

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            checkPermissionAndCopyForAndroid13Plus(videoFile);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10-12
            checkPermissionAndCopyForAndroid10Plus(videoFile);
        } else {
            // Android 10 以下
            checkPermissionAndCopyForLegacy(videoFile);
        }
    }
    
    /**
     * Android 10 以下：检查权限并复制到相册
     */
    private void checkPermissionAndCopyForLegacy(File videoFile) {
        // Below API 29 the file is handed to FileUtils.saveToGallery, which reports success as a
        // boolean; nothing goes through MediaStore on this path.
        String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        
        PermissionX.init((FragmentActivity) mContext)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
            .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    // 权限通过，执行保存
                    if (FileUtils.saveToGallery(mContext, videoFile.getAbsolutePath())) {
                        ToastUtil.makeText("保存成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.makeText("保存失败", Toast.LENGTH_SHORT);
                    } 
                }
            });
    }
    
    /**
     * Android 10-12：检查权限并复制到相册
     */
    private void checkPermissionAndCopyForAndroid10Plus(File videoFile) {
        // On API 29 to 32 only read access is requested, and the save then goes through
        // MediaStore.
        String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        
        PermissionX.init((FragmentActivity) mContext)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
            .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
            .request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    copyFileToAlbumWithMediaStore(videoFile);
                }
            });
    }
    /**
     * Android 13+：检查权限并复制到相册
     */
    private void checkPermissionAndCopyForAndroid13Plus(File videoFile) {
        // Same media permissions as the API 33 download path.
        String[] permissions = new String[]{
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES
        };
        Log.i("jh","Android 13+ 权限检查和复制到相册");
        PermissionX.init((FragmentActivity) mContext)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> handlePermissionExplain(scope, deniedList, beforeRequest))
                .onForwardToSettings((scope, deniedList) -> handleForwardToSettings(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> {
                    Log.i("jh","权限是否通过？"+ allGranted);
                    if (allGranted) {
                        copyFileToAlbumWithMediaStore(videoFile);
                    }
                });
    }
    /**
     * 使用 MediaStore API 复制到相册（适配 Android 10+ 分区存储）
     */
    private void copyFileToAlbumWithMediaStore(File videoFile) {
        // Declared outside the try so the inner catch can delete the half-written row through it.
        Uri uri = null;
        
        try {
            // Only called from the API 29 and later permission paths, so the version checks below
            // are true for every shown caller.
            ContentResolver resolver = mContext.getContentResolver();

            // 准备 ContentValues
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
            // Always recorded as MP4, whatever the file's extension.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds; for example a clock
            // of 12,345,678 ms stores 12,345 and 12,345,678.
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            // The size is taken from the source file before copying.
            values.put(MediaStore.Video.Media.SIZE, videoFile.length());
            
            // Android 10+ 需要设置 RELATIVE_PATH
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 保存到 DCIM/Camera 目录
                values.put(MediaStore.Video.Media.RELATIVE_PATH, 
                    Environment.DIRECTORY_DCIM + File.separator + "Camera");
                // IS_PENDING 1 keeps the new entry hidden from other apps until the copy finishes
                // and it is reset to 0.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
            }
            
            // 插入到 MediaStore，获取 Uri
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // A null Uri means MediaStore made no entry, so there is nothing to write to or clean
            // up.
            if (uri == null) {
                ToastUtil.makeText("创建文件失败", Toast.LENGTH_SHORT);
                return;
            }
            
            // 打开输出流并复制数据
            try (OutputStream os = resolver.openOutputStream(uri);
                 FileInputStream fis = new FileInputStream(videoFile)) {
                
                // Copies in 8 KB chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[8192];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (Exception e) {
                // Removes the partly written entry so no broken video stays in the gallery, then
                // rethrows so the outer catch shows the failure toast.
                resolver.delete(uri, null, null);
                throw e;
            }
            
            // Android 10+ 需要修改 IS_PENDING 状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The earlier values are cleared so that this update changes only IS_PENDING and
                // publishes the finished file.
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
            
            // 通知系统扫描新文件
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            // Broadcast with the MediaStore content Uri rather than a file path.
            mContext.sendBroadcast(mediaScanIntent);
            
            ToastUtil.makeText("视频已保存到相册", Toast.LENGTH_SHORT);
            Log.i(TAG, "视频保存成功: " + uri.toString());
            
        } catch (Exception e) {
            // Any failure, including a rethrown copy error, ends in a toast that shows the
            // exception message.
            e.printStackTrace();
            ToastUtil.makeText("保存失败: " + e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * 权限解释回调
     */
    private void handlePermissionExplain(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
        Log.i("jh","权限解释回调");
        String message;
        // Gallery saves get a media-permission message on API 33 and later and a storage message
        // below it; downloads always get the write-permission message.
        if (operationType == OPERATION_COPY_TO_ALBUM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                message = mContext.getString(R.string.media_permission_save_video);
            } else {
                message = mContext.getString(R.string.permission_needed_save_video);
            }
        } else {
            message = mContext.getString(R.string.write_permission_content_tip);
        }
        
        // Android 10+ 使用自定义对话框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !beforeRequest) {
            // From API 29, after a denial a custom dialog is shown, and the scope is not used. Its positive button
            // opens the app's details page in system settings.
            new AlertDialog.Builder(mContext)
                .setTitle(R.string.nas_tip)
                .setMessage(message)
                .setPositiveButton(R.string.zhc_permission_microphone_tip_okbutton, 
                    (dialog, which) -> {
                        dialog.dismiss();
                        // Opens this app's own details page in system settings, where the user can
                        // grant the permission by hand.
                        Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appInfoIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(appInfoIntent);
                    })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
        } else {
            // Android 10 以下或请求前使用 PermissionX 的对话框
            scope.showRequestReasonDialog(deniedList, message,
                mContext.getString(R.string.zhc_permission_microphone_tip_okbutton),
                mContext.getString(android.R.string.cancel));
        }
    }
    
    /**
     * 跳转到设置回调
     */
    private void handleForwardToSettings(ForwardScope scope, List<String> deniedList) {
        Log.i("jh","跳转到设置回调");
        // PermissionX calls this for permissions it can no longer request directly; the dialog
        // offers to send the user to settings.
        scope.showForwardToSettingsDialog(deniedList,
            mContext.getString(R.string.zhc_permission_set),
            mContext.getString(R.string.zhc_permission_setting),
            mContext.getString(android.R.string.cancel));
    }
    
    /**
     * ToastUtil 工具类
     */
    public static class ToastUtil {
        /**
         * Private constructor, since only the static helper is used.
         */
        private ToastUtil() {}
        
        public static void makeText(String message, int duration) {
            // Uses the application context, so toasts still show when the helper's activity has
            // gone.
            Toast.makeText(AppApplication.appContext, message, duration).show();
        }
    }
}
