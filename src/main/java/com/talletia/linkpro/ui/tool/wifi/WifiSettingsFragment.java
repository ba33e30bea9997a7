/*
 * Lets the user view and edit the host Wi-Fi access points of the current managed device, one 2.4
 * GHz band and, when present, one 5 GHz band, for both local and remote devices. ViewModel
 * LiveData changes arrive in onChanged, which rebinds the form from the host AP list through
 * updateApInfoViews and the two bind methods, unless a save is in progress. Every edit goes
 * through a watcher or listener into updateSaveValid, which gates the save item by validating a
 * snapshot built by getUserWifiSettings and comparing it with the device data. Saving runs from a
 * confirmation dialog into saveWifiSetting: remote devices send both bands and stay on screen,
 * while local devices send the settings and close after two seconds. For remote devices
 * EventHandler re-fetches the Wi-Fi info every 20 seconds while there are no pending edits. The
 * flags mWifiSetDoing and mWifiBlockSeting, mWifiHas5G and the sync checkbox are shared state that
 * most methods read.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.talletia.linkpro.LinkProApplication;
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
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.utils.WifiAuthModeUtil;
import com.talletia.ztelink.bean.device.AuthModeInfo;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Observer<Object> so that one instance can observe several LiveData of different value
 * types; the observed value itself is never used, and each change runs the same refresh path.
 */
public class WifiSettingsFragment extends BaseFragment implements Observer<Object> {
    /**
     * Alpha range is 0 to 255: the save icon is fully opaque when enabled and dimmed to about a
     * fifth when disabled.
     */
    private static final int IMAGE_ENABLE_ALPHA = 255;
    private static final int IMAGE_UNENABLE_ALPHA = 50;

    /**
     * Dialog ids passed to popupDialog and turned into dialogs by createDialog; they must not
     * collide with ids that the base class handles.
     */
    private static final int DIALOG_BACK_ALERT = 101;
    private static final int DIALOG_SAVE_TIPS = 102;
    private static final int DIALOG_SAVE_AUTO_TIPS = 103;
    private static final int DIALOG_5G_OPTIMIZE = 107;

    private static final String TAG = "WifiSettingsFragment";

    /**
     * The fields below are injected by ButterKnife from wifi_settings_fragment; they stay null
     * until binding has run, so every method and listener here assumes the view is already bound.
     */
    @BindView(5585)
    View mParameterContainer;
    /**
     * Its visibility also controls the data: getUserWifiSettings includes 2.4 GHz settings only
     * while this panel is visible.
     */
    @BindView(5587)
    View mParameterContainer24G;
    @BindView(5588)
    View mParameterContainer5G;
    @BindView(5000)
    EditText mEtSsid24G;
    @BindView(5852)
    Spinner mSpinnerSecurity24G;
    @BindView(5854)
    Spinner mSpinnerSecurity5G;
    @BindView(5599)
    View mPasswordContainer24G;
    @BindView(5600)
    View mPasswordContainer5G;
    @BindView(4992)
    EditText mEtPassword24G;
    @BindView(4993)
    EditText mEtPassword5G;

    @BindView(5593)
    LinearLayout mPassword24GLayout;
    @BindView(5595)
    LinearLayout mPassword5GLayout;

    @BindView(5855)
    View mSecurity5GContainer;
    @BindView(5915)
    CheckBox mSwitchNoForwarding5G;

    @BindView(5914)
    CheckBox mSwitchNoForwarding24G;

    @BindView(4773)
    CheckBox mCheckBoxHideSsid24G;
    @BindView(5651)
    TextView mPswCheckLabel;
    @BindView(5652)
    TextView mPswCheckLabel_5g;

    @BindView(R.id.toggle_hide_password_2_4g)
    ToggleButton mToggleHidePassword24G;
    @BindView(4774)
    CheckBox mCheckBoxHideSsid5G;
    @BindView(5001)
    EditText mEtSsid5G;
    @BindView(R.id.toggle_hide_password_5g)
    ToggleButton mToggleHidePassword5G;

    @BindView(6262)
    TextView mTvSsid5GLabel;
    @BindView(6256)
    TextView mTvSecurity5GLabel;
    @BindView(6227)
    TextView mTvPassword24GError;
    @BindView(6228)
    TextView mTvPassword24GLabel;
    @BindView(6229)
    TextView mTvPassword5GError;
    @BindView(6230)
    TextView mTvPassword5GLabel;
    @BindView(5594)
    TextView mPassword24GStrength;
    @BindView(5596)
    TextView mPassword5GStrength;

    /**
     * When checked, the 5 GHz band takes its settings from the 2.4 GHz fields, the 5 GHz panel is
     * hidden and the 5 GHz inputs are locked.
     */
    @BindView(4776)
    CheckBox mCheckBoxPasswordSyncTo5G;
    @BindView(4920)
    View m24gSeparateLine;
    @BindView(4921)
    View m5gSeparateLine;
    @BindView(5500)
    TextView mNameInvalid24g;
    @BindView(5501)
    TextView mNameInvalid5g;

    @BindView(6191)
    TextView mTvCategory24G;
    @BindView(6192)
    TextView mTvCategory5G;
    /**
     * Band-steering switch; a user click does not save directly but opens DIALOG_5G_OPTIMIZE,
     * whose discard button puts the switch back to the stored state.
     */
    @BindView(5919)
    Switch mSwitch5GOptimize;
    @BindView(6355)
    View mWifi5GOptimizeContainer;
    @BindView(5633)
    LinearLayout pmf24gLayout;
    @BindView(5634)
    Switch pmf24gSwitch;
    @BindView(5635)
    LinearLayout pmf5gLayout;
    @BindView(5636)
    Switch pmf5gSwitch;
    /**
     * Null until onCreateOptionsMenu runs, which can be after listeners fire, so updateSaveValid
     * checks it first.
     */
    private MenuItem mSaveMenu;
    private WifiSettingsViewModel mViewModel;
    private Handler mHandler;
    /**
     * Starts true and is recomputed from the host AP list on every bind; getUserWifiSettings adds
     * a 5 GHz entry only while it is true.
     */
    boolean mWifiHas5G = true;
    /**
     * Set in initViews from ConfigUtil for local devices; when the device is of the first API
     * version or cannot change both bands at once, updateSaveValid calls
     * update24G5GPrametersStatus to let only one band be edited at a time.
     */
    boolean mIsApiVersionOneDevice = false;
    boolean mIsSupport2G5Gsetting = true;

    /**
     * Data source of both security spinners, so a spinner position is an index into this list;
     * every lookup of a selected mode reads its value string from here.
     */
    private List<AuthModeInfo> authModeInfos;
    /**
     * Built only for a known remote device and used only to find the spinner position for a remote
     * AP's auth mode; it stays null otherwise.
     */
    private List<AuthModeInfo> authModeInfosRemote;

    /**
     * Auth modes last bound from the device, kept as the baseline that autoModeChange compares the
     * user's choice against.
     */
    private BackendAccessPointInfo.AuthMode m24GMode;
    private BackendAccessPointInfo.AuthMode m5GMode;

    /**
     * Makes the Wi-Fi-closed toast appear at most once per fragment instance, although
     * updateSaveValid runs on every edit.
     */
    boolean showOneTime = false;

    /**
     * True until the first PMF status update of each band, so that the first update keeps the
     * switch state set by the bind method instead of reloading it.
     */
    private boolean isDefault24g = true;
    private boolean isDefault5g = true;

    /**
     * The argument is ignored: any of the three observed LiveData triggers the same refresh.
     */
    @Override
    public void onChanged(Object obj) {
        ZLog.d(TAG, "Onchange mWifiSetDoing = " + mViewModel.mWifiSetDoing.getValue());

        // A save in progress or a blocked module switch must not have its form overwritten by
        // arriving data, so nothing is rebound then.
        if (mViewModel.mWifiSetDoing.getValue() || mViewModel.mWifiBlockSeting.getValue())
            return;
        // For remote devices new data ends the loading dialog that saveWifiSetting opened.
        if (isCustomLoadingDialogShowing() && Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            removeCustomLoadingDialog();
        }
        ZLog.d(TAG, "updateApInfoViews shouldRefreshNow =" + mViewModel.shouldRefreshNow());
        removeCancelEnableCustomLoadingDialog();
        getUserWifiSettings();
        // The form is rebound only when the ViewModel asks for it or while the cancelable loading
        // dialog waits for the first data, so ordinary updates do not wipe the user's edits.
        if (mViewModel.shouldRefreshNow() || isCancelEnableLoadingDialogShowing())
            updateApInfoViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the ViewModel and its cached device data last as long as the
        // fragment does.
        mViewModel = new ViewModelProvider(this).get(WifiSettingsViewModel.class);
        setHasOptionsMenu(true);
        // All three sources share this fragment as observer, tied to the fragment's lifecycle.
        mViewModel.mWifiSetDoing.observe(this, this);
        mViewModel.mRemoteRouterInfo.observe(this, this);
        mViewModel.mAPList.observe(this, this);

        // Bound to the main looper so that polling and deferred-save messages run on the UI
        // thread; onDestroy clears it.
        mHandler = new EventHandler(Looper.getMainLooper());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wifi_settings_menu, menu);

        // Kept so that updateSaveValid can enable, dim and recolor the save item as the form
        // changes.
        mSaveMenu = menu.findItem(R.id.item_save);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_settings_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Remote devices are tried first with looser rules: a change, non-empty SSIDs and
        // isSsidValid for each present band, without the WPS check; if the change or SSID checks
        // fail, control falls through to the general path below.
        if (item.getItemId() == R.id.item_save) {
            WifiSettingsViewModel.WifiSettings wifiSettings = getUserWifiSettings();
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && checkWifiSettingsChanged(wifiSettings)
                    && checkRemoteWifiSettingsValid(wifiSettings)) {
                if (wifiSettings.mAp24G == null || StringUtils.isSsidValid(wifiSettings.mAp24G.mSsid)) {
                    if (wifiSettings.mAp5G == null || StringUtils.isSsidValid(wifiSettings.mAp5G.mSsid)) {
                        // A change into WPA2PSKWPA3PSK gets its own warning dialog; any other
                        // change gets the generic one.
                        if (autoModeChange()) {
                            popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                        } else {
                            popupDialog(DIALOG_SAVE_TIPS, true);
                        }
                    } else {
                        Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                    }
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                }
                return true;
            }
            // While a WPS countdown runs, Wi-Fi settings cannot be saved; only a toast is shown.
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return true;
            }
            // Besides non-empty SSIDs, this path also requires a password for every band whose
            // mode is not OPEN.
            if (checkWifiSettingsChanged(wifiSettings) && checkWifiSettingsValid(wifiSettings)) {
                if (wifiSettings.mAp24G == null || StringUtils.isSsidValid(wifiSettings.mAp24G.mSsid)) {
                    if (wifiSettings.mAp5G == null || StringUtils.isSsidValid(wifiSettings.mAp5G.mSsid)) {
                        if (autoModeChange()) {
                            popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                        } else {
                            popupDialog(DIALOG_SAVE_TIPS, true);
                        }
                    } else {
                        Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                    }
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                }
            } else if (mViewModel.isSyncTo5gChanged(mCheckBoxPasswordSyncTo5G.isChecked())) {
                if (autoModeChange()) {
                    popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                } else {
                    popupDialog(DIALOG_SAVE_TIPS, true);
                }
            } else {
                // Nothing to save, so the save item simply leaves the screen.
                getActivity().finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void initViews() {
        // Local devices keep the list from WifiAuthModeUtil unless it is null or empty; remote
        // devices always rebuild it from resource arrays below.
        authModeInfos = WifiAuthModeUtil.isSupportWpa3Mode(getContext());
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getContext())){
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice) mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            ZLog.d(TAG,"remoteDevice = "+remoteDevice);
            // A known remote device gets the WPA3 arrays. The two lists are filled in one loop, so
            // the same index refers to the same mode value in both; the value array must be at
            // least as long as the label array or the loop throws.
            if (remoteDevice != null  ) {
                String[] auth_wifi_security_types = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types);
                String[] auth_wifi_security_modes_valuess = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types_value);
                String[] auth_wifi_security_modes_value = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types_value);
                authModeInfos = new ArrayList<>();
                authModeInfosRemote = new ArrayList<>();
                for (int i = 0; i < auth_wifi_security_types.length; i++) {
                    authModeInfosRemote.add(new AuthModeInfo(auth_wifi_security_modes_valuess[i], auth_wifi_security_modes_value[i]));
                    authModeInfos.add(new AuthModeInfo(auth_wifi_security_types[i], auth_wifi_security_modes_value[i]));
                }
                ZLog.d(TAG, "authModeInfos = " + authModeInfos.size());
            }else{
                String[] auth_wifi_security_types = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types);
                String[] auth_wifi_security_modes_value = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types_value);
                authModeInfos = new ArrayList<>();
                for (int i = 0; i < auth_wifi_security_types.length; i++) {
                    authModeInfos.add(new AuthModeInfo(auth_wifi_security_types[i], auth_wifi_security_modes_value[i]));
                }
            }
        }else{
            if (authModeInfos == null || authModeInfos.isEmpty()) {
                String[] auth_wifi_security_types = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types);
                String[] auth_wifi_security_modes_value = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types_value);
                authModeInfos = new ArrayList<>();
                for (int i = 0; i < auth_wifi_security_types.length; i++) {
                    authModeInfos.add(new AuthModeInfo(auth_wifi_security_types[i], auth_wifi_security_modes_value[i]));
                }
            }
        }

        // Cleared before its listener is attached, so this reset triggers nothing; the real value
        // set further down does trigger the listener.
        mCheckBoxPasswordSyncTo5G.setChecked(false);
        // On each toggle the 5 GHz panel, password rows and save state are recomputed, the 5 GHz
        // fields are reloaded from the device, and the 5 GHz inputs are locked while synced,
        // because set5gEditDisable enables on true.
        mCheckBoxPasswordSyncTo5G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            update5GParameterView();
            updateEtPasswordVisibility();
            updateSaveValid();
            update5gApInfoViews();
            set5gEditDisable(!isChecked);

        });
        // The switch shows the stored band-steering state; setChecked does not fire the click
        // listener, so no dialog opens here.
        mSwitch5GOptimize.setChecked(mViewModel.is5GOptimized());
        // The sync option is offered only without band steering, with a 5 GHz band, on devices
        // that allow separate band settings, and never for remote devices.
        mCheckBoxPasswordSyncTo5G.setVisibility(!mSwitch5GOptimize.isChecked() && mWifiHas5G &&
                mIsSupport2G5Gsetting
                && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())?View.VISIBLE:View.GONE);
        mTvCategory24G.setVisibility(!mViewModel.is5gOptimizeEnable()? View.VISIBLE:View.GONE);
        // Sync is never checked for a remote device, whatever the ViewModel stored.
        mCheckBoxPasswordSyncTo5G.setChecked(mViewModel.isSyncTo5gCheck() &&
                !Utils.isTypeOfCurrentManagedDeviceRemote(getContext()));
        // A click listener, not a checked listener, so only user clicks open the confirmation;
        // with Wi-Fi closed the click does nothing more.
        mSwitch5GOptimize.setOnClickListener(v -> {
            if (!mViewModel.isWifiOpened())
                return;
            popupDialog(DIALOG_5G_OPTIMIZE, false);
        });

        // Both spinners share the same list, so the same position means the same mode on both
        // bands, which the sync code relies on when it copies positions.
        Utils.setWifiAuthModeSpinnerData(mSpinnerSecurity24G,authModeInfos);
        Utils.setWifiAuthModeSpinnerData(mSpinnerSecurity5G,authModeInfos);

        mEtSsid24G.addTextChangedListener(mEtSsidWatcher24G);
        // While synced, hiding the 2.4 GHz SSID also hides the 5 GHz one.
        mCheckBoxHideSsid24G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mWifiHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mCheckBoxHideSsid5G.setChecked(isChecked);
            }
            updateSaveValid();
        });
        // Client isolation is mirrored to 5 GHz in the same way while synced.
        mSwitchNoForwarding24G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mWifiHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mSwitchNoForwarding5G.setChecked(isChecked);
            }
            updateSaveValid();
        });
        mEtPassword24G.addTextChangedListener(mEtPasswordWatcher24G);
        mSpinnerSecurity24G.setOnItemSelectedListener(mSecuritySelectionListener);

        mEtSsid5G.addTextChangedListener(mEtSsidWatcher5G);
        mCheckBoxHideSsid5G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateSaveValid();
        });
        mSwitchNoForwarding5G.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateSaveValid();
        });
        mEtPassword5G.addTextChangedListener(mEtPasswordWatcher5G);
        mSpinnerSecurity5G.setOnItemSelectedListener(mSecuritySelectionListener5g);

        // Order: apply the password masks, set 5 GHz visibility, bind device data, then show or
        // hide password rows for the bound modes.
        updateHidePasswordState();
        update5GParameterView();
        updateApInfoViews();
        updateEtPasswordVisibility();
        // The 5 GHz inputs start enabled only when sync is off.
        set5gEditDisable(!mCheckBoxPasswordSyncTo5G.isChecked());
        // Only local devices are checked for these limits; for remote devices both flags keep
        // their defaults.
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if(device instanceof ManagedLocalDevice){
            ManagedLocalDevice localDevice = (ManagedLocalDevice)device;
            if (ConfigUtil.isApiVersionOneDevice(localDevice.mDeviceName)) {
                mIsApiVersionOneDevice = true;
            }
            if (ConfigUtil.noSupportMain24G5Gsetting(localDevice.mDeviceName)) {
                mIsSupport2G5Gsetting = false;
            }
        }

        // The PMF switches only affect whether saving is possible; their values are read by
        // getUserWifiSettings.
        pmf24gSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateSaveValid();
        });
        pmf5gSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateSaveValid();
        });
    }

    /**
     * Despite its name, true enables the 2.4 GHz inputs and shows their text in black_90, while
     * false disables them and grays the text.
     */
    private void set24gEditDisable(boolean enable) {
        mEtSsid24G.setEnabled(enable);
        mSpinnerSecurity24G.setEnabled(enable);
        mCheckBoxHideSsid24G.setEnabled(enable);
        mSwitchNoForwarding24G.setEnabled(enable);
        mEtPassword24G.setEnabled(enable);

        mEtSsid24G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mCheckBoxHideSsid24G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mSwitchNoForwarding24G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mEtPassword24G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));

        // The spinner's selected row view exists only after layout, so before then the color is
        // not set.
        TextView textView = (TextView) mSpinnerSecurity24G.getSelectedView();
        if (textView != null)
            textView.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
    }

    /**
     * Same as the 2.4 GHz version: true enables the 5 GHz inputs and false disables and grays
     * them.
     */
    private void set5gEditDisable(boolean enable) {
        mEtSsid5G.setEnabled(enable);
        mSpinnerSecurity5G.setEnabled(enable);
        mCheckBoxHideSsid5G.setEnabled(enable);
        mEtPassword5G.setEnabled(enable);
        mSwitchNoForwarding5G.setEnabled(enable);
        mEtSsid5G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mCheckBoxHideSsid5G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mSwitchNoForwarding5G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        mEtPassword5G.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
        TextView textView = (TextView) mSpinnerSecurity5G.getSelectedView();
        if (textView != null)
            textView.setTextColor(getResources().getColor(enable ? R.color.black_90 : R.color.gray));
    }

    /**
     * Bound by ButterKnife to both eye toggles; a checked toggle means show, so the field is
     * hidden when unchecked.
     */
    @OnCheckedChanged({R.id.toggle_hide_password_2_4g, R.id.toggle_hide_password_5g})
    public void onCheckdChanged(CompoundButton button, boolean checked) {
        int id = button.getId();
        if (id == R.id.toggle_hide_password_2_4g) {
            setHidePasswordState(mEtPassword24G, !checked);
        } else if (id == R.id.toggle_hide_password_5g) {
            setHidePasswordState(mEtPassword5G, !checked);
        }
    }

    /**
     * Builds a new dialog for each id; any other id goes to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_BACK_ALERT:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(
                                customTitle(
                                        getString(R.string.attention)))
                        .setMessage(R.string.wifi_change_back_tip)
                        .setPositiveButton(R.string.wifi_page_back,
                                (dialog, which) -> {
                                    // The positive button saves the pending edits; the negative
                                    // one drops them and leaves the screen.
                                    saveWifiSetting();
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                })
                        .create();
            // The cancel button has no listener, so it only closes the dialog and keeps the edits
            // on screen.
            case DIALOG_SAVE_TIPS:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(
                                customTitle(
                                        getString(R.string.attention)))
                        .setMessage(R.string.guest_wifi_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> saveWifiSetting())
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            case DIALOG_SAVE_AUTO_TIPS:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(
                                customTitle(
                                        getString(R.string.attention)))
                        .setMessage(R.string.wifi_auto_change_tip)
                        .setPositiveButton(R.string.btn_ok,
                                (dialog, which) -> saveWifiSetting())
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            // Confirms the band-steering change; the request sends the inverse of the switch's
            // current checked state.
            case DIALOG_5G_OPTIMIZE:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(
                                customTitle(
                                        getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> {
                                    mViewModel.openHotspotModuleLbd(!mSwitch5GOptimize.isChecked(), new DeviceManagerEntry.Callback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean data) {
                                            ZLog.d(TAG, "openHotspotModuleLbd onSuccess data =  " + data);
                                            removeCustomLoadingDialog();
                                            if (getActivity() != null)  {
                                                Utils.showToastShort(getContext(), getContext().getResources().getString(data ? R.string.result_success : R.string.error_ussd_retry));
                                                getActivity().finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            ZLog.d(TAG, "openHotspotModuleLbd onFailure");
                                            removeCustomLoadingDialog();
                                            if (getActivity() != null) {
                                                Utils.showToastShort(getActivity(), getActivity().getResources().getString(R.string.error_ussd_retry));
                                                getActivity().finish();
                                            }
                                        }
                                    });
                                    // Blocks rebinding in onChanged and shows a loading dialog
                                    // while the Wi-Fi module switches; the timer or a callback
                                    // clears both.
                                    mViewModel.mWifiBlockSeting.setValue(true);
                                    showCustomLoadingDialog(getString(R.string.wifi_setting));
                                    // After a 5-second wait the 15-second timer starts polling, so
                                    // without a callback the screen closes about 20 seconds after
                                    // the user confirms.
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVersionCheckingTimer.start();
                                        }
                                    }, 5000);
                                })
                        .setNegativeButton(R.string.discard,
                                (dialog, which) -> {
                                    // Discarding puts the switch back to the stored state, undoing
                                    // the toggle the click made.
                                    mSwitch5GOptimize.setChecked(mViewModel.is5GOptimized());
                                })
                        .create();
        }
        return super.createDialog(id);
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    /**
     * Pending, valid edits with an enabled save item bring up a prompt instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        WifiSettingsViewModel.WifiSettings wifiSettings = getUserWifiSettings();

        if (mSaveMenu != null && mSaveMenu.isEnabled() && checkWifiSettingsChanged(wifiSettings)
                && checkWifiSettingsValid(wifiSettings)) {
            // During WPS the edits cannot be saved, so the user is told and the screen closes
            // without saving.
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                getActivity().finish();
                return;
            }
            if (wifiSettings.mAp24G == null || StringUtils.isSsidValid(wifiSettings.mAp24G.mSsid)) {
                if (wifiSettings.mAp5G == null || StringUtils.isSsidValid(wifiSettings.mAp5G.mSsid)) {
                    if (autoModeChange()) {
                        popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                    } else {
                        // The back alert offers saving or leaving without saving.
                        popupDialog(DIALOG_BACK_ALERT, true);
                    }
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                }
            } else {
                Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
            }
        } else if (mViewModel.isSyncTo5gChanged(mCheckBoxPasswordSyncTo5G.isChecked())) {
            // Only the sync checkbox changed, so the back alert is shown without the SSID checks.
            popupDialog(DIALOG_BACK_ALERT, false);
        } else {
            getActivity().finish();
        }
    }

    /**
     * True only when at least one band's mode differs from the bound baseline and one of the two
     * resulting modes is WPA2PSKWPA3PSK. Example: baseline WPA2PSK on both bands, user picks
     * WPA2PSKWPA3PSK for 2.4 GHz, so it returns true; if 2.4 GHz was already WPA2PSKWPA3PSK and
     * only 5 GHz went from WPA2PSK to OPEN, it returns false.
     */
    private boolean autoModeChange() {
        WifiSettingsViewModel.WifiSettings wifiSettings = getUserWifiSettings();
        // A band without settings keeps its current mode
        BackendAccessPointInfo.AuthMode authMode24G = wifiSettings.mAp24G != null ? wifiSettings.mAp24G.mAuthMode : m24GMode;
        BackendAccessPointInfo.AuthMode authMode5G = wifiSettings.mAp5G != null ? wifiSettings.mAp5G.mAuthMode : m5GMode;
        if (authMode24G != m24GMode || authMode5G != m5GMode) {
            if (authMode24G == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK || authMode5G == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume WIFISETTING");
        // Tells the backend that a remote-function screen is showing.
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        // The cancelable loading dialog appears when no 2.4 GHz host AP is cached yet and always
        // for remote devices.
        if (mViewModel.getHostWifi24gAp() == null||Utils.isTypeOfCurrentManagedDeviceRemote(getContext()))
            showCancelEnableCustomLoadingDialog(getString(R.string.wifi_setting_refreshing));
        // Cached data is bound at once; the refresh below binds again when it finishes.
        updateApInfoViews();
        mViewModel.refreshWifiInfo(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The callback can arrive after the fragment left; a null handler means onDestroy
                // has run, so the result is dropped.
                if (getActivity() == null || mHandler == null) {
                    ZLog.d(TAG, "activity out");
                    return;
                }
                updateApInfoViews();
                // For remote devices each refresh result, success or failure, starts the 20-second
                // polling loop in EventHandler.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()))
                    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_PAD_STATUS, 20 * 1000);
            }

            @Override
            public void onFailure() {
                if (getActivity() == null || mHandler == null) {
                    ZLog.d(TAG, "activity out");
                    return;
                }
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()))
                    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_PAD_STATUS, 20 * 1000);

                updateApInfoViews();
            }
        });
        updateSaveValid();
    }

    /**
     * For devices that accept one band per save: once 2.4 GHz differs from the device, 5 GHz is
     * locked; once only 5 GHz differs and band steering is off, 2.4 GHz is locked; with no
     * differences both are open again. When only 5 GHz differs under band steering, the inputs
     * keep their current state.
     */
    private void update24G5GPrametersStatus() {
        mCheckBoxPasswordSyncTo5G.setVisibility(View.GONE);
        if (mViewModel.is24gWifiSettingsInfoChanged(getUserWifiSettings())) {
            set5gEditDisable(false);
            set24gEditDisable(true);
        } else if (mViewModel.is5gWifiSettingsInfoChanged(getUserWifiSettings())
                && !mViewModel.is5GOptimized()) {
            set24gEditDisable(false);
            set5gEditDisable(true);
        }else if(!mViewModel.is24gWifiSettingsInfoChanged(getUserWifiSettings()) &&
                !mViewModel.is5gWifiSettingsInfoChanged(getUserWifiSettings())){
            set24gEditDisable(true);
            set5gEditDisable(true);
        }
    }

    /**
     * Reloads only the 5 GHz host AP into its fields, so turning sync off puts the device's 5 GHz
     * values back. An empty or null list returns early and leaves mWifiHas5G as it was.
     */
    private void update5gApInfoViews() {
        List<BackendAccessPointInfo> apList = mViewModel.getHostWifiApList();
        boolean wifiHas5G = false;
        if (apList == null || apList.isEmpty()) {
            return;
        }
        for (BackendAccessPointInfo ap : apList) {
            if (!ap.mIsHost) {
                continue;
            }
            if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                bind5GApInfo(ap);
                wifiHas5G = true;
            }
        }
        mWifiHas5G = wifiHas5G;
        ZLog.d(TAG, "update5gApInfoViews = " + wifiHas5G + ",mSwitch5GOptimize.isChecked()=" + mSwitch5GOptimize.isChecked()+",mSwitch5GOptimize.getHostWifi5gAp()="+mViewModel.getHostWifi5gAp()+
                ",mViewModel.is5GOptimized() = "+mViewModel.is5GOptimized()+",mCheckBoxPasswordSyncTo5G.isChecked() = "+mCheckBoxPasswordSyncTo5G.isChecked());
        // The 5 GHz label and panel need a 5 GHz host AP, band steering off, the ViewModel's 5 GHz
        // host AP with its hotspot switch on, and sync off.
        mTvCategory5G.setVisibility(wifiHas5G
        && !mSwitch5GOptimize.isChecked()&&mViewModel.getHostWifi5gAp()!=null
         &&mViewModel.getHostWifi5gAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked()
                ? View.VISIBLE : View.GONE);
        mParameterContainer5G.setVisibility(wifiHas5G
        && !mSwitch5GOptimize.isChecked()&&mViewModel.getHostWifi5gAp()!=null &&mViewModel.getHostWifi5gAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked()
                    ? View.VISIBLE : View.GONE);
        mCheckBoxPasswordSyncTo5G.setVisibility(!mSwitch5GOptimize.isChecked() && mWifiHas5G
                && mIsSupport2G5Gsetting
                && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())?View.VISIBLE:View.GONE);
        // Unlike updateApInfoViews, this shows the band-steering row without checking device
        // support.
        mWifi5GOptimizeContainer.setVisibility(View.VISIBLE);
        // Stored band steering hides the 5 GHz panel and both band labels, whatever was set above.
        if(mViewModel.is5GOptimized()) {
            mParameterContainer5G.setVisibility(View.GONE);
            mTvCategory5G.setVisibility(View.GONE);
            mTvCategory24G.setVisibility(View.GONE);
        }
    }

    /**
     * With band steering on the 5 GHz views are left alone; otherwise sync hides the 5 GHz panel,
     * its label and its separator.
     */
    private void update5gVisibility() {
        if (!mSwitch5GOptimize.isChecked()) {
            mParameterContainer5G.setVisibility(mCheckBoxPasswordSyncTo5G.isChecked() ? View.GONE : View.VISIBLE);
            mTvCategory5G.setVisibility(mCheckBoxPasswordSyncTo5G.isChecked() ? View.GONE : View.VISIBLE);
            m5gSeparateLine.setVisibility(mCheckBoxPasswordSyncTo5G.isChecked() ? View.GONE : View.VISIBLE);
        }
    }

    private void update5GParameterView() {
        update5gVisibility();
        updateWifiPasswordError();
    }

    /**
     * Main binding pass: fills both bands from the host APs and then sets every visibility from
     * band presence, band steering and sync.
     */
    private void updateApInfoViews() {
        ZLog.d(TAG, "updateApInfoViews");
        List<BackendAccessPointInfo> apList = mViewModel.getHostWifiApList();
        // With no data or a save in progress, the cancelable loading dialog is shown and the form
        // is not touched; an empty list keeps the container visible, a null list hides it.
        if (apList == null || apList.isEmpty() || mViewModel.mWifiSetDoing.getValue()) {
            if(apList!=null)
                mParameterContainer.setVisibility(View.VISIBLE);
            else
                mParameterContainer.setVisibility(View.GONE);
            showCancelEnableLoadingDialog();
            return;
        }
        mParameterContainer.setVisibility(View.VISIBLE);
        removeCancelEnableLoadingDialog();
        boolean wifiHas24G = false;
        boolean wifiHas5G = false;
        for (BackendAccessPointInfo ap : apList) {
            // Only host APs are edited here; other APs in the list are skipped.
            if (!ap.mIsHost) {
                continue;
            }
            if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ) {
                // An OPEN AP's password is cleared on the list's AP object, so an OPEN band never
                // brings a stale password into the form.
                if(ap.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN){
                    ap.mPassword = "";
                }
                bind24GApInfo(ap);
                wifiHas24G = true;
            }else if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ) {
                if(ap.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN){
                    ap.mPassword = "";
                }
                bind5GApInfo(ap);
                wifiHas5G = true;
            }

        }
        // Recomputed on each bind, so a band that disappears from the list also drops out of
        // getUserWifiSettings.
        mWifiHas5G = wifiHas5G;
        ZLog.d(TAG, "mWifiHas5G = " + mWifiHas5G);
        m5gSeparateLine.setVisibility(mWifiHas5G &&!mSwitch5GOptimize.isChecked() ? View.VISIBLE : View.GONE);
        m24gSeparateLine.setVisibility(mWifiHas5G &&!mSwitch5GOptimize.isChecked() ? View.VISIBLE : View.GONE);
        mParameterContainer24G.setVisibility(wifiHas24G ? View.VISIBLE : View.GONE);
        mTvCategory24G.setVisibility(wifiHas24G && !mViewModel.is5gOptimizeEnable() ? View.VISIBLE : View.GONE);
        mTvCategory5G.setVisibility(wifiHas5G
                && !mSwitch5GOptimize.isChecked()&& mViewModel.getHostWifi5gAp()!=null
                && mViewModel.getHostWifi5gAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked()? View.VISIBLE : View.GONE);
        mParameterContainer5G.setVisibility(wifiHas5G
                && !mSwitch5GOptimize.isChecked()&&mViewModel.getHostWifi5gAp()!=null&&mViewModel.getHostWifi5gAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked()
                ? View.VISIBLE : View.GONE);
        // The band-steering row shows when the ViewModel reports support or ConfigUtil lists the
        // device name.
        mWifi5GOptimizeContainer.setVisibility(mViewModel.isSupportBandSteering()|| (mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice != null &&
                ConfigUtil.isSupportBandSteering(mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice
                .mDeviceName))?View.VISIBLE:View.GONE);
        // setChecked does not fire the click listener, so bringing the switch back in line with
        // the device never opens the dialog.
        mSwitch5GOptimize.setChecked(mViewModel.is5GOptimized());
        mCheckBoxPasswordSyncTo5G.setVisibility(mSwitch5GOptimize.isChecked() ||!mWifiHas5G ||
                !mIsSupport2G5Gsetting
                || Utils.isTypeOfCurrentManagedDeviceRemote(getContext())?View.GONE:View.VISIBLE);
        // These two blocks come last on purpose: band steering and sync override the 5 GHz
        // visibilities computed above.
        if(mViewModel.isSupportBandSteering() && mViewModel.is5GOptimized()) {
            mParameterContainer5G.setVisibility(View.GONE);
            mTvCategory5G.setVisibility(View.GONE);
            mTvCategory24G.setVisibility(View.GONE);
            m5gSeparateLine.setVisibility(View.GONE);
        }
        if(mCheckBoxPasswordSyncTo5G.isChecked()) {
            mParameterContainer5G.setVisibility(View.GONE);
            mTvCategory5G.setVisibility(View.GONE);
            m5gSeparateLine.setVisibility(View.GONE);
        }
    }

    /**
     * The size check skips a band whose selected position lies beyond the list; an OPEN value
     * hides that band's password rows.
     */
    private void updateEtPasswordVisibility() {
        if(authModeInfos.size() > mSpinnerSecurity24G.getSelectedItemPosition()) {
            mPassword24GLayout.setVisibility(
                    "OPEN".equals(authModeInfos.get(mSpinnerSecurity24G.getSelectedItemPosition()).getValue())
                            ? View.GONE
                            : View.VISIBLE);
            mPasswordContainer24G.setVisibility(
                    "OPEN".equals(authModeInfos.get(mSpinnerSecurity24G.getSelectedItemPosition()).getValue())
                            ? View.GONE
                            : View.VISIBLE);
        }
        if(authModeInfos.size() > mSpinnerSecurity5G.getSelectedItemPosition()) {
            mPassword5GLayout.setVisibility(
                    "OPEN".equals(authModeInfos.get(mSpinnerSecurity5G.getSelectedItemPosition()).getValue())
                            ? View.GONE
                            : View.VISIBLE);
            mPasswordContainer5G.setVisibility(
                    "OPEN".equals(authModeInfos.get(mSpinnerSecurity5G.getSelectedItemPosition()).getValue())
                            ? View.GONE
                            : View.VISIBLE);
        }
        updateWifiPasswordError();
    }

    /**
     * Editors and toggles are paired by index; a checked toggle means the password is shown.
     */
    private void updateHidePasswordState() {
        EditText[] editTexts = new EditText[]{mEtPassword24G, mEtPassword5G};
        ToggleButton[] btns = new ToggleButton[]{mToggleHidePassword24G, mToggleHidePassword5G};

        for (int i = 0; i < editTexts.length; i++) {
            setHidePasswordState(editTexts[i], !btns[i].isChecked());
        }
    }

    /**
     * Decides whether the save item is enabled; it runs on nearly every edit and ends by locking
     * the form when Wi-Fi is closed.
     */
    private void updateSaveValid() {
        if (mSaveMenu != null) {
            boolean syncTo5G = mCheckBoxPasswordSyncTo5G.isChecked();
            if (!mWifiHas5G)
                syncTo5G = false;

            // An SSID must pass isSsidValid and take at most 32 bytes in the platform charset,
            // UTF-8 on Android. Example: 11 CJK characters take 3 bytes each, 33 in all, so the
            // SSID is refused although it has only 11 characters.
            boolean validSsid24G = StringUtils.isSsidValid(mEtSsid24G.getText().toString())&&mEtSsid24G.getText().toString().getBytes().length <= 32;
            // While synced, the 5 GHz fields are not checked because the saved 5 GHz values come
            // from 2.4 GHz.
            boolean validSsid5G = syncTo5G ? true : StringUtils.isSsidValid(mEtSsid5G.getText().toString())&&mEtSsid5G.getText().toString().getBytes().length <= 32;

            // checkWifiPasswordValid returns an error text, and an empty text means the password
            // is valid.
            boolean validPassword24G = TextUtils.isEmpty(Utils.checkWifiPasswordValid(getContext(), mEtPassword24G.getText().toString()));
            boolean validPassword5G = syncTo5G ? true :
                    TextUtils.isEmpty(Utils.checkWifiPasswordValid(getContext(), mEtPassword5G.getText().toString()));

            if (!mWifiHas5G) {
                validPassword5G = true;
                validSsid5G = true;
            }

            // Spinner position 0 is treated as needing no password check on either band.
            if (mSpinnerSecurity5G.getSelectedItemPosition() == 0)
                validPassword5G = true;
            if (mSpinnerSecurity24G.getSelectedItemPosition() == 0)
                validPassword24G = true;



            WifiSettingsViewModel.WifiSettings wifiSettings = getUserWifiSettings();
            // Remote devices skip the password check for any band whose password field is empty;
            // the four cases differ only in which password checks apply.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                if (!TextUtils.isEmpty(mEtPassword24G.getText().toString()) && !TextUtils.isEmpty(mEtPassword5G.getText().toString())) {
                    mSaveMenu.setEnabled(
                            validPassword24G && validPassword5G && validSsid24G && validSsid5G && checkWifiSettingsChanged(wifiSettings));
                } else if (TextUtils.isEmpty(mEtPassword24G.getText().toString()) && !TextUtils.isEmpty(mEtPassword5G.getText().toString())) {
                    mSaveMenu.setEnabled(
                            validPassword5G && validSsid24G && validSsid5G && checkWifiSettingsChanged(wifiSettings));
                } else if (!TextUtils.isEmpty(mEtPassword24G.getText().toString()) && TextUtils.isEmpty(mEtPassword5G.getText().toString())) {
                    mSaveMenu.setEnabled(
                            validPassword24G && validSsid24G && validSsid5G && checkWifiSettingsChanged(wifiSettings));
                } else {
                    mSaveMenu.setEnabled(
                            validSsid24G && validSsid5G && checkWifiSettingsChanged(wifiSettings));
                }
            } else {
                // Local devices need both passwords to pass isHotspotPasswordValid, the 5 GHz one
                // only when that band exists, before the other checks count at all.
                if (StringUtils.isHotspotPasswordValid(mEtPassword24G.getText().toString())
                        && (!mWifiHas5G || StringUtils.isHotspotPasswordValid(mEtPassword5G.getText().toString()))) {
                    mSaveMenu.setEnabled(
                            validPassword24G && validPassword5G && validSsid24G && validSsid5G && checkWifiSettingsChanged(wifiSettings));
                }else {
                    mSaveMenu.setEnabled(false);
                }
            }
            // A changed sync checkbox with valid fields enables saving even when no AP field
            // differs, overriding the result above.
            if (mViewModel.isSyncTo5gChanged(mCheckBoxPasswordSyncTo5G.isChecked()) && validPassword24G && validPassword5G &&
                    validSsid24G && validSsid5G) {
                mSaveMenu.setEnabled(true);
            }
            // Icon alpha and title color follow the final enabled state, so the item looks
            // disabled as well as being disabled.
            mSaveMenu.getIcon().setAlpha(mSaveMenu.isEnabled() ? IMAGE_ENABLE_ALPHA : IMAGE_UNENABLE_ALPHA);
            setMenuItemColor(mSaveMenu, mSaveMenu.isEnabled() ? R.color.black : R.color.black_12);
            ZLog.d(TAG, "UPDATE SAVE isWifiOpened = " + mViewModel.isWifiOpened());
            // Closed Wi-Fi overrides everything above: save is disabled with a gray icon, the
            // inputs of each known band are locked, and on band-steering devices the switch is
            // locked too.
            if (!mViewModel.isWifiOpened()) {
              if(!showOneTime){
                  Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.wifi_close_statue));
                  showOneTime = true;
              }
                mSaveMenu.setEnabled(false);
                mSaveMenu.setIcon(R.drawable.ic_save_gray);
                if(mViewModel.getAccessPointInfo24G() != null)
                    set24gEditDisable(false);
                if(mViewModel.getAccessPointInfo5G() != null)
                    set5gEditDisable(false);
                if(mViewModel.isSupportBandSteering())
                    mSwitch5GOptimize.setEnabled(false);
            }
        }

        // Outside the null check on the menu, so the one-band-at-a-time rule applies even before
        // the menu exists.
        if (mIsApiVersionOneDevice||!mIsSupport2G5Gsetting) {
            update24G5GPrametersStatus();
        }
    }

    /**
     * Shows either the error text or the hint label under each password, never both, and neither
     * for an OPEN mode; the hint also hides once a non-empty password passes
     * isHotspotPasswordValid.
     */
    private void updateWifiPasswordError() {
        String errorString = Utils.checkWifiPasswordValid(getContext(), mEtPassword24G.getText().toString());
        boolean isOpen = "OPEN".equals(authModeInfos.get(mSpinnerSecurity24G.getSelectedItemPosition()).getValue());
        mTvPassword24GError.setVisibility(!TextUtils.isEmpty(errorString) && !isOpen ? View.VISIBLE : View.GONE);
        mTvPassword24GError.setText(errorString);
        if (mTvPassword24GError.getVisibility() == View.GONE){
            if (!TextUtils.isEmpty(mEtPassword24G.getText().toString()) && StringUtils.isHotspotPasswordValid(mEtPassword24G.getText().toString())) {
                mPswCheckLabel.setVisibility(View.GONE);
            } else {
                mPswCheckLabel.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            }
        }else{
            mPswCheckLabel.setVisibility(View.GONE);
        }

        String error5G = Utils.checkWifiPasswordValid(getContext(), mEtPassword5G.getText().toString());
        boolean isOpen5G = "OPEN".equals(authModeInfos.get(mSpinnerSecurity5G.getSelectedItemPosition()).getValue());
        mTvPassword5GError.setVisibility(!TextUtils.isEmpty(error5G) && !isOpen5G? View.VISIBLE : View.GONE);
        mTvPassword5GError.setText(error5G);
        if (mTvPassword5GError.getVisibility() == View.GONE){
            if (!TextUtils.isEmpty(mEtPassword5G.getText().toString()) && StringUtils.isHotspotPasswordValid(mEtPassword5G.getText().toString())) {
                mPswCheckLabel_5g.setVisibility(View.GONE);
            } else {
                mPswCheckLabel_5g.setVisibility(isOpen5G ? View.GONE : View.VISIBLE);
            }
        }else{
            mPswCheckLabel_5g.setVisibility(View.GONE);
        }
        // Strength is computed every time but shown only for a non-empty password on a mode that
        // is not OPEN.
        Utils.checkStrength(mPassword24GStrength, mEtPassword24G.getText().toString(), getContext());
        if (TextUtils.isEmpty(mEtPassword24G.getText().toString()))
            mPassword24GStrength.setVisibility(View.GONE);
        else
            mPassword24GStrength.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        Utils.checkStrength(mPassword5GStrength, mEtPassword5G.getText().toString(), getContext());
        if (TextUtils.isEmpty(mEtPassword5G.getText().toString()))
            mPassword5GStrength.setVisibility(View.GONE);
        else
            mPassword5GStrength.setVisibility(isOpen5G ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStop() {
        ZLog.d(TAG, "onStop WIFISETTING");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages and nulling the handler is what the callbacks test with mHandler
        // == null to drop late results.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Stops the band-steering timer so it cannot close an activity after this fragment is
        // gone.
        mVersionCheckingTimer.cancel();
    }

    /**
     * Inner class so it can reach the fragment's fields; it handles the remote polling loop and
     * the deferred save retry.
     */
    public class EventHandler extends Handler {
        private static final int MSG_REFRESH_PAD_STATUS = 1;
        private static final int MSG_DELAY_WIFI_SETTING = 2;

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PAD_STATUS:
                    // Polling ends once the activity is gone or onDestroy has nulled the handler.
                    if (getActivity() == null || mHandler == null) {
                        ZLog.d(TAG, "activity out");
                        return;
                    }
                    // Drops any other pending poll so that repeated onResume calls merge into one
                    // loop.
                    mHandler.removeMessages(MSG_REFRESH_PAD_STATUS);
                    try {
                        WifiSettingsViewModel.WifiSettings wifiSettings = getUserWifiSettings();
                        ZLog.d(TAG, "SETTING change = " + checkWifiSettingsChanged(wifiSettings));
                        // && binds tighter than ||: polling waits 30 seconds without fetching when
                        // the user has a savable edit, or when the backend flags a Wi-Fi setting
                        // change.
                        if (mSaveMenu != null && mSaveMenu.isEnabled() && checkWifiSettingsChanged(wifiSettings)
                                && checkWifiSettingsValid(wifiSettings) || AppBackend.getInstance(getContext()).mWifiSetingChange.getValue()) {
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 30 * 1000);
                        } else {
                            // Tells saveWifiSetting to hold a remote save until this fetch ends.
                            mWifirefreshing = true;
                            AppBackend.getInstance(getContext()).getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean data) {
                                    if (getActivity() == null || mHandler == null) {
                                        return;
                                    }
                                    AppBackend.getInstance(getContext()).mWifiSetingChange.setValue(false);
                                    mWifirefreshing = false;
                                    // The check uses the snapshot taken before the fetch; either
                                    // way the next poll is set for 20 seconds later.
                                    if (checkWifiSettingsChanged(wifiSettings) && checkWifiSettingsValid(wifiSettings)) {
                                        updateApInfoViews();
                                    }
                                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 20 * 1000);
                                }

                                @Override
                                public void onFailure() {
                                    if (getActivity() == null || mHandler == null) {
                                        return;
                                    }
                                    mWifirefreshing = false;
                                    if (checkWifiSettingsChanged(wifiSettings) && checkWifiSettingsValid(wifiSettings)) {
                                        updateApInfoViews();
                                    }
                                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 20 * 1000);
                                }
                            }, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Retry of a remote save that was held back while a fetch was running.
                case MSG_DELAY_WIFI_SETTING:
                    if (getActivity() == null || mHandler == null) {
                        ZLog.d(TAG, "activity out");
                        return;
                    }
                    saveWifiSetting();
                    break;
            }
        }
    }

    /**
     * mWifirefreshing is true while a poll fetch runs; mWaitAccount counts the one-second retries
     * of a held save.
     */
    private boolean mWifirefreshing = false;
    private int mWaitAccount = 0;

    /**
     * Remote devices send both bands in one call; local devices send the settings, wait two
     * seconds and close.
     */
    private void saveWifiSetting() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            // Set first so that onChanged ignores data arriving while the save runs.
            mViewModel.mWifiSetDoing.setValue(true);
            // Waits for a running fetch at most six times. Example: with the fetch stuck, calls
            // one to six raise the count to 6 and reschedule one second later each time; the
            // seventh call sends anyway, about six seconds after the user confirmed.
            if(!mWifirefreshing || mWaitAccount >= 6) {
                mWaitAccount = 0;
                mViewModel.setAccessPointInfo5GAnd24GFixed(getUserWifiSettings(), new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        mViewModel.mWifiSetDoing.setValue(false);
                        ZLog.d(TAG, "onSuccess: saveApGuest");
                        removeCustomLoadingDialog();

                        // On true the screen stays open with fresh data; on false the user is told
                        // to retry and the screen closes; onFailure closes without a message.
                        if (data) {
                            updateApInfoViews();
                            Utils.showToastShort(getContext(), getContext().getString(R.string.result_success));
                        } else if (getActivity() != null) {
                            Utils.showToastShort(getContext(), getContext().getString(R.string.error_ussd_retry));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ZLog.d(TAG, "onFailure: saveApGuest");
                        mViewModel.mWifiSetDoing.setValue(false);
                        removeCustomLoadingDialog();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }else{
                // Remote info is still refreshing, retry shortly
                mWaitAccount ++;
                mHandler.removeMessages(EventHandler.MSG_DELAY_WIFI_SETTING);
                mHandler.sendEmptyMessageDelayed(EventHandler.MSG_DELAY_WIFI_SETTING, 1000);
            }
        }else {
            // The local save is not awaited: editing is blocked for two seconds and then the
            // screen closes.
            mViewModel.saveWifiSettings(getUserWifiSettings());
            mViewModel.mWifiBlockSeting.setValue(true);
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeCustomLoadingDialog();
                    mViewModel.mWifiBlockSeting.setValue(false);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 2000);
        }
        // The loading dialog is shown only when mWifiSetDoing is still true here, which the remote
        // path ensures.
        if (mViewModel.mWifiSetDoing.getValue()){
            showCustomLoadingDialog(getString(R.string.wifi_setting));
        }
    }

    /**
     * Changing the transformation method moves the cursor, so the selection is saved before and
     * restored after.
     */
    private void setHidePasswordState(EditText textView, boolean hide) {
        int selectionStart = textView.getSelectionStart();
        int selectionEnd = textView.getSelectionEnd();
        if (!hide)
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        textView.setSelection(selectionStart, selectionEnd);
    }

    /**
     * Copies every 2.4 GHz field into the 5 GHz fields; the SSID gets a suffix, so "Home" becomes
     * "Home_5G".
     */
    private void syncSetingsTo5G() {
        boolean syncTo5G = mCheckBoxPasswordSyncTo5G.isChecked();
        if (mWifiHas5G && syncTo5G) {
            mEtSsid5G.setText(mEtSsid24G.getText().toString() + "_5G");
            mCheckBoxHideSsid5G.setChecked(mCheckBoxHideSsid24G.isChecked());
            mSwitchNoForwarding5G.setChecked(mSwitchNoForwarding24G.isChecked());
            mSpinnerSecurity5G.setSelection(mSpinnerSecurity24G.getSelectedItemPosition());
            mEtPassword5G.setText(mEtPassword24G.getText().toString());
            pmf5gSwitch.setChecked(pmf24gSwitch.isChecked());
        }
    }

    /**
     * The AP's mode is turned into an index and then into a spinner position; for remote devices
     * the position is looked up again in authModeInfosRemote.
     */
    private void bind24GApInfo(BackendAccessPointInfo ap) {
        mEtSsid24G.setText(ap.mSSID);
        mCheckBoxHideSsid24G.setChecked(ap.mHideHotSpot);
        ZLog.d(TAG, "ap.mHideHotSpot = "+ap.mHideHotSpot+"ap.mAuthMode = "+ap.mAuthMode+", SecurityModeIndex = "+WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)+", INDEX = "+WifiAuthModeUtil.getSpinnerIndex(authModeInfos,WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        mSpinnerSecurity24G.setSelection(
                WifiAuthModeUtil.getSpinnerIndex(authModeInfos,WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mSpinnerSecurity24G.setSelection(
                    WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        }
        // Baseline for autoModeChange, updated on every bind.
        m24GMode = ap.mAuthMode;

        // For an OPEN AP the password field is not set, so it keeps whatever text it held.
        if (ap.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN) {
            ZLog.d(TAG, "mWifiPSW1 is empty = "+TextUtils.isEmpty(AppBackend.getInstance(getContext()).mWiFiPsw1.getValue()));
            // Remote devices prefer the password cached by the backend when it is not empty;
            // otherwise the AP's own password is used.
            if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) || TextUtils.isEmpty(AppBackend.getInstance(getContext()).mWiFiPsw1.getValue()))  {
                ZLog.d(TAG, "use ap.mPassword");
                mEtPassword24G.setText(ap.mPassword);
            } else {
                mEtPassword24G.setText(AppBackend.getInstance(getContext()).mWiFiPsw1.getValue());
            }
        }
        mSwitchNoForwarding24G.setChecked(ap.mNoForwarding);
        // A PMF value of "1" means on; any other value, null included, means off.
        pmf24gSwitch.setChecked("1".equals(ap.mPmfSwitch));
    }

    /**
     * Remote devices never show PMF. OPEN and WPA2PSKWPA3PSK hide it and turn it off; WPA2PSK and
     * WPAPSKWPA2PSK make it editable; any other value, such as WPA3PSK, shows it dimmed to half
     * alpha, off and not clickable.
     */
    private void pmf24gStatus() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            pmf24gLayout.setVisibility(View.GONE);
            return;
        }
        BackendAccessPointInfo ap = mViewModel.getHostWifi24gAp();
        String authMode = authModeInfos.get(mSpinnerSecurity24G.getSelectedItemPosition()).getValue();
        ZLog.d(TAG,"AUTO MODE INDEX = "+authMode);
        if ("OPEN".equals(authMode) || "WPA2PSKWPA3PSK".equals(authMode)) {
            pmf24gLayout.setVisibility(View.GONE);
            pmf24gSwitch.setChecked(false);
        } else if ("WPA2PSK".equals(authMode) || "WPAPSKWPA2PSK".equals(authMode)) {
            pmf24gLayout.setVisibility(View.VISIBLE);
            pmf24gLayout.setAlpha(1f);
            pmf24gSwitch.setClickable(true);
            // After the first call, picking a WPA2 mode again reloads the device's PMF value and
            // drops the user's toggle.
            if (!isDefault24g) {
                pmf24gSwitch.setChecked("1".equals(ap.mPmfSwitch));
            } else {
                isDefault24g = false;
            }
        } else {
            pmf24gLayout.setVisibility(View.VISIBLE);
            pmf24gLayout.setAlpha(0.5f);
            pmf24gSwitch.setChecked(false);
            pmf24gSwitch.setClickable(false);
        }
    }

    /**
     * Same rules as the 2.4 GHz version, applied to the 5 GHz spinner and switch.
     */
    private void pmf5gStatus() {
        BackendAccessPointInfo ap = mViewModel.getHostWifi5gAp();
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            pmf5gLayout.setVisibility(View.GONE);
            return;
        }
        String authMode = authModeInfos.get(mSpinnerSecurity5G.getSelectedItemPosition()).getValue();
        ZLog.d(TAG,"5g AUTO MODE INDEX = "+authMode);
        if("OPEN".equals(authMode) || "WPA2PSKWPA3PSK".equals(authMode)){
            pmf5gLayout.setVisibility(View.GONE);
            pmf5gSwitch.setChecked(false);
        }else if("WPA2PSK".equals(authMode) || "WPAPSKWPA2PSK".equals(authMode)){
            pmf5gLayout.setVisibility(View.VISIBLE);
            pmf5gLayout.setAlpha(1f);
            pmf5gSwitch.setClickable(true);
            if (!isDefault5g) {
                pmf5gSwitch.setChecked("1".equals(ap.mPmfSwitch));
            } else {
                isDefault5g = false;
            }
        }else {
            pmf5gLayout.setVisibility(View.VISIBLE);
            pmf5gLayout.setAlpha(0.5f);
            pmf5gSwitch.setChecked(false);
            pmf5gSwitch.setClickable(false);
        }
    }

    private void removeWifiInfo() {
        List<BackendAccessPointInfo> apList = mViewModel.getWifiApList();
        if (apList == null || apList.isEmpty()) {
            return;
        }
        // Keeps only the entries that are not host APs.
        List<BackendAccessPointInfo> list = new ArrayList<>();
        for (BackendAccessPointInfo info : apList) {
            if (!info.mIsHost) {
                list.add(info);
                ZLog.d(TAG, "guest ssid: " + info.mSSID);
            }
            ZLog.d(TAG, "guest size: " + list.size());
            AppBackend.getInstance(getContext()).mAPList.setValue(list);
        }
    }

    /**
     * Like bind24GApInfo, except that the password is set for every mode and remote devices prefer
     * the backend's cached 5 GHz password.
     */
    private void bind5GApInfo(BackendAccessPointInfo ap) {
        ZLog.d(TAG, "ap.mHideHotSpot = "+ap.mHideHotSpot+"ap.mAuthMode = "+ap.mAuthMode+", SecurityModeIndex = "+WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode));
        mEtSsid5G.setText(ap.mSSID);
        mCheckBoxHideSsid5G.setChecked(ap.mHideHotSpot);
        mSpinnerSecurity5G.setSelection(
                WifiAuthModeUtil.getSpinnerIndex(authModeInfos,WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mSpinnerSecurity5G.setSelection(
                    WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        }
        m5GMode = ap.mAuthMode;
        if (!TextUtils.isEmpty(AppBackend.getInstance(getContext()).mWiFiPsw3.getValue())
                && Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mEtPassword5G.setText(AppBackend.getInstance(getContext()).mWiFiPsw3.getValue());
        } else {
            mEtPassword5G.setText(ap.mPassword);
        }
        mSwitchNoForwarding5G.setChecked(ap.mNoForwarding);
        pmf5gSwitch.setChecked("1".equals(ap.mPmfSwitch));
    }

    /**
     * Builds a new snapshot of the form on each call; nothing is cached, so callers that call it
     * twice can get different values if an edit happened between the calls.
     */
    private WifiSettingsViewModel.WifiSettings getUserWifiSettings() {
        WifiSettingsViewModel.WifiSettings wifiSettings = new WifiSettingsViewModel.WifiSettings();
        wifiSettings.m5GHzOptimize = mSwitch5GOptimize.isChecked();

        // 2.4 GHz is included only while its panel is visible, which updateApInfoViews ties to a
        // 2.4 GHz host AP being present.
        if (mParameterContainer24G.getVisibility() == View.VISIBLE) {
            WifiSettingsViewModel.ApSetting ap24G = new WifiSettingsViewModel.ApSetting();
            ap24G.mSsid = mEtSsid24G.getText().toString();
            ap24G.mHideSsid = mCheckBoxHideSsid24G.isChecked();
            ap24G.mAuthMode = getSecurityModeFromIndex(
                    authModeInfos.get(mSpinnerSecurity24G.getSelectedItemPosition()).getValue());
            ap24G.mPassword = mEtPassword24G.getText().toString();
            ap24G.mNoForwarding = mSwitchNoForwarding24G.isChecked();
            ap24G.pmfSwitch = pmf24gSwitch.isChecked() ? "1" : "0";

            wifiSettings.mAp24G = ap24G;
        }

        // 5 GHz is included whenever the device has that band, even while its panel is hidden.
        if (mWifiHas5G) {
            WifiSettingsViewModel.ApSetting ap5G = new WifiSettingsViewModel.ApSetting();
            // With sync or band steering on, hide, mode, password and isolation are taken from 2.4
            // GHz, but SSID and PMF always come from the 5 GHz fields. Example: band steering on,
            // 2.4 GHz password "abc12345", 5 GHz field "old", so the 5 GHz password becomes
            // "abc12345".
            boolean syncTo5G = (wifiSettings.mAp24G != null) && (mCheckBoxPasswordSyncTo5G.isChecked() || mSwitch5GOptimize.isChecked());
            ap5G.mSsid = mEtSsid5G.getText().toString();
            ap5G.mHideSsid = syncTo5G ? wifiSettings.mAp24G.mHideSsid : mCheckBoxHideSsid5G.isChecked();
            ap5G.mAuthMode = syncTo5G ? wifiSettings.mAp24G.mAuthMode :
                    getSecurityModeFromIndex(authModeInfos.get(mSpinnerSecurity5G.getSelectedItemPosition()).getValue());
            ap5G.mPassword = syncTo5G ? wifiSettings.mAp24G.mPassword : mEtPassword5G.getText().toString();
            ap5G.mNoForwarding = syncTo5G ? wifiSettings.mAp24G.mNoForwarding : mSwitchNoForwarding5G.isChecked();
            ap5G.pmfSwitch = pmf5gSwitch.isChecked() ? "1" : "0";
            wifiSettings.mAp5G = ap5G;
        }
        wifiSettings.syncTo5G = mCheckBoxPasswordSyncTo5G.isChecked();
        return wifiSettings;
    }

    /**
     * True when any host AP differs from the snapshot's entry for the same band; 5 GHz is ignored
     * under stored band steering, and an empty or null list counts as no change.
     */
    private boolean checkWifiSettingsChanged(WifiSettingsViewModel.WifiSettings wifiSettings) {
        List<BackendAccessPointInfo> apList = mViewModel.getWifiApList();
        boolean changed = false;
        if (apList == null || apList.isEmpty()) {
            return changed;
        }
        for (BackendAccessPointInfo ap : apList) {
            if (!ap.mIsHost) {
                continue;
            }
            if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ && wifiSettings.mAp24G != null &&
                    mViewModel.checkApInfoChanged(ap, wifiSettings.mAp24G)) {
                changed = true;
                continue;
            }

            if (!mViewModel.is5GOptimized() && ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ &&
                    wifiSettings.mAp5G != null && mViewModel.checkApInfoChanged(ap, wifiSettings.mAp5G)) {
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Remote devices pass as soon as 2.4 GHz has an SSID, if the 5 GHz SSID is also set or there
     * is no 5 GHz band. Example: 2.4 GHz "A", 5 GHz present with an empty SSID, result false.
     * Without a 2.4 GHz SSID they fall through to the general checks.
     */
    private boolean checkWifiSettingsValid(WifiSettingsViewModel.WifiSettings wifiSettings) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (wifiSettings.mAp24G != null && !TextUtils.isEmpty(wifiSettings.mAp24G.mSsid)) {
                if (mWifiHas5G && wifiSettings.mAp5G != null && !TextUtils.isEmpty(wifiSettings.mAp5G.mSsid)) {
                    return true;
                }
                return !mWifiHas5G;
            }
        }
        List<BackendAccessPointInfo> apList = mViewModel.getWifiApList();
        if (apList == null || apList.isEmpty()) {
            return false;
        }
        if (wifiSettings.mAp24G != null && TextUtils.isEmpty(wifiSettings.mAp24G.mSsid)) {
            return false;
        }
        // Any mode other than OPEN needs a non-empty password; length and character rules are
        // checked in updateSaveValid, not here.
        if (wifiSettings.mAp24G != null && (wifiSettings.mAp24G.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN) && TextUtils.isEmpty(wifiSettings.mAp24G.mPassword)) {
            return false;
        }
        if (wifiSettings.mAp5G != null && TextUtils.isEmpty(wifiSettings.mAp5G.mSsid)) {
            return false;
        }
        if (wifiSettings.mAp5G != null && (wifiSettings.mAp5G.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN) && TextUtils.isEmpty(wifiSettings.mAp5G.mPassword)) {
            return false;
        }
        return true;
    }

    /**
     * Only empty SSIDs are refused; a missing band passes, and passwords are not checked.
     */
    private boolean checkRemoteWifiSettingsValid(WifiSettingsViewModel.WifiSettings wifiSettings) {
        if (wifiSettings.mAp24G != null && TextUtils.isEmpty(wifiSettings.mAp24G.mSsid)) {
            return false;
        }
        if (wifiSettings.mAp5G != null && TextUtils.isEmpty(wifiSettings.mAp5G.mSsid)) {
            return false;
        }
        return true;
    }

    /**
     * Takes a mode value string, not an index; an unknown value falls back to OPEN, as does
     * "OPEN".
     */
    private BackendAccessPointInfo.AuthMode getSecurityModeFromIndex(String index) {
        BackendAccessPointInfo.AuthMode authMode = BackendAccessPointInfo.AuthMode.OPEN;
        switch (index) {
            case "OPEN":
                break;
            case "WPA2PSK":
                authMode = BackendAccessPointInfo.AuthMode.WPA2PSK;
                break;
            case "WPAPSKWPA2PSK":
                authMode = BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
                break;
            case "WPA3PSK":
                authMode = BackendAccessPointInfo.AuthMode.WPA3PSK;
                break;
            case "WPA2PSKWPA3PSK":
                authMode = BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
                break;
            default:
                break;
        }
        return authMode;
    }

    /**
     * The color span covers the whole title so the text color follows the enabled state.
     */
    private void setMenuItemColor(MenuItem item, int colorResId) {
        Resources resources = getResources();
        CharSequence title = item.getTitle();

        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(colorResId));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), 0);
        item.setTitle(spannableString);
    }

    private TextWatcher mEtSsidWatcher24G = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With sync or band steering on, each 2.4 GHz SSID edit rewrites the 5 GHz SSID with a
            // "_5G" suffix, which also runs the 5 GHz watcher.
            if (mWifiHas5G && (mCheckBoxPasswordSyncTo5G.isChecked() || mSwitch5GOptimize.isChecked())) {
                mEtSsid5G.setText(s.toString() + "_5G");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tip text is reset first, because the over-length branch replaces it with the
            // limit message.
            mNameInvalid24g.setText(getString(R.string.init_wifi_name_tip));
            if(TextUtils.isEmpty(mEtSsid24G.getText().toString())){
                mNameInvalid24g.setVisibility(StringUtils.isSsidValid(mEtSsid24G.getText().toString())
                        ?View.GONE:View.VISIBLE);
            }else if(mEtSsid24G.getText().toString().getBytes().length>32){
                mNameInvalid24g.setText(getString(R.string.number_maximum_limit_tip));
                mNameInvalid24g.setVisibility(View.VISIBLE);
            }else{
                mNameInvalid24g.setVisibility(StringUtils.isSsidValid(mEtSsid24G.getText().toString())
                        ?View.GONE:View.VISIBLE);
            }
            // Runs after the warning so the save item reflects the new SSID.
            updateSaveValid();
        }
    };

    private TextWatcher mEtSsidWatcher5G = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same warning rules as the 2.4 GHz SSID watcher, applied to the 5 GHz field.
            mNameInvalid5g.setText(getString(R.string.init_wifi_name_tip));
            if(TextUtils.isEmpty(mEtSsid5G.getText().toString())){
                mNameInvalid5g.setVisibility(StringUtils.isSsidValid(mEtSsid5G.getText().toString())
                        ?View.GONE:View.VISIBLE);
            }else if(mEtSsid5G.getText().toString().getBytes().length>32){
                mNameInvalid5g.setText(getString(R.string.number_maximum_limit_tip));
                mNameInvalid5g.setVisibility(View.VISIBLE);
            }else{
                mNameInvalid5g.setVisibility(StringUtils.isSsidValid(mEtSsid5G.getText().toString())
                        ?View.GONE:View.VISIBLE);
            }
            updateSaveValid();
        }
    };

    private TextWatcher mEtPasswordWatcher24G = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The password is copied only under band steering; for sync, getUserWifiSettings
            // copies the 2.4 GHz password when building the snapshot.
            if (mWifiHas5G && mSwitch5GOptimize.isChecked()) {
                mEtPassword5G.setText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Save state first, then the password error and strength views for both bands.
            updateSaveValid();
            updateWifiPasswordError();
        }
    };

    private TextWatcher mEtPasswordWatcher5G = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveValid();
            updateWifiPasswordError();
        }
    };

    private AdapterView.OnItemSelectedListener mSecuritySelectionListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // While synced, the 5 GHz spinner follows the 2.4 GHz choice, which fires the 5 GHz
            // listener too.
            if (mWifiHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mSpinnerSecurity5G.setSelection(mSpinnerSecurity24G.getSelectedItemPosition());
            }
            updateEtPasswordVisibility();
            updateSaveValid();
            // PMF state depends on the new mode, so it is recomputed on each selection.
            pmf24gStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener mSecuritySelectionListener5g = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Recomputes password rows and save state for the new 5 GHz mode before the row color
            // and PMF state below.
            updateEtPasswordVisibility();
            updateSaveValid();
            // While synced, the 5G selected row is drawn gray to match the locked 5G fields (a
            // spinner not laid out yet, as when the band is set up before showing, hands no row).
            if (view != null && mCheckBoxPasswordSyncTo5G.isChecked()) {
                ((TextView)view).setTextColor(getResources().getColor(R.color.gray));
            } else if (view != null) {
                ((TextView)view).setTextColor(getResources().getColor(R.color.black));
            }
            pmf5gStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Runs 15 seconds in one-second ticks after a band-steering request; for local devices each
     * tick asks whether the Wi-Fi module switch is done, and a true answer clears the block and
     * closes the screen.
     */
    CountDownTimer mVersionCheckingTimer = new CountDownTimer(15*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Remote devices are not polled; for them only onFinish closes the screen.
            if(Utils.isTypeOfCurrentManagedDeviceRemote(getContext())){
                return;
            }
            mViewModel.queryWiFiModuleSwitch(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        removeCustomLoadingDialog();
                        mViewModel.mWifiBlockSeting.setValue(false);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // When time runs out, the block and dialog are cleared and the screen closes whether or
        // not the switch finished.
        @Override
        public void onFinish(){
            removeCustomLoadingDialog();
            mViewModel.mWifiBlockSeting.setValue(false);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

}
