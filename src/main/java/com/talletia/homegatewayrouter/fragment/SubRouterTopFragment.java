/*
 * Shows the mesh topology under one sub-router as a tree and keeps it refreshed while the fragment
 * is visible. After setMeshDevice supplies the sub-router, onResume schedules getMeshRunnable,
 * which asks CPEMeshManger for that sub-router's children by MAC. The listener copies the result
 * into mData and posts a REFRESH_END message to UIHandler. On that message the handler hides the
 * loading view, rebuilds the tree in doMeshInfo and schedules the next poll, so the cycle repeats
 * until onPause clears the handler. A separate keep-alive runnable on the same handler pings the
 * current CPE device every 30 s. TreeView draws the tree through an EditMapPresenter, with this
 * fragment acting as the presenter's view.
 */
package com.talletia.homegatewayrouter.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.entity.MeshDevice;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.WindowUtil;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewayrouter.utils.impl.AndroidFileIO;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the EditMapContract view that the presenter pushes the tree model into and as a
 * ResponseListener whose callbacks are empty.
 */
public class SubRouterTopFragment extends HomecareFragment implements ResponseListener, EditMapContract.View {

    /**
     * Marker carried in Message.arg2 by the mesh-list listener; UIHandler acts only on messages
     * that carry this value.
     */
    private static final int REFRESH_END = 4; // 开始刷新结果
    /**
     * Poll delay in milliseconds that startGetMastInfo uses when the last mesh list was empty or
     * null.
     */
    private static final int INTERVAL_TIME_OF_GET_CLIENT = 2000;  // 获取列表间隔时间

    private View view;
    private String TAG = SubRouterTopFragment.class.getSimpleName();

    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the main
     * thread's Looper. The poll, the keep-alive and the REFRESH_END messages all share it, which
     * lets stopRefresh cancel all of them at once.
     */
    private Handler refreshHandler;

    AnimationDrawable loadingAnimation;

    private CPEMeshManger cpeMeshManger;

    /**
     * Gate for getMeshRunnable to start a request; UIHandler sets it back to true when a result
     * arrives.
     */
    boolean isNeedGetList = true;

    /**
     * Starts true so nothing is scheduled before onResume; startGetMastInfo returns early while it
     * is true.
     */
    private Boolean isPause = true;

    /**
     * Copy of the manager's mesh child entries from the latest result. doMeshInfo reads each map
     * by key, and the list's size picks the next poll delay.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();

    private TreeView editMapTreeView;
    private ScaleFrameLayout scaleFrameLayout;
    private CommonRefreshScrollView myRefreshScroll;
    private ImageView loadingImg;
    private EditMapContract.Presenter mEditMapPresenter;
    private MeshDevice meshDevice;
    private Device masterDevice;
    /**
     * Image path read from the app assets in onCreate and copied into every router node of the
     * tree.
     */
    String routerImgPath;


    //获取子路由器Mesh列表信息
    final Runnable getMeshRunnable = new Runnable() {
        @Override
        public void run() {
            // Requires meshDevice to have been set with setMeshDevice, because its MAC selects
            // whose children are listed; the list itself comes back through
            // m_GetAccessDeviceListener.
            if (isNeedGetList) {
                isNeedGetList = cpeMeshManger.listMeshChild(m_GetAccessDeviceListener, meshDevice.getMac());
                isNeedGetList = false;
            }
        }
    };



    /**
     * Receives the mesh child list and hands it to the main thread. The data is copied into a new
     * list and a REFRESH_END message is queued on refreshHandler, so all view work happens in
     * UIHandler.
     */
    private final CPEMeshManger.ListMeshChildListener m_GetAccessDeviceListener = new CPEMeshManger.ListMeshChildListener() {
        @Override
        public void onGetMeshList() {
            // Drops the result once the fragment is detached or its activity is closing, so no
            // message is queued for a closed screen.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Log.d(TAG, "onGetAccessDevice");
            mData = new ArrayList<>(cpeMeshManger.getMeshDeviceData());
            Message message = refreshHandler.obtainMessage();
            message.arg2 = REFRESH_END;
            refreshHandler.sendMessage(message);
        }
    };

    @Override
    public void onError(String requestId, int errorCode, String errorMessage) {
    }

    @Override
    public void onSuccess(String requestId, Object response) {
    }

    /**
     * Main-thread handler that turns a finished mesh query into UI updates and then reschedules
     * the next poll.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any exception, including a null activity after detach, is caught below and only
                // printed; in that case startGetMastInfo is not reached and no further poll is
                // queued.
                if (getActivity().isFinishing()) {
                    return;
                }
                // The flag is reset before rescheduling so the next getMeshRunnable run issues a
                // request, and the tree is rebuilt from mData before its size decides the next
                // delay.
                if (msg.arg2 == REFRESH_END) {
                    isNeedGetList = true;
                    loadingAnimation.stop();
                    scaleFrameLayout.setVisibility(View.VISIBLE);
                    myRefreshScroll.setVisibility(View.GONE);
                    doMeshInfo();
                    startGetMastInfo();
                }
                super.handleMessage(msg);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public static SubRouterTopFragment newInstance() {
        return new SubRouterTopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new UIHandler();
        cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Reads the router image path once, using the attached activity's assets.
        AndroidFileIO fileIO = new AndroidFileIO(getActivity().getAssets());
        routerImgPath = fileIO.getRouterImagePath();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_subrouter, container, false);
        view.setFitsSystemWindows(true);

        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        editMapTreeView = view.findViewById(R.id.edit_map_tree_view);
        scaleFrameLayout = view.findViewById(R.id.scale_layout);
        loadingImg = view.findViewById(R.id.loading_img);

        initView();
        initTreeTop();
        // The loading animation runs until the first REFRESH_END message stops it and swaps the
        // scroll view for the tree layout.
        loadingAnimation.start();
        return view;
    }

    private void initView() {
        // Assumes the layout gives loadingImg an AnimationDrawable; the cast throws otherwise.
        loadingAnimation = (AnimationDrawable) loadingImg.getDrawable();
        // Pull-to-refresh only checks the current CPE device's online state and then ends the
        // refresh gesture on both the normal and the exception path; it does not start a new mesh
        // query.
        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                try {
                    CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (device != null) {
                        device.isOnline();
                    }
                    myRefreshScroll.onRefreshComplete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    myRefreshScroll.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Maps an interface type code to a label: 0 gives wired, 1 gives wireless 2.4G and 2 gives
     * wireless 5G, and any other value gives an empty string. For example, a sub-router band of 2
     * shows the 5G label.
     */
    private String getWanAccessType(long ifType) {
        String accessType = "";
        if (0L == ifType) {
            accessType = getString(R.string.router_main_access_type_wired);
        } else if (1L == ifType) {
            accessType = getString(R.string.router_main_access_type_wireless_24G);
        } else if (2L == ifType) {
            accessType = getString(R.string.router_main_access_type_wireless_5G);
        }
        return accessType;
    }

    /**
     * Schedules the next getMeshRunnable. It is skipped while paused. For example, a list with
     * 3 entries waits 5 s and an empty one waits 2 s.
     */
    private void startGetMastInfo() {

        if (isPause) {
            return;
        }
        int delay = INTERVAL_TIME_OF_GET_CLIENT;
        if (mData != null && mData.size() > 0) {
            delay = 5000;
        }
        // The runnable is posted to the same handler that stopRefresh clears, so onPause cancels a
        // pending poll.
        refreshHandler.postDelayed(getMeshRunnable, delay);


    }

    private void stopRefresh() {
        // Passing null removes every pending runnable and message on the handler: the next poll,
        // the keep-alive and any undelivered REFRESH_END.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a three-level JSON tree (master router, then this sub-router, then its connected
     * devices from mData) and converts it with Gson into a Device, which the presenter turns into
     * the tree model. A new presenter is created on each call.
     */
    private void doMeshInfo() {
        mEditMapPresenter = new EditMapPresenter(this);
        mEditMapPresenter.start();
        try {


            //父设备
            JSONObject parentObject = new JSONObject();
            // The master node is typed and labelled from meshDevice's parent fields and marked as
            // the first, non-clickable, large-icon node.
            parentObject.put("isMaster", true);
            parentObject.put("IsDev", 1);
            parentObject.put("firstName", meshDevice.getParentType());
            parentObject.put("deviceType", meshDevice.getParentType());
            parentObject.put("secondName", meshDevice.getParentMac());
            parentObject.put("threeName", meshDevice.getParentIP());
            parentObject.put("IP", meshDevice.getParentIP());
            parentObject.put("isFirst", true);
            parentObject.put("canClick", false);
            parentObject.put("isBigPic", true);
            parentObject.put("routerImgPath", routerImgPath);


            JSONArray parenArray = new JSONArray();


            // For the sub-router node, the second line is the access label that getWanAccessType
            // derives from the band; for example, band 0 shows the wired label.
            JSONObject SubRouterObject = new JSONObject();
            SubRouterObject.put("IP", meshDevice.getIp());
            SubRouterObject.put("firstName", meshDevice.getName());
            SubRouterObject.put("deviceType", meshDevice.getName());
            SubRouterObject.put("Mac", "");
            SubRouterObject.put("IsDev", 1);
            SubRouterObject.put("isFirst", false);
            SubRouterObject.put("canClick", false);
            SubRouterObject.put("isBigPic", true);
            SubRouterObject.put("Band", meshDevice.getBand());
            SubRouterObject.put("logo", 0);
            SubRouterObject.put("secondName", getWanAccessType(meshDevice.getBand()));
            SubRouterObject.put("threeName", meshDevice.getIp());
            SubRouterObject.put("routerImgPath", routerImgPath);


            JSONArray DevArray = new JSONArray();
            // Adds one leaf per mData entry. Each entry must hold Integer values under ifType and
            // accessDeviceLogo; a missing key or another type throws a runtime exception. The
            // JSONException catch does not handle that exception, so it reaches UIHandler's catch.
            for (int index = 0; index < mData.size(); index++) {

                JSONObject DevObject = new JSONObject();
                int ifType = (int) mData.get(index).get("ifType");
                DevObject.put("firstName", mData.get(index).get("accessDeviceName"));
                DevObject.put("secondName", mData.get(index).get("detailMacAddrValue"));
                DevObject.put("threeName", mData.get(index).get("accessDeviceIP"));
                DevObject.put("logo", conventLogo((int) mData.get(index).get("accessDeviceLogo"), ifType));
                // Client nodes set IsDev to the string 0, while the router nodes use the integer
                // 1.
                DevObject.put("IsDev", "0");
                DevObject.put("isFirst", false);
                DevObject.put("canClick", false);
                DevObject.put("isBigPic", false);
                DevObject.put("Band", ifType);

                DevArray.put(DevObject);

            }

            SubRouterObject.put("ChildList", DevArray);

            parenArray.put(SubRouterObject);

            parentObject.put("ChildList", parenArray);

            Gson gson = new Gson();
            // Gson maps the JSON keys onto Device, and the nested ChildList arrays give the
            // parent, sub-router and client levels.
            masterDevice = gson.fromJson(parentObject.toString(), Device.class);

            mEditMapPresenter.readFromData(masterDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the empty tree view before any data arrives: 15 dp horizontal and 80 dp vertical
     * spacing, the screen size as bounds, and a top-down layout. A long press asks the presenter
     * to edit a note; plain clicks do nothing.
     */
    private void initTreeTop() {
        mEditMapPresenter = new EditMapPresenter(this);
        mEditMapPresenter.start();
        int horSpacing = DensityUtils.dp2px(getContext().getApplicationContext(), 15);
        int verSpacing = DensityUtils.dp2px(getContext().getApplicationContext(), 80);
        editMapTreeView.setTreeLayoutType(horSpacing, verSpacing, WindowUtil.getInstance().getScreenWidth(getActivity()), WindowUtil.getInstance().getScreenHeight(getActivity()), TreeView.LayoutManager.TYPE_UD);
        editMapTreeView.setTreeViewItemLongClick(new TreeViewItemLongClick() {
            @Override
            public void onLongClick(View targetView) {
                mEditMapPresenter.editNote();
            }
        });
        editMapTreeView.setTreeViewItemClick(new TreeViewItemClick() {
            @Override
            public void onItemClick(View targetView) {
            }
        });
    }

    @Override
    public void showEditNoteDialog() {

    }

    @Override
    public void setTreeViewData(TreeModel<Device> treeData) {
        editMapTreeView.setTreeModel(treeData);
    }

    @Override
    public void focusingMid() {
        editMapTreeView.focusMidLocation();
    }

    @Override
    public void setPresenter(EditMapContract.Presenter presenter) {
        // Keeps an existing presenter; an offered presenter is stored only when none is set yet.
        if (this.mEditMapPresenter == null) {
            mEditMapPresenter = presenter;
        }
    }

    @Override
    public String getDefaultPlanStr() {
        return getString(R.string.sub_router_meshtop);
    }

    @Override
    public NodeModel<Device> getCurrentFocusNode() {
        return editMapTreeView.getCurrentFocusNode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshDevMessage info) {

        CPEManage.getInstance().getCurrentCPEDeivce();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before the handler is cleared, so a later startGetMastInfo call won't
        // queue a new poll.
        isPause = true;
        stopRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;

        // With mData empty on the first resume, the first poll runs after 2 s. The keep-alive
        // first fires after 5 s and then reposts itself every 30 s.
        startGetMastInfo();
        refreshHandler.postDelayed(keepAliveRunnalbe, 5000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPause = true;
        EventBus.getDefault().unregister(this);
    }



    /**
     * Pings the current CPE device and reposts itself on refreshHandler, so it keeps running until
     * stopRefresh clears the handler.
     */
    private final Runnable keepAliveRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();

                if (device != null) {
                    device.keepLive();
                }
                // If getCurrentCPEDeivce or keepLive throws, the repost is skipped and the
                // keep-alive stops until the next onResume.
                refreshHandler.postDelayed(this, 30 * 1000); // 30s保活
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Converts the SDK's logo drawable ID to this app's mesh logo by comparing it against each
     * named SDK drawable in turn. Names without a branch, such as logo_27 and logo_28, fall
     * through to the interface-type fallback.
     */
    private int conventLogo(int logo, int IfType) {
        int ret_logo = R.drawable.router_mesh_logo_unknown;
        if (logo == ZTERouterSDK.getDrawableID("logo_1")) {
            ret_logo = R.drawable.router_mesh_logo_1;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_2")) {
            ret_logo = R.drawable.router_mesh_logo_2;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_3")) {
            ret_logo = R.drawable.router_mesh_logo_3;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_4")) {
            ret_logo = R.drawable.router_mesh_logo_4;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_5")) {
            ret_logo = R.drawable.router_mesh_logo_5;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_6")) {
            ret_logo = R.drawable.router_mesh_logo_6;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_7")) {
            ret_logo = R.drawable.router_mesh_logo_7;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_8")) {
            ret_logo = R.drawable.router_mesh_logo_8;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_9")) {
            ret_logo = R.drawable.router_mesh_logo_9;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_10")) {
            ret_logo = R.drawable.router_mesh_logo_10;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_11")) {
            ret_logo = R.drawable.router_mesh_logo_11;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_12")) {
            ret_logo = R.drawable.router_mesh_logo_12;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_13")) {
            ret_logo = R.drawable.router_mesh_logo_13;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_14")) {
            ret_logo = R.drawable.router_mesh_logo_14;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_15")) {
            ret_logo = R.drawable.router_mesh_logo_15;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_16")) {
            ret_logo = R.drawable.router_mesh_logo_16;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_17")) {
            ret_logo = R.drawable.router_mesh_logo_17;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_18")) {
            ret_logo = R.drawable.router_mesh_logo_18;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_19")) {
            ret_logo = R.drawable.router_mesh_logo_19;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_20")) {
            ret_logo = R.drawable.router_mesh_logo_20;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_21")) {
            ret_logo = R.drawable.router_mesh_logo_21;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_22")) {
            ret_logo = R.drawable.router_mesh_logo_22;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_23")) {
            ret_logo = R.drawable.router_mesh_logo_23;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_24")) {
            ret_logo = R.drawable.router_mesh_logo_24;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_25")) {
            ret_logo = R.drawable.router_mesh_logo_25;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_26")) {
            ret_logo = R.drawable.router_mesh_logo_26;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_29")) {
            ret_logo = R.drawable.router_mesh_logo_29;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_30")) {
            ret_logo = R.drawable.router_mesh_logo_30;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_31")) {
            ret_logo = R.drawable.router_mesh_logo_31;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_32")) {
            ret_logo = R.drawable.router_mesh_logo_32;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_33")) {
            ret_logo = R.drawable.router_mesh_logo_33;
        } else if (logo == ZTERouterSDK.getDrawableID("logo_34")) {
            ret_logo = R.drawable.router_mesh_logo_34;
        } else {
            // The fallback goes by interface type: 1 gives the PC logo, 2 gives logo_0, and
            // anything else keeps the unknown logo. For example, an unmatched logo with ifType 1
            // returns router_mesh_logo_pc.
            if (IfType == 1) {
                ret_logo = R.drawable.router_mesh_logo_pc;
            } else {
                if (IfType == 2) {
                    ret_logo = R.drawable.router_mesh_logo_0;
                }
            }
        }
        return ret_logo;
    }


    /**
     * Calls the fragment's own onPause or onResume directly, so the pause flag and the handler
     * callbacks follow the passed state without a lifecycle change.
     */
    public void changePause(boolean flag) {
        if (flag) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * Must be called before the first poll and before doMeshInfo, since both read meshDevice
     * without a null check.
     */
    public void setMeshDevice(MeshDevice meshDevice) {
        this.meshDevice = meshDevice;
    }
}
