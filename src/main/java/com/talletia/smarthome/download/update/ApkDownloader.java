/*
 * Drives an in-app APK update. startDownload reuses a complete APK already in the external cache;
 * otherwise it checks free space and the network, asks first on mobile data, then shows a progress
 * dialog and binds to a download service through AppMainBackend. The service reports back through
 * uiCallback, and bindCallback starts the transfer with the stored apkInfo once a binder arrives.
 * One shared instance holds a weak activity reference, the dialog, its views and the binder, and
 * releaseDownloadResources clears the dialog and binder. If a finished APK cannot be installed at
 * once, its path is saved under the APK_PATH preference for checkAndInstallApk and
 * isWaitingInstall.
 */
package com.talletia.smarthome.download.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.UpdateUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.download.R;
import com.talletia.smarthome.download.service.IDownLoadBinder;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Description APK更新处理
 * 业务说明：
 * 1、下载前检查手机可用存储，如果不够，弹窗 手机存储空间不足，无法升级
 * 2、下载成功，调起安装。失败提示异常原因
 */
public class ApkDownloader {
    public static final int REQUEST_INSTALL = 10086;
    public static final String TAG = "ApkDownloader";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile ApkDownloader instance;
    /**
     * Weak, so the shared instance does not keep an activity alive; every dialog method checks
     * get() for null and returns early when the activity is gone.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Application context, used for resources, files, preferences and system services so they do
     * not depend on the current activity.
     */
    public Context context;
    /**
     * Set by startDownload, replaced by the service's copy in bindDownloadService, and passed to
     * begindl when the binder connects.
     */
    public UpdateApkInfo apkInfo;
    /**
     * The progress views are null whenever no progress dialog is built or it was cancelled;
     * updateProgress skips null views.
     */
    public ProgressBar progressBar;
    public TextView sizeView;
    public TextView percentView;
    public AlertDialog alertDialog;
    /**
     * Human-readable APK size, shown in the mobile-data prompt and as the total in the "0/size"
     * status text.
     */
    public String formattedSize = "";

    public ApkDownloader(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
    }

    /**
     * The first call creates the instance under the class lock. Later calls only swap in the new
     * activity, so whichever screen asks last owns the dialogs.
     */
    public static ApkDownloader getInstance(AppCompatActivity activity) {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader(activity);
                }
            }
        } else {
            instance.setActivity(activity);
        }
        return instance;
    }

    /**
     * Ends with a separator so callers can append a file name directly.
     */
    public static String getExternalCachePath(Context context) {
        return (context.getExternalCacheDir()).getAbsolutePath() + File.separator;
    }

    /**
     * The name is the cache path, the app name, "_" and versionCode. For versionCode 120 it ends
     * in "<app_name>_120.apk", or ".tmp" when isApk is false. findExistingApk only looks for the
     * .apk form.
     */
    public static File getApkFile(Context context, UpdateApkInfo info, boolean isApk) {
        ZLog.d(TAG, "getApkFile apkInfo:" + info);

        final String path = getExternalCachePath(context)
                + context.getString(R.string.app_name) + "_"
                + info.versionCode;
        String fullName;
        if (isApk) {
            fullName = path + ".apk";
        } else {
            fullName = path + ".tmp";
        }

        return new File(fullName);
    }

    /**
     * 开启下载进度条界面
     */
    public void showDownloadWin() {
        // Returns early while a progress dialog is showing, so a second dialog and a second bind
        // are not started.
        if (alertDialog != null && alertDialog.isShowing()) {
            ZLog.d(TAG, "showDownloadWin is showing");
            return;
        }
        ZLog.d(TAG, "restart showDownloadWin");
        startRealDownload();
    }

    /**
     * Free bytes are available blocks times block size on the volume holding the external cache
     * dir; for example, 1000 blocks of 4096 bytes gives 4,096,000. A rejected path returns 0,
     * which startDownload treats as not enough storage.
     */
    public static long getAvailableInternalMemorySize(Context context) {
        try {
            StatFs stat = new StatFs(getExternalCachePath(context));
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
    }

    /**
     * 关闭下载进度条界面
     */
    public void closeDownloadWin() {
        ZLog.d(TAG, "closeDownloadWin from aboutActivity");
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The checks run in order: complete file, storage, network, then network type. The first that
     * settles the case returns.
     */
    public void startDownload(UpdateApkInfo apkInfo) {
        this.apkInfo = apkInfo;
        ZLog.d(TAG, "startDownload apkInfo:" + apkInfo);
        formattedSize = UpdateUtils.formatSize(apkInfo.size);

        // check if the file already exist
        File apkFile = findExistingApk(apkInfo);
        // A complete file is opened at once and skips the storage and network checks.
        if (apkFile != null) {
            ZLog.d(TAG, "startDownload downloaded open");
            openApkFile(context, apkFile);
            return;
        }

        // check if space enough or not
        long availaleSize = ApkDownloader.getAvailableInternalMemorySize(context);
        ZLog.d(TAG, "startDownload avai:" + availaleSize + "--size:" + apkInfo.size);
        // More than twice the APK size must be free: a 50 MB APK needs over 100 MB, and exactly
        // 100 MB is refused.
        if (availaleSize <= apkInfo.size * 2) {
            showAlertDialog(context.getString(R.string.update_no_storage));
            return;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connMgr.getActiveNetworkInfo();

        // No active network, or a disabled data connection, shows an alert instead of downloading.
        if (network == null || !BackendUtils.isDataConnectionOpen(context)) {
            showAlertDialog(context.getString(R.string.update_download_network));
            return;
        }
        // On mobile data the user must confirm in showMobileDialog; any other network type starts
        // the download directly.
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) { // mobile network
            showMobileDialog();
        } else { // other network
            startRealDownload();
        }
    }

    /**
     * Returns the .apk only when its length equals apkInfo.size exactly; a partial or
     * different-size file gives null, so it is downloaded again.
     */
    public final File findExistingApk(UpdateApkInfo apkInfo) {
        boolean alreadyExistApk = false;
        File f = getApkFile(context, apkInfo, true);
        // the file exists and has the expected size
        if (f.exists() && f.length() == apkInfo.size) {
            alreadyExistApk = true;
        } else {
            ZLog.d(TAG, "alreadyExistApk f.length():" + f.length() + "--apkInfo.size:" + apkInfo.size);
        }

        ZLog.d(TAG, "alreadyExistApk:" + alreadyExistApk);
        return alreadyExistApk ? f : null;
    }

    public final void showAlertDialog(String message) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {
            ZLog.e(TAG, "showAlertDialog return");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The prompt includes formattedSize; confirming starts the real download, and ignoring only
     * closes the dialog.
     */
    public final void showMobileDialog() {
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {
            ZLog.e(TAG, "showMobileDialog return");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(context.getString(R.string.update_mobile_hint, formattedSize));
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startRealDownload();
            }
        });

        builder.setNegativeButton(R.string.update_ignore, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * bindDownloadService runs before the dialog is built because, when the service is already
     * bound, it refreshes apkInfo and formattedSize. That value is then used in the initial
     * "0/size" status.
     */
    public final void startRealDownload() {
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {
            ZLog.e(TAG, "startRealDownload return");
            return;
        }
        bindDownloadService();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getString(R.string.download_title));

        View content = LayoutInflater.from(activity).inflate(R.layout.download_layout, null);
        builder.setContentView(content);
        progressBar = content.findViewById(R.id.progress);
        sizeView = content.findViewById(R.id.size_layout);
        percentView = content.findViewById(R.id.percent);
        // Cancel stops the transfer through cancelDownload; the positive "background" button only
        // dismisses, leaving the download running.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The views are cleared before cancelling so late onProgress calls do not write
                // into the closed dialog.
                progressBar = null;
                percentView = null;
                sizeView = null;
                cancelDownload();
            }
        });
        builder.setPositiveButton(R.string.background, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZLog.d(TAG, "download background");
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();

        // Runs for every dismissal: cancel, background, touch outside or releaseDownloadResources.
        // It detaches the backend listener, tells a still-held binder to continue in the
        // background, and drops the binder and dialog references.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ZLog.d(TAG, "download onDismiss");
                AppMainBackend.getInstance().setDownloadListener(null);
                if (downloadBinder != null) {
                    downloadBinder.startBackground();
                    downloadBinder = null;
                }
                alertDialog = null;
            }
        });
        // Starts the dialog at 0% with "0/<size>" before the service reports any progress.
        updateProgress(0, "0/" + formattedSize);
        // Touching outside dismisses the dialog, which through onDismiss leaves the download
        // running in the background.
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }

    /**
     * Non-null only while bound, set by bindDownloadService or onBinded and cleared by onDismiss,
     * releaseDownloadResources and onDisconnected.
     */
    public IDownLoadBinder downloadBinder = null;

    /**
     * An existing binder means a download service is already running: the listener and UI callback
     * are attached, and its apkInfo is adopted. Otherwise the service is started and
     * bindCallback.onBinded begins the download.
     */
    public final void bindDownloadService() {
        downloadBinder = (IDownLoadBinder) AppMainBackend.getInstance().getBinder();

        ZLog.d(TAG, "startDownloadService binder = " + downloadBinder);

        if (downloadBinder == null) {
            AppMainBackend.getInstance().startDownloadService(bindCallback);
        } else {
            AppMainBackend.getInstance().setDownloadListener(bindCallback);
            downloadBinder.setUIcallback(uiCallback);

            apkInfo = downloadBinder.getUpdateApkInfo();
            if (apkInfo != null) {
                formattedSize = UpdateUtils.formatSize(apkInfo.size);
            }
        }
    }

    /**
     * Tells a bound service to stop, then closes the dialog and unbinds.
     */
    public final void cancelDownload() {
        ZLog.d(TAG, "cancelDownload");
        if (downloadBinder != null) {
            downloadBinder.canceldl();
        }
        releaseDownloadResources();
    }

    /**
     * Receives service events and routes them into the progress views or onDownloadFinish; success
     * reports code 0.
     */
    public IDownLoadUICallback uiCallback = new IDownLoadUICallback() {

        @Override
        public void onProgress(int size, String status) {
            // size is a percentage here, used both as the progress value and in the "%" text.
            updateProgress(size, status);
        }

        @Override
        public void onSuccess(File dst) {
            ZLog.d(TAG, "onSuccess:");
            onDownloadFinish(true, 0, dst);
        }

        @Override
        public void onFailed(int code) {
            ZLog.d(TAG, "onFailed:" + code);
            onDownloadFinish(false, code, null);
        }

        @Override
        public void onCancel() {
            releaseDownloadResources();
        }
    };

    /**
     * The dialog and binding are released first in every case. With no activity, a successful file
     * is only stored under APK_PATH for later install. Otherwise success installs or defers
     * through openApkFile, and failure shows the message for code.
     */
    public final void onDownloadFinish(boolean success, int code, File dst) {
        ZLog.d(TAG, "onDownloadFinish success:" + success + "--code:" + code);
        releaseDownloadResources();
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {
            ZLog.e(TAG, "onDownloadFinish return");
            if (success) {
                PreferenceUtils.setStringPreference(context, "APK_PATH", dst.getAbsolutePath());
            }
            return;
        }
        if (success) {
            ZLog.d(TAG, "onDownloadFinish dst:" + dst.getAbsolutePath());
            openApkFile(activity, context, dst);
        } else {
            showAlertDialog(UpdateUtils.getToastStrForErrorMsg(activity, code));
        }
    }

    /**
     * dismiss also triggers the onDismiss listener. Unbinding happens only when a binder is held,
     * passing 0 to unbindDownloadService.
     */
    public final void releaseDownloadResources() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        if (downloadBinder != null) {
            AppMainBackend.getInstance().unbindDownloadService(0);
            downloadBinder = null;
        }
    }

    public final void updateProgress(int size, String status) {
        if (progressBar != null) {
            progressBar.setProgress(size);
        }
        if (percentView != null) {
            percentView.setText(size + "%");
        }
        if (sizeView != null) {
            sizeView.setText(status);
        }
    }

    /**
     * onBinded stores the binder, attaches uiCallback and calls begindl with the current apkInfo;
     * any exception is only logged. onDisconnected just drops the binder.
     */
    public AppMainBackend.IbindCallBack bindCallback = new AppMainBackend.IbindCallBack() {

        @Override
        public void onBinded(IBinder binder) {
            ZLog.d(TAG, "onbinded");
            try {
                downloadBinder = (IDownLoadBinder) binder;
                if (null != downloadBinder) {
                    downloadBinder.setUIcallback(uiCallback);
                }
                downloadBinder.begindl(apkInfo);
            } catch (Exception e) {
                ZLog.d(TAG, "onbinded fail " + e.getMessage());
            }
        }

        @Override
        public void onDisconnected() {
            ZLog.d(TAG, "onDisconnected ");
            downloadBinder = null;
        }

    };

    /**
     * Returns true whenever a pending path longer than one character was stored, even if nothing
     * was installed, and always clears the preference in that case. With checkPersmission, install
     * only happens on O or later when canRequestPackageInstalls is true; below O nothing installs.
     * Without it, an existing file installs directly.
     */
    public static boolean checkAndInstallApk(Context context, boolean checkPersmission) {
        String pendingApkPath = PreferenceUtils.getStringPreference(context, "APK_PATH", null);
        ZLog.d(TAG, "checkAndInstallApk forPermission:" + checkPersmission + "--pendingApkPath:" + pendingApkPath);
        if (!TextUtils.isEmpty(pendingApkPath) && pendingApkPath.length() > 1) {
            boolean isExistApk = false;
            if (new File(pendingApkPath).exists()) {
                isExistApk = true;
            }
            if (isExistApk) {
                if (checkPersmission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        ZLog.d(TAG, "checkAndInstallApk haveInstallPermission:" + haveInstallPermission);
                        if (haveInstallPermission) {
                            installApk(context, pendingApkPath);
                        }
                    }
                } else {
                    installApk(context, pendingApkPath);
                }
            }
            PreferenceUtils.setStringPreference(context, "APK_PATH", "");
            return true;
        }
        return false;
    }

    /**
     * directly install apk
     *
     * @param context     context
     * @param apkfullPath apk's full name
     */
    public static void installApk(Context context, String apkfullPath) {
        File f = new File(apkfullPath);
        ZLog.d(TAG, "installApk:" + apkfullPath);
        installApk(context, f);
    }

    /**
     * Both branches end in installApk(Context, File); the pre-O branch goes through the String
     * overload.
     */
    public static void openApkFile(Context context, File f) {
        ZLog.d(TAG, "openApkFile file:" + f.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = true;
            ZLog.d(TAG, "openApkFile haveInstallPermission:" + haveInstallPermission);
            installApk(context, f);
        } else {
            installApk(context, f.getAbsolutePath());
        }
    }

    /**
     * From N on, a FileProvider content URI with authority "<packageName>.fileprovider" and a read
     * grant is used, because file URIs cannot be shared with other apps there. NEW_TASK is needed
     * since context may be the application context rather than an activity.
     */
    public static void installApk(Context context, File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        ZLog.d(TAG, "installApk:" + f.getAbsolutePath());
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.N) {
            apkUri = FileProvider
                    .getUriForFile(context,
                            context
                                    .getPackageName()
                                    + ".fileprovider", f);
            intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
        } else {
            apkUri = Uri.fromFile(f);
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
        }

        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same test as checkAndInstallApk, but it neither checks that the file exists nor clears the
     * preference.
     */
    public static boolean isWaitingInstall(Context context) {
        String pendingApkPath = PreferenceUtils.getStringPreference(context, "APK_PATH", null);
        ZLog.d(TAG, "isWaitingInstall : " + (!TextUtils.isEmpty(pendingApkPath) && pendingApkPath.length() > 1));
        if (!TextUtils.isEmpty(pendingApkPath) && pendingApkPath.length() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Installs only while the activity, treated as BaseHomeActivity, is resumed; otherwise the
     * path is saved under APK_PATH for a later checkAndInstallApk.
     */
    public static void openApkFile(AppCompatActivity activity, Context context, File dst) {
        ZLog.d(TAG, "openApkFile file:" + dst.getAbsolutePath());

        BaseHomeActivity baseActivity = (BaseHomeActivity) activity;
        if (baseActivity != null && baseActivity.resumed()) {
            openApkFile(context, dst);
        } else {
            ZLog.d(TAG, "openApkFile paused");
            PreferenceUtils.setStringPreference(context, "APK_PATH", dst.getAbsolutePath());
        }
    }

}
