/*
 * Lists the devices attached to the current router that can be added to its blacklist, and lets
 * the user block one of them. On resume a loading dialog is shown and, 1000 ms later, a polling
 * runnable first refreshes mesh data when the router reports mesh support and then asks the
 * access-device manager for its list. The listener turns each result into a handler message; the
 * handler filters the data into wireLessData, which the adapter draws, and the listener schedules
 * the next poll. Polling continues until pause, stop or destroy. A separate keep-alive runnable
 * pings the current device every 30000 ms. Tapping a row's button stores that row's name and MAC
 * in fields, asks for confirmation, then calls addBlack; on success the screen closes after 3000
 * ms.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.netshare.model.Device;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import com.talletia.common.utils.camera.Connectivity;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

/**
 *黑名单设备列表
 */
public class DeviceListActivity extends HomecareActivity {

    /**
     * device Layout
     */
    private LinearLayout deviceLayout;

    /**
     * device ListView
     */
    private ListView deviceList;

    /**
     * 临时储存device数据
     */
    private List<Map<String, Object>> mData = new ArrayList<>();

    /**
     * 可加入黑名单的设备
     */
    private final List<Map<String, Object>> wireLessData = new ArrayList<>();

    /**
     * listView Adapter
     */
    private MyListAdapter adapter;

    /**
     * 可加入黑名单设备数量的提示
     */
    private TextView allBlackPossible;

    /**
     * handler Message
     */
    private Handler listHandler;

    /**
     * 路由设备信息
     */
    private RouterAbility ability = null;

    /**
     *等待对话框
     */
    private LoadingDialog loadingDialog = null;

    /**
     * 接入设备管理
     */
    private CPEAccessDevice accessDev;

    /**
     * device name
     */
    private String deviceName;

    /**
     * device mac
     */
    private String deviceMacAddr;

    /**
     * mesh device
     */
    private Device meshDevice;

    /**
     * constructor define
     */
    public DeviceListActivity() {
        super(R.string.null_tilte, DeviceListActivity.class, 6);
    }

    /**
         * get all accessed device
         */
        private final Runnable myAccessDevicesRunnable = new Runnable() {
            // Each run first starts a mesh data fetch when ability reports mesh == 1. It then
            // either requests the access-device list, whose listener schedules the next run, or,
            // when offline, re-posts itself after listTimeInterval() seconds.
            @Override
            public void run() {
                if(ability != null) {
                    if(ability.getMesh() ==1) {
                        // meshDevice is replaced only when the fetch succeeds, so after a failed
                        // fetch the handler's mesh filter keeps using the previous value, or null.
                        CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener() {
                            @Override
                            public void onGetMeshList(boolean isOk, Device data) {
                                if (isOk) {
                                    meshDevice = data;
                                }
                            }
                        });
                    }
                }

                // The offline retry converts seconds to milliseconds; for example, an interval of
                // 5 re-posts after 5 * 1000 = 5000 ms.
                if (Connectivity.isConnected(DeviceListActivity.this)) {
                    accessDev.listAccessDevices(myAccessDeviceListener);
                } else {
                    listHandler.postDelayed(this, accessDev.listTimeInterval() * 1000);
                }
            }
        };


    /**
     * init views and access device manager
     */
    private void initParams() {
        // These lookups need the layout from setContentView, so onCreate calls this after it.
        // accessDev must be set before the first poll in onResume, because both the runnable and
        // the handler use it.
        allBlackPossible = findViewById(R.id.all_black_possible);
        deviceLayout = findViewById(R.id.myConnectDevice);
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    /**
     * display list
     */
    private void initView() {
        // The list is built in code and placed inside the myConnectDevice layout. It fills that
        // layout and uses white 1 px dividers.
        deviceList = new ListView(this);
        deviceList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        deviceList.setBackgroundResource(R.color.white);
        deviceList.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        deviceList.setDividerHeight(1);
        deviceLayout.addView(deviceList);
        adapter = new MyListAdapter(this);
        deviceList.setAdapter(adapter);
    }

    /**
     * Only arg2 is set: the handler treats arg2 == 0 as "new access-device data is ready". Before
     * onCreate has created listHandler, nothing is sent.
     */
    private void refreshUI(int succeedMode) {
        if (listHandler != null) {
            Message message = listHandler.obtainMessage();
            message.arg2 = succeedMode;
            listHandler.sendMessage(message);
        }
    }

    private final CPEAccessDevice.GetAccessDeviceListener myAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {

        // The listener keeps polling going: each result refreshes the list and queues exactly one
        // new poll.
        @Override
        public void onGetAccessDevice() {
            // Once the activity is finishing or no longer in front, it neither refreshes the UI
            // nor schedules another poll.
            if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            refreshUI(0);
            // removeCallbacks drops any poll already queued, for example the one from update(), so
            // repeated results cannot stack several pending polls.
            listHandler.removeCallbacks(myAccessDevicesRunnable);
            listHandler.postDelayed(myAccessDevicesRunnable, accessDev.listTimeInterval() * 1000);
        }
    };

    /**
     * Starts 5000 ms after onResume and re-posts itself every 30000 ms, even when there is no
     * current device. Only onPause removes it.
     */
    private final Runnable keepAliveRunnalbe = new Runnable() {
        @Override
        public void run() {
            CPEDevice cpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cpeDev != null) {
                cpeDev.keepLive();
            }
            listHandler.postDelayed(this, 30000);
        }
    };

    /**
     * Handles the result of the addBlack call made from the confirmation dialog.
     */
    private final CPEAccessDevice.AddBlackListener m_AddBlackListener = new CPEAccessDevice.AddBlackListener() {
        @Override
        public void onAddBlack(boolean isOK, boolean newAdd) {
            if (isOK) {
                // On success, after a 3000 ms delay it shows the success notice,
                // closes the loading dialog, records the MAC chosen at click time and closes the
                // screen.
                getMyHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZNotify.Notify(DeviceListActivity.this, getString(R.string.listview_access_device_black_success));
                        removeLoadingDialog(loadingDialog);
                        accessDev.setBlackList(deviceMacAddr);
                        finish();
                    }
                }, 3000);
            } else {
                // On failure the loading dialog is closed at once and the screen stays open, so
                // the user can pick another device or retry.
                getMyHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        removeLoadingDialog(loadingDialog);
                        ZNotify.Notify(DeviceListActivity.this, getString(R.string.listview_access_device_black_fail));
                    }
                });
            }
        }

        @Override
        public void refreshBlackNum() {
        }
    };

    /**
     * 停止handleMessage
     */
    private void stopHandleMessage() {
            // Only the polling runnable is removed here. The keep-alive runnable is removed
            // separately in onPause.
            listHandler.removeCallbacks(myAccessDevicesRunnable);
    }

    private void update() {
        // The handler dismisses this dialog once the first list has been processed. If the device
        // stays offline, the runnable keeps retrying and the dialog stays up.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        listHandler.postDelayed(myAccessDevicesRunnable, 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_black_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.add_into_black_list);
        // ability is read once per creation. With no current device it stays null, and the handler
        // then skips mesh filtering.
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if (device != null) {
            ability = device.getRouterAbility();
        }
        // The handler must exist before onResume posts runnables to it and before any listener
        // result arrives.
        listHandler = new MyListRefreshHandler();
        initParams();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued polls so none runs after the activity is gone.
        stopHandleMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 暂停状态
     */
    @Override
    public void onPause() {
        // Stops both polling and keep-alive while the screen is not in front. onResume restarts
        // both.
        super.onPause();
        stopHandleMessage();
        listHandler.removeCallbacks(keepAliveRunnalbe);
    }

    /**
     * 运行状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the cycle with a fresh loading dialog and a first poll after 1000
        // ms.
        update();
        listHandler.postDelayed(keepAliveRunnalbe, 5000);
    }

    /**
     * 停止状态
     */
    @Override
    public void onStop() {
        super.onStop();
        stopHandleMessage();
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs messages on the main
     * thread. That lets it touch views and the adapter.
     */
    public class MyListRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 0) {
                wireLessData.clear();
                // A new list is made from the manager's data, so clearing or growing the manager's
                // list does not change mData during the loop. The maps inside it are shared.
                mData = new ArrayList<>(accessDev.getAccessDeviceData());

                // Each device is kept unless it is filtered out below. A missing ifType reads as
                // -1, so such devices are kept.
                int count = mData.size();
                for(int i=0; i<count;i++){
                    boolean isFlag = true;
                // ifType 为 1 的设备不显示
                if (MapHelper.getListMapValue(mData, i, "ifType", -1).intValue() == 1) {
                    isFlag = false;
                }
                // Mesh filtering runs only when ability is known and reports mesh == 1. Then any
                // device whose MAC CPEMeshManger.isExist finds in meshDevice is dropped.
                if(isFlag && ability != null && (ability==null || ability.getMesh() == 1) ) {
                    //除去组网的设备
                    boolean isExist = CPEMeshManger.isExist(MapHelper.getListMapValue(mData, i, "detailMacAddrValue", ""),meshDevice);
                    if(isExist){
                        isFlag = false;
                    }
                }
                    if (isFlag) {
                        wireLessData.add(mData.get(i));
                    }
                }

                // The label puts the kept count between two strings; for example, 4 kept devices
                // gives function_remoter_all + "4" + all_possible_black_device_list.
                removeLoadingDialog(loadingDialog);
                adapter.notifyDataSetChanged();
                allBlackPossible.setText(getString(R.string.function_remoter_all) + wireLessData.size()
                        + getString(R.string.all_possible_black_device_list));

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reads wireLessData directly, so it must only be used on the main thread, where the handler
     * rebuilds that list before calling notifyDataSetChanged.
     */
    public class MyListAdapter extends BaseAdapter {

        /**
         * LayoutInflater
         */
        private final LayoutInflater mInflater;

        public MyListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return wireLessData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses rows through the ViewHolder stored in the view tag, so the child lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.my_access_devices, null);
                holder.accessDeviceName = convertView.findViewById(R.id.accessDeviceName);
                holder.addButton = convertView.findViewById(R.id.add_black_btn);
                holder.accessDeviceLogo = convertView.findViewById(R.id.accessDeviceLogo);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < wireLessData.size()) {
                String detailMac = MapHelper.getListMapValue(wireLessData, position, "detailMacAddrValue", "");
                String deviceName = MapHelper.getListMapValue(wireLessData, position, "accessDeviceName", "");
                holder.accessDeviceName.setText(deviceName);
                // The row matching this phone's own MAC, compared without regard to case, gets the
                // "my" icon to the right of its name.
                if (detailMac.equalsIgnoreCase(ZUtil.getMyMacAddr(DeviceListActivity.this))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.my);
                    drawable.setBounds(10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.accessDeviceName.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Recycled rows can still carry the icon from an earlier position, so it is
                    // cleared explicitly.
                    holder.accessDeviceName.setCompoundDrawables(null, null, null, null);
                }
                // The logo value is used as a drawable resource id, with 0 when the key is
                // missing.
                holder.accessDeviceLogo.setImageResource(MapHelper.getListMapValue(wireLessData, position, "accessDeviceLogo", 0));
            }
            // The tag holds this row's position, so the click handler reads the index the row
            // shows now, not the one from when the listener was first set.
            holder.addButton.setTag(position);
            holder.addButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (wireLessData.isEmpty()) {
                        return;
                    }
                    String deviceName = MapHelper.getListMapValue(wireLessData, position, "accessDeviceName", "");
                    // Names longer than 27 characters are cut before being sent; for example, a
                    // 30-character name keeps its first 27 characters.
                    if (deviceName.length() > 27) {
                        DeviceListActivity.this.deviceName = MapHelper.getListMapValue(DeviceListActivity.this.wireLessData
                                , position, "accessDeviceName", "").substring(0, 27);
                    } else {
                        DeviceListActivity.this.deviceName = deviceName;
                    }
                    deviceMacAddr = MapHelper.getListMapValue(wireLessData, position, "detailMacAddrValue", "");
                    // The phone's own MAC is refused with a toast, so the user cannot blacklist
                    // the device running the app.
                    if (deviceMacAddr.equalsIgnoreCase(ZUtil.getMyMacAddr(DeviceListActivity.this))) {
                        Toast.makeText(DeviceListActivity.this, R.string.listview_access_device_black_self, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showPopwindow();
                }
            });
            return convertView;
        }
    }

    /**
     * Uses the deviceName and deviceMacAddr fields set by the last row click; no values are passed
     * in.
     */
    private void showPopwindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceListActivity.this);
        builder.setTitle(R.string.device_detail_pop_title);
        builder.setMessage(R.string.device_detail_pop_tip);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.device_detail_ok_button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener closes the loading dialog shown here on both success and failure.
                accessDev.addBlack(DeviceListActivity.this.deviceName, deviceMacAddr, m_AddBlackListener);
                loadingDialog = showHomecareLoadingDialog(DeviceListActivity.this, loadingDialog, getString(R.string.wifi_config_trying_tips));
            }
        });
        builder.create().show();
    }

    /**
     * Holds one row's child views; it is stored as the tag of the inflated row.
     */
    public final class ViewHolder {

        /**
         *设备名称
         */
        public TextView accessDeviceName;

        /**
         * 添加到黑名单的按钮
         */
        public Button addButton;

        /**
         * 设备图标
         */
        public ImageView accessDeviceLogo;
    }
}
