/*
 * Shows the detail screen for one client device of the managed device, chosen by the MAC address
 * and the "online_status" extra ("online", "offline" or "blacklist") in the host activity's
 * intent. onCreate ties the fragment to DeviceItemViewModel LiveData, and each observed change
 * calls updateViews. updateViews redraws the parent-control summary, the icon and the name, and
 * shows or labels the rows and the MAC filter button by status and filter mode. Clicks either open
 * sub-screens with the MAC as KEY_MAC, or start blacklist and whitelist changes directly or
 * through dialogs built in createDialog. Each change shows a cancel-enabled loading dialog and
 * goes back a screen when its callback fires, and results are also written to AppBackend's shared
 * state (limitMap, mClientDeviceTempInfo, the online device list).
 */
package com.talletia.linkpro.ui.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ParentControlInfo;
import com.talletia.linkpro.ui.BaseActivity;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.InputTextUtils;
import com.talletia.linkpro.utils.MacManufactureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Implements Observer<Object> so one onChanged can be registered on both mLimitNetworkInfo and
 * mClientDeviceItemInfo; a change to either redraws the whole screen through updateViews.
 */
public class DeviceItemFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "DeviceItemFragment";
    /**
     * Intent extra key for the device MAC. onCreate reads it to tell the view model which device
     * to show, and onClick puts it on every sub-screen intent it launches.
     */
    public static final String KEY_MAC = "mac_addr";

    public static final String KEY_HIGH_MAC = "high_mac_addr";
    private static final String UNKNOWN_INFO_STRING = "--";

    /**
     * Dialog ids passed to popupDialog and dispatched in createDialog; an id that createDialog
     * does not match falls through to the base class.
     */
    private static final int DIALOG_EDIT = 101;
    private static final int DIALOG_ADD_TO_BLACK_LIST = 102;
    private static final int DIALOG_DELETE = 103;

    private static final int DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE = 104;
    private static final int DIALOG_DELETE_TIP = 105;

    private DeviceItemViewModel mViewModel;

    @BindView(R2.id.device_info_layout)
    ConstraintLayout mDeviceInfoLayout;
    @BindView(R2.id.device_control_layout)
    ConstraintLayout mDeviceControlLayout;
    @BindView(R2.id.device_type_layout)
    ConstraintLayout mDeviceTypeLayout;
    @BindView(R2.id.button_add_to_mac_filter)
    Button mButtonMacFilter;
    @BindView(R2.id.data_connection_layout)
    ConstraintLayout mDataConnectionLayout;
    @BindView(R2.id.url_black_layout)
    ConstraintLayout mUrlBlackLayout;
    @BindView(R2.id.data_connection_tv)
    TextView mDataConnectionTv;
    @BindView(R2.id.url_black_tv)
    TextView mUrlBlackTv;
    @BindView(R2.id.parent_control_data)
    TextView mTextViewParentControlSummary;
    @BindView(R2.id.device_name)
    TextView mTextViewDeviceName;
    @BindView(R2.id.image_device_icon)
    ImageView mImageViewDeviceIcon;
    @BindView(R2.id.image_timer_tip)
    ImageView mImageTimerTip;

    /**
     * Last rule count returned by ResoveTool.getRuleSize; zero selects the default parent-control
     * summary, anything else sends the count work to setFirstLimit.
     */
    private int mPreRuleSize = 0;
    /**
     * Copy of the "online_status" intent extra, taken in onCreate and compared against "offline"
     * and "blacklist" to pick icons, the options menu and which filter action a click takes. It is
     * null if the extra is missing, which the equals checks tolerate because the literal is on the
     * left.
     */
    String mOnlineStatusOfDevice = "";
    @BindView(R2.id.device_type)
    TextView mDeviceTypeSummary;
    /**
     * Bound to the main looper so the keyboard request in the host-name dialog is queued on the UI
     * thread rather than run inside the show callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MacManufactureUtil mMacUtil;
    /**
     * Holds the "wan_mode" intent extra; only the value "MULTIWAN" lets updateViews show the data
     * connection row for an online device.
     */
    private String opmsWanMode = "";

    CountDownTimer mInfoLoadingCheckingTimer = new CountDownTimer(10*1000, 5*1000) {
        public void onTick(long millisUntilFinished) {
            mInfoLoadingCheckingTimer.cancel();
            removeCancelEnableLoadingDialog();
        }

        public void onFinish() {
            mInfoLoadingCheckingTimer.cancel();
            removeCancelEnableLoadingDialog();
        }
    };

    /**
     * Picks the status-specific device holder by the intent's "online_status" extra, first calling
     * the view model's matching update method and then reading that holder's value. Every call
     * therefore has that side effect, including the many calls made from updateViews, the dialogs
     * and the click handlers.
     */
    private DeviceItemViewModel.ClientDeviceItemInfo getClientDeviceItemInfo() {
        if (getActivity() != null) {
            try {
                if ("online".equals(getActivity().getIntent().getStringExtra("online_status"))) {
                    mViewModel.updateOnlineDeviceInfo();
                    return mViewModel.mOnlineClientDeviceItemInfo.getValue();
                } else if ("offline".equals(getActivity().getIntent().getStringExtra("online_status"))) {
                    mViewModel.updateOfflineDeviceInfo();
                    return mViewModel.mOfflineClientDeviceItemInfo.getValue();
                } else if ("blacklist".equals(getActivity().getIntent().getStringExtra("online_status"))) {
                    mViewModel.updateMacFilterDeviceInfo();
                    return mViewModel.mBlacklineClientDeviceItemInfo.getValue();
                }
            } catch (Exception e) {
                return mViewModel.mClientDeviceItemInfo.getValue();
            }
        }
        // Reached when there is no activity or the extra matches none of the three values, for
        // example when it is null.
        return mViewModel.mClientDeviceItemInfo.getValue();
    }


    /**
     * The three status checks read the intent extra while attached; only when detached do they
     * fall back to the status field of the generic device info.
     */
    private boolean isBlocklineDevice() {
        if (getActivity() != null) {
            return "blacklist".equals(getActivity().getIntent().getStringExtra("online_status"));

        } else {
            return getClientDeviceItemInfo().mOnlineStatus == DeviceItemViewModel.DeviceOnlineStatus.BLACK_LIST_DEVICE;
        }
    }


    private boolean isOfflineDevice() {
        if (getActivity() != null) {
            return "offline".equals(getActivity().getIntent().getStringExtra("online_status"));

        } else {
            return getClientDeviceItemInfo().mOnlineStatus == DeviceItemViewModel.DeviceOnlineStatus.OFF_LINE_DEVICE;
        }
    }

    private boolean isOnlineDevice() {
        if (getActivity() != null) {
            return "online".equals(getActivity().getIntent().getStringExtra("online_status"));
        } else {
            return getClientDeviceItemInfo().mOnlineStatus == DeviceItemViewModel.DeviceOnlineStatus.ONLINE_DEVICE;
        }
    }

    /**
     * Asks Utils whether this client's MAC and IP match the device running the app. When true, the
     * add dialogs offer only an OK button and updateViews hides the filter button for an online
     * wireless device.
     */
    private boolean isOperatingCurrentDevice() {
        return Utils.isOperatingCurrentDevice(getClientDeviceItemInfo().mMAC, getClientDeviceItemInfo().mIP);
    }

    //**************************************************************************************************************//
    //**************************************************************************************************************//
    //***************************************************DIALOG*****************************************************//
    //**************************************************************************************************************//
    //**************************************************************************************************************//
    private Dialog popUpAddToBlackListDialog(Context context) {
        // Builds the add-to-blacklist confirmation for blacklist mode (filterMode 2), with three
        // outcomes. The current device gets a warning with only OK, and a device already on the
        // list and opened as offline gets an already-listed notice with only OK. Any other device
        // gets the add button plus Cancel.
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(context);
        final boolean isOperatingCurrentDevice = isOperatingCurrentDevice();
        // filter mode 2: blacklist mode
        boolean isInBlack = isCurrenDeviceInTheBlackList(
                mViewModel.mClientMACFilterInfo.getValue().filterMode
                        == 2 ? mViewModel.mClientMACFilterInfo.getValue().mBlackList : new ArrayList<>()
                , getClientDeviceItemInfo().mMAC);
        // Example: in filterMode 2, with the device's MAC found in mBlackList and the status extra
        // "offline", this is true. The same MAC opened as "online" gives false, and the add button
        // is offered. In any other filter mode the empty list makes isInBlack false.
        final boolean isInBlackList = isInBlack && "offline".equals(mOnlineStatusOfDevice);
        builder.setCustomTitle(customTitle(isOperatingCurrentDevice || isInBlackList ? getString(R.string.dlg_mention_title) : getString(R.string.add_to_black_list)));
        // 1.设备在黑名单里面还是黑名单模式下才会出 2.已加入黑名单.请勿重复加入！
        builder.setMessage(isOperatingCurrentDevice ? getString(R.string.cannot_added_to_black_list) : (isInBlackList ? getString(R.string.already_in_black_list) : getString(R.string.can_added_to_black_list)));

        // The positive label shows whether anything will happen: OK when nothing may be done, the
        // add label otherwise. The lambda rechecks the same two flags, so OK only closes the
        // dialog.
        int id = isOperatingCurrentDevice || isInBlackList ? android.R.string.ok : R.string.dlg_add_to_blklist;
        builder.setPositiveButton(id, (dialog, which) -> {
            if (!isOperatingCurrentDevice && !isInBlackList) {

                // Loading appears before the request, and both callbacks remove it and call
                // onBackPressed, so success and failure alike leave this screen with no message.
                showCancelEnableLoadingDialog();
                mViewModel.updateOnlineDeviceInfo();
                ZLog.d(TAG, "addCurrentDeviceIntoBlackList");
                // The trailing false is the same flag every blacklist-mode call in this class
                // passes; the whitelist-mode calls in onClick pass true.
                mViewModel.addCurrentDeviceIntoBlackList(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        removeCancelEnableLoadingDialog();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        removeCancelEnableLoadingDialog();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, false);

            }
            dialog.dismiss();
        });

        // Cancel is added only when an action is possible; otherwise the single OK button is the
        // only way out.
        if (!isOperatingCurrentDevice && !isInBlackList) {
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
        }
        return builder.create();
    }

    //**************************************************************************************************************//
    //**************************************addToBalckListFromOtherMode*********************************************//
    //**************************************************************************************************************//
    private Dialog popUpAddToBlackListDialogFrmoOtherMode(Context context) {
        // Same shape as popUpAddToBlackListDialog, but it is used when the router is not in
        // blacklist mode, or for listed devices outside mode 2. It has no already-listed check, so
        // only the current-device case is blocked.
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(context);
        final boolean isOperatingCurrentDevice = isOperatingCurrentDevice();

        builder.setCustomTitle(customTitle(isOperatingCurrentDevice ? getString(R.string.dlg_mention_title) : getString(R.string.add_to_black_list)));
        // 1.在没有开启黑名单的情况下，是直接可以加入黑名单列表的。出提示！
        // 2.所在的设备为当前设备，不能加入黑名单的情况下，是要提示：当前设备不能加入黑名单
        builder.setMessage(isOperatingCurrentDevice ? getString(R.string.cannot_added_to_black_list) : getString(R.string.can_added_to_black_list_from_other_mode));
        int id = isOperatingCurrentDevice ? android.R.string.ok : R.string.dlg_add_to_blklist;
        builder.setPositiveButton(id, (dialog, which) -> {
            if (!isOperatingCurrentDevice) {

                // Unlike the blacklist-mode dialog, no updateOnlineDeviceInfo call precedes the
                // request here.
                showCancelEnableLoadingDialog();
                mViewModel.addCurrentDeviceIntoBlackList(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        removeCancelEnableLoadingDialog();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        removeCancelEnableLoadingDialog();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, false);

            }
            dialog.dismiss();
        });

        if (!isOperatingCurrentDevice) {
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
        }
        return builder.create();
    }

    //**************************************************************************************************************//
    //*****************************************************修改名字*************************************************//
    //**************************************************************************************************************//
    private Dialog popUpHostNameModificationDialog(Context context) {
        // Builds the rename dialog. The OK handler validates the trimmed text, then renames either
        // through the local setDeviceAlias (remote management) or through the view model (local
        // management).
        CompatAlertDialog.Builder builder = new CompatAlertDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_edit_host_name, null);
        EditText editText = layout.findViewById(R.id.et_input_device_name);
        // Prefers the status-specific holder's name and reads the generic holder only when that
        // one is null.
        String hostName = getClientDeviceItemInfo() != null ? getClientDeviceItemInfo().mHostName : mViewModel.mClientDeviceItemInfo.getValue().mHostName;
        ZLog.d(TAG, "hostName = " + hostName);

        // In remote management an empty stored name is replaced by the activity title, so the
        // field opens with the name the screen already shows.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            if (TextUtils.isEmpty(hostName)) {
                if (getActivity() != null) {
                    hostName = getActivity().getTitle().toString();
                }
            }
        }
        editText.setText(hostName);
        // Puts the cursor after the text so typing appends. setText has just placed exactly
        // hostName.length() characters, so the index is always in range for a non-null name.
        editText.setSelection(hostName.length());
        builder.setView(layout);
        builder.setCustomTitle(customTitle(getString(R.string.edit_host_name_dlg_title)));
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Trimming runs before the empty check, so a name of only spaces is reported as empty
            // rather than sent.
            String name = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                if (InputTextUtils.isHostNameValid(name)) {
                    // Remote management goes through setDeviceAlias in this class, which also
                    // patches AppBackend's cached device state. Local management calls the view
                    // model's two-argument overload and refreshes afterwards.
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                        setDeviceAlias(name);
                    } else {
                        mViewModel.setDeviceAlias(name, new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                // A false result is treated like a failure and shows the retry
                                // toast; only true updates the title, the label and both data
                                // sources.
                                if (result) {
                                    ((BaseActivity) Objects.requireNonNull(getActivity())).setActionTitle(name);
                                    mTextViewDeviceName.setText(name);
                                    // Refreshes both the view model and the app-wide backend so
                                    // other screens listing this device pick up the new name.
                                    mViewModel.refreshData();
                                    AppBackend.getInstance(getContext()).refreshData();
                                } else {
                                    Utils.showToastShort(getContext(),
                                            getString(R.string.error_ussd_retry));
                                }
                            }

                            @Override
                            public void onFailure() {
                                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                            }
                        });

                    }
                } else {
                    // The length check only chooses the message after isHostNameValid has already
                    // rejected the name. Example: a 25-character name gets the over-length toast,
                    // while a 10-character name that isHostNameValid rejects gets the invalid-name
                    // toast.
                    if (name.length() > 20) {
                        Utils.showToastShort(context.getApplicationContext(),
                                getString(R.string.apn_over_input_length));
                    } else {
                        Utils.showToastShort(context.getApplicationContext(),
                                getString(R.string.host_name_invalid));
                    }
                }
            } else {
                Utils.showToastShort(context.getApplicationContext(),
                        getString(R.string.host_name_cannot_empty));
            }
            // The dialog closes in every case, including after an error toast, so the user must
            // reopen it to try again.
            dialog.dismiss();
        });

        Dialog dialog = builder.create();
        //如果输入栏的内容为空,则disable ok button
        dialog.setOnShowListener(dialogInterface -> {
            // The watcher is attached when the dialog shows, so OK starts enabled and changes only
            // after the first edit. Clearing the field disables OK and typing one character
            // re-enables it; spaces alone re-enable it, and the OK handler's trim then shows the
            // empty-name toast.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    if (button != null) {
                        button.setEnabled(!TextUtils.isEmpty(s));
                    }
                }
            });
            editText.requestFocus();
            // The keyboard request is posted so it runs on a later pass of the main loop, after
            // requestFocus and the show callback have finished.
            mHandler.post(() -> {
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            });
        });
        return dialog;
    }

    /**
     * Remote-management rename: shows loading, sends the new name, and on success updates the
     * title, the label and AppBackend's cached state before redrawing. A false result or a failure
     * removes loading and shows the retry toast.
     */
    private void setDeviceAlias(String name) {
        showCancelEnableLoadingDialog();
        mViewModel.setDeviceAlias(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    // The temp info carries only the new name and MAC. In remote mode, updateViews
                    // replaces the title-extra name with it whenever the MACs match, so the new
                    // name survives later redraws.
                    ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
                    clientDeviceInfo.mHostName = name;
                    clientDeviceInfo.mMAC = getClientDeviceItemInfo().mMAC;
                    ((BaseActivity) Objects.requireNonNull(getActivity())).setActionTitle(name);
                    mTextViewDeviceName.setText(name);
                    AppBackend.getInstance(getContext()).mClientDeviceTempInfo.setValue(clientDeviceInfo);

                    List<ClientDeviceInfo> clientDeviceInfoList =
                            AppBackend.getInstance(getContext()).mClientOnlineDeviceList.getValue();
                    // Only the first online entry with the same MAC is renamed, and the list is
                    // then republished so its observers redraw. If the MAC is absent, the list is
                    // left unpublished.
                    for (ClientDeviceInfo clientDeviceInfo1 : clientDeviceInfoList) {
                        if (clientDeviceInfo.mMAC.equals(clientDeviceInfo1.mMAC)) {
                            clientDeviceInfo1.mHostName = name;
                            AppBackend.getInstance(getContext()).mClientOnlineDeviceList.setValue(clientDeviceInfoList);
                            break;
                        }
                    }
                    // The redraw runs before loading is removed, so the user sees the new name as
                    // soon as the spinner goes.
                    updateViews();
                    removeCancelEnableLoadingDialog();
                } else {
                    removeCancelEnableLoadingDialog();
                    Utils.showToastShort(getContext(),
                            getString(R.string.error_ussd_retry));
                }
            }

            @Override
            public void onFailure() {
                removeCancelEnableLoadingDialog();
                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
            }
        }, name);
    }

    /**
     * BaseFragment hook; draws the screen once from whatever the view model holds at that moment.
     */
    @Override
    public void initViews() {
        updateViews();
    }

    /**
     * Counts the enabled parent-control rules and shows that count in the summary. It also records
     * in AppBackend.limitMap, keyed by the device MAC, whether any rule is active, and shows the
     * timer tip icon only then.
     */
    private void setFirstLimit() {
        ParentControlInfo parentControlInfo =
                ResoveTool.resoveString(mViewModel.mLimitNetworkInfo.getValue().getmChildMacRuleInfo());
        // If parsing yields null or an empty list, nothing on screen or in limitMap changes,
        // unlike the zero-size branch in updateViews.
        if (parentControlInfo != null && parentControlInfo.mLimitList != null && parentControlInfo.mLimitList.size() > 0) {
            int ruleNum = 0;
            for (int i = 0; i < parentControlInfo.mLimitList.size(); i++) {
                // Only entries whose enabled field is exactly "1" count. For example, enabled
                // values "1", "0", "1" give ruleNum 2, and the summary reads parent_control_sum
                // with 2.
                if ("1".equals(parentControlInfo.mLimitList.get(i).enabled)) {
                    ruleNum++;
                }
            }
            if (ruleNum == 0) {
                mTextViewParentControlSummary.setText(getString(R.string.parent_control_summary_def));
                AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), false);
                mImageTimerTip.setVisibility(View.GONE);
            } else {
                // While the view model's loading flag is true, a nonzero count is not applied, so
                // the summary, tip icon and limitMap stay as they were. The mIsShowLoading
                // observer in onCreate repeats this work once loading ends.
                if (mViewModel.mIsShowLoading.getValue()) {
                    return;
                } else {
                    AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), true);
                }
                mImageTimerTip.setVisibility(View.VISIBLE);
                mTextViewParentControlSummary.setText(getString(R.string.parent_control_sum, ruleNum));
            }
        }
    }

    /**
     * Redraws everything from the current view model and intent state; it is called for every
     * observed change, by initViews and after a remote rename. The whole body sits in a try, so a
     * failure stops the redraw partway and hides the MAC filter button instead of crashing.
     */
    private void updateViews() {
        try {
            LimitNetworkInfo limitNetworkInfo = mViewModel.mLimitNetworkInfo.getValue();
            // With no limit info yet, only remote management writes the default summary and clears
            // the device's limitMap flag; locally managed screens keep what is shown.
            if (limitNetworkInfo == null) {
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                    mTextViewParentControlSummary.setText(getString(R.string.parent_control_summary_def));
                    mImageTimerTip.setVisibility(View.GONE);
                    AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), false);
                }
            } else {
                // getRuleSize decides whether any rules exist, and setFirstLimit then counts the
                // enabled ones. So three stored rules that are all disabled still end on the
                // default summary, but through setFirstLimit.
                mPreRuleSize = ResoveTool.getRuleSize(limitNetworkInfo.getmChildMacRuleInfo());
                if (mPreRuleSize != 0) {
                    setFirstLimit();
                } else {
                    mTextViewParentControlSummary.setText(getString(R.string.parent_control_summary_def));
                    AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), false);
                    mImageTimerTip.setVisibility(View.GONE);
                }
            }

            DeviceItemViewModel.ClientDeviceItemInfo clientDeviceItemInfo = getClientDeviceItemInfo();
            ZLog.d(TAG, "updateViews:mOnlineStatusOfDevice  " + mOnlineStatusOfDevice);
            // For offline devices the interface type string chooses the icon. An "Ethernet" device
            // whose name or MAC lookup finds only the generic other_devices image gets the wired
            // router icon; every other case uses the lookup result.
            if ("offline".equals(mOnlineStatusOfDevice)) {
                if (!TextUtils.isEmpty(clientDeviceItemInfo.interfaceType)) {
                    if (!"Ethernet".equals(clientDeviceItemInfo.interfaceType)) {
                        mImageViewDeviceIcon.setImageResource(
                                mMacUtil.getDeviceImageByManufactureOrMac(clientDeviceItemInfo.mHostName, clientDeviceItemInfo.mMAC));
                    } else if (mMacUtil.getDeviceImageByManufactureOrMac(clientDeviceItemInfo.mHostName, clientDeviceItemInfo.mMAC)
                            == R.drawable.other_devices) {
                        mImageViewDeviceIcon.setImageResource(R.drawable.ic_router_windows);
                    } else {
                        mImageViewDeviceIcon.setImageResource(
                                mMacUtil.getDeviceImageByManufactureOrMac(clientDeviceItemInfo.mHostName, clientDeviceItemInfo.mMAC));
                    }
                } else {
                    mImageViewDeviceIcon.setImageResource(
                            mMacUtil.getDeviceImageByManufactureOrMac(clientDeviceItemInfo.mHostName, clientDeviceItemInfo.mMAC));
                }
            } else {
                // Online and listed devices use the access type enum instead: wired devices always
                // get the router icon, whatever the lookup would return.
                if (clientDeviceItemInfo.mAccessType == ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                    mImageViewDeviceIcon.setImageResource(R.drawable.ic_router_windows);
                } else {
                    mImageViewDeviceIcon.setImageResource(
                            mMacUtil.getDeviceImageByManufactureOrMac(clientDeviceItemInfo.mHostName, clientDeviceItemInfo.mMAC));
                }
            }

            // In remote management the name starts from the intent's "title" extra. It is replaced
            // by the cached name from setDeviceAlias when that cache is for this MAC and its name
            // is not empty.
            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                if (getActivity() != null) {
                    mTextViewDeviceName.setText(getActivity().getIntent().getStringExtra("title"));
                }
                if (getClientDeviceItemInfo().mMAC.equals(
                        AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mMAC)) {
                    if (!TextUtils.isEmpty(
                            AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName)) {
                        mTextViewDeviceName.setText(
                                AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                        ((BaseActivity) getActivity()).setActionTitle(
                                AppBackend.getInstance(getContext()).mClientDeviceTempInfo.getValue().mHostName);
                    }
                }
            } else {
                FragmentActivity activity = getActivity();
                // In local management the holder's host name wins and sets both the label and the
                // action bar title; an empty name falls back to the "title" extra for both.
                if (!TextUtils.isEmpty(clientDeviceItemInfo.mHostName)) {
                    mTextViewDeviceName.setText(clientDeviceItemInfo.mHostName);
                    if (activity != null) {
                        ((BaseActivity) activity).setActionTitle(clientDeviceItemInfo.mHostName);
                    }
                } else {
                    if (activity != null) {
                        mTextViewDeviceName.setText(getActivity().getIntent().getStringExtra("title"));
                        ((BaseActivity) activity).setActionTitle(getActivity().getIntent().getStringExtra("title"));
                    }
                }
            }

            // filter mode 1: whitelist mode, 2: blacklist mode
            switch (getClientDeviceItemInfo().mOnlineStatus) {
                case ONLINE_DEVICE:
                    // The data connection row needs three things: wan_mode "MULTIWAN", local
                    // management and a non-wired device. Example: a wireless device on such a
                    // router shows the row and has its connection data fetched now, while the same
                    // device with wan_mode absent hides it.
                    if (opmsWanMode != null && "MULTIWAN".equals(opmsWanMode)
                            && !Utils.isTypeOfCurrentManagedDeviceRemote(getContext())
                            && clientDeviceItemInfo.mAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                        mDataConnectionLayout.setVisibility(View.VISIBLE);
                        mViewModel.getConnectionData(mViewModel.getMacAddr());
                    } else {
                        mDataConnectionLayout.setVisibility(View.GONE);
                    }
                    if (clientDeviceItemInfo.mAccessType == ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                        mDeviceTypeLayout.setVisibility(View.GONE);
                        mButtonMacFilter.setVisibility(View.GONE);
                    } else {
                        // For the current device only the button is hidden. The type row keeps its
                        // previous visibility until the speed-control check below.
                        if (isOperatingCurrentDevice()) {
                            mButtonMacFilter.setVisibility(View.GONE);
                        } else {
                            mDeviceTypeLayout.setVisibility(View.VISIBLE);
                            ZLog.d(TAG, "filterMode = " + mViewModel.mClientMACFilterInfo.getValue().filterMode);
                            mButtonMacFilter.setVisibility(View.VISIBLE);
                            // In whitelist mode the label is set to the remove text and hidden
                            // under remote management. onClick matches on this exact text, so the
                            // label set here decides which filter call a tap makes.
                            if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 1) {
                                mButtonMacFilter.setText(getString(R.string.remove_from_white_list));
                                mButtonMacFilter.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.GONE : View.VISIBLE);
                            } else {
                                mButtonMacFilter.setText(getString(R.string.add_to_black_list));
                            }
                        }
                    }
                    break;
                // Offline devices never show the data connection row. "Ethernet" devices hide both
                // the type row and the filter button, and wireless ones show both.
                case OFF_LINE_DEVICE:
                    mDataConnectionLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(clientDeviceItemInfo.interfaceType) && "Ethernet".equals(clientDeviceItemInfo.interfaceType)) {
                        mDeviceTypeLayout.setVisibility(View.GONE);
                        mButtonMacFilter.setVisibility(View.GONE);
                    } else {
                        mDeviceTypeLayout.setVisibility(View.VISIBLE);
                        mButtonMacFilter.setVisibility(View.VISIBLE);
                        if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 1) {
                            // isWhite picks between the remove and add whitelist labels. Both lead
                            // in onClick to the immediate whitelist-mode call, and the text
                            // comparison picks which one.
                            if (mViewModel.isWhite()) {
                                mButtonMacFilter.setText(getString(R.string.remove_from_white_list));
                            } else {
                                mButtonMacFilter.setText(getString(R.string.add_to_white_list));
                            }
                            mButtonMacFilter.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.GONE : View.VISIBLE);
                        } else {
                            mButtonMacFilter.setText(getString(R.string.add_to_black_list));
                        }
                    }
                    break;
                // For listed devices only the label changes, and only in blacklist mode. The
                // button's visibility is not touched here, so it keeps whatever the layout or an
                // earlier redraw set.
                case BLACK_LIST_DEVICE:
                    mDataConnectionLayout.setVisibility(View.GONE);
                    if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 2) {
                        mButtonMacFilter.setText(getString(R.string.remove_from_black_list));
                    }
                    mDeviceTypeLayout.setVisibility(Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Remote-managed routers and routers without speed control never show the device type
            // row, whatever the status branch set.
            if (!mViewModel.isSupportSpeedControl() || Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                mDeviceTypeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Hiding the button after any failure stops a label left by a partial redraw from
            // sending a tap to the wrong filter action.
            mButtonMacFilter.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binds these ids through R2 in the annotation while the body compares against R,
     * which the SuppressLint silences. Each row opens SubActivity hosting the named fragment, with
     * the MAC as KEY_MAC.
     */
    @OnClick({R2.id.device_info_layout, R2.id.device_type_layout, R2.id.button_add_to_mac_filter,
            R2.id.device_control_layout, R2.id.device_name_edit_img, R2.id.data_connection_layout,
            R2.id.url_black_layout})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View v) {

        if (v.getId() == R.id.device_name_edit_img) {
            // The rename dialog is not built here; popupDialog hands DIALOG_EDIT back through
            // createDialog, which calls popUpHostNameModificationDialog.
            popupDialog(DIALOG_EDIT, true);
        } else if (v.getId() == R.id.device_info_layout) {
            Intent intent = SubActivity.getLaunchIntent(getContext(),
                    DeviceItemDetailFragment.class,
                    getString(R.string.device_detail_title));
            // Passes on a status derived through the three predicates, so the detail screen
            // receives one of the same three values. If none holds, no status extra is put.
            if (isOnlineDevice()) {
                intent.putExtra("online_status", "online");
            } else if (isOfflineDevice()) {
                intent.putExtra("online_status", "offline");
            } else if (isBlocklineDevice()) {
                intent.putExtra("online_status", "blacklist");
            }
            intent.putExtra(KEY_MAC, mViewModel.getMacAddr());
            startActivity(intent);

        } else if (v.getId() == R.id.device_control_layout) {
            Intent intent = SubActivity.getLaunchIntent(getContext(),
                    ParentControlFragment.class,
                    getString(R.string.parent_control_title));
            intent.putExtra(KEY_MAC, mViewModel.getMacAddr());
            startActivity(intent);

        } else if (v.getId() == R.id.device_type_layout) {
            Intent intent = SubActivity.getLaunchIntent(getContext(),
                    DeviceItemTypeFragment.class,
                    getString(R.string.device_data_control_title));
            intent.putExtra(KEY_MAC, mViewModel.getMacAddr());
            startActivity(intent);
        } else if (v.getId() == R.id.data_connection_layout) {
            Intent intent = SubActivity.getLaunchIntent(getContext(),
                    DeviceDataConnectionFragment.class,
                    getString(R.string.data_connection));
            intent.putExtra(KEY_MAC, mViewModel.getMacAddr());
            startActivity(intent);
        } else if (v.getId() == R.id.url_black_layout) {
            Intent intent = SubActivity.getLaunchIntent(getContext(),
                    BlackUrlFragment.class,
                    getString(R.string.website_blacklist));
            intent.putExtra(KEY_MAC, mViewModel.getMacAddr());
            startActivity(intent);

        } else if (v.getId() == R.id.button_add_to_mac_filter) {
            // filter mode 1: whitelist mode
            if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 1) {

                showCancelEnableLoadingDialog();
                if (mButtonMacFilter.getText().toString().equalsIgnoreCase(
                        getString(R.string.remove_from_white_list))) {
                    ZLog.d(TAG, "removeCurrentDeviceFromWhiteList");
                    mViewModel.removeCurrentDeviceFromBlackList(
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    removeCancelEnableLoadingDialog();
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    ZLog.d(TAG, "removeCurrentDeviceFromBlackList onSuccess = " + aBoolean);
                                    removeCancelEnableLoadingDialog();
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }, true);
                } else {
                    ZLog.d(TAG, "removeCurrentDeviceFromWhiteList");
                    mViewModel.addCurrentDeviceIntoBlackList(new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onFailure() {
                            removeCancelEnableLoadingDialog();
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ZLog.d(TAG, "removeCurrentDeviceFromBlackList onSuccess = " + aBoolean);
                            removeCancelEnableLoadingDialog();
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, true);
                }

            } else {
                // Outside whitelist mode, a device opened from the blacklist, or one whose label
                // reads remove_from_black_list, is removed right away without a dialog. The label
                // is compared case-insensitively against the localized string.
                if ("blacklist".equals(mOnlineStatusOfDevice)
                        || mButtonMacFilter.getText().toString().equalsIgnoreCase(
                        getString(R.string.remove_from_black_list))) {
                    mViewModel.updateMacFilterDeviceInfo();
                    showCancelEnableLoadingDialog();
                    ZLog.d(TAG, "removeCurrentDeviceFromBlackList");
                    mViewModel.removeCurrentDeviceFromBlackList(
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onFailure() {
                                    removeCancelEnableLoadingDialog();
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    ZLog.d(TAG, "removeCurrentDeviceFromBlackList onSuccess = " + aBoolean);
                                    removeCancelEnableLoadingDialog();
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }, false);
                } else {
                    // filter mode 2: blacklist mode
                    switch (getClientDeviceItemInfo().mOnlineStatus) {
                        // Online devices always get a confirmation dialog first. Mode 2 uses the
                        // dialog with the already-listed check, and any other mode uses the
                        // other-mode dialog.
                        case ONLINE_DEVICE:
                            if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 2) {
                                ZLog.d(TAG, "DIALOG_ADD_TO_BLACK_LIST");
                                popupDialog(DIALOG_ADD_TO_BLACK_LIST, true);
                            } else {
                                ZLog.d(TAG, "DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE");
                                popupDialog(DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE, true);
                            }
                            break;
                        // Offline devices that reach this switch get the add dialog matching the
                        // filter mode, chosen the same way as for online devices.
                        case OFF_LINE_DEVICE:
                            if ("blacklist".equals(mOnlineStatusOfDevice)) {
                                mViewModel.updateMacFilterDeviceInfo();
                                showCancelEnableLoadingDialog();
                                ZLog.d(TAG, "removeCurrentDeviceFromBlackList OFFLINE");
                                mViewModel.removeCurrentDeviceFromBlackList(
                                        new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                removeCancelEnableLoadingDialog();
                                                if (getActivity() != null) {
                                                    getActivity().onBackPressed();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                ZLog.d(TAG, "removeCurrentDeviceFromBlackList OFFLINE onSuccess");
                                                removeCancelEnableLoadingDialog();
                                                if (getActivity() != null) {
                                                    getActivity().onBackPressed();
                                                }
                                            }
                                        }, false);
                            } else if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 2) {
                                ZLog.d(TAG, "DIALOG_ADD_TO_BLACK_LIST blacklist");
                                popupDialog(DIALOG_ADD_TO_BLACK_LIST, true);
                            } else {
                                ZLog.d(TAG, "DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE");
                                popupDialog(DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE, true);
                            }
                            break;
                        // A listed device is removed immediately in blacklist mode; under any
                        // other mode it is offered the other-mode add dialog instead of removal.
                        case BLACK_LIST_DEVICE:
                            if (mViewModel.mClientMACFilterInfo.getValue().filterMode == 2
                                    || "blacklist".equals(mOnlineStatusOfDevice)) {
                                showCancelEnableLoadingDialog();
                                mViewModel.updateMacFilterDeviceInfo();
                                ZLog.d(TAG, "removeCurrentDeviceFromBlackList BLACK_LIST_DEVICE");
                                mViewModel.removeCurrentDeviceFromBlackList(
                                        new DeviceManagerEntry.Callback<Boolean>() {
                                            @Override
                                            public void onFailure() {
                                                removeCancelEnableLoadingDialog();
                                                if (getActivity() != null) {
                                                    getActivity().onBackPressed();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                ZLog.d(TAG, "removeCurrentDeviceFromBlackList BLACK_LIST_DEVICE");
                                                removeCancelEnableLoadingDialog();
                                                if (getActivity() != null) {
                                                    getActivity().onBackPressed();
                                                }
                                            }
                                        }, false);
                            } else {
                                popupDialog(DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE, true);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * Linear scan that compares MACs case-insensitively, so upper- and lower-case forms of the
     * same address match. An empty list returns false, and the first match ends the scan.
     */
    public boolean isCurrenDeviceInTheBlackList(List<ClientMACFilterInfo.MACFilterItem> blackList, String macToCheck) {
        ListIterator<ClientMACFilterInfo.MACFilterItem> listIterator = blackList.listIterator();
        while (listIterator.hasNext()) {
            ClientMACFilterInfo.MACFilterItem macFilterItem = listIterator.next();
            if (macToCheck.equalsIgnoreCase(macFilterItem.mMAC)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. The MAC is set before any observer is
        // registered, so every later dispatch and fetch targets the right device.
        mViewModel = new ViewModelProvider(this).get(DeviceItemViewModel.class);
        mViewModel.setMacAddr(getActivity().getIntent().getStringExtra(KEY_MAC));
        opmsWanMode = getActivity().getIntent().getStringExtra("wan_mode");
        mViewModel.observeToUpdateInfo(this);
        // Cached once here and never reread, so every later status test in this class uses the
        // value the screen was opened with.
        mOnlineStatusOfDevice = getActivity().getIntent().getStringExtra("online_status");
        // Both sources use this fragment as owner and observer, so values reach onChanged only
        // while the fragment is started, after onCreateView has returned its view.
        mViewModel.mLimitNetworkInfo.observe(this, this);
        mViewModel.mClientDeviceItemInfo.observe(this, this);
        // Result of deleteOfflineDevice from the delete tip dialog. Success refreshes the offline
        // list and goes back, while failure keeps the screen and shows the retry toast; loading is
        // removed in both cases.
        mViewModel.mIsOfflineDeletedSuccess.observe(this, success -> {
            removeCancelEnableLoadingDialog();
            if (success) {
                mViewModel.getOfflineList();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                Utils.showToastShort(getActivity(),
                        getString(R.string.error_ussd_retry));
            }
        });
        mViewModel.setRefreshDataOnTimer(this);
        // Any change of the high MAC value rewrites the device type summary from isHighType; the
        // string value itself is not shown.
        mViewModel.mHighMac.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mDeviceTypeSummary.setText(mViewModel.isHighType() ? R.string.device_type_high_speed :
                        R.string.device_type_auto);
            }
        });
        mViewModel.mConnectionData.observe(this, s -> {
            mDataConnectionTv.setText(s);
        });
        mViewModel.blackUrl.observe(this, s -> {
            mUrlBlackTv.setText(s);
        });
        mMacUtil = new MacManufactureUtil(getActivity());
        // Only offline devices get the options menu, and with it the delete item handled in
        // onOptionsItemSelected.
        if ("offline".equals(mOnlineStatusOfDevice)) {
            setHasOptionsMenu(true);
        }
        // Shows the plain loading dialog while the view model works. When work ends it repeats
        // updateViews' parent-control step, because setFirstLimit skipped nonzero counts while
        // loading was true.
        mViewModel.mIsShowLoading.observe(this, isOperating -> {
            ZLog.d(TAG, "mIsShowLoading isOperating = " + isOperating);
            if (isOperating) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
                try {
                    LimitNetworkInfo limitNetworkInfo = mViewModel.mLimitNetworkInfo.getValue();
                    if (limitNetworkInfo == null) {
                        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                            mTextViewParentControlSummary.setText(getString(R.string.parent_control_summary_def));
                            mImageTimerTip.setVisibility(View.GONE);
                            AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), false);
                        }
                    } else {
                        mPreRuleSize = ResoveTool.getRuleSize(limitNetworkInfo.getmChildMacRuleInfo());
                        if (mPreRuleSize != 0) {
                            setFirstLimit();
                        } else {
                            mTextViewParentControlSummary.setText(getString(R.string.parent_control_summary_def));
                            AppBackend.getInstance(getActivity()).limitMap.put(mViewModel.getMacAddr(), false);
                            mImageTimerTip.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Called only for its side effect of running the view model update that matches the status
        // extra; the returned holder is discarded. The limit info asked for next reaches the
        // screen through onChanged.
        getClientDeviceItemInfo();
        mViewModel.getLimitNetworkInfo();
        ZLog.d(TAG, "DeviceItemFragment CREATE");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The delete menu is inflated only because setHasOptionsMenu was turned on for offline
        // devices in onCreate.
        inflater.inflate(R.menu.menu_delete, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_item_fragment, container, false);
        return view;
    }

    @Override
    public Dialog createDialog(int id) {
        Context context = getContext();
        switch (id) {
            case DIALOG_EDIT: {
                return popUpHostNameModificationDialog(context);
            }
            case DIALOG_DELETE_TIP: {
                DeviceItemViewModel.ClientDeviceItemInfo clientDeviceItemInfo = getClientDeviceItemInfo();
                // Confirms deleting an offline device, naming it by its host name; the outcome
                // arrives later through the mIsOfflineDeletedSuccess observer.
                return new CompatAlertDialog.Builder(getContext())
                        .setTitle(R.string.dlg_mention_title)
                        .setMessage(getString(R.string.delete_device_tip, clientDeviceItemInfo.mHostName))
                        .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                            // The key sent for deletion is the MAC in local management and the
                            // holder's trimmed mIndex in remote management. If that key is empty,
                            // OK only closes the dialog: no loading is shown and nothing is sent.
                            String index = mViewModel.getMacAddr();
                            if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                                index = getClientDeviceItemInfo().mIndex.trim();
                            }
                            ZLog.d(TAG, "index of offline device =" + index);
                            if (!TextUtils.isEmpty(index)) {
                                showCancelEnableLoadingDialog();
                                mViewModel.updateOfflineDeviceInfo();
                                mViewModel.deleteOfflineDevice(index);
                            }
                            dialog.dismiss();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            // Cancel clears the remote-function flag that onOptionsItemSelected
                            // set before opening this dialog; OK leaves it set.
                            AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
                            dialog.dismiss();
                        })
                        .create();
            }
            case DIALOG_ADD_TO_BLACK_LIST: {
                return popUpAddToBlackListDialog(context);
            }
            case DIALOG_ADD_TO_BLACK_LIST_FROM_OTHER_MODE: {
                return popUpAddToBlackListDialogFrmoOtherMode(context);
            }

            default:
                return super.createDialog(id);
        }
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
        mViewModel.getConnectionData(mViewModel.getMacAddr());
        mViewModel.getBlackList(mViewModel.getMacAddr());
        if (!mViewModel.isSupportSpeedControl() || Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mDeviceTypeLayout.setVisibility(View.GONE);
        }
        getClientDeviceItemInfo();
        ZLog.d(TAG, "mViewModel.getMacAddr() = " + mViewModel.getMacAddr());
        // The parent-control row needs a MAC to key its rules, so it is hidden when the view model
        // has none; the website blacklist row shows only under local management.
        mDeviceControlLayout.setVisibility(!TextUtils.isEmpty(
                mViewModel.getMacAddr()) ? View.VISIBLE : View.GONE);
        mUrlBlackLayout.setVisibility(!Utils.isTypeOfCurrentManagedDeviceRemote(getContext()) ? View.VISIBLE :
                View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ZLog.d(TAG, "ItemSelected = " + (item.getItemId() == R.id.item_delete)
                + ", mOnlineStatusOfDevice = "+ mOnlineStatusOfDevice);
        if ("offline".equals(mOnlineStatusOfDevice)) {
            AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
            popupDialog(DIALOG_DELETE_TIP, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
