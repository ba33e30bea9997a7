/*
 * Fills four text slots of the shared FAQ page layout with the mesh success content strings, in
 * numbered order.
 */
package com.talletia.linkpro.ui.tool.mesh;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.userguide.CommonFragment;

public class MeshIndicatorLightFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.mesh_success_content1);
        mContentText2.setText(R.string.mesh_success_content2);
        mContentText3.setText(R.string.mesh_success_content3);
        mContentText4.setText(R.string.mesh_success_content4);
    }

}
