/*
 * Assigns the nine content text views of a CommonFragment from its inflated view and later clears
 * them. The constructor looks up each view by id and checks its type. unbind drops both the
 * fragment reference and every field, so each binding object can be unbound only once, and the
 * fragment's text views are null afterwards.
 */
package com.talletia.linkpro.ui.userguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class CommonFragment_ViewBinding implements Unbinder {
    private CommonFragment target;

    @UiThread
    public CommonFragment_ViewBinding(CommonFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the source view or the view is
        // not a TextView, so the layout must contain all nine ids.
        target.mContentText1 = Utils.findRequiredViewAsType(source, R.id.content_text1, "field 'mContentText1'", TextView.class);
        target.mContentText2 = Utils.findRequiredViewAsType(source, R.id.content_text2, "field 'mContentText2'", TextView.class);
        target.mContentText3 = Utils.findRequiredViewAsType(source, R.id.content_text3, "field 'mContentText3'", TextView.class);
        target.mContentText4 = Utils.findRequiredViewAsType(source, R.id.content_text4, "field 'mContentText4'", TextView.class);
        target.mContentText5 = Utils.findRequiredViewAsType(source, R.id.content_text5, "field 'mContentText5'", TextView.class);
        target.mContentText6 = Utils.findRequiredViewAsType(source, R.id.content_text6, "field 'mContentText6'", TextView.class);
        target.mContentText7 = Utils.findRequiredViewAsType(source, R.id.content_text7, "field 'mContentText7'", TextView.class);
        target.mContentText8 = Utils.findRequiredViewAsType(source, R.id.content_text8, "field 'mContentText8'", TextView.class);
        target.mContentText9 = Utils.findRequiredViewAsType(source, R.id.content_text9, "field 'mContentText9'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonFragment target = this.target;
        // A second unbind finds the target already null and throws, which makes a repeated unbind
        // visible instead of silent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so this binding no longer holds the fragment,
        // even though the fields are reset through the local copy.
        this.target = null;

        target.mContentText1 = null;
        target.mContentText2 = null;
        target.mContentText3 = null;
        target.mContentText4 = null;
        target.mContentText5 = null;
        target.mContentText6 = null;
        target.mContentText7 = null;
        target.mContentText8 = null;
        target.mContentText9 = null;
    }
}
