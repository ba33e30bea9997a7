/*
 * Shows the home gateway as a top-down tree: an Internet root node, the router under it, and
 * either the connected client devices or, when the router reports mesh support, the mesh topology
 * returned by the mesh manager. Delayed tasks on timeHandler run one-shot poll runnables that
 * request WAN state and the device or mesh data. The listeners post arg2 3 or 4 to UIHandler,
 * which rebuilds masterDevice, feeds it to a new EditMapPresenter and schedules the next poll.
 * isNeedGetList keeps one request in flight, and isPause with isSelect stop the polling. onCreate
 * must run prepareInit before reading the current CPE device.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConnectDeviceDetailActivity;
import com.talletia.homegatewayrouter.activity.SubRouteFrameActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.FileIO;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.WindowUtil;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewayrouter.utils.eventbus.ShowRouterFramgent;
import com.talletia.homegatewayrouter.utils.impl.AndroidFileIO;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare.base.DensityUtils;
import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;
import com.talletia.netshare.ui.EditMapContract;
import com.talletia.netshare.ui.EditMapPresenter;
import com.talletia.netshare.view.ScaleFrameLayout;
import com.talletia.netshare.view.TreeView;
import com.talletia.netshare_router.view.TreeViewItemClick;
import com.talletia.netshare_router.view.TreeViewItemLongClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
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
 * Acts as the presenter's view, with tree data arriving through setTreeViewData, and as the mesh
 * manager's listener through onGetMeshList. Both roles feed the same masterDevice root.
 */
public class MainRouterFragmentTop extends HomecareFragment implements EditMapContract.View, CPEMeshManger.GetMeshDataListener {

    public static final String TAG = "MainRouterFragmentTop";
    /**
     * Shown and wired to the add-sub-router flow only when isSupportMesh is true at view creation;
     * otherwise it is hidden.
     */
    private TextView txAddSubRouter;
    /**
     * Set in onAttach only when the host is a HomecareActivity. The poll runnables read it through
     * get() to obtain the handler that delivers WAN-state results to onGetWanSpeed.
     */
    public WeakReference<HomecareActivity> mainActivity;
    /**
     * Static, so it is shared by every instance and reassigned by each onCreate; it supplies
     * routerImgPath.
     */
    public static FileIO fileIO;
    protected View view;
    private CommonRefreshScrollView myRefreshScroll;
    private TreeView editMapTreeView;
    private ImageView loadingImg;
    private EditMapContract.Presenter mEditMapPresenter;
    private ScaleFrameLayout scaleFrameLayout;
    /**
     * Cleared through setSelect or changeSelect. While false, onResume returns early and needStop
     * reports true.
     */
    private Boolean isSelect = true;
    /**
     * Starts true, is cleared by initView and onResume, and is set again by onPause and onDestroy.
     * UIHandler discards poll results while it is true.
     */
    private Boolean isPause = true;
    /**
     * Built with the no-argument Handler constructor, so it runs tasks on the looper of the thread
     * that constructs the fragment. It carries the poll runnables, the keep-alive task and the
     * delayed refresh-mode setup, and stopTimeGetRate clears all of them at once.
     */
    private final Handler timeHandler = new Handler();
    AnimationDrawable loadingDrawable;
    //请求间隔时间
    private final int TIME_DATA = 2 * 1000;
    /**
     * Snapshot of the access-device rows, each a map with keys such as "ifType", "Band",
     * "accessDeviceLogo" and "detailMacAddrValue". It is replaced wholesale in UIHandler case 3,
     * read by doDeviceInfo to build client nodes, and read by the item-click handler to fill
     * detail extras.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Gate for the poll runnables: true lets the next run send a request, and the run sets it
     * false. It is set true again when a result is handled, on pause and destroy, and after a
     * failed mesh fetch, so requests never overlap.
     */
    boolean isNeedGetList = true;
    /**
     * Last IPv4 status read by MyCallBack; 1 selects the success Internet icon and any other value
     * the error icon. It stays 0 until a WAN response is parsed.
     */
    int StatusV4;
    /**
     * Filled in doDeviceInfo from the server info's router image value and placed in the router
     * node's "IP" field.
     */
    String InternetIP = "";
    String routerType;
    String wanType = "";
    /**
     * Taken from the Router user data in onCreate and passed on as the router node's "Oid" and as
     * "mainOid" when adding a sub-router.
     */
    String oid = "";
    /**
     * Root of the displayed tree. doDeviceInfo rebuilds it from JSON, while onGetMeshList creates
     * it once and then only swaps its child list. MyCallBack mutates its Internet icon, and
     * startGetMastInfo polls more slowly once it exists.
     */
    private Device masterDevice;
    String routerImgPath;
    private MainActivityManger mainActivityManger;
    private CPEWLANManage cpewlanManage;
    private CPEAccessDevice accessDev;
    private CPEMeshManger cpeMeshManger;
    /**
     * Records the fragment most recently built by newInstance.
     */
    private static MainRouterFragmentTop latestInstance;
    boolean boo = false;


    /**
     * Brings list and mesh results onto the handler's looper. arg2 3 means the access-device list
     * is ready and arg2 4 means masterDevice holds a fresh mesh tree. Any exception, including
     * getActivity() returning null after detach, is caught and the message is dropped.
     */
    public class UIHandler extends Handler {

        /**
         * Private, so only this fragment creates it; onCreate does so before any listener can
         * post.
         */
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (getActivity().isFinishing()) {
                    return;
                }
                // Results that arrive while paused are dropped. onPause has already re-armed
                // isNeedGetList, so the next resume still issues a request.
                if (isPause) {
                    return;
                }
                switch (msg.arg2) {
                    case 3: // mData
                        // Re-arming before rebuilding lets the rate runnable queued by
                        // startTimeGetRate send its next request.
                        isNeedGetList = true;
                        // The new ArrayList keeps later changes to the access-device object's own
                        // list out of mData until the next case-3 message.
                        mData = new ArrayList<Map<String, Object>>(accessDev.getAccessDeviceData());
                        scaleFrameLayout.setVisibility(View.VISIBLE);
                        myRefreshScroll.setVisibility(View.GONE);
                        doDeviceInfo();
                        startTimeGetRate();
                        break;
                    case 4: // masterDevice
                        isNeedGetList = true;
                        // Only this mesh branch stops the loading animation that initDevInfo
                        // starts; the client-list branch leaves it running.
                        loadingDrawable.stop();
                        scaleFrameLayout.setVisibility(View.VISIBLE);
                        myRefreshScroll.setVisibility(View.GONE);
                        doMeshInfo();
                        startGetMastInfo();
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private Handler refreshHandler;


    /**
     * Also stores the new fragment in the static latestInstance.
     */
    public static MainRouterFragmentTop newInstance() {
        latestInstance = new MainRouterFragmentTop();
        return latestInstance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomecareActivity) {
            this.mainActivity = new WeakReference<>((HomecareActivity) context);
        }
    }

    /**
     * prepareInit runs first so that the current CPE device is set or rebound before the WLAN
     * manager is read from it. The EventBus registration here is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        EventBus.getDefault().register(this);
        prepareInit();
        mainActivityManger = CPEBusinessAdapterAdapter.getWanManage();
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
        fileIO = new AndroidFileIO(getActivity().getAssets());
        routerImgPath = fileIO.getRouterImagePath();
        // Created here, before any poll can start, because the access-device and mesh listeners
        // post to it.
        refreshHandler = new UIHandler();
        if (CPEManage.getInstance() != null && CPEManage.getInstance().getCurrentCPEDeivce() != null) {
            cpewlanManage = CPEManage.getInstance().getCurrentCPEDeivce().getWLANManage();
        }
        // Only a Router user data yields an oid; anything else leaves oid as the empty string.
        Object parentData = getUserData();
        if (parentData instanceof Router) {
            oid = ((Router) parentData).getOid();
        }
    }

    /**
     * Lookups and loadingDrawable must be assigned before initTreeTop, initView and initDevInfo
     * use them. The add-sub-router button only appears when mesh support is already known at this
     * point.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_router_main_top, container, false);
        view.setFitsSystemWindows(true);
        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        editMapTreeView = view.findViewById(R.id.edit_map_tree_view);
        loadingImg = view.findViewById(R.id.loading_img);
        scaleFrameLayout = view.findViewById(R.id.scale_layout);
        txAddSubRouter = view.findViewById(R.id.add_subrouter);
        loadingDrawable = (AnimationDrawable)loadingImg.getDrawable();
        initTreeTop();
        initView();
        initDevInfo();
        if (isSupportMesh()) {
            txAddSubRouter.setVisibility(View.VISIBLE);
            txAddSubRouter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice != null) {
                        // Requests the mesh device role together with the hidden WLAN parameters;
                        // getWlanInfoCallback receives the reply. With no current device, the user
                        // is offered the retry dialog instead.
                        cpeDevice.callGetParmMethod(RouterGetJsonApi.getMeshDeviceRole(RouterGetJsonApi.getHideWlanInfo(null)),
                                RouterWorkThread.getInstance().getMyHandler(getWlanInfoCallback), 10, true, false);
                    } else {
                        retryGetWlanInfo();
                    }
                }
            });
        } else {
            txAddSubRouter.setVisibility(View.GONE);
        }

        // Pull-from-start refresh is switched on one second after the view is created.
        // stopTimeGetRate also cancels this task if the fragment pauses first.
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
            }
        }, 1000);
        return view;
    }

    /**
     * A pull only restarts the loading animation, and only when there is no current device or it
     * is online; the polls do the actual fetching. The refresh indicator is completed even when
     * the handler throws.
     */
    private void initView() {
        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                try {
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice == null || cpeDevice.isOnline()) {
                        initDevInfo();
                    }
                    myRefreshScroll.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    myRefreshScroll.onRefreshComplete();
                }
            }
        });
        // Clearing isPause here, not only in onResume, means results that arrive before the first
        // onResume are already applied.
        isPause = false;
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if(cpeDevice != null){
            // The mesh title header is set only when the outer interface knows the current
            // device's oid; onEvent repeats the same check.
            if(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid()) != null) {
                initHeadView(view, getString(R.string.sub_router_meshtop), -1);
            }
        }
        HomecareFragment.addIgnoredView(myToolBar);
    }

    /**
     * Sets up a top-down (TYPE_UD) tree layout with 15 dp horizontal and 80 dp vertical gaps,
     * sized to the screen. A long press goes to the presenter, and a tap opens a node's detail
     * screen.
     */
    private void initTreeTop() {
        mEditMapPresenter = new EditMapPresenter(this);
        mEditMapPresenter.start();
        int gapWidth = DensityUtils.dp2px(getContext().getApplicationContext(), 15);
        int gapHeight = DensityUtils.dp2px(getContext().getApplicationContext(), 80);
        editMapTreeView.setTreeLayoutType(gapWidth, gapHeight, WindowUtil.getInstance().getScreenWidth(getActivity()), WindowUtil.getInstance().getScreenHeight(getActivity()), TreeView.LayoutManager.TYPE_UD);
        editMapTreeView.setTreeViewItemLongClick(new TreeViewItemLongClick() {
            @Override
            public void onLongClick(View v) {
                mEditMapPresenter.editNote();
            }
        });
        editMapTreeView.setTreeViewItemClick(new TreeViewItemClick() {
            @Override
            public void onItemClick(View v) {
                try {
                    // Any failure below, such as a missing map value unboxed to int or a null
                    // parent node, is caught and the tap does nothing.
                    NodeModel<Device> newViewModel = editMapTreeView.getCurrentFocusNode();

                    NodeModel<Device> parentNode = newViewModel.getParentNode();
                    // Nodes built with canClick false, namely the Internet root and, in non-mesh
                    // mode, the router node, ignore taps.
                    if (newViewModel.getValue().isCanClick()) {
                        if (isSupportMesh()) {
                            // In mesh mode, a node whose parent is the master Internet root is the
                            // top router; it raises ShowRouterFramgent instead of opening a detail
                            // screen. Deeper nodes open SubRouteFrameActivity with their own data
                            // and their parent's data as JSON.
                            if (parentNode != null && parentNode.getValue().isMaster()) {
                                EventBus.getDefault().post(new ShowRouterFramgent());
                            } else {
                                JSONObject deviceDetailJson = new JSONObject();
                                deviceDetailJson.put("IP", newViewModel.getValue().getIP());
                                deviceDetailJson.put("name", newViewModel.getValue().getDeviceType());
                                deviceDetailJson.put("Mac", newViewModel.getValue().getMac());
                                deviceDetailJson.put("logo", newViewModel.getValue().getLogo());
                                deviceDetailJson.put("oid", ((Router) getUserData()).getOid());
                                deviceDetailJson.put("type", newViewModel.getValue().getDeviceType());
                                deviceDetailJson.put("parentType", newViewModel.getParentNode().getValue().getDeviceType());
                                deviceDetailJson.put("parentIP", newViewModel.getParentNode().getValue().getIP());
                                deviceDetailJson.put("parentMac", newViewModel.getParentNode().getValue().getMac());
                                deviceDetailJson.put("isMaster", newViewModel.getParentNode().getValue().isMaster());
                                deviceDetailJson.put("Band", newViewModel.getValue().getBand());
                                if (parentNode != null) {
                                    deviceDetailJson.put("isRootParent", parentNode.getValue().isRootParent());
                                }

                                Intent intentNoChild = new Intent(getActivity(), SubRouteFrameActivity.class);
                                intentNoChild.putExtra("device", deviceDetailJson.toString());
                                startActivity(intentNoChild);
                            }
                        } else {
                            // Looks for the mData row whose MAC equals the node's MAC, ignoring
                            // case. The loop does not break, so the last matching row wins; with
                            // no match, curPos stays -1 and the tap is ignored.
                            int curPos = -1;
                            for (int i = 0; i < mData.size(); i++) {
                                if (newViewModel.getValue().getMac().equalsIgnoreCase((String) mData.get(i).get("detailMacAddrValue"))) {
                                    curPos = i;
                                }
                            }
                            if (curPos < 0) {
                                return;
                            }
                            RouterEventReporter.setRouterEvent("RTUserDetail");
                            Intent intent = new Intent(getActivity(), ConnectDeviceDetailActivity.class);
                            intent.putExtra("detailOnlineTimeValue", (String) mData.get(curPos).get("detailOnlineTimeValue"));
                            intent.putExtra("detailLastLoginTimeValue", (String) mData.get(curPos).get("detailLastLoginTimeValue"));
                            intent.putExtra("detailMacAddrValue", (String) mData.get(curPos).get("detailMacAddrValue"));
                            intent.putExtra("detailTotalFlowValue", (String) mData.get(curPos).get("detailTotalFlowValue"));
                            intent.putExtra("accessDeviceIP", (String) mData.get(curPos).get("accessDeviceIP"));
                            intent.putExtra("accessDeviceName", (String) mData.get(curPos).get("accessDeviceName"));
                            intent.putExtra("instName", (String) mData.get(curPos).get("instName"));
                            intent.putExtra("ifType", (int) mData.get(curPos).get("ifType"));
                            intent.putExtra("Band", (int) mData.get(curPos).get("Band"));
                            intent.putExtra("ifLogo", (Integer) mData.get(curPos).get("accessDeviceLogo"));
                            intent.putExtra("accessDeviceDownSpeed", (String) mData.get(curPos).get("accessDeviceDownSpeed"));
                            intent.putExtra("accessDeviceUpSpeed", (String) mData.get(curPos).get("accessDeviceUpSpeed"));
                            intent.putExtra("onlineDuration", (int) mData.get(curPos).get("onlineDuration"));
                            // The row position travels as "index", and the detail screen starts
                            // for a result with request code 0.
                            intent.putExtra("index", curPos);
                            startActivityForResult(intent, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While not selected, nothing restarts. Otherwise the WLAN info is refreshed, which supplies
     * the SSIDs that getWlanInfoCallback reads, and only the poll that matches mesh support is
     * started.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isSelect) {
            return;
        }
        isPause = false;
        if (cpewlanManage != null) {
            cpewlanManage.tryGetWLANInfo(null);
        }
        if (isSupportMesh()) {
            startGetMastInfo();
        } else {
            startTimeGetRate();
        }
        // The first keep-alive fires after 5 s; keepAliveRunnalbe then reposts itself every 30 s.
        timeHandler.postDelayed(keepAliveRunnalbe, 5000);
    }

    /**
     * Re-arms isNeedGetList so a request whose answer is discarded while paused does not block the
     * next poll. stopTimeGetRate already empties timeHandler, keep-alive included.
     */
    @Override
    public void onPause() {
        super.onPause();
        isNeedGetList = true;
        isPause = true;
        stopTimeGetRate();
        timeHandler.removeCallbacks(keepAliveRunnalbe);
    }

    /**
     * Ends polling, the MQTT session, Wi-Fi watching and the WAN callback through clearDeviceInfo,
     * after unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isPause = true;
        isNeedGetList = true;
        EventBus.getDefault().unregister(this);
        clearDeviceInfo();
    }

    private void clearDeviceInfo() {
        stopTimeGetRate();
        myRefreshScroll.onRefreshComplete();
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            cpeDevice.stopMqttBusiness();
        }
        CPEManage.getInstance().stopWatchWiFiStatus();
        clearWanSpeedCallback();
    }

    /**
     * The previous callback is marked destroyed before it is replaced, so a late response routed
     * through its handler returns early.
     */
    private void createWanSpeedCallback() {
        clearWanSpeedCallback();
        onGetWanSpeed = new MyCallBack();
    }

    /**
     * Setting the destroy flag, not just dropping the reference, matters because handlers obtained
     * earlier still hold the old callback object.
     */
    private void clearWanSpeedCallback() {
        if (onGetWanSpeed != null) {
            onGetWanSpeed.setDestroy(true);
        }
        onGetWanSpeed = null;
    }


    /**
     * Runs on the main thread and refreshes the header title with the same oid check as initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDevMessage refreshDevMessage) {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            if (OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid()) != null) {
                initHeadView(view, getString(R.string.sub_router_meshtop), -1);
            }
        }
    }

    /**
     * Only starts the animation; data arrives from the polls, and UIHandler case 4 stops it.
     */
    private void initDevInfo() {
        loadingDrawable.start();
    }

    /**
     * Builds the non-mesh tree as JSON and lets Gson turn it into a Device, so every key must
     * match a field Device maps. The root is an unclickable Internet node, its icon chosen by
     * StatusV4. Its single child is the router node named by routerType, and under that is one
     * clickable node per mData row. masterDevice is assigned only after the whole JSON is built,
     * so an exception leaves the previous tree untouched.
     */
    private void doDeviceInfo() {
        mEditMapPresenter = new EditMapPresenter(this);
        mEditMapPresenter.start();
        routerType = ((Router) getUserData()).getType();

        InternetIP = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("isMaster", true);
            dataJson.put("Mac", "");
            dataJson.put("HostName", getString(R.string.zhc_router_net_name));
            dataJson.put("firstName", getString(R.string.zhc_router_net_name));
            dataJson.put("deviceType", "");
            dataJson.put("IP", "");
            dataJson.put("isFirst", true);
            dataJson.put("canClick", false);
            dataJson.put("isBigPic", true);
            dataJson.put("logo", R.drawable.router_mesh_internet);
            dataJson.put("interNetLogo", StatusV4 == 1 ? R.drawable.zte_share_mip_topo_succ : R.drawable.zte_share_mip_topo_error);
            JSONArray childArray = new JSONArray();
            JSONObject routerObj = new JSONObject();
            routerObj.put("IP", InternetIP);
            routerObj.put("firstName", routerType);
            routerObj.put("Mac", wanType);
            routerObj.put("Oid", oid);
            routerObj.put("secondName", wanType);
            routerObj.put("HostName", routerType);
            routerObj.put("threeName", "");
            routerObj.put("deviceType", routerType);
            routerObj.put("IsDev", 1);
            routerObj.put("isFirst", false);
            routerObj.put("canClick", false);
            routerObj.put("isBigPic", true);
            routerObj.put("logo", R.drawable.router_mesh_router);
            routerObj.put("routerImgPath", routerImgPath);
            routerObj.put("isSupportMesh", isSupportMesh());

            if (mData != null) {
                JSONArray itemArray = new JSONArray();
                for (int i = 0; i < mData.size(); i++) {
                    JSONObject childObj = new JSONObject();
                    int iftype = (int) mData.get(i).get("ifType");
                    int Band = (int) mData.get(i).get("Band");
                    Log.d(TAG, "iftype:" + iftype + ",band:" + Band);
                    int type;
                    // Band 0 gives fallback type 1 and any other band gives type 2. For example, a
                    // Band 1 row whose logo matches no known id gets router_mesh_logo_0 from
                    // conventLogo.
                    switch (Band) {
                        case 0:
                            type = 1;
                            break;
                        default:
                            type = 2;
                            break;
                    }
                    childObj.put("HostName", mData.get(i).get("accessDeviceName"));
                    childObj.put("Mac", mData.get(i).get("detailMacAddrValue"));
                    childObj.put("IP", mData.get(i).get("accessDeviceIP"));
                    childObj.put("firstName", mData.get(i).get("accessDeviceName"));
                    childObj.put("secondName", mData.get(i).get("detailMacAddrValue"));
                    childObj.put("threeName", mData.get(i).get("accessDeviceIP"));
                    childObj.put("logo", conventLogo((int) mData.get(i).get("accessDeviceLogo"), type));
                    childObj.put("IsDev", "0");
                    childObj.put("deviceType", "");
                    childObj.put("Band", Band);
                    childObj.put("isFirst", false);
                    childObj.put("canClick", true);
                    childObj.put("isBigPic", false);
                    childObj.put("routerImgPath", routerImgPath);
                    childObj.put("isSupportMesh", isSupportMesh());
                    itemArray.put(childObj);

                }
                routerObj.put("ChildList", itemArray);
            }
            childArray.put(routerObj);

            dataJson.put("ChildList", childArray);

            Gson gson = new Gson();
            String json = dataJson.toString();
            masterDevice = gson.fromJson(json, Device.class);
            mEditMapPresenter.readFromData(masterDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a current device exists and its stored ability reports mesh == 1. The ability
     * is set asynchronously by getRouterAbilityCallback, so until it arrives the fragment behaves
     * as non-mesh.
     */
    private boolean isSupportMesh() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            RouterAbility ra = cpeDevice.getRouterAbility();
            if (ra != null && ra.getMesh() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adopts a presenter only when none is held; since the fragment assigns its own presenter in
     * initTreeTop, doDeviceInfo and doMeshInfo, a later call leaves that one in place.
     */
    @Override
    public void setPresenter(EditMapContract.Presenter presenter) {
        if (mEditMapPresenter == null) {
            mEditMapPresenter = presenter;
        }
    }

    @Override
    public void focusingMid() {
        editMapTreeView.focusMidLocation();
    }

    @Override
    public NodeModel<Device> getCurrentFocusNode() {
        return editMapTreeView.getCurrentFocusNode();
    }

    @Override
    public String getDefaultPlanStr() {
        return getString(R.string.sub_router_meshtop);
    }

    @Override
    public String getTitle() {
        return getString(R.string.sub_router_meshtop);
    }

    /**
     * Re-runs the device binding and MQTT start-up that prepareInit performs.
     */
    @Override
    public void reflashFragment() {
        convertUserDataAndStartMqtt();
    }

    @Override
    public void setRequestedOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setTreeViewData(TreeModel<Device> mTreeModel) {
        editMapTreeView.setTreeModel(mTreeModel);
    }

    @Override
    public void showEditNoteDialog() {

    }

    /**
     * Offers to send the mesh-role and WLAN query again through the two-argument overload; cancel
     * does nothing. getWlanInfoCallback calls this on failure, so every failed attempt brings up
     * another dialog.
     */
    private void retryGetWlanInfo() {
        DialogUtil.showDialog(getActivity(),
                getString(R.string.zhc_camera_encrypt_dialog_title),
                getString(R.string.zhc_router_mesh_whether_on),
                new DialogUtil.Button(getString(R.string.zhc_router_mesh_on), new DialogUtil.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                        if (cpeDevice != null) {
                            cpeDevice.callGetParmMethod(RouterGetJsonApi.getMeshDeviceRole(RouterGetJsonApi.getHideWlanInfo(null)),
                                    RouterWorkThread.getInstance().getMyHandler(getWlanInfoCallback));
                        }
                    }
                }), new DialogUtil.Button(getString(R.string.cancel), new DialogUtil.ButtonClickListener() {
                    @Override
                    public void onClick() {

                    }
                }));
    }

    /**
     * Handles the reply to the mesh-role and WLAN query and, when the current router may add a
     * sub-router, opens the capture screen with the Wi-Fi credentials and the non-empty AP
     * parameters. Only a JSONException is caught inside; an unsuccessful or null result goes to
     * the retry dialog.
     */
    private ZCallback getWlanInfoCallback = new ZCallback() {

        @Override
        public void handleMessage(ZNetResult zResult) {
            if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe
                    && zResult.response != null && ZResponse.parseResponse(zResult.response).getResult()) {
                try {
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    JSONObject data1Json = zResult.response.getJSONArray("result").getJSONObject(0);
                    JSONObject data2Json = zResult.response.getJSONArray("result").getJSONObject(1);
                    // The LAN check comes before any parsing of the role, so a phone outside the
                    // LAN only gets the toast.
                    if (!cpeDevice.IsInLAN()) {
                        Toast.makeText(getActivity(), getString(R.string.zhc_router_mesh_wifi_add), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 角色参数和 AP 参数列表的位置取决于返回顺序
                    JSONObject rtObj = null;
                    JSONArray paramArray;
                    if ("Device.MultiAP".equalsIgnoreCase(data1Json.getString("InstName"))) {
                        JSONArray data12Array = data1Json.getJSONArray("ParamList");
                        if (data12Array.length() > 0) {
                            rtObj = data12Array.getJSONObject(0);
                        }
                        paramArray = data2Json.getJSONArray("ParamList");
                    } else {
                        JSONArray data12Array = data2Json.getJSONArray("ParamList");
                        if (data12Array.length() > 0) {
                            rtObj = data12Array.getJSONObject(0);
                        }
                        paramArray = data1Json.getJSONArray("ParamList");
                    }
                    // The role comes from the first MultiAP parameter's Value; when that list is
                    // empty, the device's cached role is used. Only roles 2 and 3 continue, and
                    // any other role gets the explanatory dialog.
                    int devRole;
                    if (rtObj != null) {
                        devRole = rtObj.getInt("Value");
                    } else {
                        devRole = cpeDevice.getDevRole();
                    }
                    if (2 != devRole && 3 != devRole) {
                        DialogUtil.showDialog(getActivity(),
                                getString(R.string.zhc_camera_encrypt_dialog_title),
                                getString(R.string.zhc_router_role_not_controller),
                                new DialogUtil.Button(getString(R.string.I_get_it),
                                        new DialogUtil.ButtonClickListener() {
                                            @Override
                                            public void onClick() {
                                            }
                                        }),
                                null);
                        return;
                    }
                    JSONObject dataJson = new JSONObject();
                    CPEWLANManage.RadioSSID m_5GSSID = cpewlanManage.m_5GSSID;
                    CPEWLANManage.RadioSSID m_2GSSID = cpewlanManage.m_2GSSID;
                    // With 5 GHz enabled, its SSID is sent, plus 2.4 GHz when that is also
                    // enabled; with only 2.4 GHz enabled, that one alone is sent. With neither,
                    // WLAN info is re-requested and the retry dialog shown, and dataJson stays
                    // empty so nothing launches below.
                    if (m_5GSSID != null && m_5GSSID.Enable) {
                        dataJson.put("ssid5g", m_5GSSID.Name);
                        dataJson.put("password5g", m_5GSSID.pd);
                        if (m_2GSSID != null && m_2GSSID.Enable) {
                            dataJson.put("ssid", m_2GSSID.Name);
                            dataJson.put("password", m_2GSSID.pd);
                        }
                    } else if (m_2GSSID != null && m_2GSSID.Enable) {
                        dataJson.put("ssid", m_2GSSID.Name);
                        dataJson.put("password", m_2GSSID.pd);
                    } else {
                        cpewlanManage.tryGetWLANInfo(null);
                        retryGetWlanInfo();
                    }

                    int strLenth = paramArray.length();
                    JSONArray infoArray = new JSONArray();
                    // Walks the AP parameters from last to first and drops entries with an empty
                    // Value. For example, [A "x", B "", C "y"] becomes [C, A].
                    for (int i = strLenth - 1; i >= 0; i--) {
                        JSONObject jsonObject = paramArray.getJSONObject(i);
                        if (!TextUtils.isEmpty(jsonObject.getString("Value"))) {
                            infoArray.put(jsonObject);
                        }
                    }
                    if (dataJson.length() > 0) {
                        Bundle bundle = new Bundle();

                        bundle.putString("add", "subrouter");
                        bundle.putString("mainOid", oid);
                        bundle.putSerializable("wifiInfo", dataJson.toString());
                        bundle.putSerializable("wifiAPInfo", infoArray.toString());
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
    //获取路由能力
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) {
            if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe
                    && zResult.response != null && ZResponse.parseResponse(zResult.response).getResult()) {
                try {
                    RouterAbility routerAbility = new Gson().fromJson(zResult.response.getJSONObject("result").toString(), RouterAbility.class);
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice != null)
                        cpeDevice.setRouterAbility(routerAbility);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (zResult != null && zResult.getZError() != null) {
                String code = zResult.getZError().getCode();
                if ("-32601".equals(code)) {
                    Log.e(TAG, "zResult code is -32601");
                }
            }
        }
    };

    /**
     * Asks the current device for its ability; the result arrives later through
     * getRouterAbilityCallback.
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
     * Maps an SDK drawable id to this app's mesh logo by resolving the names logo_1 to logo_34 on
     * every call. logo_27 and logo_28 have no branch, so they fall through to the type fallback:
     * type 1 gives the PC logo, type 2 gives logo_0, and any other type gives the unknown logo.
     * doDeviceInfo only passes 1 or 2.
     */
    private int conventLogo(int logo, int type) {
        int appLogo;

        if (logo == ZTERouterSDK.getDrawableID("logo_1")) {
            appLogo = R.drawable.router_mesh_logo_1;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_2")) {
            appLogo = R.drawable.router_mesh_logo_2;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_3")) {
            appLogo = R.drawable.router_mesh_logo_3;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_4")) {
            appLogo = R.drawable.router_mesh_logo_4;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_5")) {
            appLogo = R.drawable.router_mesh_logo_5;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_6")) {
            appLogo = R.drawable.router_mesh_logo_6;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_7")) {
            appLogo = R.drawable.router_mesh_logo_7;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_8")) {
            appLogo = R.drawable.router_mesh_logo_8;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_9")) {
            appLogo = R.drawable.router_mesh_logo_9;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_10")) {
            appLogo = R.drawable.router_mesh_logo_10;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_11")) {
            appLogo = R.drawable.router_mesh_logo_11;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_12")) {
            appLogo = R.drawable.router_mesh_logo_12;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_13")) {
            appLogo = R.drawable.router_mesh_logo_13;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_14")) {
            appLogo = R.drawable.router_mesh_logo_14;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_15")) {
            appLogo = R.drawable.router_mesh_logo_15;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_16")) {
            appLogo = R.drawable.router_mesh_logo_16;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_17")) {
            appLogo = R.drawable.router_mesh_logo_17;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_18")) {
            appLogo = R.drawable.router_mesh_logo_18;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_19")) {
            appLogo = R.drawable.router_mesh_logo_19;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_20")) {
            appLogo = R.drawable.router_mesh_logo_20;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_21")) {
            appLogo = R.drawable.router_mesh_logo_21;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_22")) {
            appLogo = R.drawable.router_mesh_logo_22;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_23")) {
            appLogo = R.drawable.router_mesh_logo_23;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_24")) {
            appLogo = R.drawable.router_mesh_logo_24;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_25")) {
            appLogo = R.drawable.router_mesh_logo_25;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_26")) {
            appLogo = R.drawable.router_mesh_logo_26;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_29")) {
            appLogo = R.drawable.router_mesh_logo_29;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_30")) {
            appLogo = R.drawable.router_mesh_logo_30;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_31")) {
            appLogo = R.drawable.router_mesh_logo_31;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_32")) {
            appLogo = R.drawable.router_mesh_logo_32;

        } else if (logo == ZTERouterSDK.getDrawableID("logo_33")) {
            appLogo = R.drawable.router_mesh_logo_33;

        }  else if (logo == ZTERouterSDK.getDrawableID("logo_34")) {
            appLogo = R.drawable.router_mesh_logo_34;

        } else if (type == 1) {
            appLogo = R.drawable.router_mesh_logo_pc;

        } else if (type == 2) {
            appLogo = R.drawable.router_mesh_logo_0;

        } else {
            appLogo = R.drawable.router_mesh_logo_unknown;

        }

        return appLogo;
    }

    /**
     * One-shot poll for non-mesh mode: it does not repost itself, and UIHandler case 3 schedules
     * the next run. It requests the WAN state of "Device.Connect.1" and the access-device list,
     * filtered when the ability's FilterAccessDev flag is 1. The flag is cleared even when no
     * current device exists, in which case no list reply arrives to re-arm it.
     */
    final Runnable getRateRunnable = new Runnable() {
        public void run() {
            try {
                if (isNeedGetList) {
                    if (mainActivity.get() != null) {
                        mainActivityManger.getWanState(mainActivity.get().getMyHandler(onGetWanSpeed), "Device.Connect.1");
                    }
                    CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice != null) {
                        RouterAbility routerAbility = cpeDevice.getRouterAbility();
                        if(routerAbility != null && routerAbility.getFilterAccessDev() == 1){
                            accessDev.listFiterAccessDevices(m_GetAccessDeviceListener);
                        }else {
                            accessDev.listAccessDevices(m_GetAccessDeviceListener);
                        }
                    }
                    isNeedGetList = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs whenever the access-device list is refreshed and hands the work to refreshHandler as
     * arg2 3, skipping it when the activity is gone or finishing.
     */
    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {

        @Override
        public void onGetAccessDevice() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = 3;
            refreshHandler.sendMessage(msg);
        }
    };

    //启动发送数据线程
    private void startTimeGetRate() {
        // Schedules unless the fragment is both stopped (paused or unselected) and mid-refresh.
        // The first fetch waits 2 s; once mData holds rows, later polls wait 10 s.
        if (!needStop() || !myRefreshScroll.isRefreshing()) {
            int interval = 2000;
            if (mData.size() > 0) {
                interval = 10 * 1000;
            }
            timeHandler.postDelayed(getRateRunnable, interval);
        }
    }

    //停止发送数据线程
    private void stopTimeGetRate() {
        // Removes every task and message on timeHandler, not only the rate poll: the mesh poll,
        // keep-alive and delayed refresh-mode setup go too.
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only records the flag; unlike changeSelect it neither starts nor stops polling.
     */
    public void setSelect(Boolean select) {
        isSelect = select;
    }

    private boolean needStop() {
        return isPause || !isSelect;
    }

    /**
     * Passed, wrapped in the host activity's handler, on every WAN-state request. It is replaced
     * only through createWanSpeedCallback.
     */
    MyCallBack onGetWanSpeed;

    /**
     * Turns a WAN-state response into StatusV4 and redraws the root icon only when it changes. A
     * failed or unparsable response sets 0, a response without the "Device.Connect.1" entry leaves
     * the value as it was, and "V4Status" "1" selects the success icon.
     */
    public class MyCallBack extends ZCallback {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            Log.d(TAG, "onGetWanSpeed");
            try {
                if (isDestroy()) {
                    return;
                }
                ZGetParmResponse response = null;
                try {
                    response = ZGetParmResponse.parseResponse(zResult.response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null || !response.getResult()) {
                    StatusV4 = 0;
                } else {
                    try {
                        Map<String, String> parmMap = response.getInstParmList().get("Device.Connect.1");
                        if (parmMap != null) {
                            StatusV4 = Integer.parseInt(parmMap.get("V4Status"));
                        }
                    } catch (Exception e) {
                        StatusV4 = 0;
                    }
                }
                // Comparing with the current icon avoids feeding the presenter again on every poll
                // when nothing changed.
                if (masterDevice != null) {
                    int internetResId = StatusV4 == 1 ? R.drawable.zte_share_mip_topo_succ : R.drawable.zte_share_mip_topo_error;
                    if (masterDevice.getInterNetLogo() != internetResId) {
                        masterDevice.setInterNetLogo(internetResId);
                        mEditMapPresenter.readFromData(masterDevice);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Set by clearWanSpeedCallback; once true, responses to this callback are ignored.
         */
        private boolean isDestroy;

        public boolean isDestroy() {
            return isDestroy;
        }

        public void setDestroy(boolean destroy) {
            isDestroy = destroy;
        }
    }

    /**
     * Sends a keep-alive to the current device every 30 s, rescheduling even when no device
     * exists. If keepLive throws, the repost inside the try is skipped and the chain stops until
     * the next onResume.
     */
    private final Runnable keepAliveRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
                if (cpe != null) {
                    cpe.keepLive();
                }
                timeHandler.postDelayed(keepAliveRunnalbe, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Recursively marks every descendant as a clickable big-picture sub-router node, labelled with
     * its type, MAC and IP. The top call passes false, so the node it is given, already set up by
     * onGetMeshList, is left as it is while its children are still processed.
     */
    private void updataChildDevice(Device device, boolean isSubRouter) {
        if (device != null) {
            if (isSubRouter) {

                device.setIsDev(1);
                device.setFirst(false);
                device.setCanClick(true);
                device.setBigPic(true);
                device.setFirstName(device.getDeviceType());
                device.setSecondName(device.getMac());
                device.setThreeName(device.getIP());
                device.setLogo(0);
                device.setRouterImgPath(routerImgPath);
                device.setSupportMesh(isSupportMesh());
            }
            List<Device> list = device.getChildList();
            if (list != null) {
                for (Device d : list) {
                    updataChildDevice(d, true);
                }
            }
        }
    }

    /**
     * A new presenter is created for each rebuild and fed the masterDevice that onGetMeshList just
     * filled; errors are only printed.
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
     * The first mesh fetch waits 2 s; once masterDevice exists, later fetches wait 5 s. The
     * scheduling condition is the same as in startTimeGetRate.
     */
    private void startGetMastInfo() {
        if (!needStop() || !myRefreshScroll.isRefreshing()) {
            int interval = 2000;
            if (masterDevice != null) {
                interval = 5000;
            }
            timeHandler.postDelayed(getMeshRunnable, interval);
        }
    }

    /**
     * One-shot mesh poll: the next run comes from UIHandler case 4 or from the failure branch of
     * onGetMeshList. It also refreshes the WAN state that drives the root icon.
     */
    final Runnable getMeshRunnable = new Runnable() {
        public void run() {
            if (isNeedGetList) {
                cpeMeshManger.getMeshData(MainRouterFragmentTop.this);
                isNeedGetList = false;
                if (mainActivity.get() != null) {
                    mainActivityManger.getWanState(mainActivity.get().getMyHandler(onGetWanSpeed), "Device.Connect.1");
                }
            }
        }
    };

    /**
     * On success, the Internet root is created once and reused across polls, and its icon is
     * refreshed from the latest StatusV4. The returned router becomes its only child, marked as
     * root parent, and its descendants are normalized by updataChildDevice. UIHandler then runs
     * with arg2 4. The return keeps success from falling into the retry path below.
     */
    @Override
    public void onGetMeshList(boolean succ, Device device) {
        if (succ) {
            try {
                if (masterDevice == null) {
                    masterDevice = new Device();
                    masterDevice.setMaster(true);
                    masterDevice.setMac("");
                    masterDevice.setFirstName(getString(R.string.zhc_router_net_name));
                    masterDevice.setDeviceType("");
                    masterDevice.setIP("");
                    masterDevice.setFirst(true);
                    masterDevice.setCanClick(false);
                    masterDevice.setBigPic(true);
                    masterDevice.setLogo(R.drawable.router_mesh_internet);
                    masterDevice.setSupportMesh(isSupportMesh());
                }
                masterDevice.setInterNetLogo(StatusV4 == 1 ? R.drawable.zte_share_mip_topo_succ : R.drawable.zte_share_mip_topo_error);
                device.setIsDev(1);
                device.setFirst(false);
                device.setCanClick(true);
                device.setBigPic(true);
                device.setFirstName(device.getDeviceType());
                device.setSecondName(device.getMac());
                device.setThreeName(device.getIP());
                device.setRootParent(true);
                device.setLogo(0);
                device.setRouterImgPath(routerImgPath);
                device.setSupportMesh(isSupportMesh());
                updataChildDevice(device, false);
                List<Device> list = new ArrayList<>();
                list.add(device);
                masterDevice.setChildList(list);
                Message msg = refreshHandler.obtainMessage();
                msg.arg2 = 4;
                refreshHandler.sendMessage(msg);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On failure, or when building the tree throws, the flag is re-armed and, while the
        // fragment is resumed and selected, a new fetch is scheduled, so the poll keeps retrying.
        isNeedGetList = true;
        if (!needStop()) {
            startGetMastInfo();
        }
    }

    /**
     * A hidden view stops fitting system windows, and insets are requested again so the visible
     * layout is recomputed for the new state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (view != null) {
            if (hidden) {
                view.setFitsSystemWindows(false);
            } else {
                view.setFitsSystemWindows(true);
            }
            ViewCompat.requestApplyInsets(view);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Drives the lifecycle methods directly when the fragment is selected or deselected. Selecting
     * also fetches the router ability, but that reply is asynchronous, so the onResume right after
     * it still sees the previously stored mesh flag.
     */
    public void changeSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (isSelect) {
            if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                getAbility();
            }
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Creates the WAN callback before any poll can use it, then binds the current device. Wi-Fi
     * status watching starts only when the router's oid is in searchRouterList. Any failure, such
     * as user data that is not a Router, is swallowed.
     */
    private void prepareInit() {
        try {
            createWanSpeedCallback();
            convertUserDataAndStartMqtt();
            if ((CPEDevice) AppMainBackend.getInstance().searchRouterList.get(((Router) getUserData()).getOid()) != null) {
                CPEManage.getInstance().startWatchWiFiStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once when searchRouterList already holds a device for this oid, leaving the
     * current device unchanged. Otherwise it rebinds the existing current device with the router's
     * oid, topic, host name, key and URL, or creates a new one. It then makes that device current
     * and opens MQTT only when the device is not in the LAN.
     */
    private void convertUserDataAndStartMqtt() {
        Router userData = (Router) getUserData();
        CPEDevice updateCpeDev = AppMainBackend.getInstance().searchRouterList.get(userData.getOid());
        if (updateCpeDev != null) {
            return;
        }
        try {
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            ZBindDevInfo bindDev = new ZBindDevInfo(userData.getOid(), userData.getTopic(), userData.getHostname(), userData.getConnector().getAcckey(),
                    userData.getConnector().getUrl());
            if (cpeDevice == null) {
                cpeDevice = new CPEDevice(bindDev);
            } else {
                cpeDevice.setM_BindDevInfo(bindDev);
                cpeDevice.upDataFromRouter(userData.getConnector().getAcckey(), userData.getConnector().getUrl());
            }
            CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);


            if (!cpeDevice.IsInLAN()) {
                cpeDevice.connectMqttBusiness();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
