/*
 * Assigns a PhotoPreviewFragment's image view by id and type, and clears it again on unbind. The
 * lookup throws if the layout lacks an ImageView with that id. Because the first unbind drops the
 * fragment reference, a second unbind throws IllegalStateException.
 */
package com.talletia.linkpro.ui.userguide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class PhotoPreviewFragment_ViewBinding implements Unbinder {

    private PhotoPreviewFragment target;

    @UiThread
    public PhotoPreviewFragment_ViewBinding(PhotoPreviewFragment target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view,
                "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
