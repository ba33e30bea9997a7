/*
 * Shows a bundled QR image for following the WeChat official account and, on a button press, saves
 * that image to the device gallery and then launches WeChat. The image resource is chosen by
 * AppMainBackend's isTestEnv flag in both initViews and saveQrCodeToGallery, so the shown and
 * saved images match. Below Android 10 the save first checks or requests write-storage permission,
 * and onRequestPermissionsResult resumes the same save once it is granted. saveBitmapToGallery
 * writes a JPEG either as a file in the public Pictures directory or through MediaStore, and
 * openWechat runs afterwards whether the save succeeded or not.
 */
package com.talletia.smarthome.plugin.wechat;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.utils.WechatAuthHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Showing QR code for WeChat official account and guide user to follow it.
 */
public class WechatFollowGuideActivity extends BaseHomeActivity {

    private static final String TAG = "WechatFollowGuideAct";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out this screen's storage request.
     */
    private static final int REQUEST_CODE_PERMISSION = 12289;

    private ImageView ivQrCode;
    private Button btnSaveAndOpenWechat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_follow_guide);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.wechat_push_message);
        CommonUiUtils.setCardBackground(toolbar, this);

        initViews();
    }

    private void initViews() {
        ivQrCode = findViewById(R.id.iv_qr_code);
        btnSaveAndOpenWechat = findViewById(R.id.btn_save_and_open_wechat);
        // Image loading errors are only logged, so the save button still works even if the preview
        // fails.
        try {
            if (AppMainBackend.getInstance().isTestEnv) {
                Glide.with(this)
                        .load(R.drawable.wechat_smartlife_guide)
                        .into(ivQrCode);
            } else {
                Glide.with(this)
                        .load(R.drawable.wechat_zhome_guide)
                        .into(ivQrCode);
            }
        } catch (Exception e) {
            ZLog.e(TAG, "load QR code error: " + e.getMessage());
            e.printStackTrace();
        }

        btnSaveAndOpenWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCodeAndOpenWechat();
            }
        });
    }

    private void saveQrCodeAndOpenWechat() {
        // When permission still has to be requested this returns false, and the save continues
        // later from onRequestPermissionsResult.
        if (checkAndRequestPermissions()) {
            doSaveQrCodeAndOpenWechat();
        }
    }

    private boolean checkAndRequestPermissions() {
        // Android 10及以上不需要写存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE_PERMISSION);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZLog.d(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            ZLog.d(TAG, "onRequestPermissionsResult REQUEST_CODE_PERMISSION: granted=" + granted);
            if (granted) {
                doSaveQrCodeAndOpenWechat();
            } else {
                // On denial only the save-failed toast is shown and WeChat is not opened, unlike a
                // failed save after permission was granted.
                Toast.makeText(this, R.string.wechat_follow_guide_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存二维码图片到系统相册并打开微信
     */
    private void doSaveQrCodeAndOpenWechat() {
        if (saveQrCodeToGallery()) {
            Toast.makeText(this, R.string.wechat_follow_guide_save_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.wechat_follow_guide_save_failed, Toast.LENGTH_SHORT).show();
        }
        // 无论图片保存是否成功，都跳转到微信
        openWechat();
    }

    /**
     * 保存二维码图片到系统相册
     */
    private boolean saveQrCodeToGallery() {
        try {
            InputStream is;
            if (AppMainBackend.getInstance().isTestEnv) {
                is = getResources().openRawResource(R.drawable.wechat_smartlife_guide);
            } else {
                is = getResources().openRawResource(R.drawable.wechat_zhome_guide);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            // decodeStream returns null for data it cannot decode, which is reported as failure
            // rather than thrown.
            if (bitmap == null) {
                ZLog.e(TAG, "saveQrCodeToGallery: bitmap is null");
                return false;
            }

            // 保存到系统相册
            String fileName = "wechat_smartlife_qrcode_" + System.currentTimeMillis() + ".jpg";
            // The millisecond timestamp gives each save its own file name, so repeated presses add
            // new images instead of reusing one name.
            String savedPath = saveBitmapToGallery(bitmap, fileName);
            // A null or empty result from saveBitmapToGallery both mean failure.
            if (!TextUtils.isEmpty(savedPath)) {
                ZLog.d(TAG, "saveQrCodeToGallery success: " + savedPath);
                return true;
            }

            ZLog.e(TAG, "saveQrCodeToGallery failed: savedPath is empty");
            return false;

        } catch (Exception e) {
            // Any I/O or decode exception ends as false, so doSaveQrCodeAndOpenWechat still shows
            // a toast and opens WeChat.
            ZLog.e(TAG, "saveQrCodeToGallery error: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @param bitmap 图片
     * @param fileName 文件名
     * @return 保存成功返回文件路径或 Uri，失败返回 null
     */
    private String saveBitmapToGallery(Bitmap bitmap, String fileName) {
        // The branches return different kinds of value: an absolute file path below Android 10 and
        // a content Uri string from 10 on; the caller only tests for emptiness.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 9及以下，保存到公共图片目录
            try {
                String savePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File dir = new File(savePath);
                // The result of mkdirs is not checked; if the directory is still missing, opening
                // the output stream throws and the catch returns null.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // JPEG quality 90 on the 0 to 100 scale that compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                // 通知媒体库更新
                android.content.Intent mediaScanIntent = new android.content.Intent(
                        android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                android.net.Uri contentUri = android.net.Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // list it.
                sendBroadcast(mediaScanIntent);
                return file.getAbsolutePath();
            } catch (Exception e) {
                ZLog.e(TAG, "saveBitmapToGallery (File) error: " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } else {
            // Android 10及以上，使用 MediaStore
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH puts the entry under the shared Pictures folder, the same place
                // the pre-Android 10 branch writes to.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                android.net.Uri uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert and openOutputStream can each return null; either case falls through to
                // the null return below.
                if (uri != null) {
                    OutputStream os = getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        os.close();
                        // 通知媒体库更新
                        android.content.Intent mediaScanIntent = new android.content.Intent(
                                android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                        return uri.toString();
                    }
                }
            } catch (Exception e) {
                ZLog.e(TAG, "saveBitmapToGallery (MediaStore) error: " + e.getMessage());
                e.printStackTrace();
            }
            // Reached on any failure in the MediaStore branch, including exceptions caught above.
            return null;
        }
    }

    /**
     * 打开微信
     */
    private void openWechat() {
        ZLog.d(TAG, "openWechat: start");
        // A negative package check ends here with a toast and no launch attempt.
        if (!WechatAuthHelper.checkWechatInstalled()) {
            ZLog.e(TAG, "openWechat: WeChat not installed by package check");
            Toast.makeText(this, R.string.wechat_follow_guide_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        ZLog.d(TAG, "openWechat: WechatAuthHelper.checkWechatInstalled success");
        try {
            // 方式一：优先使用 weixin:// 协议打开微信
            Intent wechatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            wechatIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK makes WeChat open in its own task rather than on top of this activity's
            // stack.
            wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (wechatIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(wechatIntent);
                ZLog.d(TAG, "openWechat: opened weixin://");
                return;
            }

            // 方式二：直接启动微信主Activity，不携带任何extras
            Intent fallbackIntent = getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mm");
            // getLaunchIntentForPackage returns null when the package has no launcher entry or
            // cannot be seen, which leads to the final toast.
            if (fallbackIntent != null) {
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fallbackIntent);
                ZLog.d(TAG, "openWechat: opened by launchIntentForPackage");
                return;
            }

            ZLog.e(TAG, "openWechat: cannot open WeChat by any method");
            Toast.makeText(this, R.string.wechat_follow_guide_wechat_not_installed, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Launch exceptions show the same not-installed message as a failed package check.
            ZLog.e(TAG, "openWechat error: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, R.string.wechat_follow_guide_wechat_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
