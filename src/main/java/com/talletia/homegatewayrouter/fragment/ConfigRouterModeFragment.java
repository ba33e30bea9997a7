/*
 * Presents the choices for how the gateway connects upstream and opens the next setup page for the
 * chosen one. onViewCreated wires five option views to onClick and hides the bridge, AP and
 * auto-detect options unless the current device reports the matching ability as 1. It also records
 * a skip tag in shared preferences. onClick picks the next fragment, may prebuild a JSON
 * configuration string for it, and hands it the device id that onCreate read from the arguments,
 * all through the host activity's changeFragment.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;

public class ConfigRouterModeFragment extends Fragment implements View.OnClickListener {

    /**
     * Preference store named fragmentskip, opened in onViewCreated; only its skiptag entry is
     * written here, and the editor is kept alongside it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Device id read from the "devoid" argument in onCreate and forwarded unchanged to whichever
     * page onClick opens.
     */
    private String stroid;

    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        String content = null;
        String title = null;
        Bundle args = new Bundle();

        // PPPoE needs the account name and password first, so no content is built here; the PPPoE
        // page builds it once both fields are filled.
        if (v.getId() == R.id.pppoe) {
            fragment = new ConfigRouterPPPOEFragment();
            title = getString(R.string.router_mode_ppoe);
        }

        else if (v.getId() == R.id.dhcp) {
            fragment = new ConfigRouterWifiFragment();
            // DHCP and bridge both go straight to the Wi-Fi page, carrying the mode's JSON
            // serialized to a string under the content key.
            content = RouterSetJsonApi.setDhcpJsonArray(null).toString();
            title = getString(R.string.router_wifi_config);
        }

        else if (v.getId() == R.id.bridge) {
            fragment = new ConfigRouterWifiFragment();
            content = RouterSetJsonApi.setBridgeJson(null, 1).toString();
            title = getString(R.string.router_wifi_config);
        }

        else if (v.getId() == R.id.ap) {
            fragment = new ConfigRouterAPFragment();
            content = RouterSetJsonApi.setUpWlanSwichJson(null, 1).toString();
            title = getString(R.string.router_wifi_config);
        }

        else if (v.getId() == R.id.auto) {
            fragment = new ConfigRouterAutoDetectFragment();
            title = getString(R.string.router_mode_auto);
        }

        // The device id is added whatever was clicked, while content and title are added only when
        // non-empty, so the PPPoE and auto-detect pages receive no content key.
        args.putString("devoid", stroid);

        if (fragment != null) {
            if (!TextUtils.isEmpty(content)) {
                args.putString("content", content);
            }

            if (!TextUtils.isEmpty(title)) {
                args.putString("title", title);
            }

            fragment.setArguments(args);
        }

        ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The caller must supply arguments before this fragment is created, because they are read
        // here without a null check.
        stroid = getArguments().getString("devoid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_unbind_networking_mode, container, false);
        return (view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Unlike the PPPoE and wait pages, which hide the skip control, this page shows it and
        // also sets the activity's skip flag.
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(true);
        ((ConfigRouterCommonActivity) getActivity()).setbSkip(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.pppoe).setOnClickListener(this);
        view.findViewById(R.id.dhcp).setOnClickListener(this);
        view.findViewById(R.id.bridge).setOnClickListener(this);
        view.findViewById(R.id.ap).setOnClickListener(this);
        view.findViewById(R.id.auto).setOnClickListener(this);

        // The visibility rules apply only when both a current device and its ability record exist;
        // otherwise all five options keep their inflated visibility.
        CPEDevice currentRouter = CPEManage.getInstance().getCurrentCPEDeivce();

        if (null != currentRouter) {
            RouterAbility routerCapacity = currentRouter.getRouterAbility();
            if (null != routerCapacity) {
                // An ability value of exactly 1 shows the option; any other value, 0 included,
                // removes it from the layout with GONE rather than leaving a blank gap.
                view.findViewById(R.id.bridge).setVisibility(routerCapacity.getBridge() == 1 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.ap).setVisibility(routerCapacity.getRepeater() == 1 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.auto).setVisibility(routerCapacity.getAutoDetect() == 1 ? View.VISIBLE : View.GONE);
            }
        }

        // Mode 0 is private mode, and commit writes skiptag = 1 synchronously each time this view
        // is created.
        preferences = (((ConfigRouterCommonActivity) getActivity()).getSharedPreferences("fragmentskip", 0));
        editor = preferences.edit();
        editor.putInt("skiptag", 1);
        editor.commit();

    }
}
