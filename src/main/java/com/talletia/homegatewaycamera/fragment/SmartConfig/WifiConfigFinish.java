/*
 * The final Wi-Fi setup step. It removes the previous control from the layout and shows an enabled
 * next control labelled with the finish-start text.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.homegatewaycamera.R;

public class WifiConfigFinish extends WifiConfigBaseFragment {
    public static WifiConfigFinish newInstance() {

        return new WifiConfigFinish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GONE removes the previous control from the layout, whereas the DIY steps only hide it
        // with INVISIBLE. The listener must be set before onCreate.
        mOnNavigateChange.setPrevVisibility(View.GONE);
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        mOnNavigateChange.setNextAction();
        // Enabled explicitly, because an earlier step may have left the shared next control
        // disabled.
        mOnNavigateChange.setNextEnabled(true);

        mOnNavigateChange.setNextText(R.string.wifi_config_finish_start);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_config_finish,container,false);
    }
}
