/*
 * Fills the first content text of the shared guide fragment layout with the mesh creation-time FAQ
 * text.
 */
package com.talletia.linkpro.ui.tool.mesh;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.userguide.CommonFragment;

public class MeshTimeForCreateFragment extends CommonFragment {
    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_mesh_time_for_create_content);
    }
}
