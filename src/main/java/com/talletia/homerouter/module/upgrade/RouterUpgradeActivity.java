/*
 * Screen that checks whether the current router has newer firmware, asks for confirmation, starts
 * the upgrade and then watches for the outcome. Work is driven through RefreshHandler: version and
 * upgrade callbacks, the two polling runnables and the EventBus handler each post a Message whose
 * arg2 holds one of the UPGRADE_* state codes, and handleMessage turns that code into a view
 * update or the next step. After an upgrade starts, detectResultRunnable polls every 3 s with
 * iCount counting down from 100. Halfway through, detectVersionRunnable also starts re-binding the
 * device and rescanning. retryUpgradeState, isLoading, iCount and verCount are shared between
 * these paths.
 */
package com.talletia.homerouter.module.upgrade;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.touchmenotapps.widget.radialmenu.progress.widget.RadialProgressWidget;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.eventbus.UpgradeBackMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.ZBindDevInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterUpgradeActivity extends HomecareActivity {
    private static final String TAG = "RouterUpgradeActivity";
    /**
     * State codes carried in Message.arg2 and switched on in RefreshHandler.handleMessage;
     * refreshUpgradeView takes the same codes to choose what to show.
     */
    private static final int UPGRADE_NO_UPGRADE = 0;
    private static final int UPGRADE_HAS_UPGRADE = 1;
    private static final int UPGRADE_GET_UPGRADE = 2;
    private static final int UPGRADE_GET_UPGRADE_ERROR = 3;
    private static final int UPGRADE_UPGRADING = 4;
    private static final int UPGRADE_UPGRADE_SUC = 5;
    private static final int UPGRADE_UPGRADE_FAIL = 6;
    private static final int UPGRADE_UPGRADE_TIMEOUT = 7;
    private static final int UPGRADE_UPGRADE_GET = 8;
    private static final int UPGRADE_UPGRADE_GET_FAIL = 9;
    /**
     * Set after a failed start, a failure or a timeout, and cleared when no update is found; when
     * true, the next trigger re-queries the latest version and upgrades straight from that
     * callback instead of calling upgradeVersion directly.
     */
    private boolean retryUpgradeState;
    /**
     * Stays true until the first version answer or final upgrade result arrives;
     * refreshLoadingLayout uses it to pick the loading layout or the function layout.
     */
    private boolean isLoading = true;
    private String newestVersion;
    private boolean CpeIsBand = false;
    private final int verInterval = 5000;
    /**
     * Delay in ms between result polls; also multiplied by iCount to size the wake-lock timeout.
     */
    private final int interval = 3000;
    private BaseRouterModel baseViewModel;
    private WebView upgradeWebView;
    private RelativeLayout upgradeWebViewLayout;
    private RadialProgressWidget upgradeWebViewRadial;
    private Button upgradeCancelBtn;
    /**
     * Countdown of result polls remaining; set to 100 when an upgrade starts, drives the progress
     * value (100 - iCount) and ends the polling with a timeout when it reaches 0.
     */
    private int iCount;
    /**
     * Countdown of device-info refresh rounds in detectVersionRunnable; set to 24 when that loop
     * starts, forced to 0 once a real version is seen.
     */
    private int verCount;
    private RadialProgressWidget.OnRadialViewValueChanged m_ProgressCallback;
    private Button upgradeOkBtn;
    private TextView tvMoreVer;
    private TextView upgradeTips;
    private LinearLayout llmoretips;
    private RouterManage routerManage;
    private Handler refreshHandler;
    private Handler getHandler;
    private ImageView upgradeLoadingIV;
    private AnimationDrawable loadingDrawable;
    private LinearLayout upgradeLoadingLayout, upgradeDetailLayout;
    private RelativeLayout upgradeFunctionLayout;
    private TextView upgradeResultTV, upgradeNewestVersionTV;
    private LinearLayout upgradeStateLayout;
    private ImageView upgradeStateImg;
    private CPEDevice cpeDevice;
    private MenuItem mItem;
    private Boolean bIsNightMode;
    private LoadingDialog loadingDialog;
    private boolean m_btimeupgrade;
    private boolean bMoreVersion;
    private CPEWLANManage g_cpeWlanManage;
    private CPEWLANManage cpeWlanManage;
    private PowerManager.WakeLock wakelock;
    private String wakeLockTag = "";
    /**
     * Result poll, posted on refreshHandler so it runs on the same looper that handles its
     * messages.
     */
    private final Runnable detectResultRunnable = new Runnable() {
        public void run() {
            Message message = new Message();
            // A non-empty current version that is not "reboot success" (compared ignoring case)
            // counts as the router reporting back; isUpgradeSuccess then decides success or
            // failure, and polling stops because nothing is reposted.
            if (!routerManage.getCurrentVersion().isEmpty() && routerManage.getCurrentVersion().compareToIgnoreCase("reboot success") != 0) {
                isLoading = false;
                if (routerManage.isUpgradeSuccess()) {
                    message.arg2 = UPGRADE_UPGRADE_SUC;
                } else {
                    Log.e(TAG, "ServerVersion:" + routerManage.getServerVersion() + ",CurrentVersion:" + routerManage.getCurrentVersion() + ",isUpgradeSuccess():" + routerManage.isUpgradeSuccess());
                    message.arg2 = UPGRADE_UPGRADE_FAIL;
                }
                refreshHandler.sendMessage(message);
                iCount = 0;
                releaseWakeLock();
            } else {
                // Countdown exhausted with no usable version: starting from 100 this is the 101st
                // run, roughly 300 s of 3 s polls, so it reports a timeout and stops.
                if (iCount <= 0) {
                    message.arg2 = UPGRADE_UPGRADE_TIMEOUT;
                    refreshHandler.sendMessage(message);
                    releaseWakeLock();
                    return;
                }
                // At the halfway point, about 150 s in, the device-info refresh loop starts too,
                // allowing it 24 rounds 5 s apart (about 120 s).
                if (iCount == 50) {
                    verCount = 24;
                    refreshHandler.postDelayed(detectVersionRunnable, 5000);
                }
                // The message is queued and handled after this run returns, so the progress update
                // sees the already decremented iCount; the first poll therefore shows 1 (100 -
                // 99).
                message.arg2 = UPGRADE_UPGRADING;
                refreshHandler.sendMessage(message);
                iCount = iCount - 1;
                refreshHandler.postDelayed(detectResultRunnable, 3000);
            }
        }
    };
    /**
     * Sets result code 1000 with an empty Intent and closes the activity.
     */
    Runnable runnableback = new Runnable() {

        public void run() {
            Intent intent = new Intent();
            setResult(1000, intent);
            RouterUpgradeActivity.this.finish();
        }
    };
    /**
     * Device-info refresh loop; it ends either when a real version appears or when verCount runs
     * out.
     */
    private final Runnable detectVersionRunnable = new Runnable() {
        public void run() {
            Message message = new Message();
            // Router already reports a version, so the loop is stopped by zeroing verCount and not
            // reposting.
            if (!routerManage.getCurrentVersion().isEmpty() && routerManage.getCurrentVersion().compareToIgnoreCase("reboot success") != 0) {
                Log.e(TAG, "detectVersionRunnable getCurrentVersion isEmpty");
                verCount = 0;
            } else {
                //get device info again
                DevHost guwangDevcie = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
                if (guwangDevcie != null) {
                    Router m_Routerdata = (Router) guwangDevcie.getResideUserData();
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    ZBindDevInfo dev = new ZBindDevInfo(m_Routerdata.getOid(), m_Routerdata.getTopic(), m_Routerdata.getHostname(), m_Routerdata.getConnector().getAcckey(), m_Routerdata.getConnector().getUrl());
                    if (null == cpeDevice) {
                        cpeDevice = new CPEDevice(dev);
                    } else {
                        cpeDevice.setM_BindDevInfo(dev);
                        cpeDevice.upDataFromRouter(m_Routerdata.getConnector().getAcckey(), m_Routerdata.getConnector().getUrl());
                    }
                    CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
                }
                // The refresh above still runs on the final call, but no rescan or further poll is
                // scheduled once verCount is 0.
                if (verCount <= 0) {
                    return;
                }
                // Each round rescans for the device on Wi-Fi and asks the handler to request
                // reboot device info (UPGRADE_UPGRADE_GET) before rescheduling in 5 s.
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                message.arg2 = UPGRADE_UPGRADE_GET;
                refreshHandler.sendMessage(message);
                verCount = verCount - 1;
                refreshHandler.postDelayed(detectVersionRunnable, 5000);
            }
        }
    };
    /**
     * Runs isRealScanFinish on the view model each time its isScanFinished value changes.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            baseViewModel.isRealScanFinish();
        }
    };
    /**
     * Translates the latest-version answer into a state message: an update plus a pending retry
     * goes straight to upgradeVersion without any message, an update otherwise shows the offer, no
     * update with a version shows "newest", and no update with a null version is a query failure.
     */
    private final RouterManage.GetLatestVersionListener m_GetLatestVersionListener = new RouterManage.GetLatestVersionListener() {
        @Override
        public void onGetLatestVersion(boolean isNeedUpdate, String version) {
            // Guard for callbacks that arrive when no handler exists.
            if (refreshHandler != null) {
                Message message = refreshHandler.obtainMessage();
                if (isNeedUpdate) {
                    if (retryUpgradeState) {
                        routerManage.upgradeVersion(m_UpgradeVersionListener);
                        // In this retry path isLoading is left unchanged and no view refresh is
                        // posted; the upgrade listener posts the next state.
                        return;
                    } else {
                        message.arg2 = UPGRADE_HAS_UPGRADE;
                    }
                } else if (version != null) {
                    message.arg2 = UPGRADE_NO_UPGRADE;
                    newestVersion = version;
                } else {
                    message.arg2 = UPGRADE_UPGRADE_GET_FAIL;
                }
                Log.d("homeRouter-upgrade", "isLoading = false");
                isLoading = false;
                refreshHandler.sendMessage(message);
            }
        }
    };

    /**
     * A zero result means the upgrade started and result polling begins (UPGRADE_GET_UPGRADE); any
     * other value shows the start-failure view and marks a retry.
     */
    private final RouterManage.UpgradeVersionListener m_UpgradeVersionListener = new RouterManage.UpgradeVersionListener() {
        @Override
        public void onUpgradeVersion(int result) {
            Message message = refreshHandler.obtainMessage();
            if (result == 0) {
                message.arg2 = UPGRADE_GET_UPGRADE;
                refreshHandler.sendMessage(message);
            } else {
                message.arg2 = UPGRADE_GET_UPGRADE_ERROR;
                refreshHandler.sendMessage(message);
            }
        }
    };
    private ActivityResultLauncher<Intent> registerForactivityresult;

    public RouterUpgradeActivity() {
        super(com.talletia.homegatewayrouter.R.string.null_tilte, RouterUpgradeActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When restored from saved state the activity is finished, but the rest of the setup below
        // still runs.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            super.finish();
        }
        setContentView(com.talletia.homegatewayrouter.R.layout.hrouter_activity_upgrade);
        setSupportActionBar((Toolbar) findViewById(com.talletia.homegatewayrouter.R.id.toolbar));
        initActionBar(getSupportActionBar(), com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_title);
        // Night mode only affects which menu icon is used.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        int mode = uiModeManager.getNightMode();
        if (mode == UiModeManager.MODE_NIGHT_YES) {
            bIsNightMode = true;
        } else {
            bIsNightMode = false;
        }

        // Registered here and unregistered in onDestroy so onEvent can receive upgrade results
        // posted elsewhere.
        EventBus.getDefault().register(this);
        // RefreshHandler is created on the main thread, so its messages and the runnables posted
        // to it run there.
        refreshHandler = new RefreshHandler();
        getHandler = new Handler();
        routerManage = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        baseViewModel = new ViewModelProvider(this, androidViewModelFactory).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);
        upgradeLoadingLayout = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_loading_layout);
        upgradeLoadingIV = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_loading_view);
        upgradeFunctionLayout = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_function_layout);
        upgradeStateLayout = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_version_state);
        upgradeStateImg = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_state_img);
        upgradeResultTV = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_result);
        upgradeNewestVersionTV = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_newest_version);
        upgradeDetailLayout = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_detail_Layout);
        upgradeWebViewLayout = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_webView_layout);
        upgradeWebView = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_webView);
        // The WebView later loads the release-notes URL from routerManage; file access is switched
        // off for it.
        upgradeWebView.getSettings().setAllowFileAccess(false);
        upgradeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        upgradeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        upgradeWebViewRadial = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_webView_radial);
        upgradeTips = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_tips);
        upgradeOkBtn = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_ok_btn);
        upgradeCancelBtn = findViewById(com.talletia.homegatewayrouter.R.id.upgrade_cancel_btn);
        llmoretips = findViewById(com.talletia.homegatewayrouter.R.id.ll_more_tips);
        tvMoreVer = findViewById(com.talletia.homegatewayrouter.R.id.tv_upgrade_morever);
        tvMoreVer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initView();
        // Starts the version query right after the views are ready; its answer arrives through
        // m_GetLatestVersionListener.
        getLatestVersion();
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // The "more versions" link is shown only when the device reports upgrade-version-list
        // ability equal to 1; a missing device or ability hides it.
        if (cpeDevice == null || cpeDevice.getRouterAbility() == null || 1 != cpeDevice.getRouterAbility().getUpgradeVersionList()) {
            bMoreVersion = false;
            llmoretips.setVisibility(View.GONE);
        } else {
            bMoreVersion = true;
            llmoretips.setVisibility(View.VISIBLE);

        }

        // Timer upgrade ability equal to 1 enables the settings menu built in onCreateOptionsMenu.
        if (cpeDevice != null && cpeDevice.getRouterAbility() != null && 1 == cpeDevice.getRouterAbility().getTimerUpgrade()) {
            m_btimeupgrade = true;
        } else {
            m_btimeupgrade = false;
        }
        // Run last so m_ProgressCallback exists before any upgrade can start; updateProgress skips
        // while it is null.
        initProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is inflated only with timer upgrade ability; otherwise the menu stays
        // empty but true is still returned.
        if (m_btimeupgrade == true) {
            getMenuInflater().inflate(com.talletia.homegatewayrouter.R.menu.hrouter_menu_setting, menu);
            mItem = menu.findItem(com.talletia.homegatewayrouter.R.id.menu_settings);
            if (bIsNightMode) {
                mItem.setIcon(com.talletia.homegatewayrouter.R.drawable.hrouter_img_more_white);
            } else {
                mItem.setIcon(com.talletia.homegatewayrouter.R.drawable.hrouter_img_home_more_black);
            }
        }
        return true;
    }

    /**
     * Removes both polling runnables and every pending message from both handlers and drops the
     * wake lock, so no poll or view update runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        refreshHandler.removeCallbacks(detectVersionRunnable);
        refreshHandler.removeCallbacks(detectResultRunnable);
        refreshHandler.removeCallbacksAndMessages(null);
        getHandler.removeCallbacksAndMessages(null);
        releaseWakeLock();
    }

    /**
     * Upgrade outcome delivered over EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpgradeBackMessage refreshDevMessage) {
        Log.d(TAG, "onEvent refreshDevMessage:" + refreshDevMessage.Description + ",Version:" + refreshDevMessage.Version);
        llmoretips.setVisibility(View.GONE);
        upgradeTips.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_backupgrade_tips);
        Message message = refreshHandler.obtainMessage();
        // On success the view switches to "upgrading", the reported version is stored as the
        // server version, and UPGRADE_GET_UPGRADE starts the same 100-step result polling used
        // after a manual start.
        if (refreshDevMessage.Status) {
            iCount = 100;
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_update);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_version_text);
            upgradeLoadingLayout.setVisibility(View.GONE);
            upgradeNewestVersionTV.setVisibility(View.VISIBLE);
            upgradeNewestVersionTV.setText(refreshDevMessage.Version);
            routerManage.setServerVersion(refreshDevMessage.Version);
            upgradeDetailLayout.setVisibility(View.VISIBLE);
            upgradeWebViewLayout.setVisibility(View.GONE);
            upgradeOkBtn.setEnabled(false);
            upgradeOkBtn.setVisibility(View.VISIBLE);
            upgradeOkBtn.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_btn_upgrading);
            upgradeCancelBtn.setVisibility(View.GONE);
            message.arg2 = UPGRADE_GET_UPGRADE;
        } else {
            message.arg2 = UPGRADE_UPGRADE_FAIL;
        }
        refreshHandler.sendMessage(message);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The settings item, present only with timer upgrade ability, opens RouterTimerActivity.
        if (item.getItemId() == com.talletia.homegatewayrouter.R.id.menu_settings) {
            Intent intent = new Intent(this, RouterTimerActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The radial widget is display-only; its start value comes from the window brightness times
     * 100, clamped at 0, so the default brightness of -1 gives 0.
     */
    private void initProgress() {
        upgradeWebViewRadial.setTouchEnabled(false);
        int[] colors = new int[1];
        colors[0] = this.getResources().getColor(com.talletia.homegatewayrouter.R.color.hrouter_color_blue_4);
        upgradeWebViewRadial.setScoreColorRange(colors);
        Window window = this.getWindow();
        if (window != null) {
            upgradeWebViewRadial.setCurrentValue(Math.max((int) (window.getAttributes().screenBrightness * 100), 0));
        }
        // Each progress change writes value / 100 into the window attributes' screenBrightness
        // field, e.g. 60 becomes 0.6f.
        m_ProgressCallback = new RadialProgressWidget.OnRadialViewValueChanged() {
            @Override
            public void onValueChanged(int value) {
                window.getAttributes().screenBrightness = value / 100f;
            }
        };
    }

    /**
     * Starts an upgrade once the user confirms in the dialog.
     */
    private void parseUpgradeTrigger() {
        boolean routorOneCall = false;
        upgradeCancelBtn.setVisibility(View.GONE);
        // With a current device and CpeIsBand false the detail text with the server version is
        // shown; otherwise the radial progress is shown instead.
        if (CPEManage.getInstance().getCurrentCPEDeivce() != null && !CpeIsBand) {
            routorOneCall = true;
        }
        // Resets the result countdown to 100 before anything can start polling.
        iCount = 100;
        llmoretips.setVisibility(View.GONE);
        upgradeWebViewLayout.setVisibility(View.GONE);
        if (!routorOneCall) {
            updateProgress();
            upgradeWebView.setVisibility(View.INVISIBLE);
            upgradeWebViewRadial.setVisibility(View.VISIBLE);
        } else {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_update);
            upgradeDetailLayout.setVisibility(View.VISIBLE);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_version_text);
            upgradeNewestVersionTV.setText(routerManage.getServerVersion());
            upgradeOkBtn.setEnabled(false);
            upgradeOkBtn.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_btn_upgrading);
        }
        // Normal path calls upgradeVersion directly; after a failure it re-queries the latest
        // version first, and that listener then calls upgradeVersion if an update is still
        // offered.
        if (retryUpgradeState == false) {
            routerManage.upgradeVersion(m_UpgradeVersionListener);
        } else {
            getLatestVersion();
        }

    }

    /**
     * Shows the screen for one state code; refreshLoadingLayout first swaps the loading layout for
     * the function layout once isLoading is false.
     */
    private void refreshUpgradeView(int upgradeState) {
        refreshLoadingLayout();
        if (upgradeState == UPGRADE_NO_UPGRADE) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_update);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_newest_version);
            upgradeNewestVersionTV.setText(newestVersion);
            upgradeStateLayout.setVisibility(View.VISIBLE);
            upgradeDetailLayout.setVisibility(View.GONE);
            upgradeOkBtn.setVisibility(View.GONE);
        } else if (upgradeState == UPGRADE_GET_UPGRADE_ERROR) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_fail);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_get_fail);
            upgradeDetailLayout.setVisibility(View.VISIBLE);
            upgradeOkBtn.setEnabled(true);
            upgradeOkBtn.setVisibility(View.GONE);
            upgradeCancelBtn.setVisibility(View.VISIBLE);
            upgradeWebView.setVisibility(View.VISIBLE);
            upgradeWebViewRadial.setVisibility(View.INVISIBLE);

        } else if (upgradeState == UPGRADE_HAS_UPGRADE) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_update);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_latest_version_text);
            upgradeNewestVersionTV.setText(routerManage.getServerVersion());
            upgradeDetailLayout.setVisibility(View.VISIBLE);
            upgradeOkBtn.setEnabled(true);
            upgradeOkBtn.setVisibility(View.VISIBLE);
            upgradeWebViewRadial.setVisibility(View.INVISIBLE);
            upgradeTips.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_tips);
            upgradeTips.setLineSpacing(5, 1);
            upgradeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            upgradeWebView.setScrollContainer(true);
            String Url = routerManage.getDescription();
            upgradeWebView.loadUrl(Url);
            // Links are loaded inside the same WebView rather than handed to another app.
            upgradeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } else if (upgradeState == UPGRADE_UPGRADE_SUC) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_success);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_success);
            upgradeOkBtn.setVisibility(View.GONE);
            upgradeDetailLayout.setVisibility(View.GONE);
        } else if (upgradeState == UPGRADE_UPGRADE_FAIL) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_fail);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_fail);
            upgradeNewestVersionTV.setVisibility(View.GONE);
            upgradeOkBtn.setEnabled(true);
            upgradeOkBtn.setVisibility(View.GONE);
            upgradeCancelBtn.setVisibility(View.VISIBLE);
            upgradeWebViewLayout.setVisibility(View.GONE);
        } else if (upgradeState == UPGRADE_UPGRADE_TIMEOUT) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_fail);
            upgradeResultTV.setText(Html.fromHtml(getResources().getString(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_lost)));
            upgradeNewestVersionTV.setVisibility(View.GONE);
            upgradeOkBtn.setEnabled(true);
            upgradeOkBtn.setVisibility(View.GONE);
            upgradeCancelBtn.setVisibility(View.VISIBLE);
            upgradeWebViewLayout.setVisibility(View.GONE);
        } else if (upgradeState == UPGRADE_UPGRADE_GET_FAIL) {
            upgradeStateImg.setImageResource(com.talletia.homegatewayrouter.R.drawable.hrouter_img_fail);
            upgradeResultTV.setText(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_get_fail);
            upgradeNewestVersionTV.setVisibility(View.GONE);
            upgradeDetailLayout.setVisibility(View.GONE);
            upgradeOkBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the result poll, the timeout and onDestroy; the isHeld check lets it run on any
     * of these even when no lock was taken.
     */
    private void releaseWakeLock() {
        if (null != wakelock && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /**
     * Expects the loading image to be an AnimationDrawable and starts it; Ok opens the
     * confirmation dialog, Cancel closes the screen and the "more versions" link opens
     * RouterUpgradeOldActivity.
     */
    private void initView() {
        loadingDrawable = (AnimationDrawable) upgradeLoadingIV.getDrawable();
        loadingDrawable.start();
        upgradeOkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showUpgradeDialog();
            }
        });
        upgradeCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }

        });
        tvMoreVer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(RouterUpgradeActivity.this, RouterUpgradeOldActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Shows the loading state and asks routerManage for the latest version; a null manager leaves
     * the loading view up, and any thrown exception is only printed.
     */
    private void getLatestVersion() {
        try {
            refreshLoadingLayout();
            if (routerManage != null) {
                routerManage.getLatestVersion(m_GetLatestVersionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * llmoretips is hidden while loading but not shown again here; onCreate sets its visibility.
     */
    private void refreshLoadingLayout() {
        if (isLoading) {
            upgradeLoadingLayout.setVisibility(View.VISIBLE);
            upgradeFunctionLayout.setVisibility(View.GONE);
            llmoretips.setVisibility(View.GONE);
        } else {
            upgradeLoadingLayout.setVisibility(View.GONE);
            upgradeFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress is 100 - iCount, so iCount 40 gives 60; nothing happens before initProgress or for
     * a negative count.
     */
    private void updateProgress() {
        if (iCount < 0 || m_ProgressCallback == null) {
            return;
        }
        int value = 100 - iCount;
        upgradeWebViewRadial.setCurrentValue(value);
        m_ProgressCallback.onValueChanged(upgradeWebViewRadial.getCurrentValue());
        upgradeWebViewRadial.invalidate();
    }

    /*
       keeps the CPU running for up to the given number of milliseconds
    */
    private void acquireWakeLock(int interval) {
        // The lock is partial and not reference counted, so repeated acquires only reset the
        // timeout and one release frees it; a non-positive interval takes no lock.
        if (interval > 0) {
            if (wakelock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(interval);
        }
    }

    /**
     * Only the positive button continues to parseUpgradeTrigger; the negative one just closes the
     * dialog.
     */
    private void showUpgradeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RouterUpgradeActivity.this);
        builder.setTitle(com.talletia.homegatewayrouter.R.string.hrouter_string_upgrade_message);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                parseUpgradeTrigger();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the manager passed back from a WLAN info request in g_cpeWlanManage, whatever the
     * error code.
     */
    public class MyGetWLANInfoListener implements CPEWLANManage.GetWLANInfoListener {

        public void onGetWLANInfo(CPEWLANManage Manage, int errorCode) {
            g_cpeWlanManage = Manage;
        }
    }

    public class RefreshHandler extends Handler {
        private RefreshHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Dispatches on arg2 only; what and arg1 are never read.
            switch (msg.arg2) {
                case UPGRADE_UPGRADING:
                    // Once the countdown reaches 0 the final progress step is skipped and
                    // detectResultRunnable reports the timeout itself.
                    if (iCount > 0) {
                        updateProgress();
                        break;
                    } else {
                        return;
                    }
                case UPGRADE_NO_UPGRADE:
                    Log.d("homeRouter-upgrade", "UPGRADE_NO_UPGRADE");
                    retryUpgradeState = false;
                    refreshUpgradeView(UPGRADE_NO_UPGRADE);
                    break;
                case UPGRADE_HAS_UPGRADE:
                   refreshUpgradeView(UPGRADE_HAS_UPGRADE);
                    break;
                case UPGRADE_GET_UPGRADE_ERROR:
                    retryUpgradeState = true;
                    refreshUpgradeView(UPGRADE_GET_UPGRADE_ERROR);

                    break;
                // Upgrade started: the first result poll runs after one interval, and the CPU is
                // kept awake for iCount * interval ms, 100 * 3000 = 300000 ms at the start.
                case UPGRADE_GET_UPGRADE:
                    refreshHandler.postDelayed(detectResultRunnable, interval);
                    acquireWakeLock(iCount * interval);
                    break;
                case UPGRADE_UPGRADE_TIMEOUT:
                    retryUpgradeState = true;
                    refreshUpgradeView(UPGRADE_UPGRADE_TIMEOUT);

                    break;
                case UPGRADE_UPGRADE_FAIL:
                    retryUpgradeState = true;
                    refreshUpgradeView(UPGRADE_UPGRADE_FAIL);

                    break;
                case UPGRADE_UPGRADE_SUC:
                    refreshUpgradeView(UPGRADE_UPGRADE_SUC);
                    break;
                // Sent by detectVersionRunnable on each round to request device info from the
                // router.
                case UPGRADE_UPGRADE_GET:
                    routerManage.getDeviceInfoForReboot();
                    break;

                case UPGRADE_UPGRADE_GET_FAIL:
                    refreshUpgradeView(UPGRADE_UPGRADE_GET_FAIL);
                    break;
                default:
                    break;
            }
        }
    }

}
