/*
 * Shows the detail screen for one router node in the home-network topology, either the main router
 * or a sub-router, picked by the "isMaster" argument. It draws the node image lit or unlit from
 * polled LED state, offers entries for port details, lamp settings, reboot and upgrade, and lists
 * the devices attached to it. onCreate reads the arguments and gets the managers, onCreateView
 * binds the views, and onResume starts the lamp and device-list requests. Their listeners and
 * callbacks post messages to ListHandler, which updates the views and reschedules each poll every
 * 2 s until onPause clears the handlers. Renaming runs through a dialog, and the router or the
 * cloud applies the new name.
 */
package com.talletia.homerouter.topo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.eventbus.DeviceNameMessage;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.homerouter.module.lampsetting.LampSettingFragment;
import com.talletia.homerouter.module.lampsetting.LampSubSettingFragment;
import com.talletia.homerouter.module.reboot.RebootRouterFragmentNew;
import com.talletia.homerouter.module.reboot.RebootSubRouterFragment;
import com.talletia.homerouter.module.upgrade.RouterUpgradeActivity;
import com.talletia.homerouter.topo.adapter.TopoAccessMeshDeviceAdapter;
import com.talletia.homerouter.topo.dialog.TopoEditMeshNameDialog;
import com.talletia.homerouter.topo.networkDetails.NetworkDetailFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import com.talletia.common.utils.camera.Connectivity;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class TopoAccessMeshFragment extends Fragment implements ResponseListener {
    /**
     * Message codes for ListHandler. They travel in Message.arg2, not Message.what, and
     * handleMessage switches on arg2.
     */
    private final int REFRESH_MESH_LIST = 0;
    private final int GET_LAMP_IMAGE = 1;
    private final int REFRESH_MAC = 2;
    private final int GET_SUBLAMP_IMAGE = 3;
    private int mIntMeshIvCode = 0;
    /**
     * Set in onPause and cleared in onResume. While true, ListHandler drops every message, so
     * results arriving after a pause neither touch views nor reschedule polls.
     */
    private boolean mIsPause;
    private static final String TAG = TopoAccessMeshFragment.class.getSimpleName();
    private LinearLayout mMeshInternetPort;
    private LinearLayout mMeshLight;
    private LinearLayout mMeshReboot;
    private LinearLayout mMeshVersion;
    private LinearLayout mMeshMacAndIp;
    private RecyclerView mMeshAccessDeviceRv;
    private TopoAccessMeshDeviceAdapter mTopoAccessMeshDeviceAdapter;
    private RouterManage mRouterManage;
    private CPEMeshManger mCpeMeshManger; // 创建mesh管理类
    private CPEAccessDevice mCpeAccessDevice; // 创建亲情拓扑管理类
    private CPEDevice mCpeDevice;
    /**
     * A ListHandler created in onCreate, so its messages run on the main looper. Manager listeners
     * and ZCallbacks post here so that view updates happen on the UI thread.
     */
    private Handler mRefreshListHandler;
    /**
     * Worker-thread handler that delivers results of every set-name request to the ZCallback built
     * in initHandler. It also carries the delayed keyboard-opening runnable.
     */
    private Handler mSetMeshNameHandler;
    private RouterAbility mRouterAbility;
    /**
     * Rows currently given to the adapter. ListHandler replaces it with a fresh copy of the
     * manager's list on each refresh.
     */
    private List<Map<String, Object>> mAccessDeviceData = new ArrayList<>();
    private TextView mDeviceNameTV;
    private ImageView mMeshIv;
    private TextView mMeshMacTv;
    private TextView mMeshIpTv;
    /**
     * Index returned through the "accessDevice" fragment result. -1 means none is pending.
     * onResume applies it once as a blacklist entry in non-mesh mode and then resets it to -1.
     */
    private int mReturnIndex = -1;
    private String mMeshMac;
    private String mMeshIp;
    private String mMeshOid;
    private String mMeshName;
    private boolean mIsMesh;
    private String mMeshModelName;
    /**
     * Raw "LEDStatus" value written by getLampConfigImage before it posts GET_LAMP_IMAGE.
     * parseLightOnOff reads it, so it is set before that message is handled.
     */
    private String mLEDStatus;
    private String mRouterImgPath;
    private String mMeshType;
    /**
     * Function keys handed to RouterGlideUrl and to child screens to choose the lit or unlit
     * image. They are assigned in onCreateView before any image is built.
     */
    private String function_on;
    private String function_off;
    private FileIO fileIO;
    private String modelName;
    private String imgPath;
    private String ipAddress;
    private RouterGlideUrl routerGlideUrl;
    /**
     * Tracks which image variant was last chosen. Every entry click forwards the matching function
     * key and default drawable, so the next screen draws the same state.
     */
    private Boolean bLightON = true;
    /**
     * Name requested for a sub-router. It is copied into mMeshName only when mSetMeshNameHandler
     * reports success.
     */
    private String newName;
    /**
     * LED timing-switch ability forwarded as "lampability" to the lamp screens. It stays 0 when
     * the ability set is null.
     */
    private int iLampAbility;
    private boolean m_bMainRouter_Bright = false;
    private boolean mIsMaster;
    private DevHost mDevHost;
    private InputMethodManager mInputManager;
    /**
     * Used only when the main router is non-mesh and opened without a MAC. It stores the router's
     * MAC and posts REFRESH_MAC, so the text view is updated on the main thread.
     */
    private final RouterManage.GetDevInfoListener mGetDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(RouterManage routerManage) {
            mMeshMac = routerManage.MAC;
            Message message = mRefreshListHandler.obtainMessage();
            message.arg2 = REFRESH_MAC;
            mRefreshListHandler.sendMessage(message);
        }
    };
    /**
     * Mesh counterpart of mGetDevInfoListener. A failed lookup posts nothing, so mMeshMac stays
     * empty and getMeshOnlineData keeps waiting.
     */
    private final CPEMeshManger.GetMeshDataListener mGetMeshDataListener = new CPEMeshManger.GetMeshDataListener() {
        @Override
        public void onGetMeshList(boolean isSuccess, Device device) {
            if (isSuccess) {
                mMeshMac = device.getMac();
                Message message = mRefreshListHandler.obtainMessage();
                message.arg2 = REFRESH_MAC;
                mRefreshListHandler.sendMessage(message);
            }
        }
    };
    /**
     * Both list listeners post the same REFRESH_MESH_LIST message. ListHandler then uses mIsMesh
     * to pick which manager's list to read.
     */
    private final CPEMeshManger.ListMeshChildListener mListMeshChildListener = new CPEMeshManger.ListMeshChildListener() {
        @Override
        public void onGetMeshList() {
            sendRefreshMeshDateMessage();
        }
    };
    private final CPEAccessDevice.GetAccessDeviceListener mGetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            sendRefreshMeshDateMessage();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // Without a current CPE device the screen closes: the activity finishes when this is the
        // only back-stack entry, otherwise this fragment is popped. Returning here skips all
        // setup, so the later lifecycle methods return early as well.
        if (null == mCpeDevice) {
            if (getParentFragmentManager().getBackStackEntryCount() <= 1) {
                getActivity().finish();
            } else {
                getParentFragmentManager().popBackStack();
            }
            return;
        }
        mCpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();// 获取拓扑管理类
        mCpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();// 获取mesh管理类
        mRouterManage = CPEBusinessAdapterAdapter.getRouterManage(mCpeDevice);


        // Runs before the checks below because it sets mIsMaster, mIsMesh, mMeshMac and mMeshOid
        // from the arguments.
        initViewData();
        // A main router opened without a MAC asks the device for it. getMeshOnlineData cannot call
        // listMeshChild until mMeshMac is filled, and it polls every 500 ms until a listener fills
        // it.
        if (mIsMaster && TextUtils.isEmpty(mMeshMac)) {
            if (mIsMesh) {
                mCpeMeshManger.getMeshData(mGetMeshDataListener);
            } else {
                mRouterManage.getDeviceInfo(mGetDevInfoListener);
            }
        }
        if (null != mCpeDevice) {
            mRouterAbility = mCpeDevice.getRouterAbility(); // 获取路由器能力集
        }
        // The cloud host record is looked up by oid. Without an oid argument, the current device's
        // oid is used and stored, so a later rename sends the same oid.
        if (!TextUtils.isEmpty(mMeshOid)) {
            mDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mMeshOid);
        } else {
            CPEDevice CPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (null != CPEDevice) {
                mDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(CPEDevice.getOid());
                mMeshOid = CPEDevice.getOid();
            }
        }
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The handlers are created here. The listeners and callbacks above and onResume all post
        // to mRefreshListHandler.
        initHandler();
        getFragmentResult();

        // Only bound devices get the edit menu. onCreateOptionsMenu checks isBind again before
        // inflating.
        setHasOptionsMenu(mCpeDevice.isBind());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mirrors the early return in onCreate. With no device, no view is built, and onResume and
        // onPause also return early.
        if (null == mCpeDevice) {
            return null;
        }
        ((BaseActivity) getActivity()).updateTitle(mMeshName);
        View contentView = inflater.inflate(R.layout.hrouter_fragment_topo_access_mesh, container, false);
        mDeviceNameTV = contentView.findViewById(R.id.tv_mesh_name);
        mMeshAccessDeviceRv = contentView.findViewById(R.id.rv_mesh_online_topo);
        mMeshInternetPort = contentView.findViewById(R.id.ll_mesh_internet_port);
        mMeshLight = contentView.findViewById(R.id.ll_mesh_light);
        mMeshReboot = contentView.findViewById(R.id.ll_mesh_reboot);
        mMeshVersion = contentView.findViewById(R.id.ll_mesh_version);
        mMeshMacAndIp = contentView.findViewById(R.id.ll_mesh_mac_and_ip);
        mMeshMacTv = contentView.findViewById(R.id.tv_mesh_mac);
        mMeshIpTv = contentView.findViewById(R.id.tv_mesh_ip);
        mMeshIv = contentView.findViewById(R.id.iv_mesh);
        // Must be set before initImage and initView, which pass these keys to RouterGlideUrl.
        function_on = "devLightOnRouter";
        function_off = "devLightOffRouter";
        // Both initImage and initView (through initParseLightOn) show the unlit default image. The
        // lit state appears only after the first lamp-state response.
        initImage();
        initView();
        return contentView;
    }


    /**
     * requireArguments throws when no bundle was set. Missing strings default to "" and missing
     * booleans to false. Spaces are removed from the model name, so "X 1" becomes "X1" before it
     * is used as an image key.
     */
    private void initViewData() {
        mMeshType = requireArguments().getString("deviceType", "");
        mMeshName = requireArguments().getString("firstName", "");
        mRouterImgPath = requireArguments().getString("routerImgPath", "");
        mIsMaster = requireArguments().getBoolean("isMaster");
        mIsMesh = requireArguments().getBoolean("isMesh");
        mMeshMac = requireArguments().getString("mac", "");
        mMeshIp = requireArguments().getString("ip", "");
        mMeshOid = requireArguments().getString("oid", "");
        modelName = requireArguments().getString("modelname", "").replace(" ", "");
        Log.w(TAG, "initViewData: oid : " + mMeshOid);
        Log.w(TAG, "initViewData: isMaster : " + mIsMaster);
    }

    /**
     * Resolves the image directory for the model from the app assets and the image server value
     * from the SDK. It stores imgPath and ipAddress, which every later RouterGlideUrl and
     * child-screen bundle reuses.
     */
    public void initImage() {
        if (null == CPEManage.getInstance().getCurrentCPEDeivce()) {
            return;
        }
        //图片加载
        fileIO = new AndroidFileIO(((BaseActivity) getActivity()).getAssets());
        String tempRouter = modelName;
        imgPath = fileIO.getRouterImageDirectory(tempRouter);
        ipAddress = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
        new RouterGlideUrl(getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, tempRouter, imgPath, mMeshIv).showImage();
    }

    private void parseLightOnOff() {
        // Case-insensitive match, so "TRUE" or "true" shows the lit image. Any other value shows
        // the unlit one. mLEDStatus must already be non-null.
        if (mLEDStatus.compareToIgnoreCase("true") == 0) {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lighton, function_on, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = true;
        } else {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = false;
        }
        routerGlideUrl.showImage();
    }

    /**
     * Same image switch as parseLightOnOff, but driven by the Boolean parsed from the sub-router's
     * "Switch" parameter.
     */
    private void parseSubLightOnOff(Boolean bLED) {
        if (bLED) {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lighton, function_on, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = true;
        } else {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = false;
        }
        routerGlideUrl.showImage();
    }


    private void initHandler() {
        mRefreshListHandler = new ListHandler();
        mSetMeshNameHandler = RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) throws ZException {
                // Success is the absence of an error message: a null result, a null error or an
                // empty message all count as success. Only success changes mMeshName and the
                // title, and it does so on the UI thread.
                if (result == null || result.getZError() == null || TextUtils.isEmpty(result.getZError().getMessage())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                            mMeshName = newName;
                            ((BaseActivity) getActivity()).updateTitle(mMeshName);
                        }
                    });
                } else {
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                }
            }
        });
    }

    private void initRecycleView() {
        // The adapter is built once and kept across view recreation. The layout manager and
        // adapter are reattached on each call because onCreateView inflates a new RecyclerView.
        if (null == mTopoAccessMeshDeviceAdapter) {
            mTopoAccessMeshDeviceAdapter = new TopoAccessMeshDeviceAdapter(getActivity());
            // 设置Item点击监听事件
            mTopoAccessMeshDeviceAdapter.setOnItemClickListener(new TopoAccessMeshDeviceAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(Bundle bundle) {
                    Bundle bundle_from = getActivity().getIntent().getExtras();
                    // "ismainrouterbright" is forwarded to the sub-device screen only when the
                    // host activity's intent carries it.
                    if (null != bundle_from && bundle_from.containsKey("ismainrouterbright")) {
                        m_bMainRouter_Bright = getActivity().getIntent().getBooleanExtra("ismainrouterbright", false);
                        bundle.putBoolean("ismainrouterbright", m_bMainRouter_Bright);
                    }
                    BaseActivity.startActivity(getActivity(), TopoAccessSubDeviceFragment.class.getCanonicalName(), TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                }
            });
        }
        mMeshAccessDeviceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 对RecyclerView进行配置
        mMeshAccessDeviceRv.setAdapter(mTopoAccessMeshDeviceAdapter);
        // 解决嵌套滑动冲突
        mMeshAccessDeviceRv.setNestedScrollingEnabled(false);
    }

    private void initView() {
        initParseLightOn();
        mDeviceNameTV.setText(mIsMaster ? BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_topo_main) :
                BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_topo_sub));
        // The MAC and IP row appears only for sub-routers, and its text is filled from the
        // argument values.
        mMeshMacAndIp.setVisibility(mIsMaster ? View.GONE : View.VISIBLE);
        if (!mIsMaster) {
            mMeshMacTv.setText(String.format("%s%s", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_mac), mMeshMac));
            mMeshIpTv.setText(String.format("%s%s", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_ip), mMeshIp));
        }
        // The port entry needs both the main router and a LanInfo ability of 1. A null ability set
        // hides it.
        mMeshInternetPort.setVisibility(mIsMaster && null != mRouterAbility && 1 == mRouterAbility.getLanInfo() ?
                View.VISIBLE : View.GONE);
        mMeshInternetPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_internet_port));
                bundle.putString("deviceName", mDeviceNameTV.getText().toString());
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }
                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);
                BaseActivity.startActivity(getActivity(),
                        NetworkDetailFragment.class.getCanonicalName(), TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
            }
        });
        if (null != mRouterAbility)
            iLampAbility = mRouterAbility.getLedTimingSwitch();
        mMeshLight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }
                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);
                bundle.putInt("lampability", iLampAbility);
                // The main router opens LampSettingFragment. A sub-router opens
                // LampSubSettingFragment with its MAC and type, which identify the node to that
                // screen.
                if (mIsMaster) {
                    bundle.putString("deviceName", getString(R.string.hrouter_string_topo_main));
                    BaseActivity.startActivity(getActivity(), LampSettingFragment.class.getCanonicalName(),
                            TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                } else {
                    bundle.putString("mac", mMeshMac);
                    bundle.putString("type", mMeshType);
                    bundle.putString("deviceName", getString(R.string.hrouter_string_topo_sub));
                    BaseActivity.startActivity(getActivity(), LampSubSettingFragment.class.getCanonicalName(),
                            TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                }
            }
        });
        mMeshReboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }
                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);
                bundle.putBoolean("isBackTopo", false);
                // Same split as the lamp entry: sub-router reboot needs the MAC and type, and the
                // main router needs neither.
                if (mIsMaster) {
                    bundle.putString("deviceName", getString(R.string.hrouter_string_topo_main));
                    BaseActivity.startActivity(getActivity(), RebootRouterFragmentNew.class.getCanonicalName(),
                            TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                } else {
                    bundle.putString("deviceName", getString(R.string.hrouter_string_topo_sub));
                    bundle.putString("mac", mMeshMac);
                    bundle.putString("type", mMeshType);
                    BaseActivity.startActivity(getActivity(), RebootSubRouterFragment.class.getCanonicalName(),
                            TopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                }
            }
        });
        // The upgrade entry is shown only for a bound main router.
        mMeshVersion.setVisibility(mIsMaster && mCpeDevice.isBind() ? View.VISIBLE : View.GONE);
        mMeshVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RouterUpgradeActivity.class);
                getContext().startActivity(intent);
            }
        });
        initRecycleView();
    }

    private void getFragmentResult() {
        // Registered with this fragment as lifecycle owner. The "index" value is stored here and
        // applied in the next onResume, not in this callback.
        getParentFragmentManager().setFragmentResultListener("accessDevice", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                mReturnIndex = result.getInt("index");
            }
        });
    }

    private void initParseLightOn() {
        routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);
        routerGlideUrl.showImage();
    }

    /**
     * When the fragment becomes visible again, this restores the title and requests lamp state
     * once. When it is hidden, nothing is requested.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden + " + hidden);
        if (hidden) {
            return;
        }
        ((BaseActivity) getActivity()).updateTitle(mMeshName);
        if (null == mCpeDevice) {
            return;
        }
        // The main router reads its lamp configuration, and a sub-router is queried by MAC. Each
        // result reaches a ZCallback that posts the matching image message.
        if (mIsMaster) {
            mCpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null),
                    RouterWorkThread.getInstance().getMyHandler(getLampConfigImage));
        } else {
            mCpeDevice.callGetParmMethod(RouterGetJsonApi.getSubRouterLight(null, mMeshMac),
                    RouterWorkThread.getInstance().getMyHandler(getSubLampConfigImage));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (mCpeDevice.isBind()) {
            inflater.inflate(R.menu.hrouter_menu_edit, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        editMeshName();
        return true;
    }

    private void editMeshName() {
        TopoEditMeshNameDialog topoEditMeshNameDialog = new TopoEditMeshNameDialog(getContext(), mMeshName);
        topoEditMeshNameDialog.setOnEditMeshNameOnclickListener(name -> {
            mInputManager.hideSoftInputFromWindow(topoEditMeshNameDialog.getEdittext().getWindowToken(), 0);
            // The input is trimmed before comparison. With mMeshName "Hall" and input " Hall ", no
            // request is sent and success is shown.
            if (mMeshName.equals(name.trim())) {
                topoEditMeshNameDialog.dismiss();
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
                return;
            }
            if (name.trim().length() == 0) {
                topoEditMeshNameDialog.dismiss();
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                return;
            }
            topoEditMeshNameDialog.dismiss();
            // newName keeps the untrimmed input, since only the checks above trim.
            newName = name;
            // A sub-router is renamed on the router by MAC. mMeshName changes only in the
            // mSetMeshNameHandler success path.
            if (!mIsMaster) {
                mCpeDevice.callSetParmMethod(RouterSetJsonApi.setSubRouterReName(null, mMeshMac, name), mSetMeshNameHandler,
                        10, false, true);
                return;
            }
            // For the main router, mMeshName is updated before any request. onSuccess and the
            // unbound branch read this new value.
            mMeshName = name;
            if (null == mDevHost) {
                ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_data_error));
                return;
            }
            // An unbound router is renamed locally and on the device straight away. A bound one
            // needs network access and goes through the cloud first.
            if (!mCpeDevice.isBind()) {
                mDevHost.setName(mMeshName);
                mCpeDevice.callSetParmMethod(RouterSetJsonApi.setDeviceName(null, mMeshName), mSetMeshNameHandler,
                        10, false, true);
                EventBus.getDefault().post(new RefreshDevMessage());
            } else {
                if (!Connectivity.isConnected(requireContext())) {
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.error_network));
                    return;
                }
                if (null == mMeshOid || mMeshOid.length() == 0) {
                    mMeshOid = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
                }
                // Two cloud calls run with this fragment as listener. onSuccess and onError act
                // only on the upsert-hostname URL, so the change-nickname response has no effect
                // here.
                HttpAdapterManger.getOssxRequest().OssxSetNickName(mMeshOid, mMeshName, mDevHost.getOdm(), new lib.zte.homecare.okhttp.ZResponse("/api/upsert-hostname", this));
                HttpAdapterManger.getPushRequest().setMessageNickNameChange(mMeshOid, mMeshName, new lib.zte.homecare.okhttp.ZResponse("/api/v3/userenv/change-nickname", this));
            }
        });
        topoEditMeshNameDialog.setOnCancelOnclickListener(() -> {
            mInputManager.hideSoftInputFromWindow(topoEditMeshNameDialog.getEdittext().getWindowToken(), 0);
            topoEditMeshNameDialog.dismiss();
        });
        topoEditMeshNameDialog.getWindow().setGravity(Gravity.BOTTOM);
        topoEditMeshNameDialog.show();
        // Opens the keyboard 200 ms after the dialog is shown. onPause clears this runnable
        // together with the handler's other callbacks.
        mSetMeshNameHandler.postDelayed(mOpenInputRunnable, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the requests below so that their result messages are not dropped.
        mIsPause = false;
        if (null == mCpeDevice) {
            return;
        }
        // Starts the lamp polling loop, which ListHandler keeps alive every 2 s.
        if (mIsMaster) {
            mCpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null),
                    RouterWorkThread.getInstance().getMyHandler(getLampConfigImage));
        } else {
            mCpeDevice.callGetParmMethod(RouterGetJsonApi.getSubRouterLight(null, mMeshMac),
                    RouterWorkThread.getInstance().getMyHandler(getSubLampConfigImage));
        }
        if (mIsMesh) {
            // The cached mesh list is shown at once, and getMeshOnlineData then fetches a fresh
            // one.
            mAccessDeviceData = mCpeMeshManger.getMeshDeviceData();
            if (null != mTopoAccessMeshDeviceAdapter) {
                mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
            }
            getMeshOnlineData();
        } else {
            // Applies a blacklist index returned by the sub-device screen. A thrown exception is
            // reported as a failed setting, and the list still refreshes.
            if (-1 != mReturnIndex) {
                try {
                    mCpeAccessDevice.addBlackData(mReturnIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                }
            }
            mAccessDeviceData = mCpeAccessDevice.getOnLineAccessDeviceDataList();
            if (null != mTopoAccessMeshDeviceAdapter) {
                mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
            }
            getOnlineData();
        }
        // Reset after every resume, so an index is applied only once even in mesh mode, where it
        // is not used.
        mReturnIndex = -1;

    }

    private void getOnlineData() {
        boolean isExecuteAccessDeviceFail = true;
        // A FilterAccessDev ability of 1 selects the filtered listing call. Otherwise the full
        // online list is requested.
        if (null != mRouterAbility && 1 == mRouterAbility.getFilterAccessDev()) {
            isExecuteAccessDeviceFail = !mCpeAccessDevice.listFiterAccessDevices(mGetAccessDeviceListener);
        } else {
            isExecuteAccessDeviceFail = !mCpeAccessDevice.listAccessDevices(mGetAccessDeviceListener);
        }
        // A false return means the request was not started, so this retries after 500 ms through
        // mRefreshListHandler until listAccessDevices or listFiterAccessDevices accepts
        // it.
        if (isExecuteAccessDeviceFail) {
            mRefreshListHandler.postDelayed(getDataRunnable, 500L);
        }
    }

    private void getMeshOnlineData() {
        if (null == mMeshMac || mMeshMac.isEmpty()) {
            mRefreshListHandler.postDelayed(getMeshDataRunnable, 500L);
            return;
        }
        // Like getOnlineData, a refused listMeshChild call is retried after 500 ms; a missing MAC
        // also waits, polling every 500 ms until a listener has filled mMeshMac.
        boolean isExecuteMeshListFail = !mCpeMeshManger.listMeshChild(mListMeshChildListener, mMeshMac);
        if (isExecuteMeshListFail) {
            mRefreshListHandler.postDelayed(getMeshDataRunnable, 500L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        if (null == mCpeDevice) {
            return;
        }
        // Removes pending retries, the 2 s refresh and lamp polls, and the keyboard runnable.
        // onResume starts these loops again.
        mRefreshListHandler.removeCallbacksAndMessages(null);
        mSetMeshNameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Body of the access-device polling loop. It is reposted after a refused request (500 ms) and
     * after each list refresh (2 s).
     */
    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getOnlineData();
        }
    };

    /**
     * Body of the mesh polling loop, with the same 500 ms and 2 s delays as getDataRunnable.
     */
    private Runnable getMeshDataRunnable = new Runnable() {
        @Override
        public void run() {
            getMeshOnlineData();
        }
    };

    /**
     * Repeats the lamp-state request that onResume sends. ListHandler reposts it 2 s after each
     * handled lamp result.
     */
    private Runnable getLampImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsMaster) {

                mCpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null),
                        RouterWorkThread.getInstance().getMyHandler(getLampConfigImage));
            } else {
                mCpeDevice.callGetParmMethod(RouterGetJsonApi.getSubRouterLight(null, mMeshMac),
                        RouterWorkThread.getInstance().getMyHandler(getSubLampConfigImage));
            }
        }
    };

    /**
     * Lets the list listeners, which may run off the main thread, pass the refresh to the
     * main-looper handler.
     */
    private void sendRefreshMeshDateMessage() {
        Message message = mRefreshListHandler.obtainMessage();
        message.arg2 = REFRESH_MESH_LIST;
        mRefreshListHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    public class ListHandler extends Handler {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages are ignored without a live activity or while paused. A dropped
            // REFRESH_MESH_LIST or lamp message also stops that poll loop until the next onResume.
            if (null != getActivity() && !getActivity().isFinishing() && !mIsPause) {
                switch (msg.arg2) {
                    case REFRESH_MESH_LIST:
                        if (mIsMesh) {
                            // The manager's list is copied, so the adapter holds a snapshot rather
                            // than the manager's live list. The next fetch is then scheduled 2 s
                            // later, which closes the fetch, listener and refresh loop.
                            mAccessDeviceData = new ArrayList<>(mCpeMeshManger.getMeshDeviceData());
                            mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                            mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
                            mRefreshListHandler.postDelayed(getMeshDataRunnable, 2000L);
                        } else {
                            mAccessDeviceData = new ArrayList<>(mCpeAccessDevice.getOnLineAccessDeviceDataList());
                            mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                            mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
                            mRefreshListHandler.postDelayed(getDataRunnable, 2000L);
                        }
                        break;
                    case GET_LAMP_IMAGE:
                        Log.w(TAG, "handleMessage: GET_LAMP_IMAGE");
                        // The image is drawn from mLEDStatus first. With a timing-switch ability
                        // of 0, bLightON is then forced false and no further poll is scheduled.
                        // Otherwise the state is requested again in 2 s.
                        parseLightOnOff();
                        if (mRouterAbility != null && mRouterAbility.getLedTimingSwitch() == 0) {
                            bLightON = false;
                        } else {
                            mRefreshListHandler.postDelayed(getLampImageRunnable, 2000L);
                        }
                        break;
                    case GET_SUBLAMP_IMAGE:
                        // With a timing-switch ability of 0, the sub-router image is not updated
                        // and polling stops. A null msg.obj counts as off.
                        if (mRouterAbility != null && mRouterAbility.getLedTimingSwitch() == 0) {
                            bLightON = false;
                        } else {
                            if (null != msg.obj && (Boolean) msg.obj) {
                                parseSubLightOnOff(true);
                            } else {
                                parseSubLightOnOff(false);
                            }
                            mRefreshListHandler.postDelayed(getLampImageRunnable, 2000L);
                        }
                        break;
                    case REFRESH_MAC:
                        // Writes the bare MAC, without the label prefix that initView adds for
                        // sub-routers.
                        mMeshMacTv.setText(mMeshMac);
                        break;
                }
            }
        }
    }

    private Runnable mCloseInputRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInputManager.isActive()) {
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    /**
     * SHOW_FORCED brings up the keyboard for the rename dialog's edit box without waiting for the
     * user to tap it.
     */
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            mInputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    };

    @Override
    public void onSuccess(String url, Object result) {
        // After the cloud accepts the name, this updates the local host record, broadcasts the new
        // name, sets it on the router (result through mSetMeshNameHandler) and posts a device
        // refresh.
        if (url.equals("/api/upsert-hostname")) {
            mDevHost.setName(mMeshName);
            EventBus.getDefault().post(new DeviceNameMessage(mMeshName));
            mCpeDevice.callSetParmMethod(RouterSetJsonApi.setDeviceName(null, mMeshName),
                    mSetMeshNameHandler, 10, false, true);
            EventBus.getDefault().post(new RefreshDevMessage());
        }
    }

    @Override
    public void onError(String url, int errcode, String errmsg) {
        // Only a failed upsert-hostname call is reported. mMeshName keeps the value assigned in
        // editMeshName.
        if (url.equals("/api/upsert-hostname")) {
            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        }
    }

    private ZCallback getSubLampConfigImage = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zNetResult) throws ZException {
            Log.w(TAG, "handleMessage: sub zcallback");
            // Success needs a non-null RESULT_OK result with a response whose parsed result is
            // true. The state is read from result[0].ParamList "Switch", so "True" yields a
            // Boolean true in msg.obj. On failure no message is sent and the sub-lamp poll stops.
            if (null != zNetResult && zNetResult.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK &&
                    zNetResult.response != null && ZResponse.parseResponse(zNetResult.response).getResult()) {
                try {
                    JSONArray PramArray = zNetResult.response.getJSONArray("result").
                            getJSONObject(0).getJSONArray("ParamList");
                    Message message = mRefreshListHandler.obtainMessage();
                    message.arg2 = GET_SUBLAMP_IMAGE;
                    message.obj = "true".equalsIgnoreCase(RouterUtils.getValue(PramArray, "Switch"));
                    mRefreshListHandler.sendMessage(message);
                } catch (JSONException e) {
                    Log.e(TAG, "e:" + e.toString());
                }
            } else {
                Log.e(TAG, "getSubRouterLight fail!");
            }
        }
    };

    private ZCallback getLampConfigImage = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zNetResult) throws ZException {
            Log.w(TAG, "handleMessage: zcallback");
            // Same success test as the sub-router callback. mLEDStatus is written on the worker
            // thread before the message is sent, so ListHandler reads the new value. Failures post
            // nothing, which ends lamp polling until the next resume.
            if (null != zNetResult && ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe &&
                    zNetResult.response != null && ZResponse.parseResponse(zNetResult.response).getResult()) {
                Log.w(TAG, "handleMessage: zcallback is not empty");
                try {
                    JSONArray params = zNetResult.response.getJSONArray("result").
                            getJSONObject(0).getJSONArray("ParamList");
                    mLEDStatus = RouterUtils.getValue(params, "LEDStatus");
                    Message message = mRefreshListHandler.obtainMessage();
                    message.arg2 = GET_LAMP_IMAGE;
                    Log.w(TAG, "handleMessage: zcallback sendMessage");
                    mRefreshListHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
