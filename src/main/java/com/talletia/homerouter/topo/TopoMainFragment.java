/*
 * Shows the home network as a tree: a root network node, the main router under it and, for mesh
 * routers, the sub-routers and clients below. The tree is drawn by a TreeView that is fed through
 * an EditMapPresenter, which calls back setTreeViewData. Two polling loops run on timeHandler.
 * Routers for which isSupportMesh is true go through startGetMastInfo, getMeshRunnable,
 * onGetMeshList, UIHandler case 4 and doMeshInfo, then back to startGetMastInfo; the others go
 * through startTimeGetRate, getRateRunnable, the access-device listener, UIHandler case 3 and
 * doDeviceInfo, then back to startTimeGetRate. Listener replies become Messages on refreshHandler,
 * and the fields StatusV4, masterDevice, mData and isNeedGetList carry state between steps, while
 * lifecycle callbacks start the loops and the keep-alive or clear every pending runnable.
 */
package com.talletia.homerouter.topo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnDeviceDetailUpdate;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.homerouter.base.utils.WindowUtil;
import com.talletia.homerouter.subrouter.SubTopoAccessMeshFragment;
import com.talletia.homerouter.wan.WanFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.base.DensityUtils;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;
import com.talletia.netshare_router.ui.EditMapContract;
import com.talletia.netshare_router.ui.EditMapPresenter;
import com.talletia.netshare_router.view.TreeView;
import com.talletia.netshare_router.view.TreeViewItemClick;
import com.talletia.netshare_router.view.TreeViewItemLongClick;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartrouter.RouterApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.MainActivityManger;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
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
 * 用户拓扑结构主页
 */
public class TopoMainFragment extends Fragment
        implements EditMapContract.View,
        CPEMeshManger.GetMeshDataListener {

    public static final String TAG = "TopoMainFragment";
    private static final int REQUEST_SUBROUTER_BACK = 0x01;

    /**
     * Static, so every instance shares it; each onCreateView replaces it with a reader over the
     * current activity's assets and then reads routerImgPath from it.
     */
    public static FileIO fileIO;
    /**
     * Set by doDeviceInfo from the bound router's type, or to the empty string when router is
     * null, and placed under the deviceType key of the main router node.
     */
    String routerType;

    /**
     * Value of Message.arg2 that GetWanConfigListener sends and UIHandler switches on; it sits
     * next to the literal codes 3 and 4 in that switch, so it must stay different from both.
     */
    private static final int GET_WANTYPE = 5;

    private ImageView loadingImg;
    /**
     * Taken from loadingImg in onCreateView; initDevInfo starts it and UIHandler case 4 stops it.
     */
    AnimationDrawable loadingDrawable;
    private TreeView editMapTreeView;
    private LinearLayout scaleFrameLayout;
    /**
     * Replaced with a new EditMapPresenter by initTreeTop, doDeviceInfo and doMeshInfo on each
     * pass, so setPresenter only fills it while it is still null.
     */
    private EditMapContract.Presenter mEditMapPresenter;
    /**
     * The pull-to-refresh container; UIHandler cases 3 and 4 hide it and show scaleFrameLayout
     * once the first tree data arrives.
     */
    private CommonRefreshScrollView myRefreshScroll;
    /**
     * A UIHandler created in onCreateView; listener callbacks post arg2-coded Messages to it, so
     * it must exist before getDeviceWANType or any polling starts.
     */
    private Handler refreshHandler;
    private Button addSubButton;
    /**
     * Banner for sub-routers with weak signal; updataChildDevice shows or hides it, and the close
     * button hides it.
     */
    private RelativeLayout rssiErrorLayout;
    private TextView rssiErrorDeviceName;
    private ImageView rssiErrorCloseButton;

    /**
     * Access to mesh data; this field, mainActivityManger and accessDev are all fetched from
     * CPEBusinessAdapterAdapter in onCreateView before any poll runs.
     */
    private CPEMeshManger cpeMeshManger;
    private MainActivityManger mainActivityManger;
    private CPEAccessDevice accessDev;

    protected View view;
    /**
     * Root of the displayed tree; doDeviceInfo builds it through Gson and onGetMeshList builds it
     * field by field when it is null, and its ChildList holds the main router node.
     */
    private Device masterDevice;
    private CPEWANManage m_WANManage;

    /**
     * Starts true, so UIHandler drops every message until initView sets it false; onResume clears
     * it and onPause and onDestroy set it again.
     */
    private Boolean isPause = true;
    private Boolean isSelect = true;    // 是否选中在前台

    /**
     * Captured once in onCreateView; prepareInit and restartDeviceWatch start the Wi-Fi status
     * watch only when it is non-null, while most other code asks CPEManage for the current device
     * each time.
     */
    private CPEDevice cpeDevice;

    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so each
     * show after a removal builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built on the first call to retryGetWlanInfo and reused after that.
     */
    private AlertDialog getErrorDialog;

    private AlertDialog roleCheckDialog;

    /**
     * Filled by convertUserDataAndStartMqtt from the DevHost resident user data; stays null when
     * no DevHost matches oid, which doDeviceInfo and getHostName handle.
     */
    private Router router;

    private CPEWLANManage cpewlanManage;

    /**
     * Created during field initialisation and shared by the keep-alive, mesh, rate and ability
     * runnables; removeCallbacksAndMessages(null) on it cancels all of them at once.
     */
    private final Handler timeHandler = new Handler();
    private final int TIME_DATA = 2000;

    /**
     * Copy of the access-device rows taken in UIHandler case 3; the click handler looks rows up by
     * the detailMacAddrValue key, and its size picks the next poll delay in startTimeGetRate.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();

    String routerImgPath;
    /**
     * Gate for issuing a new list request: getRateRunnable clears it after sending one, and
     * UIHandler cases 3 and 4, onGetMeshList failures, onPause and onDestroy set it again.
     */
    boolean isNeedGetList = true;
    /**
     * This field, g_DevHost and g_Bundle keep the tapped sub-router from startRouteFragment, so
     * startSubTopoAccessMesh can still use it when it runs later from onEvent.
     */
    private NodeModel<Device> g_NodeModel;
    private Bundle g_Bundle;
    /**
     * Built as a string of device types, each preceded by "、", for example "、A、B";
     * updataChildDevice strips the leading separator before showing it.
     */
    private String rssiDevErrorText = "";
    /**
     * -1 until a WAN status reply has been parsed, which selects the default logo; 1 selects the
     * right logo, and any other value selects the error logo; parse failures store 0.
     */
    int StatusV4 = -1;
    /**
     * Overwritten by doDeviceInfo from the SDK server info and placed under the IP key of the main
     * router node.
     */
    String InternetIP = "";

    String wanType = "";

    /**
     * OID of the sub-router last tapped in startRouteFragment; onEvent and startSubTopoAccessMesh
     * look up its DevHost.
     */
    private String strSubOID;
    private DevHost g_DevHost;
    /**
     * Main router OID, copied from the current CPE device in onCreateView; left empty when there
     * is none.
     */
    String oid = "";


    // 刚进入主页第一次刷新标识
    private boolean isFirst = true;
    /**
     * True while a sub-router open is pending; onEvent acts only while it is set,
     * startRouteFragment sets it, and onResume clears it.
     */
    private boolean getSubData = false;
    /**
     * Last value passed to onHiddenChanged; while it is true onResume restarts neither polling
     * loop.
     */
    private boolean subPageHide = false;

    //主路由是否是明亮模式下显示
    private Boolean m_bMainRouter_Bright = false;

    /**
     * Maps an SDK drawable id to a local topology logo by comparing nDevLogo with getDrawableID
     * for the names logo_1 to logo_26 and logo_29 to logo_34; getDrawableID is called again for
     * each comparison. An id that matches none of them falls back on nDevKind: 1 gives the PC
     * logo, 2 gives hrouter_img_topo_logo0 and anything else the unknown logo. For example, no
     * match with nDevKind 2 returns hrouter_img_topo_logo0.
     */
    private int conventLogo(int nDevLogo, int nDevKind) {
        if (nDevLogo == ZTERouterSDK.getDrawableID("logo_1")) {
            return R.drawable.hrouter_img_topo_logo1;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_2")) {
            return R.drawable.hrouter_img_topo_logo2;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_3")) {
            return R.drawable.hrouter_img_topo_logo3;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_4")) {
            return R.drawable.hrouter_img_topo_logo4;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_5")) {
            return R.drawable.hrouter_img_topo_logo5;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_6")) {
            return R.drawable.hrouter_img_topo_logo6;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_7")) {
            return R.drawable.hrouter_img_topo_logo7;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_8")) {
            return R.drawable.hrouter_img_topo_logo8;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_9")) {
            return R.drawable.hrouter_img_topo_logo9;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_10")) {
            return R.drawable.hrouter_img_topo_logo10;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_11")) {
            return R.drawable.hrouter_img_topo_logo11;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_12")) {
            return R.drawable.hrouter_img_topo_logo12;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_13")) {
            return R.drawable.hrouter_img_topo_logo13;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_14")) {
            return R.drawable.hrouter_img_topo_logo14;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_15")) {
            return R.drawable.hrouter_img_topo_logo15;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_16")) {
            return R.drawable.hrouter_img_topo_logo16;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_17")) {
            return R.drawable.hrouter_img_topo_logo17;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_18")) {
            return R.drawable.hrouter_img_topo_logo18;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_19")) {
            return R.drawable.hrouter_img_topo_logo19;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_20")) {
            return R.drawable.hrouter_img_topo_logo20;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_21")) {
            return R.drawable.hrouter_img_topo_logo21;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_22")) {
            return R.drawable.hrouter_img_topo_logo22;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_23")) {
            return R.drawable.hrouter_img_topo_logo23;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_24")) {
            return R.drawable.hrouter_img_topo_logo24;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_25")) {
            return R.drawable.hrouter_img_topo_logo25;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_26")) {
            return R.drawable.hrouter_img_topo_logo26;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_29")) {
            return R.drawable.hrouter_img_topo_logo29;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_30")) {
            return R.drawable.hrouter_img_topo_logo30;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_31")) {
            return R.drawable.hrouter_img_topo_logo31;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_32")) {
            return R.drawable.hrouter_img_topo_logo32;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_33")) {
            return R.drawable.hrouter_img_topo_logo33;
        } else if (nDevLogo == ZTERouterSDK.getDrawableID("logo_34")) {
            return R.drawable.hrouter_img_topo_logo34;
        }

        //未匹配
        if (nDevKind == 1)//pc
            return R.drawable.hrouter_img_topo_logo_pc;
        else if (nDevKind == 2)          //Moble
            return R.drawable.hrouter_img_topo_logo0;
        else                            //other
            return R.drawable.hrouter_img_topo_logo_unknown;
    }

    /**
     * Looks up the DevHost for oid and stores its user data in the router field. When
     * AppMainBackend already lists a device for that OID it stops there. Otherwise it builds bind
     * info from the router's OID, topic, hostname, access key and URL, attaches it to the current
     * CPE device (or to a new one), makes that device current, and starts the MQTT business when
     * the device is not on the LAN.
     */
    private void convertUserDataAndStartMqtt() {
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);

        if (devHost != null) {
            // The cast and the searchRouterList lookup sit outside the try below, so a failure
            // here reaches the catch in prepareInit and skips the Wi-Fi watch start.
            router = (Router) devHost.getResideUserData();
            // A device already registered for this OID leaves CPEManage untouched; router has
            // already been assigned at this point.
            CPEDevice device = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
            if (device != null) return;

            try {
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

                ZBindDevInfo devInfo = new ZBindDevInfo(router.getOid(),
                        router.getTopic(),
                        router.getHostname(),
                        router.getConnector().getAcckey(),
                        router.getConnector().getUrl());

                // Reusing the current device updates its bind info and its connection data in
                // place, so other holders of that object see the new key and URL.
                if (cpeDevice == null) {
                    cpeDevice = new CPEDevice(devInfo);
                } else {
                    cpeDevice.setM_BindDevInfo(devInfo);
                    cpeDevice.upDataFromRouter(router.getConnector().getAcckey(),
                            router.getConnector().getUrl());
                }
                // The device is made current before the LAN check, so CPEManage holds the updated
                // device even if the MQTT connection fails.
                CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);

                // 如果不在局域网
                if (!cpeDevice.IsInLAN())
                    cpeDevice.connectMqttBusiness();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the WAN status callback is created first so the later getWanState calls have
     * a live onGetWanSpeed, then the bind data is converted. The Wi-Fi watch starts only when
     * onCreateView found a current device. One catch covers all three steps, so an exception skips
     * whatever follows it.
     */
    private void prepareInit() {
        try {
            createWanSpeedCallback();
            convertUserDataAndStartMqtt();
            if (cpeDevice != null) {
                CPEManage.getInstance().startWatchWiFiStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WAN type reply comes back through GetWanConfigListener as a GET_WANTYPE message, so
     * refreshHandler must already exist; onCreateView creates it before calling this method.
     */
    private void getDeviceWANType() {
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        //查询WAN口类型
        m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(refreshHandler));
    }

    public static TopoMainFragment newInstance() {
        return new TopoMainFragment();
    }

    /**
     * Wires pull-to-refresh, the add-sub-router button and the close button of the signal banner.
     * It ends by clearing isPause, which lets UIHandler start handling messages.
     */
    private void initView() {
        // The pull-from-start mode is queued on timeHandler for one second later, so clearing that
        // handler within the first second drops the mode change.
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
            }
        }, 1000);
        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                // A refresh reloads only when there is no current device or the device is online;
                // onRefreshComplete runs on both the normal and the exception path, so the spinner
                // always stops.
                try {
                    CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();

                    if (null == dev || dev.isOnline()) {
                        initDevInfo();
                    }
                    myRefreshScroll.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    myRefreshScroll.onRefreshComplete();
                }
            }
        });

        // Same test as onCreateOptionsMenu: the add button shows only when the ability reports
        // mesh support and the router is not NoRF; both ability flags are read as they are when
        // this runs.
        if (isSupportMesh() && !isNoRFRouter()) {
            addSubButton.setVisibility(View.VISIBLE);
        } else {
            addSubButton.setVisibility(View.GONE);
        }

        //添加中继子物理设备
        addSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TopoAddSubRouterActivity.class);
                startActivity(intent);
            }
        });

        //中继子物理设备信号错误提示关闭
        rssiErrorCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The types shown in the banner are saved into the app-wide topoRssiErrorMessage
                // list, which updataChildDevice checks so they are not reported again. Because the
                // text begins with "、", "、A、B" splits into "", "A" and "B", so an empty entry is
                // added as well.
                rssiErrorLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(rssiDevErrorText)) {
                    String[] rssiErrorArray = rssiDevErrorText.split("、");
                    Collections.addAll(RouterApplication.getInstance().topoRssiErrorMessage, rssiErrorArray);
                }
            }
        });
        isPause = false;
    }

    private void initDevInfo() {
        // 加载中动画显示
        loadingDrawable.start();
    }

    /**
     * Called when the access-device list is ready; instead of touching views it posts arg2 3 to
     * refreshHandler so UIHandler updates them, and it does nothing once the activity is gone or
     * finishing.
     */
    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Message message = refreshHandler.obtainMessage();
            message.arg2 = 3;
            refreshHandler.sendMessage(message);
        }
    };


    /**
     * Built with no Looper argument, so it binds to the looper of the thread that creates it,
     * which is onCreateView's thread. It ignores every message while the activity is finishing or
     * isPause is set, and it switches on arg2; any exception, including a null activity, is caught
     * and logged.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                //ARG2 为3，请求获取在线用户 全局变量arg1为总个数
                if (getActivity().isFinishing()) {
                    return;
                }
                if (isPause) {
                    return;
                }
                switch (msg.arg2) {
                    case 3:
                        // Case 3 is the access-device path: it allows the next request, copies the
                        // device rows into mData, swaps the spinner for the tree, rebuilds the
                        // tree and queues the next rate poll.
                        isNeedGetList = true;
                        mData = new ArrayList<>(accessDev.getAccessDeviceData());
                        scaleFrameLayout.setVisibility(View.VISIBLE);
                        myRefreshScroll.setVisibility(View.GONE);
                        doDeviceInfo();
                        startTimeGetRate();
                        break;

                    case 4:
                        // Case 4 is the mesh path: masterDevice was already rebuilt by
                        // onGetMeshList, so this stops the loading animation, redraws, and queues
                        // the next mesh poll.
                        isNeedGetList = true;
                        loadingDrawable.stop();
                        scaleFrameLayout.setVisibility(View.VISIBLE);
                        myRefreshScroll.setVisibility(View.GONE);
                        doMeshInfo();
                        startGetMastInfo();
                        break;

                    case GET_WANTYPE:
                        // A WAN type value of 4 or 5 sets m_bMainRouter_Bright, and any other
                        // value clears it; startRouteFragment passes the flag on as
                        // ismainrouterbright.
                        CPEWANManage.CPEWAN cpewan = (CPEWANManage.CPEWAN) msg.obj;

                        if ((4 == cpewan.getWANType().getWANTypeValue()) || (5 == cpewan.getWANType().getWANTypeValue()))
                            m_bMainRouter_Bright = true;
                        else
                            m_bMainRouter_Bright = false;

                        break;

                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the two-level tree for routers without mesh data as JSON: a root node plus one main
     * router child. Gson turns it into masterDevice, which is handed to a new presenter. For
     * example, with StatusV4 still -1 the root gets the default logo but the error interNetLogo,
     * because only the value 1 selects the success icon there.
     */
    private void doDeviceInfo() {
        mEditMapPresenter = new EditMapPresenter(this);
        // 拓扑表初始化
        mEditMapPresenter.start();

        routerType = router != null ? router.getType() : "";
        Log.e(TAG, "doDeviceInfo routerType:" + routerType);

        InternetIP = ZTEHomecareSDK.getServerInfo().getRouter_device_image();

        try {
            // Gson fills Device from these keys, so a key only takes effect if it matches a Device
            // field or that field's serialized name.
            JSONObject masterDevcieJson = new JSONObject();
            masterDevcieJson.put("Mac", "");
            masterDevcieJson.put("Hostname", BaseActivity.getAPPContext().getResources().getString(R.string.zhc_router_net_name));
            masterDevcieJson.put("firstName", BaseActivity.getAPPContext().getResources().getString(R.string.zhc_router_net_name));
            masterDevcieJson.put("deviceType", "");
            masterDevcieJson.put("IP", "");
            // The root is marked first, not master and not clickable; the click handler opens the
            // WAN screen for a non-clickable node whose parent is missing or is a master.
            masterDevcieJson.put("isFirst", true);
            masterDevcieJson.put("isMaster", false);
            masterDevcieJson.put("canClick", false);
            masterDevcieJson.put("isBigPic", true);
            if (StatusV4 == -1)
                masterDevcieJson.put("logo", R.drawable.hrouter_img_topo_defaut);
            else
                masterDevcieJson.put("logo", StatusV4 == 1 ? R.drawable.hrouter_img_topo_right : R.drawable.hrouter_img_topo_error);
            masterDevcieJson.put("interNetLogo", StatusV4 == 1 ? R.drawable.zte_share_mip_topo_succ : R.drawable.zte_share_mip_topo_error);
            masterDevcieJson.put("isSupportMesh", isSupportMesh());

            JSONArray childJsonArray = new JSONArray();

            //拓扑中userdata的信息
            JSONObject masterChildDevcieJson = new JSONObject();
            // The main router node is master but not clickable here, unlike the mesh path. A tap
            // on it therefore goes to the branch where its parent, the non-master root, leads to
            // startRouteFragment.
            masterChildDevcieJson.put("IP", InternetIP);
            masterChildDevcieJson.put("firstName", getHostName());
            masterChildDevcieJson.put("Mac", wanType);
            masterChildDevcieJson.put("Oid", oid);
            masterChildDevcieJson.put("secondName", wanType);
            masterChildDevcieJson.put("Hostname", getHostName());
            masterChildDevcieJson.put("threeName", "");
            masterChildDevcieJson.put("deviceType", routerType);
            masterChildDevcieJson.put("IsDev", 1);
            masterChildDevcieJson.put("isFirst", false);
            masterChildDevcieJson.put("isMaster", true);
            masterChildDevcieJson.put("canClick", false);
            masterChildDevcieJson.put("isBigPic", true);
            masterChildDevcieJson.put("logo", R.drawable.hrouter_img_topo_router);
            masterChildDevcieJson.put("isSupportMesh", isSupportMesh());
            masterChildDevcieJson.put("routerImgPath", routerImgPath);

            childJsonArray.put(masterChildDevcieJson);
            masterDevcieJson.put("ChildList", childJsonArray);

            Gson gson = new Gson();
            // The presenter builds the TreeModel from masterDevice and sends it back through
            // setTreeViewData.
            masterDevice = gson.fromJson(masterDevcieJson.toString(), Device.class);
            mEditMapPresenter.readFromData(masterDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a display name in this order: the DevHost name for oid, then the router hostname,
     * then the router type, then the empty string. For example, with no DevHost, an empty hostname
     * and type "X1", the result is "X1".
     */
    private String getHostName() {
        ZDevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        if (dev != null) {
            return dev.getName();
        } else {
            if (router == null) {
                return "";
            } else {
                if (TextUtils.isEmpty(router.getHostname())) {
                    if (TextUtils.isEmpty(router.getType())) {
                        return "";
                    } else {
                        return router.getType();
                    }
                } else {
                    return router.getHostname();
                }
            }
        }
    }

    /**
     * Redraws from the masterDevice that onGetMeshList already filled; a new presenter is created
     * on each pass, and failures are only logged.
     */
    private void doMeshInfo() {
        try {
            mEditMapPresenter = new EditMapPresenter(this);
            mEditMapPresenter.start();
            mEditMapPresenter.readFromData(masterDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the current device's ability each time it is called, so the answer changes once
     * getRouterAbilityCallback stores a new RouterAbility; with no device or no ability it is
     * false.
     */
    private boolean isSupportMesh() {
        CPEDevice cpeDevcie = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevcie != null) {
            RouterAbility mAbility = cpeDevcie.getRouterAbility();
            if (mAbility != null) {
                int support = mAbility.getMesh();
                return support == 1 ? true : false;
            }
        }
        return false;
    }

    /**
     * Same lookup as isSupportMesh for the NoRF flag; the result stays false unless the ability
     * reports exactly 1.
     */
    private boolean isNoRFRouter() {
        int support = 0;
        CPEDevice cpeDevcie = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevcie != null) {
            RouterAbility mAbility = cpeDevcie.getRouterAbility();
            if (mAbility != null) {
                support = mAbility.getNoRF();
            }
        }
        return support == 1 ? true : false;
    }

    /**
     * Creates the presenter and configures the TreeView as a top-down layout, using 15 dp and 80
     * dp spacings (converted to pixels) and the screen size. It also sets the click and long-click
     * handlers; it must run before any readFromData call.
     */
    private void initTreeTop() {
        // 拓扑表初始化
        mEditMapPresenter = new EditMapPresenter(this);
        mEditMapPresenter.start();

        final int lR = DensityUtils.dp2px(getContext().getApplicationContext(), 15);
        final int tD = DensityUtils.dp2px(getContext().getApplicationContext(), 80);
        editMapTreeView.setTreeLayoutType(
                lR,
                tD,
                WindowUtil.getInstance().getScreenWidth(getActivity()),
                WindowUtil.getInstance().getScreenHeight(getActivity()),
                TreeView.LayoutManager.TYPE_UD);

        // 长按添加便签
        editMapTreeView.setTreeViewItemLongClick(new TreeViewItemLongClick() {
            @Override
            public void onLongClick(View view) {
                mEditMapPresenter.editNote();
            }
        });

        // 点击进详情
        editMapTreeView.setTreeViewItemClick(new TreeViewItemClick() {
            @Override
            public void onItemClick(View view) {
                // The node comes from the tree's current focus rather than from the clicked view.
                // A clickable node on a mesh router goes to startRouteFragment, while a clickable
                // node without mesh is matched by MAC against mData. A non-clickable node goes to
                // startRouteFragment when its parent is a non-master, and to the WAN screen
                // otherwise.
                try {
                    NodeModel<Device> nodeModel;
                    NodeModel<Device> parentNode;
                    Log.w(TAG, "onItemClick: position : " + view.toString());
                    nodeModel = editMapTreeView.getCurrentFocusNode();
                    // For the root node getParentNode can be null; the mesh branch dereferences it
                    // in a log call, and the catch below absorbs a failure there.
                    parentNode = nodeModel.getParentNode();
                    if (nodeModel.getValue().isCanClick()) {
                        Log.w(TAG, "onItemClick: isCanClick" + nodeModel.getValue().isCanClick());
                        if (isSupportMesh()) {
                            Log.w(TAG, "onItemClick: isSupportMesh : " + isSupportMesh());
                            Log.w(TAG, "onItemClick: isMaster : " + parentNode.getValue().isMaster());
                            Log.w(TAG, "onItemClick: nodeModel getHostname :" + nodeModel.getValue().getHostname()
                                    + " getFirstName :" + nodeModel.getValue().getFirstName());
                            startRouteFragment(nodeModel);
                        } else {
                            // The loop does not stop at a match, so when two rows share a MAC,
                            // compared without case, the last one wins; no match returns without
                            // opening anything.
                            int nIndex = -1;
                            for (int i = 0; i < mData.size(); ++i) {
                                if (nodeModel.getValue().getMac().equalsIgnoreCase((String) mData.get(i).get("detailMacAddrValue"))) {
                                    nIndex = i;
                                }
                            }
                            if (nIndex < 0)
                                return;

                            // The values are copied straight from the matched row, so the Integer
                            // casts need those map entries to hold Integers; the row's Band entry
                            // travels as isBand and its position in mData as index.
                            Bundle bundle = new Bundle();
                            bundle.putString("accessDeviceIP", (String) mData.get(nIndex).get("accessDeviceIP"));
                            bundle.putString("detailMacAddrValue", (String) mData.get(nIndex).get("detailMacAddrValue"));
                            bundle.putInt("accessDeviceLogo", (Integer) mData.get(nIndex).get("accessDeviceLogo"));
                            bundle.putString("accessDeviceName", (String) mData.get(nIndex).get("accessDeviceName"));
                            bundle.putString("instName", (String) mData.get(nIndex).get("instName"));
                            bundle.putString("detailTotalFlowValue", (String) mData.get(nIndex).get("detailTotalFlowValue"));
                            bundle.putInt("onlineDuration", (Integer) mData.get(nIndex).get("onlineDuration"));
                            bundle.putInt("ifType", (Integer) mData.get(nIndex).get("ifType"));
                            bundle.putInt("isBand", (Integer) mData.get(nIndex).get("Band"));
                            bundle.putString("accessDeviceUpSpeed", (String) mData.get(nIndex).get("accessDeviceUpSpeed"));
                            bundle.putString("accessDeviceDownSpeed", (String) mData.get(nIndex).get("accessDeviceDownSpeed"));
                            bundle.putInt("index", nIndex);
                            BaseActivity.startActivity(getActivity(), TopoAccessSubDeviceFragment.class.getCanonicalName(), TopoMainFragment.class.getCanonicalName(), bundle, true);
                        }
                    } else {
                        if (parentNode != null && !parentNode.getValue().isMaster()) {
                            startRouteFragment(nodeModel);
                        } else {
                            // Reached by the root and by non-clickable nodes whose parent is a
                            // master.
                            BaseActivity.startActivity(getActivity(), WanFragment.class.getCanonicalName(), TopoMainFragment.class.getCanonicalName(), null, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setTreeViewData(TreeModel<Device> treeModel) {
        editMapTreeView.setTreeModel(treeModel);
    }

    /**
     * Keeps the first presenter it receives, because the methods that rebuild the tree assign
     * mEditMapPresenter directly.
     */
    @Override
    public void setPresenter(EditMapContract.Presenter presenter) {

        if (mEditMapPresenter == null) {
            mEditMapPresenter = presenter;
        }
    }

    /**
     * Label the presenter uses for the tree's default plan, taken from string resources.
     */
    @Override
    public String getDefaultPlanStr() {
        String topoMainTitle;
        topoMainTitle = BaseActivity.getAPPContext().getResources().getString(R.string.sub_router_meshtop);
        return topoMainTitle;
    }

    @Override
    public NodeModel<Device> getCurrentFocusNode() {
        return editMapTreeView.getCurrentFocusNode();
    }

    @Override
    public void focusingMid() {
        editMapTreeView.focusMidLocation();
    }

    @Override
    public void showEditNoteDialog() {
    }


    //获取WAN口连接状态的回调
    public class MyCallBack extends ZCallback {
        /**
         * Set through clearWanSpeedCallback, so a callback that has been replaced ignores replies
         * still in flight.
         */
        private boolean isDestroy;

        /**
         * Parses the WAN status reply and reads V4Status of Device.Connect.1 into StatusV4. A
         * failed result or a failed parse gives 0. For example, "1" selects the right logo and
         * "abc" throws, giving 0 and the error logo. If the reply succeeds but holds no
         * Device.Connect.1 entry, the old value is kept.
         */
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            Log.d(TAG, "onGetWanSpeed");

            try {
                if (isDestroy()) {
                    return;
                }

                ZGetParmResponse zResponse = null;
                try {
                    zResponse = ZGetParmResponse.parseResponse(zResult.response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (zResponse != null && zResponse.getResult()) {
                    try {
                        Map<String, String> subReslutMap = zResponse.getInstParmList().get("Device.Connect.1");
                        if (subReslutMap != null) {
                            StatusV4 = Integer.parseInt(subReslutMap.get("V4Status"));
                        }
                    } catch (Exception ex) {
                        StatusV4 = 0;
                    }
                } else {
                    StatusV4 = 0;
                }

                // Only the root's logo is compared, and the tree is re-read only when that logo
                // actually changes, so a steady status does not rebuild the tree on every poll.
                if (masterDevice != null) {
                    int nLogo = StatusV4 == 1 ? R.drawable.hrouter_img_topo_right : R.drawable.hrouter_img_topo_error;
                    if (masterDevice.getLogo() != nLogo) {
                        masterDevice.setLogo(nLogo);
                        mEditMapPresenter.readFromData(masterDevice);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public boolean isDestroy() {
            return isDestroy;
        }

        public void setDestroy(boolean destroy) {
            isDestroy = destroy;
        }
    }

    /**
     * The WAN status callback wrapped into a new Handler for each getWanState call; it is replaced
     * by createWanSpeedCallback and cleared when the fragment is paused or hidden.
     */
    private MyCallBack onGetWanSpeed;

    /**
     * The old callback is marked destroyed before the reference is dropped, because Handlers built
     * around it may still receive replies.
     */
    private void clearWanSpeedCallback() {
        if (onGetWanSpeed != null) {
            onGetWanSpeed.setDestroy(true);
        }
        onGetWanSpeed = null;
    }

    /**
     * Clearing first ensures at most one callback is still live, so replies to older requests are
     * ignored.
     */
    private void createWanSpeedCallback() {
        clearWanSpeedCallback();
        onGetWanSpeed = new MyCallBack();
    }

    /**
     * Sends the WAN config to the fragment's refreshHandler as a GET_WANTYPE message, so UIHandler
     * updates the brightness flag on its own thread.
     */
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {

        public Handler handler;

        public GetWanConfigListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWANConfig(CPEWANManage.CPEWAN cpewan) {
            Message message = refreshHandler.obtainMessage();
            message.obj = cpewan;
            message.arg2 = GET_WANTYPE;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * Sends a keep-alive to the current device and then re-queues itself every 30 seconds. The
     * chain lasts until timeHandler is cleared, or until keepLive throws before the re-post.
     * onResume and onHiddenChanged start it after 5 seconds.
     */
    private final Runnable keepAliveRunnalbe = new Runnable() {
        public void run() {
            try {
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (null != cpeDevice) {
                    cpeDevice.keepLive();
                }
                timeHandler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true for every item and opens the message screen; the menu holds items only when
     * onCreateOptionsMenu inflated hrouter_menu_add.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent = new Intent(getActivity(), TopoMessageActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Queued 500 ms after the fragment is shown again, so the ability flags are refreshed for
     * later isSupportMesh checks.
     */
    final Runnable getAbilityRunnable = new Runnable() {
        public void run() {
            try {
                getAbility();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * When a request is allowed, asks for the WAN status and for either the filtered or the full
     * access-device list, as the FilterAccessDev flag decides. It then clears isNeedGetList, which
     * UIHandler case 3 sets again when the list arrives. With no current device only the WAN
     * status is requested, but the flag is still cleared.
     */
    final Runnable getRateRunnable = new Runnable() {
        public void run() {
            try {
                if (isNeedGetList) {
                    mainActivityManger.getWanState(new Handler(onGetWanSpeed), "Device.Connect.1");
                    CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (dev != null) {
                        RouterAbility ability = dev.getRouterAbility();
                        if (ability != null && ability.getFilterAccessDev() == 1) {
                            accessDev.listFiterAccessDevices(m_GetAccessDeviceListener);
                        } else {
                            accessDev.listAccessDevices(m_GetAccessDeviceListener);
                        }
                    }
                    isNeedGetList = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Asks the current device for its ability set; the reply is delivered through RouterWorkThread
     * to getRouterAbilityCallback, and with no current device nothing is sent.
     */
    private void getAbility() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            cpeDevice.callRouterAbility(
                    RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback),
                    10, true, false);
        }
    }

    /**
     * Queues getMeshRunnable unless the fragment is stopped and a pull-refresh is running at the
     * same time. The delay is 0 on the first call after isFirst is set (at creation or when the
     * fragment is shown again), then 5000 ms once masterDevice exists, and 2000 ms before that.
     */
    private void startGetMastInfo() {
        if (needStop() && myRefreshScroll.isRefreshing()) {
            return;
        }
        // 首次立即刷新，已有主设备时5秒后刷新，否则2秒后刷新
        int time = masterDevice != null ? 5000 : 2000;
        if (isFirst) {
            time = 0;
            isFirst = false;
        }
        timeHandler.postDelayed(getMeshRunnable, time);

    }

    /**
     * Dismisses any loading dialog, and when a request is allowed asks for mesh data, answered
     * through onGetMeshList, and for the WAN status.
     */
    final Runnable getMeshRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "getMeshRunnable isNeedGetList:" + isNeedGetList);
            removeLoadingDialog();
            if (isNeedGetList) {
                cpeMeshManger.getMeshData(TopoMainFragment.this::onGetMeshList);
                mainActivityManger.getWanState(new Handler(onGetWanSpeed), "Device.Connect.1");
            }
        }
    };

    /**
     * On success it makes sure the root exists, turns data into the main router node (master,
     * clickable, root parent) and walks its descendants. It then sets that node as the root's only
     * child and posts arg2 4, whose handler reschedules the poll. A failure or exception instead
     * re-enables requests and reschedules here.
     */
    @Override
    public void onGetMeshList(boolean isSuccess, Device data) {
        if (isSuccess) {
            try {
                if (masterDevice == null) {
                    masterDevice = new Device();
                    masterDevice.setMac("");
                    masterDevice.setFirstName(BaseActivity.getAPPContext().getResources().getString(R.string.zhc_router_net_name));
                    masterDevice.setDeviceType("");
                    masterDevice.setIP("");
                    masterDevice.setFirst(true);
                    masterDevice.setMaster(false);
                    masterDevice.setCanClick(false);
                    masterDevice.setBigPic(true);
                    if (StatusV4 == -1)
                        masterDevice.setLogo(R.drawable.hrouter_img_topo_defaut);
                    else
                        masterDevice.setLogo(StatusV4 == 1 ? R.drawable.hrouter_img_topo_right : R.drawable.hrouter_img_topo_error);
                    masterDevice.setSupportMesh(isSupportMesh());
                    masterDevice.setTotalSTANumber(0);
                }
                // The internet icon is refreshed on every reply, while the root logo is set here
                // only when the root is created; MyCallBack updates the logo later.
                masterDevice.setInterNetLogo(StatusV4 == 1 ? R.drawable.zte_share_mip_topo_succ : R.drawable.zte_share_mip_topo_error);

                Device deviceModel = data;
                deviceModel.setIsDev(1);
                deviceModel.setFirst(false);
                deviceModel.setMaster(true);
                deviceModel.setCanClick(true);
                deviceModel.setBigPic(true);

                deviceModel.setAlias(deviceModel.getAlias());
                deviceModel.setFirstName(deviceModel.getHostname());
                deviceModel.setSecondName(deviceModel.getMac());
                deviceModel.setThreeName(deviceModel.getIP());
                deviceModel.setRootParent(true);

                deviceModel.setLogo(0);
                deviceModel.setRouterImgPath(routerImgPath);
                deviceModel.setSupportMesh(isSupportMesh());
                deviceModel.setTotalSTANumber(deviceModel.getTotalSTANumber());

                // Reset before the walk, so the banner reflects only devices in this reply.
                rssiDevErrorText = "";

                // Called with isChlid false, so the main router keeps the master flags set just
                // above and only its descendants are relabelled.
                updataChildDevice(deviceModel, false);
                List<Device> childList = new ArrayList<Device>();
                childList.add(deviceModel);
                masterDevice.setChildList(childList);

                Message message = refreshHandler.obtainMessage();
                message.arg2 = 4;
                refreshHandler.sendMessage(message);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        isNeedGetList = true;
        startGetMastInfo();
    }

    /**
     * Recursively labels descendants as clickable non-master nodes and checks the signal of each
     * child. After each level that has children it updates the banner. Because rssiDevErrorText
     * only grows during one walk, the last update shows every flagged type.
     */
    private void updataChildDevice(Device deviceModel, boolean isChlid) {
        if (null == deviceModel) {
            return;
        }
        if (isChlid) {
            deviceModel.setIsDev(1);
            deviceModel.setFirst(false);
            deviceModel.setMaster(false);
            deviceModel.setCanClick(true);
            deviceModel.setBigPic(true);

            deviceModel.setFirstName(deviceModel.getHostname());
            deviceModel.setSecondName(deviceModel.getMac());
            deviceModel.setThreeName(deviceModel.getIP());

            deviceModel.setLogo(0);
            deviceModel.setRouterImgPath(routerImgPath);
            deviceModel.setSupportMesh(isSupportMesh());
            deviceModel.setTotalSTANumber(deviceModel.getTotalSTANumber());
            deviceModel.setOID(deviceModel.getOID());
            deviceModel.setBand(deviceModel.getBand());
        }
        List<Device> nodeList = deviceModel.getChildList();
        if (nodeList != null) {
            List<String> topoRssiErrorMessage = RouterApplication.getInstance().topoRssiErrorMessage;
            for (Device nodeModelItem : nodeList) {
                // The absolute value of the RSSI string is compared with 70: "-75" gives 75 and is
                // flagged, while "-70" is not. A non-numeric value throws, and onGetMeshList
                // catches it and takes the retry path.
                if (Math.abs(Integer.parseInt(nodeModelItem.getRssi())) > 70) {          //信号强度   < -70
                    // Types dismissed earlier are skipped; the text is keyed by device type, so
                    // two flagged devices of one type are both appended.
                    if (topoRssiErrorMessage == null || !topoRssiErrorMessage.contains(nodeModelItem.getDeviceType())) {
                        rssiDevErrorText = rssiDevErrorText + "、" + nodeModelItem.getDeviceType();
                    }
                }
                updataChildDevice(nodeModelItem, true);
            }
            if (TextUtils.isEmpty(rssiDevErrorText)) {
                rssiErrorLayout.setVisibility(View.GONE);
            } else {
                // substring(1) removes the leading "、", so "、A、B" is shown as "A、B".
                rssiErrorDeviceName.setText(String.format(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_topo_top_rssi_error_tip), rssiDevErrorText.substring(1)));
                rssiErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the combined WLAN-info and mesh-role request. A null, failed or non-OK reply opens
     * the retry dialog, and a device off the LAN only gets a toast. Otherwise the SSID and
     * password of each enabled band go into a JSON object, the non-empty band settings are
     * collected, and the QR capture screen starts with both.
     */
    private ZCallback getWlanInfoCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            if (null == zResult) {
                retryGetWlanInfo();
                return;
            }

            if ((ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe)) {
                if (zResult.response == null || !ZResponse.parseResponse(zResult.response).getResult()) {
                    retryGetWlanInfo();
                    return;
                }

                try {
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    // The reply must hold at least two result entries; a missing one throws
                    // JSONException, which the catch below only logs, with no dialog.
                    JSONObject wlanInfoJson = zResult.response.getJSONArray("result").getJSONObject(0);
                    JSONObject roleJson = zResult.response.getJSONArray("result").getJSONObject(1);

                    if (!cpeDevice.IsInLAN()) {
                        Toast.makeText(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.zhc_router_mesh_wifi_add), Toast.LENGTH_LONG).show();
                        return;
                    }

                    JSONObject roleValueJson = null;
                    JSONArray wlanparmlist = null;

                    // 老框架的rpc结构
                    if ("Device.MultiAP".equalsIgnoreCase(wlanInfoJson.getString("InstName"))) {
                        // The role entry is the first element of the ParamList in the MultiAP
                        // result, and the band settings come from the other result; the else
                        // branch swaps which result supplies each.
                        JSONArray parmList = wlanInfoJson.getJSONArray("ParamList");
                        if (parmList.length() > 0)
                            roleValueJson = parmList.getJSONObject(0);
                        wlanparmlist = roleJson.getJSONArray("ParamList");
                    } else {
                        JSONArray parmList = roleJson.getJSONArray("ParamList");
                        if (parmList.length() > 0)
                            roleValueJson = parmList.getJSONObject(0);
                        wlanparmlist = wlanInfoJson.getJSONArray("ParamList");
                    }

                    if (roleValueJson != null) {
                        roleValueJson.getInt("Value");
                    } else {
                        cpeDevice.getDevRole();
                    }
                    JSONObject jsonObject = new JSONObject();
                    CPEWLANManage.RadioSSID ssid5G = cpewlanManage.m_5GSSID;
                    CPEWLANManage.RadioSSID ssid2G = cpewlanManage.m_2GSSID;

                    // The 5 GHz pair is taken first and the 2.4 GHz pair is added when it is
                    // enabled too. With neither enabled, the WLAN info is re-fetched and the retry
                    // dialog shown, and the method still goes on with an empty jsonObject.
                    if (ssid5G != null && ssid5G.Enable) {
                        jsonObject.put("ssid5g", ssid5G.Name);
                        jsonObject.put("password5g", ssid5G.pd);
                        if (ssid2G != null && ssid2G.Enable) {
                            jsonObject.put("ssid", ssid2G.Name);
                            jsonObject.put("password", ssid2G.pd);
                        }
                    } else if (ssid2G != null && ssid2G.Enable) {
                        jsonObject.put("ssid", ssid2G.Name);
                        jsonObject.put("password", ssid2G.pd);
                    } else {//wlan config error
                        cpewlanManage.tryGetWLANInfo(null);
                        retryGetWlanInfo();
                    }

                    int length = wlanparmlist.length();
                    JSONArray wlanAPSettingsParam = new JSONArray();
                    //倒序添加支持的频率配置
                    for (int i = length - 1; i >= 0; i--) {
                        // For example, settings a, b, c where b's Value is empty are added in the
                        // order c, a.
                        JSONObject temp = wlanparmlist.getJSONObject(i);
                        String value = temp.getString("Value");
                        if (TextUtils.isEmpty(value))
                            continue;
                        wlanAPSettingsParam.put(temp);
                    }
                    //扫码添加子路由器
                    if (jsonObject.length() > 0) {
                        // The capture screen opens only when at least one SSID was added; the main
                        // router OID and both JSON strings travel in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("add", "subrouter");
                        bundle.putString("mainOid", oid);
                        bundle.putSerializable("wifiInfo", jsonObject.toString());
                        bundle.putSerializable("wifiAPInfo", wlanAPSettingsParam.toString());
                        OuterInterfaceEntry.getInstance().startCaptureActivity(getActivity(), bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            retryGetWlanInfo();
        }
    };

    /**
     * Builds the dialog once; its retry button sends the same combined request to
     * getWlanInfoCallback again, so failures keep reopening this dialog until a success or a
     * cancel.
     */
    private void retryGetWlanInfo() {
        if (getErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_tips));
            builder.setMessage(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_whether_on));
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (null != cpeDevice) {
                        JSONArray jsonArray = RouterGetJsonApi.getHideWlanInfo(null);
                        jsonArray = RouterGetJsonApi.getMeshDeviceRole(jsonArray);
                        cpeDevice.callGetParmMethod(jsonArray, RouterWorkThread.getInstance().getMyHandler(getWlanInfoCallback));
                    }
                }
            });
            getErrorDialog = builder.create();
        }
        getErrorDialog.show();
    }

    /**
     * Built once on first use and shown again on later calls; it only offers a dismiss button.
     */
    private void showRoleCheckDialog() {
        if (roleCheckDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_tips));
            builder.setMessage(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_not_controller));
            builder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            roleCheckDialog = builder.create();
        }
        roleCheckDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu; the EventBus registration
        // here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        // 注册订阅事件
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Same condition as the add-sub-router button in initView, checked when the menu is
        // created.
        if (CPEManage.getInstance().getCurrentCPEDeivce() != null && CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility() != null && CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility().getMesh() == 1 && !isNoRFRouter()) {
            inflater.inflate(R.menu.hrouter_menu_add, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    //获取路由器能力集的回调
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            // On an OK, successful reply the result object is parsed with Gson into RouterAbility
            // and stored on the current device, which isSupportMesh, isNoRFRouter and
            // getRateRunnable read. Errors are only logged.
            if (null == zResult) {
                return;
            }

            if (ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe
                    && null != zResult.response
                    && ZResponse.parseResponse(zResult.response).getResult()) {
                try {
                    Gson gson = new Gson();
                    RouterAbility routerAbility = gson.fromJson(zResult.response.getJSONObject("result").toString(), RouterAbility.class);
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice != null)
                        cpeDevice.setRouterAbility(routerAbility);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (zResult != null && zResult.getZError() != null && "-32601".equals(zResult.getZError().getCode())) {
                    Log.e(TAG, "zResult code is -32601");
                }
            }
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_title));
        // The order below matters: the device and oid are captured before prepareInit,
        // refreshHandler is created before getDeviceWANType, and initTreeTop creates the presenter
        // before initView clears isPause.
        View view = inflater.inflate(R.layout.hrouter_fragment_topo_main, container, false);
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            oid = cpeDevice.getOid();
            Log.e(TAG, "oid:" + oid);
        }
        prepareInit();
        getAbility();
        mainActivityManger = CPEBusinessAdapterAdapter.getWanManage();
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();

        // The asset reader is set up here, so routerImgPath is ready before doDeviceInfo or
        // onGetMeshList copy it into tree nodes.
        fileIO = new AndroidFileIO(getActivity().getAssets());
        routerImgPath = fileIO.getRouterImagePath();

        refreshHandler = new UIHandler();//在UI线程创建handler

        CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        cpewlanManage = currentDevice != null ? currentDevice.getWLANManage() : null;
        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        editMapTreeView = view.findViewById(R.id.edit_map_tree_view);
        loadingImg = view.findViewById(R.id.loading_img);
        scaleFrameLayout = view.findViewById(R.id.scale_layout);
        addSubButton = view.findViewById(R.id.topo_add_sub_button);
        rssiErrorLayout = view.findViewById(R.id.topo_rssi_error_layout);
        rssiErrorDeviceName = view.findViewById(R.id.topo_error_tip_device_name);
        rssiErrorCloseButton = view.findViewById(R.id.topo_error_tip_close_button);

        // The cast needs loading_img's drawable to be an AnimationDrawable, or onCreateView
        // throws.
        loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();

        initTreeTop();
        initView();
        initDevInfo();
        getDeviceWANType();

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //界面可见时回调
    @Override
    public void onResume() {
        // Resets the pause and pending-sub-router flags. While the fragment is not hidden it
        // rearms the WAN callback and the Wi-Fi watch and starts the loop that matches the mesh
        // ability. The keep-alive starts after 5 seconds in either case.
        super.onResume();
        Log.d(TAG, "TopoMainFragment onResume subPageHide:" + subPageHide);
        isSelect = true;
        isPause = false;
        getSubData = false;
        if (!subPageHide) {
            restartDeviceWatch();
            if (isSupportMesh()) {
                startGetMastInfo();
            } else {
                startTimeGetRate();
            }
        }
        timeHandler.postDelayed(keepAliveRunnalbe, 5000);
    }

    //界面不可见时回调
    @Override
    public void onPause() {
        // Sets isNeedGetList so the next resume can request again, then clears both handlers, so
        // queued polls and pending UI messages are dropped and later replies are ignored because
        // isPause is set.
        super.onPause();
        isNeedGetList = true;
        isPause = true;
        stopTimeGetRate();
        if (null != timeHandler) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        clearDeviceInfo();
    }

    /**
     * Cancels everything on timeHandler, stops a running pull-refresh and the Wi-Fi watch, and
     * destroys the WAN callback, which makes restartDeviceWatch create a new one.
     */
    private void clearDeviceInfo() {
        stopTimeGetRate();
        if (null != myRefreshScroll) {
            myRefreshScroll.onRefreshComplete();
        }
        CPEManage.getInstance().stopWatchWiFiStatus();
        clearWanSpeedCallback();
    }

    /**
     * Runs only when the WAN callback has been cleared, so several resumes without a pause do not
     * start the watch twice.
     */
    private void restartDeviceWatch() {
        if (onGetWanSpeed == null) {
            createWanSpeedCallback();
            if (cpeDevice != null) {
                CPEManage.getInstance().startWatchWiFiStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Does the same clearing as onPause and also unregisters from EventBus, ending onEvent
        // delivery.
        super.onDestroy();
        isPause = true;
        isNeedGetList = true;
        if (null != timeHandler) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        clearDeviceInfo();
    }


    /**
     * Delivered on the main thread. It acts only when the event marks the end of a refresh, a
     * sub-router open is pending and the event's OID matches the main router, ignoring case. It
     * then opens the sub-router or shows an error toast. getSubData stays set until onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDeviceDetailUpdate message) {
        Log.d(TAG, "OnDeviceDetailUpdate message end:" + message.end + ",message.oid:" + message.oid + ",oid:" + oid + ",getSubData:" + getSubData);
        if (message.end && getSubData) {
            if (oid.compareToIgnoreCase(message.oid) == 0) {

                DevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strSubOID);
                if (dev != null) {
                    removeLoadingDialog();
                    startSubTopoAccessMesh();
                } else {
                    removeLoadingDialog();
                    Toast.makeText(getContext(), getString(R.string.hrouter_string_getlist_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads the sub-router's connection data. When the URL or key is missing it refreshes that
     * DevHost and shows an error toast. Otherwise it makes a sub CPEDevice current as M_SubDevice,
     * points the main device at the sub-router's URL and topic, and marks it as off the LAN.
     * Finally it opens the sub-router screen with the bundle saved in g_Bundle.
     */
    private void startSubTopoAccessMesh() {
        String cookie;
        String serverurl;
        String topic;
        DevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strSubOID);
        if (dev != null) {
            Router userData = (Router) dev.getResideUserData();
            if (userData == null) {
                return;
            }
            serverurl = userData.getConnector().getUrl();
            cookie = userData.getConnector().getAcckey();
            // An empty topic falls back to the sub-router OID.
            topic = userData.getTopic().isEmpty() ? strSubOID : userData.getTopic();

            if (serverurl == null || serverurl.isEmpty() || cookie == null || cookie.isEmpty()) {
                dev.dataReflash();
                // The log shows "***" in place of a non-empty cookie.
                Log.d(TAG, "dataReflash strSubOID:" + strSubOID + ",cookie:" + (TextUtils.isEmpty(cookie) ? cookie : "***") + ",serverurl:" + serverurl + ",topic:" + topic);
                Toast.makeText(getContext(), getString(R.string.hrouter_string_getlist_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Spaces are removed from the model name, so "AB 12" becomes "AB12".
            CPEDevice node = new CPEDevice(
                    strSubOID,
                    g_NodeModel.getValue().getHostname(),
                    g_NodeModel.getValue().getModelName().replace(" ", ""),
                    g_NodeModel.getValue().getIP(),
                    cookie, "", "", "");
            node.setOnline(true);
            Log.d(TAG, "upDataFromMasterSubRouter strSubOID:" + strSubOID + ",cookie:" + "***" + ",serverurl:" + serverurl + ",topic:" + topic);

            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            CPEManage.getInstance().setM_SubDevice(node);
            cpeDevice.upDataFromMasterSubRouter(cookie, serverurl, strSubOID, topic);
            cpeDevice.setInLAN(false);

            BaseActivity.startActivity(getActivity(), SubTopoAccessMeshFragment.class.getCanonicalName(), TopoMainFragment.class.getCanonicalName(), g_Bundle, true);
        } else {
            Toast.makeText(getContext(), getString(R.string.hrouter_string_getlist_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the node's details for a detail screen. For a non-master node on a bound main device
     * whose sub DevHost has bindType 0, it opens the sub-router at once when user data exists.
     * Without user data it refreshes the main router's DevHost and waits for onEvent. When
     * getSubData is already set it continues to TopoAccessMeshFragment with the loading dialog
     * still shown.
     */
    private void startRouteFragment(NodeModel<Device> nodeModel) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceType", nodeModel.getValue().getDeviceType());
        bundle.putString("firstName", nodeModel.getValue().getHostname());
        bundle.putString("routerImgPath", nodeModel.getValue().getRouterImgPath());
        bundle.putString("mac", nodeModel.getValue().getMac());
        bundle.putString("ip", nodeModel.getValue().getIP());
        bundle.putString("oid", nodeModel.getValue().getOid());
        bundle.putBoolean("isMaster", nodeModel.getValue().isMaster());
        bundle.putBoolean("isMesh", isSupportMesh());
        bundle.putBoolean("isonline", true);
        bundle.putString("modelname", nodeModel.getValue().getModelName().replace(" ", ""));
        bundle.putBoolean("ismainrouterbright", m_bMainRouter_Bright);
        CPEDevice cpeDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
        // Needs a current device here; the click handler's catch absorbs the failure when there is
        // none.
        bundle.putBoolean("isinlanmain", cpeDeivce.IsInLAN());

        String oidSub = nodeModel.getValue().getOID();
        if (!nodeModel.getValue().isMaster() && cpeDeivce.isBind()) {
            strSubOID = oidSub;
            DevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strSubOID);
            if (nodeModel.getValue().getOID() != null && dev != null && dev.getbindType() == 0) {
                Log.d(TAG, "startRouteFragment strSubOID:" + nodeModel.getValue().getOID());
                if (dev.getResideUserData() != null) {
                    getSubData = true;
                    g_DevHost = dev;
                    g_NodeModel = nodeModel;
                    g_Bundle = bundle;
                    startSubTopoAccessMesh();
                    return;
                }
                showLoadingDialog(getString(R.string.hrouter_string_dialog_loading_tip), true);
                Log.d(TAG, "onclick sub " + " getSubData:" + getSubData + ",strSubOID:" + strSubOID);
                if (getSubData == false) {
                    // 刷新主路由设备数据，完成后在onEvent中进入子路由
                    dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                    // getSubData is set only when the main DevHost is found; otherwise the method
                    // returns with the loading dialog shown and nothing pending.
                    if (dev != null) {
                        dev.dataReflash();
                        getSubData = true;
                        g_DevHost = dev;
                        g_NodeModel = nodeModel;
                        g_Bundle = bundle;
                    }
                    return;
                }
            }
        }

        BaseActivity.startActivity(getActivity(), TopoAccessMeshFragment.class.getCanonicalName(), TopoMainFragment.class.getCanonicalName(), bundle, true);
    }

    /**
     * True while the fragment is paused or not selected; the polling starters skip only when this
     * holds during a pull-refresh.
     */
    private boolean needStop() {
        return isPause || !isSelect;
    }

    /**
     * Polls every 10 seconds once mData has rows and every 2 seconds while it is empty, so the
     * first list comes quickly and later refreshes are spaced out.
     */
    private void startTimeGetRate() {
        if (needStop() && myRefreshScroll.isRefreshing()) {
            return;
        }
        int time = mData.size() > 0 ? 10000 : 2000;
        timeHandler.postDelayed(getRateRunnable, time);
    }

    /**
     * Clears every runnable and message on timeHandler, including the keep-alive, mesh and ability
     * runnables, not just getRateRunnable.
     */
    private void stopTimeGetRate() {
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reuses the open dialog and only replaces its message; setCancelable is applied after show.
     */
    public void showLoadingDialog(String holdMsg, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setLoadingMsg(holdMsg);

        loadingDialog.show();
        loadingDialog.setCancelable(isCancelable);
    }

    /**
     * The field is cleared even when no dialog exists, so the next showLoadingDialog always starts
     * from a new instance.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
        loadingDialog = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does the same clearing as onPause but leaves isPause unchanged. Showing sets
        // isFirst so the mesh poll fires immediately, rearms the watch, starts the matching loop
        // and the keep-alive, restores the title and refreshes the ability after 500 ms.
        super.onHiddenChanged(hidden);
        Log.w(TAG, "onHiddenChanged: hidden : " + hidden);
        subPageHide = hidden;
        if (hidden) {
            stopTimeGetRate();
            if (null != timeHandler) {
                timeHandler.removeCallbacksAndMessages(null);
            }
            if (refreshHandler != null) {
                refreshHandler.removeCallbacksAndMessages(null);
            }
            clearDeviceInfo();
        } else {
            isFirst = true;
            restartDeviceWatch();
            Log.w(TAG, "onHiddenChanged: isSupportMesh() : " + isSupportMesh());
            if (isSupportMesh()) {
                startGetMastInfo();
            } else {
                startTimeGetRate();
            }
            timeHandler.postDelayed(keepAliveRunnalbe, 5000);
            ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_title));
            timeHandler.postDelayed(getAbilityRunnable, 500);
        }
    }

}
