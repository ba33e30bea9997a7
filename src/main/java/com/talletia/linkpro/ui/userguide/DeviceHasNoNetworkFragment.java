/*
 * Fills all nine text views of the shared CommonFragment layout with the faq_device_has_no_network
 * strings, numbered one to nine in order. It is the only page here that uses every slot, so it
 * depends on the layout providing all nine ids.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class DeviceHasNoNetworkFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_device_has_no_network_content_1);
        mContentText2.setText(R.string.faq_device_has_no_network_content_2);
        mContentText3.setText(R.string.faq_device_has_no_network_content_3);
        mContentText4.setText(R.string.faq_device_has_no_network_content_4);
        mContentText5.setText(R.string.faq_device_has_no_network_content_5);
        mContentText6.setText(R.string.faq_device_has_no_network_content_6);
        mContentText7.setText(R.string.faq_device_has_no_network_content_7);
        mContentText8.setText(R.string.faq_device_has_no_network_content_8);
        mContentText9.setText(R.string.faq_device_has_no_network_content_9);
    }
}
