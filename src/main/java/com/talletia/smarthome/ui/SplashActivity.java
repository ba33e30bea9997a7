/*
 * Launch screen that waits a short delay, gates on privacy consent, then routes to the guide, ad
 * or home screen. onCreate reads the stored consent and schedules MSG_NEXT, whose handler calls
 * onNext. onNext either proceeds through onPermissionAccepted or shows PrivacyDialog with this
 * activity as its PrivacyCallback. onPrivacyOk initialises the backend, stores consent, writes an
 * acceptance log and then proceeds the same way, while onPrivacyDeny just finishes. OnSwitchRegion
 * and OnCloseSplash events close any alert and finish the activity.
 */
package com.talletia.smarthome.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.app.base.sl.PrivacyLogHelper;

import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.dataSync.ServerDataSyncManager;
import com.talletia.common.backend.dataSync.ServerInfoSyncManager;
import com.talletia.common.backend.msg.OnCloseSplash;
import com.talletia.common.backend.msg.OnSwitchRegion;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.slui.AlertDialog2;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.SmartLifeApp;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.smarthome.ui.privacy.PrivacyCallback;
import com.talletia.smarthome.ui.privacy.PrivacyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseHomeActivity implements PrivacyCallback {
    private static final String TAG = "SplashActivity";

    /**
     * Every message reaches onNext whatever its what value; only MSG_NEXT is sent, once, from
     * onCreate. The anonymous handler references the activity, which is why onDestroy clears
     * pending messages.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onNext();
        }
    };

    private static final int MSG_NEXT = 0;
    private static final int SPLASH_TIME = 600;

    /**
     * Stays at 600 ms unless consent is stored and the backend is already initialised, in which
     * case it drops to 200.
     */
    private int splashTime = SPLASH_TIME;
    private boolean isSwitchServer = false;

    /**
     * Kept in a field so the EventBus handlers can dismiss the alert before finishing.
     */
    private AlertDialog2 dialog = null;
    AsyncLoadRNTask asyncLoadRNTask;

    PrivacyDialog privacyDialog;
    boolean isPrivacyAccepted;
    boolean isChanged;


    /**
     * The launch intent is forwarded only with a "param" extra or, when isChina() is true, an
     * "extInfo" extra. onPermissionAccepted calls this only when neither extra is present, so from
     * there null is forwarded.
     */
    private void goAdv() {
        Intent intent = getIntent();

        if (intent.hasExtra("param") ||
                (AppMainBackend.getInstance().isChina() && intent.hasExtra("extInfo"))) {
        } else {
            intent = null;
        }
        Log.d(TAG, "goHome:" + intent);
        String time;
        //使用本地时区格式化日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Current local time is stored as a 14-digit yyyyMMddHHmmss string before the ad screen is
        // opened by action name.
        Date date = new Date(System.currentTimeMillis());
        time = formatter.format(date);

        PreferenceUtils.setStringPreference(this, "key_last_enter_app", time);
        CommonUiUtils.goToActivityWithFinish(this, "com.talletia.smarthome.action.startadactivity",
                intent);
    }


    /**
     * Uses the same forwarding rule as goAdv. A failed launch is logged and swallowed, which
     * leaves the splash screen open.
     */
    private void goHome() {
        Intent intent = getIntent();

        if (intent.hasExtra("param") ||
                (AppMainBackend.getInstance().isChina() && intent.hasExtra("extInfo"))) {
        } else {
            intent = null;
        }
        Log.d(TAG, "goHome:" + intent);
        try {
            CommonUiUtils.goToActivityWithFinish(this, HomeActivity.class, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isInited guard keeps a second call from initialising the third-party SDKs and backend
     * again.
     */
    private void initData() {
        if (!AppMainBackend.getInstance().isInited()) {
            //初始化第三方 SDK
            SmartLifeApp.Companion.initThirdPartySdk(getApplicationContext());
            AppMainBackend.getInstance().initData();
        }
    }

    private void initDataOnEnter() {
        Log.d(TAG, "initDataOnEnter ServerDataSyncManager");
        ServerDataSyncManager.getInstance();
        ProductInfoSyncManager.getInstance().syncData(false);
        ServerInfoSyncManager.getInstance().syncData(false);
    }

    /**
     * If consent is missing, the dialog receives the stored privacy_changed flag, which defaults
     * to false.
     */
    private void onNext() {
        if (isPrivacyAccepted) {
            onPermissionAccepted();
        } else {
            isChanged = PreferenceUtils.getBooleanPreference(this, "privacy_changed", false);
            privacyDialog = new PrivacyDialog(this, this, isChanged);
            privacyDialog.show();
        }
    }

    /**
     * Outside China this goes straight home. In China, a first run without the guide flag opens
     * AppGuildeActivity with no forwarded intent. Otherwise sync starts, an intent with "param" or
     * "extInfo" goes home, and the ad is shown only if every AdvViewUtils condition holds and its
     * URL is nonempty.
     */
    private void onPermissionAccepted() {

        String lastSelectCountryCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "last_select_country_code", "");
        if (AppMainBackend.getInstance().isChina()) {
            boolean appGuideShown = PreferenceUtils.getBooleanPreference(getApplicationContext(), "app_guide_shown", false);
            if (appGuideShown) {
                initDataOnEnter();
                Intent intent = getIntent();
                if (intent.hasExtra("param") ||
                        intent.hasExtra("extInfo")) {
                    goHome();
                } else {
                    //判断是否展示广告

                    if (AppMainBackend.getInstance().isChina() && AdvViewUtils.isIsShow() && AdvViewUtils.isShowByDisplayFrequency() && AdvViewUtils.advPictureOK(this)
                            && !TextUtils.isEmpty(AdvViewUtils.getAdvUrl())) {
                        goAdv();
                    } else {
                        goHome();
                    }
                }
            } else {
                CommonUiUtils.goToActivityWithFinish(this, AppGuildeActivity.class, null);
            }
        } else {
            goHome();
        }
    }

    /**
     * Non-cancellable three-button alert: exit finishes, switch region opens RegionSelectActivity
     * with type 2 while keeping this screen, and the third button logs out, clears region_change
     * and starts login.
     */
    private void showSwitchAccountDialog(String message, boolean isSwitch) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(SplashActivity.this);
        builder.setTitle(getString(com.talletia.smarthome.R.string.alert_title));
        builder.setMessage(message);
        builder.setPositiveButton(com.talletia.smarthome.R.string.splash_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });

        builder.setNegativeButton(com.talletia.smarthome.R.string.splash_switch_regions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(SplashActivity.this, RegionSelectActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        builder.setNeutralButton(com.talletia.smarthome.R.string.splash_switch_zte_account, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.d(TAG, "showAlertDialog dialogInterface.dismiss");
                LoginDataManager.getInstance().logout();
                //切换
                PreferenceUtils.setBooleanPreference(AppApplication.appContext, "region_change", false);
                //启动account
                LoginDataManager.getInstance().startLoginEntry(true);
            }
        });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Autofill is disabled for the whole view tree on API 26 and above. Registration with EventBus
     * comes last and is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        asyncLoadRNTask = new AsyncLoadRNTask();
        // The thread-pool executor lets this task run alongside others instead of queueing on
        // AsyncTask's serial default executor.
        asyncLoadRNTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        CommonUiUtils.fullScreen(this);
        setContentView(com.talletia.smarthome.R.layout.splash_activity);

        isPrivacyAccepted = PreferenceUtils.getBooleanPreference(this, "privacy_accepted", false);
        isSwitchServer = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "region_change", false);

        if (isPrivacyAccepted) {
            if (!AppMainBackend.getInstance().isInited()) {
                splashTime = SPLASH_TIME;
            } else {
                splashTime = 200;
            }

        }
        AdvViewUtils.init(SplashActivity.this);
        AdvViewUtils.getSystemNotice(this);
        // The delay before onNext runs, and with it the consent check.
        mHandler.sendEmptyMessageDelayed(MSG_NEXT, splashTime);



        EventBus.getDefault().register(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Dropping the pending MSG_NEXT stops onNext from running on a destroyed activity, and
        // dismissing the dialog avoids leaking its window.
        mHandler.removeCallbacksAndMessages(null);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both events dismiss any alert and finish this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSwitchRegion event) {
        Log.e(TAG, "OnSwitchRegion");
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCloseSplash event) {
        Log.e(TAG, "OnAccountLogin");
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent lets the later getIntent calls in the routing methods see
        // the newest extras.
        setIntent(intent);
    }


    @Override
    public void onPrivacyDeny() {
        finish();//app已为尚未进入初始化状态，因此直接关闭即可
    }

    /**
     * Order matters: the backend is initialised and consent stored before routing, so
     * onPermissionAccepted runs with data ready.
     */
    @Override
    public void onPrivacyOk() {
        initData();
        PreferenceUtils.setBooleanPreference(this, "privacy_accepted", true);
        PreferenceUtils.setBooleanPreference(this, "privacy_changed", true);

        // A failed log write is only logged, so routing still continues.
        try {
            String link = getString(com.talletia.smarthome.R.string.privacy_link_china);
            new PrivacyLogHelper(this).write(
                    getPackageName(),
                    PrivacyLogHelper.PrivacyAction.ACCEPT, link,
                    Utils.getAppVersionName(AppApplication.appContext, AppApplication.appContext.getPackageName()));
        } catch (Exception e) {
            Log.e(TAG, "Failed to write privacy accept log", e);
        }
        onPermissionAccepted();
    }
}
