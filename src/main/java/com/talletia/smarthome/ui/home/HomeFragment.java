/*
 * Runs the home tab: it lists the user's devices as one page per room of the selected home and
 * also hosts the toolbar menu, the home and room pickers, the network error strip, the promotional
 * banner, the invite and bind-tip bar, the device configuration dialog and shortcut jumps to a
 * device. Data comes in through LiveData observers on a DeviceListInfoModel, registered in
 * onCreate, and through EventBus events. The room path funnels into setHomeList and initRoom,
 * while visibility changes go through sendUpdateMsg, which debounces updateView on mHandler. The
 * selected home and room ids are shared with AppMainBackend, and mRoomList must stay in the same
 * order as the ViewPager2 pages and the tabs. onResume and onPause are paired: one registers the
 * network monitor listener and starts scans, the other unregisters it and drops every pending
 * handler message.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.talletia.android.util.AESFactory;
import cn.com.talletia.android.util.DisplayUtil;
import cn.com.talletia.app.base.ui.BaseApp;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.Analytics;
import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.adv.Constant;
import com.talletia.common.adv.DialogDateValid;
import com.talletia.common.adv.ImageDownloadManager;
import com.talletia.common.adv.NoticeType;
import com.talletia.common.adv.OfficialNoticeEntry;
import com.talletia.common.adv.SystemNoticeOperator;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.NetworkMonitor;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.AdvInfoResult;
import com.talletia.common.backend.entity.BannerAdvEntity;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.msg.ChangeHomeMsg;
import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.common.backend.msg.OnHomeDataGet;
import com.talletia.common.backend.msg.OnHomePushReceive;
import com.talletia.common.backend.msg.OnNewIntentStart;
import com.talletia.common.backend.msg.OnShowMigrateMsg;
import com.talletia.common.backend.msg.OnUserInfoUpdate;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.custom.country.CountryPramsParse;
import com.talletia.common.track.TrackManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.AutoScanDeviceActivity;
import com.talletia.smarthome.addDevice.ui.LoginAndBindingActivity;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.entity.ShareHomeResult;
import com.talletia.smarthome.entity.WxInviteInfo;
import com.talletia.smarthome.event.EvtShareResult;
import com.talletia.smarthome.message.MeshPushMessageQueue;
import com.talletia.smarthome.message.ui.MessageCenterActivity;
import com.talletia.smarthome.thirdcloud.OtherPlatformActivity;
import com.talletia.smarthome.ui.BaseFragment;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.smarthome.ui.wiget.ControllerToastNew;
import com.talletia.smarthome.ui.wiget.DeviceConfigAdapter;
import com.talletia.smarthome.ui.wiget.FixItemListView;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideImageLoader;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.TimeUtil;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can open the home page by route string
 * rather than by class reference.
 */
@Route(path = "/com_talletia_smart_life_router/home")
public class HomeFragment extends BaseFragment {

    /**
     * Posted on mDownArrow with a one-second delay from onResume and removed in onPause, so the
     * guide toast never fires after the page has been left; it is final because the constructor
     * builds it once.
     */
    private final Runnable mShowToastRunnable;
    private static final String BANNER_IOS = "2";
    private static final int BANNER_DISPLAY_FREQUENCY_EVERY_TIME = 0;
    private static final int BANNER_DISPLAY_FREQUENCY_EVERY_DAY = 1;
    private static final int BANNER_DISPLAY_FREQUENCY_THREE_DAY = 2;
    private static final int BANNER_DISPLAY_FREQUENCY_FIVE_DAY = 3;
    private static final int BANNER_DISPLAY_FREQUENCY_ONE_TIME = 4;
    private static final int BANNER_DISPLAY_FREQUENCY_ONE_TIME_NEW = -1;
    /**
     * One day is 1000 * 60 * 60 * 24 = 86,400,000 ms; these products are evaluated in int, and
     * even five days, 432,000,000, stays below Integer.MAX_VALUE before widening to long.
     */
    private static final long BANNER_ONE_DAY = 1000 * 60 * 60 * 24;
    private static final long BANNER_THREE_DAY = 1000 * 60 * 60 * 24 * 3;
    private static final long BANNER_FIVE_DAY = 1000 * 60 * 60 * 24 * 5;
    ControllerToastNew mControllerToast;

    private static final String TAG = "HomeFragment";
    /**
     * showDeviceConfigDialog refuses to open a new configuration dialog within 3000 ms of the
     * previous one, even when another scan result arrives.
     */
    private static final long MIN_DIALOG_SHOW_INTERVAL = 3000;
    /**
     * Directory name handed to ImageDownloadManager.createInstanceAsync; the banner frames are
     * saved and read under it.
     */
    private static final String animatePath = "animate_home";
    /**
     * Synthetic room ids that initRoom gives to the extra tabs it appends, so these groups can be
     * matched and re-selected by id like real rooms.
     */
    private static final String ROOM_ID_UNASSIGNED_DEVICE = "ROOM_ID_UNASSIGNED_DEVICE";
    private static final String ROOM_ID_NEARBY_DEVICE = "ROOM_ID_NEARBY_DEVICE";
    private static final String ROOM_ID_SHARE_DEVICE = "ROOM_ID_SHARE_DEVICE";
    /**
     * Posted 2000 ms after a shortcut starts (initShortcutData or OnNewIntentStart); when it
     * fires, handleShortcutJumpPage runs with timeout = true and gives up if the device still
     * cannot be found.
     */
    public static final int MSG_SHORTCUT_TIMEOUT = 6;
    /**
     * deviceDataListener resets the adapter to the single "all devices" page in non-home mode only
     * when it currently holds more than this many pages.
     */
    private static final int INIT_INFO_COUNT = 1;
    /**
     * Delay for sendUpdateMsg from resultStateListener; several changes within 50 ms collapse into
     * one updateView.
     */
    private static final int UPDATE_DELAY = 50;
    /**
     * Delay before MSG_SCAN_AGAIN repeats a scan that reported it had not finished.
     */
    private static final int SCAN_DELAY = 2000;
    private static final int MSG_UPDATE_VIEW = 1;
    private static final int MSG_SCAN_AGAIN = 2;
    private static final int MSG_SWIPE_FINISH = 3;
    private static final int MSG_SWIPE_TIMEOUT = 5;

    // view
    Toolbar toolbar;
    /**
     * Menu items are null until onCreateOptionsMenu runs, and each stays null when its branch
     * removes it from the menu, so the code using them checks for null first.
     */
    MenuItem addMenu;
    MenuItem messageMenu;
    MenuItem settingsMenu;
    MenuItem useMenur;
    MenuItem aiSpeech;
    /**
     * Frame animation of the AI speech action view; updateMenuItem starts or stops it with the
     * item's visibility, and releaseUi stops it.
     */
    AnimationDrawable aiSpeechAnimationDrawable;

    LinearLayout contentLayout;
    LinearLayout loaddataLayout;
    LottieAnimationView lottieLoading;
    RelativeLayout loginLayout;
    FrameLayout loginBtnPadLayout;
    Button loginButton;
    ImageView loadingImage;
    /**
     * Not part of this fragment's layout; it is taken from HomeActivity only when a shortcut
     * starts, so it stays null otherwise and onResume checks for that.
     */
    LinearLayout loading;
    /**
     * One bar shared by push invites and bind tips; showing an invite overwrites a visible bind
     * tip, and the refuse and close handlers call showBindTips again to restore it.
     */
    FrameLayout mInviteLayout;
    private ImageView mInviteCloseView;
    private TextView mInviteTitle;
    private TextView mBtnAccept;
    private TextView mBtnRefuse;

    private ImageView bannerAd;
    private RelativeLayout bannerClose;
    private RelativeLayout llBanner;

    private LinearLayout mHomeLayout;
    private TextView mToolbarTitle;
    private ImageView mDownArrow;
    private RelativeLayout mRoomLayout;

    private RealtimeBlurView roomLayoutBlurView; // 房间布局的 BlurView
    /**
     * Last size copied to roomLayoutBlurView; -1 means never measured, and onConfigurationChanged
     * sets 0 so the next layout pass differs and re-applies the size.
     */
    private int mRoomLayoutWidth = -1, mRoomLayoutHeight = -1;
    /**
     * True when the more button ends within 52 dp of the screen's right edge; changeForOrientation
     * then uses the full-width layout even in landscape.
     */
    private boolean isRoomLayoutMaxWidth;
    private TabLayout mTabLayout;
    private ImageView mMoreView;
    private ViewPager2 mViewPager;
    private TextView tabTopTip;
    /**
     * One page per entry of mRoomList; TabLayoutMediator and showRoomWindow both assume the page
     * index equals the room index.
     */
    private HomeFragmentAdapter mAdapter;
    FrameLayout networkError; // 无法连接服务器

    /**
     * Read from the "extInfo" fragment argument; initWxInvite turns it into a WxInviteInfo, and
     * answering the dialog clears it so later token changes do not show the invite again.
     */
    String mWxExtInfo;

    // data
    CompoundDeviceInfo curViewDevice;
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created in onCreate, so every
     * observer and the later code can rely on it being non-null.
     */
    DeviceListInfoModel viewModel;
    SystemNoticeOperator systemNoticeOperator;

    /**
     * Shortcut target: the oid and user id come from the arguments or from OnNewIntentStart;
     * isShortcut stays true until handleShortcutJumpPage either jumps or gives up.
     */
    private String oidByShortcut;
    private String userIdByShortcut;
    private boolean isShortcut = false;
    /**
     * Set by toShortcutPage when the first page's fragment does not exist yet; the child fragment
     * lifecycle callback retries the jump with shortcutDeviceInfo when a child fragment is
     * created.
     */
    private boolean waitShortcutJump = false;
    private CompoundDeviceInfo shortcutDeviceInfo = null;
    /**
     * The only configuration dialog held by this fragment; showDeviceConfigDialog and
     * confirmToConfigDevice dismiss and null it before replacing it.
     */
    AlertDialog deviceConfigDialog;
    private long lastDialogShowTime = 0;
    /**
     * Only showConfigDialog reads and writes this set; onDestroy clears it, so the first-time
     * check restarts with a new fragment.
     */
    private Set<String> hasShownConfigDialog = new HashSet<>(); // 已经显示过配置弹窗的设备

    /**
     * Passed to getBondDeviceByOid and decides which rule handleShortcutJumpPage uses before it
     * jumps.
     */
    private boolean isGuwang;

    /**
     * True while the banner is shown; initBanner only shows it when this is false, onResume calls
     * initBanner again when it is false, and the invite layout listener re-shows llBanner only
     * when it is true.
     */
    private boolean isBannerOpen = false;
    /**
     * Filled asynchronously by the callback registered in onCreate; until then initBanner hides
     * the banner and getBannerAd skips the image download.
     */
    private ImageDownloadManager imageDownloadManager;

    /**
     * Checks only the Wi-Fi network type through ConnectivityManager; onCreate uses it to seed
     * createInWiFi.
     */
    private boolean isWifiNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * Starts true, so the first "connected" delivery does not count as a reconnect; only a
     * false-to-true change fetches fresh device data.
     */
    boolean lastDataConnect = true;
    /**
     * Set when a Wi-Fi connect triggers a scan and cleared when a scan reports not finished; it is
     * only logged.
     */
    private boolean lastWiFiScan = false;
    /**
     * 是否第一次起来，后面重新转回前台，应该只刷新设备状态消息，切换tab这些不要每次都刷
     */
    private boolean isFirstResume = true;
    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread; it
     * carries the debounced view update, scan retries and the shortcut timeout.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            ZLog.d(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case MSG_UPDATE_VIEW:
                    // Every view change ends here through sendUpdateMsg, so bursts of updates
                    // produce a single redraw.
                    updateView();
                    break;
                case MSG_SCAN_AGAIN:
                    // Retry queued by scanResultListener SCAN_DELAY ms after a scan reported it
                    // had not finished.
                    viewModel.scanDevice(null, false, false);
                    break;
                case MSG_SHORTCUT_TIMEOUT:
                    ZLog.d(TAG, "handleShortcutJumpPage: MSG_SHORTCUT_TIMEOUT: isShortcut = " + isShortcut);
                    handleShortcutJumpPage("MSG_SHORTCUT_TIMEOUT", true);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; here that is the
            // default, which does nothing.
            return false;
        }
    });

    /**
     * Reacts to Wi-Fi state changes by resetting the view model's Wi-Fi data and, on connect,
     * rescanning local devices, with the scanZlink2Device call one second later.
     */
    Observer<Boolean> wifiConnectListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isConnected) {
            ZLog.d(TAG, "wifiConnectListener:" + isConnected);
            // createInWiFi is a one-shot guard: when the fragment was created already on Wi-Fi,
            // the first "connected" delivery is skipped, so onResume's own scan is not repeated;
            // the flag is cleared on the first delivery either way.
            if (createInWiFi) {
                createInWiFi = false;
                if (isConnected) {
                    ZLog.d(TAG, "wifiConnectListener return createInWiFi");
                    return;
                }
            }
            // Runs on every change, connect included, so scan results from the previous network
            // are dropped before the new scan starts.
            viewModel.onWiFiDisconnect();
            // Cancels a pending retry so it cannot race the scan started below.
            mHandler.removeMessages(MSG_SCAN_AGAIN);
            if (isConnected) {
                lastWiFiScan = true;
                viewModel.scanDeviceOnWiFiConnect(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.scanZlink2Device();
                    }
                }, 1000);
            }
        }
    };

    /**
     * On a token change the title is refreshed at once, and the Wx invite is retried two seconds
     * later; this is how an invite that arrived before login gets shown once the user is logged
     * in.
     */
    Observer<String> accountListener = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            updateUserName();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initWxInvite();
                }
            }, 2000);
        }
    };
    Observer<Integer> resultStateListener = new Observer<Integer>() {
        @Override
        public void onChanged(Integer resultState) {
            sendUpdateMsg(UPDATE_DELAY);
        }
    };
    /**
     * Any change to the full device list rebuilds the room tabs (home mode) or the single page
     * (non-home mode), redraws at once, retries a pending shortcut and hides the bind tip if its
     * device is now bound.
     */
    Observer<List<CompoundDeviceInfo>> deviceDataListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> deviceInfos) {
            ZLog.d(TAG, "deviceDataListener isSupportHome=" + AppMainBackend.getInstance().isSupportHome());
            // In home mode initRoom recounts devices per room; without a selected home there is
            // nothing to count yet.
            if (AppMainBackend.getInstance().isSupportHome()) {
                if (selectHomeEntity != null) {
                    initRoom(selectHomeEntity);
                }
            } else if (mAdapter != null && mAdapter.getItemCount() > INIT_INFO_COUNT) {
                initFragment();
            }
            sendUpdateMsg(0);
            // Called with timeout = true, so a device list that arrives without the shortcut
            // device ends the shortcut with a failure toast, unless the code is still waiting for
            // host data.
            handleShortcutJumpPage("deviceDataListener", true);
            hideBindTips();
        }
    };
    /**
     * After a new login, the first host list delivery clears the new-login flag and starts the
     * move activity only when LoginDataManager reports entries to move, so it runs once per login.
     */
    Observer<List<CompoundDeviceInfo>> deviceHostDataListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> deviceInfos) {
            ZLog.d(TAG, "deviceHostDataListener");

            if (AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isNewLogin()) {
                AppMainBackend.getInstance().setNewLogin(false); //重置
                List<DevHost> moveList = LoginDataManager.getInstance().getMoveList();
                ZLog.d(TAG, "check start move");
                if (moveList != null && !moveList.isEmpty()) {
                    LoginDataManager.getInstance().startMoveACtivity();
                }
            }
        }
    };
    /**
     * Shows a blocking loading dialog while an unbind runs and removes it when the view model
     * reports the unbind is over.
     */
    Observer<Boolean> unBindListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isUnbinding) {
            onUnbind(isUnbinding);
        }
    };
    /**
     * Tracks internet connectivity: on loss while resumed, devices are switched to offline; on a
     * reconnect while logged in, home or device data is fetched again and the error strip is
     * refreshed.
     */
    Observer<Boolean> dataListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isDataConnected) {
            boolean connected = isDataConnected;
            ZLog.d(TAG, "dataListener lastDataConnect:" + lastDataConnect + "--cur:" + connected);
            // Only while the page is resumed, because isRunning is set in onResume and cleared in
            // onPause.
            if (!connected && isRunning){
                AppMainBackend.getInstance().changeOnlineToOfflineForNetworkOff(3);
            }
            if (AppMainBackend.getInstance().isAppLogin()) {
                // Refreshes only on a false-to-true change, so repeated "connected" deliveries do
                // not fetch again.
                if (connected && !lastDataConnect) {
                    if (AppMainBackend.getInstance().isSupportHome()) {
                        AppMainBackend.getInstance().getHomeList(); // update device status
                    } else {
                        AppMainBackend.getInstance().getAllDeviceData(false, false); // update device status
                    }
                }
                updateNetworkErrorView();
            }
            // Stored even when logged out, so a later login does not see a stale disconnect.
            lastDataConnect = connected;
        }
    };
    /**
     * Only logs the oid; no UI reacts to an uninitialised router here.
     */
    Observer<String> routerUnInitListener = new Observer<String>() {
        @Override
        public void onChanged(String oid) {
            ZLog.d(TAG, "zteLinkInitListener:" + oid + "--showConfig:");
        }
    };
    /**
     * Assigned in the constructor because it is a lambda that reads messageMenu; it observes both
     * hasNewMessage and hasNewSystemMessage.
     */
    Observer<Boolean> newMessageListener;
    /**
     * An unfinished scan schedules exactly one retry after SCAN_DELAY; a finished scan offers
     * configuration of newly found devices, but only when logged in and not waiting for sign info.
     */
    Observer<Boolean> scanResultListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isFinished) {
            if (!isFinished) {
                ZLog.d(TAG, "scanResultListener MSG_SCAN_AGAIN:" + lastWiFiScan);
                // Removing before sending keeps at most one retry queued however many "not
                // finished" results arrive.
                mHandler.removeMessages(MSG_SCAN_AGAIN);
                mHandler.sendEmptyMessageDelayed(MSG_SCAN_AGAIN, SCAN_DELAY);
                lastWiFiScan = false;
            } else if (AppMainBackend.getInstance().isAppLogin() && !AppMainBackend.getInstance().isWaitUpdateSignInfo) {
                showDeviceConfigDialog();
            }
        }
    };

    /**
     * mRoomList is created here once and never reassigned later; only clear/addAll change it, so
     * adapters holding this list see the updates.
     */
    public HomeFragment() {
        mRoomList = new ArrayList<>();
        // Returns early until onCreateOptionsMenu has found the message item, since an update
        // delivered before the menu exists has nothing to redraw.
        newMessageListener = isNeedShowRedDot -> {
            ZLog.e("ClientCenterNoticeEvent", "=========onChanged " + isNeedShowRedDot + " messageMenu " + messageMenu);
            if (messageMenu == null) {
                return;
            }
            updateMessageIcon();
        };
        mShowToastRunnable = new Runnable() {
            @Override
            public void run() {
                if (mControllerToast != null) {
                    Log.d(TAG, "mControllerToast.showToast1:" + getView());
                    mControllerToast.showToast1(getView());
                }
            }
        };
    }

    /**
     * Sets up everything that outlives the view: Wi-Fi snapshot, view model observers, menu
     * participation, the EventBus subscription and the async banner image manager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initDataListeners so the first isWiFiConnected delivery can be compared
        // against it.
        createInWiFi = isWifiNetworkConnected();
        initDataListeners();
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy; the @Subscribe handlers below run on the main
        // thread through ThreadMode.MAIN.
        EventBus.getDefault().register(this);
        mControllerToast = new ControllerToastNew(getActivity());
        // The manager arrives later through the callback; banner code checks imageDownloadManager
        // for null until it does.
        ImageDownloadManager.createInstanceAsync(AppApplication.appContext, animatePath, "home_ad_image_download_status", downloadManager -> {
            ZLog.d(TAG, "imageDownloadManager onCreated: " + downloadManager);
            imageDownloadManager = downloadManager;
        });
    }

    /**
     * Observers use the fragment as lifecycle owner, so they get values once the fragment is
     * started and are removed at its destruction, not at view destruction.
     */
    private void initDataListeners() {
        viewModel = new ViewModelProvider(this).get(DeviceListInfoModel.class);
        viewModel.mToken.observe(this, accountListener);
        viewModel.deviceListAll.observe(this, deviceDataListener);
        viewModel.unbindStarted.observe(this, unBindListener);
        viewModel.isDataConnected.observe(this, dataListener);
        viewModel.isWiFiConnected.observe(this, wifiConnectListener);
        viewModel.routerUnInited.observe(this, routerUnInitListener);
        viewModel.hasNewMessage.observe(this, newMessageListener);
        viewModel.hasNewSystemMessage.observe(this, newMessageListener);
        viewModel.isScanFinished.observe(this, scanResultListener);
        viewModel.devHostList.observe(this, deviceHostDataListener);
        viewModel.homeList.observe(this, homeDataListener);
        viewModel.foundRouterList.observe(this, foundDeviceListener);
        viewModel.migrateTip.observe(this, migrateTipListener);
    }

    /**
     * Non-home mode has no rooms, so the adapter gets one page with empty home and room ids,
     * titled "all devices".
     */
    private void initFragment() {
        RoomEntity tempEntity = new RoomEntity();
        tempEntity.setHomeId("");
        tempEntity.setRoomId("");
        tempEntity.setRoomName(AppApplication.appContext.getString(R.string.all_room_device));
        List<RoomEntity> list = new ArrayList<>(1);
        list.add(tempEntity);
        mAdapter.updateRoomList(list);
    }

    Observer<List<HomeEntity>> homeDataListener = new Observer<List<HomeEntity>>() {
        @Override
        public void onChanged(List<HomeEntity> list) {
            ZLog.d(TAG, "homeDataListener");
            setHomeList(list);
        }
    };
    /**
     * Newly found devices may add a nearby group, so in home mode the current backend home list is
     * run through setHomeList again to recount the tabs.
     */
    Observer<List<CompoundDeviceInfo>> foundDeviceListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> deviceInfos) {
            ZLog.d(TAG, "foundDeviceListener");
            if (AppMainBackend.getInstance().isSupportHome()) {
                setHomeList(AppMainBackend.getInstance().homeList.getValue());
            }
        }
    };
    /**
     * Shows or removes the migration loading dialog on the host activity; it assumes the host is a
     * HomeActivity.
     */
    Observer<Boolean> migrateTipListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isShowTip) {
            ZLog.d(TAG, "migrateTipListener onChanged: " + isShowTip);
            if (isShowTip) {
                ((HomeActivity) getActivity()).showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            } else {
                ((HomeActivity) getActivity()).removeMigrateLoadingDialog();
            }
        }
    };

    /**
     * Clears first so a re-created menu does not duplicate items, then keeps only the items for
     * this region: in one branch the AI speech item with an animated action view, in the other
     * either the user item or the settings item, depending on cloud support.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_device_list, menu);
        if (AppMainBackend.getInstance().isChina()) {
            menu.removeItem(R.id.settings);
            menu.removeItem(R.id.user);
            aiSpeech = menu.findItem(R.id.ai_speech);
            // An action view replaces the plain icon, so clicks are handled by the listener below,
            // not by onOptionsItemSelected.
            aiSpeech.setActionView(R.layout.imageview_menu_anim);
            View actionView = aiSpeech.getActionView();
            actionView.setOnClickListener(view -> {
                if (AppMainBackend.getInstance().isAppLogin()) {
                    Intent intent = new Intent("com.talletia.smarthome.action.smart.voice.main");
                    getContext().startActivity(intent);
                } else {
                    LoginDataManager.getInstance().startLoginEntry();
                }
            });
            ImageView aiSpeecImageView = actionView.findViewById(R.id.menu_anim_icon);
            // The layout imageview_menu_anim must give its icon an AnimationDrawable, or this cast
            // throws.
            aiSpeechAnimationDrawable = (AnimationDrawable) aiSpeecImageView.getDrawable();
        } else {
            menu.removeItem(R.id.ai_speech);
            if (CountryPramsParse.isSupportCloud(getActivity().getApplicationContext())) {
                menu.removeItem(R.id.settings);
                useMenur = menu.findItem(R.id.user);
            } else {
                menu.removeItem(R.id.user);
                settingsMenu = menu.findItem(R.id.settings);
            }
        }
        messageMenu = menu.findItem(R.id.message);
        addMenu = menu.findItem(R.id.add_device);
        // Applies visibility, badge and tint now that the items exist; later updates come from
        // updateHeaderTheme and the message observers.
        updateMenuItem();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * add_device opens the overflow popup instead of acting directly; the message item requires
     * login, and the user and settings items both open the settings screen with a type extra.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_device) {
            showOverFlowWindow();
            return true;
        }
        if (item.getItemId() == R.id.message) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                Utils.startInterActivity(getContext(), MessageCenterActivity.class);
            } else {
                LoginDataManager.getInstance().startLoginEntry();
            }
            return true;
        }
        if (item.getItemId() == R.id.user) {
            startSettings("user");
            return true;
        }
        if (item.getItemId() == R.id.settings) {
            startSettings("setting");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The AI speech item is shown only when the speech switch, the new home system and speech
     * support are all on; its animation runs only while it is visible.
     */
    private void updateMenuItem() {
        boolean isAiSpeechSwitchOn = AppMainBackend.getInstance().speechSwitch && AppMainBackend.getInstance().isNewUserHomeSystem() && AppMainBackend.isSupportSpeech;
        if (isAiSpeechSwitchOn) {
            if (aiSpeech != null) {
                aiSpeech.setVisible(true);
                if (aiSpeechAnimationDrawable != null && !aiSpeechAnimationDrawable.isRunning()) {
                    aiSpeechAnimationDrawable.start();
                }
            }
        } else {
            if (aiSpeech != null) {
                aiSpeech.setVisible(false);
                if (aiSpeechAnimationDrawable != null && aiSpeechAnimationDrawable.isRunning()) {
                    aiSpeechAnimationDrawable.stop();
                }
            }
        }

        updateMessageIcon();

        // 设置添加设备图标
        if (addMenu != null) {
            ZLog.d(TAG, "updateHeaderTheme addMenu =" + (addMenu != null));
            // Dark mode and the inverted header both switch the add icon to white.
            boolean isDark = isDarkModeActive();

            VectorDrawableCompat addIcon = VectorDrawableCompat.create(
                    requireContext().getResources(),
                    R.drawable.control_point,
                    requireContext().getTheme()
            );
            // Tablets keep the vector's own color; phones tint black_90 only when neither inverted
            // nor dark, otherwise white_90.
            if (!AppMainBackend.getInstance().isTablet()) {
                addIcon.setTint((!isInvertColor && !isDark) ? getResources().getColor(R.color.black_90) : getResources().getColor(R.color.white_90));
                addIcon.invalidateSelf();
            }
            addMenu.setIcon(addIcon);
        }
    }

    /**
     * The order matters: initViews creates the views that initData and setHomeList write to, and
     * the invite and shortcut handling needs both.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        // On tablets from API 29 the system's forced dark rendering is turned off for this root.
        if (AppMainBackend.getInstance().isTablet() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            root.setForceDarkAllowed(false);
        }
        initViews(root);
        initData();
        // Assumes the fragment was created with arguments; a null bundle would throw here.
        mWxExtInfo = getArguments().getString("extInfo");
        initWxInvite();

        initShortcutData(); //shortcutJump
        return root;
    }

    /**
     * Finds and wires all views; the toolbar becomes the activity's action bar, and tablets get
     * blurred rounded backgrounds for the login button and room bar.
     */
    private void initViews(View root) {
        ZLog.d(TAG, "initViews");
        toolbar = root.findViewById(R.id.toolbar);
        // The top padding equals the status bar height because the toolbar draws under it;
        // updateNetworkErrorView later moves this padding to the error strip.
        toolbar.setPadding(toolbar.getPaddingLeft(),     // left
                getStatusBarHeight(),                 // top
                toolbar.getPaddingRight(),    // right
                toolbar.getPaddingBottom());  // bottom
        HomeActivity mActivity = (HomeActivity) getActivity();
        mActivity.setSupportActionBar(toolbar);
        toolbar.setBackground(null);

        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mHomeLayout = root.findViewById(R.id.homeLayout);
        mToolbarTitle = root.findViewById(R.id.toolbar_title);
        mDownArrow = root.findViewById(R.id.downArrow);
        tabTopTip = root.findViewById(R.id.tab_topTip);
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeListDialog();
            }
        });
        initInviteLayout(root);
        initRoomTabLayout(root);
        mViewPager = root.findViewById(R.id.viewPager);

        mAdapter = new HomeFragmentAdapter(getChildFragmentManager(), getLifecycle(), HomeFragment.this);
        // Registered before setAdapter, so the creation of the first page's fragment is already
        // seen by the callback.
        registerFragmentListener();
        mViewPager.setAdapter(mAdapter);

        contentLayout = root.findViewById(R.id.content_layout);
        loaddataLayout = root.findViewById(R.id.loading_data_layout);
        lottieLoading = root.findViewById(R.id.lottie_loading_view);
        loginLayout = root.findViewById(R.id.no_login_layout);
        loginButton = root.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(view -> {
            LoginDataManager.getInstance().startLoginEntry();
        });
        loginBtnPadLayout = root.findViewById(R.id.bt_login_pad_layout);
        // Tablets swap the plain login button for a padded button over a blur view clipped to 22
        // dp rounded corners; bringToFront keeps the button above the blur.
        if (AppMainBackend.getInstance().isTablet()) {
            loginButton.setVisibility(View.GONE);
            loginBtnPadLayout.setVisibility(View.VISIBLE);
            Button loginPadButton = root.findViewById(R.id.bt_login_pad);
            loginPadButton.setOnClickListener(view -> {
                LoginDataManager.getInstance().startLoginEntry();
            });
            RealtimeBlurView btnBlurView = root.findViewById(R.id.btn_blurview);
            btnBlurView.setVisibility(View.VISIBLE);
            btnBlurView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0,
                            0,
                            view.getWidth(),
                            view.getHeight(),
                            CommonUiUtils.dp2px(AppApplication.appContext, 22));
                }
            });
            btnBlurView.setClipToOutline(true);
            loginPadButton.bringToFront();
        }

        networkError = root.findViewById(R.id.network_error_container);
        networkError.setVisibility(View.GONE);
        bannerAd = root.findViewById(R.id.banner_ad);
        llBanner = root.findViewById(R.id.ll_banner);
        bannerClose = root.findViewById(R.id.banner_close);

        // Stays registered and runs on every layout pass: a visible invite bar hides the banner,
        // and a gone bar re-shows it only when a banner is open and the region branch applies.
        mInviteLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mInviteLayout.getVisibility() == View.VISIBLE) {
                    llBanner.setVisibility(View.GONE);
                } else if (mInviteLayout.getVisibility() == View.GONE) {
                    if (isBannerOpen && AppMainBackend.getInstance().isChina()) {
                        llBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        if (!AppMainBackend.getInstance().isSupportHome()) {
            ((HomeActivity) getActivity()).setTitle(getString(R.string.my_deivces));
        }

        // The banner is only used in the isChina branch, so it starts hidden elsewhere.
        if (!AppMainBackend.getInstance().isChina()) {
            llBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Watches child fragments recursively, so a shortcut jump deferred by toShortcutPage is
     * retried as soon as any page fragment is created.
     */
    private void registerFragmentListener() {
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                super.onFragmentAttached(fm, f, context);
            }

            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                // 监听每个 ViewPager2 子 Fragment 的创建
                ZLog.d("FragmentLifecycle", "Fragment created: " + f + "--waitShortcutJump:" + waitShortcutJump);
                if (waitShortcutJump && shortcutDeviceInfo != null) {
                    toShortcutPage(shortcutDeviceInfo);
                }
            }

            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                super.onFragmentPreAttached(fm, f, context);
            }
        }, true);
    }

    /**
     * Shows the cached banner only after every gate passes, in this order: cached JSON present, at
     * least one ad, the display frequency allows it given the last close time, and all pictures
     * downloaded.
     */
    private void initBanner() {
        String bannerAdvString = getActivity().getSharedPreferences("homeBannerAdv", Context.MODE_PRIVATE).getString("bannerAdv", "");

        ZLog.e(TAG, " bannerAdvString : " + bannerAdvString);
        if (bannerAdvString == null || TextUtils.isEmpty(bannerAdvString)) {
            llBanner.setVisibility(View.GONE);
            isBannerOpen = false;
            return;
        }

        AdvInfoResult adv = new Gson().fromJson(bannerAdvString, new TypeToken<AdvInfoResult>() {
        }.getType());
        // A parsed result without ads returns without touching visibility or isBannerOpen.
        if (adv == null || adv.getAds() == null || adv.getAds().size() <= 0) {
            return;
        }
        BannerAdvEntity bannerAdvEntity = adv.getAds().get(0);
        // The close time is 0 until the user closes the banner; AdvViewUtils decides from it and
        // the ad's frequency and period whether showing is allowed now.
        if (AdvViewUtils.isBannerAdvShow(PreferenceUtils.getLongPreference(getActivity(), "close_home_banner_time", 0), bannerAdvEntity.getDisplayFrequency(), bannerAdvEntity.getDisplayPeriod(), bannerAdvEntity.getPeriodUnit())) {

        } else {
            llBanner.setVisibility(View.GONE);
            isBannerOpen = false;
            return;
        }

        // The manager may not exist yet, since it is created asynchronously, and the download may
        // not be complete; either way the banner stays hidden until a later call.
        if (imageDownloadManager == null || !ImageDownloadManager.hasValidAndroidPicUrl(adv.getAds()) || !imageDownloadManager.isDownloadAllPictures(adv.getAds())) {
            llBanner.setVisibility(View.GONE);
            isBannerOpen = false;
            return;
        }

        // isBannerOpen stops a second showBanner on an already open banner, for example on
        // repeated resumes.
        if (!isBannerOpen && AppMainBackend.getInstance().isChina()) {
            llBanner.setVisibility(View.VISIBLE);
            isBannerOpen = true;
            showBanner(adv.getAds());
        }

    }

    /**
     * Fetches the banner ad position and keeps its JSON in the "homeBannerAdv" preferences; any
     * error or unusable result clears that cache, so initBanner hides the banner.
     */
    private void getBannerAd() {
        if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
            return;
        }
        String url = AppMainBackend.getInstance().getNewServerHost() + "/api/scpv2/appnorth/get-ad-position-info?";
        HttpAdapterManger.getOssxRequest().getAdvByPositionId("home_page_banner_ad", url, new ZResponse("/api/scpv2/appnorth/get-ad-position-info", false, new ResponseListener() {
            @Override
            public void onError(String tag, int errorCode, String errMsg) {
                // Clearing here makes the next initBanner see an empty string and hide the banner.
                getActivity().getSharedPreferences("homeBannerAdv", Context.MODE_PRIVATE).edit().clear().commit();
                ZLog.d(TAG, "getAdvByPositionId onError errorcode : " + errorCode);
            }

            @Override
            public void onSuccess(String tag, Object data) {
                ZLog.d(TAG, "getAdvByPositionId  onSuccess :" + data.toString());
                try {
                    JSONObject result = ((JSONObject) data).getJSONObject("result");
                    SharedPreferences sp = getActivity().getSharedPreferences("homeBannerAdv", Context.MODE_PRIVATE);
                    // Fewer than three keys in the result is treated as no ad and clears the
                    // cache.
                    if (result == null || result.length() < 3) {
                        sp.edit().clear().commit();
                        return;
                    }

                    JSONArray jsonArray = result.getJSONArray("ads");
                    String adObject = result.optString("adObject");
                    boolean matchDevice = false;
                    // The adObject value must match the device class: "3" on tablets, "0" or "1"
                    // on phones; anything else clears the cache.
                    if (AppMainBackend.getInstance().isTablet()) {
                        matchDevice = "3".equals(adObject);
                    } else {
                        matchDevice = "0".equals(adObject) || "1".equals(adObject);
                    }

                    if (jsonArray == null || jsonArray.length() <= 0 || !matchDevice) {
                        sp.edit().clear().commit();
                        return;
                    }

                    AdvInfoResult advResult = new Gson().fromJson(result.toString(), new TypeToken<AdvInfoResult>() {
                    }.getType());

                    String bannerAdvString = sp.getString("bannerAdv", "");
                    String currentBannerAdvString = result.toString();
                    // A changed ad JSON, compared as strings with the cached one, triggers a new
                    // download; an unchanged one just tries to show the cached banner.
                    if (!currentBannerAdvString.equals(bannerAdvString) && imageDownloadManager != null) { // 不一样重新下载图片
                        JSONObject firstAd = (JSONObject) jsonArray.get(0);
                        // Only the first ad's time window is checked; outside it the cache is
                        // cleared.
                        if (DialogDateValid.isTimeValid(firstAd.getString("startTime"), firstAd.getString("endTime"))) {
                            ZLog.d(TAG, "getBannerAd: update");
                            // Resetting the close time lets a new ad appear even if the previous
                            // one was closed; old images are cleared before the download starts,
                            // and the JSON is stored afterwards.
                            PreferenceUtils.setLongPreference(getActivity(), "close_home_banner_time", 0);
                            imageDownloadManager.clearPrefStatus();
                            imageDownloadManager.deleteSaveDirectory();
                            imageDownloadManager.downloadImages(ImageDownloadManager.getDownloadUrl(advResult.getAds()));
                            SharedPreferences.Editor e = sp.edit();
                            e.putString("bannerAdv", result.toString());
                            e.commit();
                        } else {
                            ZLog.d(TAG, "getBannerAd: invalid");
                            sp.edit().clear().commit();
                        }

                    } else if (AppMainBackend.getInstance().isChina()) {
                        initBanner();
                    }
                } catch (JSONException e) {
                    getActivity().getSharedPreferences("homeBannerAdv", Context.MODE_PRIVATE).edit().clear().commit();
                    ZLog.d(TAG, "getAdvByPositionId JSONException : " + e.getMessage().toString());
                }
            }
        }));
    }

    /**
     * Parses both strings with pattern yy-MM-dd HH:mm:ss and returns true only when now lies
     * strictly between them, so exactly at start or end is false; empty input is false, and an
     * unparseable string throws a RuntimeException.
     */
    private boolean isBannerAdvValid(final String startTime, final String endTime) {
        boolean result = false;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        try {
            Date currentTime = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            Date startDate = simpleDateFormat.parse(startTime);
            Date endDate = simpleDateFormat.parse(endTime);
            int status1 = currentTime.compareTo(startDate);
            int status2 = currentTime.compareTo(endDate);
            result = status1 > 0 && status2 < 0;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Pushes the inverted-header flag to every DeviceListFragment currently attached as a child,
     * so each page can recolor its pull-to-refresh text.
     */
    private void changeDeviceListBackground(boolean isInvertColor) {
        List<Fragment> mFragments = getChildFragmentManager().getFragments();
        if (mFragments != null) {
            for (Fragment f : mFragments) {
                if (f instanceof DeviceListFragment) {
                    ((DeviceListFragment) f).updatePullRefreshTextColor(isInvertColor);
                }
            }
        } else {
            ZLog.d("changeDeviceListBackground No fragments");
        }
    }

    /**
     * In home mode the home list cached in preferences is decrypted and shown at once, before the
     * network answer arrives; otherwise the single "all devices" page is set up and the device
     * data is requested.
     */
    private void initData() {
        ZLog.d("initData");
        if (AppMainBackend.getInstance().isSupportHome() && AppMainBackend.getInstance().isAppLogin()) {
            String homeListStr = PreferenceUtils.getStringPreference(AppApplication.appContext, "home_list", null);
            // Cached strings of two characters or fewer are skipped, so no tabs are built from
            // them.
            if (!TextUtils.isEmpty(homeListStr) && homeListStr.length() > 2) {
                String decodeString = "";
                try {
                    // The cache is decrypted with the key from getBlowfishKey(); a decode failure
                    // is rethrown as a RuntimeException.
                    decodeString = AESFactory.INSTANCE.decode(homeListStr, ZTELib.getInstence().getBlowfishKey());
                } catch (Exception mE) {
                    throw new RuntimeException(mE);
                }
                Type type = new TypeToken<List<HomeEntity>>() {
                }.getType();
                List<HomeEntity> mHomeList = new Gson().fromJson(decodeString, type);
                setHomeList(mHomeList);
            }
        } else {
            // hasParaExtra tells getAllDeviceData whether the activity was opened with extra
            // parameters.
            boolean fromRn = ((HomeActivity) getActivity()).hasParaExtra();
            initFragment();
            AppMainBackend.getInstance().getAllDeviceData(false, fromRn);
        }
        updateUserName();
        if (AppMainBackend.getInstance().isChina()) {
            getBannerAd();
        }

        // The message center flag may already be set before the observers run, so the badge is
        // drawn right away.
        if (Constant.messageCenterHasNew) {
            updateMessageIcon();
        }
    }

    /**
     * Wires the room tabs and the more button; selecting a tab stores its room id in mRoomId and
     * in the backend and redraws at once.
     */
    private void initRoomTabLayout(View root) {
        mRoomLayout = root.findViewById(R.id.roomLayout);
        mRoomLayout.setVisibility(AppMainBackend.getInstance().isSupportHome() ? View.VISIBLE : View.GONE);
        mTabLayout = root.findViewById(R.id.tabLayout);
        // A null ripple color removes the tab press ripple.
        mTabLayout.setTabRippleColor(null);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setTabTitle(tab, true);
                // The size check protects the index when tabs and mRoomList are briefly out of
                // step during a rebuild.
                if (mRoomList.size() > position) {
                    mRoomId = mRoomList.get(position).getRoomId();
                    Log.d(TAG, "onTabSelected mRoomId =" + mRoomId);
                    AppMainBackend.getInstance().setSelectRoomId(mRoomId);
                }
                sendUpdateMsg(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTitle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mMoreView = root.findViewById(R.id.moreView);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRoomWindow();
            }
        });

        roomLayoutBlurView = root.findViewById(R.id.blurview);
        // Only tablets draw the blur: a layout listener keeps the blur view at the room bar's size
        // with 32 dp rounded corners, and the bar gets fixed margins and its own background.
        if (AppMainBackend.getInstance().isTablet()) {
            roomLayoutBlurView.setVisibility(View.VISIBLE);
            // 监听布局变化，更新模糊视图大小
            mRoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mRoomLayout.getWidth();
                    int height = mRoomLayout.getHeight();
                    // 只在尺寸变化时更新
                    if (mRoomLayoutHeight != height || mRoomLayoutWidth != width) {
                        setRoomLayoutBlurSize(width, height);
                        roomLayoutBlurView.setOutlineProvider(new ViewOutlineProvider() {

                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0,
                                        0,
                                        view.getWidth(),
                                        view.getHeight(),
                                        CommonUiUtils.dp2px(AppApplication.appContext, 32));
                            }
                        });
                        roomLayoutBlurView.setClipToOutline(true);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRoomLayout.getLayoutParams();
            layoutParams.setMargins(
                    CommonUiUtils.dp2px(AppApplication.appContext, 26), // 左边距 px
                    CommonUiUtils.dp2px(AppApplication.appContext, 8),  // 上边距 px
                    CommonUiUtils.dp2px(AppApplication.appContext, 26), // 右边距 px
                    CommonUiUtils.dp2px(AppApplication.appContext, 16)  // 下边距 px
            );
            mRoomLayout.setLayoutParams(layoutParams);
            mRoomLayout.setBackgroundResource(R.drawable.bg_select_room);
            changeRoomLayout();
        }
    }

    /**
     * Lays out in two passes: first with isRoomLayoutMaxWidth false, then, once posted after
     * layout, measures how close the more button sits to the screen's right edge and lays out
     * again.
     */
    private void changeRoomLayout() {
        isRoomLayoutMaxWidth = false;
        changeForOrientation();
        mRoomLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mMoreView.getLocationOnScreen(location);
                int locationOnScreen = location[0];
                int tabLayoutEnd = locationOnScreen + mMoreView.getWidth();

                // 使用 View 的 Context 获取资源配置
                DisplayMetrics displayMetrics = mMoreView.getContext()
                        .getApplicationContext()
                        .getResources()
                        .getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;

                int widthToScreenEnd = screenWidth - tabLayoutEnd;
                int maxAllowedWidth = DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 52.0f);

                Log.d(TAG, "distanceToRight: " + widthToScreenEnd + ", maxAllowed: " + maxAllowedWidth);

                // Example: a screen 2560 px wide with the more button ending at 2520 px leaves 40
                // px; at density 2, 52 dp is 104 px, so 40 <= 104 makes the bar use the full-width
                // layout.
                isRoomLayoutMaxWidth = widthToScreenEnd <= maxAllowedWidth;
                changeForOrientation();
            }
        });
    }


    /**
     * 根据是否为横屏模式和房间布局的宽度是否达到最大值，调整UI布局
     */
    private void changeForOrientation() {
        // Switches between two arrangements of the room bar: a compact landscape one with the tabs
        // sized to content and the more button right after them, and a full-width one with the
        // tabs filling the space before the more button.
        LinearLayout.LayoutParams mRoomLayoutParams = (LinearLayout.LayoutParams) mRoomLayout.getLayoutParams();
        RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        RelativeLayout.LayoutParams mMoreViewParams = (RelativeLayout.LayoutParams) mMoreView.getLayoutParams();

        // 根据屏幕方向和房间布局宽度是否达到最大值，调整UI布局
        if (DisplayUtil.INSTANCE.isLandscape(AppApplication.appContext) && !isRoomLayoutMaxWidth) {
            mRoomLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRoomLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            tabLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayoutParams.height = CommonUiUtils.dp2px(AppApplication.appContext, 44);

            tabLayoutParams.removeRule(RelativeLayout.START_OF);
            tabLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

            mMoreViewParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            mMoreViewParams.addRule(RelativeLayout.END_OF, R.id.tabLayout);
            // 60 dp start margin separates the more button from the last tab when both are sized
            // to content.
            mMoreViewParams.setMargins(CommonUiUtils.dp2px(AppApplication.appContext, 60), 0, 0, 0);
        } else {
            mRoomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRoomLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            tabLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayoutParams.height = CommonUiUtils.dp2px(AppApplication.appContext, 44);

            // Rules from the other arrangement are removed first, because RelativeLayout keeps old
            // rules and they would conflict.
            tabLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            tabLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabLayoutParams.addRule(RelativeLayout.START_OF, R.id.moreView);

            mMoreViewParams.removeRule(RelativeLayout.END_OF);
            mMoreViewParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            mMoreViewParams.setMargins(0, 0, CommonUiUtils.dp2px(AppApplication.appContext, 8), 0);
        }

        // 应用布局参数
        mRoomLayout.setLayoutParams(mRoomLayoutParams);
        mTabLayout.setLayoutParams(tabLayoutParams);
        mMoreView.setLayoutParams(mMoreViewParams);
    }

    /**
     * 设置房间布局的模糊大小
     *
     * @param width  房间布局的宽度
     * @param height 房间布局的高度
     */
    private void setRoomLayoutBlurSize(int width, int height) {
        // The cached size is what the room bar's layout listener compares against before it
        // resizes the blur again.
        mRoomLayoutWidth = width;
        mRoomLayoutHeight = height;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roomLayoutBlurView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        roomLayoutBlurView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the first ad's downloaded frames as a looping animation with rounded corners and wires
     * the click (redirect) and close actions; on tablets the banner width follows its height at a
     * fixed ratio.
     */
    private void showBanner(List<BannerAdvEntity> bannerAdvEnitys) {

        final BannerAdvEntity bannerAdv = bannerAdvEnitys.get(0);
        ZLog.e(TAG, " bannerAdv.getAndroidPicUrl() : " + bannerAdv.getAndroidPicUrl());

        if (AppMainBackend.getInstance().isTablet()) {
            int orientation = getActivity().getApplicationContext().getResources().getConfiguration().orientation;
            // Example: a 300 px high banner in landscape gets (int)(300 * 2.4383562) = 731 px
            // width, and in portrait (int)(300 * 2.4117646) = 723 px.
            float widthHeightRatio = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2.4383562f : 2.4117646f;
            ViewGroup.LayoutParams params = llBanner.getLayoutParams();

            // When the height is already fixed in the params, the width is set at once; the
            // listener below corrects it from the measured height after layout.
            if (params != null && params.height > 0) {
                // params 已有有效的高度，直接按比例计算宽度
                int actualHeight = params.height;
                int targetWidth = (int) (actualHeight * widthHeightRatio);
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;
                    llParams.width = targetWidth;
                    llParams.gravity = Gravity.LEFT;
                    llBanner.setLayoutParams(llParams);
                } else {
                    params.width = targetWidth;
                    llBanner.setLayoutParams(params);
                }

                ZLog.d(TAG, "showBanner pad: pre-set width from params, orientation=" + orientation + ", height=" + actualHeight + ", targetWidth=" + targetWidth);
            }

            // One-shot listener: it removes itself first, then updates the width only when the
            // measured height is positive and the width actually differs.
            llBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int size = llBanner.getHeight();
                    if (size > 0) {
                        int updateWidth = (int) (size * widthHeightRatio);
                        ViewGroup.LayoutParams updateParams = llBanner.getLayoutParams();
                        if (updateParams != null && updateParams.width != updateWidth) {
                            if (updateParams instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams updateLlParams = (LinearLayout.LayoutParams) updateParams;
                                updateLlParams.width = updateWidth;
                                updateLlParams.gravity = Gravity.LEFT;
                                llBanner.setLayoutParams(updateLlParams);
                            } else {
                                updateParams.width = updateWidth;
                                llBanner.setLayoutParams(updateParams);
                            }
                            ZLog.d(TAG, "showBanner pad: adjusted width after layout, actualHeight=" + size + ", targetWidth=" + updateWidth);
                        }
                    }
                }
            });
        }

        // A 50 px corner radius in pixels, not dp, clipped through the outline.
        bannerAd.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 50);
            }
        });
        bannerAd.setClipToOutline(true);

        List<String> successUrls = imageDownloadManager.getSuccessfullyDownloadedImageNames(bannerAdvEnitys, false);

        // Sorting the file names fixes the frame order of the animation.
        Collections.sort(successUrls);

        AnimationDrawable animationDrawable = ImageDownloadManager.getAnimationDrawable(getActivity(), successUrls);

        bannerAd.setImageDrawable(animationDrawable);

        // Started after a post so the drawable is attached to the view before it runs.
        bannerAd.post(animationDrawable::start);

        // Counts and reports the click, then in the isChina branch redirects by redirectType: "1",
        // "0", "2" and "3" each call a different BannerUtils method by reflection; a missing
        // method or failed call is only logged.
        bannerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.countEvent("home_ad_click", bannerAdv.getAndroidPicUrl());
                reportAdClick(bannerAdv);
                if (AppMainBackend.getInstance().isChina()) {
                    try {

                        // banner 跳转小程序
                        if (bannerAdv.getRedirectType() != null && bannerAdv.getRedirectType().equals("1")) {
                            ZLog.d(TAG, "banner onItemClick11 跳转小程序");
                            BannerUtils.class.getMethod("gotoWechat", BannerAdvEntity.class, Context.class)
                                    .invoke(null, bannerAdv, getActivity().getApplicationContext());
                        }

                        // banner 内部浏览器
                        if (bannerAdv.getRedirectType() != null && bannerAdv.getRedirectType().equals("0")) {
                            Log.d(TAG, "banner onItemClick22 跳转浏览器");
                            BannerUtils.class.getMethod("gotoBrowser", BannerAdvEntity.class, Context.class)
                                    .invoke(null, bannerAdv, getActivity().getApplicationContext());
                        }

                        // 跳转商城
                        if (bannerAdv.getRedirectType() != null && bannerAdv.getRedirectType().equals("2")) {
                            ZLog.d(TAG, "banner onItemClick22 跳转商城");
                            BannerUtils.class.getMethod("gotoZteMall", BannerAdvEntity.class, Context.class)
                                    .invoke(null, bannerAdv, getActivity());
                        }

                        // 跳转发现
                        if (bannerAdv.getRedirectType() != null && bannerAdv.getRedirectType().equals("3")) {
                            ZLog.d(TAG, "banner onItemClick22 跳转发现");
                            BannerUtils.class.getMethod("gotoFind", BannerAdvEntity.class, Context.class)
                                    .invoke(null, bannerAdv, getActivity());
                        }

                    } catch (Exception e) {
                        ZLog.e(TAG, "BannerUtils reflection error: " + e.getMessage());
                    }
                }
            }
        });
        // Closing stops the animation, hides the banner and stores the close time, which
        // initBanner later passes to AdvViewUtils.isBannerAdvShow.
        bannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.countEvent("home_ad_close_click");
                bannerAd.post(animationDrawable::stop);
                llBanner.setVisibility(View.GONE);

                PreferenceUtils.setLongPreference(getActivity(), "close_home_banner_time", System.currentTimeMillis());
                isBannerOpen = false;
            }
        });

        // Each call of showBanner reports one impression, including the re-show after a
        // configuration change.
        reportAdShow(bannerAdv);
    }

    /**
     * 广告点击上报
     *
     * @param bannerAdvEntity
     */
    private void reportAdClick(BannerAdvEntity bannerAdvEntity) {
        // Reports a click with the same event name as reportAdShow but isClick "1" and a click
        // time; any exception is logged and not thrown.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdClick");
            try {
                String adName = bannerAdvEntity.getAdName();
                Map<String, String> eventInfo = new HashMap<String, String>();
                eventInfo.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                eventInfo.put("uid", AppMainBackend.getInstance().getUserId());
                eventInfo.put("adPosition", "2");//首页轮播banner
                eventInfo.put("adName", adName);
                eventInfo.put("isView", "1");
                eventInfo.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                eventInfo.put("isClick", "1");
                eventInfo.put("clickTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", eventInfo);
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdClick exception : " + e.getMessage());
            }
        }
    }

    /**
     * 广告展示上报
     *
     * @param bannerAdvEntity
     */
    private void reportAdShow(BannerAdvEntity bannerAdvEntity) {
        // Impression report: isClick "0" and an empty clickTime; it is skipped when TrackManager
        // has no instance.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdShow");
            try {
                String adName = bannerAdvEntity.getAdName();
                Map<String, String> eventInfo = new HashMap<String, String>();
                eventInfo.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                eventInfo.put("uid", AppMainBackend.getInstance().getUserId());
                eventInfo.put("adPosition", "2");//首页轮播banner
                eventInfo.put("adName", adName);
                eventInfo.put("isView", "1");
                eventInfo.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                eventInfo.put("isClick", "0");
                eventInfo.put("clickTime", "");
                TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", eventInfo);
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdShow exception : " + e.getMessage());
            }
        }
    }

    /**
     * Refreshes menu icons on a night-mode change, and on tablets recomputes the room bar, the
     * login button margin and the banner size for the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Java reads this as ((nightMaskMatches) != isInvertColor): the menu is refreshed only
        // when the system night state differs from the inverted-header flag.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES != isInvertColor) {
            updateMenuItem();
        }

        if (AppMainBackend.getInstance().isTablet()) {
            // Zero makes the cached blur size differ from the next measurement, so the room bar's
            // layout listener re-applies the blur.
            setRoomLayoutBlurSize(0, 0);
            // 更新 roomLayout 布局宽高  上下左右 + 底部
            changeRoomLayout();

            if (loginBtnPadLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginBtnPadLayout.getLayoutParams();
                // The dimension is read again so the value for the new configuration takes effect.
                layoutParams.bottomMargin = AppApplication.appContext.getResources().getDimensionPixelSize(R.dimen.login_btn_margin_bottom);
                loginBtnPadLayout.setLayoutParams(layoutParams);
            }

            // The banner is rebuilt from the cached JSON because the width ratio depends on
            // orientation.
            if (isBannerOpen && AppMainBackend.getInstance().isChina()) {
                if (imageDownloadManager != null) {
                    try {
                        String bannerAdvString = getActivity().getSharedPreferences("homeBannerAdv", Context.MODE_PRIVATE).getString("bannerAdv", "");
                        if (!TextUtils.isEmpty(bannerAdvString)) {
                            AdvInfoResult adv = new Gson().fromJson(bannerAdvString, new TypeToken<AdvInfoResult>() {
                            }.getType());
                            if (adv != null && adv.getAds() != null && adv.getAds().size() > 0) {
                                showBanner(adv.getAds());
                            }
                        }
                    } catch (Exception e) {
                        ZLog.e(TAG, "onConfigurationChanged reload banner error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The first resume fetches all device data; later resumes refresh home or device status
     * instead. Every resume redraws, rescans nearby devices, runs network configuration discovery
     * when needed, schedules the guide toast and registers the network monitor.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume:" + mRoomId);
        // During a shortcut the activity's loading view stays up until handleShortcutJumpPage
        // hides it.
        if (!isShortcut && loading != null) {
            loading.setVisibility(View.GONE);
            ZLog.d(TAG, "onResume loading VISIBLE");
        }
        AppMainBackend.getInstance().checkWiFiState();

        ZTEHomecareSDK.setResponseCodeSwitch(true);

        HomeActivity mActivity = (HomeActivity) getActivity();
        boolean fromRn = mActivity.hasParaExtra();
        ZLog.e(TAG, "onResume isFirstResume:" + isFirstResume);
        if (isFirstResume) {
            isFirstResume = false;
            AppMainBackend.getInstance().getAllDeviceData(false, fromRn);
        } else {
            if (AppMainBackend.getInstance().isSupportHome()) {
                ZLog.e(TAG, "onResume 22");

                ZLog.e(TAG, "onResume isBackground : " + BaseApp.isBackgroundForHome);
                // A resume that did not come from the background, that is one returning from
                // another page, asks the backend to skip the camera info update; the flag is then
                // reset for the next time.
                if (!BaseApp.isBackgroundForHome) {
                    AppMainBackend.getInstance().markSkipUpdateCameraInfoForOnResumeFromOtherPage();
                }
                BaseApp.isBackgroundForHome = false;
                ZLog.e(TAG, "skipUpdateCameraInfoForOnResumeFromOtherPage : " + AppMainBackend.getInstance().getSkipUpdateCameraInfoForOnResumeFromOtherPage());

                AppMainBackend.getInstance().getHomeList(); // update device status
            } else {
                ZLog.e(TAG, "onResume 33");
                AppMainBackend.getInstance().getAllDeviceData(false, fromRn);
            }

            if (!isBannerOpen && AppMainBackend.getInstance().isChina()) {
                initBanner();
            }

        }
        sendUpdateMsg(0);
        mActivity.updateTab1Ui();
        // Drops a queued retry so only the scan started here runs.
        mHandler.removeMessages(MSG_SCAN_AGAIN);
        viewModel.scanDevice(null, false, false);
        // Discovery runs only when logged in and the view model says a configuration scan is due;
        // it is marked unfinished first and finished in the callback before the results are handed
        // over.
        if (AppMainBackend.getInstance().isAppLogin() && viewModel != null && viewModel.getNetConfigScanStatus()) {
            ZLog.d(TAG, "confignet start");
            viewModel.setNetConfigScanFinished(false);
            NetConfig.getInstance().discoveryAPList(getActivity(), configList -> {
                viewModel.setNetConfigScanFinished(true);
                viewModel.scanCameraNetConfigResult(configList);
            });
        }
        // After the net-config discovery, which sets up the device bus that this one is sent on.
        viewModel.scanZlink2Device();

        // The migration dialog is requested through a backend flag, so it is shown on the next
        // resume.
        if (AppMainBackend.getInstance().shouldShowMigrateDialog) {
            ZLog.d(TAG, "onResume: shouldShowMigrateDialog");
            mActivity.showMigrateDialog();
        }

        // The guide toast needs the down arrow: if it is already visible the toast is posted now,
        // otherwise waitingShowToast asks updateUserName to post it when the arrow appears.
        if (AppMainBackend.getInstance().isAppLogin()) {
            if (mDownArrow.getVisibility() == View.VISIBLE) {
                Log.d(TAG, "onResume and VISIBLE, start showToast1");
                waitingShowToast = false;
                mDownArrow.postDelayed(mShowToastRunnable, 1000);
            } else {
                waitingShowToast = true;
            }
        }
        isRunning = true;
        CommonUiUtils.setIsHomePageOnResume(true);
        MeshPushMessageQueue.tryShowNext(requireActivity());
        // Registered here and unregistered in onPause, so network callbacks only reach a resumed
        // page.
        NetworkMonitor.getInstance(AppApplication.appContext).registerListener(networkStateCallback);
        hideBindTips();
    }

    /**
     * Once the device behind a visible bind tip has been bound, the tip is hidden and its oid is
     * added to the "key_bind_tips" preference set.
     */
    private void hideBindTips() {
        if (mInviteLayout.getVisibility() == View.VISIBLE && isShowingBindTips) {
            if (AppMainBackend.getInstance().isBondDevice(bindTipsOid)) {
                mInviteLayout.setVisibility(View.GONE);
                isShowingBindTips = false;
                Set<String> oidSet = PreferenceUtils.getSetPreference(getActivity(), "key_bind_tips");
                oidSet.add(bindTipsOid);
                PreferenceUtils.setSetPreferenceBg(getActivity(), "key_bind_tips", oidSet);
            }
        }
    }

    /**
     * When the measured title text is wider than the title's max width, the arrow moves 8 dp left;
     * after that has happened once, a title that fits sets +8 dp, and isFirst keeps that from
     * happening before any shift.
     */
    public void changeViewPosition() {
        double maxWidth = mToolbarTitle.getMaxWidth();
        // 计算 TextView 的文本实际宽度
        float textWidth = mToolbarTitle.getPaint().measureText(mToolbarTitle.getText().toString());
        if (textWidth > maxWidth) {
            mDownArrow.setTranslationX(-CommonUiUtils.dp2px(getContext(), 8));
            isFirst = false;
        } else {
            if (!isFirst) {
                mDownArrow.setTranslationX(CommonUiUtils.dp2px(getContext(), 8));
            }
        }
    }

    /**
     * Undoes onResume: clears view model messages, cancels the toast runnable and every pending
     * handler message, including a pending shortcut timeout, and unregisters the network listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        viewModel.clearMessage();
        mDownArrow.removeCallbacks(mShowToastRunnable);
        // Removes all callbacks and messages, debounced updates and scan retries included, so
        // nothing runs while the page is paused.
        mHandler.removeCallbacksAndMessages(null);
        AppMainBackend.getInstance().setNewBindOid(null);
        mHandler.removeMessages(MSG_SCAN_AGAIN);
        mHandler.removeMessages(MSG_SHORTCUT_TIMEOUT);
        waitingShowToast = false;
        isRunning = false;
        CommonUiUtils.setIsHomePageOnResume(false);
        NetworkMonitor.getInstance(AppApplication.appContext).unregisterListener(networkStateCallback);
    }

    /**
     * Called by NetworkMonitor; passes true so updateNetworkErrorView does not ask the monitor to
     * check internet access again.
     */
    private NetworkMonitor.ConnectivityListener networkStateCallback = connected -> {
        updateNetworkErrorView(true);
    };

    /**
     * Debounce: removing the pending message first means only the last request within the delay
     * runs updateView, for example three calls within 50 ms give one redraw.
     */
    private void sendUpdateMsg(int delay) {
        mHandler.removeMessages(MSG_UPDATE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, delay);
    }

    /**
     * Chooses one of three states: logged out shows the login layout; logged in on the new home
     * system while home or device data is still loading shows the loading animation; otherwise it
     * shows the content.
     */
    private void updateView() {
        ZLog.d(TAG, "updateView");
        ZLog.d(TAG, "isNewLoginGettingHomeData: " + AppMainBackend.getInstance().isNewLoginGettingHomeData());
        ZLog.d(TAG, "isNewLoginGettingDeviceData: " + AppMainBackend.getInstance().isNewLoginGettingDeviceData());
        if (AppMainBackend.getInstance().isAppLogin()) {
            // The home header is INVISIBLE, not GONE, while loading, so the toolbar keeps its
            // layout.
            if (AppMainBackend.getInstance().isNewUserHomeSystem() && (AppMainBackend.getInstance().isNewLoginGettingHomeData() || AppMainBackend.getInstance().isNewLoginGettingDeviceData())) {
                contentLayout.setVisibility(View.GONE);
                loaddataLayout.setVisibility(View.VISIBLE);
                if (lottieLoading != null && !lottieLoading.isAnimating()) {
                    lottieLoading.playAnimation();
                }
                mHomeLayout.setVisibility(View.INVISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                loaddataLayout.setVisibility(View.GONE);
                if (lottieLoading != null && lottieLoading.isAnimating()) {
                    lottieLoading.cancelAnimation();
                }
                mHomeLayout.setVisibility(View.VISIBLE);
            }
            loginLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            loaddataLayout.setVisibility(View.GONE);
            if (lottieLoading != null && lottieLoading.isAnimating()) {
                lottieLoading.cancelAnimation();
            }
            loginLayout.setVisibility(View.VISIBLE);
            mInviteLayout.setVisibility(View.GONE);
            mHomeLayout.setVisibility(View.VISIBLE);
        }

        // when home sync not success, the device will disconnect
        // here update network error
        updateNetworkErrorView();
    }

    /**
     * Default entry point for the observers and updateView; it lets the strip ask the monitor to
     * verify internet access.
     */
    private void updateNetworkErrorView() {
        updateNetworkErrorView(false);
    }

    /**
     * The strip is shown only when there is an error and the device list is not empty; its text is
     * chosen from the connection state and the active system notices.
     */
    private void updateNetworkErrorView(boolean updateFromNetworkMonitor) {
        ZLog.d(TAG, "updateNetworkErrorView: " + updateFromNetworkMonitor);
        boolean dataConnected = NetworkMonitor.getInstance(AppApplication.appContext).isInternetConnected();
        boolean netErr = viewModel.isNetworkWrong() || !dataConnected;
        ZLog.d(TAG, "updateNetworkErrorView netErr:" + netErr + "; dataConnected = " + dataConnected);
        // With an empty list no strip is shown even on error, since there are no device states to
        // warn about.
        if (netErr && !viewModel.isListDataEmpty()) {
            // 入参执行了 updateFromNetworkMonitor ，这里不再重复调用
            if (!updateFromNetworkMonitor) {
                NetworkMonitor.getInstance(AppApplication.appContext).checkInternetAccess("home_error");
            }
            networkError.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) networkError.getLayoutParams();
            // The status bar padding moves from the toolbar to the strip's top margin, so the
            // strip sits directly under the status bar; the else branch moves it back.
            params.topMargin = getStatusBarHeight();
            toolbar.setPadding(0, 0, 0, 0);
            networkError.setLayoutParams(params);

            boolean isOssxError = false;
            List<OfficialNoticeEntry> noticeList = Constant.systemNotice;
            if (noticeList != null && !noticeList.isEmpty()) {
                for (OfficialNoticeEntry noticeEntry : Constant.systemNotice) {
                    // Only a notice of type OSSX whose date window is currently valid selects the
                    // server error text.
                    if (noticeEntry.getType() == NoticeType.OSSX && DialogDateValid.isTimeValid(noticeEntry.getStartDate(), noticeEntry.getEndDate())) {
                        isOssxError = true;
                        break;
                    }
                }
            }
            // Example: connected with an active OSSX notice gives zhc_device_server_error_tip;
            // connected without one gives zhc_device_server_http_error_tip; not connected gives
            // zhc_device_net_error_tip.
            int tipId = dataConnected ? isOssxError ? R.string.zhc_device_server_error_tip : R.string.zhc_device_server_http_error_tip : R.string.zhc_device_net_error_tip;
            ((TextView) networkError.findViewById(R.id.tab_topTip)).setText(tipId);
        } else {
            networkError.setVisibility(View.GONE);
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Reads the platform dimen "status_bar_height"; without a context or when the resource is
     * missing it falls back to 27 dp.
     */
    private int getStatusBarHeight() {
        Context context = getContext();
        if (context == null) {
            return CommonUiUtils.dp2px(AppApplication.appContext, 27);
        }

        // use system resId of config_status_bar_size
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return CommonUiUtils.dp2px(AppApplication.appContext, 27);
    }

    /**
     * Releases what onCreate and the views set up: config dialog state, animations and dialogs,
     * the EventBus subscription, the pending shortcut, the toast helper and the image manager
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasShownConfigDialog.clear();
        releaseUi();
        EventBus.getDefault().unregister(this);
        shortcutDeviceInfo = null;
        waitShortcutJump = false;
        ZLog.d(TAG, "onDestroy");
        if (null != mControllerToast) {
            mControllerToast.release();
            mControllerToast = null;
        }
        MeshPushMessageQueue.dismissCurrentDialog();
        imageDownloadManager = null;
    }

    private void releaseUi() {
        if (loadingImage != null) {
            // Assumes loadingImage holds an AnimationDrawable; it is only stopped when the view
            // exists.
            AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
            anim.stop();
        }
        if (lottieLoading != null) {
            lottieLoading.cancelAnimation();
        }
        if (aiSpeechAnimationDrawable != null) {
            aiSpeechAnimationDrawable.stop();
        }
        dismissRouterConfigDialog();
        dismissBindHintDialog();
    }

    /**
     * deviceConfigDialog is nulled even when it was already null, so showDeviceConfigDialog always
     * starts clean.
     */
    private void dismissRouterConfigDialog() {
        if (deviceConfigDialog != null) {
            deviceConfigDialog.dismiss();
        }
        deviceConfigDialog = null;
    }

    private void dismissBindHintDialog() {
        if (bindHintDialog != null) {
            bindHintDialog.dismiss();
        }
    }

    /**
     * Forwards every result to NetConfig, which started the activities whose results it needs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult requestCode:" + requestCode + "--resultCode:" + resultCode);
        NetConfig.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private boolean waitingShowToast = false;

    private void showInviteView() {
    }

    /**
     * Dismisses the configuration dialog first, then either starts the network configuration and
     * bind flow for devices that support it or opens the router configuration screen; exceptions
     * are only printed.
     */
    public void confirmToConfigDevice(CompoundDeviceInfo device) {
        if (deviceConfigDialog != null) {
            deviceConfigDialog.dismiss();
            deviceConfigDialog = null;
        }
        if (device == null) {
            ZLog.e(TAG, "confirmToConfigDevice device null");
            return;
        }
        try {
            if (device.basicDeviceInfo.isSupportNetConfig) {
                NetConfig.getInstance().setCurAPInfo(device);
                viewModel.checkUserHomeSystemAndBindCamera(getActivity(), true, device.basicDeviceInfo.netConfigAbility);
            } else {
                OuterInterfaceEntry.getInstance().startRouterConfigActivity(getContext(), device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects uninitialised routers and found configurable devices not marked noShow, lets
     * NetConfig filter them, and shows one dialog: a list for two or more devices, a single card
     * otherwise.
     */
    private void showDeviceConfigDialog() {
        ZLog.d(TAG, "showDeviceConfigDialog: start");
        // Dialogs are only opened while resumed and not while a shortcut loading view covers the
        // screen.
        if (!isRunning) {
            ZLog.d(TAG, "showDeviceConfigDialog: homeFragment invisible");
            return;
        }
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            ZLog.d(TAG, "showDeviceConfigDialog: loading VISIBLE");
            return;
        }
        // 未初始化的路由器和发现的可配网设备
        List<CompoundDeviceInfo> configList = new ArrayList<>();
        List<CompoundDeviceInfo> deviceList = AppMainBackend.getInstance().deviceListAll.getValue();
        if (deviceList != null) {
            for (CompoundDeviceInfo info : deviceList) {
                if (BasicDeviceInfo.isRouter(info.basicDeviceInfo.odm) && !info.isInited()) {
                    configList.add(info);
                }
            }
        }
        List<CompoundDeviceInfo> netConfigList = AppMainBackend.getInstance().foundNetConfigList.getValue();
        if (netConfigList != null && !netConfigList.isEmpty()) {
            for (CompoundDeviceInfo info : netConfigList) {
                if (!info.basicDeviceInfo.netConfigAbility.noShow) {
                    configList.add(info);
                }
            }
        }
        List<CompoundDeviceInfo> showList = NetConfig.getInstance().checkShowConfigDialog(configList);
        ZLog.d(TAG, "showDeviceConfigDialog: " + showList);
        // A dialog already on screen is left alone; a new one also needs MIN_DIALOG_SHOW_INTERVAL
        // since the last one, for example a scan result 2 s after a dialog was shown is ignored.
        if (!showList.isEmpty() && (deviceConfigDialog == null || !deviceConfigDialog.isShowing())) {
            if (System.currentTimeMillis() - lastDialogShowTime < MIN_DIALOG_SHOW_INTERVAL) {
                ZLog.d(TAG, "showDeviceConfigDialog: < MIN_DIALOG_SHOW_INTERVAL");
                return;
            }
            if (deviceConfigDialog != null) {
                deviceConfigDialog.dismiss();
                deviceConfigDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.devcie_discover);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.show_config_device_dialog, null);
            LinearLayout singleDeviceView = view.findViewById(R.id.single_device_view);
            RecyclerView multiDeviceView = view.findViewById(R.id.multi_device_view);
            // With two or more devices each row starts configuration itself, so the dialog has no
            // positive button.
            if (showList.size() >= 2) {
                multiDeviceView.setVisibility(View.VISIBLE);
                singleDeviceView.setVisibility(View.GONE);
                multiDeviceView.setLayoutManager(new LinearLayoutManager(getContext()));
                DeviceConfigAdapter adapter = new DeviceConfigAdapter(getContext(), info -> confirmToConfigDevice(info));
                multiDeviceView.setAdapter(adapter);
                adapter.setData(showList);
                adapter.notifyDataSetChanged();
            } else {
                multiDeviceView.setVisibility(View.GONE);
                singleDeviceView.setVisibility(View.VISIBLE);
                CompoundDeviceInfo device = showList.get(0);
                ImageView devicePic = view.findViewById(R.id.device_pic);
                TextView deviceName = view.findViewById(R.id.device_name);
                // Routers get a text-only message with the router name instead of a picture and
                // name.
                if (BasicDeviceInfo.isRouter(device.basicDeviceInfo.odm)) {
                    TextView configTip = view.findViewById(R.id.config_tip);
                    devicePic.setVisibility(View.GONE);
                    deviceName.setVisibility(View.GONE);
                    configTip.setVisibility(View.VISIBLE);
                    configTip.setText(getContext().getString(R.string.alert_config_msg, device.basicDeviceInfo.name));
                } else {
                    deviceName.setText(device.basicDeviceInfo.name);
                    String newIconUrl = Utils.getNewIconUrl(device, "devAdd", "devSmall");
                    GlideImageLoader.loadImage(getContext().getApplicationContext(), newIconUrl,
                            R.drawable.ic_device_default, R.drawable.ic_device_default, devicePic);
                }
                builder.setPositiveButton(R.string.devcie_config, (dialog, which) -> confirmToConfigDevice(device));
            }
            builder.setContentView(view);
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                // Cancelling marks every device in the shown list as not to be offered again,
                // through NetConfig.
                NetConfig.getInstance().setNoShowConfig(showList);
                dialog.dismiss();
            });
            deviceConfigDialog = builder.create();
            deviceConfigDialog.show();
            lastDialogShowTime = System.currentTimeMillis();
            return;
        }
        ZLog.d(TAG, "showDeviceConfigDialog: ignore");
    }

    /**
     * Returns true only the first time an oid is seen and records it; later calls for the same oid
     * return false until onDestroy clears the set.
     */
    private boolean showConfigDialog(String oid) {
        if (!hasShownConfigDialog.contains(oid)) {
            hasShownConfigDialog.add(oid);
            return true;
        }
        return false;
    }

    /**
     * The loading text depends on unbindShareType.
     */
    private void onUnbind(boolean isUnbinding) {
        if (isUnbinding) {
            int bodyRes = viewModel.unbindShareType.getValue() ? R.string.device_deleting : R.string.deleting;
            showLoadingDialog(getString(bodyRes), false);
        } else {
            removeLoadingDialog();
        }
    }

    /**
     * Never reassigned, only cleared and refilled, because HomeListAdapter is built on this same
     * list object and sees changes after notifyDataSetChanged.
     */
    private List<HomeEntity> mHomeList = new ArrayList<>();
    private HomeListAdapter myHomeAdapter;
    private RoomListAdapter roomAdapter;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * The home whose rooms are shown; initRoom sets it and passes it on to HomeActivity, and
     * updateUserName clears it when logged out.
     */
    private HomeEntity selectHomeEntity = null;
    private List<RoomEntity> mRoomList;
    /**
     * Room id of the selected tab; "" means the "all devices" tab or no selection, and initRoom
     * compares it with the backend's selected room id.
     */
    private String mRoomId = "";
    /**
     * isFirstLoadRoom is declared but not read anywhere in this class.
     */
    private boolean isFirstLoadRoom = true;

    /**
     * Copies the new home list, picks the selected home and rebuilds the room tabs; a null list is
     * ignored, and an empty one clears the rooms and stops without touching the tabs.
     */
    public void setHomeList(List<HomeEntity> homeList) {

        if (homeList == null) {
            return;
        }
        mHomeList.clear();
        mHomeList.addAll(homeList);
        if (mHomeList.size() == 0) {
            mRoomList.clear();
            return;
        }

        if (myHomeAdapter != null) {
            myHomeAdapter.notifyDataSetChanged();
        }
        if (selectHomeEntity != null) {
            // The backend's selected home id wins when it is still in the list; otherwise the
            // first home is taken. Example: homes [A, B] with saved id B select B; with saved id
            // C, no longer present, A is selected and written back.
            String selectHomeId = AppMainBackend.getInstance().getSelectHomeId();
            HomeEntity homeEntity = null;
            for (int i = 0; i < mHomeList.size(); i++) {
                if (selectHomeId.equals(mHomeList.get(i).getHomeId())) {
                    homeEntity = mHomeList.get(i);
                    break;
                }
            }
            if (homeEntity == null) {
                // 从 user 或者 setting 页面 返回的数据里面可能没有这个home，这个时候选择第一个
                selectHomeEntity = mHomeList.get(0);
            } else {
                selectHomeEntity = homeEntity;
            }
            AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
        } else {
            String selectHomeId = AppMainBackend.getInstance().getSelectHomeId();
            if (!TextUtils.isEmpty(selectHomeId)) {
                HomeEntity homeEntity = null;
                for (int i = 0; i < mHomeList.size(); i++) {
                    if (selectHomeId.equals(mHomeList.get(i).getHomeId())) {
                        homeEntity = mHomeList.get(i);
                        break;
                    }
                }
                if (homeEntity == null) {
                    // 从 user 或者 setting 页面 返回的数据里面可能没有这个home，这个时候选择第一个
                    selectHomeEntity = mHomeList.get(0);
                } else {
                    selectHomeEntity = homeEntity;
                }
                AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
            } else {
                selectHomeEntity = mHomeList.get(0);
                AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
            }
        }
        updateUserName();
        // The room bar may have been hidden by updateUserName while logged out, so it is shown
        // again once a home exists.
        if (mRoomLayout.getVisibility() == View.GONE) {
            mRoomLayout.setVisibility(View.VISIBLE);
        }
        initRoom(selectHomeEntity);
    }

    /**
     * The selection is posted so it happens after pending tab layout; the title style and the
     * backend's room id are set right away, and an index without a tab does nothing.
     */
    private void setSelectTab(int position) {
        if (mTabLayout.getTabAt(position) != null) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mTabLayout.getTabAt(position).select();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            setTabTitle(mTabLayout.getTabAt(position), true);
            ZLog.d(TAG, "initRoom setTabTitle selected index=" + position);
            AppMainBackend.getInstance().setSelectRoomId(mRoomList.get(position).getRoomId());
        }
    }

    /**
     * Returns true when the tabs must be rebuilt: some current room has no match in roomList, or
     * the two lists differ in size. A room with a non-empty id matches only the same id, name,
     * device count and sort; a room with an empty id matches any new entry with an empty id.
     */
    private boolean isNeedUpdateTab(List<RoomEntity> roomList) {
        for (int i = 0; i < mRoomList.size(); i++) {
            RoomEntity entity = mRoomList.get(i);
            ZLog.d(TAG, "isNeedUpdateTab entity=" + entity.getRoomName() + ", roomId=" + entity.getRoomId());
            boolean hasEntity = false;
            for (int j = 0; j < roomList.size(); j++) {
                RoomEntity model = roomList.get(j);
                if (TextUtils.isEmpty(entity.getRoomId())) {
                    if (TextUtils.isEmpty(model.getRoomId())) {
                        hasEntity = true;
                        break;
                    }
                } else {
                    if (entity.getRoomId().equals(model.getRoomId()) && entity.getRoomName().equals(model.getRoomName()) && entity.getDeviceNumber() == model.getDeviceNumber() && entity.getSort() == model.getSort()) {
                        hasEntity = true;
                        break;
                    }
                }
            }
            ZLog.d(TAG, "isNeedUpdateTab roomName=" + entity.getRoomName() + " , hasEntity=" + hasEntity);
            // Example: current [All, Kitchen(3)] and new [All, Kitchen(4)] differ in Kitchen's
            // device count, so Kitchen has no match and true is returned.
            if (!hasEntity || mRoomList.size() != roomList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds roomList as "all devices" with a device count, then the home's own rooms, then
     * unassigned, personal, nearby and shared groups when they have devices. Example: a state-4
     * device, a shared device and a device of this home with no room id in a home of identity 0
     * give All(3) + rooms + unassigned(1) + nearby(1) + shared(1). The tabs are only rebuilt when
     * isNeedUpdateTab says so.
     */
    public void initRoom(HomeEntity mHome) {
        if (mHome == null) {
            return;
        }
        selectHomeEntity = mHome;
        HomeActivity mActivity = (HomeActivity) getActivity();
        if (mActivity != null) {
            mActivity.setSelectHomeEntity(selectHomeEntity);
        }

        List<RoomEntity> roomList = new ArrayList<>();
        RoomEntity entity = new RoomEntity();
        try {

            entity.setRoomName(AppApplication.appContext.getString(R.string.all_room_device));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        entity.setRoomId("");
        entity.setHomeId(selectHomeEntity.getHomeId());
        int deviceSize = 0;
        int noRoomSize = 0;
        int noHomeSize = 0;
        int nearby_size = 0;
        int shareSize = 0;

        List<CompoundDeviceInfo> deviceList = viewModel.deviceListAll.getValue();
        if (deviceList != null && deviceList.size() > 0) {
            ZLog.d(TAG, "initRoom device size =" + deviceList.size());
            for (int i = 0; i < deviceList.size(); i++) {
                CompoundDeviceInfo device = deviceList.get(i);
                // Devices of this type are counted only when shared, without a home id, or in the
                // selected home; devices of other homes are skipped and not counted in "all
                // devices" either.
                if (device.isGuwangData()) {
                    ZLog.d(TAG, "initRoom is guwang device");
                    if (device.devHost.isSharedDevice() || TextUtils.isEmpty(device.devHost.getHomeId()) || (device.devHost.getHomeId() != null && selectHomeEntity != null && device.devHost.getHomeId().equals(selectHomeEntity.getHomeId()))) {
                        if (device.devHost.isSharedDevice()) {
                            // For a home of identity 1, shared devices and devices in state 4 or 5
                            // are skipped entirely, and their groups are not added below.
                            if (selectHomeEntity.getHomeIdentity() == 1) {
                                continue;
                            }
                            shareSize++;
                        } else {
                            if (device.basicDeviceInfo.state == 4 || device.basicDeviceInfo.state == 5) {
                                if (selectHomeEntity.getHomeIdentity() == 1) {
                                    continue;
                                }
                                nearby_size++;
                            } else {
                                // A bound device without a home id goes to the personal group; a
                                // device of this home without a room id goes to the unassigned
                                // group.
                                if (TextUtils.isEmpty(device.devHost.getHomeId()) && device.basicDeviceInfo.isBondDevice()) {
                                    noHomeSize++;
                                } else {
                                    if (TextUtils.isEmpty(device.devHost.getRoomId())) {
                                        noRoomSize++;
                                    }
                                }
                            }
                        }
                    } else {
                        // 属于其他家庭的设备不计数
                        continue;
                    }
                } else {
                    ZLog.d(TAG, "initRoom is not guwang device");
                    // Other devices are only filtered by state: state 4 or 5 goes to the nearby
                    // group, and every device not skipped counts toward "all devices".
                    if (device.basicDeviceInfo.state == 4 || device.basicDeviceInfo.state == 5) {
                        if (selectHomeEntity.getHomeIdentity() == 1) {
                            continue;
                        }
                        nearby_size++;
                    }
                }
                deviceSize++;
            }
        } else {
            // With no device list yet, the total is the sum of the home's per-room device numbers.
            if (mHome.getRoomList() != null) {
                for (int i = 0; i < mHome.getRoomList().size(); i++) {
                    deviceSize += mHome.getRoomList().get(i).getDeviceNumber();
                }
            }
        }

        entity.setDeviceNumber(deviceSize);
        roomList.add(entity);
        roomList.addAll(mHome.getRoomList());
        if (noRoomSize > 0) {
            RoomEntity noRoomEntity = new RoomEntity();
            try {

                noRoomEntity.setRoomName(AppApplication.appContext.getString(R.string.all_no_room_device));
                noRoomEntity.setRoomId(ROOM_ID_UNASSIGNED_DEVICE);
                noRoomEntity.setDeviceNumber(noRoomSize);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            noRoomEntity.setHomeId(selectHomeEntity.getHomeId());
            roomList.add(noRoomEntity);
        }
        if (noHomeSize > 0) {
            RoomEntity noHomeModel = new RoomEntity();
            try {

                // The personal group gets neither a room id nor a home id, so it matches only
                // other empty-id entries in isNeedUpdateTab.
                noHomeModel.setRoomName(AppApplication.appContext.getString(R.string.all_personal_device));
                noHomeModel.setDeviceNumber(noHomeSize);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            roomList.add(noHomeModel);
        }

        if (nearby_size > 0) {
            if (selectHomeEntity.getHomeIdentity() != 1) {
                RoomEntity nearby_devices = new RoomEntity();
                try {

                    nearby_devices.setRoomName(AppApplication.appContext.getString(R.string.all_nearby_device));
                    nearby_devices.setRoomId(ROOM_ID_NEARBY_DEVICE);
                    nearby_devices.setDeviceNumber(nearby_size);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                nearby_devices.setHomeId(selectHomeEntity.getHomeId());
                roomList.add(nearby_devices);
            }
        }
        if (shareSize > 0) {
            if (selectHomeEntity.getHomeIdentity() != 1) {
                RoomEntity share_devices = new RoomEntity();
                try {

                    share_devices.setRoomName(AppApplication.appContext.getString(R.string.all_share_device));
                    share_devices.setRoomId(ROOM_ID_SHARE_DEVICE);
                    share_devices.setDeviceNumber(shareSize);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                share_devices.setHomeId(selectHomeEntity.getHomeId());
                roomList.add(share_devices);
            }
        }

        Log.d(TAG, "initRoom mRoomList  =" + mRoomList);
        Log.d(TAG, "initRoom roomList  =" + roomList);
        if (mRoomList.size() > 0) {
            boolean isNeedUpdateTab = isNeedUpdateTab(roomList);
            if (isNeedUpdateTab) {
                ZLog.d(TAG, "initRoom isNeedUpdateTab");
                mRoomList.clear();
                mRoomList.addAll(roomList);
            } else {
                String selectRoomId = AppMainBackend.getInstance().getSelectRoomId();
                Log.d(TAG, "initRoom selectRoomId =" + selectRoomId + ", mRoomId=" + mRoomId);
                // When the tabs are unchanged but the backend selected another room (for example
                // from another page), only that tab is selected; with no match, position 0 is
                // used.
                if (!TextUtils.isEmpty(selectRoomId) && !selectRoomId.equals(mRoomId)) {
                    int position = 0;
                    for (int i = 0; i < mRoomList.size(); i++) {
                        RoomEntity entity1 = mRoomList.get(i);
                        if (selectRoomId.equals(entity1.getRoomId())) {
                            position = i;
                            break;
                        }
                    }
                    mRoomId = selectRoomId;
                    setSelectTab(position);
                    return;
                }
                return;
            }
        } else {
            mRoomList.addAll(roomList);
        }
        Log.d(TAG, "updateRoomUI mRoomList  =" + mRoomList);
        // Tab and adapter changes must happen on the main thread, so off-main calls are posted
        // through mHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 是在主线程上运行的
            Log.d(TAG, "Running on the main thread updateRoomReal");
            updateRoomReal();
        } else {
            // 不是在主线程上运行的，在后台线程或其他线程上
            Log.d(TAG, "Running on a background thread updateRoomUI");
            updateRoomUI();
        }
    }

    /**
     * Posts updateRoomReal to mHandler, whose looper is the one the fragment was built on.
     */
    private void updateRoomUI() {
        if (mHandler != null) {
            mHandler.post(() -> {
                updateRoomReal();
            });
        }
    }

    /**
     * Pushes mRoomList to the adapter, creates or fixes up the tabs and selects the backend's
     * room; the position is the last index whose room id matches, or 0.
     */
    private void updateRoomReal() {
        int position = 0;
        mRoomId = AppMainBackend.getInstance().getSelectRoomId();
        ZLog.d(TAG, "updateRoomUI mRoomId =" + mRoomId);
        for (int i = 0; i < mRoomList.size(); i++) {
            RoomEntity entity1 = mRoomList.get(i);
            if (!TextUtils.isEmpty(mRoomId) && mRoomId.equals(entity1.getRoomId())) {
                position = i;
            }
        }
        mAdapter.updateRoomList(mRoomList);

        // The mediator is attached once; on later rebuilds the tabs are trimmed, retitled and
        // extended by hand to match mRoomList.
        if (tabLayoutMediator == null) {
            tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int pos) {
                    ZLog.d(TAG, "TabLayoutMediator position=" + pos + " , title=" + mAdapter.getPageTitle(pos));
                    tab.setText(mAdapter.getPageTitle(pos));
                    // Consumes every touch on the tab, so the TabLayout's own click handling does
                    // not run; a finger lifted switches the page with smooth scrolling.
                    tab.view.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mViewPager.setCurrentItem(pos, true);
                        }
                        return true;
                    });
                    setTabTitle(tab, false);
                }
            });
            tabLayoutMediator.attach();
        } else {
            int tabCount = mTabLayout.getTabCount();
            ZLog.d(TAG, "update tab view tabCount:" + tabCount);
            // Extra tabs are collected before removal so removing them does not shift the indexes
            // being read.
            if (tabCount > mRoomList.size()) {
                List<TabLayout.Tab> tabs = new ArrayList<>();
                for (int i = mRoomList.size(); i < tabCount; i++) {
                    tabs.add(mTabLayout.getTabAt(i));
                }
                ZLog.d(TAG, "update tab view remove:" + tabs.size());
                for (TabLayout.Tab tab : tabs) {
                    mTabLayout.removeTab(tab);
                }
                ZLog.d(TAG, "update tab view after remove:" + mTabLayout.getTabCount());
            }
            int count = mTabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setText(mAdapter.getPageTitle(i));
                setTabTitle(tab, false);
            }

            for (int i = count; i < mRoomList.size(); i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                mTabLayout.addTab(tab);
                tab.setText(mAdapter.getPageTitle(i));
                setTabTitle(tab, false);
            }
        }

        ZLog.d(TAG, "updateRoomUI tab index=" + position);
        int finalPosition = position;
        setSelectTab(finalPosition);

        if (AppMainBackend.getInstance().isTablet()) {
            changeRoomLayout();
        }

    }

    /**
     * Applies the selected or unselected text style, in the inverted or normal color set, to the
     * tab's custom text view, inflating it on first use, and restyles tabTopTip for the current
     * color set.
     */
    private void setTabTitle(TabLayout.Tab tab, Boolean isSelected) {
        if (tab == null || (tab != null && tab.view == null)) {
            ZLog.e(TAG, "setTabTitle tab == null || tab.view == null:" + tab);
            return;
        }
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.tab_layout_text);
        }
        TextView tempView = tab.getCustomView().findViewById(android.R.id.text1);
        int style = 0;
        int fontWeight = 0;
        if (isSelected) {
            style = isInvertColor ? R.style.TabInvertSelectedStyle : R.style.TabSelectedStyle;
            fontWeight = Typeface.BOLD;
        } else {
            style = isInvertColor ? R.style.TabInvertUnselectedStyle : R.style.TabUnselectedStyle;
            fontWeight = Typeface.NORMAL;
        }
        TextViewCompat.setTextAppearance(tempView, style);
        tempView.setTypeface(null, fontWeight);
        TextViewCompat.setTextAppearance(tabTopTip, isInvertColor ? R.style.TabInvertNetErrStyle : R.style.TabNetErrStyle);
    }

    /**
     * Popup listing the homes; picking one stores it as the selected home with no room selected,
     * updates the title and rebuilds the rooms.
     */
    private void showHomeListDialog() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View view = View.inflate(getActivity(), R.layout.family_list_view, null);
        FixItemListView listView = view.findViewById(R.id.listView);
        LinearLayout manageFamily = view.findViewById(R.id.manageFamily);
        View blurView = view;
        RealtimeBlurView realtimeBlurView = view.findViewById(R.id.blurview);
        blurView = view.findViewById(R.id.conetent_view);
        setDialogBlurBg(realtimeBlurView, blurView);

        manageFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RnPluginUtils.startFamilyRn(false);
                popupWindow.dismiss();
            }
        });
        myHomeAdapter = new HomeListAdapter(getActivity(), mHomeList, selectHomeEntity);

        // Limits the popup to nine visible homes before the list scrolls.
        listView.setFixItemCount(9);
        listView.setAdapter(myHomeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                selectHomeEntity = mHomeList.get(pos);
                mRoomId = "";
                AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
                // Posted with fromRn false, so this fragment's own ChangeHomeMsg handler ignores
                // it.
                EventBus.getDefault().post(new ChangeHomeMsg(false, selectHomeEntity.getHomeId()));
                AppMainBackend.getInstance().setSelectRoomId(mRoomId);
                String homeName = mHomeList.get(pos).getHomeName();
                if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() == 1) {
                    homeName = homeName + "(" + requireActivity().getString(R.string.home_name_share_tag) + ")";
                }
                mToolbarTitle.setText(homeName);
                // Filling mRoomList with just the home's rooms, without the "all devices" entry,
                // makes initRoom see a size difference and rebuild the tabs.
                mRoomList.clear();
                mRoomList.addAll(selectHomeEntity.getRoomList());
                initRoom(selectHomeEntity);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 232.0f));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(mHomeLayout);
    }

    /**
     * Popup listing the current rooms; a pick selects the tab at the same index, which relies on
     * mRoomList and the tabs sharing an order.
     */
    private void showRoomWindow() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View view = View.inflate(getActivity(), R.layout.room_list_view, null);
        FixItemListView listView = view.findViewById(R.id.listView);

        LinearLayout manageRoom = view.findViewById(R.id.manageRoom);
        View blurView = view;
        RealtimeBlurView realtimeBlurView = view.findViewById(R.id.blurview);
        blurView = view.findViewById(R.id.conetent_view);
        setDialogBlurBg(realtimeBlurView, blurView);

        manageRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RnPluginUtils.startRoomRn();
                popupWindow.dismiss();
            }
        });
        roomAdapter = new RoomListAdapter(getContext(), mRoomList, mRoomId);

        listView.setFixItemCount(8);
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mTabLayout.getTabAt(pos).select();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 232.0f));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // On tablets the popup is measured first; if it would run past the screen's right edge, it
        // is shifted left so its right side lines up with the more button, otherwise it opens just
        // left of the button.
        if (AppMainBackend.getInstance().isTablet()) {
            int marginDp = DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 8.0f);
            // 获取 PopupWindow 的宽度
            view.measure(0, 0); // 测量 view 的宽度，使其能够获得实际的宽度值
            int popupWidth = view.getMeasuredWidth();
            // 获取屏幕的宽度
            DisplayMetrics displayMetrics = getActivity().getApplicationContext()
                    .getResources()
                    .getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            int[] location = new int[2];
            mMoreView.getLocationOnScreen(location);
            int locationOnScreen = location[0];
            int tabLayoutEnd = locationOnScreen + mMoreView.getWidth();
            int widthToScreenEnd2 = screenWidth - tabLayoutEnd;

            // 计算 PopupWindow 是否会超出屏幕右侧
            if (widthToScreenEnd2 < popupWidth) {
                int xOffset = mMoreView.getWidth() - popupWidth;

                // Example: a 48 px more button and a 464 px popup give xOffset 48 - 464 = -416,
                // then the margin is added.
                popupWindow.showAsDropDown(mMoreView, xOffset + marginDp, -mMoreView.getHeight() / 2 - marginDp);

            } else {
                popupWindow.showAsDropDown(mMoreView, -marginDp, -mMoreView.getHeight() / 2 - marginDp); // 无需处理，直接展示
            }
        } else {
            popupWindow.showAsDropDown(mMoreView);
        }
    }

    /**
     * Overflow menu of the add button with add device, other platform and scan entries; the other
     * platform entry is only shown in home mode.
     */
    private void showOverFlowWindow() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View view = View.inflate(getActivity(), R.layout.item_overflow_view, null);
        TextView addDeviceView = view.findViewById(R.id.add_device);
        TextView addOtherPlatformView = view.findViewById(R.id.add_other_platform);
        TextView addScanView = view.findViewById(R.id.add_scan);
        View contentView = view.findViewById(R.id.conetent_view);
        setDialogBlurBg((RealtimeBlurView) view.findViewById(R.id.blurview), contentView);

        addDeviceView.setOnClickListener(v -> {
            MenuItemAddDevice();
            popupWindow.dismiss();
        });
        addOtherPlatformView.setOnClickListener(v -> {
            OtherPlatformActivity.action(getActivity());
            popupWindow.dismiss();
        });
        addScanView.setOnClickListener(v -> {
            MenuItemAddScan();
            popupWindow.dismiss();
        });
        if (!AppMainBackend.getInstance().isSupportHome()) {
            addOtherPlatformView.setVisibility(View.GONE);
        }
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setWidth(DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 170.0f));
        int marginEnd = DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 12.0f);
        int offsetY = DisplayUtil.INSTANCE.dp2px(AppApplication.appContext, 22.0f);
        int toolbarWidth = toolbar.getWidth();
        // 弹窗靠工具栏右侧显示
        popupWindow.showAsDropDown(toolbar, toolbarWidth - marginEnd - popupWindow.getWidth(), -offsetY);
    }

    /**
     * Logged out opens login; in home mode a selected home of non-zero identity blocks adding with
     * a toast; otherwise addDevice starts scanning.
     */
    private void MenuItemAddDevice() {
        if (AppMainBackend.getInstance().isAppLogin()) {
            if (AppMainBackend.getInstance().isSupportHome()) {
                if (!AppMainBackend.getInstance().isSupportHome()) {
                    Toast.makeText(getActivity(), R.string.home_share_not_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() != 0) {
                    Toast.makeText(getActivity(), R.string.home_share_not_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            addDevice();
        } else {
            LoginDataManager.getInstance().startLoginEntry();
        }
    }

    /**
     * Same checks as MenuItemAddDevice, but opens the capture screen with a null argument.
     */
    private void MenuItemAddScan() {
        if (AppMainBackend.getInstance().isAppLogin()) {
            if (AppMainBackend.getInstance().isSupportHome()) {
                if (!AppMainBackend.getInstance().isSupportHome()) {
                    Toast.makeText(getActivity(), R.string.home_share_not_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() != 0) {
                    Toast.makeText(getActivity(), R.string.home_share_not_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            UiUtils.startCaptureActivity(getContext(), null);
        } else {
            LoginDataManager.getInstance().startLoginEntry();
        }
    }

    /**
     * Login is required only in home mode; otherwise the auto scan screen opens even when logged
     * out.
     */
    private void addDevice() {
        if (!AppMainBackend.getInstance().isAppLogin() && AppMainBackend.getInstance().isSupportHome()) {
            LoginDataManager.getInstance().startLoginEntry();
        } else {
            Utils.startInterActivity(getContext(), AutoScanDeviceActivity.class);
        }
    }

    /**
     * Set only by updateHeaderTheme; it selects tab styles, title and icon colors, and the dark
     * fallback in isDarkModeActive.
     */
    private boolean isInvertColor;

    /**
     * False once changeViewPosition has shifted the arrow left at least once.
     */
    private boolean isFirst = true;
    /**
     * True between onResume and onPause; dialogs, offline switching and mesh pushes check it.
     */
    private boolean isRunning;

    /**
     * When reading the configuration fails, for example when the fragment is no longer attached,
     * the inverted-header flag stands in for dark mode.
     */
    private boolean isDarkModeActive() {
        try {
            return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            ZLog.e(TAG, "isDarkModeActive error: " + e.getMessage());
            return isInvertColor;
        }
    }

    public boolean isNeedInvert() {
        return isInvertColor;
    }

    /**
     * Called from outside with the header color mode: recolors the title, tabs, more, arrow and
     * close icons, the invite title and menu items, and tells the device pages; any exception is
     * printed and swallowed.
     */
    public void updateHeaderTheme(boolean isInvert) {
        try {
            this.isInvertColor = isInvert;
            ZLog.d(TAG, "updateHeaderTheme isInvertColor=" + isInvertColor);

            if (mToolbarTitle != null) {
                mToolbarTitle.setTextColor(isInvert ? getResources().getColor(R.color.white_90) : getResources().getColor(R.color.black_90));
            }

            if (mTabLayout != null) {
                int count = mTabLayout.getTabCount();
                ZLog.d(TAG, "updateHeaderTheme mTabLayout count=" + count);
                for (int i = 0; i < count; i++) {
                    if (mTabLayout.getTabAt(i) != null) {
                        setTabTitle(mTabLayout.getTabAt(i), mTabLayout.getTabAt(i).isSelected());
                    }
                }
            }

            if (mMoreView != null) {
                VectorDrawableCompat moreViewIcon = VectorDrawableCompat.create(
                        requireContext().getResources(),
                        R.drawable.more_vert,
                        requireContext().getTheme()
                );
                moreViewIcon.setTint(isInvert ?
                        getResources().getColor(R.color.white_90) :
                        getResources().getColor(R.color.black_90));
                mMoreView.setImageDrawable(moreViewIcon);
            }

            if (mDownArrow != null) {
                VectorDrawableCompat downArrowIcon = VectorDrawableCompat.create(
                        requireContext().getResources(),
                        R.drawable.arrow_drop_down,
                        requireContext().getTheme()
                );
                downArrowIcon.setTint(isInvert ?
                        getResources().getColor(R.color.white_90) :
                        getResources().getColor(R.color.black_90));
                mDownArrow.setImageDrawable(downArrowIcon);
            }

            if (mInviteCloseView != null) {
                VectorDrawableCompat closeIcon = VectorDrawableCompat.create(
                        requireContext().getResources(),
                        R.drawable.icon_cancel,
                        requireContext().getTheme()
                );
                closeIcon.setTint(isInvert ?
                        getResources().getColor(R.color.white_90) :
                        getResources().getColor(R.color.black_90));
                mInviteCloseView.setImageDrawable(closeIcon);
            }

            if (mInviteTitle != null) {
                mInviteTitle.setTextColor(isInvert ? getResources().getColor(R.color.white_90) : getResources().getColor(R.color.black_90));
            }

            updateMenuItem();

            if (mViewPager != null && mAdapter != null) {
                mViewPager.getCurrentItem();
                changeDeviceListBackground(isInvert);
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Lets the caller turn off swiping between room pages, for example while another screen is on
     * top.
     */
    public void setUserInputEnabled(boolean isHomeRootFragment) {
        if (mViewPager != null) {
            mViewPager.setUserInputEnabled(isHomeRootFragment);
        }
    }

    /**
     * Looks the page's fragment up in the child FragmentManager by the tag "f" plus the adapter's
     * item id; it returns null when the position is out of range or no such fragment is attached
     * yet.
     */
    private Fragment findFragmentAtPos(int position) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragmentAtPos = null;
        if (mAdapter.getItemCount() > 0 && position < mAdapter.getItemCount()) {
            String tag = "f" + mAdapter.getItemId(position);
            ZLog.d("findFragmentAtPos tag:" + tag);
            fragmentAtPos = fm.findFragmentByTag(tag);
            ZLog.d("findFragmentAtPos pos:" + position + "--fragment:" + fragmentAtPos);
        }
        return fragmentAtPos;
    }

    /**
     * The badge is on when there are unread messages, unread system messages (home mode only) or
     * the message center flag; tablets use one fixed icon, phones pick light or dark icons, and
     * the no-badge vector is tinted like the add icon.
     */
    private void updateMessageIcon() {
        boolean hasNewSystemMessage = Constant.messageCenterHasNew;
        if (viewModel != null) {
            if (AppMainBackend.getInstance().isSupportHome()) {
                // Assumes both LiveData values are non-null once the view model exists.
                hasNewSystemMessage = viewModel.hasNewMessage.getValue()
                        || viewModel.hasNewSystemMessage.getValue() || Constant.messageCenterHasNew;
            } else  {
                hasNewSystemMessage = viewModel.hasNewMessage.getValue()
                        || Constant.messageCenterHasNew;
            }
        }
        if (null == messageMenu) {
            return;
        }

        boolean isDarkMode = isDarkModeActive();

        ZLog.d(TAG, "updateMessageIcon hasNew =" + hasNewSystemMessage + " , isInvertColor=" + isInvertColor+ " , isDarkMode=" + isDarkMode);

        if (hasNewSystemMessage) {
            ZLog.d(TAG, "updateMessageIcon hasNewMessage =" + viewModel.hasNewMessage.getValue() + " , hasNewSystemMessage=" + viewModel.hasNewSystemMessage.getValue());
            if (AppMainBackend.getInstance().isTablet()) {
                messageMenu.setIcon(R.drawable.notifications_pad);
            } else {
                if (!isInvertColor && !isDarkMode) {
                    messageMenu.setIcon(null);
                    messageMenu.setIcon(R.drawable.notifications_new);
                    if (messageMenu.getIcon() != null) {
                        messageMenu.getIcon().invalidateSelf();
                    }
                } else {
                    messageMenu.setIcon(R.drawable.notifications_dark);
                }
            }
        } else {
            VectorDrawableCompat messageIcon = VectorDrawableCompat.create(
                    requireContext().getResources(),
                    R.drawable.notifications,
                    requireContext().getTheme()
            );
            if (!AppMainBackend.getInstance().isTablet()) {
                messageIcon.setTint(isInvertColor || isDarkMode ?
                        getResources().getColor(R.color.white_90) :
                        getResources().getColor(R.color.black_90));
                messageIcon.invalidateSelf();
            }
            messageMenu.setIcon(messageIcon);

            // 强制刷新图标
            if (messageMenu.getIcon() != null) {
                messageMenu.getIcon().invalidateSelf();
            }
        }
    }

    /**
     * Explicit package on an action intent, so only this app's settings screen can receive the
     * "type" extra.
     */
    private void startSettings(String value) {
        android.util.Log.d(TAG, "startSettings:" + value);
        Intent intent = new Intent("com.talletia.smarthome.action.settings");
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("type", value);
        getActivity().startActivity(intent);
    }

    /**
     * Before a home is selected the first home's name is used, or the "my devices" text when there
     * are no homes.
     */
    private String getHomeTitle() {
        if (selectHomeEntity == null) {
            return mHomeList.size() > 0 ? mHomeList.get(0).getHomeName() : getString(R.string.my_deivces);
        }
        return selectHomeEntity.getHomeName();
    }

    /**
     * Sets the toolbar title and header controls by login state and mode: home mode shows the home
     * picker and room bar, non-home mode shows "devices of nickname", and logged out shows the
     * unLogin text and clears the selected home.
     */
    public void updateUserName() {
        String homeTitle;
        if (AppMainBackend.getInstance().isAppLogin()) {
            String userNickName = AppMainBackend.getInstance().getUserNickName();
            if (AppMainBackend.getInstance().isSupportHome()) {
                homeTitle = getHomeTitle();
                mHomeLayout.setEnabled(true);
                mDownArrow.setVisibility(View.VISIBLE);
                mRoomLayout.setVisibility(View.VISIBLE);
                // Completes the handshake with onResume: a toast deferred because the arrow was
                // hidden is posted once the arrow becomes visible.
                if (waitingShowToast) {
                    ZLog.d(TAG, "mDownArrow visible; start showToast1");
                    waitingShowToast = false;
                    mDownArrow.postDelayed(() -> mControllerToast.showToast1(getView()), 1000);
                }
            } else {
                if (TextUtils.isEmpty(userNickName)) {
                    homeTitle = getString(R.string.my_deivces);
                } else {
                    homeTitle = getString(R.string.of_device, userNickName);
                }
                mDownArrow.setVisibility(View.GONE);
                mHomeLayout.setEnabled(false);
                mRoomLayout.setVisibility(View.GONE);
            }
        } else {
            homeTitle = getString(R.string.unLogin);
            mDownArrow.setVisibility(View.GONE);
            mRoomLayout.setVisibility(View.GONE);
            mHomeLayout.setEnabled(false);
            selectHomeEntity = null;
        }
        // A home of identity 1 gets the share tag appended to its title.
        if (selectHomeEntity != null && selectHomeEntity.getHomeIdentity() == 1) {
            homeTitle = homeTitle + "(" + requireActivity().getString(R.string.home_name_share_tag) + ")";
        }
        mToolbarTitle.setText(homeTitle);
    }

    /**
     * Dims what is behind the window by setting the window alpha and the dim-behind flag.
     */
    private void darkenBackground(Float alpha) {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = alpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * Remember the last push invite so onEvent(EvtShareResult) can hide the bar when a matching
     * share result arrives.
     */
    private int inviteAction = 0;
    private String inviteOid = "";
    private String inviteHomeId = "";

    /**
     * Oid of the device whose bind tip occupies the invite bar; isShowingBindTips stays true while
     * an invite covers the tip, so the tip can be restored.
     */
    String bindTipsOid = "";
    boolean isShowingBindTips = false;
    AlertDialog bindHintDialog;

    /**
     * Finds the invite bar views; on tablets a one-shot layout listener waits until no layout is
     * pending, then sizes the blur behind the bar to its height with 15 dp corners.
     */
    private void initInviteLayout(View rootView) {
        mInviteLayout = rootView.findViewById(R.id.invite_dialog_layout);
        mInviteCloseView = rootView.findViewById(R.id.inviteClose);
        mInviteTitle = rootView.findViewById(R.id.inviteTitle);
        mInviteTitle.setText("");

        mBtnAccept = rootView.findViewById(R.id.btnAccept);
        mBtnRefuse = rootView.findViewById(R.id.btnRefuse);
        if (AppMainBackend.getInstance().isTablet()) {
            final View inviteBlurView = rootView.findViewById(R.id.invite_blurview);
            mInviteLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mInviteLayout.isLayoutRequested()) {
                        return;
                    }
                    // 使用完后移除监听器，避免内存泄漏

                    mInviteLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inviteBlurView.getLayoutParams();

                    // 模糊背景高度与邀请布局一致
                    params.height = mInviteLayout.getHeight();

                    inviteBlurView.setLayoutParams(params);
                    inviteBlurView.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0,
                                    0,
                                    view.getWidth(),
                                    view.getHeight(),
                                    CommonUiUtils.dp2px(AppApplication.appContext, 15));
                        }
                    });
                    inviteBlurView.setClipToOutline(true);
                    inviteBlurView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Sends the answer to a device share (action 1 accept, 0 decline, per the comment below) with
     * a blocking loading dialog that both callbacks remove; callers pass type 1 for push invites
     * and 2 from showWxInviteDialog.
     */
    final void shareDevice(final String messageId, String oid, int action, final int type, long shareTime) {
        showLoadingDialog(getString(R.string.sending), false);
        HttpAdapterManger.getOssxRequest().shareDevice(messageId, oid, action, type, shareTime, new ZResponse("/api/share-device/accept", false, new ResponseListener() {
            @Override
            public void onError(String tag, int errcode, String errStr) {
                ZLog.d(TAG, "shareDevice onError");
                // Codes 30007 and 1045 show the server's message in a dialog; 1041 also hides the
                // invite bar; other errors only show a toast.
                if ((errcode == 30007 || errcode == 1045)) {
                    showDuplicateShareHomeDialog(errStr);
                } else {
                    if (errcode == 1041) {
                        mInviteLayout.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), errStr, Toast.LENGTH_SHORT).show();
                }
                removeLoadingDialog();
            }

            @Override
            public void onSuccess(String tag, Object data) {
                ZLog.d(TAG, "shareDevice onSuccess");

                // Accepting refreshes all device data; type 2 also tells the user confirmation is
                // needed.
                if (action == 1) { // 0:decline; 1:accept
                    AppMainBackend.getInstance().getAllDeviceData(false, true);
                    if (type == 2) {
                        Toast.makeText(getActivity(), R.string.wx_share_need_confirm, Toast.LENGTH_SHORT).show();
                    }
                }

                mInviteLayout.setVisibility(View.GONE);
                removeLoadingDialog();
            }
        }));
    }

    /**
     * Selects a home by id for an external request, falling back to the first home when the id is
     * unknown; it does nothing without homes or with an empty id.
     */
    private void changeHomeByScene(String homeId) {
        if (mHomeList == null || mHomeList.size() == 0 || TextUtils.isEmpty(homeId)) {
            return;
        }
        HomeEntity homeEntity = null;
        for (int i = 0; i < mHomeList.size(); i++) {
            if (homeId.equals(mHomeList.get(i).getHomeId())) {
                homeEntity = mHomeList.get(i);
                break;
            }
        }
        if (homeEntity == null) {
            homeEntity = mHomeList.get(0);
        }
        selectHomeEntity = homeEntity;
        mRoomId = "";

        AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
        AppMainBackend.getInstance().setSelectRoomId(mRoomId);
        String homeName = selectHomeEntity.getHomeName();
        if (selectHomeEntity.getHomeIdentity() == 1) {
            homeName = homeName + "(" + requireActivity().getString(R.string.home_name_share_tag) + ")";
        }
        mToolbarTitle.setText(homeName);
        mRoomList.clear();
        // Seeding mRoomList with just the home's rooms, without "all devices", forces initRoom to
        // rebuild the tabs.
        mRoomList.addAll(selectHomeEntity.getRoomList());
        initRoom(selectHomeEntity);
    }

    /**
     * Same pattern as shareDevice, but for a home invite; error 1030 shows the server message in a
     * dialog and 1040 also hides the bar.
     */
    final void shareHome(final String messageId, String homeId, int action, final int type, long shareTime) {
        showLoadingDialog(getString(R.string.sending), false);
        HttpAdapterManger.getOssxRequest().shareHome(messageId, homeId, action, type, shareTime, new ZResponse("/api/home-member/add-accept", false, new ResponseListener() {
            @Override
            public void onError(String tag, int errcode, String errStr) {
                ZLog.d(TAG, "shareHome onError:" + errcode + "errorMessage:" + errStr);
                if (errcode == 1030) {
                    showDuplicateShareHomeDialog(errStr);
                } else {
                    if (errcode == 1040) {
                        mInviteLayout.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), errStr, Toast.LENGTH_SHORT).show();
                }
                removeLoadingDialog();
            }

            @Override
            public void onSuccess(String tag, Object data) {
                ZLog.d(TAG, "shareHome onSuccess");

                // Type 1 refreshes the home list, type 2 shows the confirmation toast; then the
                // first element of "result" is parsed, and duplicateShare 1 opens the duplicate
                // dialog one second later.
                if (action == 1) { // 0:decline; 1:accept
                    if (type == 1) {
                        AppMainBackend.getInstance().getHomeList();
                    } else if (type == 2) {
                        Toast.makeText(getActivity(), R.string.wx_share_need_confirm, Toast.LENGTH_SHORT).show();
                    }
                    try {
                        JSONArray mJSONArray = ((JSONObject) data).getJSONArray("result");
                        if(mJSONArray.length() > 0){
                            JSONObject mJsonObject = mJSONArray.getJSONObject(0);
                            String mData = mJsonObject.toString();
                            ZLog.d(TAG, "shareHome data =" + mData);
                            ShareHomeResult shareHomeResult = new Gson().fromJson(mData, ShareHomeResult.class);
                            ZLog.d(TAG, "shareHome shareHomeResult =" + shareHomeResult);
                            if (shareHomeResult != null && shareHomeResult.getDuplicateShare() == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDuplicateShareDialog();
                                    }
                                }, 1000);
                            }
                        }
                    } catch (JSONException mE) {
                        ZLog.d(TAG, "shareHome JSONException e =" + mE);
                        mE.printStackTrace();
                    } catch (Exception mE){
                        ZLog.d(TAG, "shareHome Exception e=" + mE);
                        mE.printStackTrace();
                    }
                }
                mInviteLayout.setVisibility(View.GONE);
                removeLoadingDialog();
            }
        }));
    }

    /**
     * Fixed duplicate-share notice with a single OK button.
     */
    private void showDuplicateShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(com.talletia.common.R.string.alert_title);
        builder.setMessage(R.string.duplicate_share_tip);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the server's error message in a dialog instead of a toast.
     */
    private void showDuplicateShareHomeDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(com.talletia.common.R.string.alert_title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the answer to a request to add a device; unlike shareDevice every error is a toast,
     * and 1041 also hides the bar.
     */
    final void addDeviceByAdmin(String messageId, String ossxOid, int action, final String adminUserId, final long shareTime) {
        Log.d(TAG, "");
        showLoadingDialog(getString(R.string.sending), false);
        HttpAdapterManger.getOssxRequest().addDeviceByAdmin(messageId, ossxOid, action, adminUserId, shareTime, new ZResponse("/api/share-device/agree", new ResponseListener() {
            @Override
            public void onError(String tag, int errcode, String errStr) {
                Toast.makeText(getActivity(), errStr, Toast.LENGTH_SHORT).show();
                if (errcode == 1041) {
                    mInviteLayout.setVisibility(View.GONE);
                }
                removeLoadingDialog();
            }

            @Override
            public void onSuccess(String tag, Object data) {
                Toast.makeText(getActivity(), R.string.send_suc, Toast.LENGTH_SHORT).show();
                mInviteLayout.setVisibility(View.GONE);
                removeLoadingDialog();
            }
        }));
    }

    /**
     * Uses the invite bar as a bind prompt for an unbound device, and does nothing when the device
     * is already bound or unknown; accept and close both add the oid to "key_bind_tips".
     */
    final void showBindTips(String oid) {
        if (AppMainBackend.getInstance().isBondDevice(oid)) return;

        final CompoundDeviceInfo device = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (device ==null || device.basicDeviceInfo ==null) {
            ZLog.w(TAG, "showBindTips: device not found for oid=" + oid);
            return;
        }

        String content = getActivity().getString(R.string.home_fragment_goto_bind_tips, device.basicDeviceInfo.name);
        mInviteLayout.setVisibility(View.VISIBLE);
        mInviteTitle.setText(content);
        mBtnAccept.setVisibility(View.VISIBLE);
        mBtnAccept.setText(R.string.home_fragment_goto_bind);
        mBtnRefuse.setVisibility(View.GONE);

        isShowingBindTips = true;
        bindTipsOid = oid;

        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInviteLayout.setVisibility(View.GONE);
                // Accept only acts on the new home system; the bar is hidden either way.
                if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
                    isShowingBindTips = false;
                    bindTipsOid = "";
                    Set<String> oidSet = PreferenceUtils.getSetPreference(getActivity(), "key_bind_tips");
                    oidSet.add(device.basicDeviceInfo.oid);
                    PreferenceUtils.setSetPreferenceBg(getActivity(), "key_bind_tips", oidSet);

                    LoginAndBindingActivity.startLoginAndBindActivity(getActivity(), true, device.basicDeviceInfo.oid,
                            device.devHost != null
                                    || AccessProtocolTypes.isZLink2Device(device.basicDeviceInfo.getDeviceAccessProtocol()),
                            false, false, false,
                            AccessProtocolTypes.isZLink2Device(device.basicDeviceInfo.getDeviceAccessProtocol()),
                            device.basicDeviceInfo.deviceManufacturer, device.basicDeviceInfo.deviceLoginMode);
                }
            }
        });

        mInviteCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInviteLayout.setVisibility(View.GONE);
                isShowingBindTips = false;

                Set<String> oidSet = PreferenceUtils.getSetPreference(getActivity(), "key_bind_tips");
                oidSet.add(device.basicDeviceInfo.oid);
                PreferenceUtils.setSetPreferenceBg(getActivity(), "key_bind_tips", oidSet);
            }
        });
    }

    /**
     * When the detail fetch for the shortcut device ends, the jump is retried without counting as
     * a timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDeviceDetailUpdate deviceDetailUpdate) {
        if (mAdapter == null) {
            return;
        }
        if (deviceDetailUpdate.end && deviceDetailUpdate.oid.equals(oidByShortcut)) {
            handleShortcutJumpPage("OnDeviceDetailUpdate", false);
        }
    }

    /**
     * Handles home pushes: action 4510 only advances the mesh push queue, the others fill the
     * invite bar with buttons for that action, and on the new home system the system message list
     * is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnHomePushReceive message) {
        int action = 0;
        action = message.getBundle().getInt("action");

        if(action == 4510) {
            if (isRunning) {
                MeshPushMessageQueue.tryShowNext(requireActivity());
            }
            return;
        }

        // Kept so onEvent(EvtShareResult) can tell whether a result belongs to the invite on
        // screen.
        inviteAction = action;

        message.getBundle().getString("title");
        String messageText = message.getBundle().getString("message");

        final String oid = message.getBundle().getString("oid");
        inviteOid = oid;
        final String homeId = message.getBundle().getString("homeId");
        inviteHomeId = homeId;
        String messageId = message.getBundle().getString("messageId");
        boolean isNewUserHomeSystem = AppMainBackend.getInstance().isNewUserHomeSystem();
        if (isNewUserHomeSystem) {
            AppMainBackend.getInstance().getSystemMessageList();
        }

        ZLog.d(TAG, "onEvent OnHomePushReceive action=" + action + ", oid=" + oid + ", message=" + messageText);

        ZLog.d(TAG, "onEvent OnHomePushReceive action=" + action + ", homeId=" + homeId + ", messageId=" + messageId);

        ZLog.d(TAG, "onEvent: isNewUserHomeSystem = " + isNewUserHomeSystem);

        // On the old home system the four invite actions get the cross-platform tip appended, and
        // their buttons only hide the bar.
        if (!isNewUserHomeSystem) {
            if (action == 1006 || action == 1001 || action == 1009 || action == 1010) {
                messageText += AppApplication.appContext.getString(R.string.cross_platform_share_tip);
            }
        }

        switch (action) {
            // Action 1001 answers through shareHome with type 1.
            case 1001:
                mInviteTitle.setText(messageText);
                mBtnAccept.setVisibility(View.VISIBLE);
                mBtnAccept.setText(R.string.accept);
                mBtnRefuse.setVisibility(View.VISIBLE);
                mInviteLayout.setVisibility(View.VISIBLE);

                mBtnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewUserHomeSystem) {
                            shareHome(messageId, homeId, 1, 1, 0);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }
                    }
                });
                mBtnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewUserHomeSystem) {
                            shareHome(messageId, homeId, 0, 1, 0);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                        // Refusing or closing an invite brings back a bind tip that the invite
                        // covered.
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                mInviteCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                break;
            // Action 1009 answers through addMemberByAdmin with the uid and shareTime carried by
            // the push.
            case 1009: {
                final String uid = message.getBundle().getString("uid");
                final long shareTime = message.getBundle().getLong("shareTime");

                mInviteTitle.setText(messageText);
                mBtnAccept.setVisibility(View.VISIBLE);
                mBtnAccept.setText(R.string.zhc_agree);
                mBtnRefuse.setVisibility(View.VISIBLE);

                mInviteLayout.setVisibility(View.VISIBLE);

                mBtnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isNewUserHomeSystem) {
                            addMemberByAdmin(messageId, homeId, 1, uid, shareTime);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                    }
                });
                mBtnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewUserHomeSystem) {
                            addMemberByAdmin(messageId, homeId, 0, uid, shareTime);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                mInviteCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                break;
            }
            // Action 1010 answers through addDeviceByAdmin with the oid from the push.
            case 1010: {
                final String uid = message.getBundle().getString("uid");
                final long shareTime = message.getBundle().getLong("shareTime");

                mInviteTitle.setText(messageText);
                mBtnAccept.setVisibility(View.VISIBLE);
                mBtnAccept.setText(R.string.zhc_agree);
                mBtnRefuse.setVisibility(View.VISIBLE);

                mInviteLayout.setVisibility(View.VISIBLE);

                mBtnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewUserHomeSystem) {
                            addDeviceByAdmin(messageId, oid, 1, uid, shareTime);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                    }
                });
                mBtnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewUserHomeSystem) {
                            addDeviceByAdmin(messageId, oid, 0, uid, shareTime);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                mInviteCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                break;
            }
            // Action 1006 answers through shareDevice with type 1.
            case 1006:
                mInviteLayout.setVisibility(View.VISIBLE);
                mInviteTitle.setText(messageText);
                mBtnAccept.setVisibility(View.VISIBLE);
                mBtnAccept.setText(R.string.accept);
                mBtnRefuse.setVisibility(View.VISIBLE);

                mBtnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNewUserHomeSystem) {
                            shareDevice(messageId, oid, 1, 1, 0);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }
                    }
                });
                mBtnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNewUserHomeSystem) {
                            shareDevice(messageId, oid, 0, 1, 0);
                        } else {
                            mInviteLayout.setVisibility(View.GONE);
                        }

                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                mInviteCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                break;
            // Action 1005 turns the bar into a bind tip for the pushed oid.
            case 1005:
                showBindTips(oid);
                break;
            // Any other action is informational: the bar shows the text with a single acknowledge
            // button, and the home list is fetched again after 100 ms.
            default:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMainBackend.getInstance().getHomeList();
                    }
                }, 100);

                mInviteLayout.setVisibility(View.VISIBLE);
                mInviteTitle.setText(messageText);
                mBtnAccept.setVisibility(View.VISIBLE);
                mBtnRefuse.setVisibility(View.GONE);
                mBtnAccept.setText(R.string.i_known);

                mBtnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                mInviteCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInviteLayout.setVisibility(View.GONE);
                        if (isShowingBindTips) {
                            showBindTips(bindTipsOid);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hides the invite bar when a share result for the same action and the same home (1001, 1009)
     * or oid (1006, 1010) arrives while it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvtShareResult shareResult) {
        if (mInviteLayout.getVisibility() == View.VISIBLE) {
            if (shareResult.getAction() == inviteAction && inviteAction == 1001 && shareResult.getHomeId().equals(inviteHomeId)) {
                mInviteLayout.setVisibility(View.GONE);
            } else if (shareResult.getAction() == inviteAction && inviteAction == 1006 && shareResult.getOid().equals(inviteOid)) {
                mInviteLayout.setVisibility(View.GONE);
            } else if (shareResult.getAction() == inviteAction && inviteAction == 1009 && shareResult.getHomeId().equals(inviteHomeId)) {
                mInviteLayout.setVisibility(View.GONE);
            } else if (shareResult.getAction() == inviteAction && inviteAction == 1010 && shareResult.getOid().equals(inviteOid)) {
                mInviteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the answer to a request to add a member to a home; errors show the server text,
     * success a sent toast, and the bar closes only on success.
     */
    final void addMemberByAdmin(String messageId, String homeId, int action, final String adminUserId, final long shareTime) {
        showLoadingDialog(getString(R.string.sending), false);
        HttpAdapterManger.getOssxRequest().addMemberByAdmin(messageId, homeId, action, adminUserId, shareTime, new ZResponse("/api/home-member/add-agree", new ResponseListener() {
            @Override
            public void onError(String tag, int errcode, String errStr) {
                Toast.makeText(getActivity(), errStr, Toast.LENGTH_SHORT).show();
                removeLoadingDialog();
            }

            @Override
            public void onSuccess(String tag, Object data) {
                Toast.makeText(getActivity(), R.string.send_suc, Toast.LENGTH_SHORT).show();
                mInviteLayout.setVisibility(View.GONE);
                removeLoadingDialog();
            }
        }));
    }

    /**
     * Runs only while HomeActivity is resumed; type 0 shows the migration dialog, 1 removes the
     * loading dialog, 2 and 3 show the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnShowMigrateMsg message) {
        HomeActivity activity = (HomeActivity) getActivity();
        if (!activity.resumed()) {
            return;
        }

        ZLog.d(TAG, "onEvent: OnShowMigrateMsg");

        if (message.type == 0) {
            ((HomeActivity) getActivity()).showMigrateDialog();
        } else if (message.type == 1) {
            ((HomeActivity) getActivity()).removeMigrateLoadingDialog();
        } else if (message.type == 2 || message.type == 3) {
            ((HomeActivity) getActivity()).showReserveMigrateResultDialog(message.msg);
        }
    }

    /**
     * Only requests with fromRn true switch the home; the ones this fragment posts from its own
     * picker have fromRn false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeHomeMsg message) {
        HomeActivity activity = (HomeActivity) getActivity();
        if (!activity.resumed()) {
            return;
        }

        ZLog.d(TAG, "onEvent: ChangeHomeMsg");

        if (message.fromRn) {
            changeHomeByScene(message.homeId);
        }
    }

    /**
     * Set in onCreate and cleared by the first Wi-Fi delivery; see wifiConnectListener.
     */
    private boolean createInWiFi;

    /**
     * Fresh home data only needs a redraw; the tabs are rebuilt by the homeList observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnHomeDataGet message) {
        ZLog.d(TAG, "onEvent: OnHomeDataGet");
        sendUpdateMsg(0);
    }

    /**
     * Stops initWxInvite from opening a second dialog while one is open; both dialog buttons reset
     * it.
     */
    boolean isShowWxInviteDialog = false;

    /**
     * After this login the pending shortcut is retried and, in the isChina branch, the banner is
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onGuwangLogin message) {
        ZLog.d(TAG, "onEvent onGuwangLogin message: " + message.isLogin);
        if(message.isLogin) {
            if (isShortcut) {
                handleShortcutJumpPage("onGuwangLogin", false);
            }
            if(AppMainBackend.getInstance().isChina()) {
                getBannerAd();
            }
        }
    }

    /**
     * A shortcut arriving while the activity runs sets the same state as initShortcutData,
     * schedules the 2 s timeout and tries the jump at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnNewIntentStart message) {
        oidByShortcut = message.getBundle().getString("oid");
        userIdByShortcut = message.getBundle().getString("userId");
        isGuwang = message.getBundle().getBoolean("isGuwang");
        loading = ((HomeActivity) getActivity()).getLoading();
        isShortcut = true;
        mHandler.sendEmptyMessageDelayed(MSG_SHORTCUT_TIMEOUT, 2000);
        handleShortcutJumpPage("OnNewIntentStart", false);
    }

    /**
     * Shows the invite from the "extInfo" argument once, and only when logged in; accountListener
     * calls this again after a token change.
     */
    private void initWxInvite() {
        ZLog.d(TAG, "initWxInvite wxExtInfo=" + mWxExtInfo);
        if (TextUtils.isEmpty(mWxExtInfo)) {
            return;
        }
        WxInviteInfo wxInviteInfo = new WxInviteInfo(mWxExtInfo);
        if (AppMainBackend.getInstance().isAppLogin() && !isShowWxInviteDialog) {
            showWxInviteDialog(wxInviteInfo);
            isShowWxInviteDialog = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnUserInfoUpdate message) {
        ZLog.d(TAG, "onEvent OnUserInfoUpdate");
        updateUserName();
    }

    /**
     * msgType 1 is a home invite and 2 a device invite; any other type shows nothing. Accept and
     * refuse answer with type 2 and the invite timestamp on the new home system, and both clear
     * mWxExtInfo.
     */
    private void showWxInviteDialog(WxInviteInfo wxInviteInfo) {
        String title = "";
        String content = "";
        switch (wxInviteInfo.getMsgType()) {
            case 1:
                title = getString(R.string.share_home_title);
                content = String.format(getString(R.string.share_home_content),
                        wxInviteInfo.getNickName(), wxInviteInfo.getInviteName());
                break;
            case 2:
                title = getString(R.string.share_device_title);
                content = String.format(getString(R.string.share_device_content),
                        wxInviteInfo.getNickName(), wxInviteInfo.getInviteName());
                break;
            default:
                return;
        }
        boolean isNewUserHomeSystem = AppMainBackend.getInstance().isNewUserHomeSystem();

        ZLog.d(TAG, "onEvent: isNewUserHomeSystem = " + isNewUserHomeSystem);
        if (!isNewUserHomeSystem) {
            content += AppApplication.appContext.getString(R.string.cross_platform_share_tip);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isNewUserHomeSystem) {
                    if (wxInviteInfo.getMsgType() == 1) {
                        shareHome("", wxInviteInfo.getHomeId(), 1, 2, wxInviteInfo.getTimestamp());
                    } else if (wxInviteInfo.getMsgType() == 2) {
                        shareDevice("", wxInviteInfo.getOid(), 1, 2, wxInviteInfo.getTimestamp());
                    }
                } else {
                    // On the old home system accepting only refreshes the home list.
                    AppMainBackend.getInstance().getHomeList();
                }
                mWxExtInfo = "";
                isShowWxInviteDialog = false;
            }
        });
        builder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
                    if (wxInviteInfo.getMsgType() == 1) {
                        shareHome("", wxInviteInfo.getHomeId(), 0, 2, wxInviteInfo.getTimestamp());
                    } else if (wxInviteInfo.getMsgType() == 2) {
                        shareDevice("", wxInviteInfo.getOid(), 0, 2, wxInviteInfo.getTimestamp());
                    }
                }
                dialog.dismiss();
                mWxExtInfo = "";
                isShowWxInviteDialog = false;
            }
        });
        AlertDialog alertDialog = builder.create();
        // Only the buttons close the dialog, so an answer is always recorded.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * On tablets the blur view is shown and sized once to the content's laid-out height; elsewhere
     * the blur stays hidden.
     */
    public void setDialogBlurBg(RealtimeBlurView blurView, View contentView) {
        if (AppMainBackend.getInstance().isTablet()) {
            blurView.setVisibility(View.VISIBLE);
            // 监听布局变化，设置模糊视图的高度
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = contentView.getHeight();
                    ViewGroup.LayoutParams layoutParams = blurView.getLayoutParams();
                    layoutParams.height = height;
                    blurView.setLayoutParams(layoutParams);

                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * A shortcut start from the arguments stores its target and schedules the 2 s timeout;
     * otherwise a "homeMessage" bundle is replayed through the push handler as if it had just
     * arrived.
     */
    private void initShortcutData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isShortcut = mBundle.getBoolean("isShortcut", false);
            if (isShortcut) {
                oidByShortcut = mBundle.getString("oid");
                userIdByShortcut = mBundle.getString("userId");
                isGuwang = mBundle.getBoolean("isGuwang");
                loading = ((HomeActivity) getActivity()).getLoading();
                mHandler.sendEmptyMessageDelayed(MSG_SHORTCUT_TIMEOUT, 2000);
                handleShortcutJumpPage("initShortcutData", false);
            } else if (mBundle.getBoolean("homeMessage", false)) {
                ZLog.d(TAG, "initShortcutData: homeMessage");
                onEvent(new OnHomePushReceive(mBundle));
            }
        }
    }

    /**
     * Tries the pending shortcut jump and is called from several triggers until one succeeds or
     * gives up: a network error, another logged-in user, or a timeout without the device ends it,
     * and each failure hides the loading view. A device that needs host management data keeps the
     * shortcut waiting even past the timeout.
     */
    private void handleShortcutJumpPage(String methodInfo, boolean timeout) {
        if (isShortcut) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                ZLog.d(TAG, "handleShortcutJumpPage: method = " + methodInfo + "; time = " + timeout);
                if (userIdByShortcut.equals(AppMainBackend.getInstance().getUserId())) {
                    if (viewModel != null) {
                        boolean dataConnected = viewModel.isDataConnected.getValue();
                        boolean isNetErr = viewModel.isNetworkWrong() || !dataConnected;
                        if (isNetErr) {
                            loading.setVisibility(View.GONE);
                            ZLog.d(TAG, "handleShortcutJumpPage: loading GONE with netErr");
                            isShortcut = false;
                            return;
                        }
                    }
                    boolean waitDeviceHostList = false;
                    CompoundDeviceInfo deviceInfo =
                            AppMainBackend.getInstance().getBondDeviceByOid(isGuwang, oidByShortcut);
                    if (deviceInfo != null) {
                        // Jumps at once unless isGuwang is set and the device is not a ZLink2
                        // device; then it waits until the device host says the device can be
                        // managed.
                        if (!isGuwang || AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                            isShortcut = false;
                            toShortcutPage(deviceInfo);
                        } else if (deviceInfo.devHost == null || !deviceInfo.devHost.canManageDevice()) {
                            // 等待设备主机信息更新后再跳转
                            waitDeviceHostList = true;
                            ZLog.d(TAG, "handleShortcutJumpPage: cannot manageDevice");
                        } else {
                            isShortcut = false;
                            toShortcutPage(deviceInfo);
                        }
                    }
                    if (isShortcut) {
                        if (timeout && !waitDeviceHostList) {
                            isShortcut = false;
                            loading.setVisibility(View.GONE);
                            ZLog.d(TAG, "handleShortcutJumpPage: no find device to finish goto shortcut");
                            Toast.makeText(getContext(), R.string.device_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            ZLog.d(TAG, "handleShortcutJumpPage: timeout = " + timeout + "; waitDeviceHost = " + waitDeviceHostList);
                        }
                    }
                } else {
                    isShortcut = false;
                    loading.setVisibility(View.GONE);
                    ZLog.d(TAG, "handleShortcutJumpPage: loading GONE with different user");
                    Toast.makeText(getContext(), R.string.device_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Logged out, the loading view is hidden at once, but the shortcut is only
                // cancelled at timeout, so a login before then can still complete it.
                if (timeout) {
                    isShortcut = false;
                    Toast.makeText(getContext(), R.string.device_failed, Toast.LENGTH_SHORT).show();
                }
                loading.setVisibility(View.GONE);
                ZLog.d(TAG, "handleShortcutJumpPage: loading GONE with no login, method=" + methodInfo + "; timeout=" + timeout);
            }
        }
    }

    /**
     * The jump goes through the first page, which shows all devices; when that fragment does not
     * exist yet the device is kept and the child lifecycle callback retries.
     */
    public void toShortcutPage(CompoundDeviceInfo deviceInfo) {
        ZLog.d(TAG, "handleShortcutJumpPage toShortcutPage: " + deviceInfo);
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            Fragment fragment0 = findFragmentAtPos(0);
            if (fragment0 != null) {
                ZLog.d(TAG, "toShortcutPage: pageTitle = " + mAdapter.getPageTitle(0));
                if (fragment0 instanceof DeviceListFragment) {
                    ((DeviceListFragment) fragment0).performShortcutClick(deviceInfo);
                }
                waitShortcutJump = false;
                shortcutDeviceInfo = null;
            } else {
                ZLog.e(TAG, "toShortcutPage fragment null");
                waitShortcutJump = true;
                shortcutDeviceInfo = deviceInfo;
            }
        } else {
            waitShortcutJump = true;
            shortcutDeviceInfo = deviceInfo;
        }
    }

    /**
     * Copies curViewDevice into curBindDevice before the view model starts binding with the given
     * parameters.
     */
    @Override
    public void startBindDevice(String bindParam) {
        super.startBindDevice(bindParam);
        curBindDevice = curViewDevice;
        viewModel.startBindDevice(curBindDevice, bindParam, getActivity());
    }
}
