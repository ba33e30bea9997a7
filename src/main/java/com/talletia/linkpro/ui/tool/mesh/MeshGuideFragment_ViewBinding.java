/*
 * Binds and unbinds the add-device button of MeshGuideFragment by view id. The constructor looks
 * up the required Button and assigns it to the fragment's field. unbind clears that field and
 * throws if it is called a second time.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshGuideFragment_ViewBinding implements Unbinder {
    private MeshGuideFragment target;

    @UiThread
    public MeshGuideFragment_ViewBinding(MeshGuideFragment target, View source) {
        this.target = target;

        target.mAddDeviceBtn = Utils.findRequiredViewAsType(source, R.id.add_device_btn, "field 'mAddDeviceBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshGuideFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAddDeviceBtn = null;
    }
}
