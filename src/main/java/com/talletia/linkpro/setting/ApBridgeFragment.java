/*
 * Runs the bridge-mode setup screen: it scans for nearby networks, lets the user pick one,
 * connects the device to it, then switches the device into AP bridge mode and opens a success
 * screen. initViews wires up the list and the search button and subscribes to each LiveData of
 * ApbridgeViewModel, so user actions start ViewModel calls and the results come back through those
 * observers. A tap stores currentPosition, and connectWifi builds wifiProfileBean from that entry
 * of apBridgeWifiScanListDTOList. A connection attempt checks the current state, then connects or
 * compares profiles, retries once, and ends in the DIALOG_BRIDGE confirmation.
 */
package com.talletia.linkpro.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.util.List;

public class ApBridgeFragment extends BaseFragment implements Observer<Object> {

    /**
     * Dialog ids passed to popupDialog and built in createDialog: 101 confirms bridge mode, 102
     * asks for the password, and 103 shows the connecting spinner.
     */
    private static final int DIALOG_BRIDGE = 101;
    private static final int DIALOG_INPUT = 102;
    private static final int DIALOG_LOADING = 103;
    @BindView(R.id.loding_img)
    ImageView loadingImg;
    @BindView(R.id.wifi_recycler)
    RecyclerView wifiRecycler;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.bridge_main_layout)
    ConstraintLayout bridgeMainLayout;
    private ApbridgeViewModel mApbridgeViewModel;

    /**
     * Index of the tapped row in apBridgeWifiScanListDTOList, -1 until a row is picked. Both
     * connectWifi and the success intent read the entry at this index.
     */
    private int currentPosition = -1;
    /**
     * The list last handed to the adapter; indices from the adapter's listener are resolved
     * against it.
     */
    private List<ReadWifiListBean.ApBridgeWifiScanListDTO> apBridgeWifiScanListDTOList;
    private ApBridgeAdapter apBridgeAdapter;

    /**
     * The profile being connected. connectWifi builds it, the single retry reuses it, and it is
     * set to null once the attempt succeeds or gives up. A non-null value is one of the two
     * conditions for that retry.
     */
    private WifiProfileBean wifiProfileBean;
    private AlertDialog editPopup;
    private RelativeLayout inputLayout;
    private LinearLayout loadingLayout;
    private AlertDialog loadingPopup;
    private ImageView loadingView;
    /**
     * Retries made in the current connection attempt. It is reset to 0 before each new attempt, so
     * a failed connect is retried at most once.
     */
    private int connectNum = 0;

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (editPopup != null && editPopup.isShowing()) {
            // Ignore back while the password dialog is showing.
            return;
        }
        getActivity().finish();
    }

    @Override
    public void initViews() {
        ((AnimationDrawable) loadingImg.getDrawable()).start();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        wifiRecycler.setLayoutManager(linearLayoutManager);
        apBridgeAdapter = new ApBridgeAdapter(position -> {
            // Taps are ignored while the list is dimmed to 0.4 during a scan. Its alpha goes back
            // to 1.0 when scan results arrive.
            if (wifiRecycler.getAlpha() != 1.0f) {
                return;
            }
            currentPosition = position;
            // Open networks connect directly, others ask for a password first.
            ReadWifiListBean.ApBridgeWifiScanListDTO item = apBridgeWifiScanListDTOList.get(position);
            String authmode = item.getAuthmode();
            if ("OPEN".equals(authmode)) {
                // An open network uses an empty password, and the loading dialog stays up while
                // the connection state is checked.
                connectNum = 0;
                connectWifi("");
                popupDialog(DIALOG_LOADING, false);
            } else {
                popupDialog(DIALOG_INPUT, false);
            }
        });
        wifiRecycler.setAdapter(apBridgeAdapter);
        searchBtn.setOnClickListener(v -> {
            ((AnimationDrawable) loadingImg.getDrawable()).start();
            loadingImg.setVisibility(View.VISIBLE);
            wifiRecycler.setAlpha(0.4f);
            searchBtn.setClickable(false);
            searchBtn.setAlpha(0.4f);
            mApbridgeViewModel.startScanWifiList();
        });
        // Observers are registered with the fragment as owner, and all of them are in place before
        // the first scan starts below.
        mApbridgeViewModel = new ViewModelProvider(this).get(ApbridgeViewModel.class);
        mApbridgeViewModel.scanSuccess.observe(this, aBoolean -> {
            // Only a failed scan is handled here. After a successful scan the button stays
            // disabled until the list arrives through readWifiListBeanMutableLiveData.
            if (!aBoolean) {
                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                searchBtn.setClickable(true);
                searchBtn.setAlpha(1.0f);
            }
        });
        mApbridgeViewModel.connectResult.observe(this, aBoolean -> {
            if (!aBoolean) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                    ((AnimationDrawable) loadingView.getDrawable()).stop();
                }
                Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
            }

        });
        // On success the loading dialogs close and the bridge confirmation opens. On the first
        // failure, while a profile is still held, connectNum becomes 1 and the same profile is
        // sent again. A second failure closes the dialogs, drops the profile and shows a toast.
        mApbridgeViewModel.connectStateResult.observe(this, aBoolean -> {
            if (aBoolean) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                    ((AnimationDrawable) loadingView.getDrawable()).stop();
                }
                removeCustomLoadingDialog();
                wifiProfileBean = null;
                popupDialog(DIALOG_BRIDGE, false);
            } else {
                if (connectNum == 0 && wifiProfileBean != null) {
                    connectNum++;
                    mApbridgeViewModel.connectWifi(wifiProfileBean);
                } else {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                        ((AnimationDrawable) loadingView.getDrawable()).stop();
                    }
                    removeCustomLoadingDialog();
                    wifiProfileBean = null;
                    Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
                }
            }
        });
        // On success the SSID of the row at currentPosition becomes the "Name" extra that
        // ApbridgeSuccessFragment shows, and this screen finishes.
        mApbridgeViewModel.apBridgeResult.observe(this, aBoolean -> {
            if (aBoolean) {
                Intent intent = SubActivity.getLaunchIntent(getContext(), ApbridgeSuccessFragment.class,
                        getString(R.string.ap_bridge_success_title));
                intent.putExtra("Name", apBridgeWifiScanListDTOList.get(currentPosition).getSsid());
                startActivity(intent);
                getActivity().finish();
            } else {
                Utils.showToastShort(getContext(), getString(R.string.change_network_failed));
            }
        });
        // A null result keeps the old list, but the button and the list are still re-enabled and
        // the spinner is hidden.
        mApbridgeViewModel.readWifiListBeanMutableLiveData.observe(this, apBridgeList -> {
            if (apBridgeList != null) {
                ((AnimationDrawable) loadingImg.getDrawable()).stop();
                apBridgeWifiScanListDTOList = apBridgeList.getAp_bridge_wifi_scan_list();
                apBridgeAdapter.submitList(apBridgeList.getAp_bridge_wifi_scan_list());
            }
            searchBtn.setClickable(true);
            searchBtn.setAlpha(1.0f);
            loadingImg.setVisibility(View.GONE);
            wifiRecycler.setAlpha(1.0f);
        });
        // If state is true, the device's stored profile is read so it can be compared with ours.
        // If false, the device connects straight away with wifiProfileBean.
        mApbridgeViewModel.currentConnectState.observe(this, state -> {
            if (state) {
                mApbridgeViewModel.readWifiProfile();
            } else {
                mApbridgeViewModel.connectWifi(wifiProfileBean);
            }
        });
        // The lambda parameter shadows the field, so this.wifiProfileBean is the profile built by
        // connectWifi. If the stored profile string equals ours, the connection is treated as
        // already made and the bridge confirmation opens. Otherwise the device connects with our
        // profile.
        mApbridgeViewModel.wifiProfileBeanMutableLiveData.observe(this, wifiProfileBean -> {
            if (wifiProfileBean.getWifi_profile() != null && wifiProfileBean.getWifi_profile().equals(this.wifiProfileBean.getWifi_profile())) {
                removeCustomLoadingDialog();
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                    ((AnimationDrawable) loadingView.getDrawable()).stop();
                }
                this.wifiProfileBean = null;
                popupDialog(DIALOG_BRIDGE, false);
            } else {
                mApbridgeViewModel.connectWifi(this.wifiProfileBean);
            }
        });


        // First scan. The button stays disabled until scanSuccess reports a failure or the list
        // arrives.
        mApbridgeViewModel.startScanWifiList();
        searchBtn.setClickable(false);
        searchBtn.setAlpha(0.4f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ap_bridge_fragment, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mApbridgeViewModel.releaseHandle();
    }


    @Override
    public Dialog createDialog(int id) {
        // Each call builds a new dialog. DIALOG_INPUT and DIALOG_LOADING both inflate
        // input_wifi_pwd_popup, show only one of its two sections, and overwrite inputLayout and
        // loadingLayout.
        switch (id) {
            case DIALOG_BRIDGE:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.change_network_tip)
                        .setPositiveButton(R.string.dialog_continue, (dialog, which) -> {
                            // The wait dialog covers the mode switch, whose outcome arrives
                            // through apBridgeResult.
                            showCustomLoadingDialog(getString(R.string.apply_waiting));
                            mApbridgeViewModel.setAPBridgeMode();
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
                        .create();
            case DIALOG_INPUT:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCustomTitle(customTitle(getString(R.string.input_wifi_password)));
                View view = View.inflate(getContext(), R.layout.input_wifi_pwd_popup, null);
                builder.setView(view);
                EditText editText = view.findViewById(R.id.location_edit);
                Button cancelBtn = view.findViewById(R.id.cancel_button);
                Button okBtn = view.findViewById(R.id.ok_button);

                ToggleButton toggleBtn = view.findViewById(R.id.toggle_hide_password);
                toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // When the toggle is checked, the password is shown as plain text.
                        setVisibilityOfInputPassword(editText, !checked);
                    }
                });
                // Applies the toggle's starting state, because the listener only fires on later
                // changes.
                setVisibilityOfInputPassword(editText, !toggleBtn.isChecked());

                inputLayout = view.findViewById(R.id.input_layout);
                loadingLayout = view.findViewById(R.id.connect_layout);
                cancelBtn.setOnClickListener(v -> editPopup.dismiss());
                okBtn.setOnClickListener(v -> {
                    String input = editText.getText().toString().trim();
                    // Emptiness is checked on the trimmed text and validity on the raw text, and
                    // the trimmed text is what gets sent.
                    if (TextUtils.isEmpty(input)) {
                        Utils.showToastShort(getContext(), getString(R.string.input_password));
                        return;
                    }
                    if (!StringUtils.isLoginAndWifiPasswordValid(editText.getText().toString())) {
                        Utils.showToastShort(getContext(), getString(R.string.password_invalid));
                        return;
                    }
                    // Stops here if a rescan replaced the list with a shorter one while the dialog
                    // was open.
                    if (apBridgeWifiScanListDTOList == null || apBridgeWifiScanListDTOList.size() <= currentPosition) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard so it does not stay up after the dialog closes.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    connectNum = 0;
                    connectWifi(input);
                    editPopup.dismiss();
                    popupDialog(DIALOG_LOADING, false);
                });
                editPopup = builder.create();

                inputLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                return editPopup;
            case DIALOG_LOADING:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                builder2.setCustomTitle(customTitle(""));
                View view1 = View.inflate(getContext(), R.layout.input_wifi_pwd_popup, null);
                builder2.setView(view1);
                inputLayout = view1.findViewById(R.id.input_layout);
                loadingLayout = view1.findViewById(R.id.connect_layout);
                loadingView = ((ImageView) view1.findViewById(R.id.loding_img));
                loadingPopup = builder2.create();

                inputLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadingView.getDrawable()).start();
                return loadingPopup;
            default:
                return super.createDialog(id);
        }
    }

    /**
     * The saved selection is set again because swapping the transformation method can move the
     * cursor. isVisible true applies PasswordTransformationMethod, which masks the text, and false
     * shows it plainly, so callers pass !checked.
     */
    private void setVisibilityOfInputPassword(EditText editText, boolean isVisible) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setTransformationMethod(isVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(start, end);
    }

    /**
     * Fills wifiProfileBean from the row at currentPosition, reusing the existing object if there
     * is one, then asks for the connection state. The answer arrives in currentConnectState, which
     * then connects or compares profiles.
     */
    private void connectWifi(String password) {
        ReadWifiListBean.ApBridgeWifiScanListDTO item = apBridgeWifiScanListDTOList.get(currentPosition);
        if (wifiProfileBean == null) {
            wifiProfileBean = new WifiProfileBean();
        }
        wifiProfileBean.setEX_SSID1(item.getSsid());
        wifiProfileBean.setEX_wifi_profile(item.getSsid());
        wifiProfileBean.setWifi_profile_num("1");
        // Band "2.4" selects chip "0", and any other band, such as "5", selects "1".
        wifiProfileBean.setWifi_connect_chip_select("2.4".equals(item.getBand()) ? "0" : "1");
        // The profile string is comma-separated: ssid, 0, 0, rssi level, ssid, authmode,
        // encryption, password, 0. For an open network "Home" at level "3" with encryption "NONE",
        // this gives "Home,0,0,3,Home,OPEN,NONE,,0".
        StringBuilder stringBuilder = new StringBuilder(item.getSsid());
        stringBuilder.append(",0,0,")
                .append(item.getRssi_level()).append(",")
                .append(item.getSsid()).append(",")
                .append(item.getAuthmode()).append(",")
                .append(item.getEncryption()).append(",")
                .append(password).append(",")
                .append("0");
        wifiProfileBean.setWifi_profile(stringBuilder.toString());
        mApbridgeViewModel.getConnectWifiState();
    }

    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, AppApplication.appContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onChanged(Object o) {

    }
}
