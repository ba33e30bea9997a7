/*
 * Shows the mesh failure FAQ as four paragraphs, one string resource in each of the shared
 * fragment's first four content texts.
 */
package com.talletia.linkpro.ui.tool.mesh;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.userguide.CommonFragment;

public class MeshWhyFailedFragment extends CommonFragment {
    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_mesh_why_failed_content_1);
        mContentText2.setText(R.string.faq_mesh_why_failed_content_2);
        mContentText3.setText(R.string.faq_mesh_why_failed_content_3);
        mContentText4.setText(R.string.faq_mesh_why_failed_content_4);
    }
}
