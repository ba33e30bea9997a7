/*
 * Application entry point that sets up process-wide state at startup. Route tables are registered
 * in attachBaseContext. onCreate then stores the static context, applies the language, UI context,
 * per-process WebView data directory and saved dark-mode choice, and calls initPush in every
 * process. Only the main process runs the privacy check and optional log capture, plus data and
 * third-party setup once privacy was accepted. registerReceiver adds the not-exported flag on
 * newer platforms, and onTerminate releases the login and network-monitor singletons.
 */
package com.talletia.common.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import cn.com.talletia.app.base.sl.PrivacyUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.NetworkMonitor;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.utils.LogcatHelper;
import com.talletia.common.utils.RouteTables;
import com.talletia.common.utils.Utils;
import com.talletia.slui.CommonUiUtils;

import lib.zte.homecare.utils.SharUtil;

public class AppApplication extends BaseApp {

    private static final String TAG = "AppApplication";
    /**
     * Assigned in onCreate, so it is null before then.
     */
    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before BaseApp.onCreate inits ARouter.
        RouteTables.register();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        SharUtil.setAppContext(this);

        Languages.INSTANCE.setConfiguration(appContext);
        CommonUiUtils.setsApplicationContext(appContext);
        setWebViewDataDir();

        // Stored values map as 1 to forced night mode, 2 to forced day mode, and 0 or any other
        // value to following the system.
        int darkModeValue = PreferenceUtils.getIntPreference(getApplicationContext(), "key_dark_mode", 0);
        switch (darkModeValue) {
            case 1:
                darkModeValue = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case 2:
                darkModeValue = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 0:
            default:
                darkModeValue = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }
        AppCompatDelegate.setDefaultNightMode(darkModeValue);
        // Runs in every process, before the main-process check, with the saved privacy consent.
        initPush(this, PreferenceUtils.getBooleanPreference(this, "privacy_accepted", false));


        if (Utils.isMainProcess(this)) {
            //            隐私协议相关设置
            PrivacyUtils.isChina(true);
            PrivacyUtils.checkPrivacyChanged(appContext, appContext.getString(R.string.privacy_link_china));
            boolean isAccept = PreferenceUtils.getBooleanPreference(this, "privacy_accepted", false);
            boolean saveLog = PreferenceUtils.getBooleanPreference(this, "save_log", false);
            if (saveLog) {
                LogcatHelper.getInstance(this).start();//main process
            }
            // Data and third-party setup run only after privacy has been accepted; otherwise this
            // startup skips them.
            if (isAccept) {
                // 初始化数据
                initData();
                // 初始化第三方
                initThirdParty(this);
            }
            // The main process clears the stored APK_PATH on every start.
            PreferenceUtils.setStringPreference(this,"APK_PATH","");
        }

        Log.d(TAG, "AppApplication onCreate");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LoginDataManager.getInstance().release();
        NetworkMonitor.getInstance(this).shutdown();

    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Both the device and the app's target SDK must be Android 14 or later. There,
        // context-registered receivers need an explicit export flag, and these are registered as
        // not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    public void initPush(Application application, boolean privacyAccepted) {
    }

    /**
     * 初始化第三方
     */
    public void initThirdParty(Context context) {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The isInited check keeps initData from running again when the backend is already set up.
        if (!AppMainBackend.getInstance().isInited())
            AppMainBackend.getInstance().initData();

    }

    private void setWebViewDataDir() {
        // 9.0以上开启多进程WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(this);
            // Only secondary processes get a suffix, named after the process, since from Android 9
            // processes cannot share one WebView data directory.
            if (!this.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
