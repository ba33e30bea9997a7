/*
 * Holds the pre-home screen's views and runs the data-binding dirty-flag cycle with no variables
 * to bind. The constructor maps six views, marks the binding dirty and requests a rebind;
 * executeBindings then only clears the flag. hasPendingBindings reports whether that clear has
 * happened yet. Every read and write of mDirtyFlags here is made under the instance lock.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PreHomeViewBindingImpl extends PreHomeViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array handed to the constructor; slot 0 is
        // the root, so loading_view lands in bindings[1] and rn_container in bindings[5].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talletia.smarthome.R.id.loading_view, 1);
        sViewsWithIds.put(com.talletia.smarthome.R.id.loading_gif, 2);
        sViewsWithIds.put(com.talletia.smarthome.R.id.retry_view, 3);
        sViewsWithIds.put(com.talletia.smarthome.R.id.retry_txt, 4);
        sViewsWithIds.put(com.talletia.smarthome.R.id.rn_container, 5);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public PreHomeViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids in sViewsWithIds; sIncludes is null, so no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public PreHomeViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll narrows it to 1, and any nonzero value
     * makes hasPendingBindings return true until executeBindings sets it to 0.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
