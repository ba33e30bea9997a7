/*
 * Static helpers for the feedback feature: the saved phone number, date formatting, file and log
 * descriptors for attachments, storage permission prompts, an emoji check, and device or install
 * probes. Its main flow is the AI feedback dialog. showAiFeedbackDialog wires eight toggle options
 * and a length-limited text box, and SubmitClickListener hands them to sendAiFeedbackToServerNew.
 * That method builds the JSON with buildAiFeedbackJson on the caller's thread, then posts it from
 * a new thread in postAiFeedbackJson. Because results come back on that worker thread,
 * DialogFeedbackCallback moves them onto the UI thread. The permission helpers cast their Context
 * to FeedbackActivity, so they only work when called with that activity.
 */
package com.talletia.slfeedback.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.FeedBackManager;
import com.talletia.slfeedback.FeedbackActivity;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FeedbackConfig;
import com.talletia.slfeedback.model.AiFeedBackModel;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;
import com.talletia.slfeedback.model.FileStruct;
import com.talletia.slui.AlertDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedBackUtils {
    public static final String TAG = "FeedBackUtils";
    public static final int FEEDBACK_NOTIFICATION_ID = 10027;
    public static final String PREFS_NAME = "feedback";
    public static final String KEY_LAST_PHONE_NUM = "last_phone_num";
    /**
     * Built once, when the class is first initialised, from the endpoint FeedbackConfig reports at
     * that moment; later config changes do not alter it.
     */
    public static final String URL_SEND_AI_FEEDBACK = FeedbackConfig.self().getAccuEndpoint() + "AIModel/add";
    /**
     * Limit enforced by the text watcher in showAiFeedbackDialog and shown in its counter.
     */
    public static final int MAX_INPUT_LENGTH = 100;
    public static final String TOPICID = "topicId";
    public static final String CATEGORY = "category";
    public static final String ANNEXE = "annexe";
    public static final String HASANNEXE = "has_annexe";
    /**
     * Also captured at class initialisation; the log-file helpers accept only paths that start
     * with this prefix.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Category code returned by getCategory() and sent with each record built in
     * sendAiFeedbackToServer.
     */
    public static final String CATEGORY_QUESTION = "00";
    public static int getCategory(String categoryStr){
        int category = 0;
        CATEGORY_QUESTION.equals(categoryStr);
        return category;
    }
    /**
     * Returns the number saved by setLastPhoneNum, or an empty string when none is stored or the
     * preferences are unavailable.
     */
    public static String getLastPhoneNum() {
        String phoneNum = "";
        SharedPreferences pref = AppApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (pref != null) {
            phoneNum = pref.getString(KEY_LAST_PHONE_NUM, phoneNum);
        }
        return phoneNum;
    }

    public static void setLastPhoneNum(String phoneNum) {
        SharedPreferences pref = AppApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (pref == null) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        // A null or empty number is ignored, so a blank entry never erases the number saved
        // before; apply() writes asynchronously.
        if (!TextUtils.isEmpty(phoneNum)) {
            editor.putString(KEY_LAST_PHONE_NUM, phoneNum).apply();
        }
    }

    /**
     * Cancels only the notification posted under FEEDBACK_NOTIFICATION_ID; a missing
     * NotificationManager is ignored.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(FEEDBACK_NOTIFICATION_ID);
        }
    }

    /**
     * 拼接日期
     * @param dateLong
     * @return
     */
    public static String formatDateWithSeconds(long dateLong) {
        // Month and day have no leading zeros and the clock is 24-hour with seconds; the formatted
        // result is also logged.
        Locale locale = Locale.getDefault();
        String pattern = "yyyy/M/d HH:mm:ss";
        String _date = new SimpleDateFormat(pattern, locale).format(dateLong).toUpperCase();
        ZLog.d("TIME", "time=" + _date);
        return _date;
    }
    /**
     * 拼接日期
     * @param dateLong
     * @return
     */
    public static String formatDate(long dateLong) {
        // The 12-hour clock carries an AM/PM marker, and toUpperCase forces that marker to upper
        // case, so 13:05 renders as 01:05 PM.
        Locale locale = Locale.getDefault();
        String pattern = "yyyy/M/d hh:mm a";
        return new SimpleDateFormat(pattern, locale).format(dateLong).toUpperCase();
    }

    public static String formatDate(long dateLong, boolean is24Hour) {
        Locale locale = Locale.getDefault();
        // is24Hour picks between the 24-hour form without seconds and the 12-hour form used by
        // formatDate(long).
        String pattern = is24Hour ? "yyyy/M/d HH:mm" : "yyyy/M/d hh:mm a";
        return new SimpleDateFormat(pattern, locale).format(dateLong).toUpperCase();
    }

    public static String getCategory() {
        return CATEGORY_QUESTION;
    }

    public static char normalizeChar(char c) {
        return c;
    }

    /**
     * Passes each character through normalizeChar and joins the results, keeping the length; a
     * null path throws NullPointerException.
     */
    public static String normalizePath(String path) {
        StringBuilder sb = new StringBuilder(path.length());
        for (int i = 0; i < path.length(); i++) {
            sb.append(normalizeChar(path.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 获取路径
     * @param fileUri
     * @return
     */
    public static FileStruct getFileStruct(Context context,Uri fileUri) {
        // Returns null when either argument is null, when the MediaStore lookup gives no path, or
        // when the file is missing or has an empty name. A non-null result has the uri, the uri
        // string, the path, the name and the size filled in.
        if (fileUri == null || context == null) {
            return null;
        }
        FileStruct fileStruct = new FileStruct();
        fileStruct.setFileUri(fileUri);
        String uriStr = fileUri.toString();
        fileStruct.setUriStr(uriStr);
        ZLog.d(TAG,"mh: uri" + fileUri + "uri.toString" + fileUri.toString() );

        // The content Uri must resolve to a filesystem path, because the File checks below need
        // one.
        String filePath = getMediaFilePath(context,fileUri);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String _filePath = normalizePath(filePath);
        ZLog.d(TAG,"mh : filePath = " + filePath + " ,cleanPath=" + _filePath);
        fileStruct.setFilePath(_filePath);
        File file = new File(_filePath);
        if (!file.exists()) {
            ZLog.d(TAG, "postFile file not exist, path = " + filePath);
            return null;
        }
        // The name is the last segment of the normalized path.
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        fileStruct.setFileName(fileName);
        fileStruct.setFileSize(file.length());
        return fileStruct;
    }
    public static boolean isImage(String path) {
        ZLog.d(TAG,"isImage: path = " + path);
        if (path == null || path.trim().isEmpty()) {
            ZLog.e(TAG,"isImage: path is null or empty");
            return false;
        }
        // Matches by extension only, without regard to case: IMG_1.JPG is lower-cased to img_1.jpg
        // and matches .jpg, while photo.jpg.txt does not. Null or blank paths return false.
        String lowerCase = path.toLowerCase(Locale.US);
        ZLog.d(TAG,"isImage: " + lowerCase);
        for (String extension : new String[]{".png", ".jpg", ".bmp", ".wbmp", ".gif", ".jpeg", ".heic", ".webp"}) {
            if (lowerCase.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日志文件
     * @param logPath
     * @return
     */
    public static FileStruct getFileLogStruct(Context context,String logPath) {
        // Accepts only paths under the prefix held in EXTERNAL_STORAGE_PATH; anything else, or an
        // empty path, gives null.
        if (TextUtils.isEmpty(logPath) || !logPath.startsWith(EXTERNAL_STORAGE_PATH)) {
            ZLog.d(TAG, "getFileLogStruct: null " + EXTERNAL_STORAGE_PATH +"logPath ? : " + logPath);
            return null;
        }

        ZLog.d(TAG, "=====Logs===== path = " + logPath);
        File file = new File(logPath);
        if (!file.exists()) {
            ZLog.d(TAG, "postLogFile file not exist, path = " + logPath);
            return null;
        }
        FileStruct fileStruct = new FileStruct();
        fileStruct.setFilePath(logPath);
        fileStruct.setFileSize(file.length());
        String fileName = file.getName();
        // Only the reported name changes: a file named log.jpg is listed as log.zip, while
        // setFilePath keeps the path on disk.
        fileName = fileName.replace(".jpg", ".zip");
        fileStruct.setFileName(fileName);
        // FileProvider turns the file into a content Uri under the fixed authority, and throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        android.net.Uri uri = FileProvider.getUriForFile(context
                , "com.talletia.smarthome.fileprovider"
                , file);
        fileStruct.setFileUri(uri);
        return fileStruct;
    }

    public static void deleteLogFile(String logPath) {
        // Same prefix guard as getFileLogStruct; the boolean returned by delete() is not checked.
        if (TextUtils.isEmpty(logPath) || !logPath.startsWith(EXTERNAL_STORAGE_PATH)) {
            return;
        }
        File file = new File(logPath);
        if (file.exists()) {
            ZLog.d(TAG, "deleteLogFile exist path = " + logPath);
            file.delete();
        }
    }

    // 删除目录下的所有zip文件
    public static void deleteZipFiles(String dirPath) {
        // Deletes only regular files directly inside dirPath whose names end in lower-case .zip;
        // subdirectories are not entered, and a failed delete is logged, not retried.
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles() returns null on an I/O error, which is treated like an empty directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".zip")) {
                if (file.delete()) {
                    ZLog.d(TAG, "Deleted file: " + file.getName());
                } else {
                    ZLog.e(TAG, "Failed to delete file: " + file.getName());
                }
            }
        }
    }

    // 判断网络连接状态：是否有网络 是否已连接
    public static boolean isNetConnection(Context context) {
        boolean bool = false;
        // True only when a context is given, an active network exists, it reports isConnected(),
        // and its state is CONNECTED; every other case, including a null context, returns false.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnected()) {
                    NetworkInfo.State state = networkinfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        bool = true;
                    }
                }
            }
        }
        return bool;
    }
    public static Bitmap getVideoThumbnail(String filePath,Context context) {
        ZLog.d(TAG, "getVideoThumbnail: path = " + filePath);
        // Returns null for a null path or a missing file; otherwise ThumbnailUtils builds the
        // thumbnail, and it may itself return null when no frame can be extracted.
        if (filePath == null) {
            ZLog.e(TAG, "getVideoThumbnail: path is null");
            return null;
        }
        File file = new File(filePath);
        ZLog.d(TAG, "hasPermission:  " + file.exists());
        if (file.exists()) {
            return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 3);
        }
        return null;
    }

    public static boolean askPermission(Context context) {
        final String[] pickStoragePermissions;
        // Android 13 and later use the per-media read permissions, Android 10 to 12 read access
        // only, and older versions both read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickStoragePermissions = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pickStoragePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            pickStoragePermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        boolean ret = false;
        // Stops at the first missing permission and requests the whole set on the UI thread, so
        // true means a request was started, not that access was granted. The context must be a
        // FeedbackActivity or the cast throws ClassCastException.
        for (String permission : pickStoragePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ret = true; // Return true if any permission is not granted
                ((FeedbackActivity) context).runOnUiThread(() -> requestStoragePermissions(context, pickStoragePermissions));
                break;
            }
        }
        return ret; // Return false if all permissions are granted
    }

    public static void requestStoragePermissions(Context context, String[] permissions) {
        // Prepare the permission tip dialog
        final String title = context.getString(R.string.permission_title_storage);
        final String tip = context.getString(R.string.permission_tip_storage);
        // Request permissions using PermissionX
        FeedbackActivity feedbackActivity = ((FeedbackActivity) context);
        feedbackActivity.checkNeedShowPermissionTips(permissions, title,tip);
        PermissionX.init((FragmentActivity) context)
            .permissions(permissions)
            .onForwardToSettings((scope, deniedList) -> {
                showPermissionSettingsDialog(context, scope, deniedList);
            })
            .request((allGranted, grantedList, deniedList) -> onPermissionRequestResult(context, allGranted, grantedList, deniedList));

    }

    public static void showPermissionSettingsDialog(Context context, ForwardScope scope, List deniedList) {
        // Uses PermissionX's dialog for deniedList, with the settings prompt and the system OK and
        // Cancel labels.
        scope.showForwardToSettingsDialog(deniedList,
            context.getString(R.string.permission_goto_settings),
            context.getString(android.R.string.ok),
            context.getString(android.R.string.cancel));
    }

    public static void onPermissionRequestResult(Context context, boolean allGranted, List grantedList, List deniedList) {
        // Only logs allGranted and clears the tip; the granted and denied lists are ignored, so
        // callers must check permissions again themselves.
        ZLog.d(TAG, "askPermission: allGranted = " + allGranted);
        FeedbackActivity feedbackActivity = ((FeedbackActivity) context);
        feedbackActivity.removePermissionTip();
    }

    /**
     * 判断应用是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true已安装；false未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is caught
            // so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "isAppInstalled App not installed");
        }
        return packageInfo != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Same lookup as isAppInstalled, with the same false result for a missing package.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "isAppInstalled App not installed");
        }
        return packageInfo != null;
    }
    public static String getMediaFilePath(Context context, Uri uri) {
        ZLog.i(TAG, "getMediaFilePath = " + uri);
        if (uri == null) {
            return null;
        }
        String mediaFilePath = null;
        // Asks only for the MediaStore DATA column and returns the first row's value. No row, a
        // null cursor or any exception from the provider leaves the result null, and
        // try-with-resources closes the cursor.
        String[] proj = {MediaStore.Images.Media.DATA};

        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, proj, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                mediaFilePath = cursor.getString(0);
                ZLog.i(TAG, "mediaFilePath = " + mediaFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFilePath;
    }
    /**
     * 选择文件（照片和视频）
     */
    public static void selectMultiMediaFiles(Fragment fragment, Context context, int defaultItem, int requestCode) {
        // ACTION_PICK on the external images collection with multiple selection allowed; the type
        // is the four MIME types joined by semicolons.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        final String filterImage = "image/jpeg";
        final String filterImage2 = "image/png";
        final String filterVideo = "video/mp4";
        final String filterVideo2 = "video/3gp";
        intent.setType(filterImage + ";" + filterImage2 + ";" + filterVideo + ";" + filterVideo2);
        Bundle data = new Bundle();
        // PICK_COUNT and EXTRA_GET_FILE_SIZE are custom extras that only a picker reading those
        // keys will act on.
        data.putInt("PICK_COUNT", defaultItem);
        intent.putExtra("EXTRA_GET_FILE_SIZE", true);
        intent.putExtras(data);
        // Nothing is launched when fragment is null. Otherwise the selection returns to the
        // fragment's onActivityResult with requestCode, and launch failures are only logged.
        if (fragment != null) {
            try {
                ZLog.d(TAG,"selectMultiMediaFiles: " + requestCode);
                fragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // Handle the case where no activity can handle the intent
                ZLog.e(TAG, "No activity found to handle file picker" + e);
            } catch (SecurityException e) {
                // Handle permission denied case
                ZLog.e(TAG, "Permission denied when starting file picker" + e);
            }
        }
    }
    /**
     * 检测是否包含Emoji
     *
     * @param source 待检测的字符串
     * @return 是否包含Emoji
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 units; a null source throws NullPointerException and an empty one returns
        // false.
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is combined with the next unit into a code point. For example,
            // 0xD83D followed by 0xDE00 gives (0x3D * 0x400) + 0x200 + 0x10000 = 0x1F600, which
            // lies inside 0x1D000 to 0x1F77F, so the method returns true. A high surrogate in the
            // last position is skipped.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (i + 1 < len) {
                    int uc = ((codePoint - 0xD800) * 0x400) + (source.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (0x1D000 <= uc && uc <= 0x1F77F) {
                        return true; // 可能是Emoji
                    }
                }
            } else {
                // 考虑更广泛的Emoji范围
                if (0x2100 <= codePoint && codePoint <= 0x27FF && codePoint!=0x263b) {
                    return  true;
                } else if (0x2B05 <= codePoint && codePoint <= 0x2B07) {
                    return  true; // 向左/向上/向下箭头
                } else if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return  true; // 右转/向右地图箭头
                } else if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return  true;
                } else if (codePoint == 0xA9 || codePoint == 0xAE
                        || codePoint == 0x303D || codePoint == 0x3030
                        || codePoint == 0x2b50
                        || codePoint == 0x231A || codePoint == 0x2b55
                        || codePoint == 0x2b1c || codePoint == 0x2b1b
                ) {
                    return  true; // 版权、注册商标等
                } else if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3)
                    return true; // Keycap
            }
        }
        return false;
    }
    /**
     * 将moduleList转化成json串
     *
     * @param question,answer,optionViewInfoList,moreAdvice
     * @return AI反馈上传信息的json串
     */
    public static String buildAiFeedbackJson(String question,String answer,String moreAdvice,List<Map.Entry<TextView, String>> optionViewInfoList) {
        // appId is a local timestamp in yyyyMMdd-HHmmss-SSS form, so it is never empty and changes
        // every millisecond.
        AiFeedBackModel aiFeedBackModel = new AiFeedBackModel();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault());

        // Most fields are fixed strings. VersionUtil supplies the device model, the OS version and
        // the internal software version, which fills both outSwVer and swVer.
        aiFeedBackModel.setAiAnswer(answer);
        aiFeedBackModel.setAiModel("MoE");
        aiFeedBackModel.setAiQuestion(question);
        aiFeedBackModel.setAppId(simpleDateFormat.format(new Date())); //非空
        aiFeedBackModel.setBrand(VersionUtil.getModel());
        aiFeedBackModel.setInModel("AIChat_Dislike");
        aiFeedBackModel.setModel("SmartLife");
        aiFeedBackModel.setMoreAdvice(moreAdvice);
        aiFeedBackModel.setOsVer(VersionUtil.getOsver());
        aiFeedBackModel.setOutSwVer(VersionUtil.getSwInnerVersion());
        aiFeedBackModel.setProject("SmartLife");
        aiFeedBackModel.setSwVer(VersionUtil.getSwInnerVersion());

        List<AiFeedBackModel.Module> moduleList = new ArrayList<>();
        // Only selected options with non-blank trimmed text become modules: minModule holds the
        // visible text and subModule the option's index string. Selecting options 2 and 5, for
        // example, yields two modules with subModule 2 and 5, in list order.
        for (Map.Entry<TextView, String> entry : optionViewInfoList) {
            TextView optionView = (TextView) entry.getKey();
            String index = entry.getValue();
            if (optionView.isSelected()) {
                String optionText = optionView.getText().toString().trim();
                if (!TextUtils.isEmpty(optionText)) {
                    AiFeedBackModel.Module module = new AiFeedBackModel.Module();
                    module.setMinModule(optionText);
                    module.setSubModule(index);
                    moduleList.add(module);
                }
            }
        }
        aiFeedBackModel.setModuleList(moduleList);

        Gson gson = new Gson();
        // Gson serialises the model using its field names, and with default settings it omits null
        // fields such as an absent question or advice.
        return gson.toJson(aiFeedBackModel);

    }
    public static void onOptionViewClicked(int[] optionViewAmount, Button[] sureButton, View view) {
        // optionViewAmount and sureButton are one-element arrays shared with showAiFeedbackDialog
        // so the lambda can update them. Each click flips the selection and adjusts the count:
        // selecting two options gives 2, and deselecting both returns to 0, which disables the
        // confirm button and dims it to alpha 0.26. Views that are not TextViews are ignored.
        if (view instanceof TextView) {
            TextView optionTextView = (TextView) view;
            optionTextView.setSelected(!optionTextView.isSelected());
            if (optionTextView.isSelected()) {
                optionViewAmount[0]++;
            }else {
                optionViewAmount[0]--;
            }
            //控制确定按钮状态
            if (sureButton[0] != null) {
                sureButton[0].setEnabled(optionViewAmount[0] > 0);
                sureButton[0].setAlpha(optionViewAmount[0] > 0 ? 1.0f : 0.26f);
            }
        }

    }

    public static void sendAiFeedbackToServerNew(String question,String answer,List<Map.Entry<TextView, String>> optionViewInfoList,String moreAdvice, final AiFeedbackCallback aiFeedbackCallback) {
        // The JSON is built on the caller's thread, which reads view state, before the blocking
        // upload moves to a new thread; the callbacks therefore arrive on that worker thread.
        String result = buildAiFeedbackJson(question,answer,moreAdvice,optionViewInfoList);

        new Thread(() -> postAiFeedbackJson(result, aiFeedbackCallback)).start();
    }

    /**
     * 发送AI反馈到服务器
     *
     * @param result               反馈的json串
     * @param aiFeedbackCallback   发送AI反馈成功的回调
     */
    public static void postAiFeedbackJson(String result, AiFeedbackCallback aiFeedbackCallback) {
        ZLog.d("FeedBackUtils", "sendAiFeedbackToServerNew result:" + result);

        // The body is sent as UTF-8 JSON to the URL fixed at class initialisation, and a new
        // OkHttpClient is created for each upload.
        RequestBody requestBody = RequestBody.create(result, MediaType.parse("application/json;charset=UTF-8"));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(URL_SEND_AI_FEEDBACK)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // execute() blocks, so this must run off the UI thread. Success requires a 2xx status, a
        // body, and body text containing success. A non-2xx status, a body without that word, or
        // any exception all report onFailure with code 1 and the same message.
        try (Response response = call.execute()) {
            ZLog.d(TAG, "postAiFeedbackJson: response=" + response.code());
            if (response.body() != null && response.isSuccessful()) {
                // string() consumes the body, so it is read once and reused for both the check and
                // the callback.
                String sendAiResult = response.body().string();
                ZLog.d("FeedBackUtils", "sendAiFeedbackToServerNew onResponse: " + sendAiResult);
                if (sendAiResult.contains("success")) {
                    // 发送成功
                    ZLog.d("FeedBackUtils", "sendAiFeedbackToServer success");
                    if (aiFeedbackCallback != null) {
                        aiFeedbackCallback.onSuccess(sendAiResult);
                    }
                } else {
                    ZLog.i("FeedBackUtils", "sendAiFeedbackToServer failure");
                    if (aiFeedbackCallback != null) {
                        aiFeedbackCallback.onFailure(1, "resut_data_error");
                    }
                }
            } else if (aiFeedbackCallback != null) {
                aiFeedbackCallback.onFailure(1, "resut_data_error");
            }
        } catch (Exception e) {
            ZLog.e("FeedBackUtils", "sendAiFeedbackToServer error:" + e.getMessage());
            if (aiFeedbackCallback != null) {
                aiFeedbackCallback.onFailure(1, "resut_data_error");
            }
        }
    }

    /**
     * postAiFeedbackJson calls these on its worker thread, so UI work must be posted to the main
     * thread, as DialogFeedbackCallback does.
     */
    public interface AiFeedbackCallback {
        void onSuccess(String result);

        void onFailure(int errorCode, String message);
    }

    /**
     * 发送AI反馈到服务器
     *
     * @param feedbackMessage    反馈信息
     * @param feedbackCallback   发送AI反馈成功的回调
     */
    public static void sendAiFeedbackToServer(String feedbackMessage, AiFeedbackCallback feedbackCallback ) {
        // Sends the message as a regular feedback record through FeedBackManager, carrying the
        // backend's phone and user id, the current time, the question category and no attachments.
        Long creatTime= Calendar.getInstance().getTimeInMillis();

        String phone = AppMainBackend.getInstance().getPhone();
        FeedBackModel_Struct  feedbacldata = new FeedBackModel_Struct(
                FeedBackUtils.getCategory(),
            "智慧生活",
            "AI语音-点踩",
            feedbackMessage,
            phone,
            creatTime, //  创建时间
            0,
            null);

        feedbacldata.setAppVerName(VersionUtil.getSwInnerVersion());
        feedbacldata.setSwVer(VersionUtil.getSwInnerVersion());
        feedbacldata.setAccount(AppMainBackend.getInstance().getUserId());
        feedbacldata.setModuleType("smarthome");
        // The attachment name lists are set to empty arrays rather than left null.
        feedbacldata.setFileName(new String[0]);
        feedbacldata.setOssFileName(new String[0]);

        IFeedBackResponseCallback feedBackResponseCallback = new IFeedBackResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to FeedBackResponse, and the id from its data, not the
                // status code, is what reaches the caller's onSuccess.
                FeedBackResponse feedBackResponse = (FeedBackResponse) response;
                int status = feedBackResponse.getCode();
                String msg = feedBackResponse.getData().getId();
                ZLog.d(TAG, "sendAiFeedbackToServer success,code:" + status + ",id:" + msg);
                if (feedbackCallback != null) {
                    feedbackCallback.onSuccess(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ZLog.e(TAG, "sendAiFeedbackToServer failure,code:" + errorCode + ",msg:" + msg);
                if (feedbackCallback != null) {
                    feedbackCallback.onFailure(errorCode, msg);
                }
            }
        };
        FeedBackManager.getInstance().addOneFeedback(feedbacldata, feedBackResponseCallback);
    }

    /**
     * 展示AI反馈的弹窗
     *
     */
    public static void showAiFeedbackDialog(Activity activity, String question,String answer, final AiFeedbackCallback aiFeedbackCallback) {
        final EditText mEditText;
        final TextView mAiFeedbackWordsNum;
        // Initialize option views list
        final List<Map.Entry<TextView, String>> optionViewsList ;

        // One-element holders captured by the option click lambda: the count of selected options,
        // and the confirm button, which is assigned only after show().
        final int[] optionViewAmount = {0};//感觉的选中个数

        final Button[] sureButton = {null};//获取确定按钮的实例

        // 自定义弹窗样式
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(com.talletia.slfeedback.R.string.ai_feedback_dailog_title);
        @SuppressLint("InflateParams")
        View contentView = View.inflate(activity, com.talletia.slfeedback.R.layout.ai_feedback_dialog_layout, null);
        mEditText = contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_edit);
        mAiFeedbackWordsNum = contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_words_num);

        //option优化
        optionViewsList = new ArrayList<>();
        // Options 1 to 8 are paired with their index strings, which become the subModule values in
        // buildAiFeedbackJson.
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option1), "1"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option2), "2"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option3), "3"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option4), "4"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option5), "5"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option6), "6"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option7), "7"));
        optionViewsList.add(new AbstractMap.SimpleEntry<>
            ((TextView) contentView.findViewById(com.talletia.slfeedback.R.id.ai_feedback_option8), "8"));

        // Set a common click listener for all option views
        View.OnClickListener optionViewClickListener = v -> onOptionViewClicked(optionViewAmount, sureButton, v);
        // Set the click listener for each option view
        for (Map.Entry<TextView, String> entry : optionViewsList) {
            entry.getKey().setOnClickListener(optionViewClickListener);
        }



        // 监听输入变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against MAX_INPUT_LENGTH, for example 42/100.
                int length = s.length();
                mAiFeedbackWordsNum.setText(length + "/" + MAX_INPUT_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over the limit is cut to its first MAX_INPUT_LENGTH characters, so pasting
                // 120 characters leaves 100. setText re-enters this watcher with exactly 100,
                // which passes the check, so the recursion stops; the counter briefly shows
                // 120/100 before 100/100.
                if (s.length() > MAX_INPUT_LENGTH) {
                    String data = s.toString();
                    //截取前N个字符，重新赋值给 Edittext控件
                    data = data.substring(0, MAX_INPUT_LENGTH);
                    mEditText.setText(data);
                    // 光标移到最后
                    mEditText.setSelection(MAX_INPUT_LENGTH);
                }
            }
        });
        // Sets the starting counter, because the watcher fires only on changes.
        mAiFeedbackWordsNum.setText("0/" + MAX_INPUT_LENGTH);
        // 设置弹窗内容视图
        builder.setContentView(contentView);
        // 设置取消按钮
        builder.setNegativeButton(com.talletia.slfeedback.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel dismisses without sending and shows a toast; the caller's callback is not
                // notified.
                dialog.dismiss();
                Toast.makeText(activity, com.talletia.slfeedback.R.string.ai_feedback_dialog_cancle_tip, Toast.LENGTH_SHORT).show();
            }
        });
        // 设置确定按钮
        builder.setPositiveButton(com.talletia.slfeedback.R.string.ok, new SubmitClickListener(mEditText,question,answer,optionViewsList,activity,aiFeedbackCallback));
        // 创建并显示弹窗
        AlertDialog dialog = builder.create();
        // The confirm button is looked up after show() and starts disabled and dimmed. Only
        // selecting an option enables it, so typed text alone cannot submit.
        dialog.show();
        // Set the initial state of the confirm button to disabled
        sureButton[0] = dialog.findViewById(com.talletia.slfeedback.R.id.ok_action);
        if (sureButton[0] != null) {
            sureButton[0].setEnabled(false);
            sureButton[0].setAlpha(0.26f);
        }
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        try {
            // android.os.SystemProperties is not public API, so get(String, String) is reached by
            // reflection; any failure, including a missing class or method, returns defaultValue.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, propName, defaultValue);
        } catch (Exception e) {
            ZLog.e(TAG, "Error getting system property: " + propName + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 检查是否安装卓易通并获取版本信息
     * @param context 上下文
     * @return 返回卓易通版本信息字符串，如果未安装则返回null
     */
    public static String checkDroidAppInfo(Context context) {
        try {
            String droidAppVersion = FeedBackUtils.getSystemProperty("ro.droidapp.version", "");
            String droidAppName = FeedBackUtils.getSystemProperty("ro.droidapp.name", "");

            ZLog.i(TAG, "卓易通 checkDroidAppInfo:" + droidAppVersion + ",droidAppName:" + droidAppName);

            // One non-empty property is enough: a name X with an empty version returns X v.
            if (!droidAppVersion.isEmpty() || !droidAppName.isEmpty()) {
                return droidAppName + " v" + droidAppVersion;
            }

            // Falls back to the installer package name, which is returned only when it contains a
            // fixed substring. A null installer is checked, and any exception yields null.
            String installPkgName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            ZLog.i(TAG, "卓易通 installer:" + installPkgName);
            if (installPkgName != null && installPkgName.contains("zhuoyi")) {
                return installPkgName;
            }
        } catch (Exception e) {
            ZLog.e(TAG, "Error checking DroidApp info:" + e.getMessage());
        }
        return null;
    }

    public static String getUDID(Context context) {
        String UDID = null;
        try {
            // The class is looked up by name; if it, its Context constructor or its getUDID method
            // is missing, the exception is caught and null is returned.
            Class<?> managerClass = Class.forName("android.app.ZteDeviceIdentifyManager");
            Constructor<?> constructor;
            constructor = managerClass.getDeclaredConstructor(Context.class);
            if (constructor != null) {
                constructor.setAccessible(true);
            } else {
                Log.i(TAG, "null constructor");

                return null;
            }
            Object manager = constructor.newInstance(context);
            Method getUdidMethod;
            getUdidMethod = managerClass.getMethod("getUDID");
            if (getUdidMethod != null && manager != null) {
                UDID = (String) getUdidMethod.invoke(manager);
            }
        } catch (Exception e) {
            ZLog.e(TAG, "get UDID fail, e=" + e);
            e.printStackTrace();
            return null;
        }
        return UDID;
    }
}
