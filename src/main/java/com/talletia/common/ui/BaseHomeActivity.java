/*
 * Base activity for home screens. It forces the app's chosen language and a fixed font scale into
 * each activity context, locks phones to portrait, and reacts to account state that AppMainBackend
 * publishes. onCreate subscribes accountErrorListener to the backend's accountErrorCode. An
 * account error that arrives while the activity is resumed shows one dialog, whose OK starts login
 * and sets waitForLoginSuccess, so a later code of 0 opens the home action. onResume decides
 * whether to launch the splash ad after a long stay in the background, and onDestroy closes the
 * floating permission tip and the migration, reserve-result, loading and alert dialogs.
 */
package com.talletia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.common.Analytics;
import com.talletia.common.R;
import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.guwang.AppErrorListener;
import com.talletia.common.backend.msg.OnFoldMsg;
import com.talletia.common.backend.msg.OnRemovePermissionTip;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseHomeActivity extends AppCompatActivity {

    private static final String TAG = "BaseHomeActivity";
    /**
     * Current account-error dialog; showAccountErrorDialog rebuilds it each time, and its OK
     * button clears it.
     */
    AlertDialog accountError;
    LoadingDialog loadingDialog;
    /**
     * Used as the span count of the GridLayoutManager in initGridList, so items fill rows of
     * three.
     */
    public static final int PRODUCT_COUNT_ONE_LINE = 3; //一行展示的子产品个数

    protected AlertDialog alertWithOneConfirmDialog;

    /**
     * Migration prompt; the button lambdas dismiss it through this field, so it has to be assigned
     * before any of its buttons can be clicked.
     */
    AlertDialog mMigrateDialog;
    AlertDialog mReserveResultDialog;
    /**
     * Started after the migration dialog appears only when set; cancelled and cleared both before
     * a new migration dialog is built and in onDestroy.
     */
    private CountDownTimer mDownTimer;

    /**
     * Together with permissionView, tracks the floating tip; a non-null permissionView means a tip
     * is already attached and blocks adding a second one.
     */
    private WindowManager windowManager;
    private View permissionView;

    /**
     * True between onResume and onPause; account-error dialogs are only shown while it is true.
     */
    protected boolean resumed = false;

    /**
     * Makes the first onResume of each instance skip the ad check, so only a return to an existing
     * screen can trigger it.
     */
    private boolean isFirstResume = true;

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes; the app must stay in the background longer than
     * this before the splash ad is considered.
     */
    private long minBackgroundTimeForAd = 10 * 60 * 1000;

    /**
     * Armed when the user confirms the account-error dialog and consumed by accountErrorListener
     * on the next code 0, so the relogin navigation runs once.
     */
    protected boolean waitForLoginSuccess = false;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's configuration, which attachBaseContext already switched to the
        // app language, over the override and keeps only the override's uiMode, so a night-mode
        // override cannot reset locale or font scale.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // 重写为本地语言
            Configuration config = getBaseContext().getResources().getConfiguration();
            overrideConfiguration.setTo(config);
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The system-wide smallestScreenWidthDp is copied into the language-switched
        // configuration, and fontScale is pinned to 1 so the system font-size setting does not
        // change layout sizes.
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        ZLog.d(TAG, "attachBaseContext: system smallestScreenWidthDp = " + systemConfig.smallestScreenWidthDp);
        Languages languages = Languages.INSTANCE;
        Context newBase = languages.switchLanguage(base, false);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.smallestScreenWidthDp = systemConfig.smallestScreenWidthDp;
        configuration.fontScale = 1;
        newBase = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(newBase);
        languages.setConfiguration(AppApplication.appContext);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void applyScreenOrientation() {
        // Tablets, as the backend reports them, may rotate freely; everything else stays in
        // portrait.
        if (AppMainBackend.getInstance().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyScreenOrientation();
        super.onCreate(savedInstanceState);
        initStatusBar();
        getWindow().setNavigationBarColor(ContextCompat.getColor(BaseHomeActivity.this, R.color.navigation_background));
        // The LiveData observer is bound to this activity's lifecycle, so it only receives codes
        // while started; onDestroy also removes it explicitly.
        AppMainBackend.getInstance().accountErrorCode.observe(BaseHomeActivity.this, accountErrorListener);
    }

    public void initStatusBar() {
        // Light bar styling is requested only outside dark mode; in dark mode both the status and
        // navigation bars have it turned off.
        if (CommonUiUtils.isDarkMode(this)){
            CommonUiUtils.setLightNavigationBar(this, false);
            CommonUiUtils.setLightStatusbar(this, false);
        }else {
            CommonUiUtils.setLightNavigationBar(this, true);
            CommonUiUtils.setLightStatusbar(this, true);
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog field is dismissed, the timer is cancelled and the overlay removed, so none
        // of them outlives the activity window.
        super.onDestroy();
        if (alertWithOneConfirmDialog != null) {
            alertWithOneConfirmDialog.dismiss();
        }
        if (accountError != null) {
            accountError.dismiss();
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (mMigrateDialog != null) {
            mMigrateDialog.dismiss();
        }
        if (mReserveResultDialog != null) {
            mReserveResultDialog.dismiss();
        }
        removeMigrateLoadingDialog();
        AppMainBackend.getInstance().accountErrorCode.removeObserver(accountErrorListener);
        removePermissionTip();
    }


    public void initGridList(RecyclerView animateList, RecyclerView.Adapter adapter) {
        // GridLayoutManager with PRODUCT_COUNT_ONE_LINE columns: seven items lay out as rows of 3,
        // 3 and 1.
        animateList.setLayoutManager(new GridLayoutManager(this, PRODUCT_COUNT_ONE_LINE));
        animateList.setItemAnimator(new DefaultItemAnimator());
        animateList.setAdapter(adapter);
    }

    public void initActionBar(ActionBar actionBar,
                              @StringRes int title) {
        // Resolves the string resource and delegates to the String overload.
        initActionBar(actionBar, getString(title));
    }

    public void initToolbar(Toolbar toolbar, String title) {
        toolbar.setBackground(null);//去除背景
        toolbar.setTitle(title);
    }

    public void initActionBar(ActionBar actionBar,
                              String title) {
        // A null action bar is tolerated and only logged; otherwise the title is set and the up
        // arrow enabled.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ZLog.e(TAG, "init actionbar");
        } else {
            ZLog.e(TAG, "actionbar null");
        }
    }

    public void initActionBar(ActionBar actionBar,
                              Toolbar toolbar,
                              @StringRes int title) {
        // Resolves the string resource and delegates to the String overload with the toolbar.
        initActionBar(actionBar, toolbar, getString(title));
    }

    public void initActionBar(ActionBar actionBar,
                              Toolbar toolbar,
                              String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (toolbar != null) {
                // Clears the tooltip of the toolbar's first child view, so a long press on it
                // shows no tooltip.
                ViewCompat.setTooltipText(toolbar.getChildAt(0), null);
            }
            ZLog.e(TAG, "init actionbar");
        } else {
            ZLog.e(TAG, "actionbar null");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back key instead of navigating to a declared
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go back
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnFoldMsg msg) {
        // Recreating builds a new instance, so attachBaseContext runs again and picks up the
        // current system smallestScreenWidthDp.
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRemovePermissionTip msg) {
        ZLog.d(TAG, "onEvent OnRemovePermissionTip");
        removePermissionTip();
    }

    public void checkNeedShowPermissionTips(String[] permissions, String title, String tips) {
        // Returns early for a null or empty array or when all are granted; one missing permission
        // is enough, e.g. two permissions with only the first granted shows the tip.
        if (null == permissions || permissions.length == 0) {
            return;
        }
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            ZLog.d(TAG, "checkNeedShowPermissionTips: all granted");
            return;
        }
        // View work is posted to the UI thread, and the permissionView check makes repeat calls
        // while a tip is up do nothing.
        runOnUiThread(() -> {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            ZLog.d(TAG, "checkNeedShowPermissionTips: old permissionView = " + permissionView);
            if (permissionView != null)
                return;
            permissionView = LayoutInflater.from(this).inflate(R.layout.layout_tips, null);
            TextView titleView = permissionView.findViewById(R.id.title);
            TextView tipsView = permissionView.findViewById(R.id.tips);
            // An empty title hides the title view so only the tip text shows.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
                tipsView.setText(tips);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                tipsView.setText(tips);
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The overlay neither takes focus nor receives touches, so the screen beneath stays
            // fully usable; it spans the full width and is pinned to the top-left corner.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            ZLog.d(TAG, "checkNeedShowPermissionTips: add permissionView = " + permissionView);
            windowManager.addView(permissionView, layoutParams);
        });
    }

    public void removePermissionTip() {
        // Posted to the UI thread; removeViewImmediate detaches the tip synchronously, and
        // windowManager is cleared too, so the next tip fetches it again. Does nothing when no
        // window manager was fetched.
        runOnUiThread(() -> {
            ZLog.d(TAG, "removePermissionTip: permissionView = " + permissionView + "; " + windowManager);
            if (windowManager != null) {
                if (permissionView != null) {
                    windowManager.removeViewImmediate(permissionView);
                    permissionView = null;
                }
                windowManager = null;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public void onReloginSuccess() {
        ZLog.d(TAG, "onReloginSuccess");
        // Reached only from accountErrorListener after a confirmed account-error dialog and a
        // following code 0.
        goToHomeActivity(BaseHomeActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        AppMainBackend.getInstance().checkDataState();
        // getClassName returns the fully qualified name, so the contains check below matches any
        // class whose name includes SplashActivity.
        String currentClassShortName = getComponentName().getClassName();
        boolean needShowAd = false;
        long nowTime = System.currentTimeMillis();

        // BaseApp.backgroundForAdTime is compared with now; e.g. 700000 ms since that time is
        // above 600000, so needShowAd is true, while 500000 leaves it false. A value of 0 or below
        // skips the check.
        if (BaseApp.backgroundForAdTime > 0) {
            long backgourdTime = nowTime - BaseApp.backgroundForAdTime;
            if (backgourdTime > minBackgroundTimeForAd) {
                needShowAd = true;
            }
        }
        ZLog.d(TAG, "backgourdTime : " + BaseApp.backgroundForAdTime);
        ZLog.d(TAG, "nowTime : " + System.currentTimeMillis());
        // The ad needs a repeat resume of this instance, the app-level background flag, a
        // non-splash activity and a long enough absence.
        if (!isFirstResume && BaseApp.isBackgroundForAd) {
            if (!currentClassShortName.contains("SplashActivity")) {
                if (needShowAd) {
                    AdvViewUtils.init(this);
                    AdvViewUtils.getSystemNotice(this);
                    showSplashAdv();
                }
            }
        }
        // The background flag is cleared on every resume, so one return from background triggers
        // the check at most once, in whichever activity resumes first.
        BaseApp.isBackgroundForAd = false;
        isFirstResume = false;
    }

    public boolean resumed() {
        return resumed;
    }

    /**
     * Only the first occurrence of each phrase is bolded, and a phrase that does not occur in
     * sourceText is skipped. changeTextOne must be non-null; the other three apply only when
     * non-empty.
     */
    public void setTextBold(TextView alertMessage, String sourceText, String changeTextOne, String changeTextTwo, String changeTextThree, String changeTextFour) {
        SpannableString msp = new SpannableString(sourceText);
        if (sourceText.contains(changeTextOne)) {
            msp.setSpan(new StyleSpan(Typeface.BOLD), sourceText.indexOf(changeTextOne), sourceText.indexOf(changeTextOne) + changeTextOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(changeTextTwo) && sourceText.contains(changeTextTwo)) {
            msp.setSpan(new StyleSpan(Typeface.BOLD), sourceText.indexOf(changeTextTwo), sourceText.indexOf(changeTextTwo) + changeTextTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(changeTextThree) && sourceText.contains(changeTextThree)) {
            msp.setSpan(new StyleSpan(Typeface.BOLD), sourceText.indexOf(changeTextThree), sourceText.indexOf(changeTextThree) + changeTextThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(changeTextFour) && sourceText.contains(changeTextFour)) {
            msp.setSpan(new StyleSpan(Typeface.BOLD), sourceText.indexOf(changeTextFour), sourceText.indexOf(changeTextFour) + changeTextFour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod makes any clickable spans in the text respond to taps.
        alertMessage.setMovementMethod(LinkMovementMethod.getInstance());
        alertMessage.setText(msp);
    }

    public void removeMigrateLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared so the next showMigrateLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }

    public static void goToHomeActivity(Context context) {
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        // Restricting the implicit action to this app's package keeps other apps from handling it.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public void logScreen(String screenName, String screenClassOverride) {
        Analytics.logScreen(screenName, screenClassOverride);
    }

    public static String getAccountErrorMsg(Context context, int code) {
        ZLog.d(TAG, "getAccountErrorMsg:" + code);
        String result = null;
        // Codes not listed return null, which accountErrorListener treats as nothing to show;
        // token-null and token-expire share one text, some texts embed the numeric code, and
        // kicked-out text comes from the backend.
        switch (code) {
            case AppErrorListener.ACCOUNT_ERROR_TOKEN_SIGNATURE_ERROR:
                result = context.getResources().getString(R.string.account_error_other, code);
                break;
            case AppErrorListener.ACCOUNT_ERROR_TOKEN_ZTE:
                result = context.getResources().getString(R.string.account_error_zte_token);
                break;
            case AppErrorListener.ACCOUNT_ERROR_TOKEN_NULL:
            case AppErrorListener.ACCOUNT_ERROR_TOKEN_EXPIRE:
                result = context.getResources().getString(R.string.account_error_expire_china, code);
                break;
            case AppErrorListener.ACCOUNT_ERROR_CHECK_NEW_USER_HOME_SYSTEM:
                result = context.getResources().getString(R.string.re_login);
                break;

            case AppErrorListener.ACCOUNT_ERROR_TOKEN_KICKED_OUT:
                result = AppMainBackend.getInstance().getMsgByErr(code);
                break;
            default:
                break;
        }

        ZLog.d(TAG, "getAccountErrorMsg result:" + result);
        return result;
    }

    Observer<Integer> accountErrorListener = new Observer<Integer>() {
        @Override
        public void onChanged(Integer errorCode) {
            ZLog.d(TAG, "accountErrorListener:" + errorCode);

            // A dialog needs a message for the code, the backend flag showing no account-error
            // dialog yet, and this activity resumed; a code of 0 completes a pending relogin.
            if (AppErrorListener.isAccountError(errorCode)) {
                String errorMessage = getAccountErrorMsg(BaseHomeActivity.this, errorCode);
                if (errorMessage != null) {
                    if (AppMainBackend.getInstance().isHasShowAccountError() == false) {
                        if (resumed) {
                            showAccountErrorDialog(errorMessage);
                        }
                    }
                }
            } else if (errorCode == 0) {
                ZLog.d(TAG, "accountErrorListener waitForLoginSuccess:" + waitForLoginSuccess);
                if (waitForLoginSuccess) {
                    waitForLoginSuccess = false;
                    onReloginSuccess();
                }
            }
        }
    };

    private void showAccountErrorDialog(String errorMessage) {
        ZLog.d(TAG, "showAccountErrorDialog:" + errorMessage);
        // Sets the shared backend flag first, so other activities observing the same code skip
        // their own dialog while it stays set.
        AppMainBackend.getInstance().setHasShowAccountError(true);
        // Any earlier dialog is dismissed and dropped, so a fresh one is built with the new
        // message.
        if (accountError != null) {
            if (accountError.isShowing()) {
                accountError.dismiss();
            }
            accountError = null;
        }
        if (accountError == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //生成自定义的对话框
            builder.setTitle(R.string.alert_title);
            builder.setMessage(errorMessage);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            accountError = null;
                            // Arms waitForLoginSuccess before starting login, so the code 0 that
                            // follows a successful login leads to the home screen.
                            waitForLoginSuccess = true;
                            LoginDataManager.getInstance().startLoginEntry(true);
                            ZLog.d(TAG, "showAlertDialog dialogInterface.dismiss");
                        }
                    });
            accountError = builder.create();
        }
        if (accountError.isShowing() == false) {
            accountError.show();
        }
    }

    public void showAlertDialog(String message) {
        // Only one confirm dialog exists at a time; a new message replaces the shown one.
        if (alertWithOneConfirmDialog != null) {
            alertWithOneConfirmDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //生成自定义的对话框
        builder.setTitle(R.string.alert_title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ZLog.d(TAG, "showAlertDialog dialogInterface.dismiss");
                    }
                });
        alertWithOneConfirmDialog = builder.create();
        alertWithOneConfirmDialog.show();
    }

    public void showMigrateDialog() {
        ZLog.d(TAG, "showMigrateDialog:" + AppMainBackend.getInstance().homeSystemOrigin);
        // Any earlier migration dialog and timer are cleared before building a new one from the
        // custom layout.
        if (mMigrateDialog != null) {
            if (mMigrateDialog.isShowing()) {
                mMigrateDialog.dismiss();
            }
            mMigrateDialog = null;
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //生成自定义的对话框
        builder.setTitle(R.string.alert_title);
        String applicationName = getString(R.string.app_name);
        String migrate_msg = getString(R.string.migrate_msg, applicationName);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_migrate_layout, null);
        Button okButton = contentView.findViewById(R.id.ok_action);
        Button reserveButton = contentView.findViewById(R.id.reserve_action);
        Button cancelButton = contentView.findViewById(R.id.cancel_action);
        TextView alertMessage = contentView.findViewById(R.id.alert_message);
        // Origins 4 and 5 both use the router text with three phrases in bold; any other value
        // uses the type-3 text.
        if (AppMainBackend.getInstance().homeSystemOrigin == 4) {
            String migrate_bold = getString(R.string.migrate_bold);
            String migrate_bold_router = getString(R.string.migrate_bold_router);
            String migrate_bold_restart = getString(R.string.migrate_bold_restart);
            setTextBold(alertMessage, migrate_msg + getString(R.string.migrate_router), migrate_bold, migrate_bold_router, migrate_bold_restart, null);
        } else if (AppMainBackend.getInstance().homeSystemOrigin == 5) {
            String migrate_bold = getString(R.string.migrate_bold);
            String migrate_bold_router = getString(R.string.migrate_bold_router);
            String migrate_bold_restart = getString(R.string.migrate_bold_restart);
            setTextBold(alertMessage, migrate_msg + getString(R.string.migrate_router), migrate_bold, migrate_bold_router, migrate_bold_restart, null);
        } else {
            alertMessage.setText(getString(R.string.migrate_msg_type3, applicationName));
        }
        // Unless the origin is 3, a cancel button resets the old user system; from hour 7 on, e.g.
        // at 07:00 but not at 06:59, a reserve button also appears and OK is relabelled as
        // migrating now.
        if (AppMainBackend.getInstance().homeSystemOrigin != 3) {
            ZLog.d(TAG, "showMigrateDialog setNegativeButton");
            cancelButton.setOnClickListener((v) -> {
                LoginDataManager.getInstance().resetOldUserSystem();
                mMigrateDialog.dismiss();
            });
            cancelButton.setVisibility(View.VISIBLE);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour > 6) {
                ZLog.d(TAG, "showMigrateDialog setReserveButton");
                reserveButton.setOnClickListener((v) -> {
                    showMigrateLoadingDialog(getString(R.string.migrate_reserve_loding), false);
                    LoginDataManager.getInstance().requestMigrateUserToSCP("1");
                    mMigrateDialog.dismiss();
                });
                reserveButton.setVisibility(View.VISIBLE);
                reserveButton.setText(R.string.migrate_ok_reserve);
                okButton.setText(R.string.migrate_ok_now);
            }
        }
        // OK shows a loading dialog that back cannot cancel, requests the migration and closes the
        // prompt.
        okButton.setOnClickListener((v) -> {
            showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            LoginDataManager.getInstance().requestMigrateUserToSCP();
            mMigrateDialog.dismiss();
        });
        // The backend fields are consumed before the dialog shows, so homeSystemOrigin reads -1
        // afterwards; the message and button choices above have to run before this reset.
        AppMainBackend.getInstance().shouldShowMigrateDialog = false;
        AppMainBackend.getInstance().homeSystemOrigin = -1;
        builder.setContentView(contentView);
        mMigrateDialog = builder.create();
        // Back and outside touches are ignored, so only the layout's buttons close the prompt.
        mMigrateDialog.setCancelable(false);
        mMigrateDialog.setCanceledOnTouchOutside(false);
        mMigrateDialog.show();
        if (mDownTimer != null) {
            mDownTimer.start();
        }
    }

    public void showReserveMigrateResultDialog(String message) {
        // Closes any migration loading dialog first; the result dialog cannot be cancelled, and
        // its OK resets the old user system.
        removeMigrateLoadingDialog();
        ZLog.d(TAG, "showReserveMigrateResultDialog: " + message);
        if (mReserveResultDialog != null) {
            mReserveResultDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //生成自定义的对话框
        builder.setTitle(R.string.alert_title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ZLog.d(TAG, "showReserveMigrateResultDialog dialogInterface.dismiss");
                        LoginDataManager.getInstance().resetOldUserSystem();
                    }
                });
        mReserveResultDialog = builder.create();
        mReserveResultDialog.setCancelable(false);
        mReserveResultDialog.setCanceledOnTouchOutside(false);
        mReserveResultDialog.show();
    }

    private void goAdv() {
        ZLog.d(TAG, "goAdv");
        // Stores the entry time as a yyyyMMddHHmmss string, e.g. 20240102030405 style, under
        // key_last_enter_app, then opens the ad action in this app's package with source baseHome.
        String nowDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        PreferenceUtils.setStringPreference(this, "key_last_enter_app", nowDate);
        ZLog.e(TAG, "isFirstShowOneDay: false");
        Intent intent = new Intent("com.talletia.smarthome.action.startadactivity");
        intent.setPackage(AppApplication.appContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("source", "baseHome");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showSplashAdv() {
        ZLog.d(TAG, "showSplashAdv AdvViewUtils.isShow: " + AdvViewUtils.isIsShow());
        ZLog.d(TAG, "showSplashAdv AdvViewUtils.advUrl: " + AdvViewUtils.getAdvUrl());
        // Each condition must pass in turn: backend region check, ad enabled, display frequency
        // allows it, picture available and a non-empty ad URL.
        if (AppMainBackend.getInstance().isChina()) {
            if (AdvViewUtils.isIsShow()) {
                if (AdvViewUtils.isShowByDisplayFrequency()) {
                    if (AdvViewUtils.advPictureOK(this)) {
                        if (!TextUtils.isEmpty(AdvViewUtils.getAdvUrl())) {
                            goAdv();
                        }
                    }
                }
            }
        }
    }

    public void showMigrateLoadingDialog(String msg, boolean enableBack) {
        // One loading dialog is reused; enableBack decides whether back can cancel it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(enableBack);
    }
}
