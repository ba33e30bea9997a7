/*
 * Shows two toggles for plugin enable states and sends both states together to the current router
 * device whenever either one is tapped. The last states the device accepted live in static fields
 * shared by every instance of this fragment. onCreate seeds them from the arguments only while
 * either is still null, initView draws the toggles from them, and the response callback overwrites
 * them only on success. A loading dialog covers each request and is removed on either outcome.
 */
package com.talletia.homerouter.module.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.slui.LoadingDialog;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

public class PluginCenterEnableFragment extends Fragment {

    private ToggleButton tbtnUUPlugin;
    private ToggleButton tbtnOwdptsPlugin;
    /**
     * Static, so a value confirmed by the device outlives this fragment and wins over arguments
     * passed to later instances.
     */
    private static Boolean bUUPluginEnable = null;
    private static Boolean bOwdptsPluginEable = null;
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on first use, and a missing key yields false. An arguments
        // bundle must be set at this point.
        if (null == bUUPluginEnable || null == bOwdptsPluginEable) {
            bUUPluginEnable = getArguments().getBoolean("UUPlugin", false);
            bOwdptsPluginEable = getArguments().getBoolean("OwdptsPlugin",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_plug_center));
        View view = inflater.inflate(R.layout.hrouter_fragment_plugin_list, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        tbtnUUPlugin = view.findViewById(R.id.tbtn_plugin_enable);
        tbtnOwdptsPlugin = view.findViewById(R.id.tbtn_owdpts_enable);
        // Only the checked state is set; an unchecked toggle keeps the layout's default.
        if (bUUPluginEnable) {
            tbtnUUPlugin.setChecked(true);
        }
        if (bOwdptsPluginEable) {
            tbtnOwdptsPlugin.setChecked(true);
        }

        // A ToggleButton flips its checked state before its click listener runs, so
        // setPluginEnable reads the state the user just chose.
        tbtnUUPlugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog(getString(R.string.hrouter_string_config_waiting), true);
                setPluginEnable();
            }
        });
        tbtnOwdptsPlugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog(getString(R.string.hrouter_string_config_waiting), true);
                setPluginEnable();
            }
        });
    }



    private void setPluginEnable() {
        // Both flags are always sent as the strings "true" or "false", so tapping one toggle also
        // resends the other's current state.
        String strTemp = tbtnUUPlugin.isChecked() ? "true" : "false";
        String strTemp1 = tbtnOwdptsPlugin.isChecked() ? "true" : "false";
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        cpeDevice.callSetParmMethod(RouterSetJsonApi.setPluginEnable(null, strTemp, strTemp1),
                RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult zNetResult) {
                        // Each of these counts as failure: no result, a result type other than OK,
                        // no response body, or a parsed response whose result is false.
                        if (null == zNetResult
                                || !(ZNetResult.RESULT_TYPE.RESULT_OK == zNetResult.resultTpe)
                                || null == zNetResult.response
                                || !ZResponse.parseResponse(zNetResult.response).getResult()) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.hrouter_string_dialog_set_tip_fail),
                                    Toast.LENGTH_SHORT).show();
                            removeLoadingDialog();
                        } else {
                            // Only a confirmed write updates the shared static states. On failure
                            // they keep their previous values while the toggles still show the new
                            // choice.
                            bUUPluginEnable = tbtnUUPlugin.isChecked();
                            bOwdptsPluginEable = tbtnOwdptsPlugin.isChecked();
                            Toast.makeText(getActivity(),
                                    getString(R.string.hrouter_string_dialog_set_tip_success),
                                    Toast.LENGTH_SHORT).show();
                            removeLoadingDialog();
                        }
                    }
                }), 10, false, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void removeLoadingDialog(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Reuses the current dialog if there is one. It can always be dismissed by touching outside
     * it, and by back only when cancelable is true.
     */
    public void showLoadingDialog(String strTips,boolean cancelable){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setLoadingMsg(strTips);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(true);
    }
}
