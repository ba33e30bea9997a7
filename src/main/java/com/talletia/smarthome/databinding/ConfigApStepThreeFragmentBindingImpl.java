/*
 * Implements the step-three binding. It observes two LiveData values from the view model, an error
 * visibility and a description string, and writes them to the error layout and to two text views.
 * Changes are recorded as bits in mDirtyFlags, and executeBindings updates only the views whose
 * bits are set. The two buttons forward clicks, by numbered callbacks, to the fragment's retry and
 * cancel.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConfigApStepThreeFragmentBindingImpl extends ConfigApStepThreeFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts or id-only views to map.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * These views have no field in the base class, so only this class holds them.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView configDescText;
    @NonNull
    public final TextView configDescTextAlt;
    @NonNull
    public final LinearLayout errorLayout;
    @Nullable
    public final View.OnClickListener cancelClickListener;
    @Nullable
    public final View.OnClickListener nextClickListener;

    public ConfigApStepThreeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 configDescText, 2 errorLayout, 3 configDescTextAlt, 4 next, 5
        // cancel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ConfigApStepThreeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is one local field each for the error-visibility and description LiveData.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            );
        // Clears the tags mapBindings used to locate each view.
        this.cancel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.configDescText = (TextView) bindings[1];
        this.configDescText.setTag(null);
        this.errorLayout = (LinearLayout) bindings[2];
        this.errorLayout.setTag(null);
        this.configDescTextAlt = (TextView) bindings[3];
        this.configDescTextAlt.setTag(null);
        this.next.setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        // The ids are the sourceId values in _internalCallbackOnClick: next is 1 and cancel is 2.
        nextClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        // Replaces the field's initial all-ones value with 0x10, so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // 3: fragment, 9: viewModel
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x4 is in no executeBindings mask, so a new fragment changes no view; clicks read
            // mFragment when they happen.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in both LiveData masks, so a new view model re-reads and re-registers both
            // values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is error visibility (bit 0x1) and case 1 is the description (bit 0x2), matching
        // the indices given to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onConfigDescChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    public final boolean onErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ErrorVisible, int fieldId) {
        // Only a whole-value change, fieldId 0, marks the bit; the description handler below
        // follows the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onConfigDescChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ConfigDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes during the pass set bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no view model or value, the visibility unboxes to 0, which is View.VISIBLE, so the
        // error layout shows; the description stays null.
        int viewModelErrorVisible = 0;
        java.lang.String viewModelConfigDesc = null;
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeViewModel viewModel = mViewModel;

        // 0x1b is every bit except the fragment's 0x4. For example, flags 0x2 from a description
        // change give 0x2 & 0x19 = 0, so error visibility is neither re-read nor reapplied.
        if ((dirtyFlags & 0x1bL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelErrorVisibleViewModel = null;
                androidx.lifecycle.LiveData<java.lang.String> viewModelConfigDescViewModel = null;

                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            viewModelErrorVisibleViewModel = viewModel.getErrorVisible();
                        }
                        // Runs even for a null LiveData so any observer on a previous one is
                        // dropped.
                        updateLiveDataRegistration(0, viewModelErrorVisibleViewModel);


                        if (viewModelErrorVisibleViewModel != null) {
                            viewModelErrorVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorVisibleViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            viewModelConfigDescViewModel = viewModel.getConfigDesc();
                        }
                        updateLiveDataRegistration(1, viewModelConfigDescViewModel);


                        if (viewModelConfigDescViewModel != null) {
                            viewModelConfigDesc = viewModelConfigDescViewModel.getValue();
                        }
                }
        }
        // Listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.cancel.setOnClickListener(cancelClickListener);
            this.next.setOnClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Both text views always receive the same description value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.configDescText, viewModelConfigDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.configDescTextAlt, viewModelConfigDesc);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.errorLayout.setVisibility(viewModelErrorVisible);
        }
    }
    /**
     * A null fragment drops the click. Source 1, the next button, calls retry, and source 2, the
     * cancel button, calls cancel.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeFragment fragment = mFragment;



        switch(sourceId) {
            case 1: {

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.retry();
                }
                break;
            }
            case 2: {

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.cancel();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
