/*
 * Checks a server for a newer app build and runs the user-facing flow around the result.
 * startCheckUpdate gates the request on whether a download service is already running, on the
 * automatic-check throttle and on the network, then runs CheckUpdateTask on the thread pool. The
 * task's background step fills fetchedInfo, and onPostExecute copies it to apkInfo, clears the
 * checking flag, publishes the outcome through the static hasNewVersion flag and an EventBus
 * AppNewVersionMessage, and then shows the update dialog or an error toast. The dialog's buttons
 * either start the download through ApkDownloader or record the time that the throttle reads. The
 * activity is held weakly, so UI paths check that it is still there.
 */
package com.talletia.smarthome.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.MyDate;
import com.talletia.common.utils.UpdateUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.download.update.ApkDownloader;
import com.talletia.smarthome.download.update.AppNewVersionMessage;
import com.talletia.smarthome.download.update.UpdateApkInfo;
import com.talletia.smarthome.download.update.UpdatePrefences;
import com.talletia.smarthome.download.update.UpdaterNew;
import com.talletia.smarthome.settings.AboutActivity;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CheckUpdate {

    private static final String TAG = "CheckUpdate";

    /**
     * Divisor for getTimeDifference, so the throttle counts whole hours.
     */
    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    /**
     * Result of the last finished check, shared by every instance; volatile so a read from any
     * thread sees the latest write.
     */
    private static volatile boolean hasNewVersion;

    /**
     * Application context, which outlives the activity; used for preferences, resources and
     * toasts.
     */
    private final Context appContext;

    /**
     * True for checks started without user action: they show no "checking" or no-network toast and
     * are throttled by isAutoCheckSkipped.
     */
    private final boolean autoCheck;

    private final ProgressDialog progressDialog = null;

    /**
     * Update dialog currently owned by this instance; replaced in showAboutDialog and cleared by
     * cancelUpdate or dismissDialog.
     */
    private AlertDialog dialog;

    /**
     * Weak so a long check does not keep a finished activity alive; stays null when no activity is
     * given, which several checks treat differently from a cleared reference.
     */
    private WeakReference<AppCompatActivity> activityRef;

    private ApkDownloader downloader;

    private CheckUpdateTask updateTask;

    /**
     * Result of the last finished check, written only in onPostExecute on the main thread and read
     * by the dialog and download code.
     */
    private UpdateApkInfo apkInfo;

    private Toast toast = null;

    /**
     * Set in doInBackground and cleared in onPostExecute or cancelUpdate; a start while it is set
     * is ignored.
     */
    private boolean checking = false;

    public static boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public static void setHasNewVersion(boolean hasNewVersion) {
        CheckUpdate.hasNewVersion = hasNewVersion;
        ZLog.d(TAG, "setHasNewVersion:" + hasNewVersion);
    }

    /**
     * Only the application context is kept from appContext; a null activity leaves activityRef
     * null.
     */
    public CheckUpdate(Context appContext, AppCompatActivity activityRef, boolean autoCheck) {
        if (activityRef != null) {
            this.activityRef = new WeakReference<>(activityRef);
        }
        this.autoCheck = autoCheck;
        this.appContext = appContext.getApplicationContext();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isCheckingButDialogDismiss() {
        return progressDialog != null && !progressDialog.isShowing();
    }

    public void showDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startCheckUpdate(boolean isHomePage) {
        // While a download service runs no new check is made; only a call from AboutActivity
        // brings the download window back into view.
        if (Utils.isUpdateServerRunning(appContext)) {
            if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof AboutActivity) {
                ZLog.d(TAG, "showDownloadWin from Manual");
                showDownloadWin();
            }
            return;
        }

        if (!canCheckUpdate()) {
            return;
        }

        if (isCheckingButDialogDismiss()) {
            showAboutDialog(isHomePage);
            ZLog.d(TAG, "isCheckingButDialogDismiss showAboutDialog");
            return;
        }

        if (checking) {
            ZLog.d(TAG, "isChecking return");
            return;
        }

        // Cancels any earlier task and dismisses its dialog, so this instance has one task and one
        // dialog at a time.
        cancelUpdate();
        updateTask = new CheckUpdateTask(isHomePage);
        // Uses the shared thread pool rather than the serial default executor, so the request is
        // not queued behind other AsyncTasks.
        updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
    }

    // Skips an automatic check when it is not the first one and less than an hour has passed.
    private boolean isAutoCheckSkipped() {
        AppCompatActivity activity = activityRef == null ? null : activityRef.get();
        boolean forceUpdate = UpdatePrefences.getPreferences(appContext).getForceUpdate();
        ZLog.d(TAG, "isNotFirstCheckWithoutInterval--isAutoCheck:" + autoCheck + "--forceUpdate:" + forceUpdate);
        // Throttling applies only to automatic checks with a live activity and no stored forced
        // update; manual checks and forced updates go on.
        if (autoCheck && activity != null && !forceUpdate) {
            String currentDate = MyDate.getCurrentDate();
            String lastTimeAutoUpdateDate = UpdatePrefences.getPreferences(appContext).getLastTimeAutoUpdateDate(currentDate);
            // True only when the stored last-check string equals the current one exactly.
            boolean first = isSameDate(currentDate, lastTimeAutoUpdateDate);
            // Whole hours between the stored and current time: 59 minutes gives 3,540,000 /
            // 3,600,000 = 0, and 90 minutes gives 1. An unparseable value also gives 0.
            long TI = getTimeDifference(lastTimeAutoUpdateDate, currentDate, ONE_HOUR_MILLIS);
            // A check less than an hour after the stored time is skipped unless the two strings
            // are identical; one an hour or more later proceeds.
            if (TI <= 0 && !first) {
                ZLog.d(TAG, "Check Auto Update TI= " + TI + "--first:"+first);
                ZLog.d(TAG, "No excute auto update");
                return true;
            }
            ZLog.d(TAG, "Check Auto Update TI= " + TI + "--first:"+first);
        }
        return false;
    }

    private boolean canCheckUpdate() {
        if (isAutoCheckSkipped()) {
            return false;
        }

        // Without a data connection the check stops; only a manual check tells the user with a
        // toast.
        if (!BackendUtils.isDataConnectionOpen(appContext)) {
            ZLog.d(TAG, "!Utils.isDataConnectionOpen");
            if (!autoCheck) {
                Toast.makeText(appContext, R.string.no_network,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the request off the main thread and reads and writes the outer instance's fields,
     * including apkInfo, checking and toast.
     */
    public class CheckUpdateTask extends AsyncTask<Void, Integer, String> {
        private boolean isHomePage;

        private UpdateApkInfo fetchedInfo;

        public CheckUpdateTask(boolean isHomePage) {
            this.isHomePage = isHomePage;
            // Only manual checks with a live activity show the short "checking" toast, kept in the
            // outer toast field so onPostExecute can cancel it.
            if (!autoCheck && activityRef != null && activityRef.get() != null && !isCancelled() && !autoCheck) {
                toast = Toast.makeText(activityRef.get(), R.string.check_update, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        public String doInBackground(Void... params) {
            // Stops early when an activity was given but has since been collected, or when the
            // task was cancelled.
            if (isNullActivity() || isCancelled()) {
                return null;
            }

            checking = true;
            UpdaterNew updaterNew = new UpdaterNew(appContext, autoCheck);
            ZLog.d(TAG, "updaterNew.getUpdateApkInfo");
            // The result travels in fetchedInfo, not the return value; onPostExecute copies it to
            // apkInfo on the main thread.
            fetchedInfo = updaterNew.getUpdateApkInfo();
            if (fetchedInfo != null) {
                ZLog.d(TAG, "doInBackground--apkInfos:" + fetchedInfo);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            apkInfo = fetchedInfo;
            checking = false;
            ZLog.d(TAG, "onPostExecute-isChecking: false--mActivity:" +activityRef);
            // A finishing or collected activity, or a cancelled task, ends here without a
            // broadcast or a change to hasNewVersion, though apkInfo already holds the fetched
            // value.
            if (activityRef != null && isActivityNotAvailable(activityRef.get())) {
                ZLog.d(TAG, "settings==null||settings.isFinishing() return");
                return;
            }

            cancelUpdateToast();
            // A cancelled or empty result counts as no update and is broadcast as such.
            if (isCancelled() || apkInfo == null) {
                onCheckFinish(false);
                ZLog.d(TAG, "isCancelled , or apkInfos == null , return");
                return;
            }

            // For any state other than 1, an automatic check ends with no broadcast, while a
            // manual check broadcasts false and may toast the reason.
            if (checkUpdateAvailable()) {
                onCheckFinish(true);
                showDlgOfNewVersion();
            } else if (!autoCheck && activityRef != null) {
                onCheckFinish(false);
                noNewVersionOrError();
            }
        }

        private void cancelUpdateToast() {
            if (toast != null) {
                toast.cancel();
            }
        }

        private boolean isActivityNotAvailable(AppCompatActivity settings) {
            return settings == null || settings.isFinishing() || isCancelled();

        }

        private boolean isNullActivity() {
            // Tells a cleared reference from one never given: with a null activityRef this returns
            // false, so checks without an activity still run.
            return activityRef != null && activityRef.get() == null;
        }

        private void noNewVersionOrError() {
            ZLog.d(TAG, "noNewVersionOrError");
            AppCompatActivity settings = activityRef.get();
            if (settings != null) {
                if (isValidApkInfo()) {
                    toastForErrorMsg(settings);
                } else {
                    ZLog.d(TAG, "return apkInfos == null");
                }
            }
        }

        private boolean isValidApkInfo() {
            return apkInfo != null;
        }

        /**
         * The static flag and the EventBus post carry the same outcome, so listeners and later
         * polls agree.
         */
        private void onCheckFinish(boolean updateAvailable) {
            setHasNewVersion(updateAvailable);
            EventBus.getDefault().post(new AppNewVersionMessage(updateAvailable, autoCheck));
        }

        private void showDlgOfNewVersion() {
            showAboutDialog(isHomePage);
        }

        private void toastForErrorMsg(AppCompatActivity settings) {
            if (apkInfo != null) {
                // The message text is chosen from retState; a null text means no toast.
                String toastStr = UpdateUtils.getToastStrForErrorMsg(
                        settings, apkInfo.retState);
                if (toastStr != null) {
                    Toast.makeText(settings, toastStr, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private boolean checkUpdateAvailable() {
        // Only retState 1 counts as an available update; a null apkInfo counts as none.
        if (apkInfo != null && apkInfo.retState == 1) {
            return true;
        }
        return false;
    }


    /**
     * Works when nothing is running, since each step checks for null; checking is reset even if
     * the background step has not returned yet.
     */
    public void cancelUpdate() {
        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
            ZLog.d(TAG, "updateTask.cancel");
        }
        checking = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void closeDownloadWin() {
        ZLog.d(TAG, "closeDownloadWin");
        // Each of these three methods fetches the downloader for the current activity, keeps it in
        // downloader, and does nothing if the activity is gone.
        if (activityRef.get() != null) {
            downloader = ApkDownloader.getInstance(activityRef.get());
            downloader.closeDownloadWin();
        }
    }

    public void showDownloadWin() {
        if (activityRef.get() != null) {
            downloader = ApkDownloader.getInstance(activityRef.get());
            downloader.showDownloadWin();
        }
    }

    public void downloadApk() {
        if (activityRef.get() != null) {
            downloader = ApkDownloader.getInstance(activityRef.get());
            // Downloads whatever apkInfo describes, so a finished check that found an update must
            // come first.
            downloader.startDownload(apkInfo);
        }
    }

    public boolean isChecking() {
        ZLog.d(TAG, "isCheck:" + checking);
        return this.checking;
    }


    // Absolute difference between two dates in units of duration, or 0 if a date can't be parsed.
    private static long getTimeDifference(String d1, String d2, int duration) {
        // Both strings are parsed with this pattern in the US locale, so digits parse the same
        // under any device locale.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = simpleDateFormat.parse(d1);
            // Millisecond difference divided by duration, truncated toward zero and then made
            // positive, so the order of the two arguments does not matter.
            long rst = Math.abs((simpleDateFormat.parse(d2).getTime() - date.getTime()) / duration);
            return rst;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private boolean isSameDate(String d1, String d2) {
        // Plain string equality with no parsing, so the same instant written two ways counts as
        // different.
        return d2.equals(d1);
    }

    private void showAboutDialog(boolean isHomePage) {
        ZLog.d(TAG, "showAboutDialog");
        // The activity is cast to BaseHomeActivity, so the dialog path needs an activity of that
        // type.
        BaseHomeActivity baseHomeActivity = activityRef == null ? null : (BaseHomeActivity) activityRef.get();
        // The dialog appears only while the activity is resumed and the last result offers an
        // update.
        if (baseHomeActivity != null && baseHomeActivity.resumed() && checkUpdateAvailable()) {
            View view ;
            // The home page has its own layout; both layouts must hold the three views that
            // updateView looks up.
            if (isHomePage) {
                view = LayoutInflater.from(appContext).inflate(R.layout.update_layout_home, null);
            } else {
                view = LayoutInflater.from(appContext).inflate(R.layout.update_layout, null);
            }
            updateView(view);

            // Any earlier dialog is dismissed first, so one update dialog stays on screen.
            dismissDialog();

            dialog = createDialog(view);

            dialog.show();
        } else {
            ZLog.d(TAG, "no new version return or  Activity == null");
        }
    }

    /**
     * Needs a non-null apkInfo and a view holding update_version, update_size and update_content.
     */
    public void updateView(View view) {
        TextView version = view.findViewById(R.id.update_version);
        TextView size = view.findViewById(R.id.update_size);
        TextView content = view.findViewById(R.id.update_content);
        version.setText(apkInfo.versionName);
        size.setText(UpdateUtils.formatSize(apkInfo.size));
        content.setText(apkInfo.feature);
    }

    private AlertDialog createDialog(View view) {
        AlertDialog.Builder builder = createDialogBuilder(view, getDialogContext());
        AlertDialog dialog = builder.create();
        // Outside taps do not close it; the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private AlertDialog.Builder createDialogBuilder(View view, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(appContext.getResources().getString(R.string.update_new)).setContentView(view);
        builder.setPositiveButton(
                R.string.update_now,
                (dialog, which) -> onUpdateNowClicked(context, dialog, which));
        // syncForceUpdate also stores the forced flag in preferences, which isAutoCheckSkipped
        // later reads to turn off throttling.
        builder.setNegativeButton(
                syncForceUpdate() ? R.string.update_later : R.string.update_ignore,
                (dialog, which) -> onUpdateLaterClicked(dialog, which));

        return builder;
    }

    private void onUpdateNowClicked(Context context, DialogInterface dialog, int which) {
        downloadApk();
        // Stores the version name the user accepted under APK_VERSION.
        PreferenceUtils.setStringPreference(context,
                "APK_VERSION", apkInfo.versionName);
        dialog.dismiss();
    }

    private void onUpdateLaterClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Postponing stores the current time, which starts the one-hour throttle for the next
        // automatic check.
        saveLastAutoUpdateDate();
    }

    public void saveLastAutoUpdateDate() {
        // Only automatic checks with an activity record the time, so a manual check never delays
        // the next automatic one.
        if (activityRef != null && autoCheck) {
            UpdatePrefences.getPreferences(appContext).setLastTimeAutoUpdateDate(MyDate.getCurrentDate());
        }
    }

    private Context getDialogContext() {
        // Uses the activity when it is still available, otherwise the application context.
        return (activityRef == null || activityRef.get() == null) ? appContext : activityRef.get();
    }

    public boolean syncForceUpdate() {
        UpdatePrefences preferences = UpdatePrefences.getPreferences(appContext);

        if (preferences != null) {
            preferences.setForceUpdate(apkInfo.isForceUpdate);
        }
        ZLog.d(TAG, "forceUpdate:" + apkInfo.isForceUpdate);
        return apkInfo.isForceUpdate;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Resets the shared flag and tells listeners no update is pending, using the message
     * constructor without the autoCheck flag.
     */
    public void clearNewVersionState() {
        setHasNewVersion(false);
        EventBus.getDefault().post(new AppNewVersionMessage(false));
    }
}
