/*
 * Shows the four faq_how_to_reset_factory strings in the first four text views of the shared
 * CommonFragment layout, leaving the other five as laid out.
 */
package com.talletia.linkpro.ui.userguide;

import com.talletia.linkpro.R;

public class HowToResetFactoryFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_how_to_reset_factory_content_1);
        mContentText2.setText(R.string.faq_how_to_reset_factory_content_2);
        mContentText3.setText(R.string.faq_how_to_reset_factory_content_3);
        mContentText4.setText(R.string.faq_how_to_reset_factory_content_4);
    }
}
