/*
 * Shows one tab of an access-device screen, choosing its layout and behaviour from the type
 * argument that newInstance stores. HAS_DEVICE and NO_DEVICE tabs list devices from groups saved
 * in shared preferences and open an add-device dialog. Any other type polls a router through
 * CPEAccessDevice for online, offline and blacklisted devices. Fetch callbacks post tagged
 * messages to ListHandler, which copies the cached data into the adapters, updates the counts and
 * schedules the next fetch. onResume starts that polling, and onPause stops it only when the type
 * is exactly NO_GROUP.
 */
package com.talletia.homerouter.group;

import android.annotation.SuppressLint;
import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.SaveListBySharedPre;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.group.adapter.AccessDeviceAdapter;
import com.talletia.homerouter.group.adapter.AccessOnlineDeviceAdapter;
import com.talletia.homerouter.group.bean.DeviceInfo;
import com.talletia.homerouter.group.bean.GroupInfo;
import com.talletia.homerouter.group.dialog.AddNewDeviceDialog;
import com.talletia.homerouter.module.accessDevice.adapter.BlackListDeviceAdapter;
import com.talletia.homerouter.module.accessDevice.adapter.OnlineDeviceAdapter;
import com.talletia.homerouter.topo.TopoAccessSubDeviceFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

public class AccessDeviceTabFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = AccessDeviceTabFragment.class.getSimpleName();
    /**
     * Values of the type argument; HAS_DEVICE and NO_DEVICE have their own layouts, while NO_GROUP
     * and any other string take the default polling path.
     */
    public static final String HAS_DEVICE = "HAS_DEVICE";
    public static final String NO_DEVICE = "NO_DEVICE";
    public static final String NO_GROUP = "NO_GROUP";
    private String mTitle;
    private String mType;
    private TextView mAddNewDevice;
    private RecyclerView mDeviceRecyclerView;
    private SwipeRefreshLayout mSwipe;
    private AccessDeviceAdapter mDeviceAdapter;
    /**
     * Starts as an empty list, so the adapter still gets a non-null list when no saved group name
     * matches the title.
     */
    private List<DeviceInfo> mDeviceInfoList = new ArrayList<>();
    private RecyclerView mOnlineListRV;//在线设备
    private RecyclerView mOfflineListRV;//离线设备
    private RecyclerView mBlackListRV; // 黑名单
    private TextView mOnlineNum;
    private TextView mOfflineNum;
    private TextView mBlackListNum;
    private RelativeLayout mOnlineListRl;//管理相关的view
    private RelativeLayout mOfflineListRl;//管理相关的view
    private RelativeLayout mBlackListRl;//管理相关的view
    private ImageView mOnlineExpansion;//伸展
    private ImageView mOfflineExpansion;//伸展
    private ImageView mBlacklistExpansion; // 黑名单LIST 收缩箭头
    private AccessOnlineDeviceAdapter mOnlineDeviceAdapter;
    private OnlineDeviceAdapter mOfflineDeviceAdapter;
    private BlackListDeviceAdapter mBlackListDeviceAdapter;
    private List<Map<String, Object>> mOnlineData = new ArrayList<>();
    private List<Map<String, Object>> mOfflineData = new ArrayList<>();
    private List<Map<String, Object>> mBlackListData = new ArrayList<>();
    private CPEAccessDevice mCpeAccessDevice;
    /**
     * Set in onPause and cleared in oldResume; while true, ListHandler drops incoming results and
     * schedules nothing.
     */
    private boolean mIsPause = false;
    private Handler mRefreshListHandler;
    private RouterAbility mRouterAbility;
    /**
     * -1 means no fragment result has arrived; any other value is a blacklist index that oldResume
     * passes to addBlackData.
     */
    private int mReturnIndex = -1;
    /**
     * Tags placed in Message.arg2 so that ListHandler can tell which list a fetch callback refers
     * to.
     */
    private final int ONLINE = 0;
    private final int BLACK = 1;
    private final int OFFLINE = 2;

    /**
     * The framework recreates fragments through this public no-argument constructor and restores
     * the arguments bundle, so callers should use newInstance to build the fragment.
     */
    public AccessDeviceTabFragment(){
        super();
    }

    /**
     * 接收信息
     */
    public class ListHandler extends android.os.Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Returning here also skips the postDelayed below, so polling stops until oldResume
            // starts it again.
            if((null == getActivity()) || (getActivity().isFinishing()) || (mIsPause) ){
                return;
            }
            switch (msg.arg2){
                case ONLINE:
                    // Copying into a new ArrayList gives the adapter its own list, so later
                    // structural changes to the list returned by getAccessDeviceData do not reach
                    // it.
                    mOnlineData = new ArrayList<>(mCpeAccessDevice.getAccessDeviceData());
                    mOnlineDeviceAdapter.setOnlineData(mOnlineData);
                    mOnlineDeviceAdapter.notifyDataSetChanged();
                    refreshOnlineView(false);
                    // Keeps the poll going: a callback at time t queues the next online fetch at t
                    // + 2000 ms, and that fetch produces the next callback.
                    mRefreshListHandler.postDelayed(getOnlineDataRunnable, 2000);
                    break;
                case BLACK:
                    mBlackListData = new ArrayList<>(mCpeAccessDevice.getBlackData());
                    mBlackListDeviceAdapter.setBlackListData(mBlackListData);
                    mBlackListDeviceAdapter.notifyDataSetChanged();
                    // A blacklist result does not reschedule itself; the blacklist is fetched once
                    // per resume and reread from the cache on each offline update.
                    refreshBlacklistView(false);
                    break;
                case OFFLINE:
                    mOfflineData = new ArrayList<>(mCpeAccessDevice.getAccessDeviceData());
                    mOfflineDeviceAdapter.setOnlineData(mOfflineData);
                    mOfflineDeviceAdapter.notifyDataSetChanged();
                    refreshOfflineView(false);
                    mRefreshListHandler.postDelayed(getOfflineDataRunnable, 2000);
                    //获取需要的数据
                    mBlackListData = new ArrayList<>(mCpeAccessDevice.getBlackData());
                    mBlackListDeviceAdapter.setBlackListData(mBlackListData);
                    mBlackListDeviceAdapter.notifyDataSetChanged();
                    refreshBlacklistView(false);
                    break;
            }
        }
    }

    private class CpeGetOnlineDeviceListener implements CPEAccessDevice.GetAccessDeviceListener
    {
        @Override
        public void onGetAccessDevice() {
            // obtainMessage takes a pooled Message bound to this handler; the message is queued,
            // and the handler's looper thread then does all adapter and view work.
            Message msg = mRefreshListHandler.obtainMessage();
            msg.arg2 = ONLINE;
            mRefreshListHandler.sendMessage(msg);
        }
    }

    private class CpeGetOfflineDeviceListener implements CPEAccessDevice.GetAccessDeviceListener
    {
        @Override
        public void onGetAccessDevice() {
            Message msg = mRefreshListHandler.obtainMessage();
            msg.arg2 = OFFLINE;
            mRefreshListHandler.sendMessage(msg);
        }
    }

    private class CpeGetBlacklistListener implements CPEAccessDevice.GetBlackListener
    {
        @Override
        public void onGetBlack() {
            Message msg = mRefreshListHandler.obtainMessage();
            msg.arg2 = BLACK;
            mRefreshListHandler.sendMessage(msg);
        }
    }

    /**
     * Stored as fields, so every poll passes the same listener objects to CPEAccessDevice.
     */
    private final CPEAccessDevice.GetAccessDeviceListener mGetAccessDeviceListener = new CpeGetOnlineDeviceListener();
    private final CPEAccessDevice.GetAccessDeviceListener mGetOfflineDeviceListener = new CpeGetOfflineDeviceListener();
    private final CPEAccessDevice.GetBlackListener m_GetBlackDeviceListener = new CpeGetBlacklistListener();

    @SuppressLint("NotifyDataSetChanged")
    private void oldResume() {
        // Must be cleared before the fetches below, or ListHandler would drop their results.
        mIsPause = false;
        // Applies the index received through the "accessDevice" fragment result. mReturnIndex is
        // not reset here, so the same index is applied again on every later resume.
        if(mReturnIndex != -1)
        {
            mCpeAccessDevice.addBlackData(mReturnIndex);
        }
        // Shows the data already cached in CPEAccessDevice at once and expands each section (true
        // argument), before the fresh results arrive.
        mOnlineData = mCpeAccessDevice.getAccessDeviceData();
        refreshOnlineView(true);
        if(null != mOnlineDeviceAdapter){
            mOnlineDeviceAdapter.setOnlineData(mOnlineData);
            mOnlineDeviceAdapter.notifyDataSetChanged();
        }
        mOfflineData = mCpeAccessDevice.getAccessDeviceData();
        refreshOfflineView(true);
        if(null != mOfflineDeviceAdapter){
            mOfflineDeviceAdapter.setOnlineData(mOnlineData);
            mOfflineDeviceAdapter.notifyDataSetChanged();
        }
        mBlackListData = mCpeAccessDevice.getBlackData();
        refreshBlacklistView(true);
        if(null != mBlackListDeviceAdapter){
            mBlackListDeviceAdapter.setBlackListData(mBlackListData);
            mBlackListDeviceAdapter.notifyDataSetChanged();
        }
        // Starts the asynchronous fetches; the online and offline lists then poll on their own
        // through ListHandler.
        getOnlineData();
        getOfflineData();
        getBlacklistData();
    }

    /**
     * Use this factory rather than the constructor: onAttach reads "title" and "type" through
     * requireArguments, which throws if no arguments bundle was set.
     */
    public static AccessDeviceTabFragment newInstance(String title, String type){
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        AccessDeviceTabFragment fragment = new AccessDeviceTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Read before onCreate runs, because onCreate switches on mType; a null type makes that
        // String switch throw a NullPointerException.
        mTitle = requireArguments().getString("title");
        mType = requireArguments().getString("type");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (mType){
            case HAS_DEVICE:
                break;
            case NO_DEVICE:

                break;
            default:
                oldCreate();
                break;
        }

    }

    /**
     * 原有逻辑
     */
    private void oldCreate(){
        // The no-argument Handler binds to the looper of the thread running onCreate. It is
        // created only on the default path, so HAS_DEVICE and NO_DEVICE tabs have no handler.
        mRefreshListHandler = new ListHandler();
        // Read once at creation; its getFilterAccessDev value picks the listing call in
        // getOnlineData and getOfflineData.
        mRouterAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
        mCpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // Registered with this fragment as lifecycle owner, so results are delivered only while
        // the fragment is at least started.
        getFragmentResult();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.w(TAG,"onCreateView: title = " + mTitle + "; type = " + mType);
        // Must agree with onViewCreated: each init method looks up view ids that exist in the
        // layout chosen here.
        switch (mType) {
            case HAS_DEVICE:
                return inflater.inflate(R.layout.hrouter_fragment_has_device_group, container, false);
            case NO_DEVICE:
                return inflater.inflate(R.layout.hrouter_fragment_no_device_group, container, false);
            default:
                return inflater.inflate(R.layout.hrouter_fragment_tab_no_group, container, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshView();
        switch (mType) {
            case HAS_DEVICE:
                initHasDeviceView();
                break;
            case NO_DEVICE:
                initNoDeviceView();
                break;
            default:
                initNoGroupView();
                break;
        }

    }

    /**
     * 初始化刷新事件
     */
    private void initRefreshView()
    {

    }

    /**
     * 初始化有Group有Device的View
     */
    private void initHasDeviceView(){
        mAddNewDevice  = getView().findViewById(R.id.tv_add_new_device);
        mAddNewDevice.setOnClickListener(this);
        mDeviceRecyclerView = getView().findViewById(R.id.rv_connect_device);
        mSwipe = getView().findViewById(R.id.swipe_fragment);
        mSwipe.setColorSchemeResources(R.color.cardview_shadow_start_color);
        // Pulling to refresh reloads nothing; it only hides the spinner after 2000 ms.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipe.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // Loads every group saved under AccessDevicesFragment.TAG and takes the device list of the
        // group whose name equals this tab's title.
        SaveListBySharedPre preGroup = new SaveListBySharedPre(getContext(), AccessDevicesFragment.TAG);
        List<GroupInfo> mInfoList = preGroup.getGroupDataList(AccessDevicesFragment.TAG);
        // The loop does not break, so if several groups share the title the last one wins; with no
        // match the list stays empty.
        for(GroupInfo groupInfo: mInfoList){
            if(mTitle.equals(groupInfo.getGroupName())){
                mDeviceInfoList = groupInfo.getDeviceInfoList();
            }
        }
        mDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDeviceAdapter = new AccessDeviceAdapter(mDeviceInfoList);
        mDeviceRecyclerView.setAdapter(mDeviceAdapter);
    }

    private void initNoDeviceView(){
        mAddNewDevice  = getView().findViewById(R.id.tv_add_new_device_normal);
        mAddNewDevice.setOnClickListener(this);
        mSwipe = getView().findViewById(R.id.swipe_fragment_normal);
        mSwipe.setColorSchemeResources(R.color.cardview_shadow_start_color);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipe.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    private void initNoGroupView(){
        mSwipe = getView().findViewById(R.id.swipe_fragment_no_group);
        mSwipe.setColorSchemeResources(R.color.cardview_shadow_start_color);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipe.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mOnlineListRl = getView().findViewById(R.id.onlineListRl);
        mOfflineListRl = getView().findViewById(R.id.offlineListRl);
        mBlackListRl = getView().findViewById(R.id.blackListRl);
        mOnlineListRV = getView().findViewById(R.id.onlineListRV);
        mOfflineListRV = getView().findViewById(R.id.offlineListRV);
        mBlackListRV = getView().findViewById(R.id.blackListRV);
        mOnlineNum = getView().findViewById(R.id.online_num);
        mOfflineNum = getView().findViewById(R.id.offline_num);
        mBlackListNum = getView().findViewById(R.id.blacklist_num);
        mOnlineExpansion = getView().findViewById(R.id.online_expansion);
        mOfflineExpansion = getView().findViewById(R.id.offline_expansion);
        mBlacklistExpansion = getView().findViewById(R.id.blacklist_expansion);
        // Must run after the find calls above, because initRecycleView attaches layout managers
        // and adapters to these RecyclerViews.
        initRecycleView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();
        // Only an exact NO_GROUP type stops polling. removeCallbacksAndMessages(null) removes
        // every pending runnable and message, both the scheduled 2-second fetches and undelivered
        // results.
        if(NO_GROUP.equals(mType)){
            mIsPause = true;
            mRefreshListHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 2 秒后再次获取列表
     */
    private Runnable getOnlineDataRunnable = new Runnable()
    {
        @Override
        public void run() {
            getOnlineData();
        }
    };

    private Runnable getOfflineDataRunnable = new Runnable()
    {
        @Override
        public void run() {
            getOfflineData();
        }
    };

    /**
     * 获取在线设备列表
     */
    private void getOnlineData(){
        //处理异常返回，需要再次获取
        boolean ret = true;
        // Routers that report getFilterAccessDev() == 1 use the filtered listing; a null ability
        // or any other value uses the plain listing.
        if ((mRouterAbility != null) && (mRouterAbility.getFilterAccessDev() == 1))
        {
            ret= mCpeAccessDevice.listFiterAccessDevices(mGetAccessDeviceListener);
        }
        else
        {
            ret = mCpeAccessDevice.listAccessDevices(mGetAccessDeviceListener);
        }
        // A false return means the request did not start, so no callback will arrive; retrying
        // after 2000 ms keeps the poll alive.
        if(!ret)
        {
            mRefreshListHandler.postDelayed(getOnlineDataRunnable, 2000);
        }
    }


    private void getFragmentResult()
    {
        // Stores the "index" from the "accessDevice" result. It is applied only on the next
        // oldResume, not when it arrives.
        getParentFragmentManager().setFragmentResultListener("accessDevice", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                mReturnIndex = result.getInt("index");
            }
        });
    }

    /**
     * 获取黑名单列表
     */
    private void getBlacklistData(){
        // A single request per resume, with no retry; its result arrives as a BLACK message.
        mCpeAccessDevice.listBlack(m_GetBlackDeviceListener);
    }

    /**
     * 获取离线设备列表
     */
    private void getOfflineData()
    {
        boolean ret = true;
        if ((mRouterAbility != null) && (mRouterAbility.getFilterAccessDev() == 1))
        {
            ret= mCpeAccessDevice.listFiterAccessDevices(mGetOfflineDeviceListener);
        }
        else
        {
            ret = mCpeAccessDevice.listAccessDevices(mGetOfflineDeviceListener);
        }

        // Same retry rule as getOnlineData, using the offline runnable so the two polls run
        // independently.
        if(!ret)
        {
            mRefreshListHandler.postDelayed(getOfflineDataRunnable, 2000);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the default type polls; HAS_DEVICE and NO_DEVICE tabs do nothing on resume.
        switch (mType){
            case HAS_DEVICE:
                break;
            case NO_DEVICE:
                break;
            default:
                oldResume();

                break;
        }
    }

    /**
     * 初始化Recycle 数据
     */
    private void initRecycleView(){
        // Adapters are created only once and reattached when the view is recreated, so they keep
        // their data across view rebuilds.
        if(null == mOnlineDeviceAdapter){
            mOnlineDeviceAdapter = new AccessOnlineDeviceAdapter(getActivity());
            mOnlineDeviceAdapter.setOnItemClickListener(new AccessOnlineDeviceAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(Bundle bundle) {
                    // Opens the sub-device page, passing the bundle built by the adapter for the
                    // tapped item.
                    BaseActivity.startActivity(getActivity(), TopoAccessSubDeviceFragment.class.getCanonicalName(), AccessDevicesFragment.class.getCanonicalName(),bundle,true);
                }
            });
        }
        mOnlineListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOnlineListRV.setAdapter(mOnlineDeviceAdapter);
        // Disables nested scrolling on this list, so it does not take part in a scrolling parent's
        // nested scroll; the same is done for the offline and blacklist lists.
        mOnlineListRV.setNestedScrollingEnabled(false);

        //离线设备List初始化
        if(null == mOfflineDeviceAdapter){
            mOfflineDeviceAdapter = new OnlineDeviceAdapter(getActivity());
        }
        mOfflineListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOfflineListRV.setAdapter(mOfflineDeviceAdapter);
        mOfflineListRV.setNestedScrollingEnabled(false);

        //黑名单更新
        if(null == mBlackListDeviceAdapter){
            mBlackListDeviceAdapter = new BlackListDeviceAdapter(getActivity());
        }

        mBlackListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBlackListRV.setAdapter(mBlackListDeviceAdapter);
        mBlackListRV.setNestedScrollingEnabled(false);
    }

    private void refreshBlacklistView(boolean defaultOpenRL) {
        // Both branches show the list size, for example "3" for three entries and "0" for an empty
        // list.
        if (mBlackListData.isEmpty()) {
            mBlackListNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_blacklist_num),0));
        }else{
            mBlackListNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_blacklist_num),mBlackListData.size()));
        }
        // true on resume expands the section; false on polling updates leaves whatever the user
        // chose untouched.
        if (defaultOpenRL) {
            mBlackListRl.setVisibility(View.VISIBLE);
            mBlacklistExpansion.setImageResource(R.drawable.chevron_up);
        }
        // Each refresh replaces the previous listener, so only one toggle handler is active at a
        // time.
        mBlacklistExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is set from the visibility before it flips: a visible section shows
                // chevron_down and becomes GONE, a hidden one shows chevron_up and becomes
                // VISIBLE.
                mBlacklistExpansion.setImageResource(mBlackListRl.getVisibility() == View.VISIBLE ? R.drawable.chevron_down : R.drawable.chevron_up);
                mBlackListRl.setVisibility(mBlackListRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * 刷新数据
     *
     * @param defaultOpenRL 是不是初始化的时候
     */
    private void refreshOfflineView(boolean defaultOpenRL) {
        // Counts the offline list the same way the online count does, with the same format string.
        if (mOfflineData.isEmpty()) {
            mOfflineNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_online_num),0));
        }else{
            mOfflineNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_online_num),mOfflineData.size()));
        }
        if (defaultOpenRL) {
            mOfflineListRl.setVisibility(View.VISIBLE);
            mOfflineExpansion.setImageResource(R.drawable.chevron_up);
        }
        mOfflineExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOfflineExpansion.setImageResource(mOfflineListRl.getVisibility() == View.VISIBLE ? R.drawable.chevron_down : R.drawable.chevron_up);
                mOfflineListRl.setVisibility(mOfflineListRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * 刷新数据
     *
     * @param defaultOpenRL 是不是初始化的时候
     */
    private void refreshOnlineView(boolean defaultOpenRL) {
        if (mOnlineData.isEmpty()) {
            mOnlineNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_online_num),0));
        }else{
            //现在有多少台设备在线
            mOnlineNum.setText(String.format(getString(R.string.hrouter_string_access_device_main_online_num),mOnlineData.size()));
        }
        // Same expand rule as the blacklist: expanded on resume, left unchanged on polling
        // updates.
        if (defaultOpenRL) {
            mOnlineListRl.setVisibility(View.VISIBLE);
            mOnlineExpansion.setImageResource(R.drawable.chevron_up);
        }
        mOnlineExpansion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnlineExpansion.setImageResource(mOnlineListRl.getVisibility() == View.VISIBLE ? R.drawable.chevron_down : R.drawable.chevron_up);
                mOnlineListRl.setVisibility(mOnlineListRl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }



    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles the add buttons of both the HAS_DEVICE and the NO_DEVICE layouts.
        if (id == R.id.tv_add_new_device || id == R.id.tv_add_new_device_normal) {
            SaveListBySharedPre preGroup = new SaveListBySharedPre(getContext(), AccessDevicesFragment.TAG);
            List<GroupInfo> mInfoList = preGroup.getGroupDataList(AccessDevicesFragment.TAG);
            // With no saved groups the dialog is not opened; only a toast is shown.
            if (mInfoList.size()<1) {
                ToastUtil.makeText("没有匹配设备");
            } else {
                // The dialog lists the devices of the last saved group, whichever tab title opened
                // it.
                List<DeviceInfo> deviceInfoList = mInfoList.get(mInfoList.size() - 1).getDeviceInfoList();
                AddNewDeviceDialog dialog = new AddNewDeviceDialog(getContext(), deviceInfoList);
                dialog.setOnAddDeviceOnclickListener(selectedList -> {
                    for(DeviceInfo info:selectedList){
                    }
                    dialog.dismiss();
                    // Only the HAS_DEVICE layout sets up mDeviceAdapter, so the list is refreshed
                    // only when the HAS_DEVICE button was pressed.
                    if(id == R.id.tv_add_new_device){
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                });
                // Cancelling only closes the dialog and changes no list.
                dialog.setOnCancelOnclickListener(() -> dialog.dismiss());
                dialog.show();
            }
        }
    }
}
