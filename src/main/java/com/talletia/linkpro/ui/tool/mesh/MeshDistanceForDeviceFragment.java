/*
 * Fills three text slots of the shared FAQ page layout with the content strings about mesh
 * distance for devices.
 */
package com.talletia.linkpro.ui.tool.mesh;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.userguide.CommonFragment;

public class MeshDistanceForDeviceFragment extends CommonFragment {

    @Override
    public void initViews() {
        mContentText1.setText(R.string.faq_mesh_distance_for_device_content_1);
        mContentText2.setText(R.string.faq_mesh_distance_for_device_content_2);
        mContentText3.setText(R.string.faq_mesh_distance_for_device_content_3);
    }

}
