/*
 * A second Wi-Fi setup step that inflates its own layout. In onCreate it shows only the next
 * control, labelled with the finish-config text, and sets the next action.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.homegatewaycamera.R;

public class WifiConfigDIY_Sec extends WifiConfigBaseFragment {
    public static WifiConfigDIY_Sec newInstance() {
        return new WifiConfigDIY_Sec();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mOnNavigateChange must already be set by this point. newInstance does not set it, and it
        // is used here without a null check.
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        mOnNavigateChange.setPrevVisibility(View.INVISIBLE);

        mOnNavigateChange.setNextText(R.string.wifi_config_finish_config);
        mOnNavigateChange.setNextAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_config_self_sec,container,false);
    }
}
