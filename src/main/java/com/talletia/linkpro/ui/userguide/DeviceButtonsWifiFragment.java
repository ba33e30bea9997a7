/*
 * Shows the two faq_device_buttons strings in the first two text views of the shared
 * CommonFragment layout.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class DeviceButtonsWifiFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_device_buttons_content_1);
        mContentText2.setText(R.string.faq_device_buttons_content_2);
    }
}
