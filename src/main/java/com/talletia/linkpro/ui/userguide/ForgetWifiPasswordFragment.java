/*
 * Shows the two faq_forget_wifi_password strings in the first two text views of the shared
 * CommonFragment layout.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class ForgetWifiPasswordFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_forget_wifi_password_content_1);
        mContentText2.setText(R.string.faq_forget_wifi_password_content_2);
    }

}
