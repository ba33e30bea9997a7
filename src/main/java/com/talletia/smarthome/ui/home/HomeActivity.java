/*
 * Runs the app's main screen, which holds five tab fragments in a LinearPager above a bottom bar.
 * onCreate must bind views, then build the fragments array, then the pager: setShortcutValue
 * writes arguments into fragments[TAB1], and FragmentArrayProvider serves that same array by
 * position. Intent extras, read in onCreate and again in onNewIntent, can route the user to the
 * mall, the find tab or the home tab. EventBus events, all delivered on the main thread, refresh
 * tab visibility, mall visibility, permissions and ads. On the home tab, the selected home's or
 * member's wallpaper is loaded with Glide. Palette's dominant colour then decides whether the
 * header, status bar and mask switch to their inverted look.
 */
package com.talletia.smarthome.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.palette.graphics.Palette;

import cn.com.talletia.android.util.StatusBarUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.adv.DialogManager;
import com.talletia.common.adv.NoticeType;
import com.talletia.common.adv.Operator;
import com.talletia.common.adv.SystemNoticeOperator;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.MemberEntity;
import com.talletia.common.backend.msg.DeviceInfoMsg;
import com.talletia.common.backend.msg.OnAdvJumpToFindMsg;
import com.talletia.common.backend.msg.OnAdvJumpToMallMsg;
import com.talletia.common.backend.msg.OnHomePushReceive;
import com.talletia.common.backend.msg.OnNewIntentStart;
import com.talletia.common.backend.msg.OnRnClickEvent;
import com.talletia.common.backend.msg.OnSystemNoticelMsg;
import com.talletia.common.backend.msg.OnUserInfoUpdate;
import com.talletia.common.backend.msg.UpdateHomeTabStatusMsg;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.backend.push.PushConnect;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.view.LinearPager;
import com.talletia.common.utils.DeviceUtils;
import com.talletia.common.utils.H5PluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LocalNight;
import com.talletia.slui.PausableBlurView;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SmartLifeApp;
import com.talletia.smarthome.adv.RequestAdvInfoTask;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.download.service.DownLoadService;
import com.talletia.smarthome.download.update.ApkDownloader;
import com.talletia.smarthome.download.update.AppNewVersionMessage;
import com.talletia.smarthome.message.NotificationHelper;
import com.talletia.smarthome.router.utils.SLRouterUtils;
import com.talletia.smarthome.ui.home.find.FindFragment;
import com.talletia.smarthome.update.CheckUpdate;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideApp;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseHomeActivity implements DefaultHardwareBackBtnHandler {
    /**
     * TAB1 to TAB5 are pager positions 0 to 4. They also serve as the keys for
     * LinearPager.getFragmentTag and as the value stored under "lastTAB".
     */
    private static final int TAB_COUNT = 5;
    private static final int TAB1 = 0;
    private static final int TAB2 = 1;
    private static final int TAB3 = 2;
    private static final int TAB4 = 3;
    private static final int TAB5 = 4;
    private static final String TAG = "HomeActivityTAG";
    /**
     * onRequestPermissionsResult matches this code to pick the plugin-start branch, and hands
     * every other code to NetConfig.
     */
    private static final int REQUEST_BLE_SACN_PERMISSION_CODE = 9528;
    public static final int RECORD_AUDIO_PERMISSION_CODE = 9527;
    LinearPager viewPager;
    /**
     * The provider keeps this same array object, not a copy. Assigning an element here later
     * changes what the pager gets for that position.
     */
    Fragment fragments[] =new Fragment[TAB_COUNT];
    LinearLayout layout3;
    LinearLayout layout4;
    LinearLayout loading;
    View maskView;
    ImageView imageView5dot;
    TextView textView1;
    TextView textView2;
    ImageView imageView1;
    ImageView imageView2;
    RelativeLayout parent;
    CheckUpdate checkUpdate;
    /**
     * ARouter.inject fills this in processUpdateType from the current intent. Only "install",
     * "failed" and "show" are acted on.
     */
    @Autowired
    public String update_type;
    AlertDialog notificationDialog;    //是否开启通知的对话框
    LinearLayout tabMall;
    FragmentArrayProvider fragmentProvider;
    private LinearLayout bottomBar;
    private View bottomBarBlurDefault;
    TextView textView3;
    ImageView imageView3;

    TextView textView4;
    TextView textView5;
    ImageView imageView4;
    ImageView imageView5;

    /**
     * true when the intent carried an update command that was handled. onCreate then skips the
     * automatic update check, and onNewIntent cancels the running one.
     */
    boolean inUpdate = false;
    /**
     * Set through setSelectHomeEntity. While it is null, the home tab uses the default drawable
     * background and loads no wallpaper URL.
     */
    private HomeEntity selectHomeEntity = null;
    private String mWxExtInfo = "";
    /**
     * Becomes true once initChannel has shown the notification tip. It is cleared by
     * removeNotificationDialog on the next initChannel. While it is set,
     * checkNotificationPermission dismisses its own dialog at once.
     */
    private boolean isInitingChannel = false;

    /**
     * URL of the wallpaper last passed to loadBgFromNet. An empty value forces the next load to
     * run even for the same URL.
     */
    private String bgUrl = "";
    /**
     * Last non-null background of parent. loadBgFromNet uses it as the placeholder when parent has
     * no background at that moment.
     */
    private Drawable bgDrawable;
    private DialogManager dialogManager;
    SystemNoticeOperator systemNoticeOperator;
    private ZteMallFragment zteMallFragment;
    /**
     * initMallVisibility sets this from the "mall_visibility" preference and forces false on
     * tablets. After that, processMallVisibility can only switch it from false to true.
     */
    public boolean visibleMall = false;//是否显示商城模块

    //之前是否是true
    private Boolean lastIsNeedInvert = null;
    /**
     * Static, so the device survives between the DeviceInfoMsg event and the asynchronous
     * permission result. It is cleared only after the plugin has started.
     */
    private static CompoundDeviceInfo deviceInfoMsg;

    /**
     * Exceptions from building the DialogManager are printed and dropped, so a failing notice
     * never breaks the event handler.
     */
    private void addOperatorDialog(Operator operator){
        try {
            addDialog(operator);
            ZLog.e(TAG,"OnSystemNoticelMsg22");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSystemNoticelMsg event){
        ZLog.e(TAG, "OnSystemNoticelMsg");
        if (systemNoticeOperator == null){
            ZLog.e(TAG, "OnSystemNoticelMsg 11");
            AdvViewUtils.getSystemNotice(this);
            systemNoticeOperator = new SystemNoticeOperator(this, NoticeType.OSSX);
            addOperatorDialog(systemNoticeOperator);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateHomeTabStatusMsg updateHomeTabStatusMsg) {
        ZLog.d(TAG, "onEvent UpdateHomeTabStatusMsg");
        initFlexibleTab();
        processMallVisibility(AppMainBackend.getInstance().devHostList.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppNewVersionMessage appNewVersionMessage) {
        updateMineImageView(appNewVersionMessage.isHasNewVersion());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onGuwangLogin event) {
        if (event.isLogin) {
            VideoDownloadManager.getInstance().initDownloadList();
            requestAdvInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushConnect pushConnect) {
        // The notification prompt is checked only when the push connection reports connected. A
        // disconnect does nothing.
        if (pushConnect.isConnect()) {
            checkNotificationPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceInfoMsg deviceInfoMsg) {
        // The plugin does not start here. The device is parked in the static field and started by
        // onRequestPermissionsResult only after every requested permission is granted.
        CompoundDeviceInfo deviceInfo = deviceInfoMsg.deviceInfo;
        if (deviceInfo != null) {
            HomeActivity.deviceInfoMsg = deviceInfo;
            openBluetoothPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnAdvJumpToMallMsg onAdvJumpToMallMsg) {
        // Mall links are dropped while the mall tab is hidden, matching JumpToZmall.
        if (!visibleMall) {
            ZLog.d(TAG, "onEvent OnAdvJumpToMallMsg JumpToZmall inVisibleMall return");
            return;
        }
        // With the shop privacy flag set, the goods page opens directly. Without it, the URL is
        // saved under "advert_url" and the mall tab is selected.
        boolean agree_flag = PreferenceUtils.getBooleanPreference(this, "privacy_shop_accepted", false);
        Log.d(TAG, "OnAdvJumpToMallMsg" + agree_flag);
        String url = onAdvJumpToMallMsg.url;
        if (agree_flag) {
            // A URL not starting with http: or https: is taken as a numeric item id; for example
            // "1024" is sent as item_id 1024. Otherwise the full URL is passed under "url".
            if (!url.startsWith("http:") && !url.startsWith("https:")){
                ARouter.getInstance().build("/goods/details")
                        .withInt("item_id",Integer.valueOf(url))
                        .navigation();
            }else {
                ARouter.getInstance().build("/goods/details")
                        .withString("url",url)
                        .navigation();
            }
        } else {
            PreferenceUtils.setStringPreference(this, "advert_url",url);
            tab2Click(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnAdvJumpToFindMsg onAdvJumpToFindMsg) {
        Log.d(TAG, "onEvent OnAdvJumpToFindMsg");
        // Only http: and https: URLs are handled. The find tab is selected first so the fragment
        // is showing when it loads. The instanceof check covers TAB3 holding another type.
        if (onAdvJumpToFindMsg.url.startsWith("http:")||onAdvJumpToFindMsg.url.startsWith("https:")){
            Log.d(TAG, "onEvent OnAdvJumpToFindMsg url : "+onAdvJumpToFindMsg.url);
            tab3Click(null);
            if (fragments[TAB3] instanceof FindFragment) {
                FindFragment findFragment = (FindFragment)fragments[TAB3];
                findFragment.updateUrlAndLoad(onAdvJumpToFindMsg.url);
            }
        }

    }



    /**
     * Reads the "findUrl" string from the "AdParam" bundle extra. When it is non-empty, the find
     * tab is selected and the URL loaded 500 ms later on the calling thread's looper.
     */
    private void JumpToFind() {
        Log.e(TAG,"JumpToFind ");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("AdParam")) {
            Log.e(TAG,"JumpToFind11 ");
            Bundle param = getIntent().getBundleExtra("AdParam");
            if (param != null && param.containsKey("findUrl") && !TextUtils.isEmpty(param.getString("findUrl"))) {
                Log.d(TAG, "JumpToFind id : " + param.getString("findUrl"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab3Click(null);
                        if (fragments[TAB3] instanceof FindFragment) {
                            FindFragment mfindFragment = (FindFragment)fragments[TAB3];
                            mfindFragment.updateUrlAndLoad(param.getString("findUrl"));

                        }

                    }
                }, 500);
            }
        }
    }

    /**
     * Prefers the "param" bundle and falls back to "AdParam". The URL is always saved under
     * "advert_url" first, but cleared only when the goods page is opened directly. Without privacy
     * consent it stays stored and the mall tab is selected.
     */
    private void JumpToZmall() {
        if (!visibleMall) {
            ZLog.d(TAG, "JumpToZmall inVisibleMall return");
            return;
        }
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra("param") || intent.hasExtra("AdParam"))) {
            Bundle param = getIntent().getBundleExtra("param");
            if (param == null) {
                param = getIntent().getBundleExtra("AdParam");
            }
            if (param != null && param.containsKey("url") && !TextUtils.isEmpty(param.getString("url"))) {
                Log.d(TAG, "JumpToZmall");
                PreferenceUtils.setStringPreference(this, "advert_url",param.getString("url"));
                boolean agree_flag = PreferenceUtils.getBooleanPreference(this, "privacy_shop_accepted", false);
                Log.d(TAG, "onEvent: JumpToZmall"+agree_flag);

                if (agree_flag){
                    ARouter.getInstance().build("/goods/details")
                            .withString("url",param.getString("url"))
                            .navigation();
                    PreferenceUtils.setStringPreference(this, "advert_url","");
                }else {
                    tab2Click(null);
                }

            }
        }
    }

    /**
     * Needs both "from" and "to" extras. For "find", it switches tabs 500 ms later and, if the
     * "showTime" extra is true, passes "getPointNum" to the find fragment. For "home", it stores
     * userId_millis, such as "u1_123", under "key_point_last_jump_home_date" and selects the home
     * tab.
     */
    private void fromRnJupToFind() {
        ZLog.e(TAG,"fromRnJupToFind 11");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("from") && intent.hasExtra("to") ) {

            ZLog.e(TAG,"fromRnJupToFind 22");
            if("find".equals(intent.getStringExtra("to"))){
                ZLog.e(TAG,"fromRnJupToFind 33");
                ZLog.e(TAG,"fromRnJupToFind showTime: "+intent.getBooleanExtra("showTime",false));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab3Click(null);
                        if (fragments[TAB3] instanceof FindFragment && intent.getBooleanExtra("showTime",false)) {
                            FindFragment mfindFragment = (FindFragment)fragments[TAB3];
                            mfindFragment.showTime(intent.getStringExtra("getPointNum"));

                        }

                    }
                }, 500);
            }
            if("home".equals(intent.getStringExtra("to"))){
                ZLog.e(TAG,"fromRnJupToFind 44");
                PreferenceUtils.setStringPreference(this, "key_point_last_jump_home_date", AppMainBackend.getInstance().getUserId() + "_" + System.currentTimeMillis());
                tab1Click(null);
            }


        }
    }



    /**
     * Back presses are offered first to the find fragment's goBack and then to the scene
     * fragment's onBackPressed. The activity default runs only when the current tab consumes
     * nothing.
     */
    @Override
    public void onBackPressed() {
        ZLog.d(TAG, "onBackPressed: homeactivity");
        if (fragments[viewPager.getCurrentItem()] instanceof  FindFragment) {

            ZLog.d(TAG, " FindFragment onBackPressed");
            FindFragment findfragment = (FindFragment)fragments[viewPager.getCurrentItem()];
            if (findfragment.goBack()) {
                ZLog.d(TAG, "findFragment.goBack ");
                return;
            }
        }

        if (fragments[viewPager.getCurrentItem()] instanceof  SceneFragment) {
            if(((SceneFragment)fragments[viewPager.getCurrentItem()]).onBackPressed()){
                return;
            }
        }

        Log.d(TAG, "onBackPressed original");
        super.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        Log.d(TAG, "onBackPressed invokeDefaultOnBackPressed");
        super.onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUiUtils.fullScreen(this);
        setContentView(R.layout.activity_main);
         VideoDownloadManager.getInstance().initDownloadList();
        mWxExtInfo = getIntent().getStringExtra("extInfo");

        ZLog.d(TAG, "onCreate savedInstanceState="+savedInstanceState);
        initView();
        // Must run before setShortcutValue and initViewPager: both read fragments, and the first
        // calls setArguments on fragments[TAB1].
        initFragments(savedInstanceState);

        setShortcutValue();
        initViewPager();

        boolean root = DeviceUtils.isRootDevice();
        ZLog.d(TAG,
            "onCreate root:" + root);
        if (root) {
            Toast.makeText(this, R.string.root_device_hint, Toast.LENGTH_SHORT).show();
        }
        if (DeviceUtils.isEmulatorEnvironment(getApplicationContext())) {
            Toast.makeText(this, R.string.emulator_device_hint, Toast.LENGTH_SHORT).show();
        }
        // Created before processUpdateType, because an update_type of "show" calls
        // showUpdatingWin, which uses checkUpdate.
        checkUpdate = new CheckUpdate(getApplicationContext(), HomeActivity.this, true);
        hasParaExtra();
        inUpdate = processUpdateType(HomeActivity.this);
        // The automatic check is skipped when the intent's update command was handled or when a
        // downloaded APK is waiting to be installed.
        if (!inUpdate && !ApkDownloader.isWaitingInstall(getApplicationContext())) {
            checkUpdate.startCheckUpdate(true);
        }

        // 事件注册
        EventBus.getDefault().register(this);
        checkNotificationPermission();
        requestAdvInfo();
        // observeForever is not tied to the lifecycle, so onDestroy removes this observer by hand.
        AppMainBackend.getInstance().devHostList.observeForever(deviceDataListener);
        updateMallVisibility(AppMainBackend.getInstance().devHostList.getValue());
        // Runs after initView has loaded visibleMall, because JumpToZmall returns early while the
        // mall tab is hidden.
        JumpToZmall();
        JumpToFind();
        boolean isSupportSpeech = AppMainBackend.getInstance().isSupportSpeech;
        fromRnJupToFind();
    }

    /**
     * Called with every new device list. It can reveal the mall tab once the list is non-empty and
     * contains a mall device.
     */
    Observer<List<CompoundDeviceInfo>> deviceDataListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> deviceEntityList) {
            ZLog.d(TAG, "deviceDataListener");
            processMallVisibility(deviceEntityList);
        }
    };

    private void processMallVisibility(List<CompoundDeviceInfo> deviceEntityList) {
        // Needs both the device check and a non-empty list. An empty or null list gives false
        // whatever updateMallVisibility returns.
        boolean isVisibleMall = updateMallVisibility(deviceEntityList) && deviceEntityList != null && deviceEntityList.size() > 0;
        // Tablets never show the tab. When the tab first turns visible, the flag is saved under
        // "mall_visibility", so the next launch shows it at once through initMallVisibility.
        if (isVisibleMall && !visibleMall && !AppMainBackend.getInstance().isTablet()) {
            PreferenceUtils.setBooleanPreferenceBg(getApplicationContext(), "mall_visibility", isVisibleMall);
            ZLog.d(TAG, "processMallVisibility visible");
            visibleMall = isVisibleMall;
            tabMall.setVisibility(isVisibleMall?View.VISIBLE:View.GONE);

        }
    }

    private boolean updateMallVisibility(List<CompoundDeviceInfo> deviceEntityList) {
        // Users of the new home system are checked with the SCP variant of the all-non-mall-device
        // test. The result is true when at least one device is a mall device.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            return !SettingInfoSyncManager.getInstance().isAllNonEMallDeviceForScpUser(deviceEntityList);
        } else {
            return !SettingInfoSyncManager.getInstance().isAllNonEMallDevice(deviceEntityList);
        }
    }


    /**
     * Holds the activity's fragments array. createFragment returns the element at the given
     * position. The FragmentManager argument is accepted but not stored.
     */
    public static class FragmentArrayProvider implements LinearPager.FragmentProvider {
        public Fragment[] fragments;

        public FragmentArrayProvider(FragmentManager fragmentManager, Fragment[] fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments[position];
        }
    }

    /**
     * When the state is being restored and the FragmentManager already holds fragments, each tab
     * reuses the fragment found under its LinearPager tag and builds only the missing ones through
     * the router. Otherwise all five are built fresh. zteMallFragment is assigned only when the
     * mall fragment is built here.
     */
    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        int count=fm.getFragments().size();
        ZLog.d(TAG, "initFragments count:" + count);
        HomeFragment homeFragment;
        if (savedInstanceState!=null &&count!=0) {
            ZLog.d(TAG, "initFragments 2");
            fragments[TAB1] = fm.findFragmentByTag(LinearPager.getFragmentTag(TAB1));
            if (fragments[TAB1] == null) {
                 homeFragment = (HomeFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/home");
                // The "extInfo" extra reaches the home fragment as an argument only when it is
                // non-empty.
                if(!TextUtils.isEmpty(mWxExtInfo)){
                    Bundle args = new Bundle();
                    args.putString("extInfo", mWxExtInfo);
                    homeFragment.setArguments(args);
                }
                fragments[TAB1] = homeFragment;
            }
            fragments[TAB2] = fm.findFragmentByTag(LinearPager.getFragmentTag(TAB2));
            if (fragments[TAB2] == null) {
                zteMallFragment = (ZteMallFragment)  SLRouterUtils.getFragment("/com_talletia_smart_life_router/mall");
                fragments[TAB2] = zteMallFragment;
            }
            fragments[TAB3] = fm.findFragmentByTag(LinearPager.getFragmentTag(TAB3));
            if (fragments[TAB3] == null) {
                fragments[TAB3] = (FindFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/find");
            }

            fragments[TAB4] = fm.findFragmentByTag(LinearPager.getFragmentTag(TAB4));
            if (fragments[TAB4] == null) {
                fragments[TAB4] = (SceneFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/scene");
            }

            fragments[TAB5] = fm.findFragmentByTag(LinearPager.getFragmentTag(TAB5));
            if (fragments[TAB5] == null) {
                fragments[TAB5] = SLRouterUtils.getFragment("/com_talletia_smart_life_router/settings");
            }
        } else {
            ZLog.d(TAG, "initFragments 1");
            homeFragment = (HomeFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/home");
            if(!TextUtils.isEmpty(mWxExtInfo)){
                Bundle args = new Bundle();
                args.putString("extInfo", mWxExtInfo);
                homeFragment.setArguments(args);
            }
            fragments[TAB1] = homeFragment;
            zteMallFragment = (ZteMallFragment)  SLRouterUtils.getFragment("/com_talletia_smart_life_router/mall");
            fragments[TAB2] = zteMallFragment;
            fragments[TAB3] = (FindFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/find");
            fragments[TAB4] = (SceneFragment) SLRouterUtils.getFragment("/com_talletia_smart_life_router/scene");
            fragments[TAB5] = SLRouterUtils.getFragment("/com_talletia_smart_life_router/settings");
        }
    }

    /**
     * Refreshes the find fragment and always shows the third tab. The scene tab is initialised and
     * shown only when the "key_scene" feature is supported and the user is on the new home system;
     * otherwise it is hidden.
     */
    private void initFlexibleTab() {
        if (fragments[TAB3] instanceof FindFragment) {
            FindFragment findFragment = (FindFragment) fragments[TAB3];
            findFragment.updateView();
        }
        layout3.setVisibility(View.VISIBLE);
        boolean isSupportScene = SettingInfoSyncManager.getInstance().isSupportFeature("key_scene") && AppMainBackend.getInstance().isNewUserHomeSystem();
        ZLog.d(TAG, "initFlexibleTab: isSupportScene=" + isSupportScene);
        if (isSupportScene) {
            if (fragments[TAB4] instanceof SceneFragment) {
                SceneFragment sceneFragment = (SceneFragment) fragments[TAB4];
                sceneFragment.initView();
            }
        }
        layout4.setVisibility(isSupportScene ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the same visibility rule as initFlexibleTab but does not re-initialise fragments.
     * onResume calls it.
     */
    private void updateFlexibleTabStatus() {
        boolean isSupportScene = SettingInfoSyncManager.getInstance().isSupportFeature("key_scene") && AppMainBackend.getInstance().isNewUserHomeSystem();
        layout3.setVisibility(View.VISIBLE);
        layout4.setVisibility(isSupportScene ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on every onResume, for logged-in users only. If the previous call showed the tip, it is
     * removed first, which also lets NetConfig request permissions again. The "init_channel"
     * preference ensures the channel is created only once.
     */
    private void initChannel() {
        if (!AppMainBackend.getInstance().isAppLogin()) {//登录才需要初始化Channel
            return;
        }
        if (isInitingChannel) {
            removeNotificationDialog();
        }
        boolean isInitedChannel = PreferenceUtils.getBooleanPreference(getApplicationContext(), "init_channel", false);
        boolean notificationEnabled = NotificationHelper.isNotificationEnabled(getApplicationContext());

        ZLog.d(TAG, "initChannel: " + isInitedChannel + "; notificationEnabled: " + notificationEnabled);
        if (!isInitedChannel) {
            SmartLifeApp.Companion.initNotificationChannel();
            PreferenceUtils.setBooleanPreference(getApplicationContext(), "init_channel", true);
            //安卓13及以上的手机需要手动开启通知权限
            if (!NotificationHelper.isNotificationEnabled(getApplicationContext()) && Build.VERSION.SDK_INT >= 33) {
                if (!DeviceUtils.isOppoDevice()) {
                    //在设备配网流程下不允许申请权限 设置未授权标志位 成功激活设备后申请
                    String[] permissionStrings = new String[]{"android.permission.POST_NOTIFICATIONS"};
                    checkNeedShowPermissionTips(permissionStrings, null, getString(com.talletia.common.R.string.permission_tip_notification));
                    // Stops NetConfig from requesting permissions while the notification tip is
                    // pending. removeNotificationDialog sets this back to true.
                    NetConfig.getInstance().setRequestPermission(false);
                }
                isInitingChannel = true;
            }
        }
    }

    /**
     * Returns the detail URL of the member whose uid equals the current user id. Returns "" when
     * the member list is null or empty, or no member matches.
     */
    private String getMemberSetWallpaper(HomeEntity home) {
        String wallpaper = "";
        List<MemberEntity> memberList = home.getMemberList();
        if (memberList != null && memberList.size() != 0) {
            for (int i = 0; i < memberList.size(); i++) {
                MemberEntity member = memberList.get(i);
                if (member.getUid().equals(AppMainBackend.getInstance().getUserId())) {
                    wallpaper = member.getDetailUrl();
                    break;
                }
            }
        }
        return wallpaper;
    }

    /**
     * Also called again on OnUserInfoUpdate to rebind the views and re-apply the update dot, the
     * tablet layout and the saved mall visibility.
     */
    private void initView() {
        maskView = findViewById(R.id.mask_view);
        viewPager = findViewById(R.id.view_pager);
        loading = findViewById(R.id.intent_loading_layout);

        parent = findViewById(R.id.parent);
        tabMall = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);

        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text2);
        textView3 = findViewById(R.id.text3);
        textView4 = findViewById(R.id.text4);
        textView5 = findViewById(R.id.text5);
        imageView1 = findViewById(R.id.icon1);
        imageView2 = findViewById(R.id.icon2);
        imageView3 = findViewById(R.id.icon3);
        imageView4 = findViewById(R.id.icon4);
        imageView5 = findViewById(R.id.icon5);
        imageView5dot = findViewById(R.id.icon5_dot);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBarBlurDefault = findViewById(R.id.bottom_bar_blurview_default);

        boolean hasNewVersion = CheckUpdate.isHasNewVersion();
        updateMineImageView(hasNewVersion);
        // On tablets the mall tab is always hidden and the bar gets the tablet padding.
        // onConfigurationChanged re-applies that padding.
        if (AppMainBackend.getInstance().isTablet()) {
            findViewById(R.id.layout2).setVisibility(View.GONE);
            int padding = getResources().getDimensionPixelSize(R.dimen.bottombar_padding);
            bottomBar.setPadding(padding, 0, padding, 0);
        }
        initMallVisibility();
    }

    /**
     * Reads the persisted flag, so the mall tab can appear before the device list arrives. On
     * tablets it is forced off.
     */
    private void initMallVisibility() {
        visibleMall = AppMainBackend.getInstance().isTablet() ? false :
                PreferenceUtils.getBooleanPreference(getApplicationContext(), "mall_visibility", false);
        tabMall.setVisibility(visibleMall ? View.VISIBLE : View.GONE);
    }

    /**
     * The provider and the activity share one fragments array. The find tab at position 2 is
     * preloaded, then the home tab is selected and its UI applied.
     */
    private void initViewPager() {
        fragmentProvider = new FragmentArrayProvider(getSupportFragmentManager(), fragments);
        viewPager.setFragmentManager(getSupportFragmentManager());
        viewPager.setFragmentProvider(fragmentProvider);
        viewPager.preloadFragment(TAB3);
        tab1Click(null);
    }

    /**
     * INVISIBLE, not GONE, keeps the dot's space in the layout when there is no new version.
     */
    private void updateMineImageView(boolean hasNewVersion) {
        //小红点
        if (hasNewVersion) {
            imageView5dot.setVisibility(View.VISIBLE);
        } else {
            imageView5dot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A shortcut launch shows the loading overlay and passes oid, userId, and isGuwang (default
     * true) to the home fragment. If "shareData" is also present, its setArguments call runs
     * second and replaces those arguments.
     */
    private void setShortcutValue() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getBooleanExtra("isShortcut", false)) {
            loading.setVisibility(View.VISIBLE);
            ZLog.d(TAG, "setShortcutValue loading VISIBLE");
            Bundle args = new Bundle();
            args.putString("oid", getIntent().getExtras().getString("oid"));
            args.putString("userId", getIntent().getExtras().getString("userId"));
            args.putBoolean("isShortcut", true);
            args.putBoolean("isGuwang",getIntent().getBooleanExtra("isGuwang",true));
            fragments[TAB1].setArguments(args);
        }
        if (getIntent() != null&& getIntent().getExtras() != null && getIntent().getBundleExtra("shareData") != null) {
            ZLog.d(TAG, "setShortcutValue: homeshare");
            Bundle parameters = getIntent().getBundleExtra("shareData");
            fragments[TAB1].setArguments(parameters);
        }

        //微信消息跳转已删除设备，显示提示
        if (getIntent() != null && getIntent().getBooleanExtra("fromWechatMsg", false)
         && AppMainBackend.getInstance().isAppLogin()) {
            String deviceId = getIntent().getStringExtra("oid");
            if (!TextUtils.isEmpty(deviceId) && AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId) == null) {
                ZLog.d(TAG, "setShortcutValue: wechat device deleted, oid=" + deviceId);
                Toast.makeText(this, R.string.device_deleted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in hasParaExtra, processUpdateType and the
        // jump helpers reads the new extras.
        setIntent(intent);
        ZLog.d(TAG, "onNewIntent:" + getIntent());
        hasParaExtra();
        inUpdate = processUpdateType(HomeActivity.this);
        if (inUpdate) {
            // An update command arriving through a new intent cancels the update check already in
            // progress.
            checkUpdate.cancelUpdate();
        }
        // The fragments already exist here, so shortcut and share data go out as OnNewIntentStart
        // and OnHomePushReceive events instead of fragment arguments.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getBooleanExtra("isShortcut", false)) {
            loading.setVisibility(View.VISIBLE);
            ZLog.d(TAG, "onNewIntent loading VISIBLE");
            tab1Click(null);
            EventBus.getDefault().post(new OnNewIntentStart(getIntent().getExtras()));
        }
        if (getIntent()!= null && getIntent().getExtras() != null && getIntent().getBundleExtra("shareData") != null) {
            ZLog.d(TAG, "onNewIntent: homeshare");
            Bundle parameters = getIntent().getBundleExtra("shareData");
            tab1Click(null);
            EventBus.getDefault().post(new OnHomePushReceive(parameters));
        }
        JumpToZmall();
        JumpToFind();
        fromRnJupToFind();
        if (getIntent() != null && getIntent().getBooleanExtra("fromWechatMsg", false)
                && AppMainBackend.getInstance().isAppLogin()) {
            String deviceId = getIntent().getStringExtra("oid");
            if (!TextUtils.isEmpty(deviceId)&& AppMainBackend.getInstance().getDeviceInfoFromListAll(deviceId) == null) {
                ZLog.d(TAG, "onNewIntent: wechat device deleted, oid=" + deviceId);
                Toast.makeText(this, R.string.device_deleted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns whether the current intent has a "param" extra, and logs the result.
     */
    public boolean hasParaExtra() {
        boolean isShortcut = getIntent()!=null && getIntent().hasExtra("param");
        ZLog.d(TAG, "hasParaExtra:" + isShortcut);
        return isShortcut;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG,
            "onActivityResult requestCode:" + requestCode + "--resultCode:" + resultCode);
        // Request code 10086 retries the APK install. Every other result is passed to each
        // fragment the support FragmentManager currently holds.
        if (requestCode == 10086) {
            ApkDownloader.checkAndInstallApk(getApplicationContext(), true);
        } else {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (getSupportFragmentManager().getFragments().size() > 0) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The pager must switch first, because updateTab1Ui, through onShowDeviceFragment, checks that
     * the current item is TAB1 before loading the background.
     */
    public void tab1Click(View view) {
        ZLog.d(TAG, "tab1Click");
        viewPager.setCurrentItem(TAB1);
        updateTab1Ui();
    }

    /**
     * The pager switches before onShowDeviceFragment(false), which clears parent's background only
     * when the current item is TAB2.
     */
    public void tab2Click(View view) {
        ZLog.d(TAG, "tab2Click");
        viewPager.setCurrentItem(TAB2);
        onShowDeviceFragment(false);
        updateTabState(false, true, false,false,false);
        setStatusBarBg(this, true);
        // Tablets use the pad bar colour and the standard selector icons. Phones use the window
        // background colour and reset tab colours without forced inversion.
        if (AppMainBackend.getInstance().isTablet()) {
            bottomBar.setBackgroundColor(getColor(R.color.bottom_bar_common_color_pad));
            updateBottomIconCommon();
        } else {
            bottomBar.setBackgroundColor(getColor(R.color.colorWindowBackground));
            nightBgForceBottomBarInvert(false);
        }
        updateBottomBar(true);
    }

    /**
     * Unlike the other tab handlers, this one does not call updateBottomBar, so the bar keeps its
     * current visibility.
     */
    public void tab3Click(View view) {
        ZLog.d(TAG, "tab3Click");
        viewPager.setCurrentItem(TAB3);
        onShowDeviceFragment(false);
        updateTabState(false, false, true,false,false);
        setStatusBarBg(this, true);
        if (AppMainBackend.getInstance().isTablet()) {
            bottomBar.setBackgroundColor(getColor(R.color.bottom_bar_common_color_pad));
            updateBottomIconCommon();
        } else {
            bottomBar.setBackgroundColor(getColor(R.color.colorWindowBackground));
            nightBgForceBottomBarInvert(false);
        }
    }

    public void tab4Click(View view) {
        ZLog.d(TAG, "tab4Click");
        viewPager.setCurrentItem(TAB4);
        onShowDeviceFragment(false);
        updateTabState(false, false, false,true,false);
        setStatusBarBg(this, true);
        if (AppMainBackend.getInstance().isTablet()) {
            bottomBar.setBackgroundColor(getColor(R.color.bottom_bar_common_color_pad));
            updateBottomIconCommon();
        } else {
            bottomBar.setBackgroundColor(getColor(R.color.colorWindowBackground));
            nightBgForceBottomBarInvert(false);
        }
        updateBottomBar(true);

    }


    /**
     * Same as the other non-home tabs, except that the phone bar uses cardview_activity_color.
     */
    public void tab5Click(View view) {
        ZLog.d(TAG, "tab5Click");
        viewPager.setCurrentItem(TAB5);
        onShowDeviceFragment(false);
        updateTabState(false, false, false,false,true);
        setStatusBarBg(this, true);
        if (AppMainBackend.getInstance().isTablet()) {
            bottomBar.setBackgroundColor(getColor(R.color.bottom_bar_common_color_pad));
            updateBottomIconCommon();
        } else {
            bottomBar.setBackgroundColor(getColor(R.color.cardview_activity_color));
            nightBgForceBottomBarInvert(false);
        }
        updateBottomBar(true);

    }

    /**
     * API 31 (S) and above asks for BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Older versions ask for
     * ACCESS_FINE_LOCATION. The result arrives with REQUEST_BLE_SACN_PERMISSION_CODE.
     */
    public void openBluetoothPermission(){
        String[] permissions;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            permissions = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
        } else {
            permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_BLE_SACN_PERMISSION_CODE);
    }
    /**
     * The two blur views are looked up on each call and null-checked, so the bar still toggles
     * when either is absent from the layout.
     */
    public void updateBottomBar(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        View bottomBar_blurview = findViewById(R.id.bottom_bar_blurview);
        if (bottomBar_blurview != null) {
            bottomBar_blurview.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View bottomBarBlurDefault = findViewById(R.id.bottom_bar_blurview_default);
        if (bottomBarBlurDefault != null) {
            bottomBarBlurDefault.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The home tab has a transparent bar so the wallpaper shows through. Tablets also switch to
     * the white icon set.
     */
    public void updateTab1Ui() {
        ZLog.d(TAG, "updateTab1Ui");
        onShowDeviceFragment(true);
        updateTabState(true, false, false,false,false);
        setStatusBarBg(this, true);
        if (AppMainBackend.getInstance().isTablet()) {
            bottomBar.setBackgroundColor(getColor(R.color.transparent));
            updateBottomIcon1();
        } else {
            bottomBar.setBackgroundColor(Color.TRANSPARENT);
        }
        updateBottomBar(true);
    }

    /**
     * Sets the white tablet icon set and pad text colour for tabs 1, 3, 4 and 5. The mall tab is
     * hidden on tablets, so it is not touched.
     */
    private void updateBottomIcon1() {
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_selector_pad));
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.bbc_icon_find_off_white));
        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.scene_white));
        imageView5.setImageDrawable(getResources().getDrawable(R.drawable.person_white));
        textView1.setTextColor(getResources().getColor(R.color.bottom_bar_tab_text_color_pad));
        textView3.setTextColor(getResources().getColor(R.color.bottom_bar_tab_text_color_pad));
        textView4.setTextColor(getResources().getColor(R.color.bottom_bar_tab_text_color_pad));
        textView5.setTextColor(getResources().getColor(R.color.bottom_bar_tab_text_color_pad));
    }

    /**
     * Restores the selector drawables and TabTextAppearance for the tablet's non-home tabs,
     * undoing updateBottomIcon1.
     */
    private void updateBottomIconCommon() {
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.home_selector));
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.find_selector));
        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.scene_selector));
        imageView5.setImageDrawable(getResources().getDrawable(R.drawable.person_selector));
        textView1.setTextAppearance(R.style.TabTextAppearance);
        textView3.setTextAppearance(R.style.TabTextAppearance);
        textView4.setTextAppearance(R.style.TabTextAppearance);
        textView5.setTextAppearance(R.style.TabTextAppearance);
    }

    /**
     * The selected state of each text and icon pair drives its selector, so exactly one of the
     * five flags is passed as true.
     */
    private void updateTabState(boolean state1, boolean state2, boolean state3, boolean state4, boolean state5) {
        textView1.setSelected(state1);
        imageView1.setSelected(state1);
        textView2.setSelected(state2);
        imageView2.setSelected(state2);
        textView3.setSelected(state3);
        imageView3.setSelected(state3);
        textView4.setSelected(state4);
        imageView4.setSelected(state4);
        textView5.setSelected(state5);
        imageView5.setSelected(state5);
    }

    public View getHomeView() {
        return parent;
    }

    public LinearLayout getLoading() {
        return loading;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnUserInfoUpdate event) {
        ZLog.d(TAG, "onEvent OnUserInfoUpdate");
        initView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppMainBackend.getInstance().isTablet()) {
            if (viewPager != null && viewPager.getCurrentItem() == TAB1) {
                updateHomeBgOnTablet();
            }
            int padding = getResources().getDimensionPixelSize(R.dimen.bottombar_padding);
            bottomBar.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        // The download window is closed whenever the screen pauses. checkUpdate is null-checked
        // because onCreate assigns it.
        if(checkUpdate != null) {
            checkUpdate.closeDownloadWin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        initChannel();
        String apkPath = PreferenceUtils.getStringPreference(getApplicationContext(), "APK_PATH", null);
        // An APK path longer than one character prompts the install, but not while a download is
        // still running.
        if (!TextUtils.isEmpty(apkPath) && apkPath.length() > 1 && !AppMainBackend.getInstance().getDownloadState()) {
            showInstallUpdateDialog(apkPath);
        }
        updateFlexibleTabStatus();
        checkReserveResult();
    }

    /**
     * Once a reserved user's stored fetch time is behind the 03:02 mark, this starts
     * LoginDataManager's check. For example, a last fetch at 02:50 today and now 03:05 triggers
     * it; a last fetch at 03:10 today does not. A fetch on an earlier day triggers only from 03:02
     * onward. A missing time of 0 counts as an earlier day.
     */
    private void checkReserveResult() {
        if (!AppMainBackend.getInstance().isAppLogin()) {
            return;
        }
        // The reserve flag is stored per phone number, for example key_reserve_<phone>, so another
        // account's flag does not count.
        String key = "key_reserve_" + AppMainBackend.getInstance().getPhone();
        boolean isReserved = PreferenceUtils.getBooleanPreference(this, key, false);
        if (!isReserved) {
            return;
        }
        long lastGetTime = PreferenceUtils.getLongPreference(this, "get_user_home_system_time", 0);
        long curTime = System.currentTimeMillis();
        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(lastGetTime);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(curTime);
        ZLog.d(TAG, "onResume: calendar1: hour=" + calendarLast.get(Calendar.HOUR_OF_DAY) + "; minute=" + calendarLast.get(Calendar.MINUTE) + "; day=" + calendarLast.get(Calendar.DAY_OF_MONTH));
        ZLog.d(TAG, "onResume: calendar2: hour=" + calendarNow.get(Calendar.HOUR_OF_DAY) + "; minute=" + calendarNow.get(Calendar.MINUTE) + "; day=" + calendarNow.get(Calendar.DAY_OF_MONTH));
        boolean isSameDay;
        // The same day requires day of month, month and year all to match. Comparing only the day
        // of month would treat the 5th of two different months as equal.
        isSameDay = calendarLast.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH) &&
                calendarLast.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) &&
                calendarLast.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR);
        //上次记录的时间
        int lastHour = calendarLast.get(Calendar.HOUR_OF_DAY);
        int lastMinute = calendarLast.get(Calendar.MINUTE);
        //当前时间
        int nowHour = calendarNow.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendarNow.get(Calendar.MINUTE);

        if (!isSameDay) {
            // Reads as "the current time is 03:02 or later": any hour after 3, or hour 3 with the
            // minute at 2 or more.
            if (nowHour > 3 || nowHour == 3 && nowMinute >= 2) {
                LoginDataManager.getInstance().startCheckAndUpdate(null);
            }
        } else if ((lastHour < 3 || lastHour == 3 && lastMinute < 2) && (nowHour > 3 || nowHour == 3 && nowMinute >= 2)) {
            LoginDataManager.getInstance().startCheckAndUpdate(null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        int selectedtabint = viewPager.getCurrentItem();
        // Saves the pager position so onRestoreInstanceState can re-run the matching tab click,
        // which restores colours and the background along with the page.
        outState.putInt("lastTAB", selectedtabint);
        ZLog.d(TAG, "onSaveInstanceState lastTAB:" + selectedtabint);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        // A missing key reads as 0, which is TAB1. Values of -1, or anything outside 0 to 4, leave
        // the tab state unchanged.
        int id = savedInstanceState.getInt("lastTAB");
        ZLog.d(TAG, "onRestoreInstanceState lastTAB:" + id);
        switch (id) {
            case -1:
                break;
            case TAB1:
                tab1Click(null);
                break;
            case TAB2:
                tab2Click(null);
                break;
            case TAB3:
                tab3Click(null);
                break;
            case TAB4:
                tab4Click(null);
                break;
            case TAB5:
                tab5Click(null);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to the destroyed instance. The
        // LiveData observer is removed below for the same reason.
        EventBus.getDefault().unregister(this);
        if (notificationDialog != null) {
            notificationDialog.dismiss();
        }
        if(dialogManager != null) {
            dialogManager.destroy();
        }
        if(requestAdvInfoTask != null) {
            requestAdvInfoTask.cancel(true);
            requestAdvInfoTask = null;
        }
        AppMainBackend.getInstance().devHostList.removeObserver(deviceDataListener);
        ZLog.d(TAG, "onDestroy");
    }

    /**
     * With show true on the home tab, a phone loads the wallpaper of the selected home or member
     * and returns early. Otherwise it falls back to the default or tablet background. Every other
     * path remembers the current background, clears it on the mall tab, and sets the status bar
     * icons for the theme.
     */
    private void onShowDeviceFragment(boolean show) {
        ZLog.d(TAG, "onShowDeviceFragment:" + show);
        if (show) {
            if (viewPager.getCurrentItem() == TAB1) {
                ZLog.d(TAG, "onShowDeviceFragment TAB1");
                if (!AppMainBackend.getInstance().isTablet()) {
                    // The member's own wallpaper wins over the home's detail URL. The home URL is
                    // used only when the member lookup returns an empty string.
                    if (this.selectHomeEntity != null && (!TextUtils.isEmpty(selectHomeEntity.getDetailUrl()) || !TextUtils.isEmpty(getMemberSetWallpaper(selectHomeEntity)))) {
                        String memberWallpaper = getMemberSetWallpaper(this.selectHomeEntity);
                        loadBgFromNet(TextUtils.isEmpty(memberWallpaper) ? selectHomeEntity.getDetailUrl() : memberWallpaper);
                        return;
                    }
                }
                // Clearing bgUrl makes a later loadBgFromNet with the same URL reload instead of
                // skipping. The current background is kept as the next placeholder.
                this.bgUrl = "";
                if (parent.getBackground() != null) {
                    this.bgDrawable = parent.getBackground();
                }
                if (AppMainBackend.getInstance().isTablet()) {
                    updateHomeBgOnTablet();
                } else {
                    // Blur is resumed before the background changes and stopped 500 ms later by
                    // stopBlurAfterRender. The default background passes false, false to
                    // updateHeader: no inversion and no dark-mode mask.
                    if (this.bottomBarBlurDefault instanceof PausableBlurView) {
                        ((PausableBlurView) this.bottomBarBlurDefault).resumeBlur();
                    }
                    parent.setBackgroundResource(R.drawable.device_bg);
                    updateHeader(false, false);
                    stopBlurAfterRender();
                }
                return;
            }
        }
        ZLog.d(TAG, "onShowDeviceFragment not TAB1");
        this.bgUrl = "";
        if (parent.getBackground() != null) {
            this.bgDrawable = parent.getBackground();
        }
        if (viewPager.getCurrentItem() == TAB2) {
            // The mall tab gets no activity background, so only the mall fragment's own background
            // shows.
            parent.setBackground(null);
        }
        // Dark status bar icons are used in light mode and light icons in dark mode.
        StatusBarUtils.INSTANCE.setStatusBarLightMode(getWindow(), !isDarkMode());
    }

    private void loadBgFromNet(String bgUrl) {
        // Returns early only when the new URL equals the non-empty one last loaded. An empty bgUrl
        // field always lets the load proceed.
        if (!TextUtils.isEmpty(bgUrl) && !TextUtils.isEmpty(this.bgUrl) && bgUrl.equals(this.bgUrl)) {
            return;
        }
        this.bgUrl = bgUrl;
        if (this.bottomBarBlurDefault instanceof PausableBlurView) {
            ((PausableBlurView) this.bottomBarBlurDefault).resumeBlur();
        }
        ZLog.d(TAG, "loadBgFromNet: bgUrl = " + bgUrl + "; parentBackground = " + parent.getBackground() + "; bgDrawable = " + bgDrawable);
        // Placeholder order: parent's current background, then the remembered bgDrawable, then
        // device_bg. This avoids a blank frame while Glide loads.
        Drawable placeHolder = parent.getBackground();
        if (placeHolder == null) {
            placeHolder = bgDrawable;
        }
        if (placeHolder == null) {
            placeHolder = getDrawable(R.drawable.device_bg);
        }
        GlideApp.with(HomeActivity.this)
                .load(bgUrl)
                .placeholder(placeHolder)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource != null) {
                            ZLog.d(TAG, "loadBgFromNet onResourceReady: ");
                            // Palette runs asynchronously on the loaded bitmap. parent's
                            // background is set only in its callback, after the header colours are
                            // decided.
                            Palette.from(((BitmapDrawable) (resource)).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@Nullable Palette palette) {
                                    Palette.Swatch swatch = palette.getDominantSwatch();
                                    ZLog.d(TAG, "getDominantSwatch =" + swatch);
                                    if (swatch != null) {
                                        int color = swatch.getRgb();
                                        // Uses the 0.299/0.587/0.114 luma weights. Pure white
                                        // gives 1 - 255/255 = 0, so no inversion. Pure blue
                                        // (0,0,255) gives 1 - 0.114 = 0.886, which is above 0.5,
                                        // so the header inverts.
                                        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
                                        ZLog.d(TAG, "darkness =" + darkness);
                                        updateHeader(darkness > 0.5, true);
                                    } else {
                                        updateHeader(false, true);
                                    }
                                    parent.setBackground(resource);
                                    stopBlurAfterRender();
                                }
                            });
                        } else {
                            // Without a resource there is no bitmap to analyse, so the header
                            // keeps its normal look with the mask allowed.
                            updateHeader(false, true);
                            parent.setBackground(resource);
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The placeholder becomes parent's background as soon as the request
                        // starts, so the old image stays visible until the new one is ready.
                        super.onLoadStarted(placeholder);
                        if (placeholder != null) {
                            ZLog.d(TAG, "loadBgFromNet onLoadStarted: placeholder = " + placeholder);
                            parent.setBackground(placeholder);
                        }
                    }
                });
    }

    /**
     * The blur is stopped 500 ms after the background is set, giving the blur view time to render
     * the new background first.
     */
    private void stopBlurAfterRender() {
        if (this.bottomBarBlurDefault instanceof PausableBlurView) {
            this.bottomBarBlurDefault.postDelayed(((PausableBlurView) this.bottomBarBlurDefault)::stopBlur, 500L);
        }
    }

    /**
     * True when the night bits of the current configuration's uiMode are UI_MODE_NIGHT_YES.
     */
    private boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static void setStatusBarBg(Activity context, boolean transparent) {
        Window window = context.getWindow();
        // Every caller shown passes true, so the status bar is made transparent over the
        // full-screen layout.
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(context.getResources().getColor(R.color.mine_status_bar));
        }
    }

    /**
     * Sets the tablet home drawable, dropping any exception from that step. Its palette then
     * decides the header inversion, as in loadBgFromNet.
     */
    private void updateHomeBgOnTablet() {
        if (this.parent != null) {
            ZLog.d(TAG, "updateHomeBgOnTablet: ");
            try {
                this.parent.setBackground(this.getApplicationContext().getResources().getDrawable(R.drawable.home_tablet_bg));
            } catch (Exception e) {
            }
            Palette.from(((BitmapDrawable) (this.parent.getBackground())).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@Nullable Palette palette) {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    ZLog.d(TAG, "getDominantSwatch =" + swatch);
                    if (swatch != null) {
                        int color = swatch.getRgb();
                        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
                        ZLog.d(TAG, "darkness =" + darkness);
                        updateHeader(darkness > 0.5, true);
                    } else {
                        updateHeader(false, true);
                    }
                }
            });
        }
    }

    private void updateHeader(boolean isNeedInvert, boolean needMask) {
        ZLog.d(TAG, "updateHeader isNeedInvert=" + isNeedInvert);
        // Does nothing unless the home tab is current and holds a HomeFragment. This guards the
        // asynchronous palette callbacks that finish after the user has switched tabs.
        if (viewPager.getCurrentItem() == TAB1 && fragments[TAB1] instanceof HomeFragment) {
            ZLog.d(TAG, "updateHeader updateHeaderThem=");
            ((HomeFragment) fragments[TAB1]).updateHeaderTheme(isNeedInvert);
            if (!isDarkMode()) {
                // In light mode the status bar icons turn light when the header is inverted.
                // lastIsNeedInvert is only ever set to false here, so the bottom bar reset runs on
                // the first light-mode call only.
                StatusBarUtils.INSTANCE.setStatusBarLightMode(getWindow(), !isNeedInvert);
                if (lastIsNeedInvert == null || lastIsNeedInvert) {
                    lastIsNeedInvert = false;
                    nightBgForceBottomBarInvert(false);
                }
            }
            // The gradient mask shows only on a phone in dark mode with needMask true; the default
            // background passes false. Every other case hides the mask and makes the status bar
            // transparent.
            if (AppMainBackend.getInstance().isTablet() || !isDarkMode() || !needMask) {
                maskView.setBackgroundResource(R.color.transparent);
                maskView.setVisibility(View.GONE);
                getWindow().setStatusBarColor(getColor(R.color.transparent));
            } else {
                maskView.setBackgroundResource(R.drawable.gradient_mask);
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-applies the LocalNight colour lists and selector drawables to all five tabs on phones.
     * Every caller passes false, so the theme's normal colours are used.
     */
    private void nightBgForceBottomBarInvert(boolean forceInvert) {
        if (!AppMainBackend.getInstance().isTablet()) {
            textView1.setTextColor(LocalNight.colorStateList(this, R.color.tab_select_state_bottom, forceInvert));
            textView2.setTextColor(LocalNight.colorStateList(this, R.color.tab_select_state_bottom, forceInvert));
            textView3.setTextColor(LocalNight.colorStateList(this, R.color.tab_select_state_bottom, forceInvert));
            textView4.setTextColor(LocalNight.colorStateList(this, R.color.tab_select_state_bottom, forceInvert));
            textView5.setTextColor(LocalNight.colorStateList(this, R.color.tab_select_state_bottom, forceInvert));
            imageView1.setImageDrawable(LocalNight.drawable(this, R.drawable.home_selector, forceInvert));
            imageView2.setImageDrawable(LocalNight.drawable(this, R.drawable.mall_selector, forceInvert));
            imageView3.setImageDrawable(LocalNight.drawable(this, R.drawable.find_selector, forceInvert));
            imageView4.setImageDrawable(LocalNight.drawable(this, R.drawable.scene_selector, forceInvert));
            imageView5.setImageDrawable(LocalNight.drawable(this, R.drawable.person_selector, forceInvert));
        }
    }

    /**
     * Undoes initChannel's tip state: removes the tip, clears isInitingChannel, and lets NetConfig
     * request permissions again.
     */
    private void removeNotificationDialog() {
        removePermissionTip();
        isInitingChannel = false;
        NetConfig.getInstance().setRequestPermission(true);
    }

    private void checkNotificationPermission() {
        // The prompt needs three conditions: background push started (default false),
        // notifications disabled, and the alert preference enabled (default true). If
        // initChannel's tip is already pending, the dialog is dismissed straight away to avoid two
        // prompts at once.
        boolean isPushBgStarted = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "background_push", false);
        boolean notifyAlert = PreferenceUtils.getBooleanPreference(
                AppApplication.appContext,
                "NOTIFICATION_ALERT",
                true
        );
        ZLog.d(TAG, "checkNotificationPermission push:" + isPushBgStarted + "--alert:" + notifyAlert);
        if (isPushBgStarted && !NotificationHelper.isNotificationEnabled(getApplicationContext()) && notifyAlert) {
            notificationDialog = NotificationHelper.showNotificationAlertDialog(this, false);
            if (isInitingChannel && notificationDialog.isShowing()) {
                notificationDialog.dismiss();
            }
        }
    }

    private boolean processUpdateType(Context context) {
        boolean result = false;
        // inject copies the intent extras into the update_type field through ARouter, so it must
        // run before the field is read below.
        ARouter.getInstance().inject(context);
        // Returns true only for "install" and "show". "failed" only cancels the download
        // notification. Unknown or empty values return false and leave the automatic check free to
        // run.
        if (!TextUtils.isEmpty(update_type)) {
            result = true;
            if ("install".equals(update_type)) {
                DownLoadService.cancelNotification(this);
                ApkDownloader.checkAndInstallApk(getBaseContext(), false);
                ZLog.d(TAG, "update_install");
            } else if ("failed".equals(update_type)) {
                DownLoadService.cancelNotification(this);
                ZLog.d(TAG, "update_failed");
                result = false;
            } else if ("show".equals(update_type)) {
                ZLog.d(TAG, "update_show");
                showUpdatingWin();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 安装包已下载时提示安装；取消则删除安装包并清空记录
     */
    private void showInstallUpdateDialog(String apkPath) {
        // Nothing is shown unless APK_VERSION is also stored. Cancel deletes the file and clears
        // both preferences, so onResume stops prompting. Install leaves them untouched.
        String newVersion = PreferenceUtils.getStringPreference(getApplicationContext(), "APK_VERSION", null);
        if (TextUtils.isEmpty(newVersion)) {
            return;
        }
        DownLoadService.cancelNotification(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.version_update_title);
        builder.setMessage(getString(R.string.version_update_tips, newVersion));
        builder.setNegativeButton(R.string.plugin_new_found_btn_no, (dialog, which) -> {
            dialog.dismiss();
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                apkFile.delete();
            }
            PreferenceUtils.setStringPreference(HomeActivity.this, "APK_PATH", "");
            PreferenceUtils.setStringPreference(HomeActivity.this, "APK_VERSION", "");
        });
        builder.setPositiveButton(R.string.plugin_new_found_btn_yes, (dialog, which) -> {
            dialog.dismiss();
            ApkDownloader.checkAndInstallApk(getBaseContext(), false);
        });
        builder.create().show();
    }

    private void showUpdatingWin() {
        ZLog.d(TAG, "showUpdatingWin");
        checkUpdate.showDownloadWin();
    }

    private void requestAdvInfo() {
        // Any running task is cancelled first so only the latest request stays referenced.
        // THREAD_POOL_EXECUTOR runs it in parallel with other AsyncTasks instead of on the serial
        // default.
        if (requestAdvInfoTask != null) {
            requestAdvInfoTask.cancel(true);
        }
        requestAdvInfoTask = new RequestAdvInfoTask(this);
        requestAdvInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private RequestAdvInfoTask requestAdvInfoTask;

    /**
     * Storing the home and calling onShowDeviceFragment(true) reloads the wallpaper, but only
     * while the home tab is current.
     */
    public void setSelectHomeEntity(HomeEntity home) {
        this.selectHomeEntity = home;
        this.onShowDeviceFragment(true);
    }

    public void addDialog(Operator operator) {
        // Each call replaces the manager reference, so onDestroy destroys only the most recent
        // one.
        dialogManager = new DialogManager();
        if (operator != null) {
            dialogManager.add(operator);
        }
    }

    /**
     * true shows the third tab and false hides it.
     */
    public void hideBottomTab3(boolean showTab3) {
        layout3.setVisibility(showTab3?View.VISIBLE:View.GONE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a tablet while RNServiceActivity is resumed, every touch is consumed here. Only
        // ACTION_UP coordinates are forwarded, as OnRnClickEvent.
        if (AppMainBackend.getInstance().isTablet() && AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                EventBus.getDefault().post(new OnRnClickEvent(ev.getX(), ev.getY()));
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZLog.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);
        if (requestCode == REQUEST_BLE_SACN_PERMISSION_CODE) {
            // An empty result array, as happens when the request is interrupted, returns without
            // starting anything. deviceInfoMsg stays stored for a later attempt.
            if (grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                // A single denial stops the loop and returns. The plugin starts only when every
                // requested permission is granted.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // 权限已全部授予，启动插件
            H5PluginUtils.startRNPlugin(deviceInfoMsg);
            deviceInfoMsg = null;
        } else {
            // Every other request code, including notification and scan requests, goes to
            // NetConfig.
            NetConfig.getInstance().checkPermissionAndScanDevice(requestCode, permissions, grantResults);
        }
    }
}
