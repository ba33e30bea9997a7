/*
 * Shows a router's family-concern settings (an on/off switch, a reminder interval and a list of
 * devices) and lets the user change them. Loading runs as a chain: onCreate reads the setting, its
 * callback posts GET_SWITCH, the handler then requests the list, and that callback posts GET_LIST,
 * which draws everything from fields cached on cpeAccessDevice. Every device callback only posts a
 * message code to RefreshHandler, so all view updates happen on the thread that created the
 * handler in onCreate. Writes from the switch or the interval dialog send both values together,
 * and each result redraws the screen; a delete from a list row reloads the list.
 */
package com.talletia.homerouter.module.familyConcern.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.wheelView.HRouterWheelPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;

public class FamilyConcernMainFragment extends Fragment{

    private final String TAG = FamilyConcernMainFragment.class.getSimpleName();
    /**
     * Message codes posted by the device listeners and dispatched in RefreshHandler.handleMessage;
     * they must stay distinct from each other.
     */
    private final static int GET_SWITCH = 0;
    private final static int GET_LIST = 1;
    private final static int SET_FREQUENCY = 2;
    private final static int DEL = 3;
    private final static int NO_SUPPORT = 4;
    private final static int ERROR = 5;
    private final static int SET_FAIL = 6;
    private CPEAccessDevice cpeAccessDevice;
    private FamilyConcernListAdapter familyConcernListAdapter;
    private Handler refreshHandler;
    private LoadingDialog loadingDialog;
    /**
     * Starts empty, so pressing the add button before any load passes an empty list; showListView
     * replaces it with the device's own list object.
     */
    private List<Map<String, Object>> familyConcernData = new ArrayList<>();
    /**
     * Wheel labels for positions 0, 1 and 2, in the same order that getFrequencyFromWheel(int)
     * maps those positions to seconds.
     */
    private String[] frequency_string;
    /**
     * Reminder interval in seconds (21600, 43200 or 86400), sent as a string with every setting
     * write; it stays 0 until showListView copies the device's notifyInterval.
     */
    private int reminderFrequency;

    private LinearLayout fCLoadingLayout;
    private ImageView familyLoadingView;
    private AnimationDrawable loadingDrawable;
    private TextView fCLoadingText;
    private RelativeLayout fCFunctionLayout;
    private ToggleButton fCOpenToggle;
    private TextView fCTipClose;
    private RelativeLayout fCAfterOpenLayout;
    private TextView fCFrequencyText;
    private ImageView fCFrequencyRight;
    private LinearLayout fCNoContentLayout;
    private LinearLayout fCListLayout;
    private RecyclerView fCListRV;
    private TextView fCListNumTV;
    private Button fCAddButton;

    /**
     * On SUPPORT this does not draw anything yet; GET_SWITCH makes the handler request the list,
     * and drawing waits for that result. A status other than the three checked posts nothing, so
     * the loading animation keeps running.
     */
    private final CPEAccessDevice.GetFamilyConcernSettingListener m_getFamilyConcernSettingListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
        @Override
        public void onGetFamilyConcernSetting(CPEAccessDevice device, int ret) {
            if(ret == RouterToolStatus.SUPPORT) {
                refreshHandler.sendEmptyMessage(GET_SWITCH);
            }else if(ret == RouterToolStatus.NOSUPPORT) {
                refreshHandler.sendEmptyMessage(NO_SUPPORT);
            }else if(ret == RouterToolStatus.ERROR) {
                refreshHandler.sendEmptyMessage(ERROR);
            }
        }
    };

    /**
     * Only this SUPPORT result leads to showListView. NOSUPPORT and ERROR fall through to the same
     * failure screen as the setting read.
     */
    private final CPEAccessDevice.ListFamilyConcernGeListener m_listFamilyConcernListener = new CPEAccessDevice.ListFamilyConcernGeListener() {
        @Override
        public void onFamilyConcernList(CPEAccessDevice device, int ret) {
            if(ret == RouterToolStatus.SUPPORT) {
                refreshHandler.sendEmptyMessage(GET_LIST);
            }else if(ret == RouterToolStatus.NOSUPPORT) {
                refreshHandler.sendEmptyMessage(NO_SUPPORT);
            }else if(ret == RouterToolStatus.ERROR) {
                refreshHandler.sendEmptyMessage(ERROR);
            }
        }
    };

    /**
     * Both outcomes redraw from the device's cached fields and close the loading dialog; only the
     * toast text differs.
     */
    private final CPEAccessDevice.SetFamilyConcernSettingListener m_setFamilyConcernSettingListener = new CPEAccessDevice.SetFamilyConcernSettingListener() {
        @Override
        public void onSetFamilyConcernSetting(boolean success) {
            if(success) {
                refreshHandler.sendEmptyMessage(SET_FREQUENCY);
            }else {
                refreshHandler.sendEmptyMessage(SET_FAIL);
            }
        }
    };

    /**
     * The success flag travels as the message object, but the DEL case never reads it, so the list
     * is reloaded either way.
     */
    private final CPEAccessDevice.DelFamilyConcernListener m_delFamilyConcernListener = new CPEAccessDevice.DelFamilyConcernListener() {
        @Override
        public void onDelFamilyConcern(boolean success) {
            refreshHandler.sendMessage(refreshHandler.obtainMessage(DEL,success));
        }
    };

    @SuppressLint("HandlerLeak")
    public class RefreshHandler extends Handler {
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Device callbacks can arrive after the activity has gone. Message handling stops here
            // because getString and the view calls below need a live, attached fragment.
            if ((getActivity() == null) || (getActivity().isFinishing())) return;
            switch (msg.what) {
                case GET_SWITCH:
                    getFamilyConcernList();
                    break;
                case GET_LIST:
                    showListView();
                    break;
                // showListView resets the toggle and reminderFrequency from the device's cached
                // values, so the screen shows what the device holds.
                case SET_FREQUENCY:
                    showListView();
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(),getString(R.string.hrouter_string_dialog_set_tip_success));
                    break;
                // Redrawing from the cached values replaces the toggle and interval the user just
                // chose with the ones the device last reported.
                case SET_FAIL:
                    showListView();
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_set_tip_fail));
                    break;
                // The loading dialog was opened in showDelFamilyConcernDialog; the list is fetched
                // again so the removed row disappears.
                case DEL:
                    removeLoadingDialog();
                    getFamilyConcernList();
                    break;
                // Both cases leave the screen on the loading layout, with the animation stopped
                // and a failure message.
                case NO_SUPPORT:
                case ERROR:
                    stopLoadingDrawable();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * First step of the load chain; its listener turns a SUPPORT result into a list request.
     */
    private void getFamilyConcernSwitch() {
        cpeAccessDevice.getFamilyConcernSetting(m_getFamilyConcernSettingListener);
    }

    private void getFamilyConcernList() {
        cpeAccessDevice.getFamilyConcernList(m_listFamilyConcernListener);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: index 0 is 6 hours, 1 is 12 and 2 is 24, matching the wheel positions
        // used in showFrequencyDialog.
        frequency_string = new String[]{getResources().getString(R.string.hrouter_string_family_concern_main_6_hours),
                getResources().getString(R.string.hrouter_string_family_concern_main_12_hours),
                getResources().getString(R.string.hrouter_string_family_concern_main_24_hours)};
        // The handler must exist before the request below, because the listener posts its result
        // through refreshHandler.
        refreshHandler = new RefreshHandler();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        // The load chain starts here once per fragment instance. onResume also requests the list,
        // so on first start the list may be fetched twice.
        getFamilyConcernSwitch();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(getString(R.string.hrouter_string_family_concern_main_title));

        View rootView = inflater.inflate(R.layout.hrouter_fragment_family_concern_main, container, false);
        familyLoadingView = rootView.findViewById(R.id.device_loading_view);
        fCLoadingText = rootView.findViewById(R.id.device_loading_text);
        fCLoadingLayout = rootView.findViewById(R.id.family_concern_loading_layout);
        fCFunctionLayout = rootView.findViewById(R.id.family_concern_function_layout);
        fCOpenToggle = rootView.findViewById(R.id.family_concern_open_toggle);
        fCTipClose = rootView.findViewById(R.id.family_concern_tip_close);
        fCAfterOpenLayout = rootView.findViewById(R.id.family_concern_after_open_layout);
        fCFrequencyText = rootView.findViewById(R.id.family_concern_frequency_text);
        fCFrequencyRight = rootView.findViewById(R.id.family_concern_frequency_right);
        fCNoContentLayout = rootView.findViewById(R.id.family_concern_no_content_layout);
        fCListLayout = rootView.findViewById(R.id.family_concern_list_layout);
        fCListRV = rootView.findViewById(R.id.family_concern_list);
        fCListNumTV = rootView.findViewById(R.id.family_concern_list_num);
        fCAddButton = rootView.findViewById(R.id.family_concern_add);

        initRecycleView();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, for example on return from the
        // device screen opened by the add button.
        getFamilyConcernList();
    }

    private void initRecycleView() {
        // The adapter is kept when the view is recreated, so it still holds the last data until
        // the next GET_LIST.
        if(familyConcernListAdapter == null) {
            familyConcernListAdapter = new FamilyConcernListAdapter();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fCListRV.setLayoutManager(linearLayoutManager);
        fCListRV.setAdapter(familyConcernListAdapter);
        fCListRV.setNestedScrollingEnabled(false);
    }

    private void initView() {

        // The animation keeps running until stopLoadingDrawable; showListView only hides its
        // layout.
        loadingDrawable = (AnimationDrawable) familyLoadingView.getDrawable();
        loadingDrawable.start();

        fCOpenToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip),false);
                // By the time the click fires, isChecked already holds the new state. The views
                // switch at once, before the device confirms, and the result callback redraws
                // either way.
                if(fCOpenToggle.isChecked()) {
                    fCTipClose.setVisibility(View.GONE);
                    fCAfterOpenLayout.setVisibility(View.VISIBLE);
                    // The current interval is sent together with the switch; before any load
                    // completes it is 0 and goes out as "0".
                    cpeAccessDevice.setFamilyConcernSetting("true",String.valueOf(reminderFrequency),m_setFamilyConcernSettingListener);
                }else {
                    fCTipClose.setVisibility(View.VISIBLE);
                    fCAfterOpenLayout.setVisibility(View.GONE);
                    cpeAccessDevice.setFamilyConcernSetting("false",String.valueOf(reminderFrequency),m_setFamilyConcernSettingListener);
                }
            }
        });

        fCFrequencyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFrequencyDialog();
            }
        });

        fCAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Hands the current list to the device screen under "filterData"; the cast needs
                // the list object to be Serializable.
                args.putSerializable("filterData", (Serializable) familyConcernData);
                BaseActivity.startActivity(getActivity(), FamilyConcernDeviceFragment.class.getCanonicalName(), args, true);
            }
        });
    }


    //提醒频率选择框
    private void showFrequencyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.hrouter_string_family_concern_main_timer_dialog_title);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_wheeltime, null, false);
        HRouterWheelPicker hRouterWheelView = view.findViewById(R.id.hrouter_wheel_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hRouterWheelView.getLayoutParams();
        layoutParams.width = CommonUiUtils.getScreenWidth(getActivity());
        hRouterWheelView.setLayoutParams(layoutParams);

        // Starts the wheel at the saved interval, for example 43200 gives position 1; 0 or any
        // unknown value gives position 0.
        int value = getFrequencyFromWheel();
        // Kept so that Cancel can undo the live changes the value listener makes to
        // reminderFrequency.
        final int currentFrequency = reminderFrequency;
        hRouterWheelView.setMinValue(0);
        // Three positions, 0 to 2, one for each label in frequency_string.
        hRouterWheelView.setMaxValue(2);
        hRouterWheelView.setValue(value);
        hRouterWheelView.setDisplayedValues(frequency_string);
        hRouterWheelView.setWrapSelectorWheel(false);
        hRouterWheelView.setOnValueChangedListener(new HRouterWheelPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(HRouterWheelPicker picker, int oldVal, int newVal) {
                int select = hRouterWheelView.getValue();
                // Updates the field on every scroll, for example position 2 gives 86400, so OK can
                // send it without reading the wheel again.
                reminderFrequency = getFrequencyFromWheel(select);
            }
        });

        dialogBuilder.setContentView(view);
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Needed because the value listener has already overwritten reminderFrequency
                // while the user scrolled.
                reminderFrequency = currentFrequency;
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip),false);
                // Sends the toggle's current state with the chosen interval; the result comes back
                // as SET_FREQUENCY or SET_FAIL and redraws the screen.
                cpeAccessDevice.setFamilyConcernSetting(String.valueOf(fCOpenToggle.isChecked()),String.valueOf(reminderFrequency),m_setFamilyConcernSettingListener);
            }
        });
        dialogBuilder.create().show();
    }

    public void showLoadingDialog(String message,boolean isCancelable) {
        // One dialog is reused while it exists. removeLoadingDialog clears the field, so the next
        // call builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setLoadingMsg(message);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancelable);
    }

    public void removeLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared even when already null, so the next showLoadingDialog always creates a fresh
        // dialog.
        loadingDialog = null;
    }

    /**
     * Failure screen: content hidden, loading area shown with the animation frozen and an error
     * text.
     */
    private void stopLoadingDrawable() {
        fCFunctionLayout.setVisibility(View.GONE);
        fCLoadingLayout.setVisibility(View.VISIBLE);
        loadingDrawable.stop();
        fCLoadingText.setText(R.string.hrouter_string_data_get_fail);
    }

    private void showListView() {
        // Takes the device's list by reference, so the adapter and the add button work on the same
        // object as cpeAccessDevice.
        familyConcernData = cpeAccessDevice.m_FamilyConcernDataList;
        familyConcernListAdapter.setData(familyConcernData);
        familyConcernListAdapter.notifyDataSetChanged();
        // The format string gets the row count, for example 3 when three devices are listed.
        fCListNumTV.setText(String.format(getString(R.string.hrouter_string_family_concern_main_list_num_text), familyConcernData.size()));
        // Copied so that the wheel dialog and later writes start from the device's interval.
        reminderFrequency = cpeAccessDevice.notifyInterval;
        showNotifyInterval(reminderFrequency);
        fCLoadingLayout.setVisibility(View.GONE);
        fCFunctionLayout.setVisibility(View.VISIBLE);

        // setChecked does not trigger the toggle's OnClickListener, so this redraw sends no write
        // back to the device.
        if(cpeAccessDevice.enableAccessFamilyNotify) {
            fCOpenToggle.setChecked(true);
            fCTipClose.setVisibility(View.GONE);
            fCAfterOpenLayout.setVisibility(View.VISIBLE);
        }else {
            fCOpenToggle.setChecked(false);
            fCTipClose.setVisibility(View.VISIBLE);
            fCAfterOpenLayout.setVisibility(View.GONE);
        }

        // An empty list shows the no-content layout in place of the list and its count.
        if(familyConcernData.isEmpty()) {
            fCNoContentLayout.setVisibility(View.VISIBLE);
            fCListLayout.setVisibility(View.GONE);
        }else {
            fCNoContentLayout.setVisibility(View.GONE);
            fCListLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Maps seconds to a wheel position: 21600 gives 0, 43200 gives 1, 86400 gives 2, and any other
     * value gives 0.
     */
    private int getFrequencyFromWheel() {
        Log.i(TAG + "timer-dialog", String.valueOf(reminderFrequency));
        int value = 0;
        switch (reminderFrequency) {
            case 21600:
                value=0;
                Log.i(TAG + "timer-dialog", "6");
                break;
            case 43200:
                value=1;
                Log.i(TAG + "timer-dialog", "12");
                break;
            case 86400:
                value=2;
                Log.i(TAG + "timer-dialog", "24");
                break;
            default:
                value=0;
                break;
        }
        return value;
    }

    /**
     * Reverse of the mapping above: position 0, 1 or 2 gives 21600, 43200 or 86400 seconds; any
     * other position gives 0.
     */
    private int getFrequencyFromWheel(int value) {
        int time = 0;
        switch (value) {
            case 0:
                time = 21600;
                break;
            case 1:
                time = 43200;
                break;
            case 2:
                time = 86400;
                break;
            default:
                break;
        }
        return time;
    }
    /**
     * Sets the interval label for the three known values; any other value leaves the previous text
     * in place.
     */
    private void showNotifyInterval(int t) {
        Log.i(TAG + "timer", String.valueOf(t));
        switch (t) {
            case 21600:
                fCFrequencyText.setText(R.string.hrouter_string_family_concern_main_6_hours);
                Log.i(TAG + "timer", "6");
                break;
            case 43200:
                fCFrequencyText.setText(R.string.hrouter_string_family_concern_main_12_hours);
                Log.i(TAG + "timer", "12");
                break;
            case 86400:
                fCFrequencyText.setText(R.string.hrouter_string_family_concern_main_24_hours);
                Log.i(TAG + "timer", "24");
                break;
            default:
                break;
        }
    }

    /**
     * Rows are built from the maps in data, using the keys alias, MACAddress, DeviceLogo and
     * instName.
     */
    public class FamilyConcernListAdapter extends RecyclerView.Adapter<FamilyConcernListAdapter.DeviceViewHolder> {
        public List<Map<String, Object>> data;
        public FamilyConcernListAdapter() {
            data = new ArrayList<>();
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            public ImageView logoView;
            public TextView nameView;
            public ImageView deleteView;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                logoView = itemView.findViewById(R.id.fClist_device_logo);
                nameView = itemView.findViewById(R.id.fClist_device_name);
                deleteView = itemView.findViewById(R.id.fClist_device_del);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Stores the reference without copying it; the caller must call notifyDataSetChanged, as
         * showListView does.
         */
        public void setData(List<Map<String, Object>> data) {
            this.data = data;
        }

        /**
         * Deletes by instName only after OK; the result arrives as DEL, which closes the loading
         * dialog and reloads the list.
         */
        public void showDelFamilyConcernDialog(String instName) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_family_concern_main_delete_dialog_tip);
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
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_delete_tip), false);
                    cpeAccessDevice.delFamilyConcern(instName,m_delFamilyConcernListener);
                }
            });
            builder.create().show();
        }
        @Override
        public void onBindViewHolder(@NonNull FamilyConcernListAdapter.DeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Missing keys fall back to the given defaults; an empty alias shows the MAC address
            // instead.
            String name = MapHelper.getListMapValue(data, position, "alias", "");
            String mac = MapHelper.getListMapValue(data, position, "MACAddress", "");
            // DeviceLogo is passed straight to setImageResource as a drawable resource id, with 0
            // as the default.
            int logo = MapHelper.getListMapValue(data, position, "DeviceLogo", 0);
            holder.logoView.setImageResource(logo);
            if (TextUtils.isEmpty(name)) {
                holder.nameView.setText(mac);
            } else {
                holder.nameView.setText(name);
            }
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instName is read when the icon is clicked, using the position captured at
                    // bind time.
                    String instName = MapHelper.getListMapValue(data, position, "instName", "");
                    showDelFamilyConcernDialog(instName);
                }
            });
        }

        @NonNull
        @Override
        public FamilyConcernListAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches rows itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_family_concern_list_adapter, parent, false);
            return new DeviceViewHolder(view);
        }
    }
}
