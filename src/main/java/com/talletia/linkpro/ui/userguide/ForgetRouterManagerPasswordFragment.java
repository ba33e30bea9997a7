/*
 * Shows the single faq_forget_router_manager_password string in the first text view of the shared
 * layout.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class ForgetRouterManagerPasswordFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_forget_router_manager_password_content);
    }
}
