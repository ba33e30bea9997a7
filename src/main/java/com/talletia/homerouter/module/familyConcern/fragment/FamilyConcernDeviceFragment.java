/*
 * Lists the router's access devices, minus those named in the "filterData" argument, and lets the
 * user rename a device or pass it to addFamilyConcern. The list stays current by polling. onResume
 * starts a request through the shared CPEAccessDevice. Its listener posts REFRESH_LIST to
 * RefreshHandler, which copies the device data, drops filtered MACs, redraws through refreshList
 * and schedules the next request three seconds later; onStop cancels the queued one. Row buttons
 * open dialogs whose results return through the add and rename listeners, which share the single
 * loadingDialog field and report mainly through the same handler.
 */
package com.talletia.homerouter.module.familyConcern.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class FamilyConcernDeviceFragment extends Fragment {

    /**
     * Upper bound, in the units ZUtil.getLengthStringToByte counts, for a device name; the input
     * filter, the rename check and the add check all use it.
     */
    private static final int MAX_LEN = 32;
    /**
     * Message codes read by RefreshHandler.handleMessage; each selects one case of its switch.
     */
    private final int REFRESH_LIST = 0;
    private final int ADD = 1;
    private final int MODIFY_NAME = 3;
    private RecyclerView deviceList;
    private FamilyConcernDeviceAdapter familyConcernDeviceAdapter;
    private TextView deviceNumTV;
    private ImageView deviceLodingIV;
    private AnimationDrawable loadingDrawable;
    /**
     * Devices to hide, replaced in onCreate by the "filterData" argument; it is null if that key
     * is absent, which the REFRESH_LIST branch checks.
     */
    private List<Map<String,Object>> filterData = new ArrayList<>();
    /**
     * Devices shown, rebuilt on each REFRESH_LIST; after refreshList the adapter holds this same
     * list object, not a copy.
     */
    private List<Map<String,Object>> deviceListData = new ArrayList<>();
    private CPEAccessDevice cpeAccessDevice;
    private RouterAbility routerAbility;
    private LinearLayout deviceLoadingLayout;
    private LinearLayout deviceEmptyLayout;
    private LinearLayout deviceFunctionLayout;
    private Handler refreshHandler;
    private LoadingDialog loadingDialog;
    /**
     * Posted with a three-second delay after each refresh and after a failed request, and removed
     * in onStop, so queued polling is cleared when the fragment stops.
     */
    private Runnable getDeviceListDataRunnable = new Runnable() {
        @Override
        public void run() {
            getDeviceListData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created without a Looper argument, the handler binds to the thread running onCreate, the
        // main thread, so every handleMessage branch may touch views.
        refreshHandler = new RefreshHandler();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; the unchecked cast assumes the stored value is a list of maps.
        filterData = (List<Map<String, Object>>) getArguments().getSerializable("filterData");
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // Read once per creation, so the filtered-or-full listing choice in getDeviceListData
        // follows this ability object.
        routerAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_family_concern_main_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_family_concern_device_list,container,false);
        deviceLoadingLayout = view.findViewById(R.id.router_device_list_loading_layout);
        deviceEmptyLayout = view.findViewById(R.id.router_device_list_no_content_layout);
        deviceFunctionLayout = view.findViewById(R.id.router_device_list_function_layout);
        deviceNumTV = view.findViewById(R.id.router_device_list_num);
        deviceList = view.findViewById(R.id.router_device_list);
        deviceLodingIV = view.findViewById(R.id.router_device_list_loading_view);
        // The adapter is created here, and refreshList calls it without a null check, so this must
        // run before any REFRESH_LIST message is handled.
        initRecycleView();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a request each time the fragment resumes; the loop then continues through the
        // listener and RefreshHandler.
        getDeviceListData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the queued runnable is removed; messages already sent to the handler by the
        // listeners are not removed here.
        refreshHandler.removeCallbacks(getDeviceListDataRunnable);
    }

    private void getDeviceListData() {
        // The filtered listing call is used only when the router ability is known and its flag
        // equals 1; otherwise every device is listed. A false return from the chosen call schedules
        // a retry after the polling interval.
        if (routerAbility != null && routerAbility.getFilterAccessDev() == 1
                ? !cpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener)
                : !cpeAccessDevice.listAccessDevices(m_GetAccessDeviceListener)) {
            // Clearing first keeps at most one queued retry if this runs again before the delay
            // expires.
            refreshHandler.removeCallbacks(getDeviceListDataRunnable);
            refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
        }
    }
    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener
            = new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            // The callback carries no data; the handler reads the result back from
            // cpeAccessDevice.getAccessDeviceData().
            refreshHandler.sendEmptyMessage(REFRESH_LIST);
        }
    };
    private final CPEAccessDevice.AddFamilyConcernListener m_AddFamilyConcernListener
            = new CPEAccessDevice.AddFamilyConcernListener(){
        @Override
        public void onAddFamilyConcern(boolean isSuccess, String error) {
            // Runs in the listener itself rather than through the handler; it closes the dialog
            // opened by the OK button of showAddFamilyConcernDialog.
            removeLoadingDialog();
            if (isSuccess) {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_success));
                // Only success leaves the screen, through the ADD branch; on failure the user
                // stays on the list.
                refreshHandler.sendEmptyMessage(ADD);
            } else {
                ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_fail));
            }
        }
    };
    private final CPEAccessDevice.SetInstRenameListener m_SetInstRenameListener =
            new CPEAccessDevice.SetInstRenameListener() {
                @Override
                public void onSetInstRename() {
                    // The callback has no success flag, so every call ends in the success notice
                    // of the MODIFY_NAME branch.
                    refreshHandler.sendEmptyMessage(MODIFY_NAME);
                }
            };
    private void initRecycleView() {
        // The adapter survives view recreation, so a new view reuses it along with its last data.
        if (familyConcernDeviceAdapter == null) {
            familyConcernDeviceAdapter = new FamilyConcernDeviceAdapter();
        }
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceList.setAdapter(familyConcernDeviceAdapter);
        deviceList.setNestedScrollingEnabled(false);

    }
    private void initView() {
        // The loading image's drawable must be an AnimationDrawable or this cast fails; its layout
        // stays visible until the first refreshList.
        loadingDrawable = (AnimationDrawable) deviceLodingIV.getDrawable();
        loadingDrawable.start();
    }

    private void refreshList() {
        familyConcernDeviceAdapter.setData(deviceListData);
        familyConcernDeviceAdapter.notifyDataSetChanged();
        // getResources() needs an attached fragment, so the count text is skipped for a message
        // handled after detach, while the other view updates still run.
        if (isAdded()) {
            deviceNumTV.setText(String.format(getResources().getString(R.string.hrouter_string_family_concern_device_list_num), deviceListData.size()));
        }
        // The loading layout is hidden on the first result and never shown again by this class.
        deviceLoadingLayout.setVisibility(View.GONE);
        //如果没有设备显示空页面，反之显示列表
        if (deviceListData.isEmpty()) {
            deviceEmptyLayout.setVisibility(View.VISIBLE);
            deviceFunctionLayout.setVisibility(View.GONE);
        } else {
            deviceEmptyLayout.setVisibility(View.GONE);
            deviceFunctionLayout.setVisibility(View.VISIBLE);
        }

    }

    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LIST:
                    deviceListData.clear();
                    // Copied so the removals below change only this list and not the list object
                    // cpeAccessDevice returns.
                    deviceListData = new ArrayList<>(cpeAccessDevice.getAccessDeviceData());
                    // For each filter MAC only the first device with that detailMacAddrValue is
                    // removed, because of the break: filter MACs A and B against devices A, C, B
                    // leave C, while filter A against devices A, A leaves one A. Empty MACs on
                    // either side never match.
                    if (filterData != null && !filterData.isEmpty()) {
                        for (int i = 0;i < filterData.size();i ++) {
                            String mac = MapHelper.getListMapValue(filterData,i,"MACAddress","");
                            if (!TextUtils.isEmpty(mac)) {
                                for (int j = 0;j < deviceListData.size();j ++) {
                                    String deviceMac = MapHelper.getListMapValue(deviceListData,j,"detailMacAddrValue","");
                                    if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(mac)) {
                                        deviceListData.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    refreshList();
                    // Each handled refresh schedules the next request, which with the listener
                    // forms the three-second loop.
                    refreshHandler.postDelayed(getDeviceListDataRunnable, 3000);
                    break;
                case ADD:
                    if (getActivity() != null) {
                        // Leaves this screen after a successful add; skipped when the fragment has
                        // no activity.
                        getActivity().onBackPressed();
                    }
                    break;
                case MODIFY_NAME:
                    removeLoadingDialog();
                    // Falls into default, which only breaks.
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_modify_tip_success));
                default:
                    break;
            }
        }
    }
    /**
     * Sets the field to null even when nothing was showing, so the next showLoadingDialog builds a
     * new dialog.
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
     * Reuses a dialog that is still open, changing only its text; cancelability is applied after
     * show.
     */
    public void showLoadingDialog(String loadingMsg, boolean isCanCel)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(loadingMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(isCanCel);
    }
    public class FamilyConcernDeviceAdapter extends RecyclerView.Adapter<FamilyConcernDeviceAdapter.DeviceItemHolder> {

        /**
         * Replaced by setData with the caller's list, so callers must call notifyDataSetChanged
         * after changing it.
         */
        public List<Map<String, Object>> deviceData = new ArrayList<>();
        @Override
        public int getItemCount() {
            return deviceData.size();
        }

        public void setData(List<Map<String, Object>> deviceData) {
            this.deviceData = deviceData;
        }
        /**
         * device_id is the row's MAC from onBindViewHolder; OK opens a non-cancelable loading
         * dialog, which m_AddFamilyConcernListener closes when the result arrives.
         */
        public void showAddFamilyConcernDialog(String name, String device_id)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_family_concern_add_dialog_tip);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
                    cpeAccessDevice.addFamilyConcern(device_id, name, m_AddFamilyConcernListener);
                }
            });
            builder.create().show();
        }
        @NonNull
        @Override
        public DeviceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_family_device_list_adapter,parent,false));
        }
        private void showModifyNameDialog(TextView modifyNameTV, String macValue, String instNameValue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_access_device_sub_modify_dialog_title);

            View modifyNameView = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_modify_name, null);

            EditText modifyNameET =  modifyNameView.findViewById(R.id.device_modify_name_text);
            InputFilter[] f = new InputFilter[1];
            // The filter caps typing at MAX_LEN and also runs on the setText that follows, so a
            // longer current name is shortened when the dialog opens.
            f[0]=new NameLengthFilter(MAX_LEN);
            modifyNameET.setFilters(f);            modifyNameET.setText(modifyNameTV.getText());
            TextView modifyNameErrorTV =  modifyNameView.findViewById(R.id.device_modify_name_error);

            builder.setContentView(modifyNameView);
            builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An exception while hiding the keyboard is caught and printed, and dismiss is
                    // then skipped.
                    try {
                        InputMethodManager imm = (InputMethodManager) modifyNameET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(modifyNameET.getWindowToken(), 0);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Byte length is checked before emptiness; on either error the message view is
                    // shown and dismiss is not called.
                    if(ZUtil.getLengthStringToByte(modifyNameET.getText().toString()) > MAX_LEN){
                        modifyNameErrorTV.setVisibility(View.VISIBLE);
                        modifyNameErrorTV.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error);
                    }else if (TextUtils.isEmpty(modifyNameET.getText().toString())){
                        modifyNameErrorTV.setVisibility(View.VISIBLE);
                        modifyNameErrorTV.setText(R.string.hrouter_string_access_device_sub_modify_dialog_edit_error1);
                    }else{
                        modifyNameErrorTV.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) modifyNameET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(modifyNameET.getWindowToken(), 0);
                        // The row shows the new name at once, before the router answers;
                        // deviceListData is not changed, so the next REFRESH_LIST rebinds the row
                        // with the name from getAccessDeviceData.
                        modifyNameTV.setText(modifyNameET.getText());
                        cpeAccessDevice.setInstRename(modifyNameET.getText().toString(),macValue,instNameValue,m_SetInstRenameListener);
                        dialog.dismiss();
                    }
                }
            });
            builder.create().show();
        }
        @Override
        public void onBindViewHolder(@NonNull DeviceItemHolder holder, @SuppressLint("RecyclerView") int position) {
            // Values are captured per bind, so each listener keeps the MAC and instName of the
            // row's position at bind time.
            String deviceMac = MapHelper.getListMapValue(deviceData,position,"detailMacAddrValue","");
            String instName = MapHelper.getListMapValue(deviceData,position,"instName","");
            // A missing logo falls back to resource id 0.
            holder.deviceLogo.setImageResource(MapHelper.getListMapValue(deviceData,position,"accessDeviceLogo",0));
            holder.deviceName.setText(MapHelper.getListMapValue(deviceData,position,"accessDeviceName",""));
            holder.nameEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModifyNameDialog(holder.deviceName, deviceMac, instName);
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name comes from the row's TextView, so a name just set by the rename
                    // dialog is used; it is checked for empty first, then for length, so a 33-byte
                    // name gets the too-long notice and no dialog.
                    String name = holder.deviceName.getText().toString();
                    if(TextUtils.isEmpty(name)) {
                        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_family_concern_name_null));
                    } else if(ZUtil.getLengthStringToByte(name) > MAX_LEN) {
                        ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_family_concern_name_long));
                    } else {
                        showAddFamilyConcernDialog(name, deviceMac);
                    }

                }
            });
        }
        /**
         * Looks up the row views once per holder so each bind only sets values.
         */
        public class DeviceItemHolder extends RecyclerView.ViewHolder {

            public ImageView deviceLogo;
            public TextView deviceName;
            public ImageView nameEdit;
            public Button addButton;

            public DeviceItemHolder(@NonNull View itemView) {
                super(itemView);
                deviceLogo = itemView.findViewById(R.id.router_device_list_device_logo);
                deviceName = itemView.findViewById(R.id.router_device_list_device_name);
                nameEdit = itemView.findViewById(R.id.router_device_list_name_edit);
                addButton = itemView.findViewById(R.id.router_device_list_add_button);
            }
        }
        public class NameLengthFilter implements InputFilter {
            /**
             * Set once in the constructor; the only caller shown passes MAX_LEN.
             */
            int MAX_EN;
            public NameLengthFilter(int max_en) {
                MAX_EN = max_en;
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // The text being replaced does not count; an insertion that would overflow is cut to
                // what fits.
                return ZUtil.cutToByteLength(source, start, end, dest, dstart, dend, MAX_EN);
            }
        }
    }
}
