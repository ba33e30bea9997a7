/*
 * Shows the access devices reported by the current router as a list that refreshes itself, and
 * opens a detail page for a device when it is tapped. onResume posts a runnable that asks for mesh
 * data on mesh-capable routers and then requests the access-device list. The list listener sends a
 * message to a handler, which filters the data and redraws the views. A device is dropped when its
 * MAC is in the filterData argument or, on mesh routers, when CPEMeshManger.isExist matches it
 * against the last mesh device fetched. The next request is posted 3000 ms after a handled reply
 * or after a request that was not sent, and onStop cancels any pending request.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

public class NewParentControlDeviceFragment extends Fragment
{
    /**
     * Source of the list data: requests go through it, and the handler reads the result back with
     * getAccessDeviceData.
     */
    private CPEAccessDevice cpeAccessDevice;

    /*页面资源引用*/
    private LinearLayout deviceLoadingLayout;
    private LinearLayout deviceEmptyLayout;
    private LinearLayout deviceFunctionLayout;

    private TextView deviceNumTV;

    private RecyclerView deviceList;

    /**
     * Created only when null, so the same adapter is reused if the view is created again.
     */
    private ParentControlDeviceAdapter parentControlDeviceAdapter;

    /*关于mesh 设备相关*/
    private Device meshDevice;

    private ImageView deviceLoadingIV;
    private AnimationDrawable loadingDrawable;

    private LoadingDialog loadingDialog;

    /**
     * Stays null when there is no current CPE device; the mesh and filtered-listing branches are
     * then skipped.
     */
    private RouterAbility routerAbility;

    /**
     * MACs to leave out of the list; onCreate replaces it with the fragment argument, which may be
     * null.
     */
    private ArrayList<String> filterData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The cast requires the host to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.updateTitle(getString(R.string.hrouter_string_parent_control_main_title));

        View inflate =
                inflater.inflate(R.layout.hrouter_fragment_parent_control_device_list, container, false);

        deviceLoadingLayout = inflate.findViewById(R.id.router_device_list_loading_layout);
        deviceEmptyLayout = inflate.findViewById(R.id.router_device_list_no_content_layout);
        deviceFunctionLayout = inflate.findViewById(R.id.router_device_list_function_layout);
        deviceNumTV = inflate.findViewById(R.id.router_device_list_num);
        deviceList = inflate.findViewById(R.id.router_device_list);
        deviceLoadingIV = inflate.findViewById(R.id.router_device_list_loading_view);

        initRecycleView();

        initView();

        return inflate;
    }

    private void initRecycleView()
    {
        if(parentControlDeviceAdapter == null)
        {
            parentControlDeviceAdapter = new ParentControlDeviceAdapter();
        }

        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceList.setAdapter(parentControlDeviceAdapter);
        // Nested scrolling is turned off for the list.
        deviceList.setNestedScrollingEnabled(false);
    }

    private void initView()
    {
        // The cast requires the loading image's drawable to be an AnimationDrawable.
        loadingDrawable = (AnimationDrawable) (deviceLoadingIV.getDrawable());
        loadingDrawable.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created here so it already exists when onResume posts the first request.
        refreshHandler = new RefreshHandler();

        // getArguments() must not be null here. A null or empty filterData disables MAC filtering
        // in the handler.
        filterData = (ArrayList<String>) getArguments().getSerializable("filterData");

        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();

        CPEDevice currentCPEDeivce = CPEManage.getInstance().getCurrentCPEDeivce();
        if(null != currentCPEDeivce)
        {
            routerAbility = currentCPEDeivce.getRouterAbility();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A delay of 0 still runs the request through the handler's queue. Each resume starts a
        // new round.
        refreshHandler.postDelayed(getDeviceListDataRunnable, 0);
    }

    public class RefreshHandler extends Handler
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);

            // Drops replies that arrive after the activity is gone or finishing, so no views are
            // touched then.
            if(getActivity() == null || getActivity().isFinishing())
            {
                return;
            }

            if(msg.what == REFRESH_LIST)
            {
                // Both lists are cleared first. wireLessData is also the adapter's list after
                // setData, so it is refilled within this same message before the adapter is
                // notified.
                deviceListData.clear();
                wireLessData.clear();

                // A fresh ArrayList of the current data is made for this round.
                deviceListData = new ArrayList<>(cpeAccessDevice.getAccessDeviceData());
                String listMapValue;
                for(int i = 0; i < deviceListData.size(); i++)
                {
                    // The MAC falls back to "" when an entry has none.
                    listMapValue =
                            MapHelper.getListMapValue(deviceListData, i, "detailMacAddrValue", "");
                    // For example, with filterData ["A"] and devices A, B and C where C matches
                    // the mesh device, only B is added. Without mesh, only the filterData check
                    // applies.
                    if (null != routerAbility && routerAbility.getMesh() == 1)
                    {
                        if(!CPEMeshManger.isExist(listMapValue, meshDevice))
                        {
                            // A filter list that is null or empty keeps every device.
                            if(filterData != null && !filterData.isEmpty())
                            {
                                if(!filterData.contains(listMapValue))
                                {
                                    wireLessData.add(deviceListData.get(i));
                                }
                            }else
                            {
                                wireLessData.add(deviceListData.get(i));
                            }
                        }
                    }else
                    {
                        if(filterData != null && !filterData.isEmpty())
                        {
                            if(!filterData.contains(listMapValue))
                            {
                                wireLessData.add(deviceListData.get(i));
                            }
                        }else
                        {
                            wireLessData.add(deviceListData.get(i));
                        }
                    }
                }

                refreshList();

                // The next round is scheduled only after a reply has been handled, so rounds never
                // overlap. Each round ends at least 3000 ms after the previous reply. A reply that
                // comes once the page has stopped schedules none, as onResume starts the next round;
                // a round already waiting is replaced, so two replies never leave two rounds.
                if(isResumed())
                {
                    refreshHandler.removeCallbacks(getDeviceListDataRunnable);
                    refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
                }
            }
        }
    }

    private void refreshList()
    {
        // The count is the filtered size, not the raw size.
        deviceNumTV.setText(
                String.format(getString(R.string.hrouter_string_parent_control_device_list_num),
                        wireLessData.size()));

        deviceLoadingLayout.setVisibility(View.GONE);

        // When nothing is left, the adapter is not notified; its list view is hidden instead.
        if(wireLessData.isEmpty())
        {
            deviceEmptyLayout.setVisibility(View.VISIBLE);
            deviceFunctionLayout.setVisibility(View.GONE);
        }else
        {
            deviceEmptyLayout.setVisibility(View.GONE);
            deviceFunctionLayout.setVisibility(View.VISIBLE);

            // This passes wireLessData itself, not a copy, so every later clear and refill changes
            // the adapter's contents directly.
            parentControlDeviceAdapter.setData(wireLessData);
            parentControlDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // This only cancels a request that is waiting. A reply to a request already sent still
        // arrives, and isResumed then stops it from scheduling another.
        refreshHandler.removeCallbacks(getDeviceListDataRunnable);
    }

    private Runnable getDeviceListDataRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (null != routerAbility && routerAbility.getMesh() == 1)
            {
                // The mesh request is not awaited. getDeviceListData runs at once, so filtering
                // may use the mesh device from an earlier round, or null in the first round.
                CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener()
                {
                    @Override
                    public void onGetMeshList(boolean isSuccess, Device meshDevice)
                    {
                        if(isSuccess)
                        {
                            // The field changes only on success, so a failed mesh request keeps
                            // the previous device.
                            NewParentControlDeviceFragment.this.meshDevice = meshDevice;
                        }
                    }
                });
            }

            getDeviceListData();
        }
    };

    private void getDeviceListData()
    {
        boolean flag;
        // Uses the filtered listing only when the router's ability flag equals 1.
        if(null != routerAbility && routerAbility.getFilterAccessDev() == 1)
        {
            flag = cpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener);
        }else
        {
            flag = cpeAccessDevice.listAccessDevices(m_GetAccessDeviceListener);
        }

        // A false result means no reply will come to schedule the next round, so a retry is posted
        // here. Removing callbacks first keeps a single round pending.
        if(!flag)
        {
            refreshHandler.removeCallbacks(getDeviceListDataRunnable);
            refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
        }
    }

    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener()
    {
        @Override
        public void onGetAccessDevice()
        {
            // List processing and view updates run on the thread where onCreate created the
            // handler, not in this callback.
            refreshHandler.sendEmptyMessage(REFRESH_LIST);
        }
    };

    private Handler refreshHandler;
    /**
     * The only message code handleMessage acts on.
     */
    private final int REFRESH_LIST = 0;
    /**
     * Replaced with a new list each round.
     */
    private List<Map<String, Object>> deviceListData = new ArrayList<>();
    /**
     * Final because the adapter keeps this same reference after setData.
     */
    private final List<Map<String, Object>> wireLessData = new ArrayList<>();

    public class ParentControlDeviceAdapter extends RecyclerView.Adapter<ParentControlDeviceAdapter.DeviceViewHolder>
    {
        /**
         * Empty until setData; getItemCount reads its size.
         */
        public List<Map<String, Object>> deviceItems = new ArrayList<>();

        public class DeviceViewHolder extends RecyclerView.ViewHolder
        {

            public TextView nameView;
            public ImageView logoView;
            public ImageView nextView;

            public DeviceViewHolder(@NonNull View itemView)
            {
                super(itemView);

                logoView = itemView.findViewById(R.id.router_device_list_device_logo);
                nameView = itemView.findViewById(R.id.router_device_list_device_name);
                nextView = itemView.findViewById(R.id.router_device_list_next);
            }
        }

        @Override
        public int getItemCount()
        {
            return deviceItems.size();
        }

        public void setData(List<Map<String, Object>> deviceItems)
        {
            // Stores the reference without copying, so the caller must call notifyDataSetChanged
            // after changing the list.
            this.deviceItems = deviceItems;
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") int pos)
        {
            // The MAC serves both as the fallback name and as the childId passed on.
            String devMac = MapHelper.getListMapValue(deviceItems, pos, "detailMacAddrValue", "");
            String devName = MapHelper.getListMapValue(deviceItems, pos, "accessDeviceName", "");
            // The logo resource falls back to 0 when missing.
            holder.logoView.setImageResource(MapHelper.getListMapValue(deviceItems, pos, "accessDeviceLogo", 0));
            holder.nameView.setText(devName);

            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Bundle bundle = new Bundle();
                    // The MAC is shown as the name when the device name is empty.
                    if(TextUtils.isEmpty(devName))
                    {
                        bundle.putString("deviceName", devMac);
                    }else
                    {
                        bundle.putString("deviceName", devName);
                    }
                    bundle.putString("childId", devMac);
                    bundle.putString("from", "ParentControlDeviceFragment");

                    // The detail page is opened by canonical class name, and the bundle carries
                    // the name, the MAC as childId, and this page as the source.
                    BaseActivity.startActivity(getActivity(), NewParentControlAddDetailFragment.class.getCanonicalName()
                            , bundle, true);
                }
            });
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new DeviceViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_parent_device_list_adapter, parent, false));
        }
    }

    /**
     * Dismisses any dialog and clears the reference, so the next show creates a new dialog. With
     * no dialog, it only leaves the field null.
     */
    public void removeLoadingDialog()
    {
        if (null != loadingDialog)
        {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses the existing dialog, or creates one if none exists. Cancelability is set after show.
     */
    public void showLoadingDialog(String content, boolean cancelable)
    {
        if (null == loadingDialog)
        {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(content);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }
}
