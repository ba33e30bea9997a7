/*
 * Edits the guest Wi-Fi access points of the managed router, a 2.4G band plus an optional 5G band,
 * and counts down the guest access time. onCreate wires six view-model LiveData to onChanged,
 * which calls updateApInfoViews and bindGuestApInfo to copy device data into the widgets. Every
 * widget listener then calls updateSaveValid, which snapshots the widgets with getUserWifiSettings
 * and compares them to the view model. The save menu, back key and enable switch lead through
 * createDialog to saveWifiSetting or one of the open methods, which call the view model and then
 * finish the activity, while remote devices are also polled by EventHandler.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.ColorRes;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single Observer for all six LiveData registered in onCreate, so onChanged cannot tell which
 * one fired and re-reads the whole view model each time; as timer listener it receives onTick and
 * onFinish from the shared GuestWifiCountDownTimerManager.
 */
public class GuestWifiSettingsFragment extends BaseFragment implements Observer<Object>,
        GuestWifiCountDownTimerManager.TimerCountDownListener {
    private static final String TAG = "GuestWifiSettingsFragment";

    /**
     * Dialog ids passed to popupDialog and turned into dialogs by createDialog; each must stay
     * distinct because createDialog switches on it and hands unknown ids to the base class.
     */
    private static final int DIALOG_BACK_ALERT = 101;
    private static final int DIALOG_SAVE_TIPS = 102;
    private static final int DIALOG_OPEN_GUEST_WIFI = 103;
    private static final int DIALOG_SAVE_AUTO_TIPS = 104;
    private static final int DIALOG_SAVE_LIMIT_TIPS = 105;
    private static final int DIALOG_SAVE_LIMIT_5G_TIPS = 106;
    private static final int ENABLE_HOT_SPOT_SWITCH = 107;
    private static final int DIALOG_OPEN_GUEST_WIFI_REMOTE = 108;
    private static final int ENABLE_HOT_SPOT_SWITCH_FOR_API_ONE = 110;
    private static final int DISABLE_HOT_SPOT_SWITCH_FOR_API_ONE = 111;
    private static final int DIALOG_OPEN_GUEST_WIFI_API_ONE = 112;
    private static final int DIALOG_TIME_NO_LIMITE_AND_NONE_SECURITY = 113;
    private static final int DIALOG_CLOSE_GUEST_WIFI = 114;
    private static final int PMF_DISABLED_SETTINGS = 0;
    private static final int PMF_ENABLE_SETTINGS = 1;
    private static final int PMF_ENABLE1_SETTINGS = 2;
    private static final int PMF_ENABLE2_SETTINGS = 4;
    /**
     * String form of an enabled PMF switch. It is compared with BackendAccessPointInfo.mPmfSwitch
     * when binding and written to ApSetting.pmfSwitch in getUserWifiSettings, where a disabled
     * switch is written as "0".
     */
    private static final String PMF_ENABLED = "1";

    /**
     * Alpha for the save icon in updateSaveValid: 255 is fully opaque when saving is allowed, 50
     * is about a fifth of that when it is not.
     */
    private static final int IMAGE_ENABLE_ALPHA = 255;
    private static final int IMAGE_UNENABLE_ALPHA = 50;
    /**
     * Access time limits in hours, each paired with its position in the time spinner: positions 0
     * to 3 hold 2, 4, 8 and 12 hours, and position 4 means no limit.
     * getGuestAccessTimeLimitFromIndex and getGuestAccessTimeLimitIndex convert between the two,
     * so these pairs and the spinner arrays must change together.
     */
    private static final int ACCESS_TIME_LIMIT_NONE = 0;
    private static final int ACCESS_TIME_LIMIT_NONE_INDEX = 4;
    private static final int ACCESS_TIME_LIMIT_TWO_HOURS = 2;
    private static final int ACCESS_TIME_LIMIT_TWO_HOURS_INDEX = 0;
    private static final int ACCESS_TIME_LIMIT_FOUR_HOURS = 4;
    private static final int ACCESS_TIME_LIMIT_FOUR_HOURS_INDEX = 1;
    private static final int ACCESS_TIME_LIMIT_EIGHT_HOURS = 8;
    private static final int ACCESS_TIME_LIMIT_EIGHT_HOURS_INDEX = 2;
    private static final int ACCESS_TIME_LIMIT_TWELVE_HOURS = 12;
    private static final int ACCESS_TIME_LIMIT_TWELVE_HOURS_INDEX = 3;
    /**
     * One minute in milliseconds; the add-30-minutes callback multiplies it by 30, giving
     * 1,800,000 ms.
     */
    private static final int ONE_MINUTE_TIME = 60000;
    /**
     * Views below are injected by ButterKnife into the layout inflated in onCreateView; the
     * annotations carry resource ids as plain numbers. This one shows the remaining guest time as
     * HH:MM:SS, written by onTick.
     */
    @BindView(6073)
    TextView mTextViewLeftTime;
    /**
     * Extends the guest access time by 30 minutes; its click handler is installed in initViews.
     */
    @BindView(4654)
    Button mAdd_30min;
    @BindView(5851)
    Spinner mSpinnerSecurity;
    @BindView(5854)
    Spinner mSpinnerSecurity5g;
    @BindView(5887)
    View mSsidContainer;
    @BindView(5001)
    EditText mEtSsid5g;
    @BindView(4774)
    CheckBox mCheckBoxHideSsid5g;
    @BindView(5856)
    View mSecurityContainer;
    @BindView(4999)
    EditText mEtSsid;
    @BindView(4772)
    CheckBox mCheckBoxHideSsid;
    @BindView(5913)
    CheckBox mSwitchNoForwarding;
    @BindView(5915)
    CheckBox mSwitchNoForwarding5g;
    @BindView(5846)
    Spinner mSpinnerAccessTimeLimit;
    @BindView(5847)
    View mAccessTimeContainer;
    @BindView(4924)
    View mLimiteTimeLine;
    @BindView(4921)
    View m5gSeparateLine;
    @BindView(4991)
    EditText mEtPassword;
    @BindView(5598)
    View mPasswordContainer;
    @BindView(4993)
    EditText mEtPassword5g;
    @BindView(5600)
    View mPasswordContainer_5g;
    @BindView(6143)
    ToggleButton mToggleHidePassword;
    @BindView(6145)
    ToggleButton mToggleHidePassword5g;
    /**
     * Master switch for guest Wi-Fi. bindGuestApInfo replaces its listener on every bind, and
     * getUserWifiSettings reads it as the enable flag of the 2.4G band and, on most devices, of
     * the 5G band.
     */
    @BindView(5925)
    Switch mSwitchGuestEnable;
    @BindView(6308)
    TextView mConnectDeviceNum;
    @BindView(5585)
    View mParameterContainer;
    @BindView(5588)
    View mSsidContainer5g;
    @BindView(5586)
    View mParameter_container24;
    @BindView(4797)
    FrameLayout mClockFrame;
    @BindView(5711)
    RelativeLayout mRelativeLayoutClock;
    @BindView(6232)
    TextView mTvPasswordError;
    @BindView(6233)
    TextView mTvPasswordError5g;
    @BindView(6234)
    TextView mTvPasswordLabel;
    @BindView(6257)
    TextView mTvSecurityLabel;
    @BindView(6258)
    TextView mTvSecurity5GLabel;
    @BindView(6263)
    TextView mTvSsidLabel;
    @BindView(6179)
    TextView mTvAccessTimeLabel;
    @BindView(6235)
    TextView mTvPassword5GLabel;
    @BindView(6191)
    TextView mTvCategory24G;
    @BindView(5500)
    TextView mNameInvalid24g;
    @BindView(5501)
    TextView mNameInvalid5g;
    @BindView(5044)
    TextView mGuestTipTv;
    /**
     * When checked, the 2.4G SSID (with a "_5G" suffix), hidden-SSID flag, no-forwarding flag and
     * password are mirrored into the 5G widgets by the listeners, and getUserWifiSettings builds
     * the 5G settings from the 2.4G widgets.
     */
    @BindView(4776)
    CheckBox mCheckBoxPasswordSyncTo5G;
    /**
     * PMF rows per band; pmf24gStatus and pmf5gStatus decide their visibility, opacity and whether
     * the switch can be toggled.
     */
    @BindView(5633)
    LinearLayout pmf24gLayout;
    @BindView(5635)
    LinearLayout pmf5gLayout;
    @BindView(5634)
    Switch pmf24gSwitch;
    @BindView(5636)
    Switch pmf5gSwitch;
    @BindView(5593)
    LinearLayout mPassword24GLayout;
    @BindView(5595)
    LinearLayout mPassword5GLayout;
    @BindView(5594)
    TextView mPassword24GStrength;
    @BindView(5596)
    TextView mPassword5GStrength;
    /**
     * Hint labels shown by updateWifiPasswordError when there is no error text but the password is
     * empty or fails StringUtils.isHotspotPasswordValid.
     */
    @BindView(5651)
    TextView mPswCheckLabel;
    @BindView(5652)
    TextView mPswCheckLabel_5g;
    /**
     * Number of online guest clients, refreshed in onChanged and shown in mConnectDeviceNum.
     */
    private int mGuestConnectCount = 0;
    private WifiSettingsViewModel mViewModel;
    /**
     * Security choices for both spinners; each entry's value is a mode string such as "OPEN" that
     * getSecurityModeFromIndex turns into an AuthMode. authModeInfosRemote is filled only for
     * remote devices that have a current device, and is used only to find spinner positions.
     */
    private List<AuthModeInfo> authModeInfos;
    private List<AuthModeInfo> authModeInfosRemote;
    /**
     * True when the 5G guest band is shown and edited; set in initViews and updateApInfoViews. The
     * 5G listeners are attached in initViews only if it is already true at that point.
     */
    private boolean mHas5G = false;
    /**
     * While true, bindGuestApInfo copies the AP's enable flag into the guest switch; the switch
     * listener stores the user's latest choice here.
     */
    private boolean mEnableWitchSetOn = true;
    private MenuItem mSaveMenu;
    /**
     * Wall-clock time when the add-30-minutes request was sent, used to add the request's duration
     * to the new remaining time.
     */
    private long mPreSystemTime = 0;
    private Handler mHandler;
    /**
     * Last AP passed to bindGuestApInfo; the next bind is skipped unless checkGuestApInfoChanged
     * reports a difference, so polling does not overwrite the user's edits.
     */
    private BackendAccessPointInfo mPreAppInfo;
    /**
     * Auth mode of each band as last bound from the device, compared by autoModeChange with the
     * user's current choice.
     */
    private BackendAccessPointInfo.AuthMode m24GMode;
    private BackendAccessPointInfo.AuthMode m5GMode;
    /**
     * Capability flags read by device name from ConfigUtil for local devices only; each can only
     * move away from its default, in initViews or onChanged, and is never reset.
     */
    boolean mIsApiVersionOneDevice = false;
    boolean mIsSupportGuestTimeDevice = true;
    boolean mIsSupport2G5Gsetting = true;
    /**
     * On the 2.4G security spinner, choosing OPEN while the time spinner says no limit pops
     * DIALOG_SAVE_LIMIT_TIPS instead of calling securitySet, so security24g still holds the last
     * accepted position that the dialog's cancel button restores. Every selection also refreshes
     * the PMF row.
     */
    private AdapterView.OnItemSelectedListener mSecuritySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if ("OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) {
                if (getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition()) == ACCESS_TIME_LIMIT_NONE) {
                    popupDialog(DIALOG_SAVE_LIMIT_TIPS, true);
                } else {
                    securitySet();
                }
            } else {
                securitySet();
            }
            pmf24gStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * True only when at least one band's auth mode differs from the bound mode and the 2.4G choice
     * is WPA3PSK or the 5G choice is WPA2PSKWPA3PSK. For example a bound WPA2PSK changed to
     * WPA3PSK on 2.4G returns true, and onOptionsItemSelected then shows DIALOG_SAVE_AUTO_TIPS
     * instead of DIALOG_SAVE_TIPS.
     */
    private boolean autoModeChange() {
        WifiSettingsViewModel.WifiSettings userWifiSettings = getUserWifiSettings();
        boolean isModeChanged = userWifiSettings.mApGuest.mAuthMode != m24GMode
                || userWifiSettings.mApGuest5g.mAuthMode != m5GMode;
        boolean isToWpa3 = userWifiSettings.mApGuest.mAuthMode == BackendAccessPointInfo.AuthMode.WPA3PSK
                || userWifiSettings.mApGuest5g.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
        return isModeChanged && isToWpa3;
    }

    /**
     * Same flow as the 2.4G listener for the 5G spinner, using DIALOG_SAVE_LIMIT_5G_TIPS and
     * securitySet5g. Positions are read from authModeInfos because initViews fills both spinners
     * from that list, and the selected row view is kept in securityTextView.
     */
    private AdapterView.OnItemSelectedListener mSecuritySelectionListener5g = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            securityTextView = (TextView) view;
            if ("OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue())) {
                if (getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition()) == ACCESS_TIME_LIMIT_NONE) {
                    popupDialog(DIALOG_SAVE_LIMIT_5G_TIPS, true);
                } else {
                    securitySet5g();
                }
            } else {
                securitySet5g();
            }
            pmf5gStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Any time-limit change recomputes the save state, and choosing no limit while 2.4G security
     * is OPEN shows the conflict warning at once; onOptionsItemSelected refuses to save in the
     * same case.
     */
    private AdapterView.OnItemSelectedListener mTimeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateSaveValid();
            if (isTimeLimitAndSecurityConflict()) {
                popupDialog(DIALOG_TIME_NO_LIMITE_AND_NONE_SECURITY, true);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private TextWatcher mEtSsidWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors each keystroke into the 5G SSID with a "_5G" suffix while syncing, e.g.
            // "Guest" becomes "Guest_5G"; that setText in turn runs mEtSsidWatcher5g.
            if (mHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mEtSsid5g.setText(s.toString() + "_5G");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The label text is reset first so an earlier length message does not linger. An SSID
            // over 32 bytes in the platform charset gets the length message, e.g. eleven
            // three-byte UTF-8 characters make 33 bytes; otherwise, empty or not, visibility
            // follows StringUtils.isSsidValid. The save state is rechecked afterwards.
            mNameInvalid24g.setText(getString(R.string.init_wifi_name_tip));
            if (TextUtils.isEmpty(mEtSsid.getText().toString())) {
                mNameInvalid24g.setVisibility(StringUtils.isSsidValid(mEtSsid.getText().toString()) ? View.GONE : View.VISIBLE);
            } else {
                if (mEtSsid.getText().toString().getBytes().length > 32) {
                    mNameInvalid24g.setText(getString(R.string.number_maximum_limit_tip));
                    mNameInvalid24g.setVisibility(View.VISIBLE);
                } else {
                    mNameInvalid24g.setVisibility(StringUtils.isSsidValid(mEtSsid.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
            updateSaveValid();
        }
    };
    private TextWatcher mEtSsidWatcher5g = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same length and validity checks as the 2.4G SSID watcher, applied to the 5G field
            // and its label.
            mNameInvalid5g.setText(getString(R.string.init_wifi_name_tip));
            if (TextUtils.isEmpty(mEtSsid5g.getText().toString())) {
                mNameInvalid5g.setVisibility(StringUtils.isSsidValid(mEtSsid5g.getText().toString()) ? View.GONE : View.VISIBLE);
            } else {
                if (mEtSsid5g.getText().toString().getBytes().length > 32) {
                    mNameInvalid5g.setText(getString(R.string.number_maximum_limit_tip));
                    mNameInvalid5g.setVisibility(View.VISIBLE);
                } else {
                    mNameInvalid5g.setVisibility(StringUtils.isSsidValid(mEtSsid5g.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
            updateSaveValid();
        }
    };
    private TextWatcher mEtPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors the 2.4G password into the 5G field while syncing, which also runs the 5G
            // password watcher.
            if (mHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mEtPassword5g.setText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Password errors show only while the 2.4G guest AP is enabled; with no AP loaded yet
            // the flag stays false and the errors stay hidden.
            updateSaveValid();
            BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
            boolean enable = false;
            if (guestAp != null) {
                enable = guestAp.mEnableHotSpotSwitch;
            }
            updateWifiPasswordError(enable);
        }
    };
    private TextWatcher mEtPasswordWatcher_5G = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the 2.4G guest AP's enable flag, like the 2.4G watcher, when refreshing the
            // password errors of both bands.
            updateSaveValid();
            BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
            boolean enable = false;
            if (guestAp != null) {
                enable = guestAp.mEnableHotSpotSwitch;
            }
            updateWifiPasswordError(enable);
        }
    };
    /**
     * Spinner positions last accepted by securitySet and securitySet5g or set by bindGuestApInfo;
     * the cancel buttons of the limit dialogs restore them.
     */
    private int security24g;
    private int security5g;
    private TextView securityTextView;
    /**
     * Makes the Wi-Fi-closed toast in updateSaveValid appear once per fragment instance.
     */
    boolean showOneTime = false;
    /**
     * True while a remote poll from EventHandler is running; saveWifiSetting and openWifiSetting
     * defer themselves while it is set.
     */
    private boolean mWifirefreshing = false;
    /**
     * Number of one-second deferrals made so far; once it reaches 6 the operation proceeds even if
     * the poll is still running, so the wait is bounded at about six seconds. saveWifiSetting
     * resets it when it proceeds.
     */
    private int mWaitAccount = 0;
    /**
     * True until the first pmf24gStatus or pmf5gStatus call that reaches a WPA2 mode; that call
     * leaves the switch as initViews set it, and later calls reload it from the AP.
     */
    private boolean isDefault24g = true;
    private boolean isDefault5g = true;

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    /**
     * Current AP list from the view model; it may be null before the first load, which
     * removeGuestWifiInfo checks for.
     */
    public List<BackendAccessPointInfo> getWifiApList() {
        return mViewModel.mAPList.getValue();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews() {
        // Builds the security choices. Remote devices with a current device get the WPA3 list,
        // where authModeInfosRemote pairs each value with itself for position lookups and
        // authModeInfos pairs display text with value; remote devices without one get the plain
        // list. Local devices keep what WifiAuthModeUtil returns and fall back to the plain list
        // when that is null or empty.
        authModeInfos = WifiAuthModeUtil.isSupportWpa3Mode(getContext());

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (((ManagedRemoteDevice) mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice) != null) {
                String[] entries = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types);
                String[] entryValues = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types_value);
                String[] entryValues1 = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_wpa3_types_value);
                authModeInfos = new ArrayList<>();
                authModeInfosRemote = new ArrayList<>();
                for (int i = 0; i < entries.length; i++) {
                    authModeInfosRemote.add(new AuthModeInfo(entryValues[i], entryValues1[i]));
                    authModeInfos.add(new AuthModeInfo(entries[i], entryValues1[i]));
                }
            } else {
                String[] entries = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types);
                String[] entryValues = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types_value);
                authModeInfos = new ArrayList<>();
                for (int i = 0; i < entries.length; i++) {
                    authModeInfos.add(new AuthModeInfo(entries[i], entryValues[i]));
                }
            }

        } else {
            if (authModeInfos == null || authModeInfos.isEmpty()) {
                String[] entries = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types);
                String[] entryValues = LinkProApplication.application.getResources().getStringArray(R.array.wifi_settings_security_types_value);
                authModeInfos = new ArrayList<>();
                for (int i = 0; i < entries.length; i++) {
                    authModeInfos.add(new AuthModeInfo(entries[i], entryValues[i]));
                }
            }
        }
        // A dual-guest device starts at true and then takes the 5G AP's enable flag when that AP
        // exists, so a disabled 5G guest hides the band. For remote devices any existing 5G guest
        // AP shows the band, enabled or not.
        if (!mViewModel.isSingleGuest()) {
            mHas5G = true;
            if (mViewModel.getGuest5GAp() != null) {
                mHas5G = mViewModel.getGuest5GAp().mEnableHotSpotSwitch;
            }
        }

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mViewModel.getGuest5GAp() != null) {
                mHas5G = true;
            }
        }
        // The box is cleared before its listener is attached, so the initial state does not run
        // the listener. Toggling it refreshes 5G visibility, password rows and the save state, and
        // enables the 5G editors only when unchecked.
        if (mHas5G) {
            mCheckBoxPasswordSyncTo5G.setChecked(false);
            mCheckBoxPasswordSyncTo5G.setOnCheckedChangeListener((v, isChecked) -> {
                update5GParameterView();
                BackendAccessPointInfo guestAp = mViewModel.getGuest5GAp();
                boolean enable = false;
                if (guestAp != null) {
                    enable = guestAp.mEnableHotSpotSwitch;
                }
                updateEtPasswordVisibility(enable);
                updateSaveValid();
                set5gEditDisable(!isChecked);
            });
        }
        // Capability flags for local devices; onChanged repeats the same checks because the
        // current device may only become known later.
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device instanceof ManagedLocalDevice) {
            ManagedLocalDevice localDevice = (ManagedLocalDevice) device;
            if (ConfigUtil.isApiVersionOneDevice(localDevice.mDeviceName)) {
                mIsApiVersionOneDevice = true;
            }
            if (ConfigUtil.noSupportGuestTime(localDevice.mDeviceName)) {
                mIsSupportGuestTimeDevice = false;
            }
            if (ConfigUtil.noSupportGuest24G5Gsetting(localDevice.mDeviceName)) {
                mIsSupport2G5Gsetting = false;
            }
        }
        mAdd_30min.setSelected(true);
        mAdd_30min.setOnClickListener(view -> {

            // Shows a cancellable loading dialog and records the send time before the request goes
            // out.
            showCancelEnableLoadingDialog();
            mPreSystemTime = System.currentTimeMillis();
            mViewModel.setWifiGuestTimeDelay(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onFailure() {
                    removeCancelEnableLoadingDialog();
                    ZLog.d(TAG, "setWifiGuestTimeDelay failure");
                }

                @Override
                public void onSuccess(Boolean data) {
                    ZLog.d(TAG, "onSuccess UPDATE DELAY TIME");
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                        ZLog.d(TAG, "UPDATE DELAY TIME");
                        // Remote devices are not re-queried, so the new remaining seconds are
                        // computed locally: timer milliseconds plus 30 minutes plus the request's
                        // duration, divided by 1000. With 600,000 ms left and a 2,000 ms request
                        // this gives (600000 + 1800000 + 2000) / 1000 = 2402 seconds.
                        mViewModel.mLeftTime.setValue(String.valueOf((GuestWifiCountDownTimerManager.getInstance().getCurrentTime() + ONE_MINUTE_TIME * 30 + (System.currentTimeMillis() - mPreSystemTime)) / 1000));
                        removeCancelEnableLoadingDialog();
                        updateLeftTime(mViewModel.mLeftTime.getValue());
                    } else {
                        // Local devices re-read the remaining time from the view model;
                        // updateLeftTime acts only for remote devices, so its call here only logs.
                        try {
                            mViewModel.getGuestWiFiLeftTime();
                            updateLeftTime(mViewModel.mLeftTime.getValue());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        });

        // Both security spinners share authModeInfos, which is why 5G positions are looked up in
        // the same list throughout the class.
        Utils.applyZTESimpleSpinnerStyle(mSpinnerAccessTimeLimit);
        Utils.setWifiAuthModeSpinnerData(mSpinnerSecurity, authModeInfos);
        Utils.setWifiAuthModeSpinnerData(mSpinnerSecurity5g, authModeInfos);

        mSpinnerAccessTimeLimit.setOnItemSelectedListener(mTimeSelectionListener);
        // Hidden-SSID and no-forwarding changes are copied to the 5G checkboxes while syncing,
        // then the save state is rechecked.
        mCheckBoxHideSsid.setOnCheckedChangeListener((button, isChecked) -> {
            if (mHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mCheckBoxHideSsid5g.setChecked(isChecked);
            }
            updateSaveValid();
        });
        mSwitchNoForwarding.setOnCheckedChangeListener((button, isChecked) -> {
            if (mHas5G && mCheckBoxPasswordSyncTo5G.isChecked()) {
                mSwitchNoForwarding5g.setChecked(isChecked);
            }
            updateSaveValid();
        });
        // Programmatic setSelection calls in bindGuestApInfo also reach this listener when the
        // position changes, so binding an OPEN AP with no time limit can raise the limit dialog.
        mSpinnerSecurity.setOnItemSelectedListener(mSecuritySelectionListener);

        mEtSsid.addTextChangedListener(mEtSsidWatcher);
        mEtPassword.addTextChangedListener(mEtPasswordWatcher);

        // 5G listeners are attached only when the band is visible at this moment; a band that
        // becomes visible later in updateApInfoViews gets none.
        if (mHas5G) {
            mCheckBoxHideSsid5g.setOnCheckedChangeListener((button, isChecked) -> updateSaveValid());
            mSwitchNoForwarding5g.setOnCheckedChangeListener((button, isChecked) -> updateSaveValid());
            mEtSsid5g.addTextChangedListener(mEtSsidWatcher5g);
            mSpinnerSecurity5g.setOnItemSelectedListener(mSecuritySelectionListener5g);
            mEtPassword5g.addTextChangedListener(mEtPasswordWatcher_5G);
        }
        // Order matters: 5G editors follow the sync box, masking follows the toggles, then the
        // first bind runs through updateApInfoViews, and the PMF switches are set from the APs
        // before their listeners exist so these setChecked calls do not run updateSaveValid.
        set5gEditDisable(!mCheckBoxPasswordSyncTo5G.isChecked());
        updateHidePasswordState();
        updateApInfoViews();
        BackendAccessPointInfo guest24Ap = mViewModel.getGuestAp();
        if (guest24Ap != null) {
            pmf24gSwitch.setChecked(PMF_ENABLED.equals(guest24Ap.mPmfSwitch));
        }
        BackendAccessPointInfo guest5gAp = mViewModel.getGuest5GAp();
        if (guest5gAp != null) {
            pmf5gSwitch.setChecked(PMF_ENABLED.equals(guest5gAp.mPmfSwitch));
        }
        pmf24gSwitch.setOnCheckedChangeListener((button, isChecked) -> updateSaveValid());
        pmf5gSwitch.setOnCheckedChangeListener((button, isChecked) -> updateSaveValid());
    }

    /**
     * ButterKnife calls this for both password toggles; a checked toggle shows the password in
     * plain text, an unchecked one masks it.
     */
    @OnCheckedChanged({6143, 6145})
    public void onCheckdChanged(CompoundButton button, boolean isChecked) {
        int id = button.getId();
        if (id == R.id.toggle_hide_password) {
            setHidePasswordState(mEtPassword, !isChecked);
        } else if (id == R.id.toggle_hide_password_5g) {
            setHidePasswordState(mEtPassword5g, !isChecked);
        }
    }

    /**
     * Applies the current toggle states to both password fields; initViews calls it once before
     * any toggle has changed.
     */
    private void updateHidePasswordState() {
        EditText[] texts = {mEtPassword};
        ToggleButton[] buttons = {mToggleHidePassword};
        for (int i = 0; i < texts.length; i++) {
            setHidePasswordState(texts[i], !buttons[i].isChecked());
        }
        EditText[] texts5g = {mEtPassword5g};
        ToggleButton[] buttons5g = {mToggleHidePassword5g};
        for (int i = 0; i < texts5g.length; i++) {
            setHidePasswordState(texts5g[i], !buttons5g[i].isChecked());
        }
    }

    /**
     * Main re-render, reached from initViews, onChanged, onResume, polling and save callbacks.
     * Without a guest AP it shows the loading dialog and hides the form; with one it binds the AP,
     * sets the sync box and countdown, applies enable-dependent visibility and shows Save when
     * either band is enabled.
     */
    private void updateApInfoViews() {
        BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
        boolean hasGuestAp = guestAp != null;
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mViewModel.getGuest5GAp() != null) {
                mHas5G = true;
            }
        }
        ZLog.d(TAG, "hasGuestAp = " + hasGuestAp);
        if (hasGuestAp) {
            removeCancelEnableLoadingDialog();
            bindGuestApInfo(guestAp);
            if (guestAp.mEnableHotSpotSwitch) {
                // The sync box is hidden when there is no 5G band, when the device cannot set the
                // bands separately, or for remote devices; it is checked only when visible and the
                // view model reports that sync was on.
                boolean isConnOrLegaConnWithBand = !mHas5G || !mIsSupport2G5Gsetting || Utils.isTypeOfCurrentManagedDeviceRemote(getContext());
                mCheckBoxPasswordSyncTo5G.setVisibility(isConnOrLegaConnWithBand ? View.GONE : View.VISIBLE);
                mCheckBoxPasswordSyncTo5G.setChecked((!isConnOrLegaConnWithBand) && mViewModel.isGuestSyncTo5gCheck() && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext()));
                String leftTime = mViewModel.mLeftTime.getValue();
                ZLog.d(TAG, "leftTime = " + leftTime);
                // No remaining time: stop the shared timer, ask the view model again and hide the
                // clock.
                if (leftTime == null || "0".equals(leftTime)) {
                    GuestWifiCountDownTimerManager.getInstance().cancelTimer();
                    try {
                        mViewModel.getGuestWiFiLeftTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    showClockOrNot(false);
                } else {
                    // A stopped timer is started from the remaining seconds, e.g. "3600" becomes
                    // 3,600,000 ms. A running timer is restarted with the fresh value for local
                    // devices; for remote devices it keeps running and updateLeftTime corrects it.
                    if (GuestWifiCountDownTimerManager.getInstance().isTimerRunning() == false) {
                        GuestWifiCountDownTimerManager.getInstance().setmTime(Long.valueOf(leftTime).longValue() * 1000);
                        GuestWifiCountDownTimerManager.getInstance().startTimer();
                        GuestWifiCountDownTimerManager.getInstance().registerCountDownListener(this);
                        ZLog.d(TAG, "ap.mGuestAccessTime) = " + guestAp.mGuestAccessTime);
                    } else if (!Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                        GuestWifiCountDownTimerManager.getInstance().cancelTimer();
                        GuestWifiCountDownTimerManager.getInstance().setmTime(Long.valueOf(leftTime).longValue() * 1000);
                        GuestWifiCountDownTimerManager.getInstance().startTimer();
                        GuestWifiCountDownTimerManager.getInstance().registerCountDownListener(this);
                    }
                    // The clock shows only when the AP has a time limit; with no limit the tip row
                    // may appear instead.
                    if (guestAp.mGuestAccessTime == ACCESS_TIME_LIMIT_NONE) {
                        showClockOrNot(false);
                    } else {
                        showClockOrNot(true);
                    }
                }
            } else {
                showClockOrNot(false);
            }
            updateParameterState(guestAp.mEnableHotSpotSwitch);
            if (mSaveMenu != null) {
                ZLog.d(TAG, "guestAp.mEnableHotSpotSwitch = " + guestAp.mEnableHotSpotSwitch);
                // Save is visible when either band's guest AP is enabled; the 5G flag counts only
                // when mHas5G is true.
                mSaveMenu.setVisible(guestAp.mEnableHotSpotSwitch | ((mHas5G && mViewModel.getGuest5GAp() != null) ? mViewModel.getGuest5GAp().mEnableHotSpotSwitch : false));
            }
        } else {
            showCancelEnableLoadingDialog();
        }
        // The whole parameter block stays hidden until a guest AP is known.
        mParameterContainer.setVisibility(hasGuestAp ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing true shows the clock frame and hides the tip; false hides the clock and shows the
     * tip only when AppBackend reports isWifiStartModeCAP.
     */
    private void showClockOrNot(boolean isUnlimited) {
        mClockFrame.setVisibility(isUnlimited ? View.VISIBLE : View.GONE);
        mGuestTipTv.setVisibility((!isUnlimited) && AppBackend.getInstance(getContext()).isWifiStartModeCAP() ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only for remote devices and a value other than "0": a running timer is restarted from
     * leftTime seconds, then the clock is shown. When the timer is running, a null or non-numeric
     * value makes Long.valueOf throw NumberFormatException, which the catch absorbs.
     */
    private void updateLeftTime(String leftTime) {
        ZLog.d(TAG, "updateLeftTime = " + leftTime);
        try {
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && !"0".equals(leftTime)) {
                if (GuestWifiCountDownTimerManager.getInstance().isTimerRunning()) {
                    GuestWifiCountDownTimerManager.getInstance().cancelTimer();
                    GuestWifiCountDownTimerManager.getInstance().setmTime(Long.valueOf(leftTime).longValue() * 1000);
                    GuestWifiCountDownTimerManager.getInstance().startTimer();
                    GuestWifiCountDownTimerManager.getInstance().registerCountDownListener(this);
                }
                ZLog.d(TAG, "showClockOrNot");
                // The two calls leave the clock shown and the tip hidden.
                showClockOrNot(false);
                showClockOrNot(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the 2.4G fields only while the guest AP is enabled; the access time rows also need
     * device support. Later steps override earlier ones: 5G optimization hides the 5G block,
     * category label and sync box, and an unchecked guest switch hides the 5G block whatever was
     * decided before.
     */
    private void updateParameterState(boolean isEnable) {
        mTvSsidLabel.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        mSsidContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        mCheckBoxHideSsid.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        mTvSecurityLabel.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        mSecurityContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        updateEtPasswordVisibility(isEnable);
        mTvAccessTimeLabel.setVisibility(isEnable && mIsSupportGuestTimeDevice ? View.VISIBLE : View.GONE);
        mAccessTimeContainer.setVisibility(isEnable && mIsSupportGuestTimeDevice ? View.VISIBLE : View.GONE);
        mLimiteTimeLine.setVisibility(isEnable && mIsSupportGuestTimeDevice ? View.VISIBLE : View.GONE);
        ZLog.d(TAG, "mCheckBoxPasswordSyncTo5G isChecked = " + mCheckBoxPasswordSyncTo5G.isChecked());
        boolean show5gInfor = mHas5G && (mViewModel.getGuest5GAp() != null) &&
                mViewModel.getGuest5GAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked();
        mSsidContainer5g.setVisibility(show5gInfor ? View.VISIBLE : View.GONE);
        if (mViewModel.is5GOptimized()) {
            mSsidContainer5g.setVisibility(View.GONE);
            mTvCategory24G.setVisibility(View.GONE);
            mCheckBoxPasswordSyncTo5G.setVisibility(View.GONE);
        }
        if (!mSwitchGuestEnable.isChecked()) {
            mSsidContainer5g.setVisibility(View.GONE);
        }

        mSsidContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        mParameter_container24.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // Strength labels are hidden when disabled; updateWifiPasswordError shows them again once
        // the band is enabled.
        if (!isEnable) {
            mPassword5GStrength.setVisibility(View.GONE);
            mPassword24GStrength.setVisibility(View.GONE);
        }
    }


    /**
     * Copies a guest AP into the widgets; the only caller passes a non-null AP. The early return
     * keeps user edits when the device data has not changed since the last bind, as judged by
     * checkGuestApInfoChanged, which ignores PMF and access time.
     */
    private void bindGuestApInfo(BackendAccessPointInfo ap) {
        if (ap != null && mPreAppInfo != null && !checkGuestApInfoChanged(ap, mPreAppInfo)) {
            return;
        }
        // PMF rows are computed from the current spinner positions here; the security listeners
        // recompute them once the new selection lands.
        pmf24gStatus();
        pmf5gStatus();
        mEtSsid.setText(ap.mSSID);
        mCheckBoxHideSsid.setChecked(ap.mHideHotSpot);
        // The auth mode becomes a security index and then a spinner position; remote devices redo
        // it with authModeInfosRemote, and security24g records the same position for the limit
        // dialog's cancel button.
        security24g = WifiAuthModeUtil.getSpinnerIndex(authModeInfos, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode));
        mSpinnerSecurity.setSelection(WifiAuthModeUtil.getSpinnerIndex(authModeInfos, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            security24g = WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode));
            mSpinnerSecurity.setSelection(WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode)));
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            ZLog.d(TAG, "security24g = "
                    + security24g + ",ap.mAuthMode = " + ap.mAuthMode + ", 24 SPINER index = "
                    + WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(ap.mAuthMode))
                    + "mwifipsw3 = " + AppBackend.getInstance(getContext()).mWiFiPsw2.getValue()
                    + "guestAp24g.mPassword = " + ap.mPassword);

            // Remote devices prefer a non-empty password held in AppBackend.mWiFiPsw2 over the
            // AP's password; local devices show the AP's password only when
            // StringUtils.isLoginAndWifiPasswordValid accepts it, otherwise a blank field.
            if (!TextUtils.isEmpty(AppBackend.getInstance(getContext()).mWiFiPsw2.getValue())) {
                mEtPassword.setText(AppBackend.getInstance(getContext()).mWiFiPsw2.getValue());
            } else {
                mEtPassword.setText(ap.mPassword);
            }
        } else {
            if (StringUtils.isLoginAndWifiPasswordValid(ap.mPassword)) {
                mEtPassword.setText(ap.mPassword);
            } else {
                mEtPassword.setText("");
            }
        }
        // The switch follows the AP only while mEnableWitchSetOn is true, and an enabled 5G guest
        // AP forces it on even when 2.4G is off.
        if (mEnableWitchSetOn) {
            mSwitchGuestEnable.setChecked(ap.mEnableHotSpotSwitch);
        }

        if (mHas5G) {
            BackendAccessPointInfo guestAp5g = mViewModel.getGuest5GAp();
            if (guestAp5g != null && guestAp5g.mEnableHotSpotSwitch) {
                mSwitchGuestEnable.setChecked(true);
            }
        }

        // Turning the switch on while mDeviceStaStateOn is true and the 2.4G guest is off shows a
        // toast and turns it back off, which re-enters this listener with false and finds nothing
        // to close.
        mSwitchGuestEnable.setOnCheckedChangeListener((v, isChecked) -> {
            if (!isChecked) {
                updateSaveValid();
            }
            BackendAccessPointInfo guestAp24g = mViewModel.getGuestAp();
            if (mViewModel.mDeviceStaStateOn.getValue() && guestAp24g != null && !guestAp24g.mEnableHotSpotSwitch) {
                Utils.showToastShort(getActivity(), getString(R.string.close_internet_wifi_first));
                mSwitchGuestEnable.setChecked(false);
                return;
            }
            mEnableWitchSetOn = mSwitchGuestEnable.isChecked();
            // Remote devices only confirm through dialogs: DIALOG_OPEN_GUEST_WIFI_REMOTE when
            // turning on an AP that is off, DIALOG_CLOSE_GUEST_WIFI when turning off one that is
            // on.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                if (guestAp24g != null && !guestAp24g.mEnableHotSpotSwitch && (mSwitchGuestEnable.isChecked())) {
                    popupDialog(DIALOG_OPEN_GUEST_WIFI_REMOTE, true, null);
                } else {
                    if (guestAp24g != null && guestAp24g.mEnableHotSpotSwitch && !mSwitchGuestEnable.isChecked()) {
                        popupDialog(DIALOG_CLOSE_GUEST_WIFI, true, null);
                    }
                }
                return;
            }
            // Local devices: turning on is refused while a WPS countdown runs, otherwise an AP
            // that is off is opened straight away; turning off an AP that is on asks for
            // confirmation first.
            if (isChecked == true) {
                if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                    return;
                }
                if (guestAp24g != null && !guestAp24g.mEnableHotSpotSwitch && (mSwitchGuestEnable.isChecked())) {
                    openCommonWifiSetting(true);
                }
            } else {
                if (guestAp24g != null && guestAp24g.mEnableHotSpotSwitch && !mSwitchGuestEnable.isChecked()) {
                    popupDialog(DIALOG_CLOSE_GUEST_WIFI, true, null);
                }
            }
        });
        // Bound auth mode for autoModeChange; m5GMode below changes only when a 5G AP is bound.
        m24GMode = ap.mAuthMode;

        mSwitchNoForwarding.setChecked(ap.mNoForwarding);
        ZLog.d(TAG, "ap.mGuestAccessTime) = " + ap.mGuestAccessTime);
        mSpinnerAccessTimeLimit.setSelection(getGuestAccessTimeLimitIndex(ap.mGuestAccessTime));
        BackendAccessPointInfo guestAp5g = mViewModel.getGuest5GAp();
        if (mHas5G && guestAp5g != null) {
            m5GMode = guestAp5g.mAuthMode;
            // The 5G block is hidden when the router reports wifi_lbd_enable as "1" or the 5G
            // guest is off; the values below are bound anyway so getUserWifiSettings can read
            // them.
            Boolean show5gInfor = mHas5G && !"1".equals(mViewModel.mRouterRunningStateInfo.getValue().wifi_lbd_enable) &&
                    guestAp5g.mEnableHotSpotSwitch;
            mSsidContainer5g.setVisibility(show5gInfor ? View.VISIBLE : View.GONE);
            mEtSsid5g.setText(guestAp5g.mSSID);
            mCheckBoxHideSsid5g.setChecked(guestAp5g.mHideHotSpot);
            security5g = WifiAuthModeUtil.getSpinnerIndex(authModeInfos, WifiAuthModeUtil.getSecurityModeIndex(guestAp5g.mAuthMode));
            mSpinnerSecurity5g.setSelection(WifiAuthModeUtil.getSpinnerIndex(authModeInfos, WifiAuthModeUtil.getSecurityModeIndex(guestAp5g.mAuthMode)));

            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                security5g = WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(guestAp5g.mAuthMode));
                ZLog.d(TAG, "security5g = "
                        + security5g + ",ap.mAuthMode = " + guestAp5g.mAuthMode + ", SPINER index = "
                        + WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(guestAp5g.mAuthMode))
                        + "mwifipsw4 = " + AppBackend.getInstance(getContext()).mWiFiPsw4.getValue()
                        + "guestAp5g.mPassword = " + guestAp5g.mPassword);

                mSpinnerSecurity5g.setSelection(WifiAuthModeUtil.getSpinnerIndex(authModeInfosRemote, WifiAuthModeUtil.getSecurityModeIndex(guestAp5g.mAuthMode)));
                // Same preference as for 2.4G, using AppBackend.mWiFiPsw4 for the 5G password.
                if (!TextUtils.isEmpty(AppBackend.getInstance(getContext()).mWiFiPsw4.getValue())) {
                    mEtPassword5g.setText(AppBackend.getInstance(getContext()).mWiFiPsw4.getValue());
                } else {
                    mEtPassword5g.setText(guestAp5g.mPassword);
                }
            } else {
                if (StringUtils.isLoginAndWifiPasswordValid(guestAp5g.mPassword)) {
                    mEtPassword5g.setText(guestAp5g.mPassword);
                } else {
                    mEtPassword5g.setText("");
                }
            }
            mSwitchNoForwarding5g.setChecked(guestAp5g.mNoForwarding);
            // The separator between bands follows the 2.4G enable flag.
            m5gSeparateLine.setVisibility(ap.mEnableHotSpotSwitch ? View.VISIBLE : View.GONE);
        } else {
            m5gSeparateLine.setVisibility(View.GONE);
            mSsidContainer5g.setVisibility(View.GONE);
        }


        // Chooses the time list: when either band is OPEN and the selection says no limit, an AP
        // without a limit keeps the full list and one with a limit gets the nofree list; otherwise
        // the full list. A new adapter is built each time from the old one's context.
        if ((("OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) || ("OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue()))) && (getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition()) == ACCESS_TIME_LIMIT_NONE)) {
            ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) mSpinnerAccessTimeLimit.getAdapter();
            ZLog.d(TAG, "ap.mGuestAccessTime) = " + ap.mGuestAccessTime);
            String temp[] = ap.mGuestAccessTime == ACCESS_TIME_LIMIT_NONE ? getResources().getStringArray(R.array.guest_wifi_settings_access_time_choices) : getResources().getStringArray(R.array.guest_wifi_settings_nofree_time_choices);
            ArrayAdapter adapter2 = new ArrayAdapter(adapter.getContext(), R.layout.simple_spinner_view,
                    R.id.tv_item, temp);
            adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
            mSpinnerAccessTimeLimit.setAdapter(adapter2);
        } else {
            ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) mSpinnerAccessTimeLimit.getAdapter();
            String temp[] = getResources().getStringArray(R.array.guest_wifi_settings_access_time_choices);
            ArrayAdapter adapter2 = new ArrayAdapter(adapter.getContext(), R.layout.simple_spinner_view,
                    R.id.tv_item, temp);
            adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
            mSpinnerAccessTimeLimit.setAdapter(adapter2);
        }
        // setAdapter resets the spinner to its first position, so the AP's time limit is selected
        // again after the adapter swap.
        mSpinnerAccessTimeLimit.setSelection(getGuestAccessTimeLimitIndex(ap.mGuestAccessTime));
        // wifi_lbd_enable "1" also hides the category label, overriding any 5G visibility decided
        // above.
        if ("1".equals(mViewModel.mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
            mSsidContainer5g.setVisibility(View.GONE);
            mTvCategory24G.setVisibility(View.GONE);
        }
        // Stored last so the next bind compares against what is now on screen.
        mPreAppInfo = ap;
    }

    /**
     * Maps a time-spinner position to hours: position 2 gives 8. Position 4, and anything out of
     * range such as -1 from an empty spinner, gives no limit.
     */
    private int getGuestAccessTimeLimitFromIndex(int index) {
        switch (index) {
            case 0:
                return ACCESS_TIME_LIMIT_TWO_HOURS;
            case 1:
                return ACCESS_TIME_LIMIT_FOUR_HOURS;
            case 2:
                return ACCESS_TIME_LIMIT_EIGHT_HOURS;
            case 3:
                return ACCESS_TIME_LIMIT_TWELVE_HOURS;
            case 4:
                return ACCESS_TIME_LIMIT_NONE;
            default:
                return ACCESS_TIME_LIMIT_NONE;
        }
    }

    /**
     * Reverse of the previous mapping: 12 hours gives position 3, and an unlisted value such as 6
     * hours falls back to the no-limit position 4.
     */
    private int getGuestAccessTimeLimitIndex(int accessTimeLimit) {
        switch (accessTimeLimit) {
            case ACCESS_TIME_LIMIT_NONE:
                return ACCESS_TIME_LIMIT_NONE_INDEX;
            case ACCESS_TIME_LIMIT_TWO_HOURS:
                return ACCESS_TIME_LIMIT_TWO_HOURS_INDEX;
            case ACCESS_TIME_LIMIT_FOUR_HOURS:
                return ACCESS_TIME_LIMIT_FOUR_HOURS_INDEX;
            case ACCESS_TIME_LIMIT_EIGHT_HOURS:
                return ACCESS_TIME_LIMIT_EIGHT_HOURS_INDEX;
            case ACCESS_TIME_LIMIT_TWELVE_HOURS:
                return ACCESS_TIME_LIMIT_TWELVE_HOURS_INDEX;
            default:
                return ACCESS_TIME_LIMIT_NONE_INDEX;
        }
    }

    /**
     * Decides whether bindGuestApInfo should rebind; either AP null gives false. For remote
     * devices a password counts as changed when both are non-empty and differ, or when it went
     * from non-empty to empty, so a newly set password alone does not count. Local devices compare
     * passwords only when the new mode is not OPEN. SSIDs are compared null-safely in both.
     */
    private boolean checkGuestApInfoChanged(BackendAccessPointInfo ap, BackendAccessPointInfo preAp) {
        boolean ApInfoChanged = false;
        if (preAp == null || ap == null) {
            return false;
        }

        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (!TextUtils.isEmpty(preAp.mPassword) && !TextUtils.isEmpty(ap.mPassword)) {
                if (!preAp.mPassword.equals(ap.mPassword)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(preAp.mPassword) && TextUtils.isEmpty(ap.mPassword)) {
                return true;
            }

            ApInfoChanged = (preAp.mSSID != null ? !preAp.mSSID.equals(ap.mSSID) : ap.mSSID != null) ||
                    preAp.mHideHotSpot != ap.mHideHotSpot ||
                    preAp.mAuthMode != ap.mAuthMode ||
                    preAp.mEnableHotSpotSwitch != ap.mEnableHotSpotSwitch ||
                    preAp.mNoForwarding != ap.mNoForwarding;
        } else {
            ApInfoChanged = (preAp.mSSID != null ? !preAp.mSSID.equals(ap.mSSID) : ap.mSSID != null) ||
                    ((ap.mAuthMode != BackendAccessPointInfo.AuthMode.OPEN) && (preAp.mPassword != null ? !preAp.mPassword.equals(ap.mPassword) : ap.mPassword != null)) ||
                    preAp.mHideHotSpot != ap.mHideHotSpot ||
                    preAp.mAuthMode != ap.mAuthMode ||
                    preAp.mEnableHotSpotSwitch != ap.mEnableHotSpotSwitch ||
                    preAp.mNoForwarding != ap.mNoForwarding;
        }
        return ApInfoChanged;
    }

    /**
     * True when the user's snapshot differs from the loaded guest APs in a way worth saving. 2.4G
     * edits count only while that AP is enabled, an access time change always counts, and 5G edits
     * count only without 5G optimization, with an enabled 5G AP and sync off. With no 2.4G AP it
     * is false.
     */
    private boolean checkWifiSettingsChanged(WifiSettingsViewModel.WifiSettings settings) {
        boolean changed = false;
        BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
        BackendAccessPointInfo guestAp_5g = mViewModel.getGuest5GAp();
        if (guestAp == null) {
            return false;
        }
        if (mViewModel.checkApInfoChanged(guestAp, settings.mApGuest)) {
            if (guestAp.mEnableHotSpotSwitch) {
                changed = true;
                ZLog.d(TAG, "ApInfoChanged");
            }
        }

        if (guestAp.mGuestAccessTime != settings.mGuestAccessTime) {
            ZLog.d(TAG, "AccessTimeChanged");
            changed = true;
        }

        if (!mViewModel.is5GOptimized()) {
            if (mHas5G && guestAp_5g != null) {
                // While syncing, 5G differences are not checked because the 5G values are derived
                // from 2.4G.
                if (mCheckBoxPasswordSyncTo5G.isChecked()) {
                } else if (mViewModel.checkApInfoChanged(guestAp_5g, settings.mApGuest5g)) {
                    if (guestAp_5g.mEnableHotSpotSwitch) {
                        changed = true;
                        ZLog.d(TAG, "5ApInfoChanged");
                    }
                }
            }

            // A changed sync box alone counts as a change while the guest switch is on.
            if (!changed) {
                if (mCheckBoxPasswordSyncTo5G.isChecked() != mViewModel.isGuestSyncTo5gCheck() && mSwitchGuestEnable.isChecked()) {
                    changed = true;
                    ZLog.d(TAG, "GuestSyncInfoChanged");
                }
            }
        }
        return changed;
    }

    /**
     * Remote devices need only non-empty SSIDs for each shown band; local devices also need a
     * non-empty password unless the band is OPEN. For example a local WPA2PSK band with an empty
     * password is invalid, while the same band set to OPEN is valid.
     */
    private boolean checkWifiSettingsValid(WifiSettingsViewModel.WifiSettings settings) {
        boolean valid = true;


        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (mHas5G) {
                if (settings.mApGuest != null && !TextUtils.isEmpty(settings.mApGuest.mSsid) && settings.mApGuest5g != null && !TextUtils.isEmpty(settings.mApGuest5g.mSsid))
                    valid = true;
                else
                    valid = false;
            } else {
                if (settings.mApGuest != null && !TextUtils.isEmpty(settings.mApGuest.mSsid))
                    valid = true;
                else
                    valid = false;
            }
        } else {
            if (mHas5G) {
                if (settings.mApGuest != null && !TextUtils.isEmpty(settings.mApGuest.mSsid) && (settings.mApGuest.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN || !TextUtils.isEmpty(settings.mApGuest.mPassword)) &&
                        settings.mApGuest5g != null && !TextUtils.isEmpty(settings.mApGuest5g.mSsid) && (settings.mApGuest5g.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN || !TextUtils.isEmpty(settings.mApGuest5g.mPassword)))
                    valid = true;
                else
                    valid = false;
            } else {
                if (settings.mApGuest != null && !TextUtils.isEmpty(settings.mApGuest.mSsid) && (settings.mApGuest.mAuthMode == BackendAccessPointInfo.AuthMode.OPEN || !TextUtils.isEmpty(settings.mApGuest.mPassword)))
                    valid = true;
                else
                    valid = false;
            }
        }
        return valid;


    }

    /**
     * Each SSID must pass StringUtils.isSsidValid and fit 32 bytes; each password must be OPEN or
     * pass both Utils.checkWifiPasswordValid (empty message) and
     * StringUtils.isHotspotPasswordValid. While syncing, the 5G checks reuse the 2.4G results, and
     * Save is enabled only when all pass and checkWifiSettingsChanged is true.
     */
    private void updateSaveValid() {
        // mSaveMenu is null until onCreateOptionsMenu runs, so earlier calls only apply the
        // Wi-Fi-closed and per-band rules below.
        if (mSaveMenu != null) {
            boolean isChecked = mCheckBoxPasswordSyncTo5G.isChecked();
            if (!mHas5G) {
                isChecked = false;
            }
            boolean securityNone = "OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
            boolean securityNone5g = "OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue());
            boolean ssid24gValid = StringUtils.isSsidValid(mEtSsid.getText().toString()) && (mEtSsid.getText().toString().getBytes().length <= 32);
            boolean ssid5gValid = isChecked ? ssid24gValid : StringUtils.isSsidValid(mEtSsid5g.getText().toString()) && (mEtSsid5g.getText().toString().getBytes().length <= 32);
            boolean passwordValid = securityNone || ((TextUtils.isEmpty(Utils.checkWifiPasswordValid(getContext(), mEtPassword.getText().toString())) && StringUtils.isHotspotPasswordValid(mEtPassword.getText().toString())));
            boolean password5gValid = isChecked ? passwordValid : securityNone5g || ((TextUtils.isEmpty(Utils.checkWifiPasswordValid(getContext(), mEtPassword5g.getText().toString())) && StringUtils.isHotspotPasswordValid(mEtPassword5g.getText().toString())));

            WifiSettingsViewModel.WifiSettings settings = getUserWifiSettings();
            mSaveMenu.setEnabled(ssid24gValid && passwordValid && ssid5gValid && password5gValid &&
                    (checkWifiSettingsChanged(settings)));
            ZLog.d(TAG, "mSaveMenu.isEnabled() = " + mSaveMenu.isEnabled());
            // Title color and icon alpha mirror the enabled state just decided.
            setMenuItemColor(mSaveMenu, mSaveMenu.isEnabled() ? R.color.black : R.color.black_12);
            mSaveMenu.getIcon().setAlpha(mSaveMenu.isEnabled() ? IMAGE_ENABLE_ALPHA : IMAGE_UNENABLE_ALPHA);

            BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
            boolean hasGuestAp = guestAp != null;
            mSaveMenu.setVisible((guestAp != null && guestAp.mEnableHotSpotSwitch) ||
                    ((mHas5G && mViewModel.getGuest5GAp() != null) ? mViewModel.getGuest5GAp().mEnableHotSpotSwitch : false));
            mParameterContainer.setVisibility(hasGuestAp ? View.VISIBLE : View.GONE);
        }
        // With main Wi-Fi closed the guest switch and Save are disabled and the bands' editors
        // greyed; this runs after the enable decision above, so it always wins.
        boolean is2gEnabled = false;
        is2gEnabled = mViewModel.isWifiOpened();
        if (!is2gEnabled) {
            if (showOneTime == false) {
                Utils.showToastShort(getContext(), getContext().getResources().getString(R.string.wifi_close_statue));
                showOneTime = true;
            }
            mSwitchGuestEnable.setEnabled(false);
            if (mSaveMenu != null) {
                mSaveMenu.setEnabled(false);
                // The icon is replaced here, so later calls only change the alpha of the grey
                // icon.
                mSaveMenu.setIcon(R.drawable.ic_save_gray);
            }
            if (mViewModel.getAccessPointInfo24G() != null) {
                set24gEditDisable();
            }
            if (mViewModel.getAccessPointInfo5G() != null) {
                set5gEditDisable();
            }
        } else {
            mSwitchGuestEnable.setEnabled(true);
        }
        ZLog.d(TAG, "mIsSupport2G5Gsetting = " + mIsSupport2G5Gsetting);
        // Devices that cannot set both bands in one save get per-band locking from
        // update24G5GPrametersStatus.
        if (!mIsSupport2G5Gsetting) {
            update24G5GPrametersStatus();
        }
    }

    /**
     * Replaces the time spinner's list: true selects the nofree list, false the full list. The old
     * position is kept when it fits; position 5 maps to 1, and a position past the end is clamped
     * to the last entry, e.g. position 4 in a four-entry list becomes 3.
     */
    private void updateData(boolean update) {
        int temp = mSpinnerAccessTimeLimit.getSelectedItemPosition();
        ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) mSpinnerAccessTimeLimit.getAdapter();
        ZLog.d(TAG, "updateData isFree = " + update);
        String temp3[] = update ? getResources().getStringArray(R.array.guest_wifi_settings_nofree_time_choices) : getResources().getStringArray(R.array.guest_wifi_settings_access_time_choices);
        ZLog.d(TAG, "temp = " + temp + ", isFree = " + update + ",entries size = " + temp3.length);
        ArrayAdapter adapter2 = new ArrayAdapter(adapter.getContext(), R.layout.simple_spinner_view,
                R.id.tv_item, temp3);
        adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        mSpinnerAccessTimeLimit.setAdapter(adapter2);
        if (temp == 5) {
            mSpinnerAccessTimeLimit.setSelection(1);
        } else {
            temp = temp >= temp3.length ? (temp3.length - 1) : temp;
            mSpinnerAccessTimeLimit.setSelection(temp);
        }


    }

    /**
     * 2.4G password rows need an enabled AP and a non-OPEN mode. The 5G rows ignore isEnable and
     * follow the 5G AP's own enable flag, so they show only when mHas5G is true, that AP is
     * enabled and 5G is not OPEN.
     */
    private void updateEtPasswordVisibility(boolean isEnable) {
        boolean securityNone = "OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        boolean securityNone5g = "OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue());
        mTvPasswordLabel.setVisibility(isEnable && !securityNone ? View.VISIBLE : View.GONE);
        mPasswordContainer.setVisibility(isEnable && !securityNone ? View.VISIBLE : View.GONE);
        mTvPassword5GLabel.setVisibility((mHas5G && (mViewModel.getGuest5GAp() != null) ? mViewModel.getGuest5GAp().mEnableHotSpotSwitch : false) && !securityNone5g ? View.VISIBLE : View.GONE);
        mPasswordContainer_5g.setVisibility((mHas5G && (mViewModel.getGuest5GAp() != null) ? mViewModel.getGuest5GAp().mEnableHotSpotSwitch : false) && !securityNone5g ? View.VISIBLE : View.GONE);
        if (mViewModel.is5GOptimized()) {
            mSsidContainer5g.setVisibility(View.GONE);
            mTvCategory24G.setVisibility(View.GONE);
        }
        updateWifiPasswordError(isEnable);
    }

    /**
     * Per band, the error text from Utils.checkWifiPasswordValid shows when enabled and not OPEN;
     * with no error text but a password that is empty or fails StringUtils.isHotspotPasswordValid,
     * the check label shows instead. order24gValid and order5gValid hold whether the band is OPEN,
     * and the strength label shows for enabled non-OPEN bands.
     */
    private void updateWifiPasswordError(boolean isEnable) {
        String error24g = Utils.checkWifiPasswordValid(getContext(), mEtPassword.getText().toString());
        boolean order24gValid = "OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        mTvPasswordError.setVisibility(isEnable && !TextUtils.isEmpty(error24g) && !order24gValid ? View.VISIBLE : View.GONE);
        mTvPasswordError.setText(error24g);
        if (mTvPasswordError.getVisibility() == View.GONE && isEnable) {
            if (TextUtils.isEmpty(mEtPassword.getText().toString()) || !StringUtils.isHotspotPasswordValid(mEtPassword.getText().toString())) {
                mPswCheckLabel.setVisibility(order24gValid ? View.GONE : View.VISIBLE);
            } else {
                mPswCheckLabel.setVisibility(View.GONE);
            }
        } else {
            mPswCheckLabel.setVisibility(View.GONE);
        }
        Utils.checkStrength(mPassword24GStrength, mEtPassword.getText().toString(), getContext());
        mPassword24GStrength.setVisibility(!order24gValid && isEnable ? View.VISIBLE : View.GONE);
        if (mHas5G) {
            String error5g = Utils.checkWifiPasswordValid(getContext(), mEtPassword5g.getText().toString());
            boolean order5gValid = "OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue());
            ZLog.d(TAG, "securityNone5g = " + order5gValid);
            mTvPasswordError5g.setVisibility(!TextUtils.isEmpty(error5g) && !order5gValid && isEnable ? View.VISIBLE : View.GONE);
            mTvPasswordError5g.setText(error5g);
            if (mTvPasswordError5g.getVisibility() == View.GONE && isEnable) {
                if (TextUtils.isEmpty(mEtPassword5g.getText().toString()) || !StringUtils.isHotspotPasswordValid(mEtPassword5g.getText().toString())) {
                    mPswCheckLabel_5g.setVisibility(order5gValid ? View.GONE : View.VISIBLE);
                } else {
                    mPswCheckLabel_5g.setVisibility(View.GONE);
                }
            } else {
                mPswCheckLabel_5g.setVisibility(View.GONE);
            }
            mPassword5GStrength.setVisibility(order5gValid || !isEnable ? View.GONE : View.VISIBLE);
            Utils.checkStrength(mPassword5GStrength, mEtPassword5g.getText().toString(), getContext());
        }
    }

    /**
     * Changing the transformation method moves the cursor, so the selection is saved first and
     * restored afterwards.
     */
    private void setHidePasswordState(EditText editText, boolean isHide) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        if (!isHide) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(selectionStart, selectionEnd);
    }

    /**
     * Runs on the main looper. MSG_DELAY_WIFI_SETTING retries saveWifiSetting after a deferral,
     * and MSG_REFRESH_PAD_STATUS is the remote polling loop; both bail out once the activity is
     * gone or onDestroy has cleared mHandler.
     */
    public class EventHandler extends Handler {
        private static final int MSG_REFRESH_PAD_STATUS = 1;
        private static final int MSG_DELAY_WIFI_SETTING = 2;

        public EventHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_DELAY_WIFI_SETTING: {
                    if (getActivity() == null || mHandler == null) {
                        ZLog.d(TAG, "activity out");
                        return;
                    }
                    saveWifiSetting();
                    break;
                }
                case MSG_REFRESH_PAD_STATUS: {
                    if (getActivity() == null || mHandler == null) {
                        ZLog.d(TAG, "activity out");
                        return;
                    }
                    // Drops any queued duplicate so only one poll chain exists.
                    mHandler.removeMessages(MSG_REFRESH_PAD_STATUS);
                    WifiSettingsViewModel.WifiSettings settings = getUserWifiSettings();
                    boolean isopen = false;
                    if (mViewModel.getGuestAp() != null) {
                        isopen = mViewModel.getGuestAp().mEnableHotSpotSwitch;
                    }
                    ZLog.d(TAG, "SETTING change = " + checkWifiSettingsChanged(settings));
                    // Skips the fetch while the user has savable edits or AppBackend flags a save
                    // in progress, and checks again in 30 seconds; otherwise fetches remote Wi-Fi
                    // info.
                    if (!((mSaveMenu != null && mSaveMenu.isEnabled() && checkWifiSettingsChanged(settings) && checkWifiSettingsValid(settings)) ||
                            AppBackend.getInstance(getContext()).mWifiSetingChange.getValue())) {
                        // The pre-fetch enable flag and settings snapshot are captured so the
                        // callbacks can see what the fetch changed.
                        final boolean isopenRow = isopen;
                        mWifirefreshing = true;
                        AppBackend.getInstance(getContext()).getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<Boolean>() {

                            @Override
                            public void onSuccess(Boolean data) {
                                if (getActivity() == null || mHandler == null) {
                                    ZLog.d(TAG, "activity out");
                                    return;
                                }
                                mWifirefreshing = false;
                                boolean isopenNew = false;
                                if (mViewModel.getGuestAp() != null) {
                                    isopenNew = mViewModel.getGuestAp().mEnableHotSpotSwitch;
                                }
                                ZLog.d(TAG, "isopenNew = " + isopenNew + ",isopen = " + isopenRow);
                                // Re-renders only when the fresh data now differs from the user's
                                // pre-fetch snapshot or the 2.4G enable flag flipped; a flip also
                                // reapplies per-band locking. The next poll follows 20 seconds
                                // later.
                                if (checkWifiSettingsChanged(settings) || isopenRow != isopenNew) {
                                    updateApInfoViews();
                                    if (isopenRow != isopenNew) {
                                        update24G5GPrametersStatus();
                                    }
                                }
                                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 20000);
                            }

                            @Override
                            public void onFailure() {
                                if (getActivity() == null || mHandler == null) {
                                    ZLog.d(TAG, "activity out");
                                    return;
                                }
                                mWifirefreshing = false;
                                // On failure the loaded data is unchanged, so a re-render happens
                                // only for a snapshot that is both changed and valid; polling
                                // continues every 20 seconds.
                                if (checkWifiSettingsChanged(settings) && checkWifiSettingsValid(settings)) {
                                    updateApInfoViews();
                                }
                                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 20000);
                            }
                        }, false);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PAD_STATUS, 30000);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Every cancel button undoes what opened the dialog: the guest switch is set back, or a
     * security spinner returns to security24g or security5g. Unknown ids go to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case ENABLE_HOT_SPOT_SWITCH: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.confirm_internet_wifi__close_first)
                        .setPositiveButton(R.string.btn_ok,
                                (dialog, which) -> {
                                    // Chains a second confirmation; the callback passed with it
                                    // turns the guest switch on.
                                    popupDialog(DIALOG_OPEN_GUEST_WIFI_REMOTE, true,
                                            dialog1 -> mSwitchGuestEnable.setChecked(true));
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, which) -> mSwitchGuestEnable.setChecked(false)
                        ).create();
            }
            case DIALOG_BACK_ALERT: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_change_back_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> getActivity().finish()
                        )
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, which) -> dialog.dismiss()
                        ).create();
            }
            // Both save tips confirm into saveWifiSetting and differ only in their message.
            case DIALOG_SAVE_TIPS: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.guest_wifi_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> saveWifiSetting()
                        )
                        .setNegativeButton(R.string.btn_cancel, null).create();
            }
            case DIALOG_SAVE_AUTO_TIPS: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_auto_change_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> saveWifiSetting()
                        )
                        .setNegativeButton(R.string.btn_cancel, null).create();
            }
            case DIALOG_OPEN_GUEST_WIFI: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> {
                                    // A running WPS countdown blocks opening; the switch is left
                                    // as the user set it.
                                    if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                                        Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                                        return;
                                    }
                                    openCommonWifiSetting(true);
                                }
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSwitchGuestEnable.setChecked(false)).create();
            }
            case DIALOG_CLOSE_GUEST_WIFI: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> {
                                    if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                                        Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                                        return;
                                    }
                                    // Closes guest Wi-Fi; cancel turns the switch back on.
                                    openCommonWifiSetting(false);
                                }
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSwitchGuestEnable.setChecked(true)).create();
            }
            case DIALOG_SAVE_LIMIT_TIPS: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.guest_limit_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> setLimitData()
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSpinnerSecurity.setSelection(security24g)).create();
            }
            case DIALOG_SAVE_LIMIT_5G_TIPS: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.guest_limit_tip)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> setLimitData()
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSpinnerSecurity5g.setSelection(security5g)).create();
            }
            // Confirming runs openApiVersionOneWifiSetting; cancel turns the switch back on.
            case DISABLE_HOT_SPOT_SWITCH_FOR_API_ONE: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> openApiVersionOneWifiSetting()
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSwitchGuestEnable.setChecked(true)).create();
            }
            case ENABLE_HOT_SPOT_SWITCH_FOR_API_ONE: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.confirm_internet_wifi__close_first)
                        .setPositiveButton(R.string.btn_ok,
                                (dialog, which) -> {
                                    // API-one open path: OK chains into
                                    // DIALOG_OPEN_GUEST_WIFI_API_ONE, cancel turns the switch off.
                                    popupDialog(DIALOG_OPEN_GUEST_WIFI_API_ONE, true,
                                            dialog1 -> mSwitchGuestEnable.setChecked(true));
                                })
                        .setNegativeButton(R.string.btn_cancel,
                                (dialog, which) -> mSwitchGuestEnable.setChecked(false)
                        ).create();
            }
            case DIALOG_OPEN_GUEST_WIFI_API_ONE: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> openApiVersionOneWifiSetting()
                        )
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSwitchGuestEnable.setChecked(false)).create();
            }
            case DIALOG_TIME_NO_LIMITE_AND_NONE_SECURITY: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(getString(R.string.time_no_limite_none_security))
                        .setPositiveButton(R.string.btn_ok, null).create();
            }
            case DIALOG_OPEN_GUEST_WIFI_REMOTE: {
                return new CompatAlertDialog.Builder(getContext()).setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.wifi_settings_save_alert_tips)
                        .setPositiveButton(R.string.dialog_continue,
                                (dialog, which) -> openWifiSetting())
                        .setNegativeButton(R.string.btn_cancel, (dlg, which) -> mSwitchGuestEnable.setChecked(false)).create();
            }
            default:
                break;
        }
        return super.createDialog(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and the observers use the fragment rather
        // than its view as owner, so they stay active until onDestroy. mHandler is created here
        // and nulled in onDestroy, and asynchronous callbacks test it to learn whether the
        // fragment is still alive.
        mViewModel = new ViewModelProvider(this).get(WifiSettingsViewModel.class);
        mViewModel.mAPList.observe(this, this);
        mViewModel.mWifiSetDoing.observe(this, this);
        mViewModel.mLeftTime.observe(this, this);
        mViewModel.mClientOnlineDeviceList.observe(this, this);
        mViewModel.mClientDeviceConnectionInfoList.observe(this, this);
        mViewModel.mGuestClientOnlineDeviceList.observe(this, this);
        mViewModel.setRefreshDataOnTimer(this);
        GuestWifiCountDownTimerManager.getInstance().registerCountDownListener(this);
        setHasOptionsMenu(true);
        mHandler = new EventHandler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guest_wifi_settings_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wifi_settings_menu, menu);
        mSaveMenu = menu.findItem(R.id.item_save);
        // Save starts hidden; updateApInfoViews and updateSaveValid show it once an enabled guest
        // AP is known.
        mSaveMenu.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The conflict is refused first; remote devices with changes and a non-empty 2.4G SSID get
        // DIALOG_SAVE_TIPS for valid SSIDs or an invalid-SSID toast; a WPS countdown is refused;
        // then valid local changes get the auto-mode or plain tip. With nothing changed, a visible
        // changed sync box still asks to save, otherwise the screen closes.
        if (item.getItemId() == R.id.item_save) {
            if (isTimeLimitAndSecurityConflict()) {
                popupDialog(DIALOG_TIME_NO_LIMITE_AND_NONE_SECURITY, true);
                return true;
            }
            WifiSettingsViewModel.WifiSettings userWifiSettings = getUserWifiSettings();
            // Remote devices never see DIALOG_SAVE_AUTO_TIPS; without changes they fall through to
            // the checks below.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) && checkWifiSettingsChanged(userWifiSettings)
                    && !TextUtils.isEmpty(userWifiSettings.mApGuest.mSsid)) {
                if (userWifiSettings.mApGuest == null || StringUtils.isSsidValid(userWifiSettings.mApGuest.mSsid)) {

                    if (!mHas5G) {
                        popupDialog(DIALOG_SAVE_TIPS, true);
                        return true;
                    }


                    if (userWifiSettings.mApGuest5g == null || StringUtils.isSsidValid(userWifiSettings.mApGuest5g.mSsid)) {
                        popupDialog(DIALOG_SAVE_TIPS, true);
                        return true;
                    }
                }
                Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));
                return true;
            }
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                return true;
            }
            if (checkWifiSettingsChanged(userWifiSettings) && checkWifiSettingsValid(userWifiSettings)) {
                if ((userWifiSettings.mApGuest == null || StringUtils.isSsidValid(userWifiSettings.mApGuest.mSsid)) &&
                        (!mHas5G || (userWifiSettings.mApGuest5g == null || StringUtils.isSsidValid(userWifiSettings.mApGuest5g.mSsid)))) {

                    if (autoModeChange()) {
                        popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                        return true;
                    } else {
                        popupDialog(DIALOG_SAVE_TIPS, true);
                        return true;
                    }
                }
                Utils.showToastShort(getContext(), getString(R.string.ssid_invalid));

            } else {
                if (mCheckBoxPasswordSyncTo5G.getVisibility() == View.VISIBLE && mViewModel.isGuestSyncTo5gChanged(mCheckBoxPasswordSyncTo5G.isChecked())) {
                    if (autoModeChange()) {
                        popupDialog(DIALOG_SAVE_AUTO_TIPS, true);
                    } else {
                        popupDialog(DIALOG_SAVE_TIPS, true);
                    }
                } else {
                    getActivity().finish();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colors the whole title by wrapping it in a ForegroundColorSpan from index 0 to its length.
     */
    private void setMenuItemColor(MenuItem item, @ColorRes int colorId) {
        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0,
                spanString.length(), 0);
        item.setTitle(spanString);
    }

    @Override
    public void onBackPressed() {
        WifiSettingsViewModel.WifiSettings settings = getUserWifiSettings();
        // A disabled Save means there is nothing to keep, so the screen closes at once, which also
        // covers the Wi-Fi-closed case.
        if (mSaveMenu != null && !mSaveMenu.isEnabled()) {
            getActivity().finish();
            return;
        }
        // Valid changes ask DIALOG_BACK_ALERT, unless a WPS countdown runs, in which case the
        // screen closes without asking.
        if (checkWifiSettingsChanged(settings) && checkWifiSettingsValid(settings)) {
            if (mSaveMenu != null && mSaveMenu.isEnabled()) {
                if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    Utils.showToastShort(getContext(), getString(R.string.cannot_operate_wifi_during_wps));
                    getActivity().finish();
                    return;
                }
                popupDialog(DIALOG_BACK_ALERT, false);
                return;
            }
        }

        // A changed, visible sync box also asks before leaving.
        if (mCheckBoxPasswordSyncTo5G.getVisibility() == View.VISIBLE && mViewModel.isSyncTo5gChanged(mCheckBoxPasswordSyncTo5G.isChecked())) {
            popupDialog(DIALOG_BACK_ALERT, false);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onChanged(Object o) {
        ZLog.d(TAG, "ONCHANGE = " + String.valueOf(mViewModel.mWifiSetDoing.getValue()));
        // Nothing happens while a save runs, a loading dialog is up or mWifiBlockSeting is set, so
        // operations in flight are not disturbed by their own updates.
        if (mViewModel.mWifiSetDoing.getValue() || isCustomLoadingDialogShowing() || mViewModel.mWifiBlockSeting.getValue()) {
            return;
        }
        ZLog.d(TAG, "ONCHANGE removeCancelEnableCustomLoadingDialog");
        removeCancelEnableCustomLoadingDialog();
        mGuestConnectCount = mViewModel.getGuestClientOnlineDeviceCount();
        // More than one client uses the plural string; one or zero use the other string, both
        // formatted with the count.
        String deviceInfo = getResources().getString(mGuestConnectCount > 1 ? R.string.device_info_connected_device_count : R.string.device_info_connected_device_count_offline,
                mGuestConnectCount);
        mConnectDeviceNum.setText(deviceInfo);
        BackendAccessPointInfo ap = mViewModel.getGuestAp();
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device instanceof ManagedLocalDevice) {
            ManagedLocalDevice localDevice = (ManagedLocalDevice) device;
            if (ConfigUtil.isApiVersionOneDevice(localDevice.mDeviceName)) {
                mIsApiVersionOneDevice = true;
            }
            if (ConfigUtil.noSupportGuestTime(localDevice.mDeviceName)) {
                mIsSupportGuestTimeDevice = false;
            }
            if (ConfigUtil.noSupportGuest24G5Gsetting(localDevice.mDeviceName)) {
                mIsSupport2G5Gsetting = false;
            }
        }
        // The client count shows only while the 2.4G guest is enabled.
        if (ap != null && ap.mEnableHotSpotSwitch) {
            mConnectDeviceNum.setVisibility(View.VISIBLE);
        } else {
            mConnectDeviceNum.setVisibility(View.GONE);
        }

        // Re-renders when the view model asks, or when updateApInfoViews left its waiting dialog
        // up, so the first data to arrive replaces that dialog.
        if (mViewModel.shouldRefreshNow() || isCancelEnableLoadingDialogShowing()) {
            updateApInfoViews();
        }
    }

    @Override
    public void onStop() {
        // The timer is shared, so it is stopped while the screen is hidden; updateApInfoViews
        // restarts it from mLeftTime.
        GuestWifiCountDownTimerManager.getInstance().cancelTimer();
        ZLog.d(TAG, "onStop guestwifi");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume guestwifi");
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        // Each resume refreshes everything behind a loading dialog; remote devices start the
        // 20-second poll after the refresh in both outcomes, and only success re-renders.
        showCancelEnableCustomLoadingDialog(getString(R.string.wifi_setting_refreshing));
        mViewModel.refreshWifiInfo(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (getActivity() == null || mHandler == null) {
                    ZLog.d(TAG, "activity out");
                    return;
                }
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_PAD_STATUS, 20000);
                }
                updateApInfoViews();
            }

            @Override
            public void onFailure() {
                if (getActivity() == null || mHandler == null) {
                    ZLog.d(TAG, "activity out");
                    return;
                }
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    mHandler.sendEmptyMessageDelayed(EventHandler.MSG_REFRESH_PAD_STATUS, 20000);
                }
            }
        });

        // Asks for the remaining time alongside the refresh; a ParseException is only printed.
        try {
            mViewModel.getGuestWiFiLeftTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the 2.4G security is checked: a no-limit selection together with OPEN 2.4G is the
     * conflict.
     */
    public boolean isTimeLimitAndSecurityConflict() {
        return (getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition()) == ACCESS_TIME_LIMIT_NONE) && ("OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue()));
    }

    private void setLimitData() {
        updateData(true);
    }

    /**
     * Accepts the 2.4G selection and picks the time list: 5G-optimized routers look at 2.4G alone,
     * others switch to the nofree list when either band is OPEN. Password rows and the save state
     * follow.
     */
    private void securitySet() {
        security24g = mSpinnerSecurity.getSelectedItemPosition();
        ZLog.d(TAG, "security24g = " + security24g + ", 5G AUTTMODE = "
                + authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue() + ", 24G AUTTMODE = "
                + authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        if (mViewModel.is5GOptimized()) {
            if ("OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) {
                updateData(true);
            } else {
                updateData(false);
            }
        } else if (!"OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue())
                && !"OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) {
            updateData(false);
        } else {
            updateData(true);
        }
        BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
        updateEtPasswordVisibility(guestAp != null ? guestAp.mEnableHotSpotSwitch : false);
        updateSaveValid();
        if (mHas5G) {
            mCheckBoxPasswordSyncTo5G.isChecked();
        }
    }

    /**
     * Same as securitySet for the 5G spinner; here the password rows follow the 5G AP's enable
     * flag.
     */
    private void securitySet5g() {
        security5g = mSpinnerSecurity5g.getSelectedItemPosition();
        ZLog.d(TAG, "security5g = " + security24g + ", 5G AUTTMODE = "
                + authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue() + ", 24G AUTTMODE = "
                + authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        if (mViewModel.is5GOptimized()) {
            if ("OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) {
                updateData(true);
            } else {
                updateData(false);
            }
        } else if (!"OPEN".equals(authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue())
                && !"OPEN".equals(authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue())) {
            updateData(false);
        } else {
            updateData(true);
        }
        BackendAccessPointInfo guestAp5g = mViewModel.getGuest5GAp();
        updateEtPasswordVisibility(guestAp5g != null ? guestAp5g.mEnableHotSpotSwitch : false);
        updateSaveValid();
    }

    @Override
    public void onDestroy() {
        // Queued messages are cleared and mHandler nulled before the base class runs, so pending
        // callbacks see null and stop; the shared timer is given a null listener.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        GuestWifiCountDownTimerManager.getInstance().registerCountDownListener(null);
        super.onDestroy();
    }

    /**
     * Snapshot of the widgets used for saving and comparison. 5G settings exist only when a 5G
     * guest AP exists and the device is not single-guest; while syncing they come from the 2.4G
     * widgets with "_5G" added to the SSID, so "Guest" becomes "Guest_5G".
     */
    private WifiSettingsViewModel.WifiSettings getUserWifiSettings() {
        WifiSettingsViewModel.WifiSettings settings = new WifiSettingsViewModel.WifiSettings();
        WifiSettingsViewModel.ApSetting apGuest = new WifiSettingsViewModel.ApSetting();
        apGuest.mSsid = mEtSsid.getText().toString();
        apGuest.mHideSsid = mCheckBoxHideSsid.isChecked();
        apGuest.mAuthMode =
                getSecurityModeFromIndex(
                        authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        apGuest.mPassword = mEtPassword.getText().toString();
        apGuest.mNoForwarding = mSwitchNoForwarding.isChecked();
        apGuest.isSync = mCheckBoxPasswordSyncTo5G.isChecked();
        apGuest.mApEnabled = mSwitchGuestEnable.isChecked();
        apGuest.pmfSwitch = pmf24gSwitch.isChecked() ? PMF_ENABLED : "0";
        settings.mApGuest = apGuest;
        settings.mGuestAccessTime =
                getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition());

        if (mViewModel.getGuest5GAp() != null && !mViewModel.isSingleGuest()) {
            WifiSettingsViewModel.ApSetting apGuest5g = new WifiSettingsViewModel.ApSetting();
            boolean sync = settings.mApGuest != null ? mCheckBoxPasswordSyncTo5G.isChecked() : false;
            apGuest5g.mSsid =
                    sync ? (mEtSsid.getText().toString() + "_5G") : mEtSsid5g.getText().toString();
            apGuest5g.mHideSsid =
                    (sync ? mCheckBoxHideSsid : mCheckBoxHideSsid5g).isChecked();
            apGuest5g.mAuthMode =
                    getSecurityModeFromIndex(
                            authModeInfos
                                    .get(
                                            (sync
                                                    ? mSpinnerSecurity
                                                    : mSpinnerSecurity5g)
                                                    .getSelectedItemPosition())
                                    .getValue());
            apGuest5g.mPassword =
                    (sync ? mEtPassword : mEtPassword5g).getText().toString();
            apGuest5g.mNoForwarding =
                    (sync ? mSwitchNoForwarding : mSwitchNoForwarding5g).isChecked();
            // Depending on ConfigUtil.noSupportGuest24G5Gsetting, the 5G enable flag either keeps
            // the AP's current flag or follows the guest switch.
            if (ConfigUtil.noSupportGuest24G5Gsetting("")) {
                apGuest5g.mApEnabled = mViewModel.getGuest5GAp().mEnableHotSpotSwitch;
            } else {
                apGuest5g.mApEnabled = mSwitchGuestEnable.isChecked();
            }
            apGuest5g.pmfSwitch = pmf5gSwitch.isChecked() ? PMF_ENABLED : "0";

            settings.mApGuest5g = apGuest5g;
        }
        // syncTo5G is set even when no 5G settings were built.
        settings.syncTo5G = mCheckBoxPasswordSyncTo5G.isChecked();
        return settings;
    }

    /**
     * API-one variant: no sync or PMF fields, and the 5G settings come from the 5G widgets
     * whenever mHas5G is true.
     */
    private WifiSettingsViewModel.WifiSettings getUserWifiSettingsApiOneVersion() {
        WifiSettingsViewModel.WifiSettings settings = new WifiSettingsViewModel.WifiSettings();
        WifiSettingsViewModel.ApSetting apGuest = new WifiSettingsViewModel.ApSetting();
        apGuest.mSsid = mEtSsid.getText().toString();
        apGuest.mHideSsid = mCheckBoxHideSsid.isChecked();
        apGuest.mAuthMode =
                getSecurityModeFromIndex(
                        authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue());
        apGuest.mPassword = mEtPassword.getText().toString();
        apGuest.mApEnabled = mSwitchGuestEnable.isChecked();
        apGuest.mNoForwarding = mSwitchNoForwarding.isChecked();
        settings.mApGuest = apGuest;
        settings.mGuestAccessTime =
                getGuestAccessTimeLimitFromIndex(mSpinnerAccessTimeLimit.getSelectedItemPosition());
        if (mHas5G) {
            WifiSettingsViewModel.ApSetting apGuest5g = new WifiSettingsViewModel.ApSetting();
            apGuest5g.mSsid = mEtSsid5g.getText().toString();
            apGuest5g.mHideSsid = mCheckBoxHideSsid5g.isChecked();
            apGuest5g.mAuthMode =
                    getSecurityModeFromIndex(
                            authModeInfos
                                    .get(mSpinnerSecurity5g.getSelectedItemPosition())
                                    .getValue());
            apGuest5g.mPassword = mEtPassword5g.getText().toString();
            apGuest5g.mNoForwarding = mSwitchNoForwarding5g.isChecked();
            apGuest5g.mApEnabled = mSwitchGuestEnable.isChecked();
            settings.mApGuest5g = apGuest5g;
        }
        return settings;

    }


    /**
     * Takes an AuthModeInfo value string, not a position; any unlisted string becomes OPEN.
     */
    private BackendAccessPointInfo.AuthMode getSecurityModeFromIndex(String index) {
        switch (index) {
            case "OPEN":
                return BackendAccessPointInfo.AuthMode.OPEN;
            case "WPA2PSK":
                return BackendAccessPointInfo.AuthMode.WPA2PSK;
            case "WPA3PSK":
                return BackendAccessPointInfo.AuthMode.WPA3PSK;
            case "WPAPSKWPA2PSK":
                return BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
            case "WPA2PSKWPA3PSK":
                return BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
            default:
                return BackendAccessPointInfo.AuthMode.OPEN;
        }
    }

    private void saveWifiSetting() {
        // Remote devices wait for a running poll, then save with the change mask from
        // getGuestWifiChangedSetting. For local devices, closing guest Wi-Fi where
        // ConfigUtil.isGuestWifiChipNumToOpenDevice and isOldDevice are both false goes through
        // openCommonWifiSetting; everything else goes to saveWifiSettings, followed by a
        // two-second blocking wait and closing the screen.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            ZLog.d(TAG, "saveWifiSetting: begin");
            showCustomLoadingDialog(getString(R.string.wifi_setting));
            // Up to six one-second deferrals while a poll runs; each attempt shows the loading
            // dialog again.
            if (mWifirefreshing && mWaitAccount < 6) {
                mWaitAccount++;
                mHandler.removeMessages(EventHandler.MSG_DELAY_WIFI_SETTING);
                mHandler.sendEmptyMessageDelayed(EventHandler.MSG_DELAY_WIFI_SETTING, 1000);
                return;
            }
            mWaitAccount = 0;
            int settingChange = mViewModel.getGuestWifiChangedSetting(getUserWifiSettings());
            mViewModel.saveApGuestFixed(settingChange, getUserWifiSettings(), new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ZLog.d(TAG, "onSuccess: saveApGuest data = " + data);
                    // A false result counts as failure: toast and close.
                    if (!data) {
                        removeCustomLoadingDialog();
                        if (getActivity() != null) {
                            Utils.showToastShort(getContext(), getContext().getString(R.string.error_ussd_retry));
                            getActivity().finish();
                        }
                        return;
                    }
                    // A save that turned guest Wi-Fi off ends here with a success toast.
                    if (getUserWifiSettings().mApGuest != null && !getUserWifiSettings().mApGuest.mApEnabled && getActivity() != null) {
                        Utils.showToastShort(getActivity(), getActivity().getResources().getString(R.string.result_success));
                        getActivity().finish();
                        return;
                    }
                    // Re-accepting both spinner positions makes the cancel buttons and the time
                    // list match what was saved.
                    securitySet5g();
                    securitySet();
                    // When bit 0x100 of the mask is set, mWifiSetingChange pauses polling while
                    // the remaining time is fetched again; both outcomes clear it and re-render.
                    if ((settingChange & 0x100) == 0x100) {
                        AppBackend.getInstance(getContext()).mWifiSetingChange.setValue(true);
                        DeviceManagerEntry.getInstance(getContext()).getGuestWiFiLeftTime(new DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo>() {
                            @Override
                            public void onSuccess(GuestWiFiLeftTimeInfo data) {
                                removeCustomLoadingDialog();
                                AppBackend.getInstance(getContext()).mWifiSetingChange.setValue(false);
                                ZLog.d(TAG, "getGuestWiFiLeftTime onSuccess");
                                try {
                                    mViewModel.getGuestWiFiLeftTime();
                                    updateLeftTime(mViewModel.mLeftTime.getValue());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                updateApInfoViews();
                            }

                            @Override
                            public void onFailure() {
                                removeCustomLoadingDialog();
                                updateApInfoViews();
                                AppBackend.getInstance(getContext()).mWifiSetingChange.setValue(false);
                                ZLog.d(TAG, "onFailure");
                            }
                        });
                    } else {
                        if (getActivity() != null) {
                            removeCustomLoadingDialog();
                            Utils.showToastShort(getActivity(), getActivity().getResources().getString(R.string.result_success));
                        }
                    }
                    updateApInfoViews();
                }

                @Override
                public void onFailure() {
                    ZLog.d(TAG, "onFailure: saveApGuest");
                    mViewModel.mWifiSetDoing.setValue(false);
                    removeCustomLoadingDialog();
                    Utils.showToastShort(getContext(), getContext().getString(R.string.error_ussd_retry));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return;
        } else {
            ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (device instanceof ManagedLocalDevice) {
                ManagedLocalDevice localDevice = (ManagedLocalDevice) device;
                // This check and the one in openCommonWifiSetting are exact opposites, so the two
                // methods never call each other in a loop.
                if (!ConfigUtil.isGuestWifiChipNumToOpenDevice(localDevice.mDeviceName) && !ConfigUtil.isOldDevice(localDevice.mDeviceName) && !mSwitchGuestEnable.isChecked()) {
                    openCommonWifiSetting(false);
                    return;
                }
            }
            mViewModel.saveWifiSettings(getUserWifiSettings());
        }
        showCustomLoadingDialog(getString(R.string.wifi_setting));
        // mWifiBlockSeting makes onChanged ignore updates during the two-second wait before the
        // screen closes.
        mViewModel.mWifiBlockSeting.setValue(true);
        new Handler().postDelayed(new Runnable() {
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

    /**
     * Opens guest Wi-Fi on API-one devices with the snapshot from
     * getUserWifiSettingsApiOneVersion; success strips guest APs from the shared list and closes
     * after two seconds, failure clears the flags and closes at once.
     */
    private void openApiVersionOneWifiSetting() {
        showCustomLoadingDialog(getString(R.string.wifi_opening));
        mViewModel.mWifiBlockSeting.setValue(true);
        mViewModel.openApiVersionOneWifiSetting(getUserWifiSettingsApiOneVersion(), new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                removeGuestWifiInfo();
                ZLog.d(TAG, "openApiVersionOneWifiSetting success");
                new Handler().postDelayed(new Runnable() {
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

            @Override
            public void onFailure() {
                mViewModel.mWifiSetDoing.setValue(false);
                removeCustomLoadingDialog();
                mViewModel.mWifiBlockSeting.setValue(false);
                ZLog.d(TAG, "openWifiSetting failure");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Remote open. It shares the poll deferral with saveWifiSetting, but mWaitAccount is not reset
     * here, and the delayed message runs saveWifiSetting when it fires.
     */
    private void openWifiSetting() {

        showCustomLoadingDialog(getString(R.string.wifi_opening));
        if (mWifirefreshing && mWaitAccount < 6) {
            mWaitAccount++;
            mHandler.removeMessages(EventHandler.MSG_DELAY_WIFI_SETTING);
            mHandler.sendEmptyMessageDelayed(EventHandler.MSG_DELAY_WIFI_SETTING, 1000);
            return;
        }
        mViewModel.mWifiBlockSeting.setValue(true);
        mViewModel.openWifiSetting(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                removeGuestWifiInfo();
                ZLog.d(TAG, "openWifiSetting success");
                new Handler().postDelayed(new Runnable() {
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

            @Override
            public void onFailure() {
                mViewModel.mWifiSetDoing.setValue(false);
                removeCustomLoadingDialog();
                mViewModel.mWifiBlockSeting.setValue(false);
                ZLog.d(TAG, "openWifiSetting failure");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, true, true);
    }

    /**
     * After opening or closing, only host APs are kept in AppBackend.mAPList and the countdown is
     * reset to "0". The value is set inside the loop, so observers may see growing lists, e.g.
     * [host, guest, host] publishes [host], [host], then [host, host].
     */
    private void removeGuestWifiInfo() {
        List<BackendAccessPointInfo> apList = getWifiApList();
        if (apList != null && !apList.isEmpty()) {
            List<BackendAccessPointInfo> mHostList = new ArrayList<>();
            for (BackendAccessPointInfo ap : apList) {
                if (ap.mIsHost) {
                    mHostList.add(ap);
                }
                AppBackend.getInstance(getContext()).mAPList.setValue(mHostList);
            }
            GuestWifiCountDownTimerManager.getInstance().cancelTimer();
            mViewModel.mLeftTime.setValue("0");
        }
    }

    /**
     * isOpen picks the loading message and is passed on to the view model. Local devices where
     * isGuestWifiChipNumToOpenDevice or isOldDevice holds use saveWifiSetting instead; others call
     * the view model and close two seconds after success.
     */
    private void openCommonWifiSetting(boolean isOpen) {
        if (isOpen) {
            showCustomLoadingDialog(getString(R.string.wifi_opening));
        } else {
            showCustomLoadingDialog(getString(R.string.wifi_setting));
        }
        ManagedDevice device = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device instanceof ManagedLocalDevice) {
            ManagedLocalDevice localDevice = (ManagedLocalDevice) device;
            if (ConfigUtil.isGuestWifiChipNumToOpenDevice(localDevice.mDeviceName) || ConfigUtil.isOldDevice(localDevice.mDeviceName)) {
                saveWifiSetting();
                return;
            }
        }
        mViewModel.mWifiBlockSeting.setValue(true);
        mViewModel.openCommonWifiSetting(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                removeGuestWifiInfo();
                ZLog.d(TAG, "openCommonWifiSetting success");
                new Handler().postDelayed(new Runnable() {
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

            @Override
            public void onFailure() {
                mViewModel.mWifiSetDoing.setValue(false);
                mViewModel.mWifiBlockSeting.setValue(false);
                removeCustomLoadingDialog();
                ZLog.d(TAG, "openWifiSetting failure");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, true, isOpen);
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS with integer division, e.g. 3725 gives 01:02:05;
     * hours are not wrapped, so 90000 gives 25:00:00.
     */
    private String getDetailTime(long time) {
        long temp = 0;
        long temp2 = 0;
        long temp3 = 0;
        String timeStr = "";
        try {
            temp = (long) (time / 3600);
            temp2 = (long) ((time - (temp * 3600)) / 60);
            temp3 = (long) (time - (temp * 3600) - (temp2 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            return "" + temp + ":" + temp2 + ":" + temp3;
        }
        timeStr += (temp < 10) ? ("0" + temp) : String.valueOf(temp);
        timeStr += ":" + ((temp2 < 10) ? ("0" + temp2) : String.valueOf(temp2));
        timeStr += ":" + ((temp3 < 10) ? ("0" + temp3) : String.valueOf(temp3));
        return timeStr;
    }

    /**
     * Receives milliseconds left and shows whole seconds: 7,200,000 ms becomes 7200 and then
     * 02:00:00.
     */
    @Override
    public void onTick(long l) {
        ZLog.d(TAG, "onTick l =" + l);
        l = l / 1000;
        if ((mViewModel.getGuestAp() != null) && (l > mViewModel.getGuestAp().mGuestAccessTime * 3600)) {
            mTextViewLeftTime.setText(getDetailTime(l));
        }
        ZLog.d(TAG, "getDetailTime = " + getDetailTime(l));
        mTextViewLeftTime.setText(getDetailTime(l));
    }

    /**
     * At zero the timer is stopped and the clock hidden.
     */
    @Override
    public void onFinish() {
        ZLog.d(TAG, "onFinish");
        GuestWifiCountDownTimerManager.getInstance().cancelTimer();
        showClockOrNot(false);

    }

    /**
     * Hidden for remote devices or when the guest switch is off. OPEN hides the row and clears the
     * switch; WPA2PSK and WPAPSKWPA2PSK make it usable and, after the first such call, reload it
     * from the AP; other modes show it dimmed, off and not clickable.
     */
    private void pmf24gStatus() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) || !mSwitchGuestEnable.isChecked()) {
            pmf24gLayout.setVisibility(View.GONE);
            return;
        }
        BackendAccessPointInfo guestAp = mViewModel.getGuestAp();
        String securityMode = authModeInfos.get(mSpinnerSecurity.getSelectedItemPosition()).getValue();
        if ("OPEN".equals(securityMode)) {
            pmf24gLayout.setVisibility(View.GONE);
            pmf24gSwitch.setChecked(false);
        } else if ("WPA2PSK".equals(securityMode) || "WPAPSKWPA2PSK".equals(securityMode)) {
            pmf24gLayout.setVisibility(View.VISIBLE);
            pmf24gLayout.setAlpha(1.0f);
            pmf24gSwitch.setClickable(true);
            if (!isDefault24g) {
                pmf24gSwitch.setChecked(PMF_ENABLED.equals(guestAp.mPmfSwitch));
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
     * Same rules as pmf24gStatus for the 5G row, which is also hidden on 5G-optimized routers.
     */
    private void pmf5gStatus() {
        BackendAccessPointInfo guest5gAp = mViewModel.getGuest5GAp();
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) || !mSwitchGuestEnable.isChecked() || mViewModel.is5GOptimized()) {
            pmf5gLayout.setVisibility(View.GONE);
            return;
        }
        String securityMode = authModeInfos.get(mSpinnerSecurity5g.getSelectedItemPosition()).getValue();
        if ("OPEN".equals(securityMode)) {
            pmf5gLayout.setVisibility(View.GONE);
            pmf5gSwitch.setChecked(false);
        } else if ("WPA2PSK".equals(securityMode) || "WPAPSKWPA2PSK".equals(securityMode)) {
            pmf5gLayout.setVisibility(View.VISIBLE);
            pmf5gLayout.setAlpha(1.0f);
            pmf5gSwitch.setClickable(true);
            if (!isDefault5g) {
                pmf5gSwitch.setChecked(PMF_ENABLED.equals(guest5gAp.mPmfSwitch));
            } else {
                isDefault5g = false;
            }
        } else {
            pmf5gLayout.setVisibility(View.VISIBLE);
            pmf5gLayout.setAlpha(0.5f);
            pmf5gSwitch.setChecked(false);
            pmf5gSwitch.setClickable(false);
        }
    }

    /**
     * For devices that cannot change both bands in one save. With the 5G guest on: switch off
     * disables both bands; 2.4G edits on an enabled 2.4G AP lock 5G; 5G edits lock 2.4G; no edits
     * leave both editable. With the 5G guest off, 2.4G is editable only while the switch is on.
     */
    private void update24G5GPrametersStatus() {
        mCheckBoxPasswordSyncTo5G.setVisibility(View.GONE);
        if ((mViewModel.getGuest5GAp() != null) && mViewModel.getGuest5GAp().mEnableHotSpotSwitch) {
            if (!mSwitchGuestEnable.isChecked()) {
                set24gEditDisable(false);
                set5gEditDisable(false);
            } else if (mViewModel.is24gGuestWifiInfoChanged(getUserWifiSettings()) && mViewModel.getGuestAp().mEnableHotSpotSwitch) {
                set5gEditDisable(false);
                set24gEditDisable(true);
            } else if (mViewModel.is5gGuestWifiInfoChanged(getUserWifiSettings()) && mViewModel.getGuest5GAp().mEnableHotSpotSwitch) {
                set24gEditDisable(false);
                set5gEditDisable(true);
            } else if (!mViewModel.is24gGuestWifiInfoChanged(getUserWifiSettings()) && !mViewModel.is5gGuestWifiInfoChanged(getUserWifiSettings())) {
                set24gEditDisable(true);
                set5gEditDisable(true);
            }
        } else if (!mSwitchGuestEnable.isChecked()) {
            set24gEditDisable(false);
        } else {
            set24gEditDisable(true);
        }
    }

    /**
     * The 5G editors are enabled only when not syncing, and the 5G block shows only for an enabled
     * 5G guest AP with sync off.
     */
    private void update5GParameterView() {
        boolean enabled = !mCheckBoxPasswordSyncTo5G.isChecked();
        mEtSsid5g.setEnabled(enabled);
        mCheckBoxHideSsid5g.setEnabled(enabled);
        mTvSecurity5GLabel.setEnabled(enabled);
        mSpinnerSecurity5g.setEnabled(enabled);
        mTvPassword5GLabel.setEnabled(enabled);
        mPasswordContainer_5g.setEnabled(enabled);
        mEtPassword5g.setEnabled(enabled);
        mToggleHidePassword5g.setEnabled(enabled);
        mSwitchNoForwarding5g.setEnabled(enabled);

        BackendAccessPointInfo guestAp = mViewModel.getGuest5GAp();
        updateWifiPasswordError(guestAp != null ? guestAp.mEnableHotSpotSwitch : false);
        mSsidContainer5g.setVisibility(mHas5G && mViewModel.getGuest5GAp() != null && mViewModel.getGuest5GAp().mEnableHotSpotSwitch && !mCheckBoxPasswordSyncTo5G.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies every 2.4G value into the 5G widgets at once while syncing, with the same "_5G"
     * suffix as the SSID watcher.
     */
    private void syncSetingsTo5G() {
        boolean isChecked = mCheckBoxPasswordSyncTo5G.isChecked();
        if (mHas5G && isChecked) {
            mEtSsid5g.setText(mEtSsid.getText().toString() + "_5G");
            mCheckBoxHideSsid5g.setChecked(mCheckBoxHideSsid.isChecked());
            mSwitchNoForwarding5g.setChecked(mSwitchNoForwarding.isChecked());
            mSpinnerSecurity5g.setSelection(mSpinnerSecurity.getSelectedItemPosition());
            mEtPassword5g.setText(mEtPassword.getText().toString());
        }
    }


    /**
     * One-way disable used when Wi-Fi is closed; unlike set5gEditDisable(boolean) it leaves the
     * no-forwarding text color alone and cannot re-enable.
     */
    private void set5gEditDisable() {
        mSwitchNoForwarding5g.setEnabled(false);
        mEtSsid5g.setEnabled(false);
        mSpinnerSecurity5g.setEnabled(false);
        mCheckBoxHideSsid5g.setEnabled(false);
        mEtPassword5g.setEnabled(false);
        mEtSsid5g.setTextColor(getResources().getColor(R.color.gray));
        mCheckBoxHideSsid5g.setTextColor(getResources().getColor(R.color.gray));
        mEtPassword5g.setTextColor(getResources().getColor(R.color.gray));
        // getSelectedView is null when the spinner has no selected row view, so the color is
        // applied only when one exists.
        TextView selectedView = (TextView) mSpinnerSecurity5g.getSelectedView();
        if (selectedView != null) {
            selectedView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * One-way 2.4G disable used when Wi-Fi is closed, mirroring the 5G version.
     */
    private void set24gEditDisable() {
        mSwitchNoForwarding.setEnabled(false);
        mEtSsid.setEnabled(false);
        mSpinnerSecurity.setEnabled(false);
        mCheckBoxHideSsid.setEnabled(false);
        mEtPassword.setEnabled(false);
        mEtSsid.setTextColor(getResources().getColor(R.color.gray));
        mCheckBoxHideSsid.setTextColor(getResources().getColor(R.color.gray));
        mEtPassword.setTextColor(getResources().getColor(R.color.gray));
        TextView selectedView = (TextView) mSpinnerSecurity.getSelectedView();
        if (selectedView != null) {
            selectedView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Passing true enables the 2.4G editors with black_90 text and false disables them in gray;
     * the spinner's selected row is colored too when it exists.
     */
    private void set24gEditDisable(boolean enabled) {
        mEtSsid.setEnabled(enabled);
        mSpinnerSecurity.setEnabled(enabled);
        mCheckBoxHideSsid.setEnabled(enabled);
        mSwitchNoForwarding.setEnabled(enabled);
        mEtPassword.setEnabled(enabled);
        mEtSsid.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mCheckBoxHideSsid.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mSwitchNoForwarding.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mEtPassword.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        TextView selectedView = (TextView) mSpinnerSecurity.getSelectedView();
        if (selectedView != null) {
            selectedView.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        }
    }

    /**
     * Passing true enables the 5G editors with black_90 text and false disables them in gray, as
     * the 2.4G overload does.
     */
    private void set5gEditDisable(boolean enabled) {
        mEtSsid5g.setEnabled(enabled);
        mSpinnerSecurity5g.setEnabled(enabled);
        mCheckBoxHideSsid5g.setEnabled(enabled);
        mEtPassword5g.setEnabled(enabled);
        mSwitchNoForwarding5g.setEnabled(enabled);
        mEtSsid5g.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mCheckBoxHideSsid5g.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mSwitchNoForwarding5g.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        mEtPassword5g.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        TextView selectedView = (TextView) mSpinnerSecurity5g.getSelectedView();
        if (selectedView != null) {
            selectedView.setTextColor(getResources().getColor(enabled ? R.color.black_90 : R.color.gray));
        }
    }
}
