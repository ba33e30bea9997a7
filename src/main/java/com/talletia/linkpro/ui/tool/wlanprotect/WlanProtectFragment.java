/*
 * Shows a security status screen for the managed device. It rates the router and Wi‑Fi passwords
 * through the ViewModel's checkStrength, shows a warning icon beside each NONE or WEAK one, labels
 * the client access list by its filter mode, and opens detail screens through SubActivity.
 * onCreate resolves the oid, gets the ViewModel and registers this fragment as observer of four
 * LiveData. onResume asks the ViewModel for fresh data. initViews wires the clicks and the first
 * values, and every observed change calls loadDefaultValue to redraw the password rows.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.home.DevicesFragment;

public class WlanProtectFragment extends BaseFragment implements Observer<Object> {
    private static String TAG = "WlanProtectFragment";

    @BindView(R.id.ll_open_status)
    LinearLayout mLinearLayoutOpenStatus;

    @BindView(R.id.rl_wifi_psw_level)
    RelativeLayout mRelativeLayouWifiPswLevel;

    @BindView(R.id.rl_router_psw_level)
    RelativeLayout mRelativeLayoutRouterPswLevel;

    @BindView(R.id.router_psw_level_tip)
    TextView mRouterPswLevelTips;

    @BindView(R.id.rl_protect_record)
    RelativeLayout mRelativeLayoutProtect;

    @BindView(R.id.rl_block_view)
    RelativeLayout mRelativeLayoutBlockView;

    @BindView(R.id.wifi_level_tips)
    TextView mTvWifiPswLevel;

    @BindView(R.id.tv_protect_record)
    TextView mTvProtectRecord;

    @BindView(R.id.icon_warning_wifi)
    ImageView mWarningWifi;

    @BindView(R.id.icon_warning_router)
    ImageView mWarningRouter;

    @BindView(R.id.rl_block_name)
    TextView rlBlockName;

    @BindView(R.id.rl_block_tips)
    TextView rlBlockTips;

    /**
     * Obtained in onCreate, so initViews, the click handlers and both converters below must not
     * run before onCreate has.
     */
    WlanProtectViewModel mWlanProtectViewModel;

    private AppLocalStorage mAppLocalStorage;

    private static final int DIALOG_PICK_START_TIME = 101;
    private static final int DIALOG_PICK_MODE_SELECT = 102;
    private static final int DIALOG_BUFFER_TIME = 103;
    private int mStringLength = 2;

    private String mOid;


    /**
     * Maps a password to the label text for its strength. NONE and WEAK share the weak label, so
     * the two cases read the same on screen. The final return runs only for a strength value the
     * switch does not list.
     */
    public String convertPswToLevel(String psw) {
        WlanProtectViewModel.PasswordStrength checkStrength = mWlanProtectViewModel.checkStrength(psw);
        switch (checkStrength) {
            case NONE:
                return getString(R.string.weak_password_no_tip);
            case WEAK:
                return getString(R.string.weak_password_no_tip);
            case MEDIUM:
                return getString(R.string.medium_password_no_tip);
            case STRONG:
                return getString(R.string.strong_password_no_tip);
        }

        return getString(R.string.weak_password_no_tip);
    }

    private ExcuteDoneCallBack<Boolean> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Boolean>(){

        @Override
        public void onSuccess(Boolean isUnIniteSystemTime) {

        }

        @Override
        public void onFailure() {
            Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
        }
    };

    /**
     * Decides whether a warning icon is shown: NONE or WEAK give true, and every other strength
     * gives false. For example, a MEDIUM Wi‑Fi password returns false, so loadDefaultValue hides
     * mWarningWifi.
     */
    public boolean convertPswToStrength(String psw) {
        WlanProtectViewModel.PasswordStrength checkStrength = mWlanProtectViewModel.checkStrength(psw);
        switch (checkStrength) {
            case NONE:
            case WEAK:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initViews() {
        // Relabels the access list row whenever the MAC filter info changes. filterMode 1 picks
        // the whitelist texts, and any other value, including 2, picks the blacklist texts.
        mWlanProtectViewModel.macFilterInfoMutableLiveData.observe(this, clientMACFilterInfo -> {
            if (clientMACFilterInfo.filterMode == 1) {
                rlBlockName.setText(getString(R.string.whitelist_client_device_label_loginout));
                rlBlockTips.setText(getString(R.string.white_tip));
            } else {
                rlBlockName.setText(getString(R.string.blacklist_client_device_label_loginout));
                rlBlockTips.setText(getString(R.string.black_tip));
            }
        });
        mRelativeLayoutRouterPswLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SubActivity.getLaunchIntent(getContext(), WlanProtectRouterPassWord.class,
                        getString(R.string.router_psw_security_level)));
            }
        });
        // The Wi‑Fi password row is shown only when getHostWifi24gAp returns a non-null value
        // whose mEnableHotSpotSwitch is true. A null result hides the row instead of throwing.
        mRelativeLayouWifiPswLevel.setVisibility(mWlanProtectViewModel.getHostWifi24gAp()!=null&& mWlanProtectViewModel.getHostWifi24gAp().mEnableHotSpotSwitch ? View.VISIBLE:View.GONE);
        mRelativeLayouWifiPswLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SubActivity.getLaunchIntent(getContext(), WlanProtectWifiPassWord.class,
                        getString(R.string.wifi_psw_security_level)));

            }
        });
        mRelativeLayoutProtect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SubActivity.getLaunchIntent(getContext(), WlanProtectRecord.class,
                        getString(R.string.protect_record)));

            }
        });

        ZLog.d(TAG, "FILTER MODE = "
                + AppBackend.getInstance(getContext()).mClientMACFilterInfo.getValue()
                .filterMode);
        // 远程管理且过滤模式不为2时隐藏此布局，否则显示
        {
            // Example: for a remote device with filterMode 1 the row is GONE, while for filterMode
            // 2, or for any non-remote device, it is VISIBLE. This visibility is set only here,
            // not in the filter-mode observer above.
            mRelativeLayoutBlockView.setVisibility(
                    (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())
                            && AppBackend.getInstance(getContext()).mClientMACFilterInfo
                            .getValue().filterMode != 2)
                            ? View.GONE : View.VISIBLE);
        }
        mRelativeLayoutBlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SubActivity.getLaunchIntent(getContext(), DevicesFragment.class,
                        getContext().getString(R.string.home_bottom_navigation_title_devices)));
            }
        });

        // If the password info has not arrived yet, return before the status block is shown and
        // before the router row visibility below is set. loadDefaultValue fills the texts once the
        // LiveData changes.
        WlanProtectViewModel.WifiRouterPsdInfo mPsdInfo = mWlanProtectViewModel.mWifiRouterPswInfo.getValue();
        if (mPsdInfo == null) {
            return;
        }

        mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);
        mRouterPswLevelTips.setText(convertPswToLevel(mPsdInfo.routerPsw));
        mTvWifiPswLevel.setText(convertPswToLevel(mPsdInfo.wifiPsw));

        // 通过RA登录，不显示修改路由器密码
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            // Reached only when password info was present above, so with no info the router row
            // keeps the visibility it had before this call.
            mRelativeLayoutRouterPswLevel.setVisibility(View.GONE);
        } else {
            mRelativeLayoutRouterPswLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the status block from the current password info, covering both level labels plus the
     * warning icons, which initViews does not set. It does nothing while the info is null, so
     * notifications from the loading or device LiveData that come before the info are harmless.
     */
    public void loadDefaultValue() {
        WlanProtectViewModel.WifiRouterPsdInfo mPsdInfo = mWlanProtectViewModel.mWifiRouterPswInfo.getValue();
        if (mPsdInfo == null) {
            return;
        }

        mLinearLayoutOpenStatus.setVisibility(View.VISIBLE);

        mRouterPswLevelTips.setText(convertPswToLevel(mPsdInfo.routerPsw));
        mTvWifiPswLevel.setText(convertPswToLevel(mPsdInfo.wifiPsw));

        mWarningWifi.setVisibility(convertPswToStrength(mPsdInfo.wifiPsw) ? View.VISIBLE : View.GONE);
        mWarningRouter.setVisibility(convertPswToStrength(mPsdInfo.routerPsw) ? View.VISIBLE : View.GONE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wlan_protect_fragment, container, false);
    }

    /**
     * Single callback for all four LiveData registered in onCreate. Whichever one changes, the
     * whole password block is redrawn from mWifiRouterPswInfo.
     */
    @Override
    public void onChanged(Object o) {
        loadDefaultValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra takes priority. Only when it is absent is the stored key_moid_restore
        // value used, and that defaults to an empty string.
        mOid = getActivity().getIntent().getStringExtra("oid");
        mAppLocalStorage = AppLocalStorage.getInstance(getContext());

        if (mOid == null) {
            mOid = mAppLocalStorage.getString("key_moid_restore", "");
        }

        // Set before the ViewModel is fetched from the provider below.
        WlanProtectViewModel.setOid(mOid);
        mWlanProtectViewModel = new ViewModelProvider(this).get(WlanProtectViewModel.class);
        // Observers are tied to this fragment's lifecycle, so LiveData stops calling onChanged
        // once the fragment is destroyed.
        mWlanProtectViewModel.mIsShowLoading.observe(this, this);
        mWlanProtectViewModel.mWifiRouterPswInfo.observe(this, this);

        mWlanProtectViewModel.mClientOnlineDeviceList.observe(this, this);

        mWlanProtectViewModel.mClientDeviceConnectionInfoList.observe(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // These requests are issued on every resume, including the return from the detail screens
        // opened in initViews.
        mWlanProtectViewModel.getWlanProtectInfo();

        mWlanProtectViewModel.getWhiteMode();
    }
}
