/*
 * Runs the router binding step. It copies the device details from its arguments into a
 * BindRouterViewModel, starts the bind through it, and reacts to the integer bind result the
 * ViewModel publishes. Result 0 shows the progress state. Result 1 moves on to renaming, through
 * either a separate rename activity or the next fragment. Results -10, 2 and 3 show a failure
 * image with a matching message. The observer is attached before the first result is set, so the
 * order of steps in onViewCreated matters.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment;
import com.talletia.smarthome.databinding.BindRouterFragmentBinding;

import lib.zte.router.business.CPEManage;

public class BindRouterFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {

    private static final String TAG = "BindRouterFragment";
    private BindRouterViewModel mViewModel;
    private LinearLayout bindprogressll;
    private ProgressBar bindpb;
    private String oid;
    private String model;
    private String style;
    private boolean isZlink2;

    public static BindRouterFragment newInstance() {
        return new BindRouterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the host activity is finished, which ends the add-router
        // flow instead of starting a second bind.
        if (savedInstanceState != null) {
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(BindRouterViewModel.class);
        // Arguments are read without a null check, so this fragment must be shown with an
        // arguments bundle; a missing key gives a null string or false.
        oid = getArguments().getString("oid");
        model = getArguments().getString("model");
        isZlink2 = getArguments().getBoolean("isZlink2");
        style = getArguments().getString("style");

        //将信息存储到viewModule
        mViewModel.setIsZlink2Device(isZlink2);
        mViewModel.setOid(oid);
        mViewModel.setModel(model);
        mViewModel.setStyle(style);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        BindRouterFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.bind_router_fragment, container, false);
        // The view lifecycle owner lets the layout observe the ViewModel's LiveData, such as the
        // result message bound to the view.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        bindprogressll = binding.bindProgressLayout;
        bindpb = binding.bindProgressBar;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LiveData delivers each value on the main thread, so the progress views can be changed
        // directly in this observer.
        mViewModel.getBindResult().observe(getViewLifecycleOwner(), result -> {
            ZLog.d(TAG, "bind result is " + result);
            switch (result) {
                case 0:
                    bindprogressll.setBackgroundResource(R.drawable.hrouter_image_lo);
                    bindpb.setVisibility(View.VISIBLE);
                    mViewModel.setBindResultMessage(getString(R.string.hr_add_controller_binding));
                    break;
                case 1:
                    // With home support, renaming happens in a separate activity reached through
                    // the outer interface; otherwise it continues inside this activity as the next
                    // fragment.
                    if (AppMainBackend.getInstance().isSupportHome()) {
                        String oid,model,stype;
                        // Zlink2 devices use the oid, model and style passed in as arguments;
                        // other routers take oid and model from the current CPE device and pass an
                        // empty style.
                        if(mViewModel.getIsZlink2Device()){
                            oid=mViewModel.getOid();
                            model=mViewModel.getModel();
                            stype=mViewModel.getStyle();
                        }else {
                            oid=CPEManage.getInstance().getCurrentCPEDeivce().getOid();
                            model=CPEManage.getInstance().getCurrentCPEDeivce().getModelName();
                            stype="";
                        }

                        // The fixed type "5" matches the value the ViewModel sends when checking
                        // host info; this activity is finished so the user does not return to the
                        // binding screen.
                        OuterInterfaceEntry.getInstance().startRenameSCPActivity(getCurActivity(),
                                oid, "5",
                                "","",1,
                                model,stype);
                        getCurActivity().finish();
                    } else {
                        // Here oid is the fragment field from the arguments, which can be empty
                        // for a non-Zlink2 router; the ViewModel's oid then holds the value taken
                        // from the bound device, so it is copied into the arguments handed to the
                        // next fragment.
                        if (TextUtils.isEmpty(oid) && getArguments() != null) {
                            getArguments().putString("oid",mViewModel.getOid());
                        }
                        getCurActivity().changeFragment(getString(R.string.hr_add_controller_change_router_name),
                                ChangeRouterNameFragment.newInstance(), getArguments(), false);
                    }
                    break;
                case -10:
                    bindprogressll.setBackgroundResource(R.drawable.hrouter_image_failure);
                    bindpb.setVisibility(View.GONE);
                    mViewModel.setBindResultMessage(getString(R.string.bind_invalid_device));
                    break;
                case 2:
                    bindprogressll.setBackgroundResource(R.drawable.hrouter_image_failure);
                    bindpb.setVisibility(View.GONE);
                    mViewModel.setBindResultMessage(getString(R.string.hr_add_controller_net_error));
                    break;
                case 3:
                    bindprogressll.setBackgroundResource(R.drawable.hrouter_image_failure);
                    bindpb.setVisibility(View.GONE);
                    mViewModel.setBindResultMessage(getString(R.string.hr_add_controller_bind_error));
                    break;
                default:
                    break;
            }
        });
        // The observer is already attached, so setting 0 immediately shows the in-progress image
        // and message before any bind work starts.
        mViewModel.setBindResult(0);
        // The activity is passed as context because the Zlink2 path may show a dialog, which needs
        // an activity rather than the application.
        mViewModel.bindRouter(getActivity());
    }
}
