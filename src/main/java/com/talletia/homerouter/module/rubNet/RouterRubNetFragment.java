/*
 * Shows two router protection switches, read from and written through RouterSecurityManage, plus a
 * row that opens the blacklist screen. Each resume reads the settings. Read and write callbacks
 * both become Messages for RefreshHandler, which updates the views on the handler's thread.
 * isFirst mutes the switch listeners while code sets switch states, so only user taps send writes.
 * isCheckedButton remembers the last tapped switch so a failed write can flip it back.
 */
package com.talletia.homerouter.module.rubNet;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.module.blackList.fragment.BlackListMainFragment;
import com.talletia.slui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.util.ZNotify;

public class RouterRubNetFragment extends Fragment {
    private ScrollView scrollView;
    private ToggleButton buttonPwdError, buttonDestroyPwd;
    private ToggleButton isCheckedButton;
    private RelativeLayout blackListLayout;
    private LoadingDialog loadingDialog;
    /**
     * True while code is setting switch states. It starts true, so no write can be sent before the
     * first read has filled the switches.
     */
    boolean isFirst = true;
    /**
     * SET is 0, the what value a freshly obtained Message already has, which is why
     * GetAntiRubNetListener sets what only on success.
     */
    private final int GET = 0X01, SET = 0X00;
    private ImageView loadingIV;
    private TextView loadingTV;
    private LinearLayout loadingLayout;
    private Handler refreshHandler;
    private AnimationDrawable loadingDrawable;
    private RouterSecurityManage routerSecurityManage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it runs its messages on the thread that created the fragment.
        refreshHandler = new RefreshHandler();
        routerSecurityManage = CPEBusinessAdapterAdapter.getSecurityManage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_rub_net_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_rub_net, container, false);
        loadingLayout = view.findViewById(R.id.rub_net_loading_layout);
        loadingIV = view.findViewById(R.id.rub_net_loading_view);
        loadingTV = view.findViewById(R.id.rub_net_loading_text);
        scrollView = view.findViewById(R.id.rub_net_scrollView);
        blackListLayout = view.findViewById(R.id.rub_net_blacklist);
        buttonPwdError = view.findViewById(R.id.rub_net_pwd_error_button);
        buttonDestroyPwd = view.findViewById(R.id.rub_net_destroy_pwd_button);
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings are read again on every resume, for example after returning from the
        // blacklist screen.
        getAllData();
    }

    private void getAllData() {
        if (routerSecurityManage != null) {
            routerSecurityManage.getRouterAntiRubNetwork(new GetAntiRubNetListener());
        }

    }
    public class GetAntiRubNetListener implements RouterSecurityManage.GetRouterAntiRubNetworkListener{

        private GetAntiRubNetListener() {
        }

        @Override
        public void onRouterAntiRubNetwork(RouterSecurityManage.T_RouterAntiRubNetworkInfo info, boolean success) {
            // On failure the message keeps obj null and the default what.
            Message message = refreshHandler.obtainMessage();
            if (success) {
                message.what = GET;
                message.obj = info;
            }
            refreshHandler.sendMessage(message);
        }
    }

    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only a set result dismisses the dialog, before the activity check so the dialog
            // closes even while the screen is going away.
            if (msg.obj instanceof Boolean) {
                removeLoadingDialog();
            }
            // Views are touched only while the activity is alive and not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    case GET:
                        RouterSecurityManage.T_RouterAntiRubNetworkInfo mJson = (RouterSecurityManage.T_RouterAntiRubNetworkInfo) msg.obj;
                        onGetStealData(mJson);
                        break;
                    case SET:
                        // a failed read arrives here too, without a result
                        if (!(msg.obj instanceof Boolean)) {
                            break;
                        }
                        boolean isSuccess = (boolean) msg.obj;
                        if (isSuccess) {
                            ZNotify.Notify(getActivity(), getString(R.string.setting_success));
                        } else {
                            // The switch is flipped back with listeners muted, so the rollback
                            // does not send another write.
                            isFirst = true;
                            isCheckedButton.setChecked(!isCheckedButton.isChecked());
                            isFirst = false;
                            ZNotify.Notify(getActivity(), getString(R.string.setting_fail));
                        }
                        break;
                }
            }
        }
    }

    private void onGetStealData(RouterSecurityManage.T_RouterAntiRubNetworkInfo getJsonResult) {
        // Boolean.parseBoolean gives true only for "true" ignoring case; null or any other value
        // gives false.
        boolean isChecked = Boolean.parseBoolean(getJsonResult.EnableAntiRouterCracker);
        boolean isDestroy = Boolean.parseBoolean(getJsonResult.EnableAntiWIFICracker);
        isFirst = true;
        buttonPwdError.setChecked(isChecked);
        buttonDestroyPwd.setChecked(isDestroy);
        // Listeners are re-armed only after both switches hold the router's values.
        isFirst = false;
        // The loading area gives way to the content only after a successful read; a failed read
        // leaves the loading animation showing.
        loadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The loading image is expected to hold an AnimationDrawable; it animates until
        // onGetStealData hides the layout.
        loadingDrawable = (AnimationDrawable) loadingIV.getDrawable();
        loadingDrawable.start();
        isFirst = true;
        blackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.startActivity(getActivity(),
                        BlackListMainFragment.class.getCanonicalName(), null, true);
            }
        });

        buttonPwdError.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFirst) {
                    return;
                }
                // Each tap sends a one-entry map holding only the setting that changed.
                Map<String, String> setProhibitEntry = new HashMap<String, String>();
                if (isChecked) {
                    setProhibitEntry.put("EnableAntiRouterCracker", "true");
                } else {
                    setProhibitEntry.put("EnableAntiRouterCracker", "false");
                }
                 routerSecurityManage.setRouterAntiRubNetwork(setProhibitEntry, new SetAntiRubNetListener());
                // Recorded for rollback. The result arrives as a queued handler message, so this
                // is set before RefreshHandler reads it.
                isCheckedButton = buttonPwdError;
                // The dialog cannot be cancelled, so no second switch can be tapped until
                // RefreshHandler sees the set result.
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);

            }
        });

        buttonDestroyPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFirst) {
                    return;
                }
                Map<String, String> setProhibitEntry = new HashMap<String, String>();
                if (isChecked) {
                    setProhibitEntry.put("EnableAntiWIFICracker", "true");
                } else {
                    setProhibitEntry.put("EnableAntiWIFICracker", "false");
                }
                 // The same one-entry write as the first switch, for the other key.
                 routerSecurityManage.setRouterAntiRubNetwork(setProhibitEntry, new SetAntiRubNetListener());
                isCheckedButton = buttonDestroyPwd;
                showLoadingDialog(getString(R.string.hrouter_string_dialog_set_tip), false);
            }
        });
    }

    private void showLoadingDialog(String temp, boolean b) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(temp);
        loadingDialog.show();
        loadingDialog.setCancelable(b);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public class SetAntiRubNetListener implements RouterSecurityManage.SetRouterAntiRubNetworkListener {

        private SetAntiRubNetListener() {
        }

        @Override
        public void onRouterAntiRubNetwork(boolean success) {
            Message message = refreshHandler.obtainMessage();
            message.what = SET;
            // A Boolean obj is how RefreshHandler recognises a set result, as opposed to read data
            // or an empty failed read.
            message.obj = success;
            refreshHandler.sendMessage(message);
        }
    }

}
