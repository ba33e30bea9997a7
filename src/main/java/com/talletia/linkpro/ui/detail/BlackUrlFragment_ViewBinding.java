/*
 * Looks up the eight views of a BlackUrlFragment in the given root view and stores them in the
 * fragment's fields, then clears those fields again when unbind is called. The constructor must
 * run first, and unbind may run only once: a second call finds target already null and throws.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class BlackUrlFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private BlackUrlFragment target;

    @UiThread
    public BlackUrlFragment_ViewBinding(BlackUrlFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type, so a layout change fails at bind time.
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'btnAdd'", Button.class);
        target.urlRecycler = Utils.findRequiredViewAsType(source, R.id.url_recycler, "field 'urlRecycler'", RecyclerView.class);
        target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.no_content_layout, "field 'noContentLayout'", ConstraintLayout.class);
        target.blackMainLayout = Utils.findRequiredViewAsType(source, R.id.black_main_layout, "field 'blackMainLayout'", ConstraintLayout.class);
        target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
        target.mDeleteCancel = Utils.findRequiredViewAsType(source, R.id.delete_cancel, "field 'mDeleteCancel'", LinearLayout.class);
        target.mDeleteEnsure = Utils.findRequiredViewAsType(source, R.id.delete_ensure, "field 'mDeleteEnsure'", LinearLayout.class);
        target.mDeleteEnsureImg = Utils.findRequiredViewAsType(source, R.id.delete_ensure_img, "field 'mDeleteEnsureImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackUrlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is copied to a local and nulled before the fields are cleared, so any later
        // unbind call fails fast at the check above.
        this.target = null;

        // Drops the fragment's view references so they do not outlive the view hierarchy.
        target.btnAdd = null;
        target.urlRecycler = null;
        target.noContentLayout = null;
        target.blackMainLayout = null;
        target.mDeleteLayout = null;
        target.mDeleteCancel = null;
        target.mDeleteEnsure = null;
        target.mDeleteEnsureImg = null;
    }
}
