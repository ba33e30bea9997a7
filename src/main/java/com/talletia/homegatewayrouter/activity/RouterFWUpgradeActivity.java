/*
 * Runs the router firmware upgrade screen: it asks the router manager whether a newer firmware
 * exists, shows the result, and after user confirmation starts the upgrade and polls until the
 * router reports a version again or time runs out. Listener callbacks from RouterManage do not
 * touch views; they put a state code in Message.arg2 and send it to UIHandler, which alone updates
 * the UI. The detectResult runnable ticks every 3 s, counting iCount down and driving the radial
 * progress as 100 - iCount. From the midpoint the detectVersion runnable also polls device info
 * every 5 s. When the current device is unbound, the upgrade continues through
 * ConnectWifiDialogActivity, and onResume restarts the polling on return.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.touchmenotapps.widget.radialmenu.progress.widget.RadialProgressWidget;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.ZNotify;

public class RouterFWUpgradeActivity extends HomecareActivity {

    /**
     * State codes carried in Message.arg2 and switched on by UIHandler; each value is distinct, so
     * they must stay unique if new states are added.
     */
    private static final int UPGRADE_NO_UPGRADE = 0;
    private static final int UPGRADE_HAS_UPGRADE = 1;
    private static final int UPGRADE_GET_UPGRADE = 2;
    private static final int UPGRADE_GET_UPGRADE_ERROR = 3;
    private static final int UPGRADE_UPGRADING = 4;
    private static final int UPGRADE_UPGRADE_SUC = 5;
    private static final int UPGRADE_UPGRADE_FAIL = 6;
    private static final int UPGRADE_UPGRADE_TIMEOUT = 7;
    private static final int UPGRADE_UPGRADE_GET = 8;     //主动获取新版本信息
    private static final int UPGRADE_UPGRADE_GET_FAIL = 9; //获取新版本信息失败

    private WebView webView;
    private ImageView routerUpdateDynicLogo;
    private Button upgradeBtn;
    private Button btnCancleBtn;
    private RadialProgressWidget progress;
    private TextView upgradeResult;
    private TextView upgradeTips;
    private LinearLayout updateLayout;

    private RelativeLayout rl_webview;

    private RouterManage routerMgr;
    /**
     * True from init until the first latest-version answer clears it; getLatestVersion shows the
     * loading dialog only while it is true.
     */
    private boolean loading;

    private Handler refreshHandler;
    /**
     * Remaining 3 s polling ticks: 100 when the upgrade is confirmed, 50 when resuming after the
     * WLAN hand-off, and 0 once a result or timeout is reached; progress shows 100 - iCount.
     */
    private int iCount;
    /**
     * Remaining detectVersion polls; set to 24 at the midpoint, giving at most 24 × 5 s = 120 s of
     * device-info requests.
     */
    private int verCount;
    private RadialProgressWidget.OnRadialViewValueChanged m_ProgressCallback;

    /**
     * Delay between detectResult ticks; 100 ticks × 3000 ms gives the 300 s upper bound of a full
     * upgrade wait.
     */
    private final int interval = 3000;
    private final int verInterval = 5000;

    private PowerManager.WakeLock wakelock;
    private String wakeLockTag = "";
    /**
     * Set when a successful upgrade start happens on an unbound device; onResume uses it to resume
     * polling, and any final result clears it.
     */
    private boolean isInWlanUpgrade = false;
    private RouterFWUpgradeActivity ctx;

    public RouterFWUpgradeActivity() {
        super(R.string.null_tilte, RouterFWUpgradeActivity.class, 6);
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_fwupgrade_y);
        ctx = this;
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so every message and posted runnable below runs on the UI thread; it must exist
        // before getLatestVersion, whose listener sends through it.
        refreshHandler = new UIHandler();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        initActionBar(getSupportActionBar(), R.string.title_activity_fwup);

        // 加载中扫描窗口状态
        baseViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);

        // init must come first: it looks up the views that allListener wires and sets routerMgr,
        // which getLatestVersion uses.
        init();
        allListener();
        getLatestVersion();

        // For an unbound device the WLAN settings are fetched now, so the SSID names and pd values
        // are at hand if the upgrade later hands off to ConnectWifiDialogActivity.
        if(!CPEManage.getInstance().getCurrentCPEDeivce().isBind()) {
            if(CPEManage.getInstance() != null && CPEManage.getInstance().getCurrentCPEDeivce() != null)
                CPEWlan = CPEBusinessAdapterAdapter.getWlanManage();
            CPEWlan.tryGetWLANInfo(new MyGetWLANInfoListener());
        }
    }

    private CPEWLANManage CPEWlan;

    /**
     * Keeps the returned WLAN manager whatever errorcode says; the upgrade listener checks
     * g_cpewlan and each SSID for null before reading them.
     */
    public class MyGetWLANInfoListener implements CPEWLANManage.GetWLANInfoListener {
        public MyGetWLANInfoListener(){
        }
        @Override
        public void onGetWLANInfo(final CPEWLANManage cpewlan, final int errorcode){
            g_cpewlan = cpewlan;
        }
    }

    private CPEWLANManage g_cpewlan;

    private LoadingDialog loadingDialog = null;
    private String fwversion;

    /**
     * 查询最新路由器固件版本
     */
    final private RouterManage.GetLatestVersionListener m_GetLatestVersionListener = new RouterManage.GetLatestVersionListener() {
        // A true result means a newer version exists; false with a version string means the router
        // is current, and false with null means the query failed, e.g. (false, null) leads to
        // UPGRADE_UPGRADE_GET_FAIL and the error dialog.
        @Override
        public void onGetLatestVersion(boolean result, String fwversion) {
            try {
                if (isFinishing())
                    return;
                if (refreshHandler != null) {
                    Message msg = refreshHandler.obtainMessage();
                    if (result) {// 当前有最新版本
                        // On a retry the availability check is only a gate: the upgrade is started
                        // at once and no state message is sent, and the loading dialog is left in
                        // place.
                        if (retryUpgradeState) {
                            routerMgr.upgradeVersion(m_UpgradeVersionListener);
                            return;
                        } else {
                            msg.arg2 = UPGRADE_HAS_UPGRADE;
                        }
                    } else {
                        if (fwversion != null) {
                            msg.arg2 = UPGRADE_NO_UPGRADE;
                            RouterFWUpgradeActivity.this.fwversion = fwversion;
                        } else {
                            msg.arg2 = UPGRADE_UPGRADE_GET_FAIL;
                        }
                    }
                    refreshHandler.sendMessage(msg);
                }

                HomecareActivity.removeLoadingDialog(loadingDialog);
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    final private RouterManage.UpgradeVersionListener m_UpgradeVersionListener = new RouterManage.UpgradeVersionListener() {
        @Override
        public void onUpgradeVersion(int errorCode) {
            try {
                if (isFinishing())
                    return;
                if (refreshHandler != null) {
                    Message msg = refreshHandler.obtainMessage();
                    if (errorCode == 0) {
                        // An unbound device continues through the Wi-Fi connect screen with the
                        // stored SSIDs instead of polling here; polling resumes in onResume with
                        // iCount at 50.
                        isInWlanUpgrade = (CPEManage.getInstance().getCurrentCPEDeivce() != null && !CPEManage.getInstance().getCurrentCPEDeivce().isBind());
                        if (isInWlanUpgrade) {
                            if (g_cpewlan != null && g_cpewlan.m_2GSSID != null) {
                                ConnectWifiDialogActivity.wifi2Name = g_cpewlan.m_2GSSID.Name;
                                ConnectWifiDialogActivity.wifi2Pass = g_cpewlan.m_2GSSID.pd;
                            }
                            if (g_cpewlan != null && g_cpewlan.m_5GSSID != null) {
                                ConnectWifiDialogActivity.wifi5Name = g_cpewlan.m_5GSSID.Name;
                                ConnectWifiDialogActivity.wifi5Pass = g_cpewlan.m_5GSSID.pd;
                            }
                            ConnectWifiDialogActivity.startMontioningActivity(RouterFWUpgradeActivity.this, ConnectWifiDialogActivity.LOCAL_UPGRATE);
                        } else {
                            msg.arg2 = UPGRADE_GET_UPGRADE;
                            refreshHandler.sendMessage(msg);
                        }
                    } else {
                        msg.arg2 = UPGRADE_GET_UPGRADE_ERROR;
                        refreshHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main thread and maps each state code to visible changes; a finishing activity
     * ignores late messages.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (isFinishing())
                    return;
                // The state travels in arg2, not what; senders must set arg2, and an unset arg2
                // (0) would read as UPGRADE_NO_UPGRADE.
                switch (msg.arg2) {
                    case UPGRADE_NO_UPGRADE:
                        retryUpgradeState = false;
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_logo);
                        newestVer.setText(fwversion);

                        newestVer.setVisibility(View.VISIBLE);

                        progress.setVisibility(View.VISIBLE);
                        upgradeResult.setText(R.string.router_upgrade_info_noneed);
                        updateLayout.setVisibility(View.GONE);
                        break;
                    case UPGRADE_HAS_UPGRADE:
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_logo);
                        updateLayout.setVisibility(View.VISIBLE);
                        // Shows the server version that the latest-version query found, under the
                        // "latest version" label.
                        upgradeResult.setText(getString(R.string.router_fw_latest_version) + "\n" + routerMgr.getServerVersion());
                        upgradeBtn.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);
                        upgradeTips.setText(Html.fromHtml(getString(R.string.router_upgrade_tips)));

                        webView.loadUrl(routerMgr.getDescription());
                        // Links clicked inside the description page stay in this WebView, because
                        // shouldOverrideUrlLoading loads them itself and returns true.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view,
                                                                    String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        break;
                    case UPGRADE_GET_UPGRADE:
                        // The button stays disabled while polling runs, so a second upgrade cannot
                        // start. The wake lock lasts iCount × interval ms, e.g. 100 × 3000 =
                        // 300000 ms, enough for every tick.
                        upgradeBtn.setEnabled(false);
                        refreshHandler.postDelayed(detectResult, interval);
                        acquireWakeLock(iCount * interval);
                        break;
                    case UPGRADE_GET_UPGRADE_ERROR:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_fail);
                        // Marks that the next confirm must check the latest version again before
                        // upgrading, rather than calling upgradeVersion directly.
                        retryUpgradeState = true;
                        upgradeResult.setText(R.string.router_upgrade_dialog_get_fail);
                        upgradeBtn.setEnabled(true);
                        upgradeBtn.setText(R.string.retry);
                        btnCancleBtn.setVisibility(View.VISIBLE);

                        webView.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);
                        ZNotify.Notify(ctx, getString(R.string.router_upgrade_dialog_get_fail));
                        break;
                    case UPGRADE_UPGRADING:
                        // With iCount at 0 the ring is left as it is; the timeout state follows.
                        if (iCount > 0) {
                            updateProgress();
                        }
                        break;
                    case UPGRADE_UPGRADE_SUC:
                        isInWlanUpgrade = false;
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_success);
                        // iCount is 0 once the result is in: the ring ends full.
                        updateProgress();
                        upgradeResult.setText(R.string.router_upgrade_success);
                        upgradeResult.setVisibility(View.VISIBLE);
                        updateLayout.setVisibility(View.GONE);
                        ZNotify.Notify(ctx, getString(R.string.router_upgrade_dialog_success));
                        break;
                    case UPGRADE_UPGRADE_FAIL:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        isInWlanUpgrade = false;
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_fail);
                        retryUpgradeState = true;
                        upgradeResult.setText(R.string.router_upgrade_fail);
                        upgradeResult.setVisibility(View.VISIBLE);
                        upgradeBtn.setEnabled(true);
                        upgradeBtn.setText(R.string.retry);
                        btnCancleBtn.setVisibility(View.VISIBLE);

                        // After a failure the description panel is hidden and only the result text
                        // and the retry and cancel buttons remain.
                        rl_webview.setVisibility(View.GONE);
                        ZNotify.Notify(ctx, getString(R.string.router_upgrade_dialog_fail));
                        break;
                    case UPGRADE_UPGRADE_TIMEOUT:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        isInWlanUpgrade = false;
                        routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_fail);
                        retryUpgradeState = true;
                        upgradeResult.setText(Html.fromHtml(getResources().getString(R.string.router_upgrade_lost)));
                        upgradeBtn.setEnabled(true);
                        upgradeBtn.setText(R.string.retry);
                        btnCancleBtn.setVisibility(View.VISIBLE);

                        rl_webview.setVisibility(View.GONE);
                        ZNotify.Notify(ctx, getString(R.string.router_upgrade_dialog_lost));
                        break;
                    case UPGRADE_UPGRADE_GET:
                        // Sent by detectVersion; asks the manager to refresh device info so that
                        // getCurrentVersion can become non-empty and end detectResult's wait.
                        routerMgr.getDeviceInfo();
                        break;
                    case UPGRADE_UPGRADE_GET_FAIL:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        showErrorDialog();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    // 加载中扫描窗口状态
    BaseRouterModel baseViewModel;
    /**
     * Forwards each scan-finished change to isRealScanFinish; the Boolean value itself is not
     * used.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            baseViewModel.isRealScanFinish();
        }
    };

    private void init() {
        routerUpdateDynicLogo = findViewById(R.id.routerUpdateDynicLogo);

        upgradeBtn = findViewById(R.id.routerFWUpgradeBtn);
        btnCancleBtn = findViewById(R.id.cancel_btn);
        progress = findViewById(R.id.routerFWUpgradeRadial);

        upgradeResult = findViewById(R.id.routerFWUpgradeResult);
        upgradeTips = findViewById(R.id.routerFWUpgradeTips);

        updateLayout = findViewById(R.id.routerUpdateLayout);

        webView = findViewById(R.id.routerWebview);
        // The WebView only shows the description URL supplied by the router manager, so local file
        // access is switched off before anything loads.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);

        newestVer = findViewById(R.id.fwupgrade_newest_ver);

        rl_webview = findViewById(R.id.rl_webview);

        // The manager is picked for the current device once, here; every later query and upgrade
        // call goes through this same instance.
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        loading = true;
        wakeLockTag = "RouterFWUpgradeActivity";

        initProgress();
    }

    private boolean retryUpgradeState;

    /**
     * Add Event response
     */
    private void allListener() {
        // Hiding cancel on click means it reappears only in the failure, timeout and fetch-error
        // states.
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancleBtn.setVisibility(View.GONE);
                showUpgrade(v);
            }
        });

        btnCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-zero only after the WLAN hand-off started an upgrade; with iCount at 50 the first
        // tick also starts detectVersion, and the wait is at most 50 × 3 s = 150 s.
        if (isInWlanUpgrade) {
            iCount = 50;
            loadingDialog = HomecareActivity.showHomecareLoadingDialog(RouterFWUpgradeActivity.this,
                    loadingDialog, getString(R.string.dialog_tip));
            // Pending runnables are removed first, so resuming twice cannot leave two tick chains
            // running at the same time.
            refreshHandler.removeCallbacks(detectVersion);
            refreshHandler.removeCallbacks(detectResult);
            refreshHandler.postDelayed(detectResult, interval);
        }
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message stops both polling chains, so none of them touches
        // views after destruction; the wake lock is released in case polling had not finished.
        refreshHandler.removeCallbacks(detectVersion);
        refreshHandler.removeCallbacks(detectResult);
        refreshHandler.removeCallbacksAndMessages(null);
        releaseWakeLock();  //release wakeLook object
        super.onDestroy();
    }

    /**
     * Progress is 100 - iCount, e.g. iCount 100 → 0, 50 → 50, 0 → 100; the callback then copies
     * the value into the window's screen brightness field.
     */
    private void updateProgress() {
        if (iCount >= 0 && m_ProgressCallback != null) {
            progress.setCurrentValue(100 - iCount);
            m_ProgressCallback.onValueChanged(progress.getCurrentValue());
            progress.invalidate();
        }
    }

    private TextView newestVer;

    private void showUpgrade(View v) {
        // The upgrade starts only after the user confirms; cancel just dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(RouterFWUpgradeActivity.this);
        builder.setTitle(R.string.router_vlan_savetip_title);
        builder.setMessage(R.string.router_upgrade_message);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // An unbound device takes the loading-dialog path, because its polling runs only
                // after the WLAN hand-off; a bound device shows the progress ring from zero
                // instead.
                final boolean isWlanConnect = CPEManage.getInstance().getCurrentCPEDeivce() != null 
                        && !CPEManage.getInstance().getCurrentCPEDeivce().isBind();

                // Set before either branch so that updateProgress shows 0 and the wake lock in
                // UPGRADE_GET_UPGRADE gets the full 300 s.
                iCount = 100;
                if (!isWlanConnect) {
                    updateProgress();
                    webView.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                } else {
                    loadingDialog = HomecareActivity.showHomecareLoadingDialog(RouterFWUpgradeActivity.this,
                            loadingDialog, getString(R.string.dialog_tip));
                    routerUpdateDynicLogo.setImageResource(R.drawable.homegatewayrouter_logo);
                    updateLayout.setVisibility(View.VISIBLE);
                    upgradeResult.setText(getString(R.string.router_fw_latest_version)+"\n" + routerMgr.getServerVersion());
                    upgradeBtn.setEnabled(false);
                }
                // After a failure or timeout the latest version is fetched again; if it is still
                // newer, the listener sees retryUpgradeState and calls upgradeVersion itself.
                if (!retryUpgradeState) {
                    routerMgr.upgradeVersion(m_UpgradeVersionListener);
                } else {
                    getLatestVersion();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void initProgress() {
        //Disable Radial Touch Event
        progress.setTouchEnabled(false);
        progress.setScoreColorRange(new int[] {getResources().getColor(R.color.home_blue)});

        final Window window = this.getWindow();
        if (window != null) {
            // A negative screenBrightness means the window sets no brightness override, so the
            // ring starts at 0 instead of a negative value.
            if ((int)(window.getAttributes().screenBrightness * 100) < 0)
                progress.setCurrentValue(0);
            else
                progress.setCurrentValue((int)(window.getAttributes().screenBrightness * 100));
        }
        // Maps a progress level to brightness, e.g. level 50 writes 0.5f into the window
        // attributes.
        m_ProgressCallback = new RadialProgressWidget.OnRadialViewValueChanged() {
            @Override
            public void onValueChanged(int level) {
                window.getAttributes().screenBrightness = level / 100f;
            }
        };
    }

    /**
     * Polls for the router to report a version again after the upgrade. It stops for good once a
     * version is present or verCount reaches 0, and otherwise triggers a Wi-Fi device scan and a
     * device-info refresh every 5 s.
     */
    private final Runnable detectVersion = new Runnable() {
        @Override
        public void run() {

            Message msg = new Message();
            if (!(routerMgr.getCurrentVersion().isEmpty())) {
                verCount = 0;
                return;
            }
            if (verCount <= 0)
                return;
            baseViewModel.scanSingleDeviceOnWiFiConnect(true);
            msg.arg2 = UPGRADE_UPGRADE_GET;
            refreshHandler.sendMessage(msg);
            verCount--;

            refreshHandler.postDelayed(detectVersion, verInterval);
        }
    };

    /**
     * One tick of the result wait. A non-empty current version ends it with success or failure,
     * according to isUpgradeSuccess; otherwise it counts iCount down and reposts itself, and at 0
     * it reports a timeout.
     */
    private final Runnable detectResult = new Runnable() {
        @Override
        public void run() {
            final Message msg = new Message();

            // Ending here clears the loading dialog, and iCount is set to 0 so that the success
            // message, handled after this run returns, draws a full ring.
            if (!(routerMgr.getCurrentVersion().isEmpty())) {
                HomecareActivity.removeLoadingDialog(loadingDialog);
                loading = false;

                if (routerMgr.isUpgradeSuccess()) {
                    msg.arg2 = UPGRADE_UPGRADE_SUC;
                    refreshHandler.sendMessage(msg);
                    iCount = 0;
                    releaseWakeLock();//release wakeLook object
                    return;
                } else {
                    msg.arg2 = UPGRADE_UPGRADE_FAIL;
                    refreshHandler.sendMessage(msg);
                    iCount = 0;
                    releaseWakeLock();//release wakeLook object
                    return;
                }
            } else {
                if (iCount > 0) {
                    // Reached once per wait: on the 51st tick of a full run (about 153 s after
                    // confirming), or on the first tick after resuming at 50.
                    if (iCount == 50) {
                        verCount = 24;
                        refreshHandler.postDelayed(detectVersion, verInterval);
                    }
                    msg.arg2 = UPGRADE_UPGRADING;
                    refreshHandler.sendMessage(msg);
                    iCount--;
                    refreshHandler.postDelayed(detectResult, interval);
                } else {
                    // The count has run out with no version reported; no further tick is posted,
                    // so polling ends here.
                    msg.arg2 = UPGRADE_UPGRADE_TIMEOUT;
                    refreshHandler.sendMessage(msg);
                    releaseWakeLock();//release wakeLook object
                }
            }
        }
    };

    /**
     * A timeout of 0 or less does nothing, so nothing is acquired if iCount is still 0.
     */
    private void acquireWakeLock(int timeout) {
        if (timeout <= 0) {
            return;
        }
        if (wakelock == null) {
            final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            // Without reference counting, repeated acquires do not stack, and one release frees
            // the lock; acquire(timeout) also lets it lapse on its own after the timeout.
            wakelock.setReferenceCounted(false);
        }
        wakelock.acquire(timeout);
    }

    private void releaseWakeLock() {
        // Checking isHeld avoids releasing a lock that was never acquired or has already timed
        // out.
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /**
     * Reused for retries, when loading is already false, so the dialog is then skipped.
     */
    private void getLatestVersion() {
        if (loading)
            loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        routerMgr.getLatestVersion(m_GetLatestVersionListener);
    }

    private void showErrorDialog() {
        // Shown when the latest-version query returned neither a result nor a version string.
        JudgeBottomDialog.getErrorDlgInstance(this, null).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen just as the cancel button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
