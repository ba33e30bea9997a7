/*
 * Base activity that applies a chosen theme, optionally tints the status bar, routes router-thread
 * messages to a per-activity Handler and starts the MQTT service on resume. The constructors set
 * the title, the logged class and the theme, and onCreate later reads all three. onCreate picks
 * the style and sets the title. For subclasses whose isRouter returns true, it also registers
 * getMyHandler with RouterWorkThread for this class, and onDestroy registers null to undo that.
 * Static helpers show a reusable non-cancelable loading dialog, and an instance method shows a
 * single-button notice.
 */
package com.talletia.homegatewayrouter.activity.commom;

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
import com.talletia.homegatewayrouter.manager.SystemBarTintManager;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.slui.CommonUiUtils;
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
     * Theme codes read by onCreate: the expressions give 1, 2, 3 and 4, so all six values are
     * distinct. HasRouterBar has no case in the switch, so it sets no style.
     */
    public static final int HasNoToolBar = 1;
    public static final int HasBlueToolBarThings = HasNoToolBar + 1;
    public static final int HasActionBar = HasNoToolBar + HasBlueToolBarThings;
    public static final int HasToolBarThingsOverlay = HasNoToolBar + HasActionBar;
    public static final int HasWhiteToolBarThings = 5;
    public static final int HasRouterBar = 6;

    // 设置Activity主题
    public @interface ThemeProperty {

    }

    ;

    /**
     * Created on the first getMyHandler call and reused afterwards.
     */
    private Handler m_Handler;
    /**
     * Resource id passed to setTitle in onCreate; null keeps the default title.
     */
    private Integer title;
    /**
     * Its simple name is logged when onCreate finds saved state.
     */
    private Class clzz;
    /**
     * Defaults to HasActionBar; the three-argument constructor replaces it before onCreate reads
     * it.
     */
    @ThemeProperty
    public int theme = HasActionBar;
    /**
     * Assigned only in onCreateTintManager, so it stays null unless the blue toolbar theme is
     * chosen or that method is called directly.
     */
    protected SystemBarTintManager mTintManager;
    public boolean isResume;

    public HomecareActivity() {
    }

    public HomecareActivity(Integer title, Class clzz) {
        this.title = title;
        this.clzz = clzz;
    }

    public HomecareActivity(Integer title, Class clzz, @ThemeProperty int theme) {
        this.title = title;
        this.clzz = clzz;
        this.theme = theme;
    }


    public void dealZException(ZException exception) {
        ZNotify.Notify(exception.getLocalizedMessage());
    }

    /**
     * The handler binds to the looper of the thread making the first call, and every message it
     * receives goes to myHandleMessage, which subclasses can override.
     */
    public Handler getMyHandler() {
        if (m_Handler == null)
            m_Handler = new Handler() {
                public void handleMessage(Message msg) {
                    myHandleMessage(msg);
                }
            };
        return m_Handler;
    }

    /**
     * Unlike the no-argument form, this returns a new handler on each call and does not pass
     * through myHandleMessage.
     */
    public Handler getMyHandler(Handler.Callback callback) {
        return new Handler(callback);
    }


    /**
     * Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private void doShowUserTips(Message msg) {
        ZUserTips tips = ZUtil.getUserTipsFromMsg(msg);
        if (tips != null) {
            ZNotify.Notify(tips.getTips());
        }
    }

    /**
     * Returns false here, so the base class never registers with RouterWorkThread; a subclass
     * returns true to receive its messages.
     */
    public boolean isRouter() {
        return false;
    }

    /**
     * Only messages whose what equals ZUserTips.SerialUID are handled, and only those carrying
     * tips show a notice; an override should call super to keep this.
     */
    public void myHandleMessage(Message msg) {
        if (msg.what == ZUserTips.SerialUID) {
            doShowUserTips(msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources so later resource lookups
        // use it.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.talletia.common.R.color.navigation_background));
        // An activity recreated from saved state is finished instead of rebuilt, so the theme,
        // title and handler setup below never run for it.
        if (savedInstanceState != null) {
            Log.d("HomecareActivitity:", this.clzz.getSimpleName());
            finish();
            return;
        }
        // Example: theme 2 selects the blue toolbar style and also creates the tint manager; theme
        // 6 or any other unmatched value sets no style here.
        switch (theme) {
            case HasNoToolBar:
                setTheme(com.talletia.homegatewayrouter.R.style.Theme_Homecare_NoToolBar);
                break;
            case HasActionBar:
                setTheme(com.talletia.homegatewayrouter.R.style.Theme_Homecare);
                break;
            case HasBlueToolBarThings:
                setTheme(com.talletia.homegatewayrouter.R.style.Theme_Homecare_Blue_ToolBarThings);
                onCreateTintManager();
                break;
            case HasToolBarThingsOverlay:
                setTheme(com.talletia.homegatewayrouter.R.style.Theme_Homecare_ToolBarThings_Overlay);
                break;
            case HasWhiteToolBarThings:
                setTheme(com.talletia.homegatewayrouter.R.style.Theme_Homecare_White_ToolBarThings);
                break;
        }
        // title is an Integer, so setTitle resolves it as a string resource id.
        if (title != null) {
            setTitle(title);
        }

        //注册消息接收
        if (isRouter())
            RouterWorkThread.getInstance().setUIHandler(getMyHandler(), this.getClass());
    }

    /**
     * Empty override, so requests to change the title colour have no effect.
     */
    @Override
    public void setTitleColor(int color) {
    }

    /**
     * Sets the translucent status flag, then creates and enables the tint manager; setmTintColor
     * relies on the manager made here.
     */
    public void onCreateTintManager() {
        setTranslucentStatus(true);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending Crouton messages so none appear after this activity is gone.
        Crouton.cancelAllCroutons();

        //注销消息接收
        if (isRouter())
            RouterWorkThread.getInstance().setUIHandler(null, this.getClass());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both keys.
        if (KeyEvent.KEYCODE_APP_SWITCH == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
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
        // Zero elevation removes the action bar shadow; the null check covers themes that provide
        // no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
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
        // The service is started only while none exists, so repeated resumes do not start it
        // again.
        if (NetUtils.mqttService == null) {
            //启动mqtt服务
            try {
                ZTERouterSDK.startMqttServer(new MqttServerInterface() {
                    @Override
                    public void onServiceConnected(boolean b) {
                        // On a successful connection, only a current device outside the local
                        // network gets its MQTT business connection; a LAN device or no device
                        // changes nothing.
                        if (b) {
                            Log.d("gpr", "onServiceConnected:" + b);
                            CPEDevice mCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                            if (mCPEDevice != null) {
                                if (!mCPEDevice.IsInLAN()) {
                                    mCPEDevice.connectMqttBusiness();
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A failure to start the service is only printed, and the activity continues.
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Example: on sets just this bit with OR, off clears it with AND NOT, and every other
            // window flag keeps its value.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * Does nothing until the tint manager exists; the argument is used as a colour resource id.
     */
    public void setmTintColor(int color) {
        if (mTintManager != null) {
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(color);
        }
    }

    DialogUtil dialogUtil;

    public void showNoticeOnly(String title, String message, Bundle bd) {
        // Closing the previous dialog first keeps at most one notice from this activity on screen.
        if (dialogUtil != null) {
            dialogUtil.close();
        }

        // The only button has an empty listener, so a tap does nothing beyond the dialog's own
        // click handling.
        DialogUtil.Button negativeButton = new DialogUtil.Button(Utils.resToString(com.talletia.homegatewayrouter.R.string.I_get_it), new DialogUtil.ButtonClickListener() {
            public void onClick() {
            }
        });
        // Kept so the next call can close it.
        dialogUtil = DialogUtil.showDialog(this, title, message, negativeButton, null);
    }

    public static void removeLoadingDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses the given dialog when non-null, otherwise creates one; callers keep the returned
     * instance to update or remove that same dialog later.
     */
    public static LoadingDialog showHomecareLoadingDialog(Context context, LoadingDialog loadingDialog, String loadingMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setLoadingMsg(loadingMsg);
        loadingDialog.show();
        // Not cancelable, so a back press does not dismiss it; close it with removeLoadingDialog
        // or dismiss.
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }
}
