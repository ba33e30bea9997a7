/*
 * Collects a PPPoE account name and password and moves on to the Wi-Fi configuration page with a
 * PPPoE configuration built from them. The Next button starts disabled, and two text watchers
 * re-run changeButton after every edit, so it is enabled only while both fields hold text. On
 * click, RouterSetJsonApi turns the entered values into a JSON string, which is passed as the
 * content argument together with the Wi-Fi config title through the host activity's
 * changeFragment.
 */
package com.talletia.homegatewayrouter.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;

public class ConfigRouterPPPOEFragment extends Fragment {

    private EditText pppName;
    private EditText pppPass;
    private Button btnNext;

    /**
     * Enables Next only when neither field is empty; isEmpty checks length only, so a single space
     * counts as text. For example, name "a" with an empty password keeps the button disabled.
     */
    private void changeButton() {
        if (TextUtils.isEmpty(pppName.getText().toString()) || TextUtils.isEmpty(pppPass.getText().toString())) {
            btnNext.setEnabled(false);
        }
        else {
            btnNext.setEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_set_pppoe, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The skip control is hidden while credentials are being entered.
        super.onResume();
        ((ConfigRouterCommonActivity) getActivity()).changeTitle(getArguments().getString("title"));
        ((ConfigRouterCommonActivity) getActivity()).changeSkipShow(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pppName = view.findViewById(R.id.pppName);
        pppPass = view.findViewById(R.id.pppPwd);
        btnNext = view.findViewById(R.id.btn_next);
        // Disabled up front because the watchers call changeButton only after a text change, never
        // when the view is first shown.
        btnNext.setEnabled(false);

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragment = new ConfigRouterWifiFragment();
                Bundle args = new Bundle();
                // The field texts are read at click time, so the JSON holds whatever the fields
                // contain then, and the button is only clickable while both are non-empty.
                args.putString("content", RouterSetJsonApi.setPPoEJsonArray(null, pppName.getText().toString(), pppPass.getText().toString()).toString());
                args.putString("title", getString(R.string.router_wifi_config));
                fragment.setArguments(args);
                ((ConfigRouterCommonActivity) getActivity()).changeFragment(fragment, true);
            }
        });

        // Each watcher re-checks both fields rather than just the edited one, and acts only after
        // the change has been applied.
        pppName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButton();
            }
        });

        pppPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButton();
            }
        });
    }
}
