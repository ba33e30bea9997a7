/*
 * Runs WAN connection-type auto-detection while a router is added and then sends the user to the
 * matching setup step. onCreate builds a fragment-scoped view model and hands it the "oid" and
 * "isZlink2" arguments. onCreateView binds this fragment and the model into the data-binding
 * layout. The result-code observer switches the screen between detecting, success and error
 * states, and starts each detection run. The navigation methods pass the same arguments bundle on
 * to the next screen. For ZLink2 devices they first add the device ability to it as JSON.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.databinding.WanDetectFragmentBinding;

public class WanDetectFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    /**
     * Obtained with ViewModelProvider(this), so the model is scoped to this fragment, not shared
     * with the host activity.
     */
    private WanDetectViewModel mViewModel;
    private ProgressBar pbWanDetect;
    /**
     * Status image that the result observer switches between the detecting, success and no-network
     * drawables. It is assigned in onCreateView, so it refers to the current view only.
     */
    private ImageView WanDetectll;
    private static final String TAG = "WanDetectFragment";
    /**
     * Read from the "isZlink2" argument. It decides whether the ability JSON is put into the
     * arguments before navigating, and which device channel the view model uses.
     */
    private boolean isZlink2;
    private String oid;

    public static WanDetectFragment newInstance() {
        return new WanDetectFragment();
    }

    /**
     * Opens manual WAN type selection with the same arguments bundle. For ZLink2 devices the
     * bundle first gets "Zlink2Ability", the Gson JSON of whatever ability the view model holds at
     * that moment.
     */
    public void manual() {
        if (isZlink2 && getArguments() != null) {
            getArguments().putString("Zlink2Ability", new Gson().toJson(mViewModel.getZlink2Ability()));
        }
        getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_select), SelectWanTypeFragment.newInstance(), getArguments(), false);
    }


    /**
     * Picks the next step from the shown description text, not from the numeric result. A
     * case-insensitive match with the PPPoE label opens the PPPoE screen, and any other text opens
     * Wi-Fi configuration. Only the DHCP and PPPoE branches of the observer set that description.
     */
    public void next() {
        if (isZlink2 && getArguments() != null) {
            getArguments().putString("Zlink2Ability", new Gson().toJson(mViewModel.getZlink2Ability()));
        }
        int value = mViewModel.getWanDetectDesc().getValue().compareToIgnoreCase(getString(R.string.hr_add_controller_wan_ppoe));

        if ( value == 0) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ppoe), PPPoEFragment.newInstance(), getArguments(), false);
        } else {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wifi_config), WifiConfigFragment.newInstance(), getArguments(), false);
        }

    }

    /**
     * Routes like next, but only an exact DHCP or PPPoE label navigates. Any other description
     * leaves the user on this screen.
     */
    public void onClick() {
        String value = mViewModel.getWanDetectDesc().getValue();
        if (isZlink2 && getArguments() != null) {
            getArguments().putString("Zlink2Ability", new Gson().toJson(mViewModel.getZlink2Ability()));
        }
        if (value.compareToIgnoreCase(getString(R.string.hr_add_controller_wan_ppoe)) == 0) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wan_ppoe), PPPoEFragment.newInstance(), getArguments(), false);
        } else if (value.compareToIgnoreCase(getString(R.string.hr_add_controller_wan_dhcp)) == 0) {
            getCurActivity().changeFragment(getString(R.string.hr_add_controller_wifi_config), WifiConfigFragment.newInstance(), getArguments(), false);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is re-created from saved state, the host activity is finished instead
        // of resuming this step.
        if (savedInstanceState != null) {
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(WanDetectViewModel.class);
        // The arguments are read without a null check, so the fragment expects a bundle with "oid"
        // and "isZlink2". Both values reach the view model before any detection starts.
        oid = getArguments().getString("oid");
        isZlink2 = getArguments().getBoolean("isZlink2");
        mViewModel.setIsZlink2Device(isZlink2);
        mViewModel.setOid(oid);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        WanDetectFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.wan_detect_fragment, container, false);
        // The view lifecycle owner lets bound LiveData update the layout only while this view
        // exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        WanDetectll = binding.wanProgressImage;
        pbWanDetect = binding.wandetectProgressBar;
        // Exposes this fragment to the layout as "fragment", so binding expressions can reach its
        // public navigation and retry methods.
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DETECTING (16) shows the progress state and starts a run. DHCP (3) and PPPoE (4) show
        // success with their own label and description. Every other code goes to default and shows
        // the unknown-error state, including the 0 posted on failures and parse errors.
        mViewModel.getWanDetectResult().observe(getViewLifecycleOwner(), integer -> {
            ZLog.d(TAG, "wan detect result:" + integer);
            switch (integer) {
                case WanDetectViewModel.DETECTING:
                    mViewModel.setWanDetectedVisible(View.GONE);
                    mViewModel.setWanDetectingVisible(View.VISIBLE);
                    WanDetectll.setImageResource(R.drawable.hrouter_image_lo);

                    pbWanDetect.setVisibility(View.VISIBLE);

                    // Detection starts from inside the observer, so every
                    // setWanDetectResult(DETECTING) launches a new run, including the initial one
                    // and each retry.
                    mViewModel.triggerDetect();
                    break;
                default:
                    mViewModel.setWanDetectErrorTitle(getString(R.string.hr_add_controller_wan_detect_unknown_error));
                    mViewModel.setWanDetectErrorDesc(getString(R.string.hr_add_controller_wan_detect_unknown_error_desc));

                    WanDetectll.setImageResource(R.drawable.img_no_network);

                    pbWanDetect.setVisibility(View.GONE);

                    mViewModel.setWanDetectingVisible(View.GONE);
                    mViewModel.setWanDetectedVisible(View.VISIBLE);

                    mViewModel.setWanDetectErrorVisible(View.VISIBLE);
                    mViewModel.setWanDetectSucVisible(View.GONE);
                    break;
                case WanDetectViewModel.DHCP:
                    mViewModel.setWanDetectingVisible(View.GONE);
                    mViewModel.setWanDetectedVisible(View.VISIBLE);

                    mViewModel.setWanDetectErrorVisible(View.GONE);
                    mViewModel.setWanDetectSucVisible(View.VISIBLE);

                    // next and onClick compare this description string to choose the next screen.
                    mViewModel.setWanDetectDesc(getString(R.string.hr_add_controller_wan_dhcp));
                    mViewModel.setWanDetectDescTip(getString(R.string.hr_add_controller_wan_dhcp_desc));

                    WanDetectll.setImageResource(R.drawable.hrouter_image_success);

                    pbWanDetect.setVisibility(View.GONE);
                    mViewModel.setWanTypeBackground(
                            mViewModel.getDrawable(R.drawable.htouter_label_dhcp));
                    break;
                case WanDetectViewModel.PPPoE:
                    mViewModel.setWanDetectingVisible(View.GONE);
                    mViewModel.setWanDetectedVisible(View.VISIBLE);

                    mViewModel.setWanDetectErrorVisible(View.GONE);
                    mViewModel.setWanDetectSucVisible(View.VISIBLE);

                    mViewModel.setWanDetectDesc(getString(R.string.hr_add_controller_wan_ppoe));
                    mViewModel.setWanDetectDescTip(getString(R.string.hr_add_controller_wan_ppoe_desc));

                    WanDetectll.setImageResource(R.drawable.hrouter_image_success);

                    pbWanDetect.setVisibility(View.GONE);
                    mViewModel.setWanTypeBackground(
                            mViewModel.getDrawable(R.drawable.htouter_label_pppoe));
                    break;
            }
        });

        //初始状态
        mViewModel.setWanDetectResult(WanDetectViewModel.DETECTING);
    }

    /**
     * Re-enters the detecting state. The observer then resets the UI and calls triggerDetect
     * again.
     */
    public void retry() {
        mViewModel.setWanDetectResult(WanDetectViewModel.DETECTING);
    }
}
