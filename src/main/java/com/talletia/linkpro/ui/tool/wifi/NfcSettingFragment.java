/*
 * Shows an NFC switch and a spinner of the router's switched-on, named hotspots, and sends the
 * chosen NFC state and hotspot type to the router through NfcSettingViewModel. initViews gives
 * each hotspot a type from 1 to 4 by host or guest and band. It leaves out 5 GHz hotspots when 5G
 * optimization is on and sorts by type, so spinner positions follow that order. getNfcStatus maps
 * the router's stored NFC flag back to a spinner position. While setNfcMode's request is in
 * flight, the spinner listener is detached and the shared AppBackend flag
 * mNfcWifiAndScanWifiConflict is held true. loadDefaultValue later restores the view and
 * reattaches the listener.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo.HotSpotBand;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.NfcBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NfcSettingFragment extends BaseFragment {

    private static final int DIALOG_PICK_SSID = 101;
    private static final int DIALOG_PICK_SSID_SELECT= 102;
    private static String TAG = "NfcSettingFragment";

    @BindView(R.id.switch_nfc_setting)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    Switch mNfcSettingSwitch;

    @BindView(R.id.ll_open_status)
    LinearLayout mLinearLayoutOpenStatus;

    @BindView(R.id.switch_nfc_setting_content)
    RelativeLayout mRelativeLayoutSettingContent;

    @BindView(R.id.tv_wifi_name)
    Spinner mTvWifName;

    @BindView(R.id.nfc_tip_tv)
    TextView mNfcTipTv;

    @BindView(R.id.nfc_img)
    ImageView mNfcImg;
    /**
     * Kept in a field so loadDefaultValue can reattach it after setNfcMode detaches it.
     */
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Spinner labels, in the same order as mNfcBeans.
     */
    private String[] strings;
    /**
     * Sorted by type id, with positions equal to the spinner's; getNfcStatus relies on that.
     */
    private List<NfcBean> mNfcBeans = new ArrayList<>();
    NfcSettingViewModel mViewModel;

    /**
     * With 5G optimization on, a flag of 3 or 4 gives position 1, and anything else, including an
     * unparsable flag, gives 0. For example, with entries typed [1, 3], a flag of 3 selects the
     * guest entry. Otherwise, a flag of 0 is read as 1, and the result is the first position whose
     * type equals the flag, or 0 if there is none. Example: types [1, 2, 4] with flag 4 give 2,
     * and flag 3 gives 0. With no entries the upper bound is 0, so any positive flag gives 0.
     */
    private int getNfcStatus(){
        //Optimized Wi-Fi and 5G Optimized Wi-Fi Networks are enabled
        if(mViewModel.is5GOptimized()){
            try {
                //Get mWifiNfcFlag status
                int nfc = Integer.parseInt(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcFlag);
                if (nfc == 3||nfc == 4){
                    return 1;
                }else {
                    return 0;
                }
            } catch (Exception e) {
            }
            return 0;
        }
        //If the flag exceeds the highest listed type, return 0
        if (Integer.parseInt(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcFlag)>(mNfcBeans.isEmpty() ? 0 : mNfcBeans.get(mNfcBeans.size()-1).id)){
            return 0;
        }
        int nfc = Integer.parseInt(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcFlag);
        //The flag is 1-based; map it to the spinner position
        if(nfc==0){
            nfc = 1;
        }
        // The position is where the flag's type sits in the sorted list.
        for (int i = 0; i < mNfcBeans.size(); i++) {
            if (mNfcBeans.get(i).id == nfc) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void initViews() {
        if(ConfigUtil.is5400Device()){
            mNfcImg.setImageResource(R.drawable.img_nfc_5400);
        }
        // Uses the list the backend already holds; nothing is fetched here.
        List<BackendAccessPointInfo> wifiConfig = AppBackend.getInstance(getContext()).mAPList.getValue();
        List<NfcBean> nfcBeans =  new ArrayList<>();

        for(BackendAccessPointInfo wifi : wifiConfig){
            // Only hotspots with a non-empty SSID whose hotspot switch is on get an entry.
            if(!TextUtils.isEmpty(wifi.mSSID)&&wifi.mEnableHotSpotSwitch){
                if(mViewModel.is5GOptimized()&&wifi.mBand== HotSpotBand.BAND_5_GHZ){
                    continue;
                }
                // Type is 1 for host 2.4 GHz, 2 for host on any other band, 3 for guest 2.4 GHz
                // and 4 for guest on any other band. These are the numbers setNfcMode finally
                // sends.
                int type = 0;
                if (wifi.mIsHost){
                    type = wifi.mBand == HotSpotBand.BAND_2_4_GHZ ? 1 : 2;
                }else {
                    type = wifi.mBand == HotSpotBand.BAND_2_4_GHZ ? 3 : 4;
                }
                String name = wifi.mSSID;
                name = wifi.mIsHost ? name : name+ getString(R.string.nfc_guest_tip);
                nfcBeans.add(new NfcBean(type,name));
            }
        }
        // Ascending by type, so host entries come before guest ones. Entries of equal type keep
        // their list order, because Collections.sort is stable.
        Collections.sort(nfcBeans, (nfcBean, t1) -> nfcBean.id-t1.id);
        mNfcBeans = nfcBeans;
        strings = new String[nfcBeans.size()];
        for (NfcBean nfcBean : nfcBeans){
            strings[nfcBeans.indexOf(nfcBean)] = nfcBean.name;
        }

        // Sends the chosen entry's type. For example, option 1 in a list typed [1, 3] calls
        // setNfcMode(2), which adds 1 back and sends 3.
        onItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,final int option, long l) {
                // The spinner's first layout reports the device's own network; that sends nothing.
                if (option == getNfcStatus()) {
                    return;
                }
                // Both branches end with the shared conflict flag true before the request goes
                // out; only the else branch has to raise it first.
                if(AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.getValue()){
                    showCancelEnableLoadingDialog();
                    setNfcMode(nfcBeans.get(option).id-1);
                }else{
                    AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.setValue(true);
                    //Show loading dialog
                    showCancelEnableLoadingDialog();
                    setNfcMode(nfcBeans.get(option).id-1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        Utils.applyZTESimpleSpinnerStyle(mTvWifName);
        // The spinner must already hold an ArrayAdapter, whose context is reused for the new one.
        ArrayAdapter oldAdapter = (ArrayAdapter) mTvWifName.getAdapter();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(oldAdapter.getContext(),
                R.layout.simple_spinner_view, R.id.tv_item, strings);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        mTvWifName.setAdapter(adapter);

        // The switch starts from the router's stored mWifiNfcSwitch, where "1" means checked.
        mNfcSettingSwitch.setChecked("1".equals(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcSwitch));
        //Enable or disable NFC on click
        mNfcSettingSwitch.setOnClickListener(view -> {
            // Turning on always requests type 1 through setNfcMode(0), whatever the spinner shows.
            if(mNfcSettingSwitch.isChecked()){
                if(AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.getValue()){
                    showCancelEnableLoadingDialog();
                    setNfcMode(0);
                }else{
                    AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.setValue(true);
                    //Show loading dialog
                    showCancelEnableLoadingDialog();
                    setNfcMode(0);
                }
            }else {
                //If it is already off, no need to send command
                if("0".equals(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcSwitch)){
                    return;
                }
                // Turning off sends type 1 with NFC off. On failure the activity closes; on
                // success the view reloads and the dialog is removed.
                showCancelEnableLoadingDialog();
                mViewModel.setNfcOpenMode(false, 1, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                    }
                    @Override
                    public void onSuccess(Boolean data) {
                        loadDefaultValue();
                        removeCancelEnableLoadingDialog();
                    }
                });
            }
        });
        // The starting position is set here, before the listener is attached below.
        if(mNfcSettingSwitch.isChecked()){
            mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
            mTvWifName.setSelection(getNfcStatus());
        }else{
            mLinearLayoutOpenStatus.setVisibility(View.GONE);
        }
        mTvWifName.setOnItemSelectedListener(onItemSelectedListener);
        // The tip shows only when the backend reports CAP start mode.
        if(AppBackend.getInstance(getContext()).isWifiStartModeCAP()){
            mNfcTipTv.setVisibility(View.VISIBLE);
        }else{
            mNfcTipTv.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param mode zero-based mode; sent to the device as mode + 1
     */
    private void setNfcMode(int mode){
        mode = mode + 1;
        final int finalMode = mode;
        // Detached so the spinner changes made during and after the request are not sent again;
        // loadDefaultValue reattaches it.
        mTvWifName.setOnItemSelectedListener(null);
        mViewModel.setNfcOpenMode(true, mode, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                // On failure the flag is cleared and the activity is closed, and loadDefaultValue
                // still runs on the views.
                AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.setValue(false);
                if(getActivity()!=null){
                    getActivity().finish();
                }
                loadDefaultValue();
            }
            @Override
            public void onSuccess(Boolean data) {
                if(data){
                    // Writes the new flag into the current state object in place.
                    // loadDefaultValue's getNfcStatus then already sees the new type before any
                    // refreshed state arrives.
                    mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcFlag = String.valueOf(finalMode);
                }
                if(!data){
                    // A false result leaves the flag unchanged, shows a toast and resets the
                    // switch to the router's stored state.
                    Utils.showToastShort(getContext(),getString(R.string.error_ussd_retry));
                    mNfcSettingSwitch.setChecked("1".equals(mViewModel.mRouterRunningStateInfo.getValue().mWifiNfcSwitch));
                }
                AppBackend.getInstance(getContext()).mNfcWifiAndScanWifiConflict.setValue(false);
                removeCancelEnableLoadingDialog();
                loadDefaultValue();
            }
        });
    }

    /**
     * Shows the spinner row only when the switch is on, then selects the stored type's position.
     * The listener returns 200 ms later, so this selection is made while no listener is attached.
     */
    public void loadDefaultValue(){
        if(mNfcSettingSwitch.isChecked()){
            mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
            mTvWifName.setSelection(getNfcStatus());
        }else{
            mLinearLayoutOpenStatus.setVisibility(View.GONE);
        }
        mTvWifName.postDelayed(() -> mTvWifName.setOnItemSelectedListener(onItemSelectedListener),200);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; initViews reads mViewModel, so it needs this to have run first.
        mViewModel = new ViewModelProvider(this).get(NfcSettingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nfc_setting_fragment, container, false);
    }
}
