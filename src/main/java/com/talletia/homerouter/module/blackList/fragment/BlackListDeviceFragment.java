/*
 * Shows the devices currently connected to the router and lets the user add one of them to the
 * blacklist. While the fragment is resumed it polls: onResume posts getDeviceListDataRunnable,
 * which asks cpeAccessDevice for the device list. The library callback sends REFRESH_LIST to
 * RefreshHandler, which filters the result into wireLessData, redraws, and schedules the next run
 * 3000 ms later; onStop cancels the pending run. Tapping a row's add button asks for confirmation,
 * records the MAC in addedDeviceMac and calls addBlack. Its callback sends ADD, which passes that
 * MAC to setBlackList and leaves the screen through the back action.
 */
package com.talletia.homerouter.module.blackList.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class BlackListDeviceFragment extends Fragment
{
    /**
     * Message codes for RefreshHandler: REFRESH_LIST rebuilds the rows from the library's
     * access-device data, and ADD finishes a blacklist addition.
     */
    private final int REFRESH_LIST = 0;
    private final int ADD = 1;
    private BlackListDeviceAdapter blackListDeviceAdapter;
    private LinearLayout deviceLoadingLayout;
    private LinearLayout deviceEmptyLayout;
    private LinearLayout deviceFunctionLayout;
    private RecyclerView deviceList;
    private ImageView deviceLoadingIV;
    private TextView deviceNumTV;
    /**
     * Copy of the library's full access-device list from the latest refresh, taken before
     * filtering; refreshList uses it to choose between the empty layout and the function layout.
     */
    private List<Map<String, Object>> deviceListData = new ArrayList();
    private CPEAccessDevice cpeAccessDevice;
    private AnimationDrawable loadingDrawable;
    /**
     * Rows shown by the adapter. The list is final and is handed to the adapter by reference, so
     * RefreshHandler clears and refills this same list and then has the adapter notified.
     */
    private final List<Map<String, Object>> wireLessData = new ArrayList();
    private Handler refreshHandler;
    private Device meshDevice;
    /**
     * Capabilities of the router that CPEManage reports as current when the fragment is created.
     * When this is null, the mesh fetch is skipped and the unfiltered device query is used.
     */
    private RouterAbility routerAbility;
    /**
     * MAC of the device sent to addBlack, kept until the ADD message passes it to setBlackList.
     */
    private String addedDeviceMac;
    private LoadingDialog loadingDialog;

    /**
     * Starts an asynchronous device query whose result arrives through m_GetAccessDeviceListener.
     * A router reporting getFilterAccessDev() == 1 uses listFiterAccessDevices; any other value,
     * or a null routerAbility, uses listAccessDevices.
     */
    private void getDeviceListData()
    {
        boolean flg = false;
        if ((routerAbility != null) && (routerAbility.getFilterAccessDev() == 1))
        {
            flg = cpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener);
        }
        else
        {
            flg = cpeAccessDevice.listAccessDevices(m_GetAccessDeviceListener);
        }
        // A request that is not accepted is asked again after the polling interval.
        if (!flg)
        {
            // Removing first leaves only one pending run, so repeated rejections cannot stack
            // several retries.
            refreshHandler.removeCallbacks(getDeviceListDataRunnable);
            refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
        }
    }

    private void initRecycleView()
    {
        // The adapter is a fragment field and outlives the view, so a recreated view reuses the
        // existing adapter.
        if (blackListDeviceAdapter == null)
        {
            blackListDeviceAdapter = new BlackListDeviceAdapter();
        }
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceList.setAdapter(blackListDeviceAdapter);
        deviceList.setNestedScrollingEnabled(false);
    }

    private void initView()
    {
        // The loading image must hold an AnimationDrawable, or this cast throws. The animation is
        // never stopped here; refreshList only hides its layout.
        loadingDrawable = (AnimationDrawable) (deviceLoadingIV.getDrawable());
        loadingDrawable.start();
    }

    /**
     * Redraws from wireLessData, then swaps the loading layout for either the empty layout or the
     * function layout. The count shows the filtered size: 5 connected devices, one of which is
     * this phone, give a count of 4.
     */
    private void refreshList()
    {
        blackListDeviceAdapter.setData(wireLessData);
        blackListDeviceAdapter.notifyDataSetChanged();
        // getString needs the fragment to be attached, so the count text is only updated while
        // isAdded() is true.
        if (isAdded())
        {
            deviceNumTV.setText(String.format(getString(R.string.hrouter_string_family_concern_device_list_num), wireLessData.size()));
        }
        deviceLoadingLayout.setVisibility(View.GONE);
        if (deviceListData.isEmpty())
        {
            deviceEmptyLayout.setVisibility(View.VISIBLE);
            deviceFunctionLayout.setVisibility(View.GONE);
        }
        else
        {
            deviceEmptyLayout.setVisibility(View.GONE);
            deviceFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so the no-argument Handler constructor binds it
        // to the main looper. Every message, including library callbacks forwarded here, is
        // therefore handled on the UI thread.
        refreshHandler = new RefreshHandler();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // Assumes CPEManage has a current device. The ability object is read once and kept for the
        // fragment's lifetime.
        routerAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
    }

    /**
     * Inflates the device-list layout and looks up its views before wiring the adapter and the
     * loading animation. The host activity must be a BaseActivity, because the title is set
     * through it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_black_list_main_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_black_device_list, container, false);
        deviceLoadingLayout = view.findViewById(R.id.router_device_list_loading_layout);
        deviceEmptyLayout = view.findViewById(R.id.router_device_list_no_content_layout);
        deviceFunctionLayout = view.findViewById(R.id.router_device_list_function_layout);
        deviceNumTV = view.findViewById(R.id.router_device_list_num);
        deviceList = view.findViewById(R.id.router_device_list);
        deviceLoadingIV = view.findViewById(R.id.router_device_list_loading_view);
        initRecycleView();
        initView();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Even with a zero delay, the first fetch runs on a later pass of the main loop, after
        // onResume returns. From then on the runnable is rescheduled from REFRESH_LIST.
        refreshHandler.postDelayed(getDeviceListDataRunnable, 0);
    }

    /**
     * One polling step. On routers with getMesh() == 1 it also requests mesh data and keeps the
     * returned Device in meshDevice when the request succeeds. That request is not awaited, and
     * the device list is requested in every case.
     */
    private Runnable getDeviceListDataRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if ((routerAbility != null) && (routerAbility.getMesh() == 1))
            {
                CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener()
                {
                    @Override
                    public void onGetMeshList(boolean result, Device device)
                    {
                        if (result)
                        {
                            meshDevice = device;
                        }
                    }
                });
            }
            getDeviceListData();
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels the pending poll so no new query is scheduled from here while the fragment is
        // stopped; onResume starts the cycle again.
        refreshHandler.removeCallbacks(getDeviceListDataRunnable);
    }

    /**
     * Binds each row to a logo, a name and an add button. Data is replaced wholesale through
     * setData, and the caller must notify the adapter afterwards.
     */
    public class BlackListDeviceAdapter extends RecyclerView.Adapter<BlackListDeviceAdapter.DeviceViewHolder>
    {

        public List<Map<String, Object>> deviceItems = new ArrayList<>();

        public class DeviceViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView logoView;
            public TextView nameView;
            public Button addButton;

            public DeviceViewHolder(@NonNull View itemView)
            {
                super(itemView);
                logoView = itemView.findViewById(R.id.router_device_list_device_logo);
                nameView = itemView.findViewById(R.id.router_device_list_device_name);
                addButton = itemView.findViewById(R.id.router_device_list_add_button);
            }
        }

        @Override
        public int getItemCount()
        {
            return deviceItems.size();
        }

        public void setData(List<Map<String, Object>> items)
        {
            // Keeps the given list by reference instead of copying it.
            deviceItems = items;
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new DeviceViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_black_device_list_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") final int position)
        {
            // Missing keys fall back to an empty name, an empty MAC and drawable id 0.
            final String name = MapHelper.getListMapValue(deviceItems, position, "accessDeviceName", "");
            final String mac = MapHelper.getListMapValue(deviceItems, position, "detailMacAddrValue", "");
            int drawableId = MapHelper.getListMapValue(deviceItems, position, "accessDeviceLogo", 0);
            holder.logoView.setImageResource(drawableId);
            holder.nameView.setText(name);
            holder.addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // deviceItems may have been emptied by a later refresh after this row was
                    // bound; a click then does nothing.
                    if (deviceItems.isEmpty())
                    {
                        return;
                    }
                    String s = name;
                    String address = mac;
                    // Uses the name and MAC captured at bind time. Names longer than 27 characters
                    // are cut before sending, so a 30-character name is sent as its first 27
                    // characters.
                    if (name.length() > 27)
                    {
                        s = s.substring(0, 27);
                    }
                    // This phone's own MAC, compared without regard to case, cannot be
                    // blacklisted; a notice is shown instead of the dialog.
                    if (address.equalsIgnoreCase(ZUtil.getMyMacAddr(getActivity())))
                    {
                        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_black_list_device_add_error_tip));
                    }
                    else
                    {
                        showAddBlackListDialog(s, address);
                    }
                }
            });
        }

        /**
         * Confirmation dialog. On OK it shows a non-cancelable loading dialog, stores the MAC and
         * sends the add request, whose outcome arrives through m_AddBlackListener.
         */
        public void showAddBlackListDialog(final String mDeviceName, final String mDeviceMac)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_black_list_device_add_dialog_title);
            builder.setMessage(R.string.hrouter_string_black_list_device_add_dialog_tip);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                    // Must be set before addBlack so that the ADD message can read it when the
                    // callback arrives.
                    addedDeviceMac = mDeviceMac;
                    cpeAccessDevice.addBlack(mDeviceName, mDeviceMac, m_AddBlackListener);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Dismisses the dialog and forgets it, so the next showLoadingDialog builds a fresh one.
     */
    public void removeLoadingDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses the current loading dialog if one exists and only updates its message. The canceled
     * flag decides whether the user can dismiss it.
     */
    public void showLoadingDialog(String msg, boolean canceled)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(canceled);
    }

    /**
     * Ignores every message once the activity is null or finishing, so no view or navigation work
     * runs after the screen goes away.
     */
    public class RefreshHandler extends Handler
    {
        private RefreshHandler()
        {
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if ((getActivity() == null) || (getActivity().isFinishing()))
            {
                return;
            }
            switch (msg.what)
            {
                // Rebuilds wireLessData from a snapshot of the library data. A row is kept unless
                // its ifType is 1 or its MAC equals this phone's, ignoring case. A missing ifType
                // reads as -1, so that row is kept. Example: ifType values 1, 0 and missing, none
                // of them this phone, leave two rows.
                case REFRESH_LIST:
                {
                    wireLessData.clear();
                    // A shallow copy, so later changes to the library's list do not alter this
                    // snapshot.
                    deviceListData = new ArrayList<>(cpeAccessDevice.getAccessDeviceData());
                    for (int i = 0; i < deviceListData.size(); i++)
                    {
                        int type = MapHelper.getListMapValue(deviceListData, i, "ifType", -1);
                        //skip devices of ifType 1 and this phone itself
                        if ((type != 1) && (MapHelper.getListMapValue(deviceListData, i, "detailMacAddrValue", "").compareToIgnoreCase(ZUtil.getMyMacAddr(getActivity())) != 0))
                        {
                            wireLessData.add(deviceListData.get(i));
                        }
                    }

                    refreshList();
                    // The next poll is scheduled 3000 ms after each shown result, which keeps the
                    // cycle running while the fragment is resumed.
                    refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
                    break;
                }

                case ADD:
                {
                    // Reached after every addBlack callback, whatever its result. It records
                    // addedDeviceMac through setBlackList and then returns via the activity's back
                    // action.
                    cpeAccessDevice.setBlackList(addedDeviceMac);
                    getActivity().onBackPressed();
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Runs when a device query finishes. It only posts REFRESH_LIST, so the data is read and the
     * views are touched on the handler's thread.
     */
    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener()
    {

        @Override
        public void onGetAccessDevice()
        {
            refreshHandler.sendEmptyMessage(REFRESH_LIST);
        }
    };

    /**
     * Neither result nor refreshOK is checked: the loading dialog closes and ADD is sent in every
     * case.
     */
    private final CPEAccessDevice.AddBlackListener m_AddBlackListener = new CPEAccessDevice.AddBlackListener()
    {
        @Override
        public void onAddBlack(boolean result, boolean refreshOK)
        {
            removeLoadingDialog();
            refreshHandler.sendEmptyMessage(ADD);
        }

        @Override
        public void refreshBlackNum()
        {

        }
    };
}
