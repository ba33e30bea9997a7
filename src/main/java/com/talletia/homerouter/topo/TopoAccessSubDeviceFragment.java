/*
 * Shows one client device of the current router and lets the user act on it: rename it, open
 * content control (youth mode or parental control), follow it in the family-concern list, or block
 * it. Starting values come from the fragment arguments. onResume then starts three requests: the
 * WAN type, a lookup of the device instance by MAC, and the parent-control chain. Router results
 * are mostly sent as Messages to RefreshHandler, which switches on msg.arg2. The instance lookup
 * starts a poll that refreshes mAccessDevice and the screen every DELAY_TIME ms while the device
 * is online. The parent-control chain goes version, then rule list, then family-concern setting,
 * then family list (or not supported), and ends by swapping the loading view for the function
 * view.
 */
package com.talletia.homerouter.topo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.homerouter.module.accessDevice.fragment.AccessDeviceDetailFragment;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlAddDetailFragment;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlMainFragment;
import com.talletia.homerouter.topo.bean.TopoAccessSubDevice;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.base.utils.DialogUtil;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments bundle must be present because initViewData reads it in onCreate. The keys it
 * reads are "offline", "accessDeviceIP", "accessDeviceIPv6", "detailMacAddrValue",
 * "accessDeviceLogo", "accessDeviceName", "instName", "detailTotalFlowValue", "onlineDuration",
 * "ifType", "isBand", "accessDeviceUpSpeed", "accessDeviceDownSpeed" and "index". The optional key
 * "ismainrouterbright" is read when the WAN type arrives.
 */
public class TopoAccessSubDeviceFragment extends Fragment {

    private static final String TAG = "TopoAccessSubDeviceFragment";

    /**
     * Used both as the period of the device-info poll and as the retry delay when the
     * instance-name lookup fails.
     */
    private static final int DELAY_TIME = 990; // 获取数据延时时间

    /**
     * Upper bound on the value ZUtil.getLengthStringToByte returns for a new device name. The text
     * watcher and the OK button both check against it.
     */
    private static final int MAX_LEN = 32;

    private RouterAbility mRouterAbility;

    /**
     * Message.arg2值，接入设备信息相关
     */
    private final int ACCESS_DEVICE = 0x0000;
    /**
     * Each of these ints is a value for Message.arg2 that RefreshHandler switches on, so a new
     * code must not reuse an existing value. This one is sent after a rename request reports back.
     */
    private final int MODIFY_NAME = 0x0001;

    /**
     * parent control -- 初始化家长控制接口
     */
    private final int INIT_ABILITY = 0x0002;
    /**
     * Sent with the parent-control version map in msg.obj.
     */
    private final int PARENT_VERSION = 0x0003;
    /**
     * Sent once CPEParentManage has its parent-control rule list ready to read through
     * getParentData.
     */
    private final int PARENT_LIST = 0x0004;

    /**
     * family care
     */
    private final int GET_FAMILY_SETTING = 0x0005;
    /**
     * Sent when the family-concern list has been fetched into
     * CPEAccessDevice.m_FamilyConcernDataList.
     */
    private final int GET_FAMILY_LIST = 0x0006;
    /**
     * Sent when the family-concern setting query does not return RouterToolStatus.SUPPORT; the
     * family row is then hidden.
     */
    private final int NOT_SUPPORT_FAMILY = 0x0007;

    /**
     * 添加/删除关注列表
     */
    private final int ADD_FAMILY_LIST = 0x0008;
    /**
     * Sent after a successful add or delete; the handler only closes the loading dialog, because
     * the toggle already shows the new state.
     */
    private final int DEL_FAMILY_LIST = 0x0009;

    /**
     * Sent after a family-concern enable request, whatever its outcome; familySettings then
     * re-reads the enable flag.
     */
    private final int SET_FAMILY_SETTING = 0x000A;


    // 加入黑名单操作
    private final int ADD_BLACK = 0x000B;
    // 加入黑名单操作失败
    private final int ADD_BLACK_FAILED = 0x000F;

    // 定时更新设备信息
    private final int UPDATE_DEVICE_INfO = 0x000C;
    /**
     * Sent by the poll callback after it has filled mAccessDevice, so the views are updated from
     * the handler.
     */
    private final int UPDATE_DEVICE_INfO_UI = 0x000D;

    // 获取当前设备上网类型
    private final int GET_WANTYPE = 0x000E;
    /**
     * True when at least one rule matching this device's MAC has "parentEnable" set to true. It
     * decides whether the status text reads on or off.
     */
    private boolean mIsParentRulesEnable = false;
    /**
     * Starts as true, so a click opens the add-rule page until getParentControlList finds a rule
     * for this MAC.
     */
    private boolean mIsParentRulesEmpty = true;
    /**
     * 设备在列表中的序号
     */
    private int mIndex = -1;

    /**
     * 输入管理
     */
    private InputMethodManager mInputManager;

    /**
     * 设备列表
     */
    private List<Map<String, Object>> mParentControlData = new ArrayList<>();
    /**
     * Reassigned to the very list object held by CPEAccessDevice, not to a copy. The ArrayList
     * created here is only a placeholder.
     */
    private List<Map<String, Object>> mFamilyConcernData = new ArrayList<>();
    /**
     * Logo
     */
    private ImageView mDeviceLogoIv;
    /**
     * 上传速度
     */
    private TextView mDeviceUpSpeedTv;
    /**
     * 下载速度
     */
    private TextView mDeviceDownSpeedTv;
    /**
     * 设备名称
     */
    private TextView mDeviceNameTv;
    /**
     * 设备名称修改按钮
     */
    private ImageView mDeviceModifyNameIv;
    /**
     * 总流量
     */
    private TextView mDeviceTotalFlowValueTv;
    /**
     * 在线时长
     */
    private TextView mDeviceOnlineDurationTv;
    /**
     * Wired | Wireless
     */
    private TextView mDeviceLineTypeTv;
    /**
     * 设备详情
     */
    private RelativeLayout mDeviceDetailLayout;
    /**
     * 功能模块
     */
    private RelativeLayout mDeviceFunctionLayout;
    /**
     * 加载过度界面
     */
    private LinearLayout mDeviceLoadingLayout;
    /**
     * The ImageView whose drawable must be an AnimationDrawable; initView casts it and starts it.
     */
    private ImageView mDeviceLoadingView;
    /**
     * Started in initView and never stopped here; the loading layout is simply hidden once data
     * arrives.
     */
    private AnimationDrawable mLoadingDrawable;
    /**
     * 错误界面
     */
    private LinearLayout mDeviceErrorLayout;
    /**
     * 内容控制
     */
    private RelativeLayout mParentControlLayout;
    /**
     * Shows the on or off text for parent control or youth mode, whichever applies to this router.
     */
    private TextView mParentControlStatusTv;
    /**
     * 家长控制或者青少年模式
     */
    private TextView mParentControlName;
    /**
     * 全家关注ToggleButton Switch
     */
    private RelativeLayout mFamilyConcernLayout;
    /**
     * Checked means the device is in the family-concern list and the family notify switch is
     * enabled.
     */
    private ToggleButton mFamilyConcernToggle;
    /**
     * 加入黑名单
     */
    private RelativeLayout mJoinBlacklistLayout;

    /**
     * Can only go from unchecked to checked. Unchecking is reverted at once, and a cancelled or
     * failed block also flips it back.
     */
    private ToggleButton mJoinBlacklistToggle;
    /**
     * Confirmation shown before blocking. It is built once in initJoinBlackDialog and cannot be
     * dismissed by tapping outside.
     */
    private AlertDialog mJoinBlackDialog;
    /**
     * Copied from CPEAccessDevice.enableAccessFamilyNotify in getFamilyCare and familySettings.
     * When false, the toggle is forced off.
     */
    private boolean mIsEnableFamilySwitch;
    /**
     * Set to true by a list match or a successful add, and back to false only by a successful
     * delete.
     */
    private boolean mIsAddedFamilyList;
    /**
     * Instance name of this device's family-concern entry. It stays empty until the list is
     * scanned or an add succeeds, and it is the key passed to delFamilyConcern.
     */
    private String instIDFamily = "";

    /**
     * 所选接入设备信息相关
     */
    private String mDefaultDeviceIP;
    /**
     * Set to "::" for offline devices. Like the IPv4 value, it is only forwarded to the detail
     * page.
     */
    private String mDefaultDeviceIPv6;
    private String mDefaultDeviceMac;
    private String mDefaultDeviceName;
    /**
     * Starts from the "instName" argument and is replaced by "HostInst" from getDeviceDataByMac.
     * The device-info query and the rename request both use it.
     */
    private String mDefaultInstName;
    private String mDefaultDeviceTotalFlowValue;
    /**
     * Raw duration passed to CPEAccessDevice.convertOnlineDuration for display until the first
     * poll result replaces it.
     */
    private int mDefaultDeviceOnlineDuration;
    private int mDefaultDeviceLineType;
    /**
     * Band code from the arguments. 0, 1 and 2 pick the wired, 2.4 and 5 band labels; any other
     * value falls back to the "ifType" argument.
     */
    private int mDefaultDeviceIsBand;
    /**
     * Drawable resource id applied directly to the logo view.
     */
    private int mDefaultDeviceLogo;
    private String mDefaultDeviceUpSpeed;
    private String mDefaultDeviceDownSpeed;

    /**
     * Built once in initModifyDialog and reused for every rename.
     */
    private AlertDialog mModifyNameDialog;

    /**
     * dialog
     */
    private EditText mModifyDialogEt;
    /**
     * Source of the parent-control version and rule list.
     */
    private CPEParentManage mCpeParentManage;
    /**
     * Does most device-level work here: family concern, blacklist, rename, and duration
     * formatting.
     */
    private CPEAccessDevice mCpeAccessDevice;
    /**
     * Null when CPEManage has no current device. Polling, the instance lookup and the
     * parent-control click all check for that.
     */
    private CPEDevice mCpeDevice;
    /**
     * Text as it was before the latest edit. The watcher restores it when an edit goes over
     * MAX_LEN.
     */
    private String m_beforechange;
    /**
     * Set in onPause and cleared in onResume. While it is true, RefreshHandler drops messages and
     * failed instance lookups are not retried.
     */
    private boolean mIsPause = false;
    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so a new
     * one is built for each show after a removal.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * 更新设备信息界面使用
     */
    private TopoAccessSubDevice mAccessDevice;
    /**
     * 设备详情刷新
     */
    private Handler mRefreshHandler;

    // 是否显示parentControl
    private boolean mIsShowParentControl = false;

    /**
     * Fetched again from CPEBusinessAdapterAdapter on every getDeviceWANType call.
     */
    private CPEWANManage m_WANManage;

    /**
     * Inner handler that runs all results on the looper of the thread that calls onCreate,
     * normally the main thread, so view updates happen there. msg.arg2 carries the event code;
     * msg.obj is used only by PARENT_VERSION and GET_WANTYPE.
     */
    @SuppressLint("HandlerLeak")
    public class RefreshHandler extends Handler {
        /**
         * Private, so only the fragment creates the single instance in onCreate.
         */
        private RefreshHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // onPause clears queued messages, but router callbacks can still send new ones later.
            // This check drops those once the activity is gone, finishing, or the fragment is
            // paused.
            if (getActivity() == null || getActivity().isFinishing() || mIsPause) {
                return;
            }
            switch (msg.arg2) {
                // No work is attached to this code; it is accepted and ignored.
                case INIT_ABILITY:
                    break;
                case PARENT_VERSION:
                    getParentControlVersion(msg);
                    break;
                case PARENT_LIST:
                    getParentControlList();
                    break;
                case GET_FAMILY_SETTING:
                    getFamilyCare();
                    break;
                case GET_FAMILY_LIST:
                    getFamilyCareList();
                    break;
                case NOT_SUPPORT_FAMILY:
                    goneFamilyAndShowIfType();
                    break;
                case ADD_FAMILY_LIST:
                // Add and delete share this branch because on success the toggle and the flags are
                // already updated by the listeners.
                case DEL_FAMILY_LIST:
                    removeLoadingDialog();
                    break;
                case SET_FAMILY_SETTING:
                    familySettings();
                    break;
                case MODIFY_NAME:
                    doReDeviceName();
                    break;
                case ADD_BLACK:
                    addBlackList();
                    break;
                case ADD_BLACK_FAILED:
                    addBlackFailed();
                    break;
                // Polling: each pass sends the request and then schedules the next pass right
                // away, without waiting for the response. An online device is queried about every
                // 990 ms. An offline device is queried once per successful instance lookup.
                case UPDATE_DEVICE_INfO:
                    updateDeviceInfo();
                    if (!offline) {
                        mRefreshHandler.postDelayed(mUpDateDeviceInfoRunnable, DELAY_TIME);
                    }
                    break;
                case UPDATE_DEVICE_INfO_UI:
                    updateDeviceInfoUI();
                    break;
                case GET_WANTYPE:
                    // The CPEWAN object is put in msg.obj by GetWanConfigListener and may be null.
                    CPEWANManage.CPEWAN dataType = (CPEWANManage.CPEWAN) msg.obj;
                    // When the "ismainrouterbright" argument is present it overrides the WAN type:
                    // true hides the parent-control row, false shows it, and the break skips the
                    // WAN check.
                    if (requireArguments().containsKey("ismainrouterbright")) {
                        if (requireArguments().getBoolean("ismainrouterbright")) {
                            mIsShowParentControl = false;
                            mParentControlLayout.setVisibility(View.GONE);
                        } else {
                            mIsShowParentControl = true;
                            mParentControlLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // A WAN type value of 4 or 5 hides the row. A null CPEWAN or a null WAN type
                    // shows it. For example, a value of 4 sets mIsShowParentControl to false,
                    // which later hides the youth-mode row in updateDeviceInfoUI too.
                    if (dataType != null && dataType.getWANType() != null && ((4 == dataType.getWANType().getWANTypeValue()) || (5 == dataType.getWANType().getWANTypeValue()))) {
                        mIsShowParentControl = false;
                        mParentControlLayout.setVisibility(View.GONE);
                    } else {
                        mIsShowParentControl = true;
                        mParentControlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Any other code, including ACCESS_DEVICE, falls through with no action.
                default:
            }
        }
    }

    /**
     * Order matters here. initViewData must read the arguments first, and the handler must exist
     * before any request sends back to it. getActivity() is used for the input manager, so the
     * fragment must already be attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewData();
        mRefreshHandler = new RefreshHandler();
        // May be null. The router ability stays null in that case, which selects the
        // parent-control path instead of youth mode.
        mCpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        mCpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        mCpeParentManage = CPEBusinessAdapterAdapter.getParentManage();
        if (mCpeDevice != null) {
            mRouterAbility = mCpeDevice.getRouterAbility();
        }
        // Empty holder that the device-info poll fills. Its getters are read by updateDeviceInfoUI
        // and the youth-mode click.
        mAccessDevice = new TopoAccessSubDevice();
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Sets the title from the argument name, looks up every view, and only then calls initView and
     * builds the dialogs, because those read the view fields.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(mDefaultDeviceName);
        View view = inflater.inflate(R.layout.hrouter_fragment_access_device_sub, container, false);
        mDeviceLogoIv = view.findViewById(R.id.device_logo);
        mDeviceUpSpeedTv = view.findViewById(R.id.device_up_speed);
        mDeviceDownSpeedTv = view.findViewById(R.id.device_down_speed);

        mDeviceNameTv = view.findViewById(R.id.device_name);
        mDeviceModifyNameIv = view.findViewById(R.id.device_modify_name);
        mDeviceTotalFlowValueTv = view.findViewById(R.id.device_total_flow_vlaue);
        mDeviceOnlineDurationTv = view.findViewById(R.id.device_online_duration);
        mDeviceLineTypeTv = view.findViewById(R.id.device_line_type);
        mDeviceDetailLayout = view.findViewById(R.id.device_detail_layout);
        mDeviceFunctionLayout = view.findViewById(R.id.device_function_layout);
        mDeviceLoadingLayout = view.findViewById(R.id.device_loading_layout);
        mDeviceLoadingView = view.findViewById(R.id.device_loading_view);
        mDeviceErrorLayout = view.findViewById(R.id.device_error_layout);
        mParentControlLayout = view.findViewById(R.id.internet_restriction_layout);
        mParentControlStatusTv = view.findViewById(R.id.internet_restriction_control_text);
        mParentControlName = view.findViewById(R.id.internet_restriction_name);
        mFamilyConcernLayout = view.findViewById(R.id.family_attention_layout);
        mFamilyConcernToggle = view.findViewById(R.id.family_attention_toggle_right);
        mJoinBlacklistLayout = view.findViewById(R.id.join_blacklist_layout);
        mJoinBlacklistToggle = view.findViewById(R.id.join_blacklist_toggle_right);
        initView();
        initModifyDialog();
        initJoinBlackDialog();
        return view;
    }

    /**
     * When the fragment becomes visible again, the title and the parent-control chain are
     * refreshed. Polling is restarted only by onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((BaseActivity) getActivity()).updateTitle(mDefaultDeviceName);
            getParentData();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops the pending poll runnable, the lookup retry, the
     * keyboard runnable and any queued results. Setting mIsPause also covers messages that arrive
     * afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        mRefreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts three independent requests. Each reports through its own message code, so their
     * results may be handled in any order.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        getDeviceWANType();
        getDeviceDataByMac();
        getParentData();
    }

    /**
     * getArguments() is dereferenced without a check, so the bundle is required. Missing int keys
     * read as 0. For example, a missing "index" gives mIndex 0, not the field's initial -1.
     */
    private void initViewData() {
        Bundle bundle = getArguments();
        offline = bundle.getBoolean("offline");
        // Offline devices get fixed placeholder addresses instead of the argument values. Only the
        // detail page receives them.
        if (offline) {
            mDefaultDeviceIP = "0.0.0.0";
            mDefaultDeviceIPv6 = "::";
        } else {
            mDefaultDeviceIP = getArguments().getString("accessDeviceIP");
            mDefaultDeviceIPv6 = getArguments().getString("accessDeviceIPv6");
        }

        mDefaultDeviceMac = getArguments().getString("detailMacAddrValue");
        mDefaultDeviceLogo = getArguments().getInt("accessDeviceLogo");
        mDefaultDeviceName = getArguments().getString("accessDeviceName");
        mDefaultInstName = getArguments().getString("instName");
        mDefaultDeviceTotalFlowValue = getArguments().getString("detailTotalFlowValue");
        mDefaultDeviceOnlineDuration = getArguments().getInt("onlineDuration");
        mDefaultDeviceLineType = getArguments().getInt("ifType");
        mDefaultDeviceIsBand = getArguments().getInt("isBand");
        mDefaultDeviceUpSpeed = getArguments().getString("accessDeviceUpSpeed");
        mDefaultDeviceDownSpeed = getArguments().getString("accessDeviceDownSpeed");
        mIndex = getArguments().getInt("index");
    }

    /**
     * Starts the loading animation, fills the views from the argument values, and wires every
     * click listener. All view fields must already be set by onCreateView.
     */
    private void initView() {
        mLoadingDrawable = (AnimationDrawable) mDeviceLoadingView.getDrawable();
        mLoadingDrawable.start();
        mDeviceLogoIv.setImageResource(mDefaultDeviceLogo);
        Log.d(TAG, "initView offline:" + offline);
        // Offline devices show "--" for speeds and traffic. The later UI updates also skip these
        // views while offline.
        if (offline) {
            mDeviceUpSpeedTv.setText("--");
            mDeviceDownSpeedTv.setText("--");
            mDeviceTotalFlowValueTv.setText("--");
        } else {
            mDeviceUpSpeedTv.setText(mDefaultDeviceUpSpeed);
            mDeviceDownSpeedTv.setText(mDefaultDeviceDownSpeed);
            mDeviceTotalFlowValueTv.setText(mDefaultDeviceTotalFlowValue);
        }
        // The duration is formatted even when offline, because the offline checks do not include
        // this view.
        mDeviceOnlineDurationTv.setText(mCpeAccessDevice.convertOnlineDuration(mDefaultDeviceOnlineDuration));
        // An empty name with line type 1 shows the fixed PC name string. Otherwise the raw name is
        // shown, even if it is empty.
        if (TextUtils.isEmpty(mDefaultDeviceName) && mDefaultDeviceLineType == 1) {
            mDeviceNameTv.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            mDeviceNameTv.setText(mDefaultDeviceName);
        }
        // The keyboard runnable is posted 200 ms after show() on the refresh handler, so a pause
        // before it runs cancels it together with the other callbacks.
        mDeviceModifyNameIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyNameDialog.show();
                mRefreshHandler.postDelayed(mOpenInputRunnable, 200);
            }
        });
        // isBand decides first and ifType only as a fallback. For example, isBand 3 with ifType 1
        // gives the wired label, and isBand 3 with ifType 2 gives the wireless label.
        String lineType;
        if (mDefaultDeviceIsBand == 0) {
            lineType = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else if (mDefaultDeviceIsBand == 1) {
            lineType = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
        } else if (mDefaultDeviceIsBand == 2) {
            lineType = BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
        } else if (mDefaultDeviceLineType == 1) {
            lineType = BaseActivity.getAPPContext()
                    .getResources()
                    .getString(R.string.hrouter_string_access_device_ifType_wired);
        } else {
            lineType = BaseActivity.getAPPContext()
                    .getResources()
                    .getString(R.string.hrouter_string_access_device_ifType_wireless);
        }
        // Offline devices show "----" whatever label was chosen above.
        if (offline) {
            mDeviceLineTypeTv.setText("----");
        } else {
            mDeviceLineTypeTv.setText(lineType);
        }
        // Opens the detail page with the argument name, both addresses and the MAC, and passes
        // this class name as the caller.
        mDeviceDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("accessDeviceName", mDefaultDeviceName);
                bundle.putString("accessDeviceIP", mDefaultDeviceIP);
                bundle.putString("accessDeviceIPv6", mDefaultDeviceIPv6);
                bundle.putString("detailMacAddrValue", mDefaultDeviceMac);
                BaseActivity.startActivity(getActivity(), AccessDeviceDetailFragment.class.getCanonicalName(), TopoAccessSubDeviceFragment.class.getCanonicalName(), bundle, true);
            }
        });
        // Without a current router device, only a toast is shown. An FMCPCUser value of 1 selects
        // youth mode; anything else, including a null ability, selects parental control.
        mParentControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCpeDevice == null) {
                    Toast.makeText(getContext(), R.string.can_not_open_parent_control, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mRouterAbility != null && mRouterAbility.getFMCPCUser() == 1) {
                    // 青少年模式
                    if (TextUtils.isEmpty(mAccessDevice.getYouthModeListInst())) {// 添加青少年模式规则
                        // When the device has no youth-mode instance yet, the user must confirm
                        // before one is created. Cancel does nothing.
                        DialogUtil.showDialog(getActivity(),
                                getString(R.string.hrouter_string_tips),
                                getString(R.string.hrouter_add_youth_mode_dialog_desc),
                                new DialogUtil.Button(getString(R.string.hrouter_string_ok), new DialogUtil.ButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        // 执行添加规则命令，跳转至添加页
                                        Map<String, String> addParm = new HashMap<>();
                                        // The new instance is keyed by this device's MAC and named
                                        // with the current display name.
                                        addParm.put("StaMac", mDefaultDeviceMac);
                                        addParm.put("Alias", mDefaultDeviceName);
                                        // The add call's response field "result" holds the new
                                        // instance name, which goes straight to gotoYouthMode.
                                        // Every other outcome shows the cannot-open toast.
                                        mCpeDevice.callAddInstMethod("Device.X_ZTE-COM_GIAUser", addParm, RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                                            @Override
                                            public void handleMessage(ZNetResult result) throws ZException {
                                                // Success needs all four checks: a non-null result,
                                                // RESULT_OK, a non-null response, and a parsed
                                                // result of true.
                                                if (null != result && result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK && null != result.response && ZResponse.parseResponse(result.response).getResult()) {
                                                    try {
                                                        String instName = result.response.optString("result");
                                                        gotoYouthMode(instName);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getContext(), R.string.can_not_open_parent_control, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(getContext(), R.string.can_not_open_parent_control, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }));
                                    }
                                }), new DialogUtil.Button(getString(R.string.hrouter_string_cancel), new DialogUtil.ButtonClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }
                                ));
                    } else {
                        // 跳转至青少年模式页面
                        gotoYouthMode(mAccessDevice.getYouthModeListInst());
                    }
                } else { // 家长控制
                    // If a rule exists for this MAC, the rule list opens filtered by the MAC.
                    // Otherwise the add page opens with the device name, or the MAC when the name
                    // is empty, plus the MAC as "childId".
                    Bundle bundle = new Bundle();
                    if (!mIsParentRulesEmpty) {
                        bundle.putString("filter", mDefaultDeviceMac);
                        BaseActivity.startActivity(getActivity(), NewParentControlMainFragment.class.getCanonicalName(), TopoAccessSubDeviceFragment.class.getCanonicalName(), bundle, true);
                    } else {
                        if (mDefaultDeviceName != null && !mDefaultDeviceName.isEmpty()) {
                            bundle.putString("deviceName", mDefaultDeviceName);
                        } else {
                            bundle.putString("deviceName", mDefaultDeviceMac);
                        }
                        bundle.putString("childId", mDefaultDeviceMac);
                        bundle.putString("from", "AccessDeviceSubFragment");
                        BaseActivity.startActivity(getActivity(), NewParentControlAddDetailFragment.class.getCanonicalName(), TopoAccessSubDeviceFragment.class.getCanonicalName(), bundle, true);
                    }
                }
            }
        });

        // By the time onClick runs, the toggle already shows its new state. A loading dialog opens
        // first and is closed by whichever result comes back.
        mFamilyConcernToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(BaseActivity.getAPPContext().getResources()
                        .getString(R.string.hrouter_string_dialog_set_tip), true);
                if (mFamilyConcernToggle.isChecked()) {
                    // With the notify switch off, the setting is enabled first. The reply then
                    // goes SET_FAMILY_SETTING, familySettings, addFamilyConcern, ADD_FAMILY_LIST,
                    // and the dialog closes.
                    if (mIsEnableFamilySwitch) {
                        mCpeAccessDevice.addFamilyConcern(mDefaultDeviceMac, mDefaultDeviceName, m_AddFamilyConcernListener);
                    } else {
                        mCpeAccessDevice.setFamilyConcernSetting(String.valueOf(mFamilyConcernToggle.isChecked()),
                                String.valueOf(mCpeAccessDevice.notifyInterval), m_setFamilyConcernSettingListener);
                    }
                } else {
                    // Deleting uses instIDFamily, so the entry name must already be known from the
                    // list scan or a previous add.
                    mCpeAccessDevice.delFamilyConcern(instIDFamily, m_delFamilyConcernListener);
                }
            }
        });

        // Only blocking is supported. Checking asks for confirmation, while unchecking shows a
        // notice and flips the toggle straight back to checked.
        mJoinBlacklistToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJoinBlacklistToggle.isChecked()) {// 为true时，弹框提示是否要加入黑名单
                    mJoinBlackDialog.show();
                } else {// 提示不支持恢复设备
                    ZNotify.Notify(getActivity(), BaseActivity.getAPPContext()
                            .getResources().getString(R.string.hrouter_string_access_device_sub_join_black_not_support_recover));
                    // 恢复开关状态
                    mJoinBlacklistToggle.setChecked(!mJoinBlacklistToggle.isChecked());
                }
            }
        });
    }

    /**
     * Opens the youth-mode detail page through Utils.startRNPage for the given instance. The
     * router oid is added as "deviceId" only when no compound device info is found, so either the
     * info or the id identifies the router. Callers must have a non-null mCpeDevice.
     */
    private void gotoYouthMode(String instName) {
        Bundle bundle = new Bundle();
        bundle.putString("page", "detail");
        bundle.putString("instName", instName);
        CompoundDeviceInfo compoundInfo = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, mCpeDevice.getOid());
        if (compoundInfo == null) {
            bundle.putString("deviceId", mCpeDevice.getOid());
        }
        bundle.putString("pageName", AppApplication.appContext.getString(R.string.hrouter_string_maininterface_parentmgr_title));
        Utils.startRNPage(compoundInfo, bundle);
    }

    /**
     * Sends a message instead of calling updateDeviceInfo directly, so every pass goes through the
     * handler's pause check and the reschedule step.
     */
    private final Runnable mUpDateDeviceInfoRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = mRefreshHandler.obtainMessage();
            message.arg2 = UPDATE_DEVICE_INfO;
            mRefreshHandler.sendMessage(message);
            Log.w(TAG, "run: UPDATE_DEVICE_INfO");
        }
    };
    /**
     * Package-private flag copied from the "offline" argument. It controls the placeholders, the
     * poll reschedule and the UI updates.
     */
    boolean offline;

    /**
     * Queries the device by mDefaultInstName, so getDeviceDataByMac must have set a valid instance
     * name first. It reads the first result's ParamList, resolves a display name, stores every
     * field in mAccessDevice, and sends UPDATE_DEVICE_INfO_UI.
     */
    private void updateDeviceInfo() {
        Log.w(TAG, "updateDeviceInfo: start");
        if (mCpeDevice == null) {
            return;
        }

        mCpeDevice.callGetParmMethod(RouterGetJsonApi.getDeviceInfo(null, mDefaultInstName), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) throws ZException {
                if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && null != result.response && ZResponse.parseResponse(result.response).getResult()) {
                    try {
                        JSONArray resultArrays = result.response.getJSONArray("result");
                        // Only the first element of the result array is read.
                        JSONObject resultObj = resultArrays.getJSONObject(0);
                        JSONArray deviceInfoArray = resultObj.getJSONArray("ParamList");

                        String hostName = RouterUtils.getValue(deviceInfoArray, "HostName");
                        String alias = RouterUtils.getValue(deviceInfoArray, "Alias");
                        String vendor = RouterUtils.getValue(deviceInfoArray, "Vendor");
                        String devType = RouterUtils.getValue(deviceInfoArray, "DevType");
                        String onlineDuration = RouterUtils.getValue(deviceInfoArray, "OnlineDuration");
                        String lastLoginTime = RouterUtils.getValue(deviceInfoArray, "LastLoginTime");
                        String mac = RouterUtils.getValue(deviceInfoArray, "MAC");
                        String ipAddress = RouterUtils.getValue(deviceInfoArray, "IPAddress");
                        String ifType = RouterUtils.getValue(deviceInfoArray, "IfType");
                        String upstream = RouterUtils.getValue(deviceInfoArray, "Upstream");
                        String downstream = RouterUtils.getValue(deviceInfoArray, "Downstream");
                        String upRate = RouterUtils.getValue(deviceInfoArray, "UpRate");
                        String downRate = RouterUtils.getValue(deviceInfoArray, "DownRate");
                        String band = RouterUtils.getValue(deviceInfoArray, "Band");
                        String rssi = RouterUtils.getValue(deviceInfoArray, "Rssi");
                        String blackListContains = RouterUtils.getValue(deviceInfoArray, "BlackListContains");
                        String blackListInstNum = RouterUtils.getValue(deviceInfoArray, "BlackListInstNum");
                        String youthModeContains = RouterUtils.getValue(deviceInfoArray, "YouthModeContains");
                        String youthModeListInst = RouterUtils.getValue(deviceInfoArray, "YouthModeListInst");

                        // Name order: a non-empty alias wins; else the host name; else the PC
                        // string when IfType is 1; else the MAC. For example, an empty alias and
                        // host name with IfType "2" give the MAC.
                        if (TextUtils.isEmpty(alias)) {
                            if (TextUtils.isEmpty(hostName)) {
                                if (Integer.parseInt(ifType) == 1) {
                                    hostName = BaseActivity.getAPPContext()
                                            .getResources()
                                            .getString(R.string.hrouter_string_access_device_main_online_pc_name);
                                } else {
                                    hostName = mac;
                                }
                            }
                        } else {
                            hostName = alias;
                        }
                        Log.w(TAG, "handleMessage: alias" + hostName);

                        // The resolved name is written as both host name and alias, so
                        // updateDeviceInfoUI then finds a non-empty alias unless the MAC was empty
                        // too.
                        mAccessDevice.setHostName(hostName);
                        mAccessDevice.setAlias(hostName);
                        mAccessDevice.setVendor(vendor);
                        mAccessDevice.setDevType(devType);
                        // Duration, IfType and both traffic counters are parsed from strings. The
                        // rates, band and RSSI are stored as text.
                        mAccessDevice.setOnlineDuration(Integer.parseInt(onlineDuration));
                        mAccessDevice.setLastLoginTime(lastLoginTime);
                        mAccessDevice.setMAC(mac);
                        mAccessDevice.setIPAddress(ipAddress);
                        mAccessDevice.setIfType(Integer.parseInt(ifType));
                        mAccessDevice.setUpstream(Long.parseLong(upstream));
                        mAccessDevice.setDownstream(Long.parseLong(downstream));
                        mAccessDevice.setUpRate(upRate);
                        mAccessDevice.setDownRate(downRate);
                        mAccessDevice.setBand(band);
                        mAccessDevice.setRssi(rssi);
                        mAccessDevice.setBlackListContains(blackListContains);
                        mAccessDevice.setBlackListInstNum(blackListInstNum);
                        mAccessDevice.setYouthModeContains(youthModeContains);
                        mAccessDevice.setYouthModeListInst(youthModeListInst);
                        Message message = mRefreshHandler.obtainMessage();
                        message.arg2 = UPDATE_DEVICE_INfO_UI;
                        mRefreshHandler.sendMessage(message);
                        Log.w(TAG, "handleMessage: mAccessDevice : " + mAccessDevice.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON errors and failed responses both lead to the fallback. The fallback
                        // changes only the cached duration and sends no UI message.
                        updateDeviceInfoFailed();
                    }
                } else {
                    updateDeviceInfoFailed();
                }
            }
        }), 10, true, false);
    }

    /**
     * Advances the cached online duration by one for each failed poll, and sets it to 0 if it was
     * negative. For example, 120 becomes 121. Nothing is redrawn here, so the screen changes only
     * on a later successful pass.
     */
    private void updateDeviceInfoFailed() {
        if (mAccessDevice == null) {
            mAccessDevice = new TopoAccessSubDevice();
            mAccessDevice.setOnlineDuration(0);
        } else {
            if (mAccessDevice.getOnlineDuration() < 0) {
                mAccessDevice.setOnlineDuration(0);
            } else {
                mAccessDevice.setOnlineDuration(mAccessDevice.getOnlineDuration() + 1);
            }
        }
    }

    /**
     * Draws mAccessDevice on the screen. Speed, traffic and duration views are left alone for
     * offline devices; the name and the youth-mode status are always refreshed.
     */
    private void updateDeviceInfoUI() {
        Log.w(TAG, "updateDeviceInfoUI: start");
        if (mDeviceUpSpeedTv != null && !offline) {
            mDeviceUpSpeedTv.setText(mAccessDevice.getUpRate());
        }
        if (mDeviceDownSpeedTv != null && !offline) {
            mDeviceDownSpeedTv.setText(mAccessDevice.getDownRate());
        }
        if (mDeviceTotalFlowValueTv != null && !offline) {
            mDeviceTotalFlowValueTv.setText(mAccessDevice.getTotalFlowValue());
        }
        if (mDeviceOnlineDurationTv != null && !offline) {
            mDeviceOnlineDurationTv.setText(mCpeAccessDevice.convertOnlineDuration(mAccessDevice.getOnlineDuration()));
        }
        mDefaultDeviceName = mAccessDevice.getAlias();
        // 别名为空时用主机名，主机名也为空时用MAC
        if (TextUtils.isEmpty(mDefaultDeviceName) && TextUtils.isEmpty(mDefaultDeviceName = mAccessDevice.getHostName())) {
            mDefaultDeviceName = mAccessDevice.getMAC();
        }
        Log.w(TAG, "updateDeviceInfoUI: mDefaultDeviceName : " + mDefaultDeviceName);
        if (mDeviceNameTv != null) {
            mDeviceNameTv.setText(mDefaultDeviceName);
        }
        // 有线设备或本机不显示加入黑名单
        if (mAccessDevice.getIfType() == 1 || mDefaultDeviceMac.equalsIgnoreCase(ZUtil.getMyMacAddr(getActivity()))) {
            if (mJoinBlacklistLayout != null) {
                mJoinBlacklistLayout.setVisibility(View.GONE);
            }
        }
        // In youth mode, the row's visibility follows the WAN decision, and the status reads on
        // only when YouthModeContains is exactly "true".
        if (mRouterAbility != null && mRouterAbility.getFMCPCUser() == 1) { // 青少年模式
            mParentControlLayout.setVisibility(mIsShowParentControl ? View.VISIBLE : View.GONE);
            mParentControlStatusTv.setText("true".equals(mAccessDevice.getYouthModeContains()) ?
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_parent_control_on) :
                    BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_parent_control_off));
        }
    }

    /**
     * Shows the family row and asks for the list. The enable flag is read right after the request,
     * so it holds whatever CPEAccessDevice has cached at that moment.
     */
    private void getFamilyCare() {
        mFamilyConcernLayout.setVisibility(View.VISIBLE);
        mCpeAccessDevice.getFamilyConcernList(m_listFamilyConcernListener);
        mIsEnableFamilySwitch = mCpeAccessDevice.enableAccessFamilyNotify;
    }

    /**
     * Scans the whole list. A later MAC match overwrites instIDFamily, so the last matching entry
     * wins. The match uses exact equals, so MAC letter case must agree.
     */
    private void getFamilyCareList() {
        mFamilyConcernData = mCpeAccessDevice.m_FamilyConcernDataList;
        for (int i = 0; i < mFamilyConcernData.size(); i++) {
            String macTemp;
            macTemp = MapHelper.getListMapValue(mFamilyConcernData, i, "MACAddress", "");

            if (macTemp.equals(mDefaultDeviceMac)) {
                mIsAddedFamilyList = true;
                instIDFamily = MapHelper.getListMapValue(mFamilyConcernData, i, "instName", "");
            }
        }

        // With notify disabled, the toggle is off even if the device is listed.
        if (!mIsEnableFamilySwitch) {
            mFamilyConcernToggle.setChecked(false);
        } else {
            mFamilyConcernToggle.setChecked(mIsAddedFamilyList);
        }

        // Last step of the loading chain: the function layout is shown and the loading and error
        // layouts are hidden.
        mDeviceFunctionLayout.setVisibility(View.VISIBLE);
        mDeviceLoadingLayout.setVisibility(View.GONE);
        mDeviceErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Ends the loading chain when family concern is not supported. The row is hidden and the
     * function layout is shown.
     */
    private void goneFamilyAndShowIfType() {

        mFamilyConcernLayout.setVisibility(View.GONE);
        mDeviceFunctionLayout.setVisibility(View.VISIBLE);
        mDeviceLoadingLayout.setVisibility(View.GONE);
        mDeviceErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Runs after an enable request. If notify is now on and the device is not yet listed, the add
     * is started and the dialog stays open until it returns. Otherwise the dialog closes, and the
     * toggle is cleared if notify is still off.
     */
    private void familySettings() {
        mIsEnableFamilySwitch = mCpeAccessDevice.enableAccessFamilyNotify;
        if (mIsEnableFamilySwitch) {
            if (!mIsAddedFamilyList) {
                mCpeAccessDevice.addFamilyConcern(mDefaultDeviceMac, mDefaultDeviceName, m_AddFamilyConcernListener);
            } else {
                removeLoadingDialog();
            }
        } else {
            mFamilyConcernToggle.setChecked(false);
            removeLoadingDialog();
        }
    }

    /**
     * Only RouterToolStatus.SUPPORT leads to fetching the list. Any other code hides the family
     * row.
     */
    private final CPEAccessDevice.GetFamilyConcernSettingListener m_getFamilyConcernSettingListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
        @Override
        public void onGetFamilyConcernSetting(CPEAccessDevice obj, int resultCode) {
            Message msg = mRefreshHandler.obtainMessage();
            if (resultCode == RouterToolStatus.SUPPORT) {
                msg.arg2 = GET_FAMILY_SETTING;
            } else {
                msg.arg2 = NOT_SUPPORT_FAMILY;
            }
            mRefreshHandler.sendMessage(msg);
        }
    };

    /**
     * Youth mode skips the parent-control version and goes straight to the family-concern setting.
     * Parental control starts with the version request, which leads to the rule list. Both paths
     * end in the family-concern steps.
     */
    private void getParentData() {
        if (mRouterAbility != null && mRouterAbility.getFMCPCUser() == 1) { // 青少年模式
            mCpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
            mParentControlName.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_maininterface_youthmode_title));
        } else {// 家长控制
            mCpeParentManage.GetParentVersion(m_getParentVersionListener);
            mParentControlName.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_parent_control_main_title));
        }
    }

    /**
     * The result code is not checked; the map is sent as msg.obj, and getParentControlVersion
     * decides from its contents.
     */
    private final CPEParentManage.GetVersiontListener m_getParentVersionListener = new CPEParentManage.GetVersiontListener() {
        @Override
        public void onGetVersion(Map<String, String> versintMap, int resultCode) {
            Message message = mRefreshHandler.obtainMessage();
            message.arg2 = PARENT_VERSION;
            message.obj = versintMap;
            mRefreshHandler.sendMessage(message);
        }
    };

    /**
     * Only an exact match of "ParentCtrlVersion" with the one accepted version string leads to the
     * rule list. A null map, a missing key or any other string hides the parent-control row and
     * goes straight to the family-concern setting.
     */
    private void getParentControlVersion(@NonNull Message msg) {
        Map map = (Map) msg.obj;
        if (map != null) {
            String version = (String) map.get("ParentCtrlVersion");
            if (version != null) {
                if ("Version_Add_Alias_20170117".equals(version)) {
                    if (!mIsShowParentControl) {
                        mParentControlLayout.setVisibility(View.GONE);
                    } else {
                        mParentControlLayout.setVisibility(View.VISIBLE);
                    }
                    // Marks the manager for the new version before the list request.
                    mCpeParentManage.setbNewVersion(true);
                    mCpeParentManage.getParentList(m_GetParentListListener);
                    return;
                }
            }
        }
        mParentControlLayout.setVisibility(View.GONE);
        mCpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
    }

    /**
     * Carries no data. getParentControlList then reads the rules from CPEParentManage.
     */
    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            Message msg = mRefreshHandler.obtainMessage();
            msg.arg2 = PARENT_LIST;
            mRefreshHandler.sendMessage(msg);
        }
    };

    /**
     * The result code is not checked here; getFamilyCareList reads whatever list CPEAccessDevice
     * now holds.
     */
    private final CPEAccessDevice.ListFamilyConcernGeListener m_listFamilyConcernListener = new CPEAccessDevice.ListFamilyConcernGeListener() {
        @Override
        public void onFamilyConcernList(CPEAccessDevice obj, int resultCode) {
            Message msg = mRefreshHandler.obtainMessage();
            msg.arg2 = GET_FAMILY_LIST;
            mRefreshHandler.sendMessage(msg);
        }
    };

    /**
     * On success, the new entry name is stored so a later delete can use it. On failure, the
     * toggle is cleared and the dialog closed here, without a message.
     */
    private final CPEAccessDevice.AddFamilyConcernListener m_AddFamilyConcernListener = new CPEAccessDevice.AddFamilyConcernListener() {
        @Override
        public void onAddFamilyConcern(boolean success, String instName) {
            if (success) {
                instIDFamily = instName;
                mIsAddedFamilyList = true;
                Message msg = mRefreshHandler.obtainMessage();
                msg.arg2 = ADD_FAMILY_LIST;
                mRefreshHandler.sendMessage(msg);
            } else {
                mFamilyConcernToggle.setChecked(false);
                removeLoadingDialog();
            }
        }
    };

    /**
     * On failure, the toggle is set back to checked because the entry is still listed.
     */
    private final CPEAccessDevice.DelFamilyConcernListener m_delFamilyConcernListener = new CPEAccessDevice.DelFamilyConcernListener() {
        @Override
        public void onDelFamilyConcern(boolean success) {
            if (success) {
                mIsAddedFamilyList = false;
                Message msg = mRefreshHandler.obtainMessage();
                msg.arg2 = DEL_FAMILY_LIST;
                mRefreshHandler.sendMessage(msg);
            } else {
                mFamilyConcernToggle.setChecked(true);
                removeLoadingDialog();
            }
        }
    };

    /**
     * Always sends SET_FAMILY_SETTING; familySettings then reads the flag itself instead of using
     * the success value.
     */
    private final CPEAccessDevice.SetFamilyConcernSettingListener m_setFamilyConcernSettingListener = new CPEAccessDevice.SetFamilyConcernSettingListener() {
        @Override
        public void onSetFamilyConcernSetting(boolean success) {
            Message msg = mRefreshHandler.obtainMessage();
            msg.arg2 = SET_FAMILY_SETTING;
            mRefreshHandler.sendMessage(msg);
        }
    };

    /**
     * Copies the manager's rule list into a new ArrayList. The first loop only checks whether any
     * rule has this device's MAC. The second loop stops at the first enabled rule for the MAC. For
     * example, two rules for the MAC with "false" then "true" give the on status. It always ends
     * by requesting the family-concern setting.
     */
    private void getParentControlList() {
        mParentControlData = new ArrayList<>(mCpeParentManage.getParentData());
        Map<String, Object> samplePc = null;
        for (int i = 0; i < mParentControlData.size(); i++) {
            if (MapHelper.getListMapValue(mParentControlData, i, "parentMac", "").equals(mDefaultDeviceMac)) {
                samplePc = mParentControlData.get(i);
                break;
            }
        }
        if (samplePc == null) {
            mParentControlStatusTv.setText(BaseActivity.getAPPContext().getResources()
                    .getString(R.string.hrouter_string_access_device_sub_parent_control_off));
            mIsParentRulesEmpty = true;
        } else { // 规则列表不为空，找到该设备已启用的规则
            int size = mParentControlData.size();
            mIsParentRulesEnable = false;
            mIsParentRulesEmpty = false;

            for (int i = 0; i < size; i++) {
                if (MapHelper.getListMapValue(mParentControlData, i, "parentMac", "").equals(mDefaultDeviceMac)) {
                    mIsParentRulesEnable = Boolean.valueOf(MapHelper.getListMapValue(mParentControlData, i, "parentEnable", "false"));
                    if (mIsParentRulesEnable) {
                        break;
                    }
                }
            }

            // mIsParentRulesEmpty is always false in this branch, so only the enable flag picks
            // the text.
            if (mIsParentRulesEmpty || !mIsParentRulesEnable) {
                mParentControlStatusTv.setText(BaseActivity.getAPPContext().getResources()
                        .getString(R.string.hrouter_string_access_device_sub_parent_control_off));
            } else {
                mParentControlStatusTv.setText(BaseActivity.getAPPContext().getResources()
                        .getString(R.string.hrouter_string_access_device_sub_parent_control_on));
            }
        }
        // 获取家庭关注设置
        mCpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
    }

    /**
     * Reuses the current dialog or creates one, then updates the text and shows it. Touching
     * outside always cancels it, whatever isCanCel says. Exceptions are printed and ignored.
     */
    private void showLoadingDialog(String msg, boolean isCanCel) {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
            }
            mLoadingDialog.setLoadingMsg(msg);
            mLoadingDialog.show();
            mLoadingDialog.setCancelable(isCanCel);
            mLoadingDialog.setCanceledOnTouchOutside(true);// 设置点击LoadingDialog外围能取消对话框
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the reference makes the next showLoadingDialog build a new dialog.
     */
    private void removeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Builds the rename dialog once. The text field is filled with the name as it is at this
     * point, and later name changes from polling are not copied into it.
     */
    private void initModifyDialog() {
        if (mModifyNameDialog == null) {
            AlertDialog.Builder pop = new AlertDialog.Builder(getActivity());
            pop.setTitle(R.string.hrouter_string_access_device_sub_modify_dialog_title);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View modifyNameView = inflater.inflate(R.layout.hrouter_dialog_modify_name, null);
            mModifyDialogEt = modifyNameView.findViewById(R.id.device_modify_name_text);
            TextView modifyNameError = modifyNameView.findViewById(R.id.device_modify_name_error);
            mModifyDialogEt.setText(mDefaultDeviceName);
            m_beforechange = mDefaultDeviceName;
            // When the field gains focus, the cursor moves to the end of the text.
            mModifyDialogEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    if (!b) {
                        return;
                    }
                    mModifyDialogEt.setSelection(mModifyDialogEt.getText().length());
                }
            });

            mModifyDialogEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Saves the text before each change so an over-long edit can be undone.
                    m_beforechange = mModifyDialogEt.getText().toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String change = mModifyDialogEt.getText().toString();
                    // For example, an edit that makes the length 33 is rolled back to the saved
                    // text and the word-limit error is shown. The setText call runs this watcher
                    // again, and the error state set after it is the one that remains.
                    int bsize = ZUtil.getLengthStringToByte(change);

                    if (bsize > MAX_LEN) {
                        mModifyDialogEt.setText(m_beforechange);
                        mModifyDialogEt.setSelection(mModifyDialogEt.getText().toString().length());
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
                    } else if (TextUtils.isEmpty(change)) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                    }
                }

            });
            pop.setContentView(modifyNameView);
            // Hides the keyboard before dismissing. Any exception is printed and the dialog is
            // left as it is.
            pop.setNegativeButton(R.string.hrouter_string_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                InputMethodManager inputMgr = (InputMethodManager) mModifyDialogEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMgr.hideSoftInputFromWindow(mModifyDialogEt.getWindowToken(), 0);
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            pop.setPositiveButton(R.string.hrouter_string_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checks again on OK because the watcher only reacts to edits. An
                            // empty or over-long name leaves the request unsent.
                            if (ZUtil.getLengthStringToByte(mModifyDialogEt.getText().toString()) > MAX_LEN) {
                                modifyNameError.setVisibility(View.VISIBLE);
                                modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error);
                            } else if (TextUtils.isEmpty(mModifyDialogEt.getText().toString())) {
                                modifyNameError.setVisibility(View.VISIBLE);
                                modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                            } else {
                                modifyNameError.setVisibility(View.GONE);
                                InputMethodManager inputMgr = (InputMethodManager) mModifyDialogEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMgr.hideSoftInputFromWindow(mModifyDialogEt.getWindowToken(), 0);
                                dialog.dismiss();
                                showLoadingDialog(BaseActivity.getAPPContext().getResources()
                                        .getString(R.string.hrouter_string_dialog_modify_tip), true);
                                // Sends the typed name with the MAC and the current instance name.
                                // The listener's MODIFY_NAME makes doReDeviceName apply the text
                                // locally.
                                mCpeAccessDevice.setInstRename(mModifyDialogEt.getText().toString(),
                                        mDefaultDeviceMac, mDefaultInstName, m_SetInstRenameListener);
                            }
                        }
                    });

            mModifyNameDialog = pop.create();
        }
    }

    /**
     * Receives no result data and always sends MODIFY_NAME.
     */
    private final CPEAccessDevice.SetInstRenameListener m_SetInstRenameListener
            = new CPEAccessDevice.SetInstRenameListener() {
        @Override
        public void onSetInstRename() {
            Message message = mRefreshHandler.obtainMessage();
            message.arg2 = MODIFY_NAME;
            mRefreshHandler.sendMessage(message);
        }
    };

    /**
     * Toggles the soft keyboard and focuses the name field, which moves the cursor to the end.
     */
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mModifyDialogEt.requestFocus();
        }
    };

    /**
     * Takes the new name from the dialog's text field at handling time, not from a router
     * response. It updates the label and the title, closes the loading dialog, and shows the
     * success notice.
     */
    private void doReDeviceName() {
        mDefaultDeviceName = mModifyDialogEt.getText().toString();
        mDeviceNameTv.setText(mDefaultDeviceName);
        ((BaseActivity) getActivity()).updateTitle(mDefaultDeviceName);
        removeLoadingDialog();
        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_modify_tip_success));
    }

    /**
     * Builds the block confirmation once and makes it non-cancelable, so only its buttons close it
     * and each one leaves the toggle consistent. Cancel flips the toggle back.
     */
    private void initJoinBlackDialog() {
        if (mJoinBlackDialog == null) {
            AlertDialog.Builder joinBlackDialogPaticulars = new AlertDialog.Builder(getActivity());
            joinBlackDialogPaticulars.setTitle(R.string.hrouter_string_access_device_sub_join_black_pop_title);
            joinBlackDialogPaticulars.setMessage(R.string.hrouter_string_access_device_sub_join_black_pop_tip);
            joinBlackDialogPaticulars.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 恢复开关状态
                    mJoinBlacklistToggle.setChecked(!mJoinBlacklistToggle.isChecked());
                }
            });
            joinBlackDialogPaticulars.setPositiveButton(R.string.hrouter_string_access_device_sub_join_black_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String targetName = mDefaultDeviceName;
                    // Names longer than 27 characters are cut before the block request. For
                    // example, a 30-character name keeps its first 27 characters.
                    if (targetName.length() > 27) { // 名称长度大于27时，截取前27个字符
                        targetName = targetName.substring(0, 27);
                    }

                    // The request is sent before the loading dialog appears; the listener's
                    // message closes it.
                    mCpeAccessDevice.addBlack(targetName, mDefaultDeviceMac, m_AddBlackListener);
                    showLoadingDialog(BaseActivity.getAPPContext().getResources()
                            .getString(R.string.hrouter_string_dialog_set_tip), true);
                }
            });
            mJoinBlackDialog = joinBlackDialogPaticulars.create();
            mJoinBlackDialog.setCancelable(false);
        }
    }

    /**
     * Turns the block result into ADD_BLACK or ADD_BLACK_FAILED for the handler.
     */
    private final CPEAccessDevice.AddBlackListener m_AddBlackListener = new CPEAccessDevice.AddBlackListener() {
        @Override
        public void onAddBlack(boolean success, boolean isRefershFlag) { // 处理界面
            Log.w(TAG, "testLoadingDialog :onAddBlack: " + success);
            Message message = mRefreshHandler.obtainMessage();
            if (success) {
                message.arg2 = ADD_BLACK;
            } else {
                message.arg2 = ADD_BLACK_FAILED;
            }
            mRefreshHandler.sendMessage(message);
        }

        @Override
        public void refreshBlackNum() {
        }

    };

    /**
     * After a successful block, the dialog closes, a notice is shown, and the MAC is marked in
     * CPEAccessDevice. The "accessDevice" fragment result with the list index and offline flag is
     * then set before going back, so the caller can update its list. Exceptions are printed and
     * ignored.
     */
    private void addBlackList() {
        try {
            removeLoadingDialog();
            ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_join_black_success));
            mCpeAccessDevice.setBlackList(mDefaultDeviceMac);
            Bundle bundle = new Bundle();
            bundle.putInt("index", mIndex);
            bundle.putBoolean("offline", offline);
            getParentFragmentManager().setFragmentResult("accessDevice", bundle);
            ((BaseActivity) getActivity()).onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toggle was checked by the user, so flipping it clears it again before the failure notice
     * is shown.
     */
    private void addBlackFailed() {
        removeLoadingDialog();
        mJoinBlacklistToggle.setChecked(!mJoinBlacklistToggle.isChecked());
        ZNotify.Notify(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
    }

    /**
     * The listener sends its result to mRefreshHandler as GET_WANTYPE, where the parent-control
     * row visibility is decided.
     */
    private void getDeviceWANType() {
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(mRefreshHandler));
    }

    /**
     * Retry entry for the instance lookup, posted by getInstNameFailed.
     */
    private Runnable mGetDeviceDataByMacRunnable = new Runnable() {
        @Override
        public void run() {
            getDeviceDataByMac();
        }
    };

    /**
     * Looks up the device's instance name by MAC and stores "HostInst" in mDefaultInstName. It
     * then sends UPDATE_DEVICE_INfO, which starts the poll loop. Any failure schedules another
     * lookup after DELAY_TIME.
     */
    private void getDeviceDataByMac() {
        Log.w(TAG, "getDeviceDataByMac: start");
        if (mCpeDevice == null) {
            return;
        }
        mCpeDevice.callGetParmMethod(RouterGetJsonApi.getRouterDeviceInstName(null, mDefaultDeviceMac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) throws ZException {
                if (result != null
                        && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe
                        && null != result.response
                        && ZResponse.parseResponse(result.response).getResult()) {
                    try {
                        JSONArray resultArrays = result.response.getJSONArray("result");
                        JSONObject resultObj = resultArrays.getJSONObject(0);
                        JSONArray deviceInfoArray = resultObj.getJSONArray("ParamList");
                        mDefaultInstName = RouterUtils.getValue(deviceInfoArray, "HostInst");
                        Log.w(TAG, "handleMessage: mDefaultInstName : " + mDefaultInstName);
                        Message message = mRefreshHandler.obtainMessage();
                        message.arg2 = UPDATE_DEVICE_INfO;
                        mRefreshHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getInstNameFailed();
                    }
                } else {
                    getInstNameFailed();
                }
            }
        }));
    }

    /**
     * Not retried while paused; onResume starts a new lookup instead.
     */
    private void getInstNameFailed() {
        if (mIsPause) {
            return;
        }
        mRefreshHandler.postDelayed(mGetDeviceDataByMacRunnable, DELAY_TIME);
    }

    /**
     * Sends each WAN config result to the handler passed in, with the CPEWAN object in msg.obj and
     * GET_WANTYPE in arg2.
     */
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {
        public Handler handler;

        public GetWanConfigListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetWANConfig(CPEWANManage.CPEWAN cpewan) {
            Message message = handler.obtainMessage();
            message.obj = cpewan;
            message.arg2 = GET_WANTYPE;
            handler.sendMessage(message);
        }
    }
}
