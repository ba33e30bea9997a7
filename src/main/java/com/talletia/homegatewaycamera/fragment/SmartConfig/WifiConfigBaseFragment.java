/*
 * Base for the Wi-Fi setup step fragments. It holds the OnNavigateChange listener through which
 * each step configures the shared previous and next controls.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewaycamera.moduleInterface.OnNavigateChange;

public class WifiConfigBaseFragment extends Fragment {

    /**
     * Subclasses dereference this in onCreate, so it has to be set before the fragment is added.
     */
    public OnNavigateChange mOnNavigateChange;



    public void setOnNavigateChangeListener (OnNavigateChange listener){
        mOnNavigateChange = listener;
    }

}
