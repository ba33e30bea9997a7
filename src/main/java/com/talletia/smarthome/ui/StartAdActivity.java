/*
 * Shows a splash advertisement as a frame animation with a per-second countdown, then either opens
 * the home screen or just finishes. onCreate goes fullscreen, registers with EventBus and calls
 * initView, which runs startAdv and reports one ad impression. startAdv either wires up the
 * animation, the skip button and ad-tap handling, or leaves at once when there is no ad or setup
 * throws. The countdown field is the shared state: advRunnable decrements it once a second, every
 * exit path removes the runnable and sets it to 0, and onResume treats 0 as the signal to leave.
 * Ad taps are routed by click direction to a WeChat mini program, a browser, or HomeActivity with
 * an "AdParam" bundle.
 */
package com.talletia.smarthome.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.common.Analytics;
import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.adv.ImageDownloadManager;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnAdFinishMsg;
import com.talletia.common.track.TrackManager;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartAdActivity extends AppCompatActivity {
    private String TAG = "StartAdActivity";
    private ImageView ivStartAd;
    private TextView btSkip;
    /**
     * Seconds left on the ad. It is 0 before startAdv sets it and after any exit path clears it,
     * and onResume and every tap handler check it to decide whether to navigate.
     */
    private int countdown;
    private boolean isShowAdv;
    /**
     * Created with the activity, so advRunnable is posted on the main thread, where it may touch
     * the views; onDestroy removes anything still pending.
     */
    private final Handler mHandle = new Handler();

    /**
     * One countdown tick: it decrements, shows the remaining seconds, and reposts itself 1000 ms
     * later while above zero. With a show time of 3, the label reads 3, then 2, 1 and 0, and
     * onSkip runs about 3 seconds after the first post.
     */
    final Runnable advRunnable = new Runnable() {//广告显示跳转

        public void run() {
            countdown -= 1;
            btSkip.setText(getResources().getString(R.string.adv_countdown) + "  " + countdown);
            if (countdown > 0) {
                mHandle.postDelayed(this, 1000);
            } else {
                onSkip();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppMainBackend.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//禁止旋屏
        }
        setContentView(R.layout.start_ad_activity);

        // Registering here and unregistering in onDestroy lets an OnAdFinishMsg end the ad while
        // this screen exists.
        EventBus.getDefault().register(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        hideSystemUI();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps advRunnable from calling onSkip after the activity is
        // gone.
        mHandle.removeCallbacks(advRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because countdown starts at 0, the first resume after onCreate also leaves at once
        // whenever startAdv set no positive countdown, for example with ads turned off or an image
        // missing.
        if (countdown == 0) {//因为点击了广告的下载，然后回到了应用，countdown == 0
            onSkip();
        }
    }

    /**
     * Ends the ad exactly as a skip tap would, including the skip-click count. If no ad was set
     * up, btSkip has no listener and performClick does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnAdFinishMsg msg) {
        if (btSkip != null) {
            btSkip.performClick();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars can come back while the window is unfocused, so they are hidden again each time
        // focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        final View decorView = this.getWindow().getDecorView();
        // API 30 and later use WindowInsetsController; older releases use the system UI visibility
        // flags. If the controller is null, the bars stay visible until the next focus change
        // calls this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 沉浸式

        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        ZLog.d(TAG, "initView()");
        ivStartAd = findViewById(R.id.iv_start_ad);
        btSkip = findViewById(R.id.bt_skip);
        startAdv();
        reportAdShow();
    }

    private void startAdv() {
        isShowAdv = AdvViewUtils.isIsShow();
        ZLog.d(TAG, "isShowAdv:" + isShowAdv);
        try {
            if (isShowAdv) {//开启动画
                ZLog.d(TAG, "AdvViewUtils.advUrl:" + AdvViewUtils.getAdvUrl());
                if (!TextUtils.isEmpty(AdvViewUtils.getAdvUrl()) && AdvViewUtils.advInfoResult != null) {//有广告
                    List<String> advPictureList = AdvViewUtils.getSuccessfullyDownloadedImageNames(true);
                    // The ad plays only if every ad in advInfoResult has a downloaded image. For
                    // example, 3 ads with 2 files hides the skip button and returns without a
                    // countdown, so onResume then moves on because countdown is still 0.
                    if (advPictureList == null || advPictureList.size() != AdvViewUtils.advInfoResult.getAds().size()) {
                        // 预防图片下载丢失
                        btSkip.setVisibility(View.GONE);
                        isShowAdv = false;
                        return;
                    }
                    // Frames play in ascending file-name order, so name order fixes the animation
                    // sequence.
                    Collections.sort(advPictureList);// 升序
                    ZLog.d(TAG, "advPictureList: " + advPictureList);
                    final AnimationDrawable animationDrawable = ImageDownloadManager.getAnimationDrawable(this, advPictureList);
                    ivStartAd.setImageDrawable(animationDrawable);
                    // Starting through post defers start until the view is attached; an
                    // AnimationDrawable started during onCreate may not run.
                    ivStartAd.post(animationDrawable::start);
                    btSkip.setVisibility(View.VISIBLE);//跳转显示
                    isShowAdv = true;
                    countdown = AdvViewUtils.getShowTime();
                    // Every tap stops the animation and counts a skip. Only the first tap while
                    // countdown is positive cancels the tick and navigates, so repeated taps
                    // cannot leave twice.
                    btSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackSkipClick();
                            ZLog.d(TAG, "btSkip onClick");
                            ivStartAd.post(animationDrawable::stop);
                            if (countdown > 0) {
                                mHandle.removeCallbacks(advRunnable);
                                countdown = 0;

                                onSkip();
                            }
                        }
                    });
                    // Every tap is counted and reported as a click. A target opens only when
                    // clicks are enabled and the direction matches one of the four names; any
                    // other direction does nothing further.
                    ivStartAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZLog.d(TAG, "ivStartAd onClick");
                            ZLog.d(TAG, "AdvViewUtils.clickDirection = " + AdvViewUtils.getClickDirection());
                            trackAdClick();
                            //应该是广告点击的动作
                            reportAdClick();
                            if (AdvViewUtils.isIsClick() && AdvViewUtils.getClickDirection().equals("wechat")) {
                                gotoWechat();
                            }
                            if (AdvViewUtils.isIsClick() && AdvViewUtils.getClickDirection().equals("browser")) {
                                gotoBrowser();
                            }
                            if (AdvViewUtils.isIsClick() && AdvViewUtils.getClickDirection().equals("appStore")) {
                                gotoZteMall();
                            }
                            if (AdvViewUtils.isIsClick() && AdvViewUtils.getClickDirection().equals("appDiscoveryChannel")) {
                                gotoFind();
                            }
                        }
                    });
                    // Shows the full count at once, because the first tick comes 1000 ms later and
                    // decrements before it displays.
                    btSkip.setText(getResources().getString(R.string.adv_countdown) + "  " + countdown);
                    mHandle.postDelayed(advRunnable, 1000);

                } else {
                    // No URL or no ad info: any running countdown is cancelled and the screen
                    // leaves at once.
                    isShowAdv = false;
                    if (countdown > 0) {
                        mHandle.removeCallbacks(advRunnable);
                        countdown = 0;
                    }
                    onSkip();
                }
            }
        } catch (Exception e) {
            // Any failure while setting up the ad cancels the countdown and leaves, rather than
            // keeping a half-built splash on screen.
            ZLog.e(TAG, "startAdv Exception: " + e.getMessage());
            if (countdown > 0) {
                mHandle.removeCallbacks(advRunnable);
                countdown = 0;
            }
            onSkip();
        }
    }


    /**
     * A non-empty "source" extra makes this screen just finish back to its caller; without it, the
     * home screen is opened.
     */
    private void onSkip() {//跳转页面
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || TextUtils.isEmpty(bundle.getString("source"))) {
            ZLog.d(TAG, "btSkip goHome");
            goHome();
        } else {
            ZLog.d(TAG, "btSkip finish");
            this.finish();
        }
    }

    private void goHome() {
        Intent intent1 = getIntent();
        Intent intent2 = null;
        // The launch intent is forwarded to HomeActivity only when it carries a "param" or
        // "extInfo" extra; otherwise null is passed.
        if (intent1.hasExtra("param") || intent1.hasExtra("extInfo")) {
            intent2 = intent1;
        }
        ZLog.d(TAG, "goHome:" + intent2);
        CommonUiUtils.goToActivityWithFinish(this, HomeActivity.class, intent2);
    }

    /**
     * 跳转到微信页面
     */
    private void gotoWechat() {
        // Needs WeChat installed and a countdown still running, so only a tap made while the ad
        // plays launches anything. Setting countdown to 0 first means onResume, on return from
        // WeChat, moves on through onSkip.
        if (isWeixinInstall() && countdown > 0) {
            mHandle.removeCallbacks(advRunnable);
            countdown = 0;

            if (AppMainBackend.getInstance().getServer() == 6) {
                ZLog.d(TAG, "广告统计");
                AdvViewUtils.advStatistics(false);
            }

            ZLog.d(TAG, "跳转");
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = AdvViewUtils.getAppletId(); // 填小程序原始id
            // Opens the release build of the mini program named by the applet id.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    /**
     * 跳转到浏览器
     */
    private void gotoBrowser() {
        // Only http: and https: click URLs are opened; any other scheme is ignored and the
        // countdown keeps running.
        if (!TextUtils.isEmpty(AdvViewUtils.getClickUrl()) && (AdvViewUtils.getClickUrl().startsWith("http:") ||
                AdvViewUtils.getClickUrl().startsWith("https:"))
                && countdown > 0) {
            mHandle.removeCallbacks(advRunnable);
            countdown = 0;
            if (AppMainBackend.getInstance().getServer() == 6) {
                ZLog.d(TAG, "广告统计");
                AdvViewUtils.advStatistics(false);
            }
            ZLog.d(TAG, "跳转");
            Intent intent = new Intent();
            Uri content_url = Uri.parse(AdvViewUtils.getClickUrl());
            intent.setData(content_url);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK gives the browser its own task, and FLAG_INCLUDE_STOPPED_PACKAGES lets the
            // intent match stopped apps. Because countdown is already 0, returning here moves on
            // through onResume.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            startActivity(intent);
        }
    }

    /**
     * 跳转到商城
     */
    private void gotoZteMall() {
        if (!TextUtils.isEmpty(AdvViewUtils.getClickUrl()) && (AdvViewUtils.getClickUrl().startsWith("http:") ||
                AdvViewUtils.getClickUrl().startsWith("https:"))
                && countdown > 0) {
            mHandle.removeCallbacks(advRunnable);
            countdown = 0;
            if (AppMainBackend.getInstance().getServer() == 6) {
                ZLog.d(TAG, "广告统计");
                AdvViewUtils.advStatistics(false);
            }
            ZLog.d(TAG, "跳转商城 url : " + AdvViewUtils.getClickUrl());
            Bundle bd = new Bundle();
            // This differs from gotoFind only in the bundle key: "url" here and "findUrl" there,
            // both wrapped under "AdParam". HomeActivity is opened directly instead of going
            // through onSkip.
            bd.putString("url", AdvViewUtils.getClickUrl());
            Intent intent = new Intent();
            intent.putExtra("AdParam", bd);
            CommonUiUtils.goToActivityWithFinish(this, HomeActivity.class, intent);
        }
    }

    /**
     * 跳转到发现页面
     */
    private void gotoFind() {
        if (!TextUtils.isEmpty(AdvViewUtils.getClickUrl()) && (AdvViewUtils.getClickUrl().startsWith("http:") ||
                AdvViewUtils.getClickUrl().startsWith("https:"))
                && countdown > 0) {
            mHandle.removeCallbacks(advRunnable);
            countdown = 0;
            if (AppMainBackend.getInstance().getServer() == 6) {
                ZLog.d(TAG, "广告统计");
                AdvViewUtils.advStatistics(false);
            }
            ZLog.d(TAG, "跳转发现 id : " + AdvViewUtils.getClickUrl());
            Bundle bd = new Bundle();
            bd.putString("findUrl", AdvViewUtils.getClickUrl());
            Intent intent = new Intent();
            intent.putExtra("AdParam", bd);
            CommonUiUtils.goToActivityWithFinish(this, HomeActivity.class, intent);
        }
    }

    /**
     * 判断微信是否安装
     */
    private Boolean isWeixinInstall() {
        Boolean isInStall;
        // Builds a fresh API object and registers the app on every call before asking whether
        // WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        isInStall = api.isWXAppInstalled();
        return isInStall;
    }

    /**
     * 启动页 点击count
     */
    private void trackAdClick() {
        Analytics.countEvent("splash_ad_click");
    }

    /**
     * 启动页 点击交count
     */
    private void trackSkipClick() {
        Analytics.countEvent("splash_ad_skip_click");
    }

    /**
     * 仅启动页展示时的一次点击上报
     */
    private void reportAdClick() {
        // Sends the same record shape as reportAdShow, but with isClick "1" and a click time. The
        // three timestamps come from separate clock reads, so they can differ slightly, and any
        // failure is only logged.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdClick");
            String adName = "";
            try {
                adName = AdvViewUtils.getAdName();
                Map<String, String> object = new HashMap<>();
                object.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                object.put("uid", AppMainBackend.getInstance().getUserId());
                object.put("adPosition", "0");
                object.put("adName", adName);
                object.put("isView", "1");
                object.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                object.put("isClick", "1");
                object.put("clickTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", object);
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdClick exception : " + e.getMessage());
            }
        }
    }

    /**
     * 仅启动页展示时的一次埋点上报
     */
    private void reportAdShow() {
        // Called once from initView even when no ad ends up shown, so the impression is counted
        // whenever this screen starts. A failure is logged and does not affect the splash.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdShow");
            String adName = "";
            try {
                adName = AdvViewUtils.getAdName();
                Map<String, String> object = new HashMap<>();
                object.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                object.put("uid", AppMainBackend.getInstance().getUserId());
                object.put("adPosition", "0");// 0 广告页 1 首页 2 我的页面
                object.put("adName", adName);
                object.put("isView", "1");
                object.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                object.put("isClick", "0");
                object.put("clickTime", "");
                TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", object);
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdShow exception : " + e.getMessage());
            }
        }
    }

}
