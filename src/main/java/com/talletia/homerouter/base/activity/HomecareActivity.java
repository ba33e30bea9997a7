/*
 * Base activity that applies one of several window themes from an integer code, tints the status
 * bar for two of them, and links the activity to the router work thread and the MQTT service.
 * onCreate applies the theme and optional title and, when isRouter returns true, registers the
 * lazily built handler with RouterWorkThread; onDestroy clears that registration. Messages on that
 * handler go to myHandleMessage, which shows user tips. onResume starts the MQTT server when none
 * is running and, once connected, starts MQTT business for a current device outside the LAN.
 * Static helpers create, show and dismiss a reusable loading dialog.
 */
package com.talletia.homerouter.base.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.manager.SystemBarTintManager;
import com.talletia.homerouter.base.utils.Utils;
import com.talletia.slui.LoadingDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import lib.zte.base.utils.DialogUtil;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.net.NetUtils;
import lib.zte.router.util.MqttServerInterface;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUserTips;
import lib.zte.router.util.ZUtil;

public class HomecareActivity extends BaseHomeActivity {

    /**
     * Theme codes read by onCreate. HasRouterBar (6) has no case there, so it, like any unlisted
     * value, leaves the theme untouched.
     */
    public static final int HasNoToolBar = 1;

    public static final int HasBlueToolBarThings = 2;
    public static final int HasActionBar = 3;
    public static final int HasToolBarThingsOverlay = 4;
    public static final int HasWhiteToolBarThings = 5;
    public static final int HasRouterBar = 6;

    /**
     * Theme code used by onCreate. The no-argument and two-argument constructors default it to
     * HasActionBar. It only has an effect if set before onCreate runs.
     */
    @ThemeProperty
    public int theme;
    /**
     * Optional title resource; when null, onCreate leaves the title as it is.
     */
    private Integer title;
    private Class clzz;
    /**
     * True from onResume until the next onPause.
     */
    public boolean isResume;

    protected SystemBarTintManager mTintManager;
    private Handler m_Handler;
    DialogUtil dialogUtil;

    public HomecareActivity() {
        this.theme = HasActionBar;
    }

    public @interface ThemeProperty {
    }

    public HomecareActivity(Integer title, Class clzz) {
        this.theme = HasActionBar;
        this.title = title;
        this.clzz = clzz;
    }

    public HomecareActivity(Integer title, Class clzz, @ThemeProperty int theme) {
        this.title = title;
        this.clzz = clzz;
        this.theme = theme;
    }

    /**
     * Builds the handler on the first call and returns that same instance afterwards. Because it
     * is created without an explicit looper, it uses the looper of the thread that makes the first
     * call.
     */
    public Handler getMyHandler() {
        if (m_Handler == null) {
            m_Handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    myHandleMessage(msg);
                }
            };
        }
        return m_Handler;
    }

    /**
     * Unlike getMyHandler(), this returns a new handler on every call and caches nothing.
     */
    public Handler getMyHandler(Handler.Callback callback) {
        return new Handler(callback);
    }

    /**
     * Subclasses may override this. Here only messages whose what equals ZUserTips.SerialUID are
     * handled, and all others are ignored.
     */
    public void myHandleMessage(Message msg) {
        // message id for showing user tips
        if (msg.what == ZUserTips.SerialUID) {
            doShowUserTips(msg);
        }
    }

    private void doShowUserTips(Message msg) {
        ZUserTips tips = ZUtil.getUserTipsFromMsg(msg);
        // When no tips can be read from the message, nothing is shown.
        if (tips != null)
            ZNotify.Notify(tips.getTips());
    }

    public void dealZException(ZException exception) {
        String localMsg = exception.getLocalizedMessage();
        ZNotify.Notify(localMsg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources so later resource lookups
        // use it.
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setTitleColor(int textColor) {

    }

    @Override
    public void applyScreenOrientation() {
        // The value 1 is the portrait orientation constant, so every subclass is locked to
        // portrait unless it overrides this.
        setRequestedOrientation(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,com.talletia.common.R.color.navigation_background));

        //根据主题加载相关的主题
        switch (theme) {
            case HasNoToolBar:
                setTheme(R.style.hrouter_theme_notoolbar);
                break;
            case HasToolBarThingsOverlay:
                setTheme(R.style.hrouter_theme_toolbar_overlay);
                break;
            case HasActionBar:
                setTheme(R.style.hrouter_theme_toolbar);
                break;
            // The blue and white themes also make the status bar translucent and tinted. For every
            // other theme mTintManager stays null.
            case HasBlueToolBarThings:
                setTheme(R.style.hrouter_theme_blue_toolbar);
                onCreateTintManager();
                break;
            case HasWhiteToolBarThings:
                setTheme(R.style.hrouter_theme_white_toolbar);
                onCreateTintManager();
                break;
        }

        if (null != title) {
            setTitle(title);
        }
        if (isRouter()) {
            // Registers this class's handler so the work thread can post UI messages to it.
            // onDestroy clears the registration with the same class.
            RouterWorkThread.getInstance().setUIHandler(getMyHandler(), this.getClass());
        }
    }

    public void onCreateTintManager() {
        // Sets the translucent status flag before the tint manager is built and its tint enabled.
        setTranslucentStatus(true);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        //去掉toolbar设置的阴影
        super.onPostCreate(savedInstanceState);
        // Null when the applied theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                // OR sets only the translucent bit and AND-NOT clears only it. For example, flags
                // 0x100 with bit 0x4000000 becomes 0x4000100 when on, and back to 0x100 when off.
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Starts the server only when no MQTT service exists. A thrown failure is just printed, so
        // the next onResume tries again.
        if (NetUtils.mqttService == null) {
            try {
                ZTERouterSDK.startMqttServer(new MqttServerInterface() {
                    @Override
                    public void onServiceConnected(boolean bSuccessful) {
                        if (bSuccessful) {
                            Log.d("gpr", "onServiceConnected:" + bSuccessful);
                            CPEDevice currentCPE = CPEManage.getInstance().getCurrentCPEDeivce();
                            // Devices reached over the LAN skip MQTT business; only a remote
                            // current device connects.
                            if (currentCPE != null && !currentCPE.IsInLAN()) {
                                currentCPE.connectMqttBusiness();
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

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending crouton notifications so none appear after this activity is gone.
        Crouton.cancelAllCroutons();
        if (isRouter()) {
            RouterWorkThread.getInstance().setUIHandler(null, this.getClass());
        }
    }

    /**
     * Defaults to false, so the base class never registers with RouterWorkThread; subclasses
     * return true to opt in.
     */
    public boolean isRouter() {
        return false;
    }

    /**
     * @param title               标题内容
     * @param msg                 提示内容
     */
    public void showNoticeOnly(String title,
                               String msg, Bundle data) {
        // Closes any earlier dialog first, so at most one dialog from this method is tracked in
        // dialogUtil.
        if (dialogUtil != null) {
            dialogUtil.close();
        }
        dialogUtil = DialogUtil.showDialog(this, title, msg,
                new DialogUtil.Button(Utils.resToString(R.string.I_get_it),
                        new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {

                            }
                        }), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the app-switch and search keys so they never reach the superclass.
        if (KeyEvent.KEYCODE_APP_SWITCH == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public <T extends View> T getView(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the caller
        // assigns it, not here.
        return (T) findViewById(id);
    }

    public static void removeLoadingDialog(LoadingDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static LoadingDialog showHomecareLoadingDialog(Context context, LoadingDialog dialog, String msg) {
        // Reuses the passed dialog or creates one. Callers keep the returned instance and pass it
        // back next time, so one dialog is reshown with a new message.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.setLoadingMsg(msg);
        dialog.show();
        dialog.setCancelable(false);
        return dialog;
    }
}
