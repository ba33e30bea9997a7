/*
 * Shows the firmware state of the camera passed in the intent and lets the user request a firmware
 * refresh, then runs a timed progress screen until success, failure or timeout. Every screen
 * change is a Message whose arg2 selects a state in UIHandler, running on the main thread. After
 * an upgrade starts, detectResult ticks every 4800 ms, counting iCount down from 100, and at the
 * halfway mark starts the detectVersion loop. The outcome compares the version before and after.
 * The server's reply arrives through onSuccess or onError, and the parent extra decides where
 * closing and success navigate.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.UpdateRomMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 摄像仪固件升级
 */

public class CameraFWUpgradeActivity extends HomecareActivity implements ResponseListener {
    private LinearLayout needLayout;//显示有新固件版本相关信息
    private LinearLayout newestLayout;//显示无新固件版本信息
    private RelativeLayout progressLayout;//显示固件升级进度条相关信息
    private LinearLayout succLayout;//显示固件升级成功信息
    private LinearLayout timeoutLayout;//显示固件升级超时相关信息
    private LinearLayout failLayout;//显示固件升级失败信息
    private ImageView logo;//对应不同提示状态的图标
    private TextView currVersion;//当前固件版本值
    private WebView notes;//固件版本更新说明
    private TextView newestVer;//无新固件提示及当前固件版本
    private ProgressBar topProgress;//底层顶层进度值
    private ProgressBar belowProgress;//底层进度容器
    private TextView progressPercent;//当前固件升级进度百分比值
    private TextView succVer;//固件升级成功后的版本信息
    private Button upgradeBtn;//“去升级”按钮
    private Button closeBtn;//“返回”按钮
    private Button cancelBtn;//“取消”按钮
    /**
     * True when the camera state offers newer firmware. It picks the first screen (state 1 or 0)
     * and is the only case in which the upgrade button sends a request.
     */
    private boolean fwrefresh;
    /**
     * Copied from the camera state in onCreate. An empty fwrlsnoteurl both hides the release notes
     * and makes the request send null instead of fwrlsver.
     */
    private String fwversion, fwrlsver, fwrlsnoteurl, fwrlsid;
    /**
     * A full countdown is 100 ticks × 4800 ms = 480000 ms, about eight minutes. That is also the
     * wake-lock timeout.
     */
    private final int interval = 4800;//监听升级结果的时间间隔
    private final int verInterval = 5000;//取得固件版本的时间间隔
    private int iCount;//固件升级过程中进度更新递减时步长标记（100－>0）
    private int verCount;//升级过程中取得固件版本的剩余次数
    private String wakeLockTag = "";//升级过程中系统持锁标记
    private PowerManager.WakeLock wakelock; //升级过程中防止系统休眠
    private String verBeforeReboot = "";//升级前固件版本
    private String verAfterReboot = "";//升级完成后固件版本，以比较升级前的版本值是否不等来判断是否成功
    /**
     * Built in onCreate before initViews posts to it. Because it is created there, its messages
     * are handled on the main thread.
     */
    private Handler refreshHandler;
    private Camera camera;
    /**
     * Caller name compared with "MessageCenterActivity" and "CameraSettingsActivity" to choose
     * navigation after closing or a successful request.
     */
    private String parent;

    public CameraFWUpgradeActivity() {
        super(R.string.null_tilte, CameraFWUpgradeActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new UIHandler();

        setContentView(R.layout.activity_camera_fwupgrade);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.camera_list_rom_update);

        // Without a "camera" extra the firmware fields stay null and fwrefresh stays false, so the
        // no-new-version screen (state 0) is shown.
        camera = (Camera) getIntent().getSerializableExtra("camera");
        parent = getIntent().getStringExtra("parent");
        if (camera != null) {
            fwversion = camera.getCameraState().getFwversion();
            fwrlsver = camera.getCameraState().getFwrlsver();
            fwrlsnoteurl = camera.getCameraState().getFwrlsnoteurl();
            fwrefresh = camera.getCameraState().getFwrefresh();
            fwrlsid = camera.getCameraState().getFwrlsid();
        }
        initViews();
    }

    private void initViews() {
        needLayout = findViewById(R.id.fwupgrade_need_layout);
        newestLayout = findViewById(R.id.fwupgrade_newest_layout);
        progressLayout = findViewById(R.id.fwupgrade_progress_layout);
        succLayout = findViewById(R.id.fwupgrade_succ_layout);
        timeoutLayout = findViewById(R.id.fwupgrade_timeout_layout);
        failLayout = findViewById(R.id.fwupgrade_fail_layout);
        logo = findViewById(R.id.fwupgrade_dyn_logo);
        currVersion = findViewById(R.id.fwupgrade_curr_ver);
        notes = findViewById(R.id.fwupgrade_notes);
        notes.getSettings().setAllowFileAccess(false);//禁止WebView访问文件数据
        newestVer = findViewById(R.id.fwupgrade_newest_ver);
        topProgress = findViewById(R.id.fwupgrade_progress_top);
        belowProgress = findViewById(R.id.fwupgrade_progress_below);
        progressPercent = findViewById(R.id.fwupgrade_progress_per);
        succVer = findViewById(R.id.fwupgrade_succ_ver);
        upgradeBtn = findViewById(R.id.fwupgrade_upgrade_btn);
        closeBtn = findViewById(R.id.fwupgrade_close_btn);
        cancelBtn = findViewById(R.id.fwupgrade_cancel_btn);

        // Must be set before any acquireWakeLock call, because newWakeLock reads the tag when the
        // lock is first created.
        wakeLockTag = "RouterFWUpgradeActivity";//升级过程中在系统持锁

        // The first screen is queued rather than drawn here. The handler picks state 1 or 0 after
        // onCreate returns and all views are bound.
        Message msg = refreshHandler.obtainMessage();
        if (fwrefresh) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        refreshHandler.sendMessage(msg);

        //立即升级
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fwrefresh) {//升级
                    // With no release-note URL, null is sent in place of fwrlsver. The reply comes
                    // back to onSuccess or onError under the same path string.
                    if (TextUtils.isEmpty(fwrlsnoteurl)) {
                        HttpAdapterManger.getCameraRequest().cameraRomUpdate(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), fwrlsid, null, new ZResponse("/api/v3/set-camera-fwrefresh", CameraFWUpgradeActivity.this));
                    } else {
                        HttpAdapterManger.getCameraRequest().cameraRomUpdate(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), fwrlsid, fwrlsver, new ZResponse("/api/v3/set-camera-fwrefresh", CameraFWUpgradeActivity.this));
                    }
                }
            }
        });

        //“关闭”按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After finish, a MessageCenterActivity parent goes home on the first pass,
                // provided allActivity holds any entry. A CameraSettingsActivity parent only stops
                // the loop at the topmost such activity and takes no further step.
                finish();
                for (int i = MyCameraApplication.allActivity.size() - 1; i >= 0; i--) {
                    Activity activity = MyCameraApplication.allActivity.get(i).get();
                    if ("MessageCenterActivity".equals(parent)) {
                        OuterInterfaceEntry.getInstance().goToHomeActivity(CameraFWUpgradeActivity.this);
                        break;
                    } else if ("CameraSettingsActivity".equals(parent) && activity instanceof CameraSettingsActivity) {
                        break;
                    }
                }
            }
        });

        //“取消”按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void refreshStatus() {

    }

    //更新底层进度
    private void updateProgress() {
        if (iCount >= 0) {//避免出现负值
            ViewGroup.LayoutParams l = topProgress.getLayoutParams();
            //按照iCount当前值动态计算横向显示的顶层进度条的长度
            l.width = (100 - iCount) * belowProgress.getWidth() / 100;
            topProgress.setLayoutParams(l);
            //直接刷新进度百分比
            progressPercent.setText(getString(R.string.router_fw_updating) + (100 - iCount) + "%");
        }
    }

    //控制系统持锁操作（DIM_WAKE_LOCK、SCREEN_BRIGHT_WAKE_LOCK不建议使用）
    //在onDestroy中调用releaseWakeLock()释放系统持锁
    private void acquireWakeLock(int timeout) {
        // A timeout of zero or less takes no lock. An upgrade always passes interval × 100.
        if (timeout > 0) {//超时时长错误，则不持锁
            if (wakelock == null) {//持锁标记空
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                // The lock is not reference counted, so one release frees it even after repeated
                // acquires, for example after a retry.
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(timeout);//参数-毫秒，避免程序流程 异常终止没有释放锁
        }
    }

    //释放系统持锁
    private void releaseWakeLock() {
        // Skips the release when the lock was never created or is no longer held, for instance
        // after its timeout expired.
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    /**
     * The upgrade counts as successful only when both versions are non-empty and differ. For
     * example, "1.0" before and "1.1" after gives true; an empty value on either side gives false.
     */
    private boolean isUpgradeSuccess() {
        boolean result = false;
        if (!verBeforeReboot.isEmpty() && !verAfterReboot.isEmpty()) {
            if (!verBeforeReboot.equals(verAfterReboot)) {
                result = true;
            }
        }
        return result;
    }

    //在系统监听的固件升级超时时长内，定期重复运行此线程，发送刷新不同层级，包括底层进度条、顶层进度条、进度百分比值消息给UI线程
    private final Runnable detectResult = new Runnable() {
        @Override
        public void run() {
            // On each tick, a known post-reboot version ends the run as success (5) or failure
            // (6). Otherwise a count at zero ends it as timeout (7). Otherwise the tick draws
            // progress and reposts itself.
            Message msg = refreshHandler.obtainMessage();
            if (!verAfterReboot.isEmpty()) {//已取得重启后的版本，固件升级结束
                if (isUpgradeSuccess()) {//升级后的版本与升级前的版本不等，超时内固件升级成功
                    msg.arg2 = 5;//显示升级成功
                    refreshHandler.sendMessage(msg);
                    iCount = 0;//显示已升级完成100%
                    releaseWakeLock();
                } else {//升级后的版本与升级前的版本相等，超时内固件升级失败
                    msg.arg2 = 6;//显示升级失败
                    refreshHandler.sendMessage(msg);
                    iCount = 0;
                    releaseWakeLock();
                }
            } else if (iCount <= 0) {//升级后没有取得新版本，超时
                msg.arg2 = 7;
                refreshHandler.sendMessage(msg);
                releaseWakeLock();
            } else {
                // The count reaches 50 on the 51st tick, 51 × 4800 = 244800 ms in. detectVersion
                // then gets 36 runs of 5000 ms each, 180 s in all.
                if ((iCount == 50)) {//取得版本功能半程自动运行
                    verCount = 36;//verCount用于超时内多运行去版本流程的次数
                    refreshHandler.postDelayed(detectVersion, verInterval);
                }
                msg.arg2 = 4;//更新底层进度
                refreshHandler.sendMessage(msg);
                // The decrement runs before the handler handles message 4, so the bar draws the
                // new value. The first tick therefore shows 100 − 99 = 1%.
                iCount--;
                // The chain stops only through the success, failure or timeout branches, or when
                // onDestroy removes it.
                refreshHandler.postDelayed(detectResult, interval);
            }
        }
    };

    //在系统监听的固件升级取得版本时长内，定期重复运行此线程，发送刷新消息给UI线程
    private final Runnable detectVersion = new Runnable() {
        @Override
        public void run() {
            Message msg = refreshHandler.obtainMessage();
            // Once a post-reboot version exists, clearing verCount stops any further runs.
            if (!verAfterReboot.isEmpty()) {//已取得重启后的版本，固件升级结束
                verCount = 0;//中断去版本功能
                return;
            }
            if (verCount <= 0) return;//去版本次数已用完
            msg.arg2 = 8;//去版本
            refreshHandler.sendMessage(msg);
            verCount--;
            // Reposts itself until verCount, set to 36 by detectResult, is used up.
            refreshHandler.postDelayed(detectVersion, verInterval);
        }
    };

    @Override
    public void onDestroy() {
        // Both runnables are removed so that neither fires after destroy and touches this
        // activity's views.
        refreshHandler.removeCallbacks(detectVersion);//去版本
        refreshHandler.removeCallbacks(detectResult);//监听总体结果
        releaseWakeLock();//保险
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void close() {
        // iCount is 0 until an upgrade starts and returns to 0 on completion or timeout. Up and
        // back navigation are ignored only while the countdown runs.
        if (iCount <= 0) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            // The back key is consumed even when close declines to finish, so the system never
            // handles it here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(String url, Object result) {
        // Only the firmware-refresh path is handled. Success moves to state 9.
        if ("/api/v3/set-camera-fwrefresh".equals(url)) {
            if (refreshHandler != null) {
                Message msg = refreshHandler.obtainMessage();
                msg.arg2 = 9;
                refreshHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(String url, int i, String s) {
        System.out.println("RouterFWUpgradeActivity: onError");
        // A failed request shows the failure screen (state 6). Its retry button is upgradeBtn,
        // which sends the request again.
        if ("/api/v3/set-camera-fwrefresh".equals(url) && refreshHandler != null) {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = 6;//显示升级失败，允许重试
            refreshHandler.sendMessage(msg);
        }
    }

    //handle msg to indicate the UI change
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // States are chosen by arg2. A value with no case leaves the screen unchanged.
            switch (msg.arg2) {
                case 0://无新版本，无新版本信息
                    initInfoAndBtnLayouts();
                    newestVer.setText(fwversion);//当前版本
                    newestLayout.setVisibility(View.VISIBLE);
                    closeBtn.setText(R.string.tilte_back);
                    closeBtn.setVisibility(View.VISIBLE);
                    break;
                case 1://有新版本提示，显示版本、允许升级、允许取消
                    currVersion.setText(fwversion);//当前版本
                    // INVISIBLE hides the notes but keeps their space in the layout.
                    if (TextUtils.isEmpty(fwrlsnoteurl)){
                        notes.setVisibility(View.INVISIBLE);
                    }else{
                        notes.setVisibility(View.VISIBLE);
                        notes.loadUrl(fwrlsnoteurl);
                        notes.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Links clicked inside the notes load in the same WebView instead
                                // of another app.
                                view.loadUrl(url);
                                return true;
                            }
                        });
                    }

                    initInfoAndBtnLayouts();
                    needLayout.setVisibility(View.VISIBLE);
                    upgradeBtn.setEnabled(true);
                    upgradeBtn.setVisibility(View.VISIBLE);//立即升级
                    cancelBtn.setText(R.string.cancel);//取消
                    cancelBtn.setVisibility(View.VISIBLE);
                    break;
                case 2://立即升级，更新进度启动
                    // Starts the countdown at 100, records the current version as the pre-upgrade
                    // value and clears the post-reboot value before the first tick.
                    iCount = 100;
                    verBeforeReboot = fwversion;
                    verAfterReboot = "";
                    updateProgress();//更新进度
                    refreshHandler.postDelayed(detectResult, interval);
                    // Evaluated after iCount is set to 100, so the lock lasts 4800 × 100 = 480000
                    // ms, matching the full countdown.
                    acquireWakeLock(interval * iCount);//持锁tout 升级超时时长
                    initInfoAndBtnLayouts();
                    logo.setImageResource(R.drawable.camera_upgrade);
                    progressLayout.setVisibility(View.VISIBLE);
                    upgradeBtn.setEnabled(false);//按钮无效等待升级结果
                    upgradeBtn.setText(getText(R.string.updating_rom_now));
                    upgradeBtn.setVisibility(View.VISIBLE);//不允许取消
                    break;
                case 4://监听固件升级超时过程中更新进度
                    if (iCount > 0) {//进度未完成时才更新
                        updateProgress();
                    }
                    break;
                case 5://升级完成并已成功上报新版本
                    initInfoAndBtnLayouts();
                    logo.setImageResource(R.drawable.upgrade_success);
                    succVer.setText(verAfterReboot + getString(R.string.version_tip));
                    succLayout.setVisibility(View.VISIBLE);//成功图标与新固件版本
                    closeBtn.setText(R.string.finish);
                    closeBtn.setVisibility(View.VISIBLE);
                    break;
                case 6://设备重启后版本没变化
                    initInfoAndBtnLayouts();
                    logo.setImageResource(R.drawable.upgrade_error);
                    failLayout.setVisibility(View.VISIBLE);//失败图标
                    // Retry reuses the upgrade button's listener, so the request is sent again
                    // only while fwrefresh is true.
                    upgradeBtn.setText(R.string.router_fw_upgrade_retry);//重试
                    upgradeBtn.setEnabled(true);
                    upgradeBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    break;
                case 7://升级超时，没有取得新版本信息
                    initInfoAndBtnLayouts();
                    logo.setImageResource(R.drawable.upgrade_error);
                    timeoutLayout.setVisibility(View.VISIBLE);//超时错误信息
                    closeBtn.setText(R.string.tilte_back);
                    closeBtn.setVisibility(View.VISIBLE);
                    break;
                case 8://去版本
                    refreshStatus();
                    break;
                case 9:
                    // The flag is set and the UpdateRomMessage event posted at once. Navigation
                    // runs 100 ms later on a new Handler on the main thread.
                    MyCameraApplication.isSendUpdateInfo = true;
                    EventBus.getDefault().post(new UpdateRomMessage(camera.getOid()));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("MessageCenterActivity".equals(parent)) {
                                OuterInterfaceEntry.getInstance().goToHomeActivity(CameraFWUpgradeActivity.this);
                                Intent intent;
                                // The camera type is compared without regard to case to choose
                                // which camera home screen to open.
                                if ("K549".equalsIgnoreCase(camera.getType())){
                                    intent = new Intent(CameraFWUpgradeActivity.this, NewCameraHomeActivity.class);
                                }else{
                                    intent = new Intent(CameraFWUpgradeActivity.this, CameraHomeActivity.class);
                                }
                                intent.putExtra("oid", camera.getOid());
                                // NEW_TASK is added because the intent is started after
                                // goToHomeActivity has been called with this activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            if ("CameraSettingsActivity".equals(parent)) {
                                if ("K549".equalsIgnoreCase(camera.getType())){
                                    // For a settings-screen parent, finishToActivity is given the
                                    // camera home screen that matches the camera type.
                                    MyCameraApplication.finishToActivity(NewCameraHomeActivity.class);
                                }else{
                                    MyCameraApplication.finishToActivity(CameraHomeActivity.class);
                                }
                            }
                        }
                    }, 100);
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Hides all six panels and all three buttons so each state shows only its own. States 4, 8
         * and 9 skip this and keep the current layout.
         */
        private void initInfoAndBtnLayouts() {//初始化固件信息、按钮区域
            needLayout.setVisibility(View.GONE);
            newestLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            succLayout.setVisibility(View.GONE);
            timeoutLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            upgradeBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
    }
}
