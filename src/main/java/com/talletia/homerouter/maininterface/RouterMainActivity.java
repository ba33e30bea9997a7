/*
 * Shows one router's home screen: WAN status and speed, Wi-Fi names and passwords with QR codes, a
 * connected-device count, and grids of tools built from the router's reported abilities. onCreate
 * takes the router id from the intent, installs a matching CPEDevice as the current device,
 * applies any cached ability JSON and asks the router for fresh ability. Once ability is known,
 * onGetInfoAfterAbility fetches dual-WAN state, online host count and Wi-Fi settings. onResume
 * starts a network-readiness check that leads to a WAN-state request whose callback, MyCallBack,
 * schedules the next request 5 seconds later while the screen is not paused. Replies come back
 * through ZCallback handlers and several of them pass UI work to uiHandle or runOnUiThread, while
 * flags such as hasGetAbility, isPause, bShowWifiQRCode and router_status coordinate these paths.
 * onPause and onDestroy clear the timer handlers so the polling chains stop.
 */
package com.talletia.homerouter.maininterface;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.eventbus.DeviceNameMessage;
import com.talletia.homerouter.base.eventbus.RefreshToolBoxMessage;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.homerouter.base.utils.RouterUtils;
import com.talletia.homerouter.base.wifi.WiFiInfo;
import com.talletia.homerouter.module.plugin.PluginCenterEnableFragment;
import com.talletia.homerouter.setting.RouterSettingsFragment;
import com.talletia.homerouter.toolgroup.RouterToolGroupItem;
import com.talletia.homerouter.toolgroup.RouterToolGroupManage;
import com.talletia.homerouter.topo.TopoAccessMeshFragment;
import com.talletia.homerouter.ui.view.QRCodeAlertDialog;
import com.talletia.homerouter.wan.WanFragment;
import com.talletia.homerouter.wifi.WifiFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.settings.CustomerServiceFragment;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.MainActivityManger;
import lib.zte.router.business.RouterManage;
import lib.zte.router.business.WiFiManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-router screen state in the fields below and drives it from router replies; several
 * callbacks hand their UI work to uiHandle or runOnUiThread, and shared flags decide which request
 * or view update runs next.
 */
public class RouterMainActivity extends HomecareActivity {
    /**
     * Router identifier taken from the intent extra "oid"; it keys the cached-ability preferences
     * file (oid + "_Ability") and the searchRouterList lookups that decide whether the router was
     * found on the LAN.
     */
    private String oid;
    private final String TAG = "RouterMainActivity";
    private MainActivityManger mainActivityManger;
    private CPEAccessDevice cpeAccessDevice;
    private CPEMeshManger cpeMeshManger;
    private RouterManage routerMgr;
    private SharedPreferences sharedPreferences;

    /**
     * Weak self-reference read by the polling runnables; when get() returns null the WAN request
     * is skipped instead of being sent through a handler of a collected activity.
     */
    private WeakReference<HomecareActivity> mainActivity;
    private WiFiInfo wifiInfo;
    private RouterToolGroupManage toolsGroup;
    /**
     * True while the QR-code panel is shown instead of the text panel; showWifiRegion and
     * sync5GConfig read it so later refreshes keep whichever panel the user picked.
     */
    private boolean bShowWifiQRCode;
    /**
     * bGetParamAfterAbility turns true once the Wi-Fi reply is handled, which stops
     * getRouterAbilityCallback from repeating onGetInfoAfterAbility; onResume sets it back to
     * false. bIsNewUpdate is forwarded to the settings screen.
     */
    private Boolean bGetParamAfterAbility, bIsNewUpdate;
    private Router router;
    /**
     * Created in onCreate on the main thread, so its messages and posted lambdas run on the UI
     * thread; arg2 carries the message kind (ONLINE, NEED_UPDATE, NONEED_UPDATE) and, for ONLINE,
     * what carries the device count.
     */
    private Handler uiHandle;

    private MenuItem mItem;
    private ImageView imgView, img2GCode, img5GCode, imgQRCode, imgRQCodeBack, imgQRCodeQuestion, loading_img, imgDev;
    private TextView tv2GSSIDName, tv5GSSIDName, tv2GSSIDValue, tv5GSSIDValue, tv2GPassName, tv5GPassName;
    private TextView tv2GPassValue, tv5GPassValue, tv24GQRCodeName, tvUpload, tvUploadUnit, tvNetworkStatus;
    private TextView tvDownload, tvDownloadUnit, tvWanDual;
    private LinearLayout llWifiCore, ll5GQRCode, ll5GInfo, llDevOffline, llLoading;
    private LinearLayout llWifiAll, llMiddleAuto, llNetworkInfo, llSystemAll, llPluginAll, llPluginSetting, llWifiInfo;
    private LinearLayout llWanInfo, llWifiImg;
    /**
     * Turns true after the first Wi-Fi reply; until then bShowNetTitle stores the last WAN state
     * in bWanCallShow and bWanCallConnected so sync5GConfig can replay it once Wi-Fi views are
     * filled.
     */
    private boolean bGetWifiTag;
    /**
     * Values router_status takes; MyCallBack sets one of them before calling upWanState, whose
     * switch reads it.
     */
    public static final int CONNECT_OK = 1;
    public static final int CONNECT_DISCONNECT = 2;
    public static final int DEV_OFFLINE = 3;
    private int router_status;
    private AlertDialog digQRCodeQuestion, digPluginEnable;
    private String TipsText1, TipsAll;
    /**
     * hasGetAbility is true only after a successful ability reply; hasGotNetInfo turns true on the
     * first bShowNetTitle call and gates reflashSystemToolsByRecent.
     */
    private boolean isUpdateInterface, hasGetAbility, hasGotNetInfo;
    /**
     * Holds the return value of callRouterAbility, then is set true when any ability reply
     * arrives; getAbility reuses known ability only when both this and hasGetAbility are true.
     */
    private boolean isGetAbility;
    /**
     * bEnableSync mirrors the router's EnableSync parameter; when true the 2.4G row is labelled as
     * the combined band and the 5G rows and QR code are hidden. The plugin flags come from
     * getPluginEnableStatusback.
     */
    private Boolean bEnableSync, bIsNightMode, bPluginEnable, bUUPluginEnable, bOwdptsPluginEable;
    private AnimationDrawable loading_drawable;
    private ToolBoxAdapter systemToolAdapter, plugToolAdapter, settingAdapter;
    /**
     * isPause stops every rescheduling path; bToolGroup marks that the tool grids were refreshed
     * after the first WAN reply of this resume; bWanCallShow and bWanCallConnected stay null until
     * a WAN result is stashed.
     */
    private Boolean isPause, bToolGroup, bWanCallShow, bWanCallConnected;
    /**
     * Connected-device count shown in the access-device tile's tips text; written by uiHandle's
     * ONLINE case and by parseDeviceNumber.
     */
    private int iOnLineNum;
    /**
     * Current WAN-state callback; prepareInit marks any previous one destroyed before replacing
     * it, so late replies to the old instance return without touching the screen.
     */
    MyCallBack onGetWanSpeed;

    private RecyclerView rvSystemTool, rvPluginTool;
    /**
     * Counts one-second readiness retries; checkNormalNetworkRateRunnable compares the value
     * before incrementing, so runs at counts 0 to 7 retry and the run at count 8 feeds an empty
     * result to the WAN callback.
     */
    private int netCheckTimes;
    /**
     * WAN "Type" from the latest WAN reply; it stays null until the first reply, and a
     * parent-control tile click is ignored while it is null.
     */
    private String strWanType;
    /**
     * Message kinds carried in Message.arg2 and dispatched by uiHandle.handleMessage.
     */
    private final int ONLINE = 0;
    private final int NEED_UPDATE = 1;
    private final int NONEED_UPDATE = 2;

    /**
     * Static so the same list is visible to every instance; reflashSystemToolsByRecent refills it
     * with tools whose type is neither 0 nor 1, and onOptionsItemSelected serializes it into the
     * settings screen's bundle.
     */
    public static final ArrayList<RouterToolGroupItem> setting_toolbox = new ArrayList<RouterToolGroupItem>();
    /**
     * System tools (type 0) and plugin tools (type 1); the adapters hold these same list objects,
     * so clearing and refilling them followed by notifyDataSetChanged updates the grids.
     */
    private final ArrayList<RouterToolGroupItem> data_toolbox = new ArrayList<RouterToolGroupItem>();
    private final ArrayList<RouterToolGroupItem> plug_toolbox = new ArrayList<RouterToolGroupItem>();
    /**
     * Main-thread handler for the rate poll, online-count refresh, ability retry and keep-alive;
     * stopTimeGetRate and onDestroy remove all of them at once with
     * removeCallbacksAndMessages(null).
     */
    private final Handler timeHandler = new Handler();
    /**
     * Carries only the readiness retry, kept apart from timeHandler so pausing the rate poll does
     * not cancel it.
     */
    private final Handler netHandler = new Handler();
    /**
     * Static asset reader shared with other classes; initImage and upWanState use it to find the
     * local image folder for a model name.
     */
    public static FileIO fileIO;
    private int uuStatus = 0;
    /**
     * Consecutive offline reports; upWanState switches to the offline panel only on the fifth in a
     * row, so brief failures do not blank the screen.
     */
    public int iDevOffCount = 0;
    /**
     * Set after the device image is requested from the server once, so later online reports do not
     * reload it.
     */
    private Boolean bGetDevImg = false;
    /**
     * Last value passed to upWanState; the firmware-version check in getWifiInfo runs only while
     * it is true, and onPause clears it.
     */
    private boolean bOldStatusIsOnline;

    public RouterMainActivity() {
        // Gives the base activity a title string resource, this class and the constant 6; the
        // toolbar text shown is replaced in onCreate through initActionBar.
        super(R.string.hrouter_string_toolbar_nulltitle, RouterMainActivity.class, 6);
    }

    /**
     * Adds the station count of the device to the counts of its direct children only, without
     * descending further; for a device with 3 stations and children with 2 and 4, it posts an
     * ONLINE message with what = 9.
     */
    public void onGetMeshList(boolean bSucess, Device device) {
        int iPlant = device.getTotalSTANumber();
        List<Device> deviceList = device.getChildList();
        int iList = device.getChildList().size();
        int iLeaf = 0;
        for (int i = 0; i < iList; i++) {
            iLeaf += deviceList.get(i).getTotalSTANumber();
        }

        Message msg = uiHandle.obtainMessage();
        msg.arg2 = ONLINE;
        msg.what = iPlant + iLeaf;
        uiHandle.sendMessage(msg);
    }

    /**
     * Runs the three per-ability reads in order when a current device exists: dual-WAN state,
     * online host count and Wi-Fi settings; each sends its own request and updates the screen from
     * its own callback. It is reached from the ability callback, getAbility, the rate poll and
     * onResume.
     */
    public void onGetInfoAfterAbility() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice != null) {
            getWanDualEnable();
            getOnlineData();
            getWifiInfo();

            // Refreshes routerMgr for the current device so upWanState and the version check use a
            // manager bound to it.
            routerMgr = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
        }
    }

    /**
     * Renders text as a QR bitmap of exactly width by height pixels; empty content or a negative
     * size returns null, as does a WriterException from the encoder.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) throws WriterException {
        /** 1.参数合法性判断 **/
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            return null;
        }

        if (width < 0 || height < 0) { // 宽和高需要大于0
            return null;
        }

        try {
            /** 2.生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败 **/
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Each hint is added only when given, so a null or empty argument leaves that setting
            // at the encoder's default; margin is passed as a string such as "1" and error
            // correction as a level letter such as "H".
            if (!TextUtils.isEmpty(character_set)) hints.put(EncodeHintType.CHARACTER_SET, character_set);
            if (!TextUtils.isEmpty(error_correction)) hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, margin);
            // Encoding straight to the target size gives one matrix cell per output pixel, so no
            // later scaling is needed.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /** 3.二维矩阵转为一维像素数组,也就是一直横着排了 **/
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /** 4.生成二维码图片 **/
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because each row of the array is exactly one bitmap row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hrouter_activity_router_main);
        // Keeps the tool grids empty until the first WAN result, since reflashSystemToolsByRecent
        // checks this flag.
        hasGotNetInfo = false;

        // get oid
        oid = getIntent().getStringExtra("oid");
        // When no device info exists for the oid, router stays null and the title below stays
        // empty.
        DevHost guwanInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        if (guwanInfo != null) {
            router = (Router) guwanInfo.getResideUserData();
        }
        /* 将homecare的内容，转化成sdk中的传参 */
        convertUserDataAndStartMqtt();

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE); //获取UiModeManager

        // Night mode picks the status-bar icon colour in setFullscreen and the white or black menu
        // icons.
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            bIsNightMode = true;
        } else {
            bIsNightMode = false;
        }

        // Starts the shared worker thread only once; calling Thread.start again on a started
        // thread throws IllegalThreadStateException.
        if (!RouterWorkThread.getInstance().isAlive()) {
            RouterWorkThread.getInstance().start();
        }
        llLoading = findViewById(R.id.loading_layout);
        loading_img = findViewById(R.id.loading_img);
        // The loading image's drawable must be an AnimationDrawable; it keeps animating until
        // llLoading is hidden.
        loading_drawable = (AnimationDrawable) loading_img.getDrawable();
        loading_drawable.start();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String strTitle = "";

        if (guwanInfo != null) {
            strTitle = guwanInfo.getName();
        }
        initActionBar(getSupportActionBar(), strTitle);
        setFullscreen();
        // Registers the two @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        mainActivityManger = CPEBusinessAdapterAdapter.getWanManage();

        mainActivity = new WeakReference<HomecareActivity>(this);
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
        fileIO = new AndroidFileIO(getAssets());
        uiHandle = new uiHandle();
        wifiInfo = new WiFiInfo();
        // Each adapter wraps one of the static or instance tool lists by reference, so the lists
        // must stay the same objects for the grids to update.
        systemToolAdapter = new ToolBoxAdapter(this, data_toolbox);
        plugToolAdapter = new ToolBoxAdapter(this, plug_toolbox);
        settingAdapter = new ToolBoxAdapter(this, setting_toolbox);

        // initView runs before initImage because initImage draws into imgDev, which initView looks
        // up.
        initView();
        initImage();

        // 使用缓存的路由器能力
        sharedPreferences = getSharedPreferences(oid + "_Ability", MODE_PRIVATE);
        final String strValue = sharedPreferences.getString("ability", "");
        if (strValue.length() > 0) {
            final RouterAbility in = new Gson().fromJson(strValue, RouterAbility.class);
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDevice != null) {
                cpeDevice.setRouterAbility(in);
            }
            toolsGroup = new RouterToolGroupManage(this);
        }

        // These flags are Boolean objects used in unboxing checks, so they are given values before
        // prepareInit and the callbacks read them; bWanCallShow and bWanCallConnected are left
        // null on purpose because sync5GConfig tests them for null.
        netCheckTimes = 0;
        isUpdateInterface = false;
        hasGetAbility = false;
        isGetAbility = false;
        isPause = false;
        bToolGroup = false;
        bEnableSync = false;
        bPluginEnable = false;
        bUUPluginEnable = false;
        bOwdptsPluginEable = false;
        bShowWifiQRCode = false;
        bGetWifiTag = false;
        bGetParamAfterAbility = false;
        bIsNewUpdate = false;
        // Starts the ability request and installs a fresh WAN callback.
        prepareInit();

        WiFiManage.getInstance();

    }

    /**
     * Lays content out under transparent status and navigation bars in sticky immersive mode; the
     * light-status-bar flag is added only in day mode so status icons are drawn dark on a light
     * background.
     */
    public void setFullscreen() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if (!bIsNightMode) {
            uiFlags = uiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView()
                .setSystemUiVisibility(uiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Shows the router image from the device's own address, using the model name with spaces
     * removed (for example "AB 12" becomes "AB12") to pick the local image folder; returns without
     * drawing when no current device exists.
     */
    public void initImage() {
        String deviceName = "", imagePath;
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice == null) {
            return;
        }
        deviceName = cpeDevice.getModelName().replace(" ", "");
        imagePath = fileIO.getRouterImageDirectory(deviceName);
        String DeviceUrl = cpeDevice.getCPEAddress();

        RouterGlideUrl routerGlideUrl = new RouterGlideUrl(this, R.drawable.hrouter_img_home_default,
                "devHomeRouter", DeviceUrl, deviceName, imagePath, imgDev);
        routerGlideUrl.showImage();
    }

    /**
     * Looks up the home-screen views and installs their click handlers; the handlers read state
     * such as llDevOffline visibility and the router ability at click time, not at setup.
     */
    private void initView() {
        tvUpload = findViewById(R.id.tv_upload);
        tvUploadUnit = findViewById(R.id.tv_upload_unit);
        tvDownload = findViewById(R.id.tv_download);
        tvDownloadUnit = findViewById(R.id.tv_download_unit);
        tvWanDual = findViewById(R.id.tv_wan_dual);

        llNetworkInfo = findViewById(R.id.ll_network_info);
        ll5GInfo = findViewById(R.id.ll_5g_info);
        llWifiCore = findViewById(R.id.ll_wifi_qrcode);
        llWifiAll = findViewById(R.id.ll_wifi_all);
        llSystemAll = findViewById(R.id.ll_system_all);
        llPluginAll = findViewById(R.id.ll_plugin_all);
        llMiddleAuto = findViewById(R.id.ll_middle_auto);
        llDevOffline = findViewById(R.id.ll_dev_offline);
        ll5GQRCode = findViewById(R.id.ll_5g_qrcode);

        tv24GQRCodeName = findViewById(R.id.tv_2g_qrcode_name);

        img2GCode = findViewById(R.id.img_2g_qrcode_scan); //2.4G
        img5GCode = findViewById(R.id.img_5g_qrcode_scan);

        tvNetworkStatus = findViewById(R.id.tv_network_status);
        tv2GSSIDName = findViewById(R.id.tv_wifi_2gssid_name);
        tv2GSSIDValue = findViewById(R.id.tv_wifi_2gssid_value);
        tv2GPassName = findViewById(R.id.tv_wifi_2gpass_name);
        tv2GPassValue = findViewById(R.id.tv_wifi_2gpass_value);
        tv5GSSIDName = findViewById(R.id.tv_wifi_5gssid_name);
        tv5GSSIDValue = findViewById(R.id.tv_wifi_5gssid_value);
        tv5GPassName = findViewById(R.id.tv_wifi_5gpass_name);
        tv5GPassValue = findViewById(R.id.tv_wifi_5gpass_value);
        llWanInfo = findViewById(R.id.ll_wan_info);
        llWanInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WAN settings open only while the offline panel is hidden.
                if (llDevOffline.getVisibility() != View.VISIBLE) {
                    Bundle msg = null;
                    BaseActivity.startActivity(RouterMainActivity.this, WanFragment.class.getCanonicalName(), msg, true);
                }
            }
        });
        llWifiImg = findViewById(R.id.ll_wifi_img);
        llWifiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle msg = null;
                BaseActivity.startActivity(RouterMainActivity.this, WifiFragment.class.getCanonicalName(), msg, true);
            }
        });

        imgDev = findViewById(R.id.img_dev);
        imgDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterAbility rAbility = null;
                boolean isMesh;

                // Topology opens only when ability is known and the router is not shown as
                // offline; the bundle carries model, display name, MAC, address, oid, and a mesh
                // flag that is true only when getMesh() returns 1.
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                ZDevHost guwanInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);

                if (cpeDevice != null) {
                    rAbility = cpeDevice.getRouterAbility();
                }

                if (rAbility != null && llDevOffline.getVisibility() != View.VISIBLE) {
                    Bundle msg = new Bundle();
                    msg.putString("deviceType", cpeDevice.getModelName());
                    String modelName = cpeDevice.getModelName().replace(" ", "");
                    msg.putString("modelname", modelName);
                    msg.putString("firstName", guwanInfo.getName());
                    msg.putString("routerImgPath", "");
                    /* 将mac地址传输过去*/
                    msg.putString("mac", cpeDevice.getMac());
                    msg.putString("ip", cpeDevice.getCPEAddress());
                    msg.putString("oid", oid);

                    msg.putBoolean("isMaster", true);
                    if (rAbility.getMesh() == 1)
                        isMesh = true;
                    else isMesh = false;

                    msg.putBoolean("isMesh", isMesh);
                    BaseActivity.startActivity(RouterMainActivity.this, TopoAccessMeshFragment.class.getCanonicalName(), msg, true);
                } else {
                    Log.e(TAG, "imgDev onClick fail llDevOffline.getVisibility()：" + llDevOffline.getVisibility());
                }
            }
        });

        imgView = findViewById(R.id.img_view);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable1 = getResources().getDrawable(R.drawable.hrouter_img_home_eye_close);
                // Decides the current state by comparing the icon's constant state with the
                // closed-eye drawable: closed switches to open and shows the real passwords,
                // anything else switches to closed and masks both bands.
                if (imgView.getDrawable().getConstantState().equals(drawable1.getConstantState())) {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_open));
                    tv2GPassValue.setText(wifiInfo.getStr24GPWD());
                    tv5GPassValue.setText(wifiInfo.getStr5GPWD());
                } else {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_close));
                    tv2GPassValue.setText("******");
                    tv5GPassValue.setText("******");
                }
            }
        });

        llWifiInfo = findViewById(R.id.ll_wifi_info);
        imgQRCode = findViewById(R.id.img_qrcode);
        imgQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the QR panel also records the choice so later refreshes keep it.
                llWifiAll.setVisibility(View.GONE);
                llWifiCore.setVisibility(View.VISIBLE);
                bShowWifiQRCode = true;
            }
        });

        imgRQCodeBack = findViewById(R.id.img_qrcode_back);
        imgRQCodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llWifiAll.setVisibility(View.VISIBLE);
                llWifiCore.setVisibility(View.GONE);
                bShowWifiQRCode = false;
            }
        });

        imgQRCodeQuestion = findViewById(R.id.img_qrcode_question);
        imgQRCodeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCodeQuestionTipsDialog();
            }
        });

        rvSystemTool = findViewById(R.id.systemtool_recycler);
        // System tools in a three-column grid; clicks arrive with the adapter position at click
        // time.
        GridLayoutManager systemToolLayoutManager = new GridLayoutManager(this, 3);
        rvSystemTool.setLayoutManager(systemToolLayoutManager);
        rvSystemTool.setAdapter(systemToolAdapter);
        systemToolAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "systemToolAdapter view:" + view + ",position:" + position);
                // Parent control is refused while the WAN type is unknown, and a toast is shown
                // when the type is "4" or "5"; other tiles run their own listener.
                if (data_toolbox.get(position).className.contains("ParentControlMainFragment")) {
                    if (strWanType == null) {
                        return;
                    }
                    Log.d(TAG, "dbg:strWanType is " + strWanType);
                    if (("4".compareToIgnoreCase(strWanType) == 0) ||
                            ("5".compareToIgnoreCase(strWanType) == 0)) {
                        Toast.makeText(RouterMainActivity.this, R.string.hrouter_string_maininterface_parentcontrol_nosupport,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The item's listener does the navigation.
                data_toolbox.get(position).listener.onClick(view);
                boolean bDoNext = data_toolbox.get(position).bDoNext;
            }
        });

        llPluginSetting = findViewById(R.id.ll_plugin_setting);
        // Plugin settings open only when the ability reports pluginEnable == 1, passing the
        // current UU and Owdpts plugin states.
        llPluginSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterAbility rAbility = null;
                if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                    rAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
                }
                if (rAbility != null && rAbility.getPluginEnable() == 1) {
                    Bundle msg = new Bundle();
                    msg.putBoolean("UUPlugin", bUUPluginEnable);
                    msg.putBoolean("OwdptsPlugin", bOwdptsPluginEable);
                    BaseActivity.startActivity(RouterMainActivity.this,
                            PluginCenterEnableFragment.class.getCanonicalName(), msg, true);
                }

            }
        });

        rvPluginTool = findViewById(R.id.plugintool_recycler);
        // Plugin tools in a two-column grid.
        GridLayoutManager pluginToolLayoutManager = new GridLayoutManager(this, 2);
        rvPluginTool.setLayoutManager(pluginToolLayoutManager);
        rvPluginTool.setAdapter(plugToolAdapter);
        plugToolAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                RouterToolGroupItem rTool = plug_toolbox.get(position);

                // Status 4 tiles are shown but only give a "not supported" toast; other tiles may
                // first be blocked by the plugin-enable dialog.
                if (4 == rTool.status) {
                    // 提示不支持
                    Toast.makeText(RouterMainActivity.this, getString(R.string.hrouter_string_netgame_nosupport), Toast.LENGTH_SHORT).show();
                } else {
                    RouterAbility rAbility = null;
                    if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                        rAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
                    }
                    if (rAbility != null && rAbility.getPluginEnable() == 1) {
                        // When plugins are supported but the plugin behind this tile is switched
                        // off, the enable dialog is shown instead of opening the tile.
                        if ((rTool.className.contains("PlugNetGameAcceleActivity") && !bUUPluginEnable) ||
                                (rTool.className.contains("PlugPlaySpeedActivity") && (!bOwdptsPluginEable))) {
                            showPluginEnableDialog();
                            return;
                        }
                    }

                    plug_toolbox.get(position).listener.onClick(view);
                    boolean bDoNext = plug_toolbox.get(position).bDoNext;
                }
            }
        });

    }

    /**
     * Builds or updates the current CPEDevice for this oid from the stored router record: reuses
     * the current device only when its oid matches, copies address and encryption from a LAN
     * search hit, attaches binding details from the router's connector, and marks bound and LAN
     * state. Any exception, such as a missing router record, is printed and the method leaves the
     * previous current device in place.
     */
    private void convertUserDataAndStartMqtt() {
        boolean isInLAN = false, isBinded = false;
        // 得到路由器对象
        try {
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost != null) {
                router = (Router) devHost.getResideUserData();
            }
            // Bound state is asked of the backend before any device object is chosen, so it
            // applies to reused and new devices alike.
            isBinded = AppMainBackend.getInstance().isDeviceAlreadyBond(true, router.getOid());
            CPEDevice currentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (currentCPEDevice != null) {
                // A current device for another router is dropped so its address and credentials
                // are not reused.
                if (!router.getOid().equals(currentCPEDevice.getOid())) {
                    currentCPEDevice = null;
                }
            }

            // An entry in searchRouterList is what marks the router as reachable on the LAN; a
            // fresh device becomes the current one, an existing one only takes the entry's address
            // and encryption.
            CPEDevice devInfo = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
            if (devInfo != null) {
                isInLAN = true;
                Log.d(TAG, "Main dev oid:" + devInfo.getOid() + ",islan:" + devInfo.IsInLAN() + ",isbind:" + devInfo.isBind());
                if (currentCPEDevice == null) {
                    currentCPEDevice = devInfo;
                } else {
                    currentCPEDevice.setCPEAddress(devInfo.getCPEAddress());
                    currentCPEDevice.setEncryption(devInfo.getEncryption());
                }
            }

            // Binding details come from the router record's oid, topic, host name and connector
            // key and URL.
            ZBindDevInfo bindDevInfo = new ZBindDevInfo(router.getOid(), router.getTopic(), router.getHostname(),
                    router.getConnector().getAcckey(), router.getConnector().getUrl());

            if (currentCPEDevice == null) {
                currentCPEDevice = new CPEDevice(bindDevInfo);
                currentCPEDevice.setBind(isBinded);
            } else {
                currentCPEDevice.setBind(isBinded);
                currentCPEDevice.setM_BindDevInfo(bindDevInfo);
                if (router.getConnector() != null) {
                    // An unbound device keeps its own cookie as the credential, a bound one uses
                    // the connector's access key; both use the connector URL.
                    if (isBinded == false) {
                        currentCPEDevice.upDataFromRouter(currentCPEDevice.getCookie(), router.getConnector().getUrl());
                    } else {
                        currentCPEDevice.upDataFromRouter(router.getConnector().getAcckey(), router.getConnector().getUrl());
                    }
                }
            }
            // When the device has no model name yet, the router record's type fills it in, since
            // images and the topology screen key on the model name.
            if (currentCPEDevice.getModelName().length() == 0) {
                if (router.getType().length() > 0) {
                    currentCPEDevice.setModelName(router.getType());
                }
            }
            Log.d(TAG, "Main setCurrentCPEDevice oid:" + bindDevInfo.getOid() + ",islan:" + currentCPEDevice.IsInLAN() + ",isbind:" + currentCPEDevice.isBind());
            CPEManage.getInstance().setCurrentCPEDevice(currentCPEDevice);
            // The LAN flag is set after the device is installed and applies to the same object, so
            // later isNormalNetwork checks see it.
            currentCPEDevice.setInLAN(isInLAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ability request goes out before the WAN callback is replaced; the old callback is marked
     * destroyed first so its late replies are ignored.
     */
    private void prepareInit() {
        getAbility();
        clearWanSpeedCallback();
        onGetWanSpeed = new MyCallBack();
    }

    /**
     * Shows or hides the main regions for a WAN result and marks that network info has arrived.
     * Before the first Wi-Fi reply it also stores the values so sync5GConfig can apply them again
     * once the Wi-Fi views are ready.
     */
    private void bShowNetTitle(Boolean bShow, Boolean bOnline) {
        hasGotNetInfo = true;
        if (!bGetWifiTag) {
            if (bShow && !bGetWifiTag) {
                bWanCallConnected = bOnline;
                bWanCallShow = bShow;
            }
        }

        if (bShow) {
            // The tool lists are rebuilt first so plug_toolbox.size() below reflects the current
            // ability when deciding whether the plugin region appears.
            reflashSystemToolsByRecent();
            if (bOnline) {
                llNetworkInfo.setVisibility(View.VISIBLE);
                llSystemAll.setVisibility(View.VISIBLE);
                if (plug_toolbox.size() == 0) {
                    llPluginAll.setVisibility(View.GONE);
                } else {
                    llPluginAll.setVisibility(View.VISIBLE);
                }
                llDevOffline.setVisibility(View.GONE);
                showWifiRegion(true);
            } else {
                llNetworkInfo.setVisibility(View.VISIBLE);
                llSystemAll.setVisibility(View.VISIBLE);
                if (plug_toolbox.size() == 0) {
                    llPluginAll.setVisibility(View.GONE);
                } else {
                    llPluginAll.setVisibility(View.VISIBLE);
                }
                llDevOffline.setVisibility(View.GONE);
                showWifiRegion(true);
            }
        } else {
            // Offline: the loading spinner, network, system, plugin and Wi-Fi regions are hidden
            // and only the offline panel is shown.
            llLoading.setVisibility(View.GONE);

            llNetworkInfo.setVisibility(View.GONE);
            llSystemAll.setVisibility(View.GONE);
            llPluginAll.setVisibility(View.GONE);
            llDevOffline.setVisibility(View.VISIBLE);
            showWifiRegion(false);
        }
    }

    /**
     * Shows whichever Wi-Fi panel bShowWifiQRCode selects, or hides both when the router is
     * offline.
     */
    private void showWifiRegion(boolean bShow) {
        if (bShow) {
            if (bShowWifiQRCode) {
                llWifiCore.setVisibility(View.VISIBLE);
                llWifiAll.setVisibility(View.GONE);
            } else {
                llWifiCore.setVisibility(View.GONE);
                llWifiAll.setVisibility(View.VISIBLE);
            }
        } else {
            llWifiCore.setVisibility(View.GONE);
            llWifiAll.setVisibility(View.GONE);
        }
    }

    /**
     * Applies 5G visibility: tag is true only when a separate 5G SSID exists and dual-band sync is
     * off. In text mode the 5G rows and QR are shown or hidden; in QR mode only the 5G QR is. It
     * then replays any stored WAN result so the final layout also matches the online state.
     */
    private void sync5GConfig(boolean tag) {
        if (!bShowWifiQRCode) {
            llWifiAll.setVisibility(View.VISIBLE);
            llWifiCore.setVisibility(View.GONE);
            if (tag) {
                tv5GSSIDName.setVisibility(View.VISIBLE);
                tv5GSSIDValue.setVisibility(View.VISIBLE);
                tv5GPassName.setVisibility(View.VISIBLE);
                tv5GPassValue.setVisibility(View.VISIBLE);
                ll5GQRCode.setVisibility(View.VISIBLE);
            } else {
                tv5GSSIDName.setVisibility(View.GONE);
                tv5GSSIDValue.setVisibility(View.GONE);
                tv5GPassName.setVisibility(View.GONE);
                tv5GPassValue.setVisibility(View.GONE);
                ll5GQRCode.setVisibility(View.GONE);
            }
        } else {
            llWifiAll.setVisibility(View.GONE);
            llWifiCore.setVisibility(View.VISIBLE);
            if (tag) {
                ll5GQRCode.setVisibility(View.VISIBLE);
            } else {
                ll5GQRCode.setVisibility(View.GONE);
            }
        }

        if (bWanCallConnected != null && bWanCallShow != null) {
            bShowNetTitle(bWanCallShow, bWanCallConnected);
        }
    }

    /**
     * Fills the Wi-Fi panel from wifiInfo: SSIDs, masked passwords and QR codes in the form
     * "WIFI:T:WPA;S:<ssid>;P:<password>;;" with both fields passed through
     * QRCodeAlertDialog.escapeWifiField. Any exception is printed and the 5G step is skipped.
     */
    private void refreshView() {
        boolean bFiveGSSIDTag = false;
        try {
            if (wifiInfo != null && (wifiInfo.getStr24GSSID() != null)) {
                // The eye icon is reset to closed together with the masked text so icon and text
                // agree after each refresh.
                imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_close));

                // With dual-band sync on, the 2.4G row is labelled as the combined band; the QR
                // content is the same in both branches, 300 x 300 pixels, level H, margin "1",
                // black on white.
                if (bEnableSync) {
                    tv2GSSIDName.setText(R.string.hrouter_string_wifi_245g_ssid);
                    tv2GSSIDValue.setText(wifiInfo.getStr24GSSID());
                    tv2GPassName.setText(R.string.hrouter_string_wifi_245g_pass);
                    tv2GPassValue.setText("******");
                    tv24GQRCodeName.setText(R.string.hrouter_string_wifi_245g_wifi);
                    String strType = "1";
                    Bitmap bitmap = RouterMainActivity.createQRCodeBitmap(
                            "WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GSSID())
                                    + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GPWD()) + ";;",
                            300, 300, "UTF-8", "H", strType, 0xFF000000, 0xFFFFFFFF);
                    img2GCode.setImageBitmap(bitmap);

                } else {
                    tv2GSSIDName.setText(R.string.hrouter_string_wifi_24g_ssid);
                    tv2GSSIDValue.setText(wifiInfo.getStr24GSSID());
                    tv2GPassName.setText(R.string.hrouter_string_wifi_24g_pass);
                    tv2GPassValue.setText("******");
                    tv24GQRCodeName.setText(R.string.hrouter_string_wifi_24g_wifi);
                    String strType = "1";
                    Bitmap bitmap = RouterMainActivity.createQRCodeBitmap(
                            "WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GSSID())
                                    + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GPWD()) + ";;",
                            300, 300, "UTF-8", "H", strType, 0xFF000000, 0xFFFFFFFF);
                    img2GCode.setImageBitmap(bitmap);
                }
            }

            // The 5G block runs only when sync is off and a 5G SSID was parsed; otherwise
            // bFiveGSSIDTag stays false and sync5GConfig hides the 5G rows.
            if ((wifiInfo.getStr5GSSID() != null) && !bEnableSync) {
                bFiveGSSIDTag = true;
                tv5GSSIDValue.setText(wifiInfo.getStr5GSSID());
                tv5GPassValue.setText("******");
                Bitmap bitmap5G = RouterMainActivity.createQRCodeBitmap(
                        "WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr5GSSID())
                                + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr5GPWD()) + ";;",
                        300, 300, "UTF-8", "H", "1", 0xFF000000, 0xFFFFFFFF);
                img5GCode.setImageBitmap(bitmap5G);
            }

            sync5GConfig(bFiveGSSIDTag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hrouter_menu_setting, menu);
        // mItem is kept so uiHandle can swap in the update-badge icon later.
        mItem = menu.findItem(R.id.menu_settings);
        if (bIsNightMode) {
            mItem.setIcon(R.drawable.hrouter_img_more_white);
        } else {
            mItem.setIcon(R.drawable.hrouter_img_home_more_black);
        }
        return true;
    }

    /**
     * Main-thread handler for results from background callbacks: ONLINE stores the count from
     * msg.what and rebinds the tiles so the access-device tips show it; NEED_UPDATE and
     * NONEED_UPDATE set bIsNewUpdate and switch the menu icon between the badged and plain version
     * for the current night mode.
     */
    public class uiHandle extends Handler {
        private uiHandle() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.arg2) {
                    case ONLINE:
                        iOnLineNum = msg.what;
                        systemToolAdapter.notifyDataSetChanged();

                        break;
                    case NEED_UPDATE:
                        bIsNewUpdate = true;
                        if (bIsNightMode) {
                            mItem.setIcon(R.drawable.hrouter_img_more_white_new);
                        } else {
                            mItem.setIcon(R.drawable.hrouter_img_more_black_new);
                        }

                        break;
                    case NONEED_UPDATE:
                        bIsNewUpdate = false;
                        if (bIsNightMode) {
                            mItem.setIcon(R.drawable.hrouter_img_more_white);
                        } else {
                            mItem.setIcon(R.drawable.hrouter_img_home_more_black);
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles each WAN-state reply: updates speeds, WAN status, the stored WAN type and, on the
     * first good reply per resume, the tool grids. isWanConnect keeps the last WAN result across
     * replies and is read when the router reports error -32009.
     */
    public class MyCallBack extends ZCallback {
        private String strValue;
        private boolean isDestroy;
        private boolean isWanConnect = false;

        public boolean isDestroy() {
            return isDestroy;
        }

        public void setDestroy(boolean destroy) {
            isDestroy = destroy;
        }

        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            try {
                ZGetParmResponse resp = null;
                // A replaced callback returns before doing anything, including rescheduling, which
                // ends its polling chain.
                if (isDestroy()) {
                    return;
                }
                Map<String, String> parmMap;
                int V4Status;
                String UpRate, DownRate, strType;
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

                // A reply that cannot be parsed is treated like a failed one; an empty result from
                // the readiness check ends up in the failure branch this way.
                try {
                    resp = ZGetParmResponse.parseResponse(zResult.response);
                } catch (Exception e) {
                    Log.d(TAG, "ZGetParmResponse.parseResponse error");
                    resp = null;
                }

                // The next poll is scheduled before the reply is examined, so a malformed value
                // that throws later still leaves the 5-second chain running.
                if (!isPause) {
                    startTimeGetRate();
                }

                if (resp != null && resp.getResult()) {
                    // Values come from the "Device.Connect.1" instance; a reply without it shows a
                    // data error toast, zero speeds and an offline report.
                    parmMap = resp.getInstParmList().get("Device.Connect.1");
                    if (parmMap != null) {
                        V4Status = Integer.parseInt(parmMap.get("V4Status"));
                        DownRate = parmMap.get("DownRate");
                        UpRate = parmMap.get("UpRate");
                        strType = parmMap.get("Type");
                        strWanType = strType;
                        Log.d(TAG, "MyCallBack strWanType:" + strWanType);
                        // Missing rate values mean no usable WAN data, so speeds are shown as zero
                        // and the status views are left as they are.
                        if (DownRate == null || UpRate == null) {
                            isWanConnect = false;
                            upDataSpeed("0Kb/s", "0Kb/s");
                        } else {

                            // Runs on the first good reply after each resume, or on each good
                            // reply until ability has been received; while ability is missing it
                            // reapplies the cached JSON and asks again.
                            if (!bToolGroup || !hasGetAbility) {
                                bToolGroup = true;

                                // 先使用缓存的能力，再重新获取
                                if (!hasGetAbility) {
                                    Log.d(TAG, "get sharedPreferences ability");
                                    final String key = oid + "_Ability";
                                    sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
                                    strValue = sharedPreferences.getString("ability", "");
                                    final RouterAbility in = new Gson().fromJson(strValue, RouterAbility.class);
                                    if (cpeDevice != null) {
                                        cpeDevice.setRouterAbility(in);
                                    }

                                    getAbility();
                                }

                                isUpdateInterface = true;
                                reflashSystemToolsByRecent();
                            }

                            // V4Status 1 means connected with live speeds; otherwise the router
                            // counts as reachable but without WAN when it is in the LAN search
                            // list, and as offline when it is not.
                            if (V4Status == 1) {
                                router_status = RouterMainActivity.CONNECT_OK;
                                isWanConnect = true;
                                upWanState(true);
                                upDataSpeed(UpRate, DownRate);
                            } else {
                                isWanConnect = false;
                                CPEDevice cpeDeviceRouterMgr =
                                        AppMainBackend.getInstance().searchRouterList.get(router.getOid());

                                if (cpeDeviceRouterMgr == null) {
                                    router_status = RouterMainActivity.DEV_OFFLINE;
                                    upWanState(false);
                                } else {
                                    router_status = RouterMainActivity.CONNECT_DISCONNECT;
                                    upWanState(true);
                                }
                            }
                        }
                    } else {
                        llLoading.setVisibility(View.GONE);
                        Toast.makeText(RouterMainActivity.this, getString(R.string.hrouter_string_wansetting_err_dataobtain),
                                Toast.LENGTH_SHORT).show();
                        upDataSpeed("0Kb/s", "0Kb/s");
                        router_status = RouterMainActivity.DEV_OFFLINE;
                        upWanState(false);
                    }
                } else {
                    JSONObject jsonObject = zResult.response;
                    if (jsonObject != null) {
                        String errorCode = getErrorCode(jsonObject);
                        Log.e(TAG, "onGetWanSpeed MyCallBack errorCode:" + errorCode);
                        // For error -32009 the login screen opens when the router is on the LAN
                        // and WAN was not last connected; otherwise the app-level listener, when
                        // set, is asked to refresh this device. Either way the screen then counts
                        // an offline report.
                        if ("-32009".equals(errorCode)) {
                            Log.e(TAG, "onGetWanSpeed IsInLAN:" + CPEManage.getInstance().getCurrentCPEDeivce().IsInLAN() + ",isWanConnect:" + isWanConnect);
                            if (CPEManage.getInstance().getCurrentCPEDeivce().IsInLAN() && isWanConnect == false) {
                                //需要重新登录
                                OuterInterfaceEntry.getInstance().
                                        startLoginRouterActivity(RouterMainActivity.this, router.getOid(), true, true, 0);

                            } else {
                                if (cpeDevice != null) {
                                    Log.e(TAG, "onGetWanSpeed oid:" + cpeDevice.getOid());
                                    if (ZTERouterSDK.getAppRouterListener() != null) {
                                        ZTERouterSDK.getAppRouterListener().onRefreshDevice(cpeDevice.getOid());
                                    }
                                }
                            }
                        }
                    }
                    upDataSpeed("0Kb/s", "0Kb/s");
                    router_status = RouterMainActivity.DEV_OFFLINE;
                    upWanState(false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds RouterToolGroupItem entries to grid tiles; it reads the list it was given at
     * construction, so callers change that same list and then notify.
     */
    public class ToolBoxAdapter extends RecyclerView.Adapter<ToolBoxAdapter.ToolBoxViewHolder> {
        public OnItemClickLitener itemClickListener;
        public final Context context;
        public final ArrayList<RouterToolGroupItem> images;

        public ToolBoxAdapter(Context context, ArrayList<RouterToolGroupItem> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
            this.itemClickListener = onItemClickLitener;
        }

        @Override
        public void onBindViewHolder(@NonNull final ToolBoxViewHolder holder, final int position) {

            // Items with a status other than 1 or 4 are left unbound; reflashSystemToolsByRecent
            // already filters them out.
            if (images.get(position).status != 1 && images.get(position).status != 4) //只显示有效的
            {
                return;
            }

            holder.iconView.setImageDrawable(getResources().getDrawable(images.get(position).imgID));
            holder.titleView.setText(images.get(position).nameID);

            // The access-device tile shows the connected-device count in its tips, for example 9
            // when iOnLineNum is 9; other tiles show their fixed tips string.
            if (images.get(position).className.contains("AccessDeviceMainFragment")) {
                String strTips = String.format(getResources().getString(R.string.hrouter_string_maininterface_connecteddev_tips), iOnLineNum);
                holder.tipsView.setText(String.format(getResources().getString(R.string.hrouter_string_maininterface_connecteddev_tips), iOnLineNum));
            } else {
                holder.tipsView.setText(images.get(position).tipsID);
            }

            if (itemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() { // 单击Click事件
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tile is tapped, not when it was bound, so
                        // it stays right after the list changes.
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() { // 长点击LongClick事件
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public ToolBoxAdapter.ToolBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hrouter_item_router_toolbox, parent, false);
            return new ToolBoxViewHolder(view);
        }

        public class ToolBoxViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final TextView tipsView;
            public final ImageView iconView;

            public ToolBoxViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.item_name);
                tipsView = itemView.findViewById(R.id.item_tips);
                iconView = itemView.findViewById(R.id.log_img);
            }
        }
    }

    /**
     * Marks the current WAN callback destroyed so replies already in flight are dropped, then
     * forgets it.
     */
    private void clearWanSpeedCallback() {

        if (onGetWanSpeed != null) {
            onGetWanSpeed.setDestroy(true);
        }
        onGetWanSpeed = null;
    }

    /**
     * Sends the WAN-state request right away when the router is on the LAN or its MQTT link is up;
     * otherwise retries in one second, removing any pending retry first so only one is queued.
     */
    private void startCheckNet(int times) {

        if (isNormalNetwork()) {
            HomecareActivity homecareActivity = null;
            if (mainActivity != null) {
                homecareActivity = mainActivity.get();
            }
            if (homecareActivity != null) {
                mainActivityManger.getWanState(homecareActivity.getMyHandler(onGetWanSpeed), "Device.Connect.1");
            }
        } else {
            // 网络未就绪时，每秒重新检测一次
            netHandler.removeCallbacks(checkNormalNetworkRateRunnable);
            netHandler.postDelayed(checkNormalNetworkRateRunnable, 1000);
        }

    }

    /**
     * Schedules one WAN request 5 seconds ahead; it is called from MyCallBack, so each reply sets
     * up the next request.
     */
    private void startTimeGetRate() {
        if (!isPause) {
            timeHandler.postDelayed(getRateRunnable, 5000);
        }
    }

    /**
     * Removes every runnable on timeHandler, which also stops the online-count refresh, ability
     * retry and keep-alive.
     */
    private void stopTimeGetRate() {
        timeHandler.removeCallbacksAndMessages(null);
    }

    final Runnable getRateRunnable = new Runnable() {
        @Override
        public void run() {
            HomecareActivity homecareActivity = null;
            try {
                if (mainActivity != null) {
                    homecareActivity = mainActivity.get();
                }
                // getWanState's result must be true before the Wi-Fi, online-count and dual-WAN
                // reads repeat, and those repeats need ability to be known.
                if (homecareActivity != null
                        && mainActivityManger.getWanState(homecareActivity.getMyHandler(onGetWanSpeed), "Device.Connect.1")
                        && hasGetAbility) {
                    onGetInfoAfterAbility();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    final Runnable getDevNumRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                getOnlineData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Refreshes the online count 50 seconds later; nothing is scheduled while paused.
     */
    private void getOnLineDevNum() {

        if (isPause) {
            return;
        }

        timeHandler.postDelayed(getDevNumRunnable, 50 * 1000);
    }

    final Runnable checkNormalNetworkRateRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "checkNormalNetworkRateRunnable netCheckTimes:"+netCheckTimes);
            // netCheckTimes is compared before it is incremented, so counts 0 to 7 retry through
            // startCheckNet and count 8 gives up and hands an empty result to the current WAN
            // callback.
            if (netCheckTimes++ > 7) {
                try {
                    MyCallBack onWanState = onGetWanSpeed;
                    if (onWanState != null) {
                        onWanState.handleMessage(new ZNetResult(SmartAPI.SEND_TYPE.SEND_AUTO));
                    }
                } catch (ZException e) {
                    e.printStackTrace();
                }
            } else {
                startCheckNet(netCheckTimes);
            }
        }
    };

    /**
     * Returns the "code" string of the reply's "error" object, or an empty string when there is no
     * such object or it has no code.
     */
    private String getErrorCode(JSONObject jsonObject) {
        String errorCode = "";
        try {
            JSONObject errorObj = jsonObject.getJSONObject("error");
            if (errorObj != null) {
                errorCode = errorObj.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Splits each rate such as "12.5Mb/s" into number "12.5" and unit "Mb/s"; when the integer
     * part has more than three digits the fraction is dropped, so "1234.56Kb/s" shows "1234" with
     * "Kb/s".
     */
    private void upDataSpeed(String up, String down) {
        String sU[] = analysisDataSpeed(up);
        String sD[] = analysisDataSpeed(down);

        if (tvUpload != null) {

            String arr[] = sU[1].split("\\.");
            if(arr[0].length() > 3 ){
                tvUpload.setText(arr[0]);
            }else{
                tvUpload.setText(sU[1]);
            }

            tvUploadUnit.setText(sU[0]);
        }

        if (tvDownload != null) {
            String arr[] = sD[1].split("\\.");
            if(arr[0].length() > 3 ){
                tvDownload.setText(arr[0]);
            }else{
                tvDownload.setText(sD[1]);
            }
            tvDownloadUnit.setText(sD[0]);
        }
    }

    /**
     * Applies one WAN result under the activity lock shared with onPause. Online results reset the
     * offline counter, load the device image once and set the status text and colour from
     * router_status; offline results count up and hide the main regions only on the fifth report
     * in a row, for example counts 1 to 4 change nothing and count 5 shows the offline panel and
     * resets to 0.
     */
    private void upWanState(Boolean bOnline) {
        synchronized (this) {
            try {
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (bOnline == true) {
                    iDevOffCount = 0;
                    if (cpeDevice != null) {
                        if (routerMgr == null) {
                            routerMgr = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);
                        }
                        cpeDevice.setOnline(true);
                        final String deviceName = cpeDevice.getModelName().replace(" ", "");
                        final String imagePath = fileIO.getRouterImageDirectory(deviceName);
                        final String strPrePath = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
                        final String portalPath="devHomeRouter";
                        // The server image name is "devHomeRouter", prefixed with "w_" only when
                        // the model is E8820V2 and the oid starts with HN5E.
                        String imageNameToLoad = portalPath;

                        // 若OID前缀为HN5E，设备图片为w_devHomeRouter
                        String deviceNamePath = "";
                        String DeviceUrl = cpeDevice.getOid();
                        if(DeviceUrl != null && "E8820V2".equals(deviceName)){
                            if(DeviceUrl.startsWith("HN5E")){
                                deviceNamePath = "w_";
                            }
                        }

                        imageNameToLoad = deviceNamePath + imageNameToLoad;
                        switch (router_status) {
                            case RouterMainActivity.CONNECT_OK:
                                tvNetworkStatus.setText(R.string.hrouter_string_maininterface_network_statusok);
                                tvNetworkStatus.setBackground(getDrawable(R.drawable.hrouter_view_shape_network_green));
                                if (!bGetDevImg) {
                                    RouterGlideUrl routerGlideUrl = new RouterGlideUrl(RouterMainActivity.this, R.drawable.hrouter_img_home_default,
                                            imageNameToLoad, strPrePath, deviceName, imagePath, imgDev);
                                    routerGlideUrl.showImage();
                                    bGetDevImg = true;
                                }
                                bShowNetTitle(true, true);
                                break;

                            case RouterMainActivity.CONNECT_DISCONNECT:
                                tvNetworkStatus.setText(R.string.hrouter_string_maininterface_network_statusdisconnet);
                                tvNetworkStatus.setBackground(getDrawable(R.drawable.hrouter_view_shape_network_orange));
                                if (!bGetDevImg) {
                                    RouterGlideUrl routerGlideUrl = new RouterGlideUrl(RouterMainActivity.this, R.drawable.hrouter_img_home_default,
                                            imageNameToLoad, strPrePath, deviceName, imagePath, imgDev);
                                    routerGlideUrl.showImage();
                                    bGetDevImg = true;
                                }
                                bShowNetTitle(true, false);
                                upDataSpeed("0Kb/s", "0Kb/s");
                                break;
                        }
                    } else {
                        // An online result without a current device is counted as the first of a
                        // run of offline reports.
                        iDevOffCount = 1;
                    }
                } else {
                    iDevOffCount++;
                    if (iDevOffCount > 4) {
                        bShowNetTitle(false, false);
                        iDevOffCount = 0;
                    }
                }
                bOldStatusIsOnline = bOnline;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns {unit, number}: the first entry keeps every character that is not a digit or dot,
     * the second keeps only digits and dots, both trimmed; "12.5 Mb/s" gives {"Mb/s", "12.5"}.
     */
    private String[] analysisDataSpeed(String str) {
        String[] units = new String[2];
        Pattern pattern = Pattern.compile("[0-9\\.]");
        Matcher matcher = pattern.matcher(str);
        String no = matcher.replaceAll("").trim();
        units[0] = no;

        pattern = Pattern.compile("[^0-9\\.]");
        matcher = pattern.matcher(str);
        no = matcher.replaceAll("").trim();
        units[1] = no;
        return units;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Link in the QR help dialog: dismisses the dialog first, then opens the customer service page
     * titled "contact us"; it is drawn underlined in the app's green.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (digQRCodeQuestion != null) {
                digQRCodeQuestion.dismiss();
            }
            Bundle msg = new Bundle();
            msg.putString("title", getString(R.string.hrouter_string_contact_us));
            BaseActivity.startActivity(RouterMainActivity.this, CustomerServiceFragment.class.getCanonicalName(), msg, true);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(getColor(R.color.zte_green));
            paint.setUnderlineText(true);
        }
    };

    /**
     * Builds the QR help dialog on first use and reuses it afterwards; the message embeds the link
     * text inside the full tip, and the bold range runs from the start of the tip up to where the
     * link text begins.
     */
    private void showQRCodeQuestionTipsDialog() {

        if (digQRCodeQuestion == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.hrouter_string_maininterface_qrcode_wifi_title);
            // 获取布局
            View view = LayoutInflater.from(this).inflate(R.layout.hrouter_contact_us_layout, null);

            TextView tv_context = view.findViewById(R.id.tv_Context);
            TipsText1 = getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips2);
            TipsAll = getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips, getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips2));
            int iPartSString = 0;
            int iPartEString = TipsAll.indexOf(TipsText1);

            initLink(tv_context, TipsAll, iPartSString, iPartEString, privacySpan);

            builder.setContentView(view);
            builder.setNegativeButton(R.string.hrouter_string_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            digQRCodeQuestion = builder.create();
        }
        digQRCodeQuestion.show();
    }

    /**
     * Makes the part of strTips from the first occurrence of TipsText1 up to, but not including,
     * the final character of TipsAll clickable, and bolds iTextLenth characters from iPartS; for a
     * 30-character tip with the link starting at index 20, characters 0 to 19 are bold and 20 to
     * 28 are the link. LinkMovementMethod is what lets the ClickableSpan receive taps.
     */
    private void initLink(TextView textview, String strTips, int iPartS, int iTextLenth, ClickableSpan clickableSpan) {
        SpannableString spanString = new SpannableString(strTips);

        int StartIndex = strTips.indexOf(TipsText1);
        spanString.setSpan(clickableSpan, StartIndex, TipsAll.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan span = new StyleSpan(Typeface.BOLD);
        //设置指定位置文字的粗体
        spanString.setSpan(span, iPartS, iTextLenth + iPartS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spanString);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_settings) {
            // The settings screen gets the settings tools as a Gson JSON string together with the
            // update flag, so its badge matches the menu icon.
            Bundle msg = null;
            Gson gson = new Gson();
            String strType = gson.toJson(setting_toolbox);
            msg = new Bundle();
            msg.putString("title", getString(R.string.hrouter_string_router_info));
            msg.putString("settings", strType);
            msg.putBoolean("isnewupdate", bIsNewUpdate);
            BaseActivity.startActivity(this, RouterSettingsFragment.class.getCanonicalName(), msg, true);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceNameMessage event) {
        // Runs on the main thread, so the toolbar title can be replaced directly when a device is
        // renamed.
        initActionBar(getSupportActionBar(), event.getDeviceName());
    }

    /**
     * Requests Wi-Fi names and passwords; on success the UI thread marks Wi-Fi as received, parses
     * and shows the values, checks plugin status, schedules the 50-second online-count refresh,
     * and asks for the latest firmware when the last WAN state was online and the device is bound.
     */
    private void getWifiInfo() {

        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice != null) {
            // The dual-band setting is asked for only when the router reports dual-band sync.
            RouterAbility ability = cpeDevice.getRouterAbility();
            cpeDevice.callGetParmMethod(RouterGetJsonApi.getWlanSSIDPASS(ability != null && 1 == ability.getDualBandSync() ? RouterGetJsonApi.getWlanDualBand(null) : null),
                    RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zNetResult) throws ZException {
                    if (zNetResult != null) {
                        if (ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe) {
                            JSONObject jsonObject = zNetResult.response;
                            if (jsonObject != null) {
                                ZResponse zResponse = ZResponse.parseResponse(jsonObject);
                                if (zResponse.getResult()) {

                                    uiHandle.post(() -> {
                                        CPEDevice cpeDevice1 = CPEManage.getInstance().getCurrentCPEDeivce();
                                        // These flags are set before parsing so sync5GConfig stops
                                        // storing WAN results and the ability callback stops
                                        // repeating the after-ability reads.
                                        bGetWifiTag = true;
                                        bGetParamAfterAbility = true;
                                        parseData(zNetResult.response.optJSONArray("result"));
                                        refreshView();
                                        getPluginEnable();
                                        getOnLineDevNum();
                                        if (bOldStatusIsOnline && cpeDevice1 != null && cpeDevice1.isBind()) {
                                            if (routerMgr == null) {
                                                routerMgr = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice1);
                                            }
                                            routerMgr.getLatestVersion(m_GetLatestVersionListener);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Only when the ability reports pluginEnable == 1: shows the plugin settings entry and asks
     * the router which plugins are switched on.
     */
    private void getPluginEnable() {
        RouterAbility rAbility = null;
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice != null && cpeDevice.getRouterAbility() != null) {
            rAbility = cpeDevice.getRouterAbility();
            if (1 == rAbility.getPluginEnable()) {

                llPluginSetting.setVisibility(View.VISIBLE);
                bPluginEnable = true;
                cpeDevice.callGetParmMethod(RouterGetJsonApi.getPluginEnableStatus(null),
                        RouterWorkThread.getInstance().getMyHandler(getPluginEnableStatusback));
            }
        }
    }

    /**
     * With dual-WAN ability the router is asked for the current setting; otherwise single WAN is
     * shown directly. Nothing happens when ability is unknown.
     */
    private void getWanDualEnable() {
        RouterAbility rAbility = null;
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice != null && cpeDevice.getRouterAbility() != null) {
            rAbility = cpeDevice.getRouterAbility();
            if (1 == rAbility.getWanDual()) {
                cpeDevice.callGetParmMethod(RouterGetJsonApi.getWanDual(null),
                        RouterWorkThread.getInstance().getMyHandler(getWanDualEnableback));

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvWanDual.setText(R.string.hrouter_string_maininterface_singlewan);
                    }
                });
            }
        }
    }

    /**
     * Built once and reused; the positive button reads the plugin flags when tapped, so the plugin
     * center gets their values at that moment.
     */
    private void showPluginEnableDialog() {
        if (digPluginEnable == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(R.string.hrouter_string_plug_dialog);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(R.string.hrouter_string_plug_use, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Bundle msg = new Bundle();
                    msg.putBoolean("UUPlugin", bUUPluginEnable);
                    msg.putBoolean("OwdptsPlugin", bOwdptsPluginEable);
                    BaseActivity.startActivity(RouterMainActivity.this,
                            PluginCenterEnableFragment.class.getCanonicalName(), msg, true);
                }
            });

            digPluginEnable = builder.create();
        }
        digPluginEnable.show();
    }

    /**
     * Reuses known ability by going straight to the after-ability reads; otherwise asks the
     * current device for ability, and the request's return value is kept in isGetAbility.
     */
    private void getAbility() {
        Log.d(TAG, "getAbility() isGetAbility:" + isGetAbility + ",hasGetAbility:" + hasGetAbility);
        if (isGetAbility && hasGetAbility) {
            onGetInfoAfterAbility();
        } else {
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDevice != null) {
                isGetAbility = cpeDevice.callRouterAbility(RouterWorkThread.getInstance()
                        .getMyHandler(getRouterAbilityCallback), 10, true, false);
            }
        }
    }

    /**
     * Reads the UUPlugin and OwdptsPlugin values from the first result's ParamList; each flag is
     * true only for "true" in any letter case, so any other value switches the plugin tile to the
     * enable dialog.
     */
    private ZCallback getPluginEnableStatusback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {

            if (zResult != null) {
                if (ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe) {
                    JSONObject jsonObject = zResult.response;
                    if (jsonObject != null) {
                        ZResponse zResponse = ZResponse.parseResponse(jsonObject);
                        if (zResponse.getResult()) {
                            try {
                                String strResult = "";
                                JSONArray jsonArray = zResult.response.getJSONArray("result");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                JSONArray pluginArray = jsonObject1.getJSONArray("ParamList");

                                strResult = RouterUtils.getValue(pluginArray, "UUPlugin");
                                String strResult2 = RouterUtils.getValue(pluginArray, "OwdptsPlugin");

                                if (strResult.compareToIgnoreCase("true") == 0) {
                                    bUUPluginEnable = true;

                                } else {
                                    bUUPluginEnable = false;

                                }

                                if (strResult2.compareToIgnoreCase("true") == 0) {
                                    bOwdptsPluginEable = true;
                                } else {
                                    bOwdptsPluginEable = false;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        }
    };

    /**
     * Reads "Enable" from the first result's ParamList and shows dual WAN for "true" in any letter
     * case, single WAN for any other value; the text is set through runOnUiThread.
     */
    private ZCallback getWanDualEnableback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {

            if (zResult != null) {
                if (ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe) {
                    JSONObject jsonObject = zResult.response;
                    if (jsonObject != null) {
                        ZResponse zResponse = ZResponse.parseResponse(jsonObject);

                        if (zResponse.getResult()) {
                            try {
                                String strResult = "";
                                JSONArray jsonArray = zResult.response.getJSONArray("result");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                JSONArray configArray = jsonObject1.getJSONArray("ParamList");
                                strResult = RouterUtils.getValue(configArray, "Enable");

                                final String enable = strResult;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (enable.compareToIgnoreCase("true") == 0) {
                                            tvWanDual.setText(R.string.hrouter_string_maininterface_dualwan);
                                        } else {
                                            tvWanDual.setText(R.string.hrouter_string_maininterface_singlewan);
                                        }
                                    }
                                });


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        }
    };


    /**
     * Sends a keep-alive to the current device and reposts itself every 30 seconds until
     * timeHandler is cleared; onResume starts it only when the router was not found on the LAN.
     */
    private final Runnable keepAliveRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(TAG, "keep alive");
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (cpeDevice != null) {
                    cpeDevice.keepLive();
                }

                timeHandler.postDelayed(this, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles the ability reply. Any reply sets isGetAbility; a successful one rebuilds the tool
     * group, stores ability on the device and in the cache, and starts the after-ability reads
     * unless Wi-Fi data already arrived.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            isGetAbility = true;
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

            if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe) {
                JSONObject jsonObject = zResult.response;
                if (jsonObject != null) {
                    ZResponse zResponse = ZResponse.parseResponse(jsonObject);
                    if (zResponse.getResult()) {
                        try {
                            String strInfo = zResult.response.getJSONObject("result").toString();
                            final RouterAbility in = new Gson().fromJson(strInfo, RouterAbility.class);
                            toolsGroup = new RouterToolGroupManage(RouterMainActivity.this);

                            if (cpeDevice != null) {
                                cpeDevice.setRouterAbility(in);
                            }

                            hasGetAbility = true;

                            final String key = oid + "_Ability";
                            sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
                            final String strValue = sharedPreferences.getString("ability", "");
                            Log.d(TAG,"getRouterAbilityCallback Key:"+key+",strValue:"+strValue);
                            // Tool ability is reloaded only when the new JSON differs from the
                            // cached string, compared without regard to letter case.
                            if(strValue.compareToIgnoreCase(strInfo) != 0 ){
                                toolsGroup.getDevAbility(true);
                            }

                            SharedPreferences.Editor editor = sharedPreferences.edit();//创建edit()方法
                            editor.putString("ability", strInfo);
                            // commit writes synchronously, so the cache is on disk before the next
                            // visit reads it.
                            editor.commit();

                            if (!bGetParamAfterAbility) {
                                onGetInfoAfterAbility();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success returns here so the error handling below runs only for failed
                        // replies.
                        return;
                    }
                }
            }

            // -32601: 设备不支持能力查询，直接获取参数
            if (zResult != null && zResult.getZError() != null && "-32601".equals(zResult.getZError().getCode())) {
                if (!bGetParamAfterAbility) {
                    onGetInfoAfterAbility();
                }
                Log.e(TAG, "zResult code is -32601");
            } else {
                Log.e(TAG, "getRouterAbilityCallback error");
                // Any failure other than -32601 retries after 500 ms while not paused, with no
                // limit, until a reply succeeds or timeHandler is cleared.
                if (!isPause) {
                    timeHandler.postDelayed(getAbilityRunnable, 500);
                }
            }
        }
    };

    /**
     * Retries the ability request; posted by the ability callback after a failure.
     */
    final Runnable getAbilityRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                getAbility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the three tool lists from the tool group: type 0 goes to system tools, type 1 to
     * plugins and other types to settings, keeping only status 1 or 4. The lists are cleared first
     * even when the tool group or network info is missing, which leaves the grids empty; the
     * loading spinner goes away only once at least one system tool exists.
     */
    public void reflashSystemToolsByRecent() {

        data_toolbox.clear();
        plug_toolbox.clear();
        setting_toolbox.clear();
        if (toolsGroup != null && hasGotNetInfo)
        {
            ArrayList<RouterToolGroupItem> toolbox = toolsGroup.getTools();

            for (int i = 0; i < toolbox.size(); i++) {
                if (toolbox.get(i).status != 1 && toolbox.get(i).status != 4) {
                    continue;
                }

                if (toolbox.get(i).type == 0) {
                    data_toolbox.add(toolbox.get(i));
                } else if (1 == toolbox.get(i).type) {
                    plug_toolbox.add(toolbox.get(i));
                } else {
                    setting_toolbox.add(toolbox.get(i));
                }
            }

            if (data_toolbox.size() > 0) {
                llLoading.setVisibility(View.GONE);
                llSystemAll.setVisibility(View.VISIBLE);
                if (plug_toolbox.size() == 0) {
                    llPluginAll.setVisibility(View.GONE);
                } else {
                    llPluginAll.setVisibility(View.VISIBLE);
                }
            }

            systemToolAdapter.notifyDataSetChanged();
            plugToolAdapter.notifyDataSetChanged();
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both handlers are cleared so no poll, retry or keep-alive runs against the destroyed
            // activity.
            if (netHandler != null) {
                netHandler.removeCallbacksAndMessages(null);
            }
            timeHandler.removeCallbacksAndMessages(null);
            iDevOffCount = 0;
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

            if (cpeDevice != null) {
                // Drops the device's MQTT callback maps before the EventBus subscription is
                // removed.
                cpeDevice.cleanMqttAllMap();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshToolBoxMessage event) {

        // Rebuilds the tool grids on the UI thread when another screen reports a tool change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                reflashSystemToolsByRecent();
            }
        });

    }

    /**
     * The router counts as reachable when it is on the LAN or its MQTT link is connected; with no
     * current device it does not.
     */
    private boolean isNormalNetwork() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (cpeDevice == null) {
            return false;
        }

        if (cpeDevice.IsInLAN()) {
            return true;
        }

        return cpeDevice.isMqttConnect();
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // isPause is set before the timers are removed so any callback still running does not
            // schedule new work.
            isPause = true;
            stopTimeGetRate();
            timeHandler.removeCallbacks(keepAliveRunnalbe);
            // Taken under the same lock as upWanState so the firmware check waits for a fresh
            // online report after resume.
            synchronized (this) {
                bOldStatusIsOnline = false;
                routerMgr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting bToolGroup and bGetParamAfterAbility lets the first WAN and ability replies
        // after resume refresh tools and Wi-Fi again.
        iDevOffCount = 0;
        bToolGroup = false;
        isPause = false;
        bGetParamAfterAbility = false;
        if (hasGetAbility) {
            onGetInfoAfterAbility();
        }

        // A new access-device helper is made for whichever device is current now.
        cpeAccessDevice = new CPEAccessDevice(CPEManage.getInstance().getCurrentCPEDeivce());

        startCheckNet(netCheckTimes);

        // This local lookup is a CPEDevice from the LAN search list; only a router not found there
        // gets the keep-alive, first after 5 seconds.
        CPEDevice routerMgr = AppMainBackend.getInstance().searchRouterList.get(oid);
        if (routerMgr == null) {
            timeHandler.postDelayed(keepAliveRunnalbe, 5 * 1000);
        }
    }

    final Runnable refreshTool = new Runnable() {
        public void run() {
            data_toolbox.clear();
            plug_toolbox.clear();

            ArrayList<RouterToolGroupItem> toolbox = toolsGroup.getTools();

            for (int i = 0; i < toolbox.size(); i++) {
                if (toolbox.get(i).status != 1 && toolbox.get(i).status != 4) {
                    continue;
                }

                if (1 == toolbox.get(i).type) {
                    plug_toolbox.add(toolbox.get(i));
                } else {
                    data_toolbox.add(toolbox.get(i));
                }
            }

            systemToolAdapter.notifyDataSetChanged();
            plugToolAdapter.notifyDataSetChanged();
        }
    };

    private final RouterManage.GetDevInfoListener getDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(RouterManage manage) {
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDevice != null) {
                cpeDevice.setMac(manage.MAC);
            }
        }
    };

    /**
     * Turns the firmware check into a NEED_UPDATE or NONEED_UPDATE message so the menu icon
     * changes on the UI thread.
     */
    private final RouterManage.GetLatestVersionListener m_GetLatestVersionListener = new RouterManage.GetLatestVersionListener() {
        @Override
        public void onGetLatestVersion(boolean bHasNewVersion, String strVersion) {
            try {
                if (uiHandle != null) {
                    Message msg = uiHandle.obtainMessage();
                    if (bHasNewVersion) {
                        msg.arg2 = NEED_UPDATE;
                        msg.obj = strVersion;
                    } else {
                        msg.arg2 = NONEED_UPDATE;
                    }
                    uiHandle.sendMessage(msg);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks Device.Hosts for its online and offline counts; a successful reply is parsed on the UI
     * thread, and any other outcome falls back to counting the entries of the access-device list.
     */
    private void getOnlineData() {
        Map<String, List<String>> paramNames = new HashMap<>();
        List<String> nameList = new ArrayList<>();
        nameList.add("HostNumberOfOnline");
        nameList.add("HostNumberOfOffline");
        paramNames.put("Device.Hosts", nameList);

        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            cpeDevice.callGetParmMethod(paramNames, RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zNetResult) {
                    boolean bo = false;
                    if (zNetResult != null) {
                        if (ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe) {
                            JSONObject jsonObject = zNetResult.response;
                            if (jsonObject != null) {
                                ZResponse zResponse = ZResponse.parseResponse(jsonObject);
                                if (zResponse.getResult()) {
                                    bo = true;
                                    uiHandle.post(() -> parseDeviceNumber(zNetResult.response.optJSONArray("result")));

                                }
                            }
                        }
                    }

                    if (!bo) {
                        if (cpeAccessDevice == null) {
                            cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
                        }
                        cpeAccessDevice.listAccessDevicesSize(m_GetAccessDeviceSizeListener);
                    }
                }
            }));
        }

    }

    /**
     * Sends each result object to a parser by its InstName: Device.DualBandSync to the sync
     * parser, Device.Wlan to the Wi-Fi parser; other instances are ignored.
     */
    private void parseData(JSONArray jsonArray) {
        int len;
        JSONObject obj;
        String instName;

        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            obj = jsonArray.optJSONObject(i);

            instName = obj.optString("InstName");
            if ("Device.DualBandSync".equalsIgnoreCase(instName)) {
                parseWifiBandSteer(obj.optJSONArray("ParamList"));
            } else if ("Device.Wlan".equalsIgnoreCase(instName)) {
                parseWifi(obj.optJSONArray("ParamList"));
            }
        }
    }

    /**
     * Copies SSIDs and passwords into wifiInfo by case-insensitive name match, and also stores
     * both SSIDs on the current device; with no current device nothing is stored.
     */
    private void parseWifi(JSONArray list) {
        int len;
        JSONObject jsonObject;
        String name, value;
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

        if (list == null || list.length() == 0 || cpeDevice == null) {
            return;
        }

        len = list.length();
        for (int i = 0; i < len; i++) {
            jsonObject = list.optJSONObject(i);
            name = jsonObject.optString("Name");
            value = jsonObject.optString("Value");

            if ("WiFi2GSSID".equalsIgnoreCase(name)) {
                wifiInfo.setStr24GSSID(value);
                cpeDevice.setM_24SSID(value);

            } else if ("WiFi2GPassword".equalsIgnoreCase(name)) {
                wifiInfo.setStr24GPWD(value);
            } else if ("WiFi5GSSID".equalsIgnoreCase(name)) {
                wifiInfo.setStr5GSSID(value);
                cpeDevice.setM_5SSID(value);
            } else if ("WiFi5GPassword".equalsIgnoreCase(name)) {
                wifiInfo.setStr5GPWD(value);
            }
        }
    }

    /**
     * EnableSync "1" turns dual-band sync on; any other value, including an empty one, turns it
     * off, and the value is also kept in wifiInfo.
     */
    private void parseWifiBandSteer(JSONArray list) {
        int len;
        JSONObject obj;
        String name, value;

        if (list == null || list.length() == 0) {
            return;
        }

        len = list.length();
        for (int i = 0; i < len; i++) {
            obj = list.optJSONObject(i);
            name = obj.optString("Name");
            value = obj.optString("Value");

            if ("EnableSync".equalsIgnoreCase(name)) {
                if (value.compareToIgnoreCase("1") == 0) {
                    bEnableSync = true;
                } else {
                    bEnableSync = false;
                }

                wifiInfo.setbEnableSync(bEnableSync);
            }
        }
    }

    /**
     * Takes the online count from HostNumberOfOnline in the Device.Hosts instance and posts it as
     * an ONLINE message; when the value is missing or not a number, the access-device list is
     * counted instead.
     */
    private void parseDeviceNumber(JSONArray list) {
        boolean bo = false;
        int iOnlineNum, iOfflineNum;
        JSONObject obj;
        String instName, name, value;

        if (list == null || list.length() == 0) {
            return;
        }

        for (int i = 0; i < list.length(); i++) {
            obj = list.optJSONObject(i);
            instName = obj.optString("InstName");
            if ("Device.Hosts".equalsIgnoreCase(instName)) {
                JSONArray paramList = obj.optJSONArray("ParamList");
                // An empty ParamList stops the search, so the fallback below supplies the count.
                if (paramList == null || paramList.length() == 0) {
                    break;
                }

                for (int j = 0; j < paramList.length(); j++) {
                    JSONObject param = paramList.optJSONObject(j);
                    name = param.optString("Name");
                    value = param.optString("Value");

                    if ("HostNumberOfOnline".equals(name)) {
                        // A non-numeric value is skipped, and the count then comes from the access device list.
                        try {
                            iOnlineNum = Integer.parseInt(value);
                            iOnLineNum = iOnlineNum;
                            bo = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ("HostNumberOfOnline".equals(name)) {
                        iOfflineNum = Integer.parseInt(value);
                    }
                }
            }
        }

        if (bo) {
            Message msg = uiHandle.obtainMessage();
            msg.arg2 = ONLINE;
            msg.what = iOnLineNum;
            uiHandle.sendMessage(msg);
        } else {
            if (cpeAccessDevice == null) {
                cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
            }
            cpeAccessDevice.listAccessDevicesSize(m_GetAccessDeviceSizeListener);
        }
    }

    /**
     * Uses the length of the returned device array as the online count, for example 7 entries
     * posts 7; a null array leaves the count unchanged.
     */
    private final CPEAccessDevice.GetAccessDeviceSizeListener m_GetAccessDeviceSizeListener = new CPEAccessDevice.GetAccessDeviceSizeListener() {
        @Override
        public void onGetAccessDeviceSize(JSONArray jsonArray) {
            try {
                if (jsonArray != null) {
                    int iSize = jsonArray.length();
                    Message msg = uiHandle.obtainMessage();
                    msg.arg2 = ONLINE;
                    msg.what = iSize;
                    uiHandle.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
