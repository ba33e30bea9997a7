/*
 * Shows the managed router's client devices in one RecyclerView, split into an online section, an
 * offline section and, when MAC filter info is present, a blacklist or whitelist section. The
 * LiveData observers registered in onCreate drive the refresh: updateOnlineDevicesView fills in
 * missing wireless bands from the mesh topology and drops blacklisted clients into onlineList.
 * updateList then flattens every section into the shared deviceInfoList as header, empty-hint and
 * item rows, each tagged with a row type. DeviceAdapter reads that same list and chooses a view
 * holder from each row's type. Tapping a header flips that section's expand flag and rebuilds the
 * list. Tapping a device row opens DeviceItemFragment through SubActivity, passing "online_status"
 * and "mac_addr" extras.
 */
package com.talletia.linkpro.ui.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.detail.DeviceItemFragment;
import com.talletia.linkpro.ui.detail.WhiteModeFragment;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.utils.MacManufactureUtil;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class DevicesFragment extends BaseFragment {
    private static final String TAG = "DevicesFragment";
    private DeviceAdapter mDeviceAdapter;
    /**
     * Recomputed on every online-row bind from the remote router's mesh status or the local CAP
     * mode, so it only holds the value from the last row bound.
     */
    private boolean isMesh = false;
    /**
     * Expand flags, one per section. Header clicks toggle them, updateList reads them to decide
     * whether item rows follow a header, and onBindViewHolder reads them to decide whether header
     * divider lines show.
     */
    private boolean onlineExpand = true;
    private boolean offlineExpand = true;
    private boolean blackExpand = true;
    /**
     * Divisor that turns bits per second into the kilo unit; 1024, so 2048 bits/s is shown as 2.0
     * in the kbps unit.
     */
    private static final int K_BIT_PER_SECOND = 1 * 1024;
    /**
     * Divisor for the mega unit, 1024 * 1024 = 1048576, so 3145728 bits/s is shown as 3.0 in the
     * Mbps unit.
     */
    private static final int M_BIT_PER_SECOND = 1 * 1024 * 1024;
    /**
     * Flattened rows for the whole screen. updateList clears and refills it, and DeviceAdapter
     * counts, types and binds straight from this field.
     */
    private List<ClientDeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Online clients after blacklist filtering. updateOnlineDevicesView replaces the whole
     * reference, and it stays an empty list until filter info has arrived at least once.
     */
    private List<ClientDeviceInfo> onlineList = new ArrayList<>();
    private static final int MESH_LIST_SIZE = 8 ;
    /**
     * Chooses a device icon resource from a host name and MAC. It is created in onActivityCreated,
     * and every row binder except the wired branch of setOnlineData dereferences it.
     */
    MacManufactureUtil mMacUtil;


    /**
     * Builds a mesh label as name + main/sub suffix + interfaceType. The name comes from
     * mHostNameList's map keyed by the node MAC when an entry exists, and from the node's model
     * name otherwise. Node type 0 picks the main suffix and any other type picks the sub suffix.
     * For example, node type 0 with no map entry and model "M" gives "M" + mesh_main +
     * interfaceType.
     */
    @SuppressLint("SetTextI18n")
    private void setMeshName(TextView summary, TopoDevice tempTopoDevice, String interfaceType) {
        // No host-name list has loaded yet, so only the model name can be used.
        if (mViewModel.mHostNameList == null) {
            ZLog.d(TAG, "mHostNameList NULL");
            if (tempTopoDevice.getNodeType() == 0) {
                summary.setText(tempTopoDevice.getModelName() + getString(R.string.mesh_main) + interfaceType);
            } else {
                summary.setText(tempTopoDevice.getModelName() + getString(R.string.mesh_sub) + interfaceType);
            }
        } else {
            // A user-assigned name for this node's MAC wins over the model name.
            if (mViewModel.mHostNameList.getHostNameMap().containsKey(tempTopoDevice.getMacAddr())) {
                ZLog.d(TAG, "tempTopoDevice.getMacAddr() = " + tempTopoDevice.getMacAddr() + "SELECT NAME = " + mViewModel.mHostNameList.getHostNameMap().get(tempTopoDevice.getMacAddr()));
                summary.setText(mViewModel.mHostNameList.getHostNameMap().get(tempTopoDevice.getMacAddr()) + (tempTopoDevice.getNodeType() == 0 ? getString(R.string.mesh_main) : getString(R.string.mesh_sub)) + interfaceType);
            } else {
                ZLog.d(TAG, "mHostNameList NO");
                if (tempTopoDevice.getNodeType() == 0) {
                    summary.setText(tempTopoDevice.getModelName() + getString(R.string.mesh_main) + interfaceType);

                } else {
                    summary.setText(tempTopoDevice.getModelName() + getString(R.string.mesh_sub) + interfaceType);
                }
            }

        }

    }

    /**
     * Rebuilds deviceInfoList in a fixed order: online header, online rows or an empty hint,
     * offline header, offline rows or a hint, then the filter section. It needs onlineList to be
     * set already, mClientOfflineDeviceList to hold a non-null value, and mDeviceAdapter to exist.
     */
    private void updateList() {
        deviceInfoList.clear();
        ClientDeviceInfo deviceOnline = new ClientDeviceInfo();

        // The count comes from onlineList even when the section is collapsed, so the header still
        // shows how many clients are online.
        deviceOnline.mHostName = getString(R.string.online_client_device_label, onlineList.size());
        deviceOnline.type = DeviceAdapter.ITEM_TYPE_TITLE_ONLINE;
        deviceInfoList.add(deviceOnline);
        // A collapsed section contributes only its header row.
        if (onlineExpand) {
            if (onlineList.size() == 0) {
                ClientDeviceInfo noonLineHient = new ClientDeviceInfo();
                noonLineHient.type = DeviceAdapter.ITEM_TYPE_EMPTY_HINT_ONLINE;
                deviceInfoList.add(noonLineHient);
            } else {
                for (ClientDeviceInfo info : onlineList) {
                    // This writes the row type into the shared ClientDeviceInfo objects
                    // themselves. The adapter uses that type as the view type.
                    info.type = DeviceAdapter.ITEM_TYPE_ONLINE;
                }
                deviceInfoList.addAll(onlineList);
            }
        }
        //offline big label
        ClientDeviceInfo deviceOffline = new ClientDeviceInfo();
        // The first count is the raw offline list size. When the section is expanded and not
        // empty, it is overwritten after filtering. A collapsed section keeps the raw count.
        deviceOffline.mHostName = getString(R.string.offline_client_device_label, mViewModel.mClientOfflineDeviceList.getValue().size());
        deviceOffline.type = DeviceAdapter.ITEM_TYPE_TITLE_OFFLINE;
        deviceInfoList.add(deviceOffline);
        ZLog.d(TAG, "offlineExpand = " + offlineExpand);
        //offline view
        if (offlineExpand) {
            List<ClientDeviceInfo> offlineList = mViewModel.mClientOfflineDeviceList.getValue();
            ZLog.d(TAG, "offlineList.size() = " + offlineList.size());
            if (offlineList.size() == 0) {
                ClientDeviceInfo deviceempty = new ClientDeviceInfo();
                deviceempty.type = DeviceAdapter.ITEM_TYPE_EMPTY_HINT_OFFLINE;
                deviceInfoList.add(deviceempty);
            } else {
                int i = 0;
                for (ClientDeviceInfo info : offlineList) {
                    info.type = DeviceAdapter.ITEM_TYPE_OFFLINE;
                    // Entries with both MAC and host name empty are skipped. For example, 5
                    // offline entries with one blank entry give 4 rows, and the header is
                    // rewritten to 4.
                    if (!TextUtils.isEmpty(info.mMAC) || !TextUtils.isEmpty(info.mHostName)) {
                        deviceInfoList.add(info);
                        i++;

                    }


                }
                // The header object is already in deviceInfoList, so changing its mHostName here
                // changes the text the adapter will bind.
                deviceOffline.mHostName = getString(R.string.offline_client_device_label, i);
            }
        }
        // Without MAC filter info, the filter section is not built.
        if (mViewModel.mClientMACFilterInfo.getValue() == null) {
            mDeviceAdapter.setDeviceList(deviceInfoList);
            mDeviceAdapter.notifyDataSetChanged();
            return;
        }

        // Mode 2 is blacklist, per the note in updateOnlineDevicesView. Any other value takes the
        // whitelist branch below.
        int filterMode = mViewModel.mClientMACFilterInfo.getValue().filterMode;
        //blackwhite list for local
        if (filterMode == 2
                || !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            List<ClientMACFilterInfo.MACFilterItem> blackList;
            // A non-empty renamed list is preferred over the plain list, for both modes.
            if (filterMode == 2) {//black
                if(mViewModel.mClientMACFilterInfo.getValue().mRenameBlackList.size()>0){
                    blackList = mViewModel.mClientMACFilterInfo.getValue().mRenameBlackList;
                }else {
                    blackList = mViewModel.mClientMACFilterInfo.getValue().mBlackList;
                }
            } else {//white
                if(mViewModel.mClientMACFilterInfo.getValue().mRenameWhiteList.size()>0){
                    blackList = mViewModel.mClientMACFilterInfo.getValue().mRenameWhiteList;
                }else {
                    blackList = mViewModel.mClientMACFilterInfo.getValue().mWhiteList;
                }
            }
            // A missing list is treated as empty, so the section still shows its header and an
            // empty hint.
            if (blackList == null) {
                blackList = new ArrayList<>();
            }
            List<ClientMACFilterInfo.MACFilterItem> newBlackList = new ArrayList<>();
            // Every entry is kept. A blank host name is replaced with the "unknown" string, and
            // that write lands in the filter item object itself, so it persists in the ViewModel's
            // data.
            if (!blackList.isEmpty()) {
                for (int j = 0; j < blackList.size(); j++) {
                    ZLog.d(TAG, "blackList.get(j).mHostName = " + blackList.get(j).mHostName);

                    if (!TextUtils.isEmpty(blackList.get(j).mHostName)) {
                        newBlackList.add(blackList.get(j));
                    } else {
                        blackList.get(j).mHostName = getString(R.string.unknown);
                        newBlackList.add(blackList.get(j));
                    }
                }
            }
            ClientDeviceInfo deviceBlack = new ClientDeviceInfo();
            deviceBlack.type = DeviceAdapter.ITEM_TYPE_TITLE_BLACKLIST;
            // The label wording follows the mode, but both modes use the blacklist row types, so
            // blackExpand controls the whitelist section too.
            if (filterMode == 2) {
                deviceBlack.mHostName = getString(R.string.blacklist_client_device_label, newBlackList.size());
            } else {
                deviceBlack.mHostName = getString(R.string.whitelist_client_device_label, newBlackList.size());
            }
            deviceInfoList.add(deviceBlack);
            if (blackExpand) {
                if (newBlackList.size() == 0) {
                    ClientDeviceInfo deviceempty = new ClientDeviceInfo();
                    deviceempty.type = DeviceAdapter.ITEM_TYPE_EMPTY_BLACKLIST;
                    deviceInfoList.add(deviceempty);
                } else {
                    // Filter items are copied into new ClientDeviceInfo rows carrying only name
                    // and MAC, so the same adapter can bind them.
                    for (ClientMACFilterInfo.MACFilterItem item : newBlackList) {
                        ClientDeviceInfo deviceItem = new ClientDeviceInfo();
                        deviceItem.mHostName = item.mHostName;
                        deviceItem.mMAC = item.mMAC;
                        deviceItem.type = DeviceAdapter.ITEM_TYPE_BLACKLIST;
                        deviceInfoList.add(deviceItem);

                    }
                }
            }
        }
        // A full rebind; every visible row is rebound from the new deviceInfoList.
        mDeviceAdapter.setDeviceList(deviceInfoList);
        mDeviceAdapter.notifyDataSetChanged();

    }

    /**
     * Refreshes onlineList only and draws nothing. The online-list observer calls just this
     * method, so its result reaches the screen at the next updateList call.
     */
    private void updateOnlineDevicesView() {
        List<ClientDeviceInfo> onReallineDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> onlineDeviceList = mViewModel.mClientOnlineDeviceList.getValue();

        // In remote mesh mode, resolve the band of wireless clients without an SSID index from the mesh topology.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getActivity().getApplication()) 
                && AppBackend.getInstance(getActivity().getApplication()).mRemoteRouterInfo.getValue() != null
                && !TextUtils.isEmpty(mViewModel.mRemoteRouterInfo.getValue().getMeshStatus())
                && AppBackend.getInstance(getActivity().getApplication()).meshTopoDevices != null) {
            List<TopoDeviceTransferData> meshTopoDevices =
                    AppBackend.getInstance(getActivity().getApplication()).meshTopoDevices;
            if (meshTopoDevices != null && meshTopoDevices.size() > 0 && onlineDeviceList != null) {
                // Only wireless clients with an empty SSID index get a band assigned here. Clients
                // that already have an index keep it.
                for (ClientDeviceInfo deviceInfo : onlineDeviceList) {
                    if (deviceInfo.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE
                            && TextUtils.isEmpty(deviceInfo.mSsidIndex)
                            && !"2.4G_guest".equals(deviceInfo.mSsidIndex)
                            && !"5G_guest".equals(deviceInfo.mSsidIndex)) {
                        // Turns a null index into an empty one before the scan, so the no-match
                        // check afterwards works either way.
                        deviceInfo.mSsidIndex = "";
                        // Every topology entry is checked and each match overwrites the index, so
                        // the last matching entry decides between "2.4G" and "5G". Within one
                        // entry, the 2.4G list is checked before the 5G list.
                        for (int i = 0; i < meshTopoDevices.size(); i++) {    
                            if (meshTopoDevices.get(i).getWifi_mesh_topo_2_4_g_mac().contains(deviceInfo.mMAC)) {
                                deviceInfo.mSsidIndex = "2.4G";
                            } else if (meshTopoDevices.get(i).getWifi_mesh_topo_5_g_mac().contains(deviceInfo.mMAC)) {
                                deviceInfo.mSsidIndex = "5G";
                            }
                        }
                        // A client found in no topology list falls back to "2.4G_guest".
                        if (TextUtils.isEmpty(deviceInfo.mSsidIndex)) {
                            deviceInfo.mSsidIndex = "2.4G_guest";
                        }
                    }
                }
            }
        }

        // Without filter info, onlineList is left exactly as it was.
        if (mViewModel.mClientMACFilterInfo.getValue() != null) {
            int filterMode = mViewModel.mClientMACFilterInfo.getValue().filterMode;// white =1 ,black =2
            ZLog.d(TAG, "mClientMACFilterInfo filterMode = " + filterMode);
            // Outside blacklist mode this list stays empty, so no online client is filtered out.
            List<ClientMACFilterInfo.MACFilterItem> blackList = new ArrayList<>();
            if (filterMode == 2) {//是黑名单模式
                blackList = mViewModel.mClientMACFilterInfo.getValue().mBlackList;
            }
            // Masking with 0x7f keeps the low seven bits, and the result equals 127 only when all
            // seven are set. For example, 0xff passes and 0x3f does not. Until then the unfiltered
            // list is shown.
            if ((AppBackend.getInstance(getContext()).mBackendDataLoadingStatus.getValue() & 0x7f) == 127) {
                // onlineDeviceList must be non-null here; the mesh block above checks for null but
                // this loop does not.
                for (int i = 0; i < onlineDeviceList.size(); i++) {
                    ZLog.d(TAG, "ONLINE LIST MAC " + onlineDeviceList.get(i).mMAC);
                    if (!isCurrenDeviceInTheBlackList(blackList, onlineDeviceList.get(i).mMAC)) {
                        onReallineDeviceList.add(onlineDeviceList.get(i));//不在黑名单范围内，再加入到显示的list 中
                    }
                }
                ZLog.d(TAG, "onlineDeviceList SIZE= " + onlineDeviceList.size() + ", onReallineDeviceList SIZE = " + onReallineDeviceList.size());
                // The reference is replaced with a fresh list, so earlier holders of the old
                // onlineList are not affected.
                onlineList = onReallineDeviceList;
            } else {
                onlineList = mViewModel.mClientOnlineDeviceList.getValue();
            }

        }
    }

    @Override
    public void initViews() {
        // updateList dereferences mDeviceAdapter, so list rebuilding depends on this having run
        // first.
        mDeviceAdapter = new DeviceAdapter();
        mRecyclerViewOnlineList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewOnlineList.setAdapter(mDeviceAdapter);
        // The options menu is offered only for a locally managed device. Selecting its item opens
        // access control.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            setHasOptionsMenu(true);
        }
    }


    @BindView(R.id.recyclerViewOnlineList)
    RecyclerView mRecyclerViewOnlineList;
    private DevicesViewModel mViewModel;


    /**
     * Linear scan with a case-insensitive MAC match, so "AA:BB" matches "aa:bb". Both the list and
     * mac must be non-null, and an empty list always gives false.
     */
    public boolean isCurrenDeviceInTheBlackList(List<ClientMACFilterInfo.MACFilterItem> blackList, String mac) {
        ListIterator<ClientMACFilterInfo.MACFilterItem> it = blackList.listIterator();
        while (it.hasNext()) {
            ClientMACFilterInfo.MACFilterItem key = it.next();
            if (mac.equalsIgnoreCase(key.mMAC)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The MAC utility is created here, so rows cannot be bound before the activity is created.
        mMacUtil = new MacManufactureUtil(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it lasts across configuration changes of
        // this fragment only.
        mViewModel = new ViewModelProvider(this).get(DevicesViewModel.class);

        //“连接设备”页面在线设备列表数据的显示和更新
        mViewModel.mClientOnlineDeviceList.observe(this, devices -> updateOnlineDevicesView());
        //在黑名单

        mViewModel.mClientMACFilterInfo.observe(this, clientMACFilterInfo -> {
            // A filter change can add, rename or remove the filter section, so the whole list is
            // rebuilt.
            updateList();
        });
        //获取最新客户端设备信息
        mViewModel.mClientDeviceConnectionInfoList.observe(this, deviceInfoList -> {
            // Connection info can change bands and online membership, so online filtering runs
            // before the rows are rebuilt.
            updateOnlineDevicesView();
            updateList();
        });
        mViewModel.setRefreshDataOnTimer(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.zlink_setting_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.devices_fragment_connected, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item leads to the access-control screen; the selected item is not inspected.
        Intent activityIntent = SubActivity
                .getLaunchIntent(getContext(), WhiteModeFragment.class,
                        getString(R.string.access_control));
        startActivity(activityIntent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a remote device, two backend flags are cleared and onlineList is refreshed. The
        // speed-refresh flag is cleared 2000 ms later rather than immediately.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
            AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
            updateOnlineDevicesView();
            // The no-argument Handler posts to the looper of the calling thread, here the main
            // thread running onResume.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppBackend.getInstance(getContext()).setRemoteSpeedRefresh(false);
                }
            }, 2000);
        }
        // Called on every resume, for local and remote devices alike.
        mViewModel.getWhiteMode();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Non-static inner class, so it reads the fragment's deviceInfoList, expand flags, mViewModel
     * and mMacUtil directly. A row's type field serves as its view type.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row types. updateList assigns them, and onCreateViewHolder and onBindViewHolder must
         * agree on which holder each type uses.
         */
        static final int ITEM_TYPE_TITLE_ONLINE = 0;
        static final int ITEM_TYPE_ONLINE = 1;
        static final int ITEM_TYPE_EMPTY_HINT_ONLINE = 2;
        static final int ITEM_TYPE_TITLE_OFFLINE = 3;
        static final int ITEM_TYPE_OFFLINE = 4;
        static final int ITEM_TYPE_EMPTY_HINT_OFFLINE = 5;
        static final int ITEM_TYPE_TITLE_BLACKLIST = 6;
        static final int ITEM_TYPE_BLACKLIST = 7;
        static final int ITEM_TYPE_EMPTY_BLACKLIST = 8;

        /**
         * Only setDeviceList writes this field; counting and binding go through the fragment's
         * deviceInfoList.
         */
        private List<ClientDeviceInfo> mDeviceList;


        @Override
        public int getItemCount() {
            if (deviceInfoList == null) {
                return 0;
            }
            return deviceInfoList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row at a position must carry a type that onCreateViewHolder mapped to the
            // matching holder class, or the casts below throw ClassCastException.
            final ClientDeviceInfo info = deviceInfoList.get(position);
            switch (info.type) {
                case ITEM_TYPE_TITLE_ONLINE:
                case ITEM_TYPE_TITLE_OFFLINE:
                case ITEM_TYPE_TITLE_BLACKLIST:
                    TitleDeviceViewHolder titleDeviceViewHolder = (TitleDeviceViewHolder) holder;
                    titleDeviceViewHolder.titleText.setText(info.mHostName);
                    // The lambda captures this row's info. A click flips the matching flag,
                    // rotates the arrow, and then rebuilds every row.
                    titleDeviceViewHolder.expandImage.setOnClickListener(view -> {
                        switch (info.type) {
                            case ITEM_TYPE_TITLE_ONLINE:
                                onlineExpand = !onlineExpand;
                                startAnimator(view, onlineExpand);
                                break;
                            case ITEM_TYPE_TITLE_OFFLINE:
                                offlineExpand = !offlineExpand;
                                startAnimator(view, offlineExpand);
                                break;
                            case ITEM_TYPE_TITLE_BLACKLIST:
                                blackExpand = !blackExpand;
                                startAnimator(view, blackExpand);
                                break;
                        }
                        updateList();
                    });
                    // Divider rules: the online header never shows one. The offline header hides
                    // it when online is collapsed, and the filter header hides it when offline is
                    // collapsed. Otherwise the line hides only if the row above is a header or an
                    // online/offline empty hint. For example, an offline header below an online
                    // device row shows its line.
                    if (info.type == DeviceAdapter.ITEM_TYPE_TITLE_ONLINE) {
                        titleDeviceViewHolder.viewLine.setVisibility(View.GONE);
                    } else if (info.type == DeviceAdapter.ITEM_TYPE_TITLE_OFFLINE && !onlineExpand
                            || info.type == DeviceAdapter.ITEM_TYPE_TITLE_BLACKLIST && !offlineExpand) {
                        titleDeviceViewHolder.viewLine.setVisibility(View.GONE);

                    } else {
                        // Headers other than the online one never sit at position 0, so the
                        // previous row always exists in this branch.
                        if (position > 0 && position < deviceInfoList.size()) {
                            int beforeType = deviceInfoList.get(position - 1).type;
                            if (beforeType == ITEM_TYPE_TITLE_OFFLINE || beforeType == ITEM_TYPE_TITLE_BLACKLIST
                                    || beforeType == ITEM_TYPE_EMPTY_HINT_ONLINE || beforeType == ITEM_TYPE_EMPTY_HINT_OFFLINE) {
                                titleDeviceViewHolder.viewLine.setVisibility(View.GONE);
                            } else {
                                titleDeviceViewHolder.viewLine.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case ITEM_TYPE_EMPTY_HINT_ONLINE:
                case ITEM_TYPE_EMPTY_HINT_OFFLINE:
                case ITEM_TYPE_EMPTY_BLACKLIST:
                    EmptyDeviceViewHolder emptyDeviceViewHolder = (EmptyDeviceViewHolder) holder;
                    switch (info.type) {
                        case ITEM_TYPE_EMPTY_HINT_ONLINE:
                            emptyDeviceViewHolder.emptyText.setText(R.string.no_devices_online);
                            break;
                        case ITEM_TYPE_EMPTY_HINT_OFFLINE:
                            emptyDeviceViewHolder.emptyText.setText(R.string.no_devices_offline);
                            break;
                        case ITEM_TYPE_EMPTY_BLACKLIST:
                            emptyDeviceViewHolder.emptyText.setText(R.string.no_devices_block);
                            break;
                    }
                    break;
                case ITEM_TYPE_ONLINE:
                    // The holder types match onCreateViewHolder: online rows get
                    // OnlineDeviceViewHolder, while offline and filter rows share
                    // OfflineDeviceViewHolder.
                    setOnlineData((OnlineDeviceViewHolder) holder, info);
                    break;
                case ITEM_TYPE_OFFLINE:
                    setOfflineData((OfflineDeviceViewHolder) holder, info);
                    break;
                case ITEM_TYPE_BLACKLIST:
                    setBlackData((OfflineDeviceViewHolder) holder, info);
                    break;
            }
        }

        /**
         * Binds a blacklist or whitelist row: icon, title, and a click that opens the device
         * detail.
         */
        private void setBlackData(OfflineDeviceViewHolder offlineDeviceViewHolder, ClientDeviceInfo deviceInfo) {
            String hostName = deviceInfo.mHostName;
            offlineDeviceViewHolder.mIcon.setImageResource(mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC));
            // For a remote device, the temporary client info's host name replaces the row's name
            // when the MACs match and that name is non-empty. This needs mClientDeviceTempInfo to
            // hold a value and the row MAC to be non-null.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
                if (deviceInfo.mMAC.equals(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC)
                        && !TextUtils.isEmpty(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName)) {
                    offlineDeviceViewHolder.mTitle.setText(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                    hostName = AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName;
                } else {
                    offlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
                }

            } else {
                offlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
            }

            // A final copy so the click lambda can capture whichever name was chosen.
            String finalHostName = hostName;
            offlineDeviceViewHolder.itemView.setOnClickListener(v -> {
                Intent activityIntent = SubActivity
                        .getLaunchIntent(getContext(), DeviceItemFragment.class, finalHostName);
                //online_status
                if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 1) {
                    ClientDeviceInfo targetWhite = null;
                    List<ClientDeviceInfo> onlineWhiteList = mViewModel.mClientOnlineDeviceList.getValue();
                    for (ClientDeviceInfo onlineone : onlineWhiteList) {
                        if (onlineone.mMAC.equals(deviceInfo.mMAC)) {
                            targetWhite = onlineone;
                            break;
                        }
                    }
                    activityIntent.putExtra("online_status", targetWhite == null ? "offline" : "online");
                } else {
                    activityIntent.putExtra("online_status", "blacklist");
                }
                activityIntent.putExtra("mac_addr", deviceInfo.mMAC);
                startActivity(activityIntent);
            });

        }

        /**
         * Binds an offline row. Its icon, title override, click and time-limit icon follow the
         * same patterns as the other row binders.
         */
        private void setOfflineData(OfflineDeviceViewHolder offlineDeviceViewHolder, ClientDeviceInfo deviceInfo) {
            String hostName = deviceInfo.mHostName;
            if (!TextUtils.isEmpty(deviceInfo.interfaceType)) {//有连接类型，并且是有线连接的
                // An Ethernet client that maps to the generic other_devices icon shows the
                // router/desktop icon instead. Any other client keeps the MAC-based icon.
                if ("Ethernet".equals(deviceInfo.interfaceType)) {
                    if (mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC) == R.drawable.other_devices
                ) {
                        offlineDeviceViewHolder.mIcon.setImageResource(R.drawable.ic_router_windows);
                    } else {
                        offlineDeviceViewHolder.mIcon.setImageResource(mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC));
                    }

                } else {
                    offlineDeviceViewHolder.mIcon.setImageResource(mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC));
                }
            } else {
                offlineDeviceViewHolder.mIcon.setImageResource(mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC));
            }
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
                if (deviceInfo.mMAC.equals(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC)
                        && !TextUtils.isEmpty(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName)) {
                    offlineDeviceViewHolder.mTitle.setText(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                    hostName = AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName;
                } else {
                    offlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
                }

            } else {
                offlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
            }
            String finalHostName = hostName;
            offlineDeviceViewHolder.itemView.setOnClickListener(v -> {
                Intent activityIntent = SubActivity
                        .getLaunchIntent(getContext(), DeviceItemFragment.class, finalHostName);
                // Offline rows always report "offline", without checking the online list.
                activityIntent.putExtra("online_status", "offline");
                ZLog.d(TAG, "deviceInfo.mMAC = " + deviceInfo.mMAC);
                activityIntent.putExtra("mac_addr", deviceInfo.mMAC);
                startActivity(activityIntent);
            });
            // limitMap holds a Boolean per MAC. A missing MAC or a false value hides the icon, and
            // true shows it.
            if (AppBackend.getInstance(getContext()).limitMap.containsKey(deviceInfo.mMAC)) {
                offlineDeviceViewHolder.mLimitTimeIcon.setVisibility(AppBackend.getInstance(getContext()).limitMap.get(deviceInfo.mMAC) ? View.VISIBLE : View.GONE);
            } else {
                offlineDeviceViewHolder.mLimitTimeIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Binds an online row: icon, wifi signal, upload and download speeds, title, "self" badge,
         * connection summary, time-limit icon, and the click into detail.
         */
        private void setOnlineData(OnlineDeviceViewHolder onlineDeviceViewHolder, ClientDeviceInfo deviceInfo) {
            // In blacklist mode, a client on the blacklist returns here before anything in the
            // holder is bound.
            List<ClientMACFilterInfo.MACFilterItem> blackList = new ArrayList<>();
            if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 2) {//是黑名单模式
                blackList = mViewModel.mClientMACFilterInfo.getValue().mBlackList;
            }
            if (isCurrenDeviceInTheBlackList(blackList, deviceInfo.mMAC)) {
                return;
            }
            // Speed figures are hidden for remote devices but are still computed below.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
                onlineDeviceViewHolder.mSpeedlayout.setVisibility(View.GONE);
            }

            String hostName = deviceInfo.mHostName;
            // Wired clients get the fixed PC icon and no signal indicator; INVISIBLE keeps the
            // indicator's space in the layout.
            if (deviceInfo.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                onlineDeviceViewHolder.mIcon.setImageResource(R.drawable.pc);
                onlineDeviceViewHolder.mWifiSignalImg.setVisibility(View.INVISIBLE);
            } else {
                onlineDeviceViewHolder.mWifiSignalImg.setVisibility(View.VISIBLE);
                onlineDeviceViewHolder.mIcon.setImageResource(mMacUtil.getDeviceImageByManufactureOrMac(deviceInfo.mHostName,deviceInfo.mMAC));
            }
            // Empty or "--" shows a placeholder. Otherwise the value is parsed and multiplied by
            // 8, then shown in the largest unit that reaches 1. For example, "200000" gives
            // 1600000, and 1600000 / 1048576 ≈ 1.53 shows as "1.5" in Mbps. "100" gives 800, which
            // stays in bps as "800.0". Any other non-numeric text makes parseDouble throw
            // NumberFormatException.
            if (TextUtils.isEmpty(deviceInfo.mTxSpeed) || "--".equals(deviceInfo.mTxSpeed)) {
                onlineDeviceViewHolder.mSpeedUploadTv.setText("--Kbps");
            } else {
                double micb = Double.parseDouble(deviceInfo.mTxSpeed) * 8;
                double uP_SPEED_TAG = micb / M_BIT_PER_SECOND;
                double kUp_SPEED_TAG = micb / K_BIT_PER_SECOND;

                String mUpSpeedUnit = "";
                if (uP_SPEED_TAG >= 1) {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", uP_SPEED_TAG) + getString(R.string.device_info_up_down_load_speed_unit_mbps);
                } else if (kUp_SPEED_TAG >= 1) {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", kUp_SPEED_TAG) + getString(R.string.device_info_up_down_load_speed_unit_kbps);
                } else {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", micb) + getString(R.string.device_info_up_down_load_speed_unit_bps);
                }
                onlineDeviceViewHolder.mSpeedUploadTv.setText(mUpSpeedUnit);
            }
            // An empty RSSI shows full signal. Otherwise: at -65 or above is high, -66 to -85 is
            // medium, and anything lower is low; for example, -70 is medium and -90 is low. A
            // non-integer string makes parseInt throw.
            if (TextUtils.isEmpty(deviceInfo.mRssi)) {
                onlineDeviceViewHolder.mWifiSignalImg.setImageResource(R.drawable.ic_wifi_high);
            } else {
                int rssi = Integer.parseInt(deviceInfo.mRssi);
                if (rssi >= -65) {
                    onlineDeviceViewHolder.mWifiSignalImg.setImageResource(R.drawable.ic_wifi_high);
                } else if (rssi <= -66 && rssi >= -85) {
                    onlineDeviceViewHolder.mWifiSignalImg.setImageResource(R.drawable.ic_wifi_medium);

                } else {
                    onlineDeviceViewHolder.mWifiSignalImg.setImageResource(R.drawable.ic_wifi_low);
                }
            }
            // Download uses the same ×8 conversion and unit choice as upload, starting from
            // mRxSpeed.
            if (TextUtils.isEmpty(deviceInfo.mRxSpeed) || "--".equals(deviceInfo.mRxSpeed)) {
                onlineDeviceViewHolder.mSpeedDownloadTv.setText("--Kbps");
            } else {
                double micb = Double.parseDouble(deviceInfo.mRxSpeed) * 8;
                double uP_SPEED_TAG = micb / M_BIT_PER_SECOND;
                double kUp_SPEED_TAG = micb / K_BIT_PER_SECOND;
                String mUpSpeedUnit = "";
                if (uP_SPEED_TAG >= 1) {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", uP_SPEED_TAG) + getString(R.string.device_info_up_down_load_speed_unit_mbps);
                } else if (kUp_SPEED_TAG >= 1) {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", kUp_SPEED_TAG) + getString(R.string.device_info_up_down_load_speed_unit_kbps);
                } else {
                    mUpSpeedUnit = String.format(Locale.getDefault(), "%.1f", micb) + getString(R.string.device_info_up_down_load_speed_unit_bps);
                }
                onlineDeviceViewHolder.mSpeedDownloadTv.setText(mUpSpeedUnit);
            }
            // The "self" badge is set only when the name is not overridden. In the override
            // branch, mSelfTv keeps whatever visibility the reused holder last had.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
                if (deviceInfo.mMAC.equals(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC)
                        && !TextUtils.isEmpty(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName)) {
                    onlineDeviceViewHolder.mTitle.setText(AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                    hostName = AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName;
                } else {
                    onlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
                    boolean isCurrentOperationDevice = Utils.isOperatingCurrentDevice(deviceInfo.mMAC, deviceInfo.mIP);
                    onlineDeviceViewHolder.mSelfTv.setVisibility(isCurrentOperationDevice ? View.VISIBLE : View.GONE);//当前操作的设备
                }

            } else {
                onlineDeviceViewHolder.mTitle.setText(deviceInfo.mHostName);
                boolean isCurrentOperationDevice = Utils.isOperatingCurrentDevice(deviceInfo.mMAC, deviceInfo.mIP);
                onlineDeviceViewHolder.mSelfTv.setVisibility(isCurrentOperationDevice ? View.VISIBLE : View.GONE);//当前操作的设备
            }
            ZLog.d(TAG, "deviceInfo.mSsidIndex = " + deviceInfo.mSsidIndex + ",mDeviceAccessType = " + deviceInfo.mDeviceAccessType);
            String interfaceType = "";
            // A wireless summary comes from the ViewModel using the SSID index and MAC. A wired
            // client gets the wired label, and "0" is stored in local storage under its MAC.
            if (deviceInfo.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                interfaceType = mViewModel.getInterfaceType(deviceInfo.mSsidIndex, deviceInfo.mMAC);
            } else if (deviceInfo.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                interfaceType = getString(R.string.access_type_wired);
                AppLocalStorage.getInstance(getContext()).putString(deviceInfo.mMAC, "0");
            }
            // The first topology node whose connected-device list contains this MAC is the node
            // the client hangs off.
            TopoDevice tempTopoDevice = null;
            if (mViewModel.topoDevices != null && !mViewModel.topoDevices.isEmpty()) {
                for (TopoDevice topoDevice : mViewModel.topoDevices) {
                    if (topoDevice.getConnectedDevicesList() != null && topoDevice.getConnectedDevicesList().contains(deviceInfo.mMAC)) {
                        tempTopoDevice = topoDevice;
                        break;
                    }
                }
            }
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {//当前CPE是远程设备
                isMesh = mViewModel.mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mViewModel.mRemoteRouterInfo.getValue().getMeshStatus());
            } else {
                isMesh = AppBackend.getInstance(getContext()).isWifiStartModeCAP();
            }
            ZLog.d(TAG, "isMesh = " + isMesh + ",holder.mSummary = " + onlineDeviceViewHolder.mSummary + ",tempTopoDevice = " + tempTopoDevice);
            // In mesh mode, a client with a known node gets that node's label. Otherwise a wired
            // client shows just "wired", and a wireless one is labelled with the first node of
            // type 0, or with the bare interface type if there is none.
            if (isMesh) {
                if (tempTopoDevice != null) {
                    setMeshName(onlineDeviceViewHolder.mSummary, tempTopoDevice, interfaceType);
                } else {
                    TopoDevice mesh0 = null;
                    if (mViewModel.topoDevices != null) {
                        for (TopoDevice item : mViewModel.topoDevices) {
                            ZLog.d(TAG, "getNodeType = " + item.getNodeType() + "topoDevice mac" + item.getMacAddr());
                            if (item.getNodeType() == 0) {//mesh 0
                                mesh0 = item;
                                break;
                            }
                        }
                    }
                    if (getString(R.string.access_type_wired).equals(interfaceType)) {
                        onlineDeviceViewHolder.mSummary.setText(interfaceType);
                    } else {
                        if (mesh0 != null) {
                            setMeshName(onlineDeviceViewHolder.mSummary, mesh0, interfaceType);
                        } else {
                            onlineDeviceViewHolder.mSummary.setText(interfaceType);
                        }
                    }
                }
            } else {
                onlineDeviceViewHolder.mSummary.setText(interfaceType);
            }
            if (AppBackend.getInstance(getContext()).limitMap.containsKey(deviceInfo.mMAC)) {
                onlineDeviceViewHolder.mLimitTimeIcon.setVisibility(AppBackend.getInstance(getContext()).limitMap.get(deviceInfo.mMAC) ? View.VISIBLE : View.GONE);
            } else {
                onlineDeviceViewHolder.mLimitTimeIcon.setVisibility(View.GONE);
            }
            // For an old locally managed device, a wireless client's summary is blanked,
            // overriding everything set above. This reads mManagedDevicesInfo's value without a
            // null check.
            if(	AppBackend.getInstance(getContext()).mManagedDevicesInfo
                    .getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
               if(ConfigUtil.isOldDevice(((ManagedLocalDevice)(AppBackend.getInstance(getContext()).mManagedDevicesInfo
                    .getValue().mCurrentManagedDevice)).mDeviceName)
                    &&deviceInfo.mDeviceAccessType == ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE){
                    onlineDeviceViewHolder.mSummary.setText("");
               }
            }
            
            String finalHostName = hostName;
            // The detail screen gets the chosen name as its title, plus the online status, the WAN
            // mode from mWanModeData and the MAC.
            onlineDeviceViewHolder.itemView.setOnClickListener(v -> {
                Intent activityIntent = SubActivity
                        .getLaunchIntent(getContext(), DeviceItemFragment.class, finalHostName);

                activityIntent.putExtra("online_status", "online");
                activityIntent.putExtra("wan_mode",mViewModel.
                        mWanModeData.getOpms_wan_mode());
                activityIntent.putExtra("mac_addr", deviceInfo.mMAC);

                startActivity(activityIntent);

            });
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case ITEM_TYPE_TITLE_ONLINE:
                case ITEM_TYPE_TITLE_OFFLINE:
                case ITEM_TYPE_TITLE_BLACKLIST:
                    v = LayoutInflater.from(getContext()).inflate(R.layout.device_title_item, parent, false);
                    return new TitleDeviceViewHolder(v);
                case ITEM_TYPE_EMPTY_HINT_ONLINE:
                case ITEM_TYPE_EMPTY_HINT_OFFLINE:
                case ITEM_TYPE_EMPTY_BLACKLIST:
                    v = LayoutInflater.from(getContext()).inflate(R.layout.device_empty_item, parent, false);
                    return new EmptyDeviceViewHolder(v);
                case ITEM_TYPE_ONLINE:
                    v = LayoutInflater.from(getContext()).inflate(R.layout.online_client_device_item, parent, false);
                    return new OnlineDeviceViewHolder(v);
                case ITEM_TYPE_OFFLINE:
                case ITEM_TYPE_BLACKLIST:
                default:
                    v = LayoutInflater.from(getContext()).inflate(R.layout.blacklist_client_device_item, parent, false);
                    return new OfflineDeviceViewHolder(v);
            }
        }


        /**
         * Collapsing rotates the arrow from 0 to -180 degrees and expanding rotates it back, over
         * 500 ms with deceleration. Each frame sets the rotation directly, so the arrow ends at
         * exactly the target angle.
         */
        private void startAnimator(View view, Boolean isExapnd) {
            ValueAnimator animator = null;
            if (!isExapnd) {
                animator = ValueAnimator.ofFloat(0, -180f);
            } else {
                animator = ValueAnimator.ofFloat(-180f, 0);
            }
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(valueAnimator -> view.setRotation((float) valueAnimator.getAnimatedValue()));
            animator.start();

        }

        @Override
        public int getItemViewType(int position) {
            // Each row's type field decides its view type, and therefore which holder
            // onCreateViewHolder builds.
            return deviceInfoList.get(position).type;
        }

        public void setDeviceList(List<ClientDeviceInfo> deviceList) {
            mDeviceList = deviceList;
        }
    }

    /**
     * View lookups happen once per holder, and recycled rows reuse them. Any field a binder leaves
     * untouched keeps the value from the previous row.
     */
    public static class OnlineDeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        public TextView mTitle;
        public TextView mSummary;
        public TextView mSpeedUploadTv;
        public TextView mSpeedDownloadTv;
        public ImageView mWifiSignalImg;
        public ImageView mLimitTimeIcon;
        public RelativeLayout mSpeedlayout;
        public TextView mSelfTv;

        public OnlineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mSummary = itemView.findViewById(R.id.summary);
            mSpeedUploadTv = itemView.findViewById(R.id.speed_upload_tv);
            mSpeedDownloadTv = itemView.findViewById(R.id.speed_download_tv);
            mWifiSignalImg = itemView.findViewById(R.id.wifi_signal_img);
            mLimitTimeIcon = itemView.findViewById(R.id.limit_time_icon);
            mSpeedlayout = itemView.findViewById(R.id.speed_layout);
            mSelfTv = itemView.findViewById(R.id.self_tv);

        }

    }

    /**
     * Shared by offline and blacklist/whitelist rows, since both use the same item layout.
     */
    public static class OfflineDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle;
        public ImageView mLimitTimeIcon;


        public OfflineDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.title);
            mLimitTimeIcon = itemView.findViewById(R.id.limit_time_icon);
        }

    }

    /**
     * Header row: section title, expand arrow and an optional divider line above it.
     */
    public static class TitleDeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView expandImage;
        public View viewLine;


        public TitleDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textView_online_device_label);
            expandImage = itemView.findViewById(R.id.imageView_online_device_expand_more);
            viewLine = itemView.findViewById(R.id.view_line);

        }

    }

    /**
     * Placeholder row for an empty section; onBindViewHolder sets its text from the row type.
     */
    public static class EmptyDeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView emptyText;


        public EmptyDeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            emptyText = itemView.findViewById(R.id.empty_text);
        }

    }
}
