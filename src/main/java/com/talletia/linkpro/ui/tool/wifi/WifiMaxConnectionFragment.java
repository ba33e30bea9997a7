/*
 * Shows and edits the maximum number of Wi-Fi clients allowed on the host and guest access points
 * of the 2.4G chip (index 0) and the 5G chip (index 1). Each change to the ViewModel's AP list
 * reaches onChanged, which calls updateViews to refresh the four numbers and, for remote devices,
 * the row layout. Tapping a row opens a number-picker dialog through popupDialog and createDialog.
 * Its OK button stores the pending value, chip index and host flag in fields. The shared
 * confirmation dialog then sends those fields through setMaxConnectionNum. The band-mode flags are
 * set in initViews or updateViews and are read later by the dialogs.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.ZTENumberPicker;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.util.List;

/**
 * The fragment is itself the observer of the ViewModel's AP list, so it can be passed straight to
 * observe in onCreate.
 */
public class WifiMaxConnectionFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "WifiMaxConnectionFragment";

    /**
     * The four parameter containers are the tappable rows: host 2.4G, host 5G, guest 2.4G and
     * guest 5G. Each one has a text view that shows its current limit.
     */
    @BindView(R.id.parameter_container_24g)
    View mParameter_container24g;
    @BindView(R.id.text_wifi_24_max_connection)
    TextView mTextView24gConnectionNum;
    @BindView(R.id.text_wifi_24g_guest_connection)
    TextView mTextView24gGuestConnectionNum;
    @BindView(R.id.text_wifi_5g_connection)
    TextView mTextView5gConnectionNum;
    @BindView(R.id.text_wifi_5g_guest_connection)
    TextView mTextView5gGuestConnectionNum;
    @BindView(R.id.parameter_container_5g)
    View mParameter_container5g;
    @BindView(R.id.parameter_container_24g_guest)
    View mParameter_container24gguest;
    @BindView(R.id.parameter_container_5g_guest)
    View mParameter_container5gguest;
    /**
     * These labels are reworded depending on whether the bands share one limit, are set
     * separately, or are in main/guest-bind mode.
     */
    @BindView(R.id.wifi_24g_connection_lable)
    TextView mTextWifi_24g_connection_lable;
    @BindView(R.id.wifi_5g_connection_lable)
    TextView mTextWifi_5g_connection_lable;
    /**
     * Created in onCreate. Every view and dialog method reads through it, so it must exist before
     * initViews or any dialog runs.
     */
    private WifiMaxConnectionViewModel mViewModel;
    /**
     * Set to true when chip 2 reports "2" guest SSIDs or when the ViewModel finds a guest 5G AP.
     * Nothing in this class resets it to false.
     */
    private boolean mHasGuest5G = false;
    /**
     * True when the device config keeps separate 2.4G and 5G limits. It is forced to false when
     * is5GOptimized returns true, and is5GOptimized can also clear it for remote devices. The
     * dialogs read it to choose titles, picker bounds and the host+guest cap check.
     */
    boolean is24G5GDiffSetting = false;
    /**
     * When set, and is5GOptimized is false, only the host 2.4G and host 5G rows are shown, with
     * their own labels, and the layout code returns early.
     */
    boolean is24G5GDiffSettingMainGuestBind = false;

    /**
     * Dialog ids handed to popupDialog and dispatched in createDialog. Ids 101–104 open pickers,
     * 105 is the save confirmation, and 106–107 are cap warnings.
     */
    private static final int DIALOG_WIFI_24G_MAX_CONNECTION_NUM = 101;
    private static final int DIALOG_WIFI_5G_MAX_CONNECTION_NUM = 102;
    private static final int DIALOG_WIFI_24G_GUEST_MAX_CONNECTION_NUM = 103;
    private static final int DIALOG_WIFI_5G_GUEST_MAX_CONNECTION_NUM = 104;
    private static final int DIALOG_CONNECTION_OFF_LINE = 105;
    private static final int DIALOG_24G_MAX_CONNECTION_LIMIT = 106;
    private static final int DIALOG_5G_MAX_CONNECTION_LIMIT = 107;

    /**
     * Scratch upper bound for whichever picker dialog was built last. Each picker case overwrites
     * it before use.
     */
    private int maxValue;

    /**
     * mNumRestore, mChipIndex and mHostWifi together hold the pending write. A picker's OK handler
     * fills them, and the DIALOG_CONNECTION_OFF_LINE confirmation consumes them. A cap warning
     * leaves them set but sends nothing.
     */
    private int mNumRestore;
    private int mChipIndex;
    private boolean mHostWifi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this fragment. Observing mAPList with the fragment means
        // every AP list update runs updateViews.
        mViewModel = new ViewModelProvider(this).get(WifiMaxConnectionViewModel.class);
        mViewModel.mAPList.observe(this, this);

        // The cancelable loading dialog follows the query state only for remote devices. For local
        // devices the emitted values are ignored.
        mViewModel.mWifiQuerying.observe(this,wifiQuerying -> {
            if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())){
                return;
            }
            if (wifiQuerying) {
                showCancelEnableLoadingDialog();
            } else {
                removeCancelEnableLoadingDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container is used only for layout params and the fragment
        // machinery adds the view.
        return inflater.inflate(R.layout.wifi_max_connection, container, false);
    }

    /**
     * Builds a centered black title view with 20sp text and 30px top padding. Its argument is
     * passed to setText(int), so it must be a string resource id, not a literal value.
     */
    private TextView customDataPalnTitle(int textString) {
        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20.0f);
        titleView.setPadding(0, 30, 0, 0);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(textString);

        return titleView;
    }


    /**
     * A null or empty value is shown as "--" instead of a blank field.
     */
    private void setText(TextView textView, String value) {
        textView.setText(TextUtils.isEmpty(value) ? "--" : value);
    }

    /**
     * All four numbers are refreshed on every call, but modes, visibility and listeners are
     * recomputed only for remote devices. For local devices the layout stays as initViews left it.
     * Listeners are added only when a row has none, so repeated AP list updates do not stack
     * handlers.
     */
    private void updateViews() {
        setText(mTextView24gConnectionNum, Integer.toString(mViewModel.getHost24gApMaxConnectionNum()));
        setText(mTextView24gGuestConnectionNum, Integer.toString(mViewModel.getGuest24gApMaxConnectionNum()));
        setText(mTextView5gConnectionNum, Integer.toString(mViewModel.getHost5gApMaxConnectionNum()));
        setText(mTextView5gGuestConnectionNum, Integer.toString(mViewModel.getGuest5gApMaxConnectionNum()));

        // The mode flags are re-read from the remote device model, because the model can be known
        // only after the AP list arrives.
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice managedRemoteDevice = (ManagedRemoteDevice) device;
            is24G5GDiffSettingMainGuestBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(managedRemoteDevice.mDeviceModel);
            is24G5GDiffSetting = ConfigUtil.isWifi24G5GDiffsetting(managedRemoteDevice.mDeviceModel);
            if (!mParameter_container24g.hasOnClickListeners()) {
                mParameter_container24g.setOnClickListener(v -> {
                    // Only the host 2.4G row is blocked while a WPS countdown runs. The user gets
                    // a toast and no dialog opens.
                    if (WpsCountDownTimerManager.getInstance().isTimerRunning()){
                        Utils.showToastShort(getContext(),getString(R.string.cannot_operate_wifi_during_wps));
                        return;
                    }
                    popupDialog(DIALOG_WIFI_24G_MAX_CONNECTION_NUM,true);
                });
            }
            if (!mParameter_container5g.hasOnClickListeners()) {
                mParameter_container5g.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_MAX_CONNECTION_NUM,true));
            }
            if (!mParameter_container24gguest.hasOnClickListeners()) {
                mParameter_container24gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_24G_GUEST_MAX_CONNECTION_NUM,true));
            }
            if (!mParameter_container5gguest.hasOnClickListeners()) {
                mParameter_container5gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_GUEST_MAX_CONNECTION_NUM,true));
            }
            // This first pass only sets mHasGuest5G, before any early return. The branch below
            // repeats the check to set row visibility.
            if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
                mHasGuest5G = true;
            }
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
            }
            // Order matters here. is5GOptimized can itself clear is24G5GDiffSetting for remote
            // devices. If it returns true, the flag is forced false and the rows collapse to the
            // shared-limit layout. Otherwise main/guest-bind mode shows only the two host rows and
            // returns without the visibility logic below.
            if (is5GOptimized()){
                is24G5GDiffSetting = false;
            }else if (is24G5GDiffSettingMainGuestBind){
                mParameter_container5gguest.setVisibility(View.GONE);
                mParameter_container24gguest.setVisibility(View.GONE);
                mParameter_container5g.setVisibility(View.VISIBLE);
                mParameter_container24g.setVisibility(View.VISIBLE);
                mTextWifi_24g_connection_lable.setText(R.string.wifi_24g_connection_num);
                mTextWifi_5g_connection_lable.setText(R.string.wifi_5g_connection_num);
                return;
            }


            // The host 5G row needs separate-band mode and an enabled host 5G AP. getHost5GAp
            // reads the backend list once for the null check and again for the switch.
            mParameter_container5g.setVisibility(is24G5GDiffSetting
                    && getHost5GAp() != null && getHost5GAp().mEnableHotSpotSwitch ? View.VISIBLE : View.GONE);


            // When both bands share one limit, the 2.4G row is relabelled as the overall
            // connection limit.
            mTextWifi_24g_connection_lable.setText(is24G5GDiffSetting? R.string.wifi_24g_max_connection_num:R.string.wifi_max_connection_limit);
            BackendAccessPointInfo guestAP = getGuestAp();
            // The guest 2.4G row's visibility is changed only when a guest 2.4G AP exists and is
            // enabled. Otherwise it keeps whatever visibility it had before.
            if (guestAP != null && guestAP.mEnableHotSpotSwitch){
                mParameter_container24gguest.setVisibility(is24G5GDiffSetting ? View.VISIBLE : View.GONE);
            }
            // Chip 2 reporting "2" guest SSIDs shows the guest 5G row in separate-band mode. The
            // next check can override this.
            if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting ?View.VISIBLE:View.GONE);
            }
            // A guest 5G AP found by the ViewModel has the last word. For example, separate mode
            // plus "2" first makes the row VISIBLE, but a guest 5G AP whose switch is off then
            // sets it back to GONE.
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting &&
                        mViewModel.getGuest5GAp().mEnableHotSpotSwitch ? View.VISIBLE:View.GONE);
            }
        }
    }


    @Override
    public Dialog createDialog(int id) {
        AlertDialog.Builder builder;
        View view;
        switch (id) {
            case DIALOG_WIFI_24G_MAX_CONNECTION_NUM:
                // For local devices, separate-band mode is re-read from the device name here. For
                // remote devices the value set by initViews or updateViews is used as is.
                ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                if (device instanceof ManagedLocalDevice) {
                    ManagedLocalDevice managedLocalDevice = (ManagedLocalDevice) device;
                    is24G5GDiffSetting = ConfigUtil.isWifi24G5GDiffsetting(managedLocalDevice.mDeviceName);
                }

                view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_connection_plan, null, false);
                final ZTENumberPicker picker = view.findViewById(R.id.picker_start_num);
                // Example: 3 host 2.4G clients online gives a minimum of 3, and 0 online gives 1.
                // The count is read twice from the backend.
                picker.setMinValue(getHost24gClientOnlineDeviceCount() > 0 ? getHost24gClientOnlineDeviceCount() : 1);
                // Example: an overall maximum of 32 and a current limit of 40 gives a bound of 40,
                // so the current value stays reachable. In separate-band mode the bound is
                // replaced by the 2.4G cap alone, with no comparison to the current value.
                this.maxValue = mViewModel.getMaxWifiConnection();
                this.maxValue = Math.max(this.maxValue, mViewModel.getHost24gApMaxConnectionNum());
                if (is24G5GDiffSetting) {
                    this.maxValue = mViewModel.getMax24gConnectionNum();
                }
                picker.setMaxValue(maxValue);
                picker.setValue(mViewModel.getHost24gApMaxConnectionNum());
                picker.setWrapSelectorWheel(false);

                // Separate mode uses the 2.4G-specific title, main/guest-bind mode uses the 2.4G
                // count title, and every other case uses the shared limit title.
                String titlePlansType = is24G5GDiffSetting ?
                getString(R.string.wifi_24g_max_connection_num) : getString(is24G5GDiffSettingMainGuestBind ?
                        R.string.wifi_24g_connection_num : R.string.wifi_max_connection_limit);

                return new AlertDialog.Builder(getActivity()).setCustomTitle(customTitle(titlePlansType)).setView(view).
                        setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            // Chip 0 with host=true marks the host 2.4G AP as the target of the
                            // pending write.
                            mNumRestore = picker.getValue();
                            mChipIndex = 0;
                            mHostWifi = true;
                            final int guest24GMaxConnectionNum = mViewModel.getGuest24gApMaxConnectionNum();
                            BackendAccessPointInfo guestAP=getGuestAp();
                            // The host+guest sum is checked against the 2.4G cap only in separate
                            // mode with an enabled guest 2.4G AP. Example: host 20 + guest 10 = 30
                            // against a cap of 24 shows the warning and nothing is saved.
                            // Otherwise the confirmation opens.
                            if (is24G5GDiffSetting&&guestAP!=null&&guestAP.mEnableHotSpotSwitch){
                                if ((mNumRestore+guest24GMaxConnectionNum > mViewModel.getMax24gConnectionNum())) {
                                    popupDialog(DIALOG_24G_MAX_CONNECTION_LIMIT, true);
                                }else {
                                    popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                                }
                            } else {
                                popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                            }
                        }).setNegativeButton(R.string.btn_cancel, null).create();
            case DIALOG_WIFI_5G_MAX_CONNECTION_NUM:
                view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_connection_plan, null, false);
                final ZTENumberPicker pickerr = view.findViewById(R.id.picker_start_num);
                // Same minimum rule as the host 2.4G picker, using host 5G online clients.
                pickerr.setMinValue(getHost5gClientOnlineDeviceCount() > 0 ? getHost5gClientOnlineDeviceCount() : 1);
                this.maxValue = mViewModel.getMax5gConnectionNum();
                // "> -1" means the cap is at least the current value. Example: a 5G cap of 32 with
                // a current limit of 40 takes the else branch, so the maximum becomes 40 and the
                // current value stays selectable.
                if (this.maxValue - mViewModel.getHost5gApMaxConnectionNum() > -1) {
                    pickerr.setMaxValue(this.maxValue);
                } else {
                    pickerr.setMaxValue(mViewModel.getHost5gApMaxConnectionNum());
                }
                pickerr.setValue(mViewModel.getHost5gApMaxConnectionNum());
                pickerr.setWrapSelectorWheel(false);
                builder = new AlertDialog.Builder(getActivity());
                // Main/guest-bind mode titles this row as the 5G connection count. All other modes
                // use the 5G maximum title.
                int titileResId = is24G5GDiffSettingMainGuestBind? R.string.wifi_5g_connection_num:R.string.wifi_5g_max_connection_num;
                return builder.setCustomTitle(customTitle(getString(titileResId)))
                        .setView(view).setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                                    mNumRestore = pickerr.getValue();
                                    // Chip 1 with host=true marks the host 5G AP as the target.
                                    mChipIndex = 1;
                                    mHostWifi = true;
                                    // The host choice plus the guest 5G limit must fit the 5G cap.
                                    BackendAccessPointInfo guest5GAp = getGuest5GAp();
                                    if (guest5GAp != null && guest5GAp.mEnableHotSpotSwitch) {
                                        if ((mNumRestore + mViewModel.getGuest5gApMaxConnectionNum() > mViewModel.getMax5gConnectionNum())) {
                                            popupDialog(DIALOG_5G_MAX_CONNECTION_LIMIT, true);
                                        } else {
                                            popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                                        }
                                    } else {
                                        popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                                    }

                                }
                        ).setNegativeButton(R.string.btn_cancel
                        , null).create();  //取消按钮

            case DIALOG_WIFI_24G_GUEST_MAX_CONNECTION_NUM:
                view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_connection_plan, null, false);
                final ZTENumberPicker picker2 = view.findViewById(R.id.picker_start_num);
                // The minimum is the guest 2.4G online count, or 1 when no guest clients are
                // online.
                picker2.setMinValue(getGuest24gClientOnlineDeviceCount() > 0 ? getGuest24gClientOnlineDeviceCount() : 1);
                this.maxValue = mViewModel.getMax24gConnectionNum();
                // The same bound rule against the 2.4G cap. If the current guest limit is above
                // the cap, the picker maximum becomes the current limit.
                if (this.maxValue - mViewModel.getGuest24gApMaxConnectionNum() > -1) {
                    picker2.setMaxValue(this.maxValue);
                } else {
                    picker2.setMaxValue(mViewModel.getGuest24gApMaxConnectionNum());
                }
                picker2.setValue(mViewModel.getGuest24gApMaxConnectionNum());
                picker2.setWrapSelectorWheel(false);
                return new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.wifi_24g_guest_max_connection_num)))
                        .setView(view).setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            mNumRestore = picker2.getValue();
                            mChipIndex = 0;
                            mHostWifi = false;
                            // The host limit counts toward the 2.4G cap only if the host 2.4G AP
                            // is enabled. Unlike the host dialog, this check does not depend on
                            // separate-band mode. Example: guest 10 + host 20 = 30 against a cap
                            // of 24 shows the warning.
                            int hostAPConnection = 0;
                            BackendAccessPointInfo host24GAp = getHost24GAp();
                            if (host24GAp != null && host24GAp.mEnableHotSpotSwitch) {
                                hostAPConnection = mViewModel.getHost24gApMaxConnectionNum();
                            }
                            if (mNumRestore + hostAPConnection > mViewModel.getMax24gConnectionNum()) {
                                popupDialog(DIALOG_24G_MAX_CONNECTION_LIMIT, true);
                            } else {
                                popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                            }

                        }).setNegativeButton(R.string.btn_cancel, null).create();
            case DIALOG_WIFI_5G_GUEST_MAX_CONNECTION_NUM:
                view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_connection_plan, null, false);
                final ZTENumberPicker picker4 = view.findViewById(R.id.picker_start_num);
                // The minimum is the guest 5G online count, or 1 when no guest 5G clients are
                // online.
                picker4.setMinValue(getGuest5gClientOnlineDeviceCount() > 0 ? getGuest5gClientOnlineDeviceCount() : 1);
                this.maxValue = mViewModel.getMax5gConnectionNum();
                // Here the comparison is strict. When the cap equals the current guest limit, the
                // else branch runs and gives the same maximum.
                if (this.maxValue > mViewModel.getGuest5gApMaxConnectionNum()) {
                    picker4.setMaxValue(this.maxValue);
                } else {
                    picker4.setMaxValue(mViewModel.getGuest5gApMaxConnectionNum());
                }
                picker4.setValue(mViewModel.getGuest5gApMaxConnectionNum());
                picker4.setWrapSelectorWheel(false);
                return new AlertDialog.Builder(getActivity())
                        .setCustomTitle(customTitle(getString(R.string.wifi_5g_guest_max_connection_num)))
                        .setView(view).setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            // Chip 1 with host=false marks the guest 5G AP as the target.
                            mNumRestore = picker4.getValue();
                            mChipIndex = 1;
                            mHostWifi = false;
                            // The guest choice plus the host 5G limit must fit the 5G cap.
                            BackendAccessPointInfo host5GAp = getHost5GAp();
                            if (host5GAp != null && host5GAp.mEnableHotSpotSwitch) {
                                if ((mNumRestore + mViewModel.getHost5gApMaxConnectionNum() > mViewModel.getMax5gConnectionNum())) {
                                    popupDialog(DIALOG_5G_MAX_CONNECTION_LIMIT, true);
                                } else {
                                    popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                                }
                            } else {
                                popupDialog(DIALOG_CONNECTION_OFF_LINE, true);
                            }

                        }).setNegativeButton(R.string.btn_cancel, null).create();
            // Continue shows a loading dialog and sends the pending value, chip index and host
            // flag. On failure the loading dialog is removed and the hosting activity is finished.
            // On success only the loading dialog is removed. Discard also finishes the activity,
            // dropping the pending change.
            case DIALOG_CONNECTION_OFF_LINE:
                return new AlertDialog.Builder(getContext())
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue, (dialog, which) -> {
                            showCustomLoadingDialog(getString(R.string.wifi_setting));
                            mViewModel.setMaxConnectionNum(mNumRestore, mChipIndex, mHostWifi, new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    ZLog.d(TAG, "setMaxConnectionNum failure");
                                    removeCustomLoadingDialog();
                                    // getActivity returns null once the fragment is detached, so
                                    // the finish call is guarded for a late callback. The Discard
                                    // handler has no such guard.
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    ZLog.d(TAG, "setMaxConnectionNum success");
                                    removeCustomLoadingDialog();
                                }
                            });
                        }).setNegativeButton(R.string.discard,
                                (dialog, which) -> getActivity().finish()).create();
            // The 2.4G cap is formatted into the warning message. OK only dismisses the dialog and
            // the pending value is not sent.
            case DIALOG_24G_MAX_CONNECTION_LIMIT:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(getString(R.string.wifi_24G_max_connection_limit_warning, mViewModel.getMax24gConnectionNum()))
                        .setPositiveButton(R.string.btn_ok, null).create();
            // The 5G counterpart of the warning above, showing the 5G cap.
            case DIALOG_5G_MAX_CONNECTION_LIMIT:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(getString(R.string.wifi_5G_max_connection_limit_warning, mViewModel.getMax5gConnectionNum()))
                        .setPositiveButton(R.string.btn_ok, null).create();
        }

        // Ids not handled here go to the base fragment's dialog factory.
        return super.createDialog(id);
    }

    /**
     * Returns the size of the backend's guest 2.4G online client list, or 0 while that LiveData
     * holds no value.
     */
    public int getGuest24gClientOnlineDeviceCount() {
        if (AppBackend.getInstance(getContext()).mGuest24gClientOnlineDeviceList.getValue() == null) {
            return 0;
        }
        return AppBackend.getInstance(getContext()).mGuest24gClientOnlineDeviceList.getValue().size();
    }

    /**
     * Returns the first non-host AP on chip 1 whose SSID passes StringUtils.isSsidValid. Returns
     * null for a missing or empty list or when no entry matches.
     */
    public BackendAccessPointInfo getGuest5GAp() {
        List<BackendAccessPointInfo> guest5gLists = AppBackend.getInstance(getContext()).mAPList.getValue();
        if (guest5gLists == null || guest5gLists.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo guest5gList : guest5gLists) {
            if (!guest5gList.mIsHost && guest5gList.mChipIndex == 1
                    && StringUtils.isSsidValid(guest5gList.mSSID)) {
                return guest5gList;
            }
        }
        return null;
    }

    /**
     * Returns the size of the backend's guest 5G online client list, or 0 while that LiveData
     * holds no value.
     */
    public int getGuest5gClientOnlineDeviceCount() {
        if (AppBackend.getInstance(getContext()).mGuest5gClientOnlineDeviceList.getValue() == null) {
            return 0;
        }
        return AppBackend.getInstance(getContext()).mGuest5gClientOnlineDeviceList.getValue().size();
    }

    /**
     * Returns the first non-host AP on chip 0. Unlike the guest 5G lookup, the SSID is not
     * checked. Returns null for a missing or empty list.
     */
    public BackendAccessPointInfo getGuestAp() {
        List<BackendAccessPointInfo> guest24gLists = AppBackend.getInstance(getContext()).mAPList.getValue();
        if (guest24gLists == null || guest24gLists.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo guest24gList : guest24gLists) {
            if (!guest24gList.mIsHost && guest24gList.mChipIndex == 0) {
                return guest24gList;
            }
        }
        return null;
    }

    /**
     * Returns the first host AP on chip 0, or null if the backend list is missing, empty or has no
     * such entry.
     */
    public BackendAccessPointInfo getHost24GAp() {
        List<BackendAccessPointInfo> lists = AppBackend.getInstance(getContext()).mAPList.getValue();
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo backendAccessPointInfo : lists) {
            if (backendAccessPointInfo.mIsHost && backendAccessPointInfo.mChipIndex == 0) {
                return backendAccessPointInfo;
            }
        }
        return null;
    }

    /**
     * Returns the size of the backend's host 2.4G online client list, or 0 while that LiveData
     * holds no value.
     */
    public int getHost24gClientOnlineDeviceCount() {
        if (AppBackend.getInstance(getContext()).mHost24gClientOnlineDeviceList.getValue() == null) {
            return 0;
        }
        return AppBackend.getInstance(getContext()).mHost24gClientOnlineDeviceList.getValue().size();
    }

    /**
     * Returns the first host AP on chip 1, or null if the backend list is missing, empty or has no
     * such entry.
     */
    public BackendAccessPointInfo getHost5GAp() {

        List<BackendAccessPointInfo> list5G = AppBackend.getInstance(getContext()).mAPList.getValue();

        if (list5G == null || list5G.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo backendAccessPointInfo : list5G) {
            if (backendAccessPointInfo.mIsHost && backendAccessPointInfo.mChipIndex == 1) {
                return backendAccessPointInfo;
            }
        }
        return null;
    }

    /**
     * Returns the size of the backend's host 5G online client list, or 0 while that LiveData holds
     * no value.
     */
    public int getHost5gClientOnlineDeviceCount() {
        if (AppBackend.getInstance(getContext()).mHost5gClientOnlineDeviceList.getValue() == null) {
            return 0;
        }
        return AppBackend.getInstance(getContext()).mHost5gClientOnlineDeviceList.getValue().size();
    }

    @Override
    public void initViews() {
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        mParameter_container24g.setVisibility(View.VISIBLE);
        mParameter_container5g.setVisibility(View.GONE);
        mParameter_container24gguest.setVisibility(View.GONE);
        mParameter_container5gguest.setVisibility(View.GONE);
        if (device instanceof ManagedLocalDevice) {
            ManagedLocalDevice managedLocalDevice = (ManagedLocalDevice) device;
            is24G5GDiffSettingMainGuestBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(managedLocalDevice.mDeviceName);
            is24G5GDiffSetting = ConfigUtil.isWifi24G5GDiffsetting(managedLocalDevice.mDeviceName);

            // For local devices is5GOptimized returns the flag without clearing
            // is24G5GDiffSetting, because its SSID comparison runs only for remote devices.
            if (is5GOptimized()) {
                is24G5GDiffSetting = false;
            }else if (is24G5GDiffSettingMainGuestBind){
                mParameter_container5gguest.setVisibility(View.GONE);
                mParameter_container24gguest.setVisibility(View.GONE);
                mParameter_container5g.setVisibility(View.VISIBLE);
                mParameter_container24g.setVisibility(View.VISIBLE);
                mTextWifi_24g_connection_lable.setText(R.string.wifi_24g_connection_num);
                mTextWifi_5g_connection_lable.setText(R.string.wifi_5g_connection_num);
                return;
            }

            mParameter_container5g.setVisibility(is24G5GDiffSetting
                    && getHost5GAp() != null && getHost5GAp().mEnableHotSpotSwitch ? View.VISIBLE : View.GONE);
            mTextWifi_24g_connection_lable.setText(is24G5GDiffSetting ? R.string.wifi_24g_max_connection_num :
                    R.string.wifi_max_connection_limit);

            // The guest 2.4G row stays GONE unless the guest 2.4G AP exists and is enabled.
            BackendAccessPointInfo guest24gAp= getGuestAp();
            if (guest24gAp!=null&&guest24gAp.mEnableHotSpotSwitch){
                mParameter_container24gguest.setVisibility(is24G5GDiffSetting ? View.VISIBLE : View.GONE);
            }
            if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting ? View.VISIBLE : View.GONE);
            }
            // As in updateViews, an existing guest 5G AP overrides the chip 2 result, and its
            // enable switch decides visibility.
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting &&
                        mViewModel.getGuest5GAp().mEnableHotSpotSwitch? View.VISIBLE:View.GONE);
            }
        } else if (device instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice managedRemoteDevice = (ManagedRemoteDevice) device;
            is24G5GDiffSettingMainGuestBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(managedRemoteDevice.mDeviceModel);
            is24G5GDiffSetting = ConfigUtil.isWifi24G5GDiffsetting(managedRemoteDevice.mDeviceModel);

            if (is5GOptimized()) {
                is24G5GDiffSetting = false;
            }else if (is24G5GDiffSettingMainGuestBind){
                mParameter_container5gguest.setVisibility(View.GONE);
                mParameter_container24gguest.setVisibility(View.GONE);
                mParameter_container5g.setVisibility(View.VISIBLE);
                mParameter_container24g.setVisibility(View.VISIBLE);
                mTextWifi_24g_connection_lable.setText(R.string.wifi_24g_connection_num);
                mTextWifi_5g_connection_lable.setText(R.string.wifi_5g_connection_num);
                return;
            }

            mParameter_container5g.setVisibility(is24G5GDiffSetting
                    && getHost5GAp() != null && getHost5GAp().mEnableHotSpotSwitch ? View.VISIBLE : View.GONE);
            mTextWifi_24g_connection_lable.setText(is24G5GDiffSetting ? R.string.wifi_24g_max_connection_num :
                    R.string.wifi_max_connection_limit);

            BackendAccessPointInfo guest24gAp= getGuestAp();
            if (guest24gAp!=null&&guest24gAp.mEnableHotSpotSwitch){
                mParameter_container24gguest.setVisibility(is24G5GDiffSetting ? View.VISIBLE : View.GONE);
            }
            if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting ? View.VISIBLE : View.GONE);
            }
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
                mParameter_container5gguest.setVisibility(is24G5GDiffSetting &&
                        mViewModel.getGuest5GAp().mEnableHotSpotSwitch? View.VISIBLE:View.GONE);
            }
        }


        // These listeners are set unconditionally and replace any earlier ones. updateViews and
        // onResume add listeners only where a row has none.
        mParameter_container24g.setOnClickListener(v -> {
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()){
                Utils.showToastShort(getContext(),getString(R.string.cannot_operate_wifi_during_wps));
                return;
            }
            popupDialog(DIALOG_WIFI_24G_MAX_CONNECTION_NUM,true);
        });
        mParameter_container5g.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_MAX_CONNECTION_NUM,true));
        mParameter_container24gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_24G_GUEST_MAX_CONNECTION_NUM,true));
        mParameter_container5gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_GUEST_MAX_CONNECTION_NUM,true));

        // mHasGuest5G is updated here after the branches, because the main/guest-bind early
        // returns skip the assignments inside them.
        if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
            mHasGuest5G = true;
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
            }
        }
    }

    /**
     * For remote devices, is24G5GDiffSetting is cleared when both host APs are enabled and share
     * one SSID. For example, both named "Home" gives shared limits. The return value depends only
     * on wifi_lbd_enable being exactly "1", and a null value gives false.
     */
    public boolean is5GOptimized(){
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            BackendAccessPointInfo host24GAp =  getHost24GAp();
            BackendAccessPointInfo host5GAp =  getHost5GAp();
            if (host24GAp!=null&& host5GAp!=null&&host24GAp.mEnableHotSpotSwitch&& host5GAp.mEnableHotSpotSwitch
                    &&host24GAp.mSSID.equals(host5GAp.mSSID)){
                is24G5GDiffSetting = false;
            }
        }
        return "1".equals(mViewModel.mRouterRunningStateInfo.getValue().wifi_lbd_enable);
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mParameter_container24g.hasOnClickListeners()) {
            mParameter_container24g.setOnClickListener(v -> {
                if (WpsCountDownTimerManager.getInstance().isTimerRunning()){
                    Utils.showToastShort(getContext(),getString(R.string.cannot_operate_wifi_during_wps));
                    return;
                }
                popupDialog(DIALOG_WIFI_24G_MAX_CONNECTION_NUM,true);
            });
        }
        if (!mParameter_container5g.hasOnClickListeners()) {
            mParameter_container5g.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_MAX_CONNECTION_NUM,true));
        }
        if (!mParameter_container24gguest.hasOnClickListeners()) {
            mParameter_container24gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_24G_GUEST_MAX_CONNECTION_NUM,true));
        }
        if (!mParameter_container5gguest.hasOnClickListeners()) {
            mParameter_container5gguest.setOnClickListener(v -> popupDialog(DIALOG_WIFI_5G_GUEST_MAX_CONNECTION_NUM,true));
        }

        if ("2".equals(mViewModel.mRouterRunningStateInfo.getValue().mChip2SupporGuestSsidNum)) {
            mHasGuest5G = true;
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mViewModel.getGuest5GAp() != null) {
                mHasGuest5G = true;
            }
        }
    }
}
