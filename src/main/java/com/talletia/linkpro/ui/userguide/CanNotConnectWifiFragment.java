/*
 * Shows the three faq_can_not_connect_wifi strings in the first three text views of the shared
 * CommonFragment layout.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class CanNotConnectWifiFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_can_not_connect_wifi_content_1);
        mContentText2.setText(R.string.faq_can_not_connect_wifi_content_2);
        mContentText3.setText(R.string.faq_can_not_connect_wifi_content_3);
    }
}
