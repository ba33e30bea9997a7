/*
 * Shows and edits the details of one device connected to the current router. The launching intent
 * supplies the starting values, and while the screen is resumed three runnables keep it live: one
 * polls the router's access-device list for speed and flow, one sends a keep-alive, and one counts
 * the online time up locally each second. Two handlers share the work. UIHandler (handler)
 * dispatches on msg.what for name and mesh steps. SpeedUIHandler (refreshHandler) dispatches on
 * arg2 and runs a chain of router queries: parent-control version, then the parent list, then the
 * family-concern setting, then the family-concern list. The user can rename the device, blacklist
 * it (which then finishes the screen) and switch family concern on or off; finish returns the
 * index, instance name, shown name and a blacklist flag to the caller.
 */
package com.talletia.homegatewayrouter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.ParentControlSettingActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.dialog.EditNameDialog;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.eventbus.DelRouterMessage;
import com.talletia.homegatewayrouter.utils.eventbus.DevNameEditMessage;
import com.talletia.netshare.model.Device;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import com.talletia.common.utils.camera.Connectivity;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceDetailActivity extends HomecareActivity {
    /**
     * Copy of accessDev.enableAccessFamilyNotify, the router-wide family-concern switch, taken
     * when the setting is read or set; it decides whether checking the button adds the device
     * directly or first turns that switch on.
     */
    private boolean enableFamilySwitch;
    // 是否已加入家长看护列表
    private boolean bAddedFamilyList;
    /**
     * When true, the next device-list result replaces onlineDuration with the router's value and
     * clears the flag. It starts false, so the intent's value is used until stopThread sets it.
     */
    boolean upOnlineDuration;
    private TextView connectWifiText;
    private TextView connectDevOnlineTime;
    private TextView connectDevMassflow;
    private TextView connectDevLoginTime;
    private TextView connectDevIP;
    private TextView connectDevMac;
    private RelativeLayout connectDevBlackLayout;
    private ToggleButton connectDevBlacklist;
    private RelativeLayout parent_control_status_layout;
    private RelativeLayout family_concern_layout;
    private TextView parent_control_status;
    private ToggleButton family_concern_button;
    private LinearLayout ly_top, ly_bottom;
    private ImageView im_log;
    /**
     * Interface type from the intent, -1 when absent; 1 is treated as wired, which gives a LAN
     * label and hides the blacklist row when iBand gives no answer.
     */
    private int ifType;
    /**
     * Band from the intent: 0 is LAN, 1 is 2.4G, 2 is 5G; any other value, including the default
     * -1, falls back to ifType.
     */
    private int iBand;
    private Toolbar toolbar;
    /**
     * what-codes for UIHandler; normal and modify both just reset the title, and init runs
     * initAgent. init shares the value 3 with GET_FAMILY_SETTING, which is harmless because they
     * go to different handlers that read different fields.
     */
    private final int normal = 0;
    private final int modify = 1;

    private final int init = 3;
    EditNameDialog editNameDialog;

    private TextView connectType;
    /**
     * Row position passed in by the caller (-1 if absent) and handed back unchanged in finish, so
     * the caller can find the row to update.
     */
    private int index;
    private int ifLog;
    private String detailLastLoginTimeValue;
    private String detailMacAddrValue;
    private String detailTotalFlowValue;
    private String accessDeviceIP;
    private TextView tvError;
    private String accessDeviceName;
    private String instName;
    private String downSpeed, upSpeed;
    private String strConType;
    /**
     * Set to true only after a successful blacklist and returned in the finish result.
     */
    private boolean backName;
    private boolean isEdit;
    /**
     * Fresh copy of the router's access-device list made on each poll result; rows are looked up
     * in it by MAC.
     */
    private List<Map<String, Object>> mData;
    private CPEAccessDevice accessDev;
    private TextView accessDeviceUpSpeed, accessDeviceDownSpeed;

    private List<Map<String, Object>> parentListData = new ArrayList<>();

    private Handler handler;
    boolean bParentRulesEnable;
    /**
     * Starts true, so the parent-control entry opens the settings screen until a parent-list
     * result holds a rule for this MAC.
     */
    boolean bParentRulesEmpty = true;
    public CPEParentManage parentManage;

    /**
     * arg2 codes for SpeedUIHandler's family-concern steps. The codes 0, 1 and 2 are used as
     * literals for the device list, the parent list and the parent version, so these must stay
     * clear of them.
     */
    private final int GET_FAMILY_SETTING = 3;
    private final int GET_FAMILY_LIST = 4;
    private final int NO_SUPPORT_FAMILY = 5;
    private final int ADD_FAMILT_LIST = 6;
    private final int DEL_FAMILT_LIST = 7;
    private final int SET_FAMILY_SETTING = 8;

    // 家长看护数据
    private List<Map<String, Object>> familyConcernData = new ArrayList<>();
    /**
     * Router instance id of this device's family-concern entry. It is empty until the list result
     * or an add result supplies one, and it is what delFamilyConcern receives.
     */
    private String instIDFamily = "";
    /**
     * Mesh data, fetched only when the router ability reports mesh == 1; it stays null otherwise
     * and is passed as-is to CPEMeshManger.isExist.
     */
    private Device meshDevice;
    private RouterAbility ability = null;
    /**
     * Single shared progress dialog. showHomecareLoadingDialog takes the current value and returns
     * the one to keep, and each async path closes it through removeLoadingDialog.
     */
    private LoadingDialog loadingDialog = null;

    public ConnectDeviceDetailActivity() {
        super(R.string.app_name, ConnectDeviceDetailActivity.class, 6);
    }

    /**
     * Limit in bytes as ZUtil counts them, not in characters; both the input filter and CheckName
     * use it.
     */
    private static final int MAX_LEN = 32;
    /**
     * Counted up by one each second by onLineRunnalbe and formatted by convertOnlineDuration, so
     * in effect it holds seconds.
     */
    int onlineDuration;

    /**
     * After any message it closes the loading dialog; this is how the dialog opened in getAgent
     * closes once the mesh data has led to initAgent.
     */
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case normal:
                    recover();
                    break;
                case modify:
                    modifyName();
                    break;

                case init:
                    initAgent();
                    break;
            }
            removeLoadingDialog(loadingDialog);
        }
    }

    /**
     * First poll one second after resume; later polls are scheduled by m_GetAccessDeviceListener,
     * or by listAccessDevices itself when offline.
     */
    private void update() {
        refreshHandler.postDelayed(listAccessDevices, 1000);
    }

    /**
     * Stops the list poll, the keep-alive and the online-time ticker. Setting upOnlineDuration makes the next
     * device-list result reload onlineDuration from the router once, so the locally counted
     * seconds are resynced after the screen comes back.
     */
    private void stopThread() {
        refreshHandler.removeCallbacks(listAccessDevices);
        refreshHandler.removeCallbacks(onLineRunnalbe);
        refreshHandler.removeCallbacks(keepAliveRunnalbe);
        upOnlineDuration = true;
    }

    /**
     * Must run before initView, which reads these fields and calls accessDev. accessDev is the
     * shared instance from CPEBusinessAdapterAdapter, not one built per screen.
     */
    private void initData() {
        Intent intent = getIntent();

        index = intent.getIntExtra("index", -1);
        detailLastLoginTimeValue = intent.getStringExtra("detailLastLoginTimeValue");
        detailMacAddrValue = intent.getStringExtra("detailMacAddrValue");
        detailTotalFlowValue = intent.getStringExtra("detailTotalFlowValue");
        accessDeviceIP = intent.getStringExtra("accessDeviceIP");
        accessDeviceName = intent.getStringExtra("accessDeviceName");
        instName = intent.getStringExtra("instName");
        ifType = intent.getIntExtra("ifType", -1);
        iBand = intent.getIntExtra("Band", -1);

        // Falls back to the unknown-device icon resource when the caller sends no logo.
        ifLog = intent.getIntExtra("ifLogo", R.drawable.unknownicon);
        downSpeed = intent.getStringExtra("accessDeviceDownSpeed");
        upSpeed = intent.getStringExtra("accessDeviceUpSpeed");
        onlineDuration = intent.getIntExtra("onlineDuration", 0);

        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    private AlertDialog EditDialog;

    /**
     * Binds etName and tvError from the dialog view, which CheckName later reads, and prefills the
     * current title. It must run before the dialog is shown.
     */
    public void updateView(View view) {
        etName = view.findViewById(R.id.et_value);
        etName.setText(connectWifiText.getText());
        tvError = view.findViewById(R.id.error_text);
        InputFilter[] filters = {new NameLengthFilter(MAX_LEN)};
        etName.setFilters(filters);
    }

    /**
     * Input filter that limits the name by byte length as computed by ZUtil, not by character
     * count. The text outside the replaced range dstart..dend plus the insertion must fit; an
     * insertion that would overflow is cut to what fits: with 30 bytes present, a 3-byte paste
     * keeps its first 2 bytes.
     */
    public class NameLengthFilter implements InputFilter {
        /** 要检查的MAX_EN */
        int MAX_EN;

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            // 加上本次输入后超出长度，则截断本次输入
            return ZUtil.cutToByteLength(source, start, end, dest, dstart, dend, MAX_EN);
        }

    };

    /**
     * Checks the byte length first and emptiness second, showing the matching error text. The
     * positive button only dismisses the dialog when this returns true.
     */
    private boolean CheckName() {
        if (ZUtil.getLengthStringToByte(etName.getText().toString()) > MAX_LEN) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.listview_access_device_rename_exceeded);
            return false;
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.cannot_empty);
            return false;
        } else {
            tvError.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Dismisses any earlier rename dialog before a new one is built, so repeated menu taps leave
     * only one open.
     */
    private void initAboutDialog() {
        if (EditDialog != null) {
            EditDialog.dismiss();
            EditDialog = null;
        }
    }

    /**
     * On a valid name the local field and the title change at once, before the router confirms;
     * the rename request is keyed by MAC and instName.
     */
    private AlertDialog.Builder getBuilderForAboutDlg(View view, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(getString(R.string.zhc_router_name_edit_title)).setContentView(view)
                        .setPositiveButton(R.string.listview_access_device_black_yes, (dialog, which) -> {
                            if (CheckName()) {
                                accessDeviceName = etName.getText().toString();
                                connectWifiText.setText(accessDeviceName);

                                accessDev.setInstRename(accessDeviceName, detailMacAddrValue, instName,
                                                m_SetInstRenameListener);
                                dialog.dismiss();
                            }
                        });
        return builder;
    }

    private EditText etName;

    /**
     * On success it shows a toast and posts normal, which resets the title from accessDeviceName
     * and closes the loading dialog.
     */
    private final CPEAccessDevice.SetInstRenameListener m_SetInstRenameListener = new CPEAccessDevice.SetInstRenameListener() {
        @Override
        public void onSetInstRename() {
            ZNotify.Notify(ConnectDeviceDetailActivity.this,
                            getString(R.string.listview_access_device_rename_success));
            handler.sendEmptyMessage(normal);
        }
    };

    private AlertDialog getAboutDlg(View view) {

        AlertDialog dialog = getBuilderForAboutDlg(view, ConnectDeviceDetailActivity.this).create();
        // Outside touches do not close the dialog; only its button or a later initAboutDialog
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Sets the title back to accessDeviceName; it runs after a rename succeeds and on taps of the
     * top or bottom area while isEdit is set.
     */
    private void recover() {
        connectWifiText.setText(accessDeviceName);

    }

    private void modifyName() {
        connectWifiText.setText(accessDeviceName);
    }

    /**
     * Runs after mesh data arrives, through the init message. It reveals the bottom area, then
     * hides the blacklist row for a LAN band, a wired device, this phone's own MAC, this phone's
     * own IP on the LAN, or a MAC that CPEMeshManger finds in the mesh data. Example: band 1,
     * ifType 0, another MAC, not in the mesh gives a visible row.
     */
    private void initAgent() {
        ly_bottom.setVisibility(View.VISIBLE);

        // equalsIgnoreCase is called on detailMacAddrValue, so the intent must supply the MAC
        // extra.
        if (iBand == 0 || (ifType == 1 || detailMacAddrValue.equalsIgnoreCase(ZUtil.getMyMacAddr(ConnectDeviceDetailActivity.this))
                || isMyLANAccessDev(accessDeviceIP))) {
            connectDevBlackLayout.setVisibility(View.GONE);
        } else if (CPEMeshManger.isExist(detailMacAddrValue, meshDevice)) {
            connectDevBlackLayout.setVisibility(View.GONE);
        } else if (CPEMeshManger.isExist(detailMacAddrValue, meshDevice)) {
            connectDevBlackLayout.setVisibility(View.GONE);
        } else {
            connectDevBlackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the static fields from the intent values, sets the connection-type label and a first
     * blacklist-row visibility (initAgent may change it later), and installs every click listener.
     */
    private void initView() {
        connectWifiText = (TextView)getView(R.id.connectWifiText);
        connectDevOnlineTime = findViewById(R.id.connectDevOnlineTime);
        connectDevMassflow = findViewById(R.id.connectDevMassflow);
        connectDevLoginTime = findViewById(R.id.connectDevLoginTime);
        connectDevIP = findViewById(R.id.connectDevIP);
        connectDevMac = findViewById(R.id.connectDevMac);
        connectDevBlacklist = findViewById(R.id.connectDevBlacklist);
        connectDevBlackLayout = findViewById(R.id.connectDevBlackLayout);
        im_log = findViewById(R.id.im_log);

        ly_bottom = findViewById(R.id.ly_bottom);
        ly_top = findViewById(R.id.ly_top);

        im_log.setImageResource(ifLog);

        accessDeviceUpSpeed = findViewById(R.id.accessDeviceUpSpeed);
        accessDeviceDownSpeed = findViewById(R.id.accessDeviceDownSpeed);
        parent_control_status = findViewById(R.id.parent_control_status);
        parent_control_status_layout = findViewById(R.id.parent_control_status_layout);
        family_concern_layout = findViewById(R.id.family_concern_layout);
        family_concern_button = findViewById(R.id.family_concern_button);
        connectType = (TextView)getView(R.id.connectType);
        //隐藏家长控制
        parent_control_status_layout.setVisibility(View.GONE);
        accessDeviceUpSpeed.setText(upSpeed);
        accessDeviceDownSpeed.setText(downSpeed);
        // converOlineTime
        if (accessDev.convertOnlineDuration(onlineDuration).isEmpty()) {
            connectDevOnlineTime.setText(getResources()
                            .getString(R.string.zsdk_router_access_unknow));
        } else {
            connectDevOnlineTime.setText(accessDev.convertOnlineDuration(onlineDuration));
        }
        connectDevMassflow.setText(detailTotalFlowValue);
        connectDevLoginTime.setText(detailLastLoginTimeValue);
        connectDevIP.setText(accessDeviceIP);
        connectDevMac.setText(detailMacAddrValue);

        // 本机和有线不支持黑名单
        if (detailMacAddrValue.equalsIgnoreCase(ZUtil.getMyMacAddr(ConnectDeviceDetailActivity.this))) {
            connectDevBlackLayout.setVisibility(View.GONE);
        } else {
            connectDevBlackLayout.setVisibility(View.VISIBLE);
        }

        // Example: iBand 2 gives the 5G label; iBand -1 with ifType 1 gives the LAN label and
        // hides the blacklist row.
        if (iBand == 0) {
            strConType = getString(R.string.zhc_router_connect_lan);
            connectDevBlackLayout.setVisibility(View.GONE);
        } else if (1 == iBand) {
            strConType = getString(R.string.zhc_router_connect_24G);
        } else if (2 == iBand) {
            strConType = getString(R.string.zhc_router_connect_5G);
        } else {
            if (ifType == 1) {
                strConType = getString(R.string.zhc_router_connect_lan);
                connectDevBlackLayout.setVisibility(View.GONE);
            } else {
                strConType = getString(R.string.zhc_router_connect_wifi);
            }
        }
        connectType.setText(strConType);

        // The PC label is used only for a wired device with no name; otherwise the name is shown
        // as given.
        if (TextUtils.isEmpty(accessDeviceName) && ifType == 1) {
            connectWifiText.setText(R.string.connect_dev_detail_PC);
        } else {
            connectWifiText.setText(accessDeviceName);
        }
        ly_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEdit) {
                    recover();
                }
            }
        });
        ly_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    recover();
                }
            }
        });

        // The toggle has already flipped when this runs. A newly checked state asks for
        // confirmation, and cancel flips it back. Unchecking is not applied: the event is logged
        // and the toggle is set checked again.
        connectDevBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectDevBlacklist.isChecked()) {
                    showPopwindow();
                } else {
                    RouterEventReporter.setRouterEvent("RTBLSwitch");
                    connectDevBlacklist.setChecked(!connectDevBlacklist.isChecked());
                }
            }
        });

        // 家长控制入口
        parent_control_status_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a rule for this MAC, the rule list opens filtered to it. Otherwise the
                // settings screen opens with the name, or the MAC when there is no name, plus the
                // MAC as ChildId. Both return through onActivityResult with request code 1.
                if (!bParentRulesEmpty) {
                    Intent intent = new Intent(ConnectDeviceDetailActivity.this, NewParentControlActivity.class);
                    // 显示当前要查看的子控规则
                    intent.putExtra("filter", detailMacAddrValue);
                    startActivityForResult(intent, 1);
                } else {
                    // 没有规则，则跳转到setting， 带子控MAC
                    Intent intent = new Intent(ConnectDeviceDetailActivity.this, ParentControlSettingActivity.class);
                    if (accessDeviceName != null && !accessDeviceName.isEmpty()) {
                        intent.putExtra("devicename", accessDeviceName);
                    } else {
                        intent.putExtra("devicename", detailMacAddrValue);
                    }
                    intent.putExtra("ChildId", detailMacAddrValue);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 设置家长看护
        family_concern_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens first. It is closed by the ADD, DEL or
                // SET_FAMILY_SETTING step, or directly by a failed add or delete.
                loadingDialog = HomecareActivity.showHomecareLoadingDialog(ConnectDeviceDetailActivity.this,
                                loadingDialog, getString(R.string.dialog_tip));
                if (family_concern_button.isChecked()) {
                    if (enableFamilySwitch) {
                        // 加入家长看护列表
                        accessDev.addFamilyConcern(detailMacAddrValue, accessDeviceName, m_AddFamilyConcernListener);
                    } else {
                        // 打开开关
                        accessDev.setFamilyConcernSetting(String.valueOf(family_concern_button.isChecked()), String.valueOf(accessDev.notifyInterval),
                                        m_setFamilyConcernSettingListener);

                    }
                } else {
                    // 移出家长看护列表
                    accessDev.delFamilyConcern(instIDFamily, m_delFamilyConcernListener);
                }
            }
        });

    }

    /**
     * On bAutoJoind it posts DelRouterMessage and records the MAC as blacklisted at once, then
     * after 3 seconds shows a toast, sets backName, closes the dialog and finishes. Otherwise it
     * closes the dialog, shows the failure and flips the toggle back.
     */
    private final CPEAccessDevice.AddBlackListener m_AddBlackListener = new CPEAccessDevice.AddBlackListener() {
        @Override
        public void onAddBlack(boolean bAutoJoind, boolean refresh) {
            if (bAutoJoind == true) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ZNotify.Notify(ConnectDeviceDetailActivity.this,
                                        getString(R.string.listview_access_device_black_success));
                        backName = true;
                        removeLoadingDialog(loadingDialog);
                        finish();
                    }
                }, 3000);
                EventBus.getDefault().post(new DelRouterMessage(detailMacAddrValue));
                accessDev.setBlackList(detailMacAddrValue);
            } else {
                removeLoadingDialog(loadingDialog);
                ZNotify.Notify(ConnectDeviceDetailActivity.this,
                                getString(R.string.listview_access_device_black_fail));
                connectDevBlacklist.setChecked(!connectDevBlacklist.isChecked());
            }
        }

        @Override
        public void refreshBlackNum() {
        }
    };

    /**
     * When online it only sends the query, and the listener schedules the next one. When offline
     * it skips the query and retries after listTimeInterval seconds.
     */
    private Runnable listAccessDevices = new Runnable() {
        @Override
        public void run() {
            if (Connectivity.isConnected(ConnectDeviceDetailActivity.this)) {
                accessDev.listAccessDevices(m_GetAccessDeviceListener);
            } else {
                refreshHandler.postDelayed(this, accessDev.listTimeInterval() * 1000);
            }
        }
    };

    private CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener =
                    new CPEAccessDevice.GetAccessDeviceListener() {

                        @Override
                        public void onGetAccessDevice() {
                            Log.d("tltest", "onGetAccessDevice");
                            // A result arriving after finish starts is ignored, and no further
                            // poll is scheduled.
                            if (isFinishing()) {
                                return;
                            }
                            refreshUI(0);
                            // Clearing before posting keeps at most one poll pending, even if a
                            // poll was already queued.
                            refreshHandler.removeCallbacks(listAccessDevices);
                            refreshHandler.postDelayed(listAccessDevices,
                                            accessDev.listTimeInterval() * 1000);
                        }
                    };

    /**
     * The parameter is an IP string. It matches only when the current router reports the phone on
     * its LAN and the phone's Wi-Fi IP, converted from WifiInfo's int, equals it ignoring case.
     */
    public boolean isMyLANAccessDev(String accessDev) {
        CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifi = wifiMgr.getConnectionInfo();
        // 转换为IP
        String mIP = ZUtil.intToIp(wifi.getIpAddress());
        if (dev != null && dev.IsInLAN() && accessDev.compareToIgnoreCase(mIP) == 0) {
            return true;
        } else
            return false;
    }

    /**
     * The code goes in arg2 while what stays 0; the null check covers listener results that arrive
     * before onCreate creates refreshHandler.
     */
    private void refreshUI(int arg2) {
        if (refreshHandler != null) {
            Message message = refreshHandler.obtainMessage();
            message.arg2 = arg2;
            refreshHandler.sendMessage(message);
        }
    }

    /**
     * Dispatches on arg2, not what. The same handler also runs the poll, keep-alive and ticker
     * runnables.
     */
    public class SpeedUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg2) {
                // 设备列表速率
                case 0:
                    // Only the first row whose MAC equals this device's exactly, with case
                    // counted, updates the speeds and total flow.
                    mData = new ArrayList<Map<String, Object>>(accessDev.getAccessDeviceData());
                    String str = "";
                    for (int i = 0; i < mData.size(); i++) {
                        str = MapHelper.getListMapValue(mData, i, "detailMacAddrValue", "");
                        if (str.equals(detailMacAddrValue)) {
                            String strUp = MapHelper.getListMapValue(mData, i, "accessDeviceUpSpeed", "");
                            String strDown = MapHelper.getListMapValue(mData, i, "accessDeviceDownSpeed", "");
                            accessDeviceDownSpeed.setText(MapHelper.getListMapValue(mData, i, "accessDeviceDownSpeed", ""));
                            accessDeviceUpSpeed.setText(MapHelper.getListMapValue(mData, i, "accessDeviceUpSpeed", ""));
                            connectDevMassflow.setText(MapHelper.getListMapValue(mData, i, "detailTotalFlowValue", ""));
                            if (upOnlineDuration) {
                                onlineDuration = MapHelper.getListMapValue(mData, i, "onlineDuration", 0);
                                upOnlineDuration = false;
                            }

                            Log.d("tltest", "up:" + strUp + "    down:" + strDown);
                            break;
                        }
                    }
                    break;
                // 查询家长控制信息
                case 1:
                    // Example: two rules for this MAC, the first disabled and the second enabled,
                    // give the on text, because the second loop stops at the first enabled rule.
                    parentListData = new ArrayList<Map<String, Object>>(parentManage.getParentData());
                    Map<String, Object> m = null;
                    for (int i = 0; i < parentListData.size(); i++) {
                        String lstrphoneInfoValue =
                                        MapHelper.getListMapValue(parentListData, i, "parentMac", "");
                        if (lstrphoneInfoValue.equals(detailMacAddrValue)) {
                            m = parentListData.get(i);
                            break;
                        }
                    }
                    if (m != null) {
                        int lmlist_num = parentListData.size();
                        bParentRulesEnable = false;
                        bParentRulesEmpty = false;
                        for (int i = 0; i < lmlist_num; i++) {
                            String lstrphoneInfoValue = MapHelper.getListMapValue(parentListData, i, "parentMac", "");
                            if (lstrphoneInfoValue.equals(detailMacAddrValue)) {
                                bParentRulesEnable = Boolean.valueOf(MapHelper.getListMapValue(parentListData, i, "parentEnable", "false"));
                                if (bParentRulesEnable) break;
                            }
                        }
                        // bParentRulesEmpty was just set false, so only the enable flag decides
                        // the text here.
                        if (bParentRulesEmpty || !bParentRulesEnable)
                            parent_control_status.setText(getString(R.string.connect_dev_detail_parentcontrol_off));
                        else
                            parent_control_status.setText(getString(R.string.connect_dev_detail_parentcontrol_on));
                    }
                    else {
                        parent_control_status.setText(getString(R.string.connect_dev_detail_parentcontrol_off));
                        bParentRulesEmpty = true;
                    }

                    // 查询家长看护设置， 获取开关是否打开
                    accessDev.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
                    break;

                // Only the one matched ParentCtrlVersion value shows the parent entry, unless the
                // MAC is in the mesh data, and requests the list. A null map or any other value
                // hides the entry and goes straight to the family setting.
                case 2:
                    // The map arrives as msg.obj from m_getParentVersionListener, so the cast
                    // relies on that sender.
                    Map<String, String> version = (Map<String, String>) msg.obj;
                    if (version != null) {
                        String value = version.get("ParentCtrlVersion");
                        if (value != null
                                        && "Version_Add_Alias_20170117".equals(value)) {
                            if (CPEMeshManger.isExist(detailMacAddrValue, meshDevice)) {
                                parent_control_status_layout.setVisibility(View.GONE);
                            } else {
                                parent_control_status_layout.setVisibility(View.VISIBLE);
                            }
                            parentManage.setbNewVersion(true);
                            parentManage.getParentList(m_GetParentListListener);
                        } else {
                            parent_control_status_layout.setVisibility(View.GONE);
                            // 查询家长看护设置， 获取开关是否打开
                            accessDev.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
                        }
                    } else {
                        parent_control_status_layout.setVisibility(View.GONE);
                        // 查询家长看护设置， 获取开关是否打开
                        accessDev.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
                    }
                    break;
                // 获取家长看护开关状态
                case GET_FAMILY_SETTING:
                    // 显示家长看护入口
                    family_concern_layout.setVisibility(View.VISIBLE);
                    // 获取家长看护列表
                    accessDev.getFamilyConcernList(m_listFamilyConcernListener);
                    enableFamilySwitch = accessDev.enableAccessFamilyNotify;
                    break;
                // 获取家长看护列表
                case GET_FAMILY_LIST:

                    // Every matching row sets the flag and the instance id, so the last match
                    // wins. This step only ever sets bAddedFamilyList true; only a successful
                    // delete clears it.
                    familyConcernData = accessDev.m_FamilyConcernDataList;
                    for (int i = 0; i < familyConcernData.size(); i++) {
                        String lstrphoneInfoValue =
                                        MapHelper.getListMapValue(familyConcernData, i, "MACAddress", "");
                        if (lstrphoneInfoValue.equals(detailMacAddrValue)) {
                            bAddedFamilyList = true;
                            instIDFamily = MapHelper.getListMapValue(familyConcernData, i, "instName", "");
                        }
                    }

                    // The button is checked only when the router switch is on and the device is
                    // already in the list.
                    if (!enableFamilySwitch) {
                        family_concern_button.setChecked(false);
                    } else {
                        if (bAddedFamilyList) {
                            family_concern_button.setChecked(true);
                        } else {
                            family_concern_button.setChecked(false);
                        }
                    }
                    Log.d("tltest", "enableFamilySwitch:" + String.valueOf(enableFamilySwitch) + "bAddedFamilyList:" + String.valueOf(bAddedFamilyList));
                    removeLoadingDialog(loadingDialog);
                    break;
                case NO_SUPPORT_FAMILY:
                    Log.d("tltest", "NO_SUPPORT_FAMILY");
                    // 不支持家长看护， 则隐藏该入口
                    family_concern_layout.setVisibility(View.GONE);
                    removeLoadingDialog(loadingDialog);
                    break;
                case ADD_FAMILT_LIST:
                    removeLoadingDialog(loadingDialog);
                    break;
                case DEL_FAMILT_LIST:
                    removeLoadingDialog(loadingDialog);
                    break;
                // The isOK of the set call is not passed on; the step reads the switch state from
                // accessDev. If the switch is on and the device is not yet listed, it adds it, and
                // ADD_FAMILT_LIST closes the dialog. If the switch is off, it closes the dialog
                // and unchecks the button.
                case SET_FAMILY_SETTING:
                    enableFamilySwitch = accessDev.enableAccessFamilyNotify;
                    if (accessDev.enableAccessFamilyNotify) {
                        if (!bAddedFamilyList)
                            accessDev.addFamilyConcern(detailMacAddrValue, accessDeviceName, m_AddFamilyConcernListener);
                        else
                            removeLoadingDialog(loadingDialog);
                    } else {
                        removeLoadingDialog(loadingDialog);
                        family_concern_button.setChecked(false);
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    }

    /**
     * Opens the progress dialog, and only when mesh == 1 fetches mesh data. Success stores it and
     * posts init, which runs initAgent and closes the dialog; failure only reveals the bottom
     * area.
     */
    private void getAgent() {
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(ConnectDeviceDetailActivity.this, loadingDialog,
                        getString(R.string.dialog_tip));
        if (ability != null && ability.getMesh() == 1) {
            CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener() {
                @Override
                public void onGetMeshList(boolean isOK, Device dev) {
                    if (isOK) {
                        meshDevice = dev;
                        handler.sendEmptyMessage(init);
                    } else {
                        ly_bottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The parent-list result is handed to SpeedUIHandler case 1 on the main thread.
     */
    private CPEParentManage.GetParentListListener m_GetParentListListener =
                    new CPEParentManage.GetParentListListener() {
                        @Override
                        public void onGetParentList() {
                            refreshUI(1);
                        }
                    };

    /**
     * The version map goes in obj with code 2, so case 2 reads it there.
     */
    private CPEParentManage.GetVersiontListener m_getParentVersionListener = new CPEParentManage.GetVersiontListener() {

        @Override
        public void onGetVersion(Map<String, String> m, int counter) {
            Message message = refreshHandler.obtainMessage();
            message.arg2 = 2;
            message.obj = m;
            refreshHandler.sendMessage(message);
        }
    };

    /**
     * Sends a keep-alive to the current router every 30 seconds while resumed; the first run comes
     * 5 seconds after onResume.
     */
    private Runnable keepAliveRunnalbe = new Runnable() {
        @Override
        public void run() {
            CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
            if (dev != null) dev.keepLive();
            refreshHandler.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Example: with onlineDuration at 59 it shows the text for 60. While convertOnlineDuration
     * returns empty, the count does not advance and the unknown text stays.
     */
    private Runnable onLineRunnalbe = new Runnable() {

        @Override
        public void run() {
            String onlinestr = accessDev.convertOnlineDuration(onlineDuration);
            if (onlinestr.isEmpty()) {
                connectDevOnlineTime.setText(getResources()
                                .getString(R.string.zsdk_router_access_unknow));
            } else {
                onlineDuration++;
                connectDevOnlineTime.setText(accessDev.convertOnlineDuration(onlineDuration));
            }
            refreshHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The list result is carried in accessDev.m_FamilyConcernDataList, and case GET_FAMILY_LIST
     * reads it there.
     */
    private final CPEAccessDevice.ListFamilyConcernGeListener m_listFamilyConcernListener =
                    new CPEAccessDevice.ListFamilyConcernGeListener() {
                        @Override
                        public void onFamilyConcernList(CPEAccessDevice device, int status) {
                            refreshUI(GET_FAMILY_LIST);
                        }
                    };

    /**
     * On failure the dialog closes but the button keeps its unchecked state and bAddedFamilyList
     * keeps its value.
     */
    private final CPEAccessDevice.DelFamilyConcernListener m_delFamilyConcernListener =
                    new CPEAccessDevice.DelFamilyConcernListener() {
                        @Override
                        public void onDelFamilyConcern(boolean isOK) {
                            if (isOK) {
                                bAddedFamilyList = false;
                                refreshUI(DEL_FAMILT_LIST);
                            } else {
                                removeLoadingDialog(loadingDialog);
                            }
                        }
                    };

    /**
     * Only a SUPPORT status shows the family entry; any other status hides it through
     * NO_SUPPORT_FAMILY.
     */
    private final CPEAccessDevice.GetFamilyConcernSettingListener m_getFamilyConcernSettingListener =
                    new CPEAccessDevice.GetFamilyConcernSettingListener() {
                        @Override
                        public void onGetFamilyConcernSetting(CPEAccessDevice device, int status) {
                            if (status == RouterToolStatus.SUPPORT) {
                                refreshUI(GET_FAMILY_SETTING);
                            } else {
                                refreshUI(NO_SUPPORT_FAMILY);
                            }
                        }
                    };

    private final CPEAccessDevice.SetFamilyConcernSettingListener m_setFamilyConcernSettingListener =
                    new CPEAccessDevice.SetFamilyConcernSettingListener() {
                        @Override
                        public void onSetFamilyConcernSetting(boolean isOK) {
                            refreshUI(SET_FAMILY_SETTING);
                        }
                    };

    /**
     * Success stores the new instance id so a later uncheck can delete this entry.
     */
    private final CPEAccessDevice.AddFamilyConcernListener m_AddFamilyConcernListener =
                    new CPEAccessDevice.AddFamilyConcernListener() {
                        @Override
                        public void onAddFamilyConcern(boolean isOK, String instId) {
                            if (isOK) {
                                instIDFamily = instId;
                                bAddedFamilyList = true;
                                refreshUI(ADD_FAMILT_LIST);
                            } else {
                                removeLoadingDialog(loadingDialog);
                            }
                        }
                    };

    private Handler refreshHandler;

    /**
     * handler must exist before getAgent, whose callback posts to it, and ability must be read
     * before it. refreshHandler and parentManage must exist before GetParentVersion, whose result
     * posts to refreshHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_device_detail);
        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hrouter_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        CPEDevice currentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (currentCPEDevice != null) {
            ability = currentCPEDevice.getRouterAbility();
        }

        handler = new UIHandler();
        initData();
        initView();
        getAgent();

        refreshHandler = new SpeedUIHandler();
        parentManage = CPEBusinessAdapterAdapter.getParentManage();
        parentManage.GetParentVersion(m_getParentVersionListener);

        // Registers for DevNameEditMessage events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * removeCallbacksAndMessages(null) also clears any queued SpeedUIHandler messages, which
     * stopThread leaves in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopThread();
        EventBus.getDefault().unregister(this);
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancel reload the parent list. A returned device_name only
        // replaces accessDeviceName when it is non-empty; the title text is not changed here.
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            parentManage.setbNewVersion(true);
            parentManage.getParentList(m_GetParentListListener);//配置成功后更新列表
            // This dialog is closed later by the family step the reloaded list leads to.
            loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog,
                            getString(R.string.dialog_tip));
            if (data != null) {
                String devName = data.getStringExtra("device_name");
                if (devName != null && !devName.isEmpty()) {
                    this.accessDeviceName = devName;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_router_name_modify, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                // Drops all work queued on RouterWorkThread's handler before leaving, not only
                // this screen's requests.
                RouterWorkThread.getInstance().getMyHandler().removeCallbacksAndMessages(null);
                finish();
                return true;
        } else if (item.getItemId() == R.id.name_menu_edit) {
            // updateView must bind etName and tvError before the dialog is built, since CheckName
            // reads them.
            View view = LayoutInflater.from(this)
                            .inflate(R.layout.editvalue_layout, null);
            updateView(view);
            initAboutDialog();
            EditDialog = getAboutDlg(view);
            EditDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPopwindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectDeviceDetailActivity.this);
        builder.setTitle(R.string.device_detail_pop_title);
        builder.setMessage(R.string.device_detail_pop_tip);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                connectDevBlacklist.setChecked(!connectDevBlacklist.isChecked());
            }
        });
        // A failure to log the event, such as having no current router, is caught so the blacklist
        // request is still sent.
        builder.setPositiveButton(R.string.device_detail_ok_button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    RouterHomeEventReporter.setEVENT_RHBlack(CPEManage.getInstance().getCurrentCPEDeivce().getOid(),
                                    "del");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String devName = connectWifiText.getText().toString();
                // The name is cut by characters, not bytes: a 30-character name keeps its first
                // 27.
                if (devName.length() > 27)
                    devName = devName.substring(0, 27);
                accessDev.addBlack(devName, detailMacAddrValue, m_AddBlackListener);
                loadingDialog = HomecareActivity.showHomecareLoadingDialog(ConnectDeviceDetailActivity.this, loadingDialog,
                        getString(R.string.wifi_config_trying_tips));
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * clearUpDownMap runs before the first poll. onStop removes all three runnables, so each
     * resume schedules exactly one of each.
     */
    @Override
    public void onResume() {
        super.onResume();
        accessDev.clearUpDownMap();
        update();
        refreshHandler.postDelayed(keepAliveRunnalbe, 5 * 1000);
        refreshHandler.postDelayed(onLineRunnalbe, 1 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopThread();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finish so the result extras are always set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is always RESULT_OK. accessDeviceName is the title's CharSequence as shown, or an
     * empty string when the views were never built.
     */
    @Override
    public void finish() {

        Intent it = new Intent();
        it.putExtra("index", index);
        it.putExtra("instName", instName);
        if (connectWifiText != null) {
            it.putExtra("accessDeviceName", connectWifiText.getText());
        } else
            it.putExtra("accessDeviceName", "");
        it.putExtra("backName", backName);
        setResult(RESULT_OK, it);
        super.finish();
    }

    /**
     * Runs on the main thread; it changes only the title, not accessDeviceName, which the rename
     * and blacklist paths use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DevNameEditMessage message) {
        connectWifiText.setText(message.getDevName());
    }

    @Override
    public boolean isRouter() {
        return true;
    }
}
