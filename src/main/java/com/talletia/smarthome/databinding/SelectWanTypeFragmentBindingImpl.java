/*
 * Wires a SelectWanTypeViewModel and a SelectWanTypeFragment into the select_wan_type_fragment
 * views. Taps on the three option layouts reach _internalCallbackOnClick and become
 * fragment.onClick with index 0, 1 or 2, and the view model's wireBridgeVisible LiveData drives
 * the visibility of the third option. Setters and the LiveData callback set bits in dirtyFlags
 * under a lock; executeBindings clears them and applies only what changed. Bits: 0x1
 * wireBridgeVisible, 0x2 fragment, 0x4 view model, 0x8 full invalidation.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SelectWanTypeFragmentBindingImpl extends SelectWanTypeFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No id-only views, so every slot mapBindings fills is found through a binding tag.
        sViewsWithIds = null;
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout option0Layout;
    /**
     * Each option listener carries a source id: 1 for option0, 2 for option1, 3 for option2.
     */
    @Nullable
    public final View.OnClickListener option0ClickListener;
    @NonNull
    public final LinearLayout option1Layout;
    @Nullable
    public final View.OnClickListener option1ClickListener;
    @NonNull
    public final LinearLayout option2Layout;
    @Nullable
    public final View.OnClickListener option2ClickListener;
    /**
     * Starts with every bit set and is replaced with 0x8 by invalidateAll in the constructor;
     * later access is under synchronized(this).
     */
    public long dirtyFlags = -1;

    public SelectWanTypeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root in 0 and the three option layouts in 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public SelectWanTypeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: wireBridgeVisible in slot 0.
        super(bindingComponent, root, 1
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.option0Layout = (android.widget.LinearLayout) bindings[1];
        this.option0Layout.setTag(null);
        this.option1Layout = (android.widget.LinearLayout) bindings[2];
        this.option1Layout.setTag(null);
        this.option2Layout = (android.widget.LinearLayout) bindings[3];
        this.option2Layout.setTag(null);
        setRootTag(root);
        // listeners
        this.option0ClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        this.option2ClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        this.option1ClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x8, which both masks in executeBindings include, so
            // everything is rebound.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 goes to setFragment and 9 to setViewModel; other ids return false.
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment) variable);
        } else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // 0x2 appears in no mask of executeBindings, so a new fragment changes no view; clicks
            // read mFragment when they happen.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onWireBridgeVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    public final boolean onWireBridgeVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWireBridgeVisible, int fieldId) {
        // Only the whole-value change, fieldId 0, marks 0x1 and returns true so a rebind is
        // scheduled.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the mask together so a change during this pass schedules another.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWireBridgeVisible = null;
        int viewModelWireBridgeVisibleGetValue = 0;
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeViewModel viewModel = mViewModel;

        // 0xd is 0x8 | 0x4 | 0x1: full invalidation, a new view model or a wireBridgeVisible
        // change; 0x2 alone, as after setFragment, skips this read and the visibility update.
        if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.wireBridgeVisible
                        ViewModelWireBridgeVisible = viewModel.getWireBridgeVisible();
                    }
                    // Always called, so slot 0 follows the current view model's LiveData or is
                    // unregistered when there is none.
                    updateLiveDataRegistration(0, ViewModelWireBridgeVisible);


                    if (ViewModelWireBridgeVisible != null) {
                        // read viewModel.wireBridgeVisible.getValue()
                        viewModelWireBridgeVisibleGetValue = safeUnbox(ViewModelWireBridgeVisible.getValue());
                    }
        }
        // Listeners are attached only on full invalidation: once from the constructor and again on
        // any later invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.option0Layout.setOnClickListener(option0ClickListener);
            this.option1Layout.setOnClickListener(option1ClickListener);
            this.option2Layout.setOnClickListener(option2ClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no view model or a null value the visibility is 0, View.VISIBLE, so the third
            // option shows by default.
            this.option2Layout.setVisibility(viewModelWireBridgeVisibleGetValue);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Maps each source id to a zero-based option index: 1 to onClick(0), 2 to onClick(1), 3 to
        // onClick(2); other ids are ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // A click with no fragment set is dropped; the fragment is read once so the check
                // and the call see the same object.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onClick(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onClick(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onClick(2);
                }
                break;
            }
        }
    }

}
