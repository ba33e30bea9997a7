/*
 * Lists a router's access devices in three collapsible sections (online, offline and blacklisted)
 * and keeps them current by polling. Each request goes through the shared CPEAccessDevice object
 * with a listener. Each listener callback sends ListHandler a message tagged in arg2, and the
 * handler copies the latest lists into the adapters, updates the counts and schedules the next
 * request 2 s later. onPause sets isPause and empties the handler queue, which stops the loop.
 * onResume clears the lists, applies any blacklist result handed back by another fragment, and
 * starts fresh requests. The offline section is hidden when the router reports no active-device
 * support.
 */
package com.talletia.homerouter.module.accessDevice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.module.accessDevice.adapter.BlackListDeviceAdapter;
import com.talletia.homerouter.module.accessDevice.adapter.OfflineDeviceAdapter;
import com.talletia.homerouter.module.accessDevice.adapter.OnlineDeviceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

/**
 * 设备管理主界面
 */
public class AccessDeviceMainFragment extends Fragment {

    private static final String TAG = AccessDeviceMainFragment.class.getSimpleName();
    /**
     * Capabilities of the current router. This stays null when there is no current device, and
     * null is treated as supporting the offline list and using the unfiltered listing.
     */
    private RouterAbility routerAbility;
    private RecyclerView onlineListRV, offlineListRV, blackListRV;
    private RelativeLayout onlineListRl, blackListRl;
    private OnlineDeviceAdapter onlineDeviceAdapter;
    private OfflineDeviceAdapter offlineDeviceAdapter;
    private BlackListDeviceAdapter blackListDeviceAdapter;
    private TextView onlineNum, offlineNum, blackListNum;
    private ImageView onlineExpansion, blacklistExpansion,offlistExpansion;
    /**
     * Type codes carried in Message.arg2 that tell ListHandler which list to reload.
     */
    private final int ONLINE_AND_OFFLINE = 0;
    private final int BLACK = 1;
    private CPEAccessDevice cpeAccessDevice;
    /**
     * The lists the adapters display. The handler replaces them with fresh copies, while onResume
     * clears them in place.
     */
    private List<Map<String, Object>> onlineData = new ArrayList<>(), offlineData = new ArrayList<>(), blackListData = new ArrayList<>();
    private Handler refreshListHandler;
    /**
     * True between onPause and onResume, so messages that arrive in that window neither touch the
     * views nor restart polling.
     */
    private boolean isPause = false;
    /**
     * Values received from the "accessDevice" fragment result. A returnIndex of -1 means nothing
     * is pending, and onResume consumes a pending index once.
     */
    private int returnIndex = -1;
    private boolean returnOffline = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before any request is sent, so listener callbacks always have a
        // handler to post to. The no-argument Handler binds to the looper of the thread running
        // onCreate.
        refreshListHandler = new ListHandler();
        if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
            routerAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
        }
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // The result listener uses this fragment as its lifecycle owner, so a result set elsewhere
        // is delivered once this fragment is started again. That happens before onResume reads the
        // stored values.
        getFragmentResult();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_access_device_main, container, false);

        onlineListRl = view.findViewById(R.id.onlineListRl);
        blackListRl = view.findViewById(R.id.blackListRl);
        onlineListRV = view.findViewById(R.id.onlineListRV);
        blackListRV = view.findViewById(R.id.blackListRV);
        offlineListRV = view.findViewById(R.id.offListRV);
        onlineNum = view.findViewById(R.id.online_num);
        blackListNum = view.findViewById(R.id.blacklist_num);
        offlineNum = view.findViewById(R.id.offlinelist_num);
        onlineExpansion = view.findViewById(R.id.online_expansion);
        blacklistExpansion = view.findViewById(R.id.blacklist_expansion);
        offlistExpansion= view.findViewById(R.id.offlinelist_expansion);

        // Both the offline list and its tab header are hidden unless getSupportActive() is 1. A
        // null ability leaves them visible.
        if (routerAbility != null) {
            if (routerAbility.getSupportActive() != 1) {
                offlineListRV.setVisibility(View.GONE);
                RelativeLayout tab = view.findViewById(R.id.offline_tab);
                tab.setVisibility(View.GONE);
            }
        }
        // Adapters survive view recreation because they are only created when null. Each new view
        // gets new layout managers bound to the same adapters.
        initRecycleView();
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // This runs on both hide and show. Either way it resets the title and sends new requests
        // for both lists.
        super.onHiddenChanged(hidden);
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_title));
        getOnlineData();
        getBlacklistData();
    }

    private void initRecycleView() {
        if (onlineDeviceAdapter==null) {
            onlineDeviceAdapter = new OnlineDeviceAdapter(getActivity());
        }
        onlineListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        onlineListRV.setAdapter(onlineDeviceAdapter);
        onlineListRV.setNestedScrollingEnabled(false);

        if (offlineDeviceAdapter == null) {
            offlineDeviceAdapter = new OfflineDeviceAdapter(getActivity());
        }
        offlineListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        offlineListRV.setAdapter(offlineDeviceAdapter);
        offlineListRV.setNestedScrollingEnabled(false);

        if (blackListDeviceAdapter == null) {
            blackListDeviceAdapter = new BlackListDeviceAdapter(getActivity());
        }
        blackListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        blackListRV.setAdapter(blackListDeviceAdapter);
        // With nested scrolling off, none of the three lists scrolls independently inside its
        // parent.
        blackListRV.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Removing every pending runnable and message stops both 2 s polling chains until onResume
        // starts them again.
        refreshListHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        try {
            // A pending blacklist result is applied before the lists reload, so the new data
            // reflects it. The index is reset to -1 so the same result is not applied twice.
            if (returnIndex != -1) {
                cpeAccessDevice.addBlackData(returnIndex, returnOffline);
                returnIndex = -1;
            }
            // The lists are cleared and handed to the adapters, so entries from before the pause
            // are not shown while the new requests are in flight. The counts read 0 meanwhile.
            onlineData.clear();
            offlineData.clear();
            // Passing true re-expands the sections and points their arrows up. The offline list
            // only reopens when the router supports it.
            refreshOnlineView(true);
            Log.d(TAG, "onResume offlineData:" + String.valueOf(offlineData));
            if (onlineDeviceAdapter != null) {
                onlineDeviceAdapter.setOnlineData(onlineData);
                onlineDeviceAdapter.notifyDataSetChanged();
            }
            if (offlineDeviceAdapter != null) {
                offlineDeviceAdapter.setData(offlineData);
                offlineDeviceAdapter.notifyDataSetChanged();
            }
            blackListData.clear();
            refreshBlacklistView(true);
            if (blackListDeviceAdapter != null) {
                blackListDeviceAdapter.setBlackListData(blackListData);
                blackListDeviceAdapter.notifyDataSetChanged();
            }
            // These two calls restart the polling chains that onPause stopped.
            getOnlineData();
            getBlacklistData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFragmentResult() {
        getParentFragmentManager().setFragmentResultListener("accessDevice", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                // The values are only stored here; the work waits until onResume. A result without
                // an "index" entry yields 0, which still counts as pending.
                returnIndex = result.getInt("index");
                returnOffline = result.getBoolean("offline");
            }
        });
    }

    /**
     * Counts are refreshed on every call, but isFirst is true only from onResume. Handler
     * refreshes pass false, so they keep whatever expand state the user chose.
     */
    private void refreshOnlineView(boolean isFirst) {
        updateDeviceCount();
        if (isFirst) {
            onlineListRl.setVisibility(View.VISIBLE);
            if (routerAbility == null || routerAbility.getSupportActive() == 1)
                offlineListRV.setVisibility(View.VISIBLE);
            onlineExpansion.setImageResource(R.drawable.arrow_up);
            offlistExpansion.setImageResource(R.drawable.arrow_up);
        }

        // The click listeners are set again on every call, and each replaces the previous one, so
        // repeated refreshes never stack toggles.
        onlineExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is chosen from the state before the toggle. A visible list gets
                // arrow_down and is then set to GONE, and a hidden one gets arrow_up and becomes
                // visible.
                onlineExpansion.setImageResource(onlineListRl.getVisibility() == View.VISIBLE ? R.drawable.arrow_down : R.drawable.arrow_up);
                onlineListRl.setVisibility(onlineListRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        offlistExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlistExpansion.setImageResource(offlineListRV.getVisibility() == View.VISIBLE ? R.drawable.arrow_down : R.drawable.arrow_up);
                offlineListRV.setVisibility(offlineListRV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void refreshBlacklistView(boolean isFirst) {
        // Both branches format the same count, since an empty list has size 0. For example, 3
        // entries give the blacklist string formatted with 3.
        if (blackListData.isEmpty()) {
            blackListNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_blacklist_num)), 0));
        } else {
            blackListNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_blacklist_num)), blackListData.size()));
        }
        if (isFirst) {
            blackListRl.setVisibility(View.VISIBLE);
            blacklistExpansion.setImageResource(R.drawable.arrow_up);
        }
        // The toggle reads the visibility before changing it, the same way as the online and
        // offline arrows.
        blacklistExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blacklistExpansion.setImageResource(blackListRl.getVisibility() == View.VISIBLE ? R.drawable.arrow_down : R.drawable.arrow_up);
                blackListRl.setVisibility(blackListRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The online and offline counts come from the current list sizes, so they only change when the
     * lists are replaced or cleared.
     */
    private void updateDeviceCount() {
        if (onlineData.isEmpty()) {
            onlineNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_num)), 0));
        } else {
            onlineNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_num)), onlineData.size()));
        }
        if (offlineData.isEmpty()) {
            offlineNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_num)), 0));
        } else {
            offlineNum.setText(String.format((BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_access_device_main_online_num)), offlineData.size()));
        }
    }

    public class ListHandler extends Handler {
        private ListHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Messages are dropped when the fragment is detached, its activity is finishing or it
            // is paused. A dropped message ends that list's polling chain until onHiddenChanged or
            // onResume sends a new request.
            if (getActivity() == null || getActivity().isFinishing() || isPause)
                return;
            // ONLINE_AND_OFFLINE is 0, which is also the default arg2 of an obtained message. The
            // listeners still set arg2 explicitly.
            int type = message.arg2;
            switch (type) {
                case ONLINE_AND_OFFLINE:
                    // Each list is copied into a new ArrayList, so the adapter keeps its own
                    // snapshot of what CPEAccessDevice returned.
                    onlineData = new ArrayList<>(cpeAccessDevice.getOnLineAccessDeviceDataList());
                    onlineDeviceAdapter.setOnlineData(onlineData);
                    onlineDeviceAdapter.notifyDataSetChanged();

                    offlineData = new ArrayList<>(cpeAccessDevice.getOffLineAccessDeviceDataList());
                    offlineDeviceAdapter.setData(offlineData);
                    offlineDeviceAdapter.notifyDataSetChanged();
                    Log.d(TAG, "ListHandler ONLINE_AND_OFFLINE getAccessDeviceData:" + String.valueOf(onlineData));
                    refreshOnlineView(false);
                    if (refreshListHandler == null)
                        return;
                    if (getOnlineDataRunnable == null)
                        return;
                    // Removing the runnable before posting keeps at most one online poll pending.
                    // For example, a reply caused by onHiddenChanged and a reply from the
                    // scheduled poll both leave a single run 2 s later.
                    refreshListHandler.removeCallbacks(getOnlineDataRunnable);
                    refreshListHandler.postDelayed(getOnlineDataRunnable, 2000);
                    break;
                case BLACK:
                    // The blacklist is copied into a new ArrayList, in the same way as the online
                    // and offline lists.
                    blackListData = new ArrayList<>(cpeAccessDevice.getBlackData());
                    blackListDeviceAdapter.setBlackListData(blackListData);
                    blackListDeviceAdapter.notifyDataSetChanged();
                    refreshBlacklistView(false);
                    if (refreshListHandler == null)
                        return;
                    if (getBlacklistDataRunnable == null)
                        return;
                    // As with the online chain, at most one blacklist poll stays queued, 2 s after
                    // the latest reply.
                    refreshListHandler.removeCallbacks(getBlacklistDataRunnable);
                    refreshListHandler.postDelayed(getBlacklistDataRunnable, 2000);
            }
        }
    }

    /**
     * Each run sends one request. The next run is only scheduled when the reply reaches the
     * handler, or when the online request reports failure at once.
     */
    private Runnable getOnlineDataRunnable = new Runnable() {
        @Override
        public void run() {
            getOnlineData();
        }
    };

    private Runnable getBlacklistDataRunnable = new Runnable() {
        @Override
        public void run() {
            getBlacklistData();
        }
    };

    private void getOnlineData() {
        boolean success;
        // The filtered listing is used only when the router reports getFilterAccessDev() as 1.
        // Otherwise, or with no ability data, the plain listing is used.
        if (routerAbility != null && routerAbility.getFilterAccessDev() == 1) {
            Log.d(TAG, "getOnlineData listFiterAccessDevices");

            success = cpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener);
        } else {
            Log.d(TAG, "getOnlineData listAccessDevices");

            success = cpeAccessDevice.listAccessDevices(m_GetAccessDeviceListener);
        }
        // A false return is retried after the 2 s poll interval, with no retry limit.
        if (!success) {
            refreshListHandler.removeCallbacks(getOnlineDataRunnable);
            refreshListHandler.postDelayed(getOnlineDataRunnable, 2000);
        }
    }

    private void getBlacklistData() {
        // The return value is not checked, so the next blacklist poll is scheduled only from the
        // handler after a callback arrives.
        cpeAccessDevice.listBlack(m_GetBlackDeviceListener);
    }



    /**
     * The callback only sends a typed message. Reading the lists and updating the views happen in
     * ListHandler on the handler's looper thread.
     */
    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener=new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            Message message = refreshListHandler.obtainMessage();
            message.arg2 = ONLINE_AND_OFFLINE;
            refreshListHandler.sendMessage(message);
        }
    };

    /**
     * As with the device listener, this only sends a BLACK message, and ListHandler does the
     * reading and view work.
     */
    private final CPEAccessDevice.GetBlackListener m_GetBlackDeviceListener=new CPEAccessDevice.GetBlackListener() {
        @Override
        public void onGetBlack() {
            Message message = refreshListHandler.obtainMessage();
            message.arg2 = BLACK;
            refreshListHandler.sendMessage(message);
        }
    };



}
