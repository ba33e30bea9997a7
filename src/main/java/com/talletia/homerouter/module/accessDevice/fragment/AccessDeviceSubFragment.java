/*
 * Shows one client connected to the router, identified by the MAC address in the fragment
 * arguments, and lets the user rename it, open its parent-control rules, toggle family concern and
 * add it to the blacklist. Router calls report back through listeners that post a message with a
 * code in arg2 to RefreshHandler, which updates views on the thread that ran onCreate and drops
 * messages while paused or once the activity is gone. onResume starts three chains: a WAN type
 * query, an ability and mesh lookup that decides whether blacklisting is offered, and a
 * parent-control version, list and family-concern sequence that ends by revealing the function
 * layout. It also schedules repeating runnables for the device list, keep-alive and an online-time
 * ticker, and onPause cancels them all by clearing the handler.
 */
package com.talletia.homerouter.module.accessDevice.fragment;

import android.app.Activity;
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
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.homerouter.base.utils.SharedPreferencesUtils;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlAddDetailFragment;
import com.talletia.homerouter.module.parentControl.fragment.NewParentControlMainFragment;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessDeviceSubFragment extends Fragment {
    private static final String TAG = AccessDeviceSubFragment.class.getSimpleName();
    /**
     * Position of this device in the caller's list, read from the arguments and handed back in the
     * "accessDevice" fragment result after a successful blacklist; -1 only until onCreate reads
     * it.
     */
    private int index = -1;
    private Handler refreshHandler;
    private AnimationDrawable loadingDrawable;
    /**
     * Snapshots taken when manager results arrive; the online and parent lists are copied into new
     * ArrayLists, while the family list is assigned straight from the access-device manager.
     */
    private List<Map<String, Object>> onlineData = new ArrayList<>();
    private List<Map<String, Object>> parentControlData = new ArrayList<>();
    private List<Map<String, Object>> familyConcernData = new ArrayList<>();
    /**
     * Message codes carried in Message.arg2; every listener below sets one and RefreshHandler
     * switches on it, so each value must stay distinct.
     */
    private final int ACCESS_DEVICE = 0x00;
    private final int MODIFY_NAME = 0x01;
    private final int INIT_ABILITY = 0x02;
    private final int PARENT_VERSION = 0x03;
    private final int PARENT_LIST = 0x04;
    private final int GET_FAMILY_SETTING = 0x05;
    private final int GET_FAMILY_LIST = 0x06;
    private final int NOT_SUPPORT_FAMILY = 0x07;
    private final int ADD_FAMILY_LIST = 0x08;
    private final int DEL_FAMILY_LIST = 0x09;
    private final int SET_FAMILY_SETTING = 0x0A;
    private final int ADD_BLACK = 0x0B;
    private final int GET_WANTYPE = 0x0C;
    /**
     * 限制输入名称的最大长度
     */
    private static final int MAX_LEN = 32;
    private ImageView deviceLogoIV;
    private TextView deviceUpSpeedTV;
    private TextView deviceDownSpeedTV;
    private TextView deviceNameTV;
    private ImageView deviceModifyName;
    private TextView deviceTotalFlowVlaueTV;
    private TextView deviceOnlineDurationTV;
    private TextView deviceLineTypeTV;
    private RelativeLayout deviceDetailLayout;
    private RelativeLayout deviceFunctionLayout;
    private LinearLayout deviceLoadingLayout;
    private ImageView deviceLoadingView;
    private LinearLayout deviceErrorLayout;
    private RelativeLayout parentControlLayout;
    private TextView parentControlStatusTV;
    private RelativeLayout familyConcernLayout;
    private ToggleButton familyConcernToggle;
    private RelativeLayout joinBlacklistLayout;
    private ToggleButton joinBlacklistToggle;
    private AlertDialog modifyNameDialog;
    private AlertDialog joinBlackDialog;
    private EditText modifyDialogET;
    private String deviceName;
    private String deviceMac;
    private int deviceLogo;
    private String deviceUpSpeed;
    private String deviceIP;
    private String deviceDownSpeed;
    private int deviceLineType;
    private int deviceIsBand;
    private int deviceOnlineDuration;
    private String deviceTotalFlowVlaue;
    /**
     * Router capabilities, seeded from the current device in onCreate and replaced when a fresh
     * query succeeds; null selects the unfiltered device list and the ability-query branch of
     * getMeshData.
     */
    private RouterAbility routerAbility;
    private CPEDevice cpeDevice;
    private CPEAccessDevice cpeAccessDevice;
    private CPEParentManage cpeParentManage;
    private LoadingDialog loadingDialog;
    private String instName;
    /**
     * Instance name of this device's family-concern entry, filled by the list or add result and
     * passed to the delete call; empty until one of those supplies it.
     */
    private String instIDFamily = "";
    private CPEWANManage m_WANManage;
    private Device meshDevice;
    /**
     * 获取能力次数
     */
    private int getAbilityTimes = 0;
    /**
     * Set in PARENT_LIST to whether any parent-control entry for this MAC has parentEnable true;
     * it only chooses the on or off status text.
     */
    private boolean bParentRulesEnable = false;
    /**
     * True once this MAC is found in the family-concern list or added; SET_FAMILY_SETTING reads it
     * to skip a second add.
     */
    private boolean bAddedFamilyList;
    /**
     * True while no parent-control entry matches this MAC; the parent-control click then opens the
     * add page instead of the rule list.
     */
    private boolean bParentRulesEmpty = true;
    /**
     * Set on each resume so the next ACCESS_DEVICE result reloads the online time from the router
     * once; afterwards the local ticker counts on its own.
     */
    private boolean regainOnlineDuration;
    /**
     * Copy of the manager's enableAccessFamilyNotify; when false, checking the family toggle must
     * first enable the setting before the device can be added.
     */
    private boolean enableFamilySwitch;
    /**
     * Set in onPause and cleared in onResume; stops the repeating runnables from re-posting and
     * makes RefreshHandler drop messages.
     */
    private boolean isPause = false;
    /**
     * Set only by the WAN type result; while false, PARENT_VERSION keeps the parent-control row
     * hidden, so the row stays hidden if the version arrives before the WAN type.
     */
    private boolean mIsShowParentControl = false;
    /**
     * Handles the router ability reply; only an OK result whose parsed response reports success is
     * used, and any other reply ends the lookup without changing the views.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult data) {
            if (null != data) {
                if (ZNetResult.RESULT_TYPE.RESULT_OK == data.resultTpe) {
                    JSONObject response = data.response;
                    if ((null != response) && (ZResponse.parseResponse(response).getResult())) {
                        try {
                            // Keeps the "result" object as a JSON string so the same text can be
                            // both parsed by Gson and stored.
                            String ability = data.response.getJSONObject("result").toString();
                            routerAbility = new Gson().fromJson(ability, RouterAbility.class);
                            // Stores the raw ability JSON under file "Ability", key "ability", so
                            // later readers can reuse it.
                            SharedPreferencesUtils.set(getContext(), "Ability", "ability", ability);
                            if (cpeDevice != null) {
                                cpeDevice.setRouterAbility(routerAbility);
                            }
                            // Re-enters getMeshData with the new ability; a mesh flag of 1 now
                            // takes the mesh branch, any other value spends another of the three
                            // ability requests.
                            getMeshData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    };
    /**
     * 获取家长控制版本监听
     */
    private final CPEParentManage.GetVersiontListener m_getParentVersionListener = new CPEParentManage.GetVersiontListener() {
        @Override
        public void onGetVersion(Map<String, String> mapList, int i) {
            // Runs on the manager's callback; the version map travels in msg.obj so PARENT_VERSION
            // can read "ParentCtrlVersion" on the handler thread.
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = PARENT_VERSION;
            msg.obj = mapList;
            refreshHandler.sendMessage(msg);
        }
    };

    private final CPEParentManage.GetParentListListener m_GetParentListListener = new CPEParentManage.GetParentListListener() {
        @Override
        public void onGetParentList() {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = PARENT_LIST;
            refreshHandler.sendMessage(msg);
        }
    };

    /**
     * 获取关注接口
     */
    private final CPEAccessDevice.GetFamilyConcernSettingListener m_getFamilyConcernSettingListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
        @Override
        public void onGetFamilyConcernSetting(CPEAccessDevice device, int result) {
            Message msg = refreshHandler.obtainMessage();
            // Only a SUPPORT result continues to the family-concern list; any other value hides
            // the family row and reveals the function layout.
            if (result == RouterToolStatus.SUPPORT) {
                msg.arg2 = GET_FAMILY_SETTING;
            } else {
                msg.arg2 = NOT_SUPPORT_FAMILY;
            }
            refreshHandler.sendMessage(msg);
        }
    };

    private final CPEAccessDevice.ListFamilyConcernGeListener m_listFamilyConcernListener = new CPEAccessDevice.ListFamilyConcernGeListener() {
        @Override
        public void onFamilyConcernList(CPEAccessDevice device, int result) {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = GET_FAMILY_LIST;
            refreshHandler.sendMessage(msg);
        }
    };

    private final CPEAccessDevice.AddFamilyConcernListener m_AddFamilyConcernListener = new CPEAccessDevice.AddFamilyConcernListener() {
        @Override
        public void onAddFamilyConcern(boolean result, String instID) {
            // On success the new instance name is kept so a later uncheck can delete this entry;
            // on failure only the loading dialog is removed and the toggle keeps its new state.
            if (result) {
                instIDFamily = instID;
                bAddedFamilyList = true;
                Message msg = refreshHandler.obtainMessage();
                msg.arg2 = ADD_FAMILY_LIST;
                refreshHandler.sendMessage(msg);
            } else {
                removeLoadingDialog();
            }
        }
    };

    private final CPEAccessDevice.DelFamilyConcernListener m_delFamilyConcernListener = new CPEAccessDevice.DelFamilyConcernListener() {
        @Override
        public void onDelFamilyConcern(boolean result) {
            if (result) {
                bAddedFamilyList = false;
                Message msg = refreshHandler.obtainMessage();
                msg.arg2 = DEL_FAMILY_LIST;
                refreshHandler.sendMessage(msg);
            } else {
                removeLoadingDialog();
            }
        }
    };

    private final CPEAccessDevice.SetFamilyConcernSettingListener m_setFamilyConcernSettingListener = new CPEAccessDevice.SetFamilyConcernSettingListener() {
        @Override
        public void onSetFamilyConcernSetting(boolean result) {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = SET_FAMILY_SETTING;
            refreshHandler.sendMessage(msg);
        }
    };

    private final Runnable listAccessDevices = new Runnable() {
        @Override
        public void run() {
            // Picks the filtered list call only when the ability reports filterAccessDev as 1;
            // otherwise, including a null ability, the plain list call is used.
            boolean bError = false;
            if (routerAbility == null || routerAbility.getFilterAccessDev() != 1) {
                if (!cpeAccessDevice.listAccessDevices(m_GetAccessDeviceListener))
                    bError = true;
            } else {
                if (!cpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener))
                    bError = true;
            }

            if (bError) {
                Log.i(TAG + "-" + "getOnlinaData", "getError, regain");
                // A call that could not be started retries after listTimeInterval seconds, for
                // example an interval of 5 waits 5000 ms; a started call re-posts from its
                // listener instead.
                refreshHandler.postDelayed(this, (long) cpeAccessDevice.listTimeInterval() * 1000L);
            }

        }
    };

    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = ACCESS_DEVICE;
            refreshHandler.sendMessage(msg);
            // Schedules the next poll only while resumed, so the list refreshes every
            // listTimeInterval seconds until onPause clears the handler.
            if (!isPause)
                refreshHandler.postDelayed(listAccessDevices, (long) cpeAccessDevice.listTimeInterval() * 1000L);
        }
    };

    private final CPEAccessDevice.SetInstRenameListener m_SetInstRenameListener = new CPEAccessDevice.SetInstRenameListener() {
        @Override
        public void onSetInstRename() {
            Message msg = refreshHandler.obtainMessage();
            msg.arg2 = MODIFY_NAME;
            refreshHandler.sendMessage(msg);
        }
    };
    /**
     * 加入黑名单
     */
    private final CPEAccessDevice.AddBlackListener m_AddBlackListener = new CPEAccessDevice.AddBlackListener() {
        @Override
        public void onAddBlack(boolean bError, boolean bIsExistList) {
            // A true first argument leads to the ADD_BLACK success path; false flips the toggle
            // back to unchecked and shows the failure notice.
            if (bError) {
                Message msg = refreshHandler.obtainMessage();
                msg.arg2 = ADD_BLACK;
                refreshHandler.sendMessage(msg);
            } else {
                // The click already checked the toggle, so inverting it returns the switch to its
                // state before the request.
                joinBlacklistToggle.setChecked(!joinBlacklistToggle.isChecked());
                removeLoadingDialog();
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_fail));
            }

        }

        @Override
        public void refreshBlackNum() {

        }
    };
    /**
     * 定时保活
     */
    private final Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the current device on each run rather than using the field, so the keep-alive
            // goes to whichever device is current at that moment.
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDevice != null) {
                cpeDevice.keepLive();
            }
            if (!isPause) {
                // First run comes 5 s after resume, then every 30 s, so keepLive is sent at about
                // 5 s, 35 s, 65 s and so on.
                refreshHandler.postDelayed(this, 30 * 1000L);
            }
        }
    };

    /**
     * Forwards the WAN configuration to the handler given at construction as a GET_WANTYPE message
     * with the config in msg.obj.
     */
    public class GetWanConfigListener implements CPEWANManage.GetWANConfigListener {

        public Handler resultHandler;

        public GetWanConfigListener(Handler handler) {
            resultHandler = handler;
        }

        @Override
        public void onGetWANConfig(CPEWANManage.CPEWAN cpewan) {
            Message msg = resultHandler.obtainMessage();
            msg.obj = cpewan;
            msg.arg2 = GET_WANTYPE;
            resultHandler.sendMessage(msg);
        }


    }

    /**
     * Asks for the WAN configuration each resume; the reply decides whether the parent-control row
     * may be shown.
     */
    private void getDeviceWANType() {
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(refreshHandler));
    }

    /**
     * Decides blacklist visibility: with a mesh ability of 1 it loads mesh data and posts
     * INIT_ABILITY; otherwise it queries the router ability, up to three times per fragment
     * instance, and shows the error layout once those are used.
     */
    private void getMeshData() {
        if (routerAbility != null && routerAbility.getMesh() == 1) {
            CPEMeshManger cpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
            cpeMeshManger.getMeshData(new CPEMeshManger.GetMeshDataListener() {
                @Override
                public void onGetMeshList(boolean bRet, Device msDevice) {
                    if (bRet) {
                        meshDevice = msDevice;
                        Message msg = refreshHandler.obtainMessage();
                        msg.arg2 = INIT_ABILITY;
                        refreshHandler.sendMessage(msg);
                    } else {
                        // A failed mesh lookup still reveals the function layout, leaving the
                        // blacklist row in its layout default visibility.
                        deviceFunctionLayout.setVisibility(View.VISIBLE);
                        deviceLoadingLayout.setVisibility(View.GONE);
                        deviceErrorLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else if (cpeDevice != null) {
            // getAbilityTimes is never reset, so the three attempts are shared by every resume of
            // this fragment instance.
            if (getAbilityTimes < 3) {
                getAbilityTimes++;
                boolean bRet = cpeDevice.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback), 10, true, false);
                if (!bRet) {
                    // A request that could not be started is retried at once; each retry
                    // increments the counter, so at most three attempts are made before the error
                    // layout.
                    getMeshData();
                }
            } else {
                // After three attempts the function and loading layouts hide and only the error
                // layout remains.
                deviceFunctionLayout.setVisibility(View.GONE);
                deviceLoadingLayout.setVisibility(View.GONE);
                deviceErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getParentData() {
        // Starts the chain PARENT_VERSION, then PARENT_LIST when the version matches, then the
        // family-concern setting and list.
        cpeParentManage.GetParentVersion(m_getParentVersionListener);
    }


    /**
     * 数据传输及初始化
     */
    private void initViewData() {
        // Keys must match those the caller put in the arguments; getInt returns 0 for a missing
        // int key, which the line-type and band checks then read as real values.
        deviceIP = getArguments().getString("accessDeviceIP");
        deviceMac = getArguments().getString("detailMacAddrValue");
        deviceLogo = getArguments().getInt("accessDeviceLogo");
        deviceName = getArguments().getString("accessDeviceName");
        instName = getArguments().getString("instName");
        deviceTotalFlowVlaue = getArguments().getString("detailTotalFlowValue");
        deviceOnlineDuration = getArguments().getInt("onlineDuration");
        deviceLineType = getArguments().getInt("ifType");
        deviceIsBand = getArguments().getInt("isBand");
        deviceUpSpeed = getArguments().getString("accessDeviceUpSpeed");
        deviceDownSpeed = getArguments().getString("accessDeviceDownSpeed");
        index = getArguments().getInt("index");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewData();
        // The handler binds to the thread running onCreate, so every listener message is handled
        // on that thread.
        refreshHandler = new RefreshHandler();
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        cpeParentManage = CPEBusinessAdapterAdapter.getParentManage();
        if (cpeDevice != null) {
            // A cached ability lets the first device list pick the filtered call before any new
            // ability query returns.
            routerAbility = cpeDevice.getRouterAbility();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(deviceName);
        View accessDeviceMainView = inflater.inflate(R.layout.hrouter_fragment_access_device_sub, container, false);
        deviceLogoIV = accessDeviceMainView.findViewById(R.id.device_logo);
        deviceUpSpeedTV = accessDeviceMainView.findViewById(R.id.device_up_speed);
        deviceDownSpeedTV = accessDeviceMainView.findViewById(R.id.device_down_speed);
        deviceNameTV = accessDeviceMainView.findViewById(R.id.device_name);
        deviceModifyName = accessDeviceMainView.findViewById(R.id.device_modify_name);
        deviceTotalFlowVlaueTV = accessDeviceMainView.findViewById(R.id.device_total_flow_vlaue);
        deviceOnlineDurationTV = accessDeviceMainView.findViewById(R.id.device_online_duration);
        deviceLineTypeTV = accessDeviceMainView.findViewById(R.id.device_line_type);
        deviceDetailLayout = accessDeviceMainView.findViewById(R.id.device_detail_layout);
        deviceFunctionLayout = accessDeviceMainView.findViewById(R.id.device_function_layout);
        deviceLoadingLayout = accessDeviceMainView.findViewById(R.id.device_loading_layout);
        deviceLoadingView = accessDeviceMainView.findViewById(R.id.device_loading_view);
        deviceErrorLayout = accessDeviceMainView.findViewById(R.id.device_error_layout);
        parentControlLayout = accessDeviceMainView.findViewById(R.id.internet_restriction_layout);
        parentControlStatusTV = accessDeviceMainView.findViewById(R.id.internet_restriction_control_text);
        familyConcernLayout = accessDeviceMainView.findViewById(R.id.family_attention_layout);
        familyConcernToggle = accessDeviceMainView.findViewById(R.id.family_attention_toggle_right);
        joinBlacklistLayout = accessDeviceMainView.findViewById(R.id.join_blacklist_layout);
        joinBlacklistToggle = accessDeviceMainView.findViewById(R.id.join_blacklist_toggle_right);
        // initView and the dialog builders need the view fields found above, so they must run
        // after every findViewById.
        initView();
        initModifyDialog();
        initJoinBlackDialog();
        return accessDeviceMainView;
    }

    /**
     * 界面界面初始化
     */
    private void initView() {
        // The loading image must hold an AnimationDrawable; it animates until the function or
        // error layout replaces it.
        loadingDrawable = (AnimationDrawable) deviceLoadingView.getDrawable();
        loadingDrawable.start();
        deviceLogoIV.setImageResource(deviceLogo);
        deviceUpSpeedTV.setText(deviceUpSpeed);
        deviceDownSpeedTV.setText(deviceDownSpeed);
        // A wired client (line type 1) with no name shows a generic PC name instead of an empty
        // label.
        if (TextUtils.isEmpty(deviceName) && deviceLineType == 1) {
            deviceNameTV.setText(R.string.hrouter_string_access_device_main_online_pc_name);
        } else {
            deviceNameTV.setText(deviceName);
        }
        /**
         * 设备名称修改
         */
        deviceModifyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNameDialog.show();
            }
        });
        deviceTotalFlowVlaueTV.setText(deviceTotalFlowVlaue);
        // Shows the duration passed in; onLineRunnable later advances it each second.
        deviceOnlineDurationTV.setText(cpeAccessDevice.convertOnlineDuration(deviceOnlineDuration));

        // Band wins over line type: 0 shows wired, 1 and 2 show the _24 and _5 strings, and any
        // other band value falls back to line type 1 as wired, else wireless.
        String mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
        if (deviceIsBand == 0) {
            mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
        } else if (deviceIsBand == 1) {
            mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_24);
        } else if (deviceIsBand == 2) {
            mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_mesh_ifType_5);
        } else {
            if (deviceLineType == 1) {
                mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_ifType_wired);
            } else {
                mLineTypeStr = getContext().getResources().getString(R.string.hrouter_string_access_device_ifType_wireless);
            }
        }
        deviceLineTypeTV.setText(mLineTypeStr);
        /**
         * 设备详情
         */
        deviceDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives only name, IP and MAC; the remaining fields stay with
                // this fragment.
                Bundle detailFragmentBundle = new Bundle();
                detailFragmentBundle.putString("accessDeviceName", deviceName);
                detailFragmentBundle.putString("accessDeviceIP", deviceIP);
                detailFragmentBundle.putString("detailMacAddrValue", deviceMac);
                BaseActivity.startActivity(getActivity(),
                        AccessDeviceDetailFragment.class.getCanonicalName(),
                        AccessDeviceSubFragment.class.getCanonicalName(),
                        detailFragmentBundle, true);
            }
        });
        /**
         * 家长控制
         */
        parentControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With rules already present for this MAC, the rule list opens filtered by the
                // MAC; otherwise the add page opens with this device as the child.
                if (!bParentRulesEmpty) {
                    Bundle newParentControlFragmentBundle = new Bundle();
                    newParentControlFragmentBundle.putString("filter", deviceMac);
                    BaseActivity.startActivity(getActivity(), NewParentControlMainFragment.class.getCanonicalName(),
                            AccessDeviceSubFragment.class.getCanonicalName(),
                            newParentControlFragmentBundle,
                            true);
                } else {
                    Bundle bundle = new Bundle();
                    // A null or empty name falls back to the MAC, so the add page always receives
                    // a label.
                    if (deviceName != null && !deviceName.isEmpty()) {
                        bundle.putString("deviceName", deviceName);
                    } else {
                        bundle.putString("deviceName", deviceMac);
                    }
                    bundle.putString("childId", deviceMac);
                    bundle.putString("from", "AccessDeviceSubFragment");
                    BaseActivity.startActivity(getActivity(),
                            NewParentControlAddDetailFragment.class.getCanonicalName(),
                            AccessDeviceSubFragment.class.getCanonicalName(),
                            bundle, true);
                }
            }
        });
        /**
         * 家庭关注
         */
        familyConcernToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the toggle, so isChecked gives the state the user
                // asked for.
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), true);
                if (familyConcernToggle.isChecked()) {
                    if (enableFamilySwitch) {
                        cpeAccessDevice.addFamilyConcern(deviceMac, deviceName, m_AddFamilyConcernListener);
                    } else {
                        // With notifications off, the setting is switched on first (the toggle is
                        // checked here, so "true" is sent); the add follows in SET_FAMILY_SETTING.
                        cpeAccessDevice.setFamilyConcernSetting(String.valueOf(familyConcernToggle.isChecked()),
                                String.valueOf(cpeAccessDevice.notifyInterval), m_setFamilyConcernSettingListener);
                    }
                } else {
                    // Uses the instance name from the list or add result; the delete listener
                    // clears bAddedFamilyList only when the router confirms.
                    cpeAccessDevice.delFamilyConcern(instIDFamily, m_delFamilyConcernListener);
                }
            }
        });
        /**
         * 加入黑名单
         */
        joinBlacklistToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking asks for confirmation first; the dialog's cancel button undoes the
                // check.
                if (joinBlacklistToggle.isChecked()) {
                    joinBlackDialog.show();
                } else {
                    ZNotify.Notify(getActivity(),
                            getString(R.string.hrouter_string_access_device_sub_join_black_not_support_recover));
                    // Removal is not supported, so unchecking is undone right after the notice.
                    joinBlacklistToggle.setChecked(!joinBlacklistToggle.isChecked());
                }
            }
        });
    }

    private void initModifyDialog() {
        // Built once per fragment instance; later view creations reuse the same dialog and its
        // editor.
        if (modifyNameDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_access_device_sub_modify_dialog_title);
            View modifyView = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_modify_name, null);
            modifyDialogET = modifyView.findViewById(R.id.device_modify_name_text);
            final TextView modifyNameError = modifyView.findViewById(R.id.device_modify_name_error);
            modifyDialogET.setText(deviceName);
            // Seeds the undo text so the first over-long edit can revert to the original name.
            m_beforechange = deviceName;
            modifyDialogET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records the text before each change so afterTextChanged can restore it when
                    // the new text is too long.
                    m_beforechange = modifyDialogET.getText().toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String invalidSSIDStr = modifyDialogET.getText().toString();
                    // Limit is MAX_LEN as counted by the byte-length helper; longer text is
                    // replaced by the text before the change.
                    if (ZUtil.getLengthStringToByte(invalidSSIDStr) > MAX_LEN) {
                        // setText re-enters this watcher with the restored text; that nested pass
                        // hides the error, and the lines after it show the error again once it
                        // returns.
                        modifyDialogET.setText(m_beforechange);
                        modifyDialogET.setSelection(modifyDialogET.getText().toString().length());
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_numberwords));
                    }
                    else if (TextUtils.isEmpty(invalidSSIDStr)) {
                        // Empty text is kept but flagged; the OK button checks again before
                        // sending.
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1));
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                    }
                }
            });
            builder.setContentView(modifyView);

            builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Hides the soft keyboard before dismissing so it does not stay open over
                        // the fragment.
                        InputMethodManager inputMethodManager = (InputMethodManager) modifyDialogET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Validates again on OK; on failure only the error text changes and no rename
                    // is sent.
                    if (ZUtil.getLengthStringToByte(modifyDialogET.getText().toString()) > MAX_LEN) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error);
                    } else if (TextUtils.isEmpty(modifyDialogET.getText().toString())) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                        InputMethodManager inputMethodManager = (InputMethodManager) modifyDialogET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(modifyDialogET.getWindowToken(),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                        dialog.dismiss();
                        showLoadingDialog(getString(R.string.hrouter_string_dialog_modify_tip), true);
                        // Sends the new name with MAC and instName; MODIFY_NAME later reads the
                        // name back from this editor.
                        cpeAccessDevice.setInstRename(modifyDialogET.getText().toString(),
                                deviceMac, instName, m_SetInstRenameListener);
                    }
                }
            });
            modifyNameDialog = builder.create();
        }
    }
    /**
     * Text of the name editor before the latest change, restored when an edit exceeds MAX_LEN.
     */
    private String m_beforechange;
    private void initJoinBlackDialog() {
        // Built once; cancel reverts the toggle, OK sends the blacklist request.
        if (joinBlackDialog == null) {
            AlertDialog.Builder singleButtonbuilder = new AlertDialog.Builder(getActivity());
            singleButtonbuilder.setTitle(R.string.hrouter_string_access_device_sub_join_black_pop_title);
            singleButtonbuilder.setMessage(R.string.hrouter_string_access_device_sub_join_black_pop_tip);
            singleButtonbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Undoes the check made by the click that opened this dialog.
                    joinBlacklistToggle.setChecked(!joinBlacklistToggle.isChecked());
                }
            });
            singleButtonbuilder.setPositiveButton(R.string.hrouter_string_access_device_sub_join_black_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String mName = deviceName;
                    // Names longer than 27 characters are cut to their first 27; a 30-character
                    // name keeps characters 0 to 26.
                    if (mName.length() > 27) {
                        mName = mName.substring(0, 27);
                    }
                    cpeAccessDevice.addBlack(mName, deviceMac, m_AddBlackListener);
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), true);
                }
            });
            joinBlackDialog = singleButtonbuilder.create();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the handler removes pending runnables and undelivered messages, so results
        // arriving while paused are lost and rebuilt on the next resume.
        isPause = true;
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Forces the next device list to reload the online time, replacing what the ticker counted
        // while paused.
        regainOnlineDuration = true;
        // WAN, mesh and parent queries start together; their replies can arrive in any order and
        // each updates only its own views.
        getDeviceWANType();
        getMeshData();
        getParentData();
        updateDeviceData();
    }

    private void updateDeviceData() {
        // Device list and ticker start after 1 s, keep-alive after 5 s; each then re-posts itself
        // while resumed.
        refreshHandler.postDelayed(listAccessDevices, 1 * 1000L);
        refreshHandler.postDelayed(keepAliveRunnable, 5 * 1000L);
        refreshHandler.postDelayed(onLineRunnable, 1 * 1000L);
    }

    /**
     * 设备在线时长
     */
    private final Runnable onLineRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty conversion means the duration cannot be shown, so a fixed text is used and
            // the count is not advanced.
            String onlineDurationTime = cpeAccessDevice.convertOnlineDuration(deviceOnlineDuration);
            if (onlineDurationTime.isEmpty()) {
                deviceOnlineDurationTV.setText(R.string.hrouter_string_access_device_main_online_time_1);
            } else {
                // Counts one second per run, so 59 becomes 60 before it is converted and shown.
                deviceOnlineDuration++;
                deviceOnlineDurationTV.setText(cpeAccessDevice.convertOnlineDuration(deviceOnlineDuration));
            }
            if (!isPause)
                refreshHandler.postDelayed(this, 1 * 1000L);

        }
    };

    public class RefreshHandler extends Handler {
        /**
         * Private constructor; only this fragment creates the handler, in onCreate.
         */
        private RefreshHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Activity activity = AccessDeviceSubFragment.this.getActivity();
            // Drops results once the activity is gone, finishing or paused, so no view is touched
            // after the fragment leaves the screen.
            if (null == activity) return;
            if (activity.isFinishing() || isPause)
                return;
            switch (msg.arg2) {
                case ACCESS_DEVICE:
                    // Copies the manager's list so later changes inside the manager do not alter
                    // this snapshot.
                    onlineData = new ArrayList<Map<String, Object>>(cpeAccessDevice.getAccessDeviceData());
                    for (int i = 0; i < onlineData.size(); i++) {
                        String detailMacAddrValue = MapHelper.getListMapValue(onlineData, i, "detailMacAddrValue", "");
                        // MAC comparison is exact and case-sensitive; only the first match updates
                        // the views.
                        if (detailMacAddrValue.equals(deviceMac)) {
                            deviceUpSpeedTV.setText(MapHelper.getListMapValue(onlineData, i, "accessDeviceUpSpeed", "0b/s"));
                            deviceDownSpeedTV.setText(MapHelper.getListMapValue(onlineData, i, "accessDeviceDownSpeed", "0b/s"));
                            deviceTotalFlowVlaueTV.setText(MapHelper.getListMapValue(onlineData, i, "detailTotalFlowValue", deviceTotalFlowVlaue));
                            // The router's online time is taken once per resume; later lists
                            // update only speeds and total flow.
                            if (regainOnlineDuration) {
                                deviceOnlineDuration = MapHelper.getListMapValue(onlineData, i, "onlineDuration", 0);
                                regainOnlineDuration = false;
                            }
                            break;
                        }
                    }
                    break;
                case MODIFY_NAME:
                    // The name is read from the editor, since the rename listener carries no
                    // value.
                    deviceName = modifyDialogET.getText().toString();
                    deviceNameTV.setText(modifyDialogET.getText());
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_modify_tip_success));
                    break;
                case INIT_ABILITY:
                    // Blacklisting is offered only for a non-wired client that is not this phone
                    // (MAC compared ignoring case) and is not a mesh node.
                    if (deviceLineType != 1 && !deviceMac.equalsIgnoreCase(ZUtil.getMyMacAddr(getActivity()))) {
                        boolean exist = CPEMeshManger.isExist(deviceMac, meshDevice);
                        if (exist) {
                            joinBlacklistLayout.setVisibility(View.GONE);
                        } else {
                            joinBlacklistLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        joinBlacklistLayout.setVisibility(View.GONE);
                    }
                    break;
                case PARENT_VERSION:
                    Map parentVersionMap = (Map) msg.obj;
                    String parentControlVersion = null;
                    if (parentVersionMap != null) {
                        parentControlVersion = (String) parentVersionMap.get("ParentCtrlVersion");
                    }
                    //获取下版本号显示
                    if (parentControlVersion != null && "Version_Add_Alias_20170117".equals(parentControlVersion)) {
                        // Mesh nodes never show parent control, and neither does any device before
                        // the WAN result sets mIsShowParentControl.
                        boolean exist = CPEMeshManger.isExist(deviceMac, meshDevice);
                        if (exist || !mIsShowParentControl) {
                            parentControlLayout.setVisibility(View.GONE);
                        } else {
                            parentControlLayout.setVisibility(View.VISIBLE);
                        }

                        // Marks the parent manager as using the newer version before the list
                        // request, then continues the chain in PARENT_LIST.
                        cpeParentManage.setbNewVersion(true);
                        cpeParentManage.getParentList(m_GetParentListListener);
                    } else {
                        parentControlLayout.setVisibility(View.GONE);
                        // For any other version the parent list is skipped and the chain goes
                        // straight to the family-concern setting.
                        cpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
                    }
                    break;
                case PARENT_LIST:
                    // Copies the manager's parent-control list before searching it for this MAC.
                    parentControlData = new ArrayList<Map<String, Object>>(cpeParentManage.getParentData());
                    Map mDevice = null;
                    for (int i = 0; i < parentControlData.size(); i++) {
                        String detailMacAddrValue = MapHelper.getListMapValue(parentControlData, i, "parentMac", "");
                        if (detailMacAddrValue.equals(deviceMac)) {
                            // 如果parentControlData中包含此设备, 寻找策略
                            mDevice = parentControlData.get(i);
                            break;
                        }
                    }

                    // A matching entry means rules exist; the status is on if any matching entry
                    // has parentEnable true, since several entries may share this MAC.
                    if (mDevice != null) {
                        int len = parentControlData.size();
                        bParentRulesEnable = false;
                        bParentRulesEmpty = false;
                        // 寻找当前设备对应策略是否打开
                        for (int i = 0; i < len; i++) {
                            String detailMacAddrValue = MapHelper.getListMapValue(parentControlData, i, "parentMac", "");
                            if (detailMacAddrValue.equals(deviceMac)) {
                                bParentRulesEnable = Boolean.valueOf(MapHelper.getListMapValue(parentControlData, i, "parentEnable", "false"));
                                if (bParentRulesEnable)
                                    break;
                            }
                        }

                        if (!bParentRulesEmpty && bParentRulesEnable) {
                            parentControlStatusTV.setText(getString(R.string.hrouter_string_access_device_sub_parent_control_on));
                        } else {
                            parentControlStatusTV.setText(getString(R.string.hrouter_string_access_device_sub_parent_control_off));
                        }
                    } else {
                        // parentControlData中不包含此设备
                        parentControlStatusTV.setText(getString(R.string.hrouter_string_access_device_sub_parent_control_off));
                        // No entry matches, so the parent-control click will open the add page.
                        bParentRulesEmpty = true;
                    }
                    // Continues the chain to family concern whatever the parent-control result.
                    cpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
                    break;
                case GET_FAMILY_SETTING:
                    familyConcernLayout.setVisibility(View.VISIBLE);
                    cpeAccessDevice.getFamilyConcernList(m_listFamilyConcernListener);
                    // Stored after the list request, but the GET_FAMILY_LIST message can only run
                    // after this case returns, so the flag is already set when it is read.
                    enableFamilySwitch = cpeAccessDevice.enableAccessFamilyNotify;
                    break;
                case GET_FAMILY_LIST:
                    familyConcernData = cpeAccessDevice.m_FamilyConcernDataList;
                    // Sets bAddedFamilyList and the instance name for every entry matching this
                    // MAC; it never clears the flag, so an earlier true stays.
                    for (int i = 0; i < familyConcernData.size(); i++) {
                        String familyConcernMac = MapHelper.getListMapValue(familyConcernData, i, "MACAddress", "");
                        if (familyConcernMac.equals(deviceMac)) {
                            bAddedFamilyList = true;
                            instIDFamily = MapHelper.getListMapValue(familyConcernData, i, "instName", "");
                        }
                    }
                    // With notifications off the toggle shows unchecked even if the device is in
                    // the list.
                    if (!enableFamilySwitch) {
                        familyConcernToggle.setChecked(false);
                    } else {
                        familyConcernToggle.setChecked(bAddedFamilyList);
                    }
                    // End of the loading chain: the function layout replaces the loading and error
                    // layouts.
                    deviceFunctionLayout.setVisibility(View.VISIBLE);
                    deviceLoadingLayout.setVisibility(View.GONE);
                    deviceErrorLayout.setVisibility(View.GONE);
                    break;
                case NOT_SUPPORT_FAMILY:
                    familyConcernLayout.setVisibility(View.GONE);
                    deviceFunctionLayout.setVisibility(View.VISIBLE);
                    deviceLoadingLayout.setVisibility(View.GONE);
                    deviceErrorLayout.setVisibility(View.GONE);
                    break;
                // The listeners already updated bAddedFamilyList and the instance name, so only
                // the loading dialog needs closing.
                case ADD_FAMILY_LIST:
                case DEL_FAMILY_LIST:
                    removeLoadingDialog();
                    break;
                case SET_FAMILY_SETTING:
                    // When notifications are now on, the device is added unless it already is;
                    // when off, the toggle is unchecked and the dialog closed.
                    enableFamilySwitch = cpeAccessDevice.enableAccessFamilyNotify;
                    if (cpeAccessDevice.enableAccessFamilyNotify) {
                        if (!bAddedFamilyList) {
                            cpeAccessDevice.addFamilyConcern(deviceMac, deviceName, m_AddFamilyConcernListener);
                        } else {
                            removeLoadingDialog();
                        }
                    } else {
                        familyConcernToggle.setChecked(false);
                        removeLoadingDialog();
                    }
                    break;
                case ADD_BLACK:
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_access_device_sub_join_black_success));
                    // Marks the MAC in the manager, then returns the index to the caller and
                    // leaves this page.
                    cpeAccessDevice.setBlackList(deviceMac);
                    Bundle bundleData = new Bundle();
                    bundleData.putInt("index",index);
                    // The caller listens under key "accessDevice" and receives the list position
                    // in "index".
                    getParentFragmentManager().setFragmentResult("accessDevice", bundleData);

                    ((BaseActivity) getActivity()).onBackPressed();
                    break;
                case GET_WANTYPE:
                    CPEWANManage.CPEWAN wan = (CPEWANManage.CPEWAN) msg.obj;
                    // WAN type values 4 and 5 hide parent control and block PARENT_VERSION from
                    // showing it; every other value shows it.
                    if (4 == wan.getWANType().getWANTypeValue() || 5 == wan.getWANType().getWANTypeValue()) {
                        mIsShowParentControl = false;
                        parentControlLayout.setVisibility(View.GONE);
                    } else {
                        mIsShowParentControl = true;
                        parentControlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses and drops the dialog, so the next showLoadingDialog creates a new one; safe to
     * call when none is shown.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Creates the dialog only when none exists and reuses it otherwise; exceptions from building
     * or showing are printed and ignored.
     */
    private void showLoadingDialog(String title, boolean cancelable) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setLoadingMsg(title);
            loadingDialog.show();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
