/*
 * Fills eight text slots of the shared FAQ page layout with the content strings about how to
 * create a mesh network.
 */
package com.talletia.linkpro.ui.tool.mesh;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.userguide.CommonFragment;

public class MeshHowToCreateFragment extends CommonFragment {

    @Override
    public void initViews() {
        // Each string goes to the slot with the same number, so the screen order follows the
        // resource numbering.
        mContentText1.setText(R.string.faq_mesh_how_to_create_content_1);
        mContentText2.setText(R.string.faq_mesh_how_to_create_content_2);
        mContentText3.setText(R.string.faq_mesh_how_to_create_content_3);
        mContentText4.setText(R.string.faq_mesh_how_to_create_content_4);
        mContentText5.setText(R.string.faq_mesh_how_to_create_content_5);
        mContentText6.setText(R.string.faq_mesh_how_to_create_content_6);
        mContentText7.setText(R.string.faq_mesh_how_to_create_content_7);
        mContentText8.setText(R.string.faq_mesh_how_to_create_content_8);
    }

}
