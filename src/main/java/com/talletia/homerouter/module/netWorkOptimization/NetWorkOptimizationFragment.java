/*
 * Builds the network optimization screen inside a BaseActivity host, which onCreateView casts to
 * and retitles. It first reads the current router's ability into diagnosis and supportWifiChannel.
 * initView then shows or hides the fault-detection and optimization entries from those fields, and
 * setOnClickListener wires the three entries. Fault detection opens FaultDetectionWlan and contact
 * us opens CustomerServiceActivity, while optimization first shows a confirmation dialog whose OK
 * button opens OneKeyOptimizeWlan.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.settings.CustomerServiceActivity;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

public class NetWorkOptimizationFragment extends Fragment {

    private TextView mTxtOptimization;    //一键优化
    private TextView mTxtFaultDetection;  //故障检测
    private TextView mTxtContactUs;       //联系我们
    private LinearLayout mRlFaultDetection;
    private LinearLayout optimizationLayout;

    /**
     * Diagnosis capability read from the router, where 0 hides fault detection. It stays 0 when
     * there is no device or ability, so detection is hidden by default.
     */
    private int diagnosis = 0;
    /**
     * Starts true, so with no device or ability the optimization entry keeps the layout's
     * visibility.
     */
    private boolean supportWifiChannel = true;

    /**
     * Reads diagnosis and supportWifiChannel, so it must run after onCreateView has filled them
     * from the router ability.
     */
    private void initView(View v) {
        mTxtOptimization = v.findViewById(R.id.txt_optimization);
        mTxtFaultDetection = v.findViewById(R.id.txt_detection);
        mTxtContactUs = v.findViewById(R.id.txt_contact_us);
        mRlFaultDetection = v.findViewById(R.id.rl_fault_detection);

        if (diagnosis == 0) {
            mRlFaultDetection.setVisibility(View.GONE);
            mTxtFaultDetection.setVisibility(View.GONE);
        } else {
            mRlFaultDetection.setVisibility(View.VISIBLE);
            mTxtFaultDetection.setVisibility(View.VISIBLE);
        }

        optimizationLayout = v.findViewById(R.id.rl_optimization);
        // Only hides the entry; when the router supports it, the visibility from the layout is
        // kept.
        if (!supportWifiChannel) {
            optimizationLayout.setVisibility(View.GONE);
            mTxtOptimization.setVisibility(View.GONE);
        }
    }

    private void setOnClickListener() {
        mTxtOptimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimization does not start here; the dialog's OK button starts it, so the user
                // confirms first.
                showAlertDialog(getActivity(), BaseActivity.getAPPContext().getString(R.string.optimize_tip));
            }
        });

        mTxtFaultDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context only names the package for the component, and Fragment.startActivity
                // launches the activity through the host.
                Intent intent = new Intent(AppApplication.appContext, FaultDetectionWlan.class);
                startActivity(intent);
            }
        });

        mTxtContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerServiceActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showAlertDialog(Context context, String content) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.hrouter_string_tips);
        dialog.setMessage(content);

        // Cancel only closes the dialog; OK closes it and then opens OneKeyOptimizeWlan.
        dialog.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(AppApplication.appContext, OneKeyOptimizeWlan.class);
                startActivity(intent);
            }
        });
        dialog.create().show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_network_optimization));

        // With a null parent, the layout params of the layout's root view are not applied against
        // a container.
        View view = inflater.inflate(R.layout.network_optimization_fragment, null);
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null != cpeDevice) {
            RouterAbility routerAbility = cpeDevice.getRouterAbility();
            if (null != routerAbility) {
                diagnosis = routerAbility.getDiagnosis();
                // Only a wifiChannel value of exactly 1 counts as support; 0 or any other value
                // hides optimization.
                supportWifiChannel = (routerAbility.getWifiChannel() == 1);
            }
        }
        // initView must follow the ability read above, and setOnClickListener must follow
        // initView, because it uses the views that initView finds.
        initView(view);
        setOnClickListener();
        return view;
    }
}
