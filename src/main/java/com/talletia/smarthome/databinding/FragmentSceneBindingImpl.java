/*
 * Supplies the concrete binding for fragment_scene. It maps the layout's views into an array,
 * passes them to FragmentSceneBinding, and tracks pending work in mDirtyFlags. No variables or
 * expressions are bound here, so setVariable, onFieldChange and executeBindings do no view work;
 * executeBindings only clears the flag that invalidateAll sets, and hasPendingBindings reports
 * whether that flag is still nonzero. These methods read and write the flag under the instance
 * lock. The flag starts with all bits set, and the constructor's call to invalidateAll replaces it
 * with 1.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;

	public class FragmentSceneBindingImpl extends FragmentSceneBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the five ids take slots 1 to 5.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 1);
        sViewsWithIds.put(R.id.loading_gif, 2);
        sViewsWithIds.put(R.id.retry_view, 3);
        sViewsWithIds.put(R.id.retry_txt, 4);
        sViewsWithIds.put(R.id.scene_container, 5);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public FragmentSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, covering the root plus the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent declares; for example, slot 2 (loading_gif)
        // becomes the ImageView and slot 5 (scene_container) the FrameLayout. The 0 passed first
        // is the local field count.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Slot 0 is the root FrameLayout; its tag is cleared before setRootTag records this
        // binding on the root.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; setting it and requesting a rebind makes
                // hasPendingBindings return true until executeBindings runs.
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
            // Clearing the flag is the whole binding step, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
