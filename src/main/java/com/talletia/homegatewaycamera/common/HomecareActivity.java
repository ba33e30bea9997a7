/*
 * Base activity for the camera screens: it locks the screen to portrait, applies a window style
 * chosen by an int theme code, tints the status bar and adds itself to the app-wide activity list.
 * On resume it starts the MQTT service whenever none exists. Subclass constructors must set
 * `title` and `theme` before `onCreate` runs, because `onCreate` reads them once. `isResume`
 * tracks whether the activity is in the foreground, and the two notice helpers keep at most one
 * dialog in `dialogUtil`.
 */
package com.talletia.homegatewaycamera.common;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewayrouter.manager.SystemBarTintManager;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.lang.ref.WeakReference;

import lib.zte.base.utils.DialogUtil;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.net.NetUtils;
import lib.zte.router.util.MqttServerInterface;

/**
 * The int constants below (1 to 7) are the values `theme` may take; `onCreate` maps 1 to 6 to a
 * style, and 7 applies no style and skips the tint manager.
 */
public class HomecareActivity extends BaseHomeActivity {
    /**
     * 没有actionBar
     */
    public static final int HasNoToolBar = 1;
    /**
     * 蓝色背景actionBar
     */
    public static final int HasBlueToolBarThings = 2;
    /**
     * 普通的actionBar
     */
    public static final int HasActionBar = 3;
    /**
     * 覆盖式工具栏
     */
    public static final int HasToolBarThingsOverlay = 4;
    /**
     * 白色背景actionBar
     */
    public static final int HasWhiteToolBarThings = 5;
    /**
     * 摄像头首页Actionbar
     */
    public static final int CameraHomeActivity = 6;
    /**
     * 不创建状态栏着色管理
     */
    public static final int BaseHomeActivity = 7;

    public @interface ThemeProperty {
    }

    /**
     * Holds the last notice dialog so that the next notice can close it before opening its own.
     */
    DialogUtil dialogUtil;
    protected SystemBarTintManager mTintManager;
    /**
     * Defaults to 3 (`HasActionBar`). Only the three-argument constructor changes it, and
     * `onCreate` reads it once.
     */
    public @ThemeProperty
    int theme = HasActionBar;
    /**
     * True from `onResume` until the next `onPause`, so subclasses can check whether the screen is
     * in the foreground.
     */
    public boolean isResume;

    public HomecareActivity() {
    }

    /**
     * 应用程序屏幕方向 竖屏
     */
    @Override
    public void applyScreenOrientation() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * A string resource id. When it is non-null, `onCreate` passes it to `setTitle`.
     */
    private Integer title;
    private Class clzz;

    /**
     * Casts `findViewById` to whatever type the caller assigns it to. A mismatched type throws
     * `ClassCastException` at the call site, and a missing id gives null.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources with the current display
        // metrics, so resource lookups after a rotation or locale change use the new values.
        Resources resources = getBaseContext().getResources();
        android.util.DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(newConfig, metrics);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try covers every step. If `initStatusBar` throws, the theme, title, registration and
        // tint steps are all skipped, and the activity still continues to create.
        try {
            initStatusBar();
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.talletia.common.R.color.navigation_background));
            // Example: `theme` 2 selects `Theme_Homecare_Blue_ToolBarThings`. Code 7, or any
            // unknown value, matches no case, so the window keeps whatever theme it already has.
            switch (theme) {
                case HasActionBar:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare);
                    break;
                case HasBlueToolBarThings:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare_Blue_ToolBarThings);
                    break;
                case HasNoToolBar:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare_NoToolBar);
                    break;
                case HasWhiteToolBarThings:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare_White_ToolBarThings);
                    break;
                case HasToolBarThingsOverlay:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare_ToolBarThings_Overlay);
                    break;
                case CameraHomeActivity:
                    setTheme(com.talletia.homegatewaycamera.R.style.Theme_Homecare_CameraHome);
                    break;
            }
            if (title != null) {
                setTitle(title);
            }
            // A weak reference lets the list track the activity without keeping a destroyed
            // activity in memory.
            MyCameraApplication.allActivity.add(new WeakReference(this));
            // Code 7 leaves `mTintManager` null, which also makes `setmTintColor` do nothing.
            if (this.theme != BaseHomeActivity) {
                onCreateTintManager();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First sets the translucent-status window flag, then creates a tint manager with tinting
     * enabled. The tint colour is chosen later through `setmTintColor`.
     */
    public void onCreateTintManager() {


        setTranslucentStatus(true);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
    }


    /**
     * Has no effect when the theme was 7 or when `onCreate` has not yet created the tint manager.
     */
    public void setmTintColor(int resId) {
        if (mTintManager != null) {
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(resId);
        }
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cancels every pending crouton message after the activity is destroyed.
            Crouton.cancelAllCroutons();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 187 and 84 return true, so the event is consumed and never reaches the
        // superclass.
        switch (keyCode) {
            case 187:
            case 84:
                // 多任务键和搜索键不做任何处理
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // A zero elevation removes the shadow under the support action bar. When the theme has
            // no action bar the call is skipped.
            getSupportActionBar().setElevation(0f);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // If the service is still null, this retries the start on every resume. Nothing is started
        // once a service exists.
        if (NetUtils.mqttService == null) {

            try {
                ZTERouterSDK.startMqttServer(new MqttServerInterface() {

                    @Override
                    public void onServiceConnected(boolean isMqtt) {
                        // Only a successful MQTT connection continues. Of those, only a current
                        // device that exists and is not on the local network gets its MQTT
                        // business connection opened.
                        if (isMqtt) {
                            Log.d("gpr", "onServiceConnected:" + isMqtt);
                            CPEDevice mcpedevice = CPEManage.getInstance().getCurrentCPEDeivce();
                            if (mcpedevice != null && !mcpedevice.IsInLAN()) {
                                mcpedevice.connectMqttBusiness();
                            }


                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            // On true the translucent-status bit is ORed into the window flags, and on false it is
            // cleared. Other flag bits are kept unchanged.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // The flags change only takes effect once the modified attributes are written back to
            // the window.
            win.setAttributes(winParams);
        }
    }

    /**
     * Keeps the default theme 3 and only records the title and class.
     */
    public HomecareActivity(Integer title, Class clzz) {
        this.title = title;
        this.clzz = clzz;

    }

    public HomecareActivity(Integer title, Class clzz, @ThemeProperty int
            theme) {
        this.title = title;
        this.clzz = clzz;
        this.theme = theme;

    }

    /**
     * Closes any previous notice and then shows a two-button dialog labelled with the `to_look`
     * and `ignore_message` strings. Both buttons' listeners have empty bodies.
     */
    public void showNotice(String title, String messageObj, android.os.Bundle data) {
        if (dialogUtil != null) {
            dialogUtil.close();
        }
        dialogUtil = DialogUtil.showDialog(this, title, messageObj, new DialogUtil.Button(Utils.resToString(com.talletia.homegatewaycamera.R.string.to_look), new DialogUtil.ButtonClickListener() {
            @Override
            public void onClick() {
            }
        }), new DialogUtil.Button(Utils.resToString(com.talletia.homegatewaycamera.R.string.ignore_message), new DialogUtil.ButtonClickListener() {
            @Override
            public void onClick() {

            }

        }));
    }
    public void showNoticeOnly(String title, String messageObj, android.os.Bundle data) {
        if (dialogUtil != null) {
            dialogUtil.close();
        }
        // Same replacement rule as `showNotice`, but a single acknowledge button; null is passed
        // for the second button.
        dialogUtil = DialogUtil.showDialog(this, title, messageObj, new DialogUtil.Button(Utils.resToString(com.talletia.homegatewaycamera.R.string.I_get_it), new DialogUtil.ButtonClickListener() {
            @Override
            public void onClick() {
            }
        }), null);
    }
}
