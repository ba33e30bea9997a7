/*
 * Keeps the wan_detect_fragment views in step with a WanDetectViewModel's nine LiveData values and
 * sends button clicks to a WanDetectFragment. The setters, LiveData change callbacks and
 * invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later swaps
 * those bits out under a lock and refreshes only the views whose source bits are set. While
 * refreshing, it registers each LiveData in a numbered slot so later changes come back through
 * onFieldChange. Clicks arrive at _internalCallbackOnClick with a source id and are sent to the
 * current fragment.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WanDetectFragmentBindingImpl extends WanDetectFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get fixed slots 14 and 15 in the bindings array,
        // above slots 0–13 used by the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talletia.smarthome.R.id.wan_progress_image, 14);
        sViewsWithIds.put(com.talletia.smarthome.R.id.wandetect_ProgressBar, 15);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * mboundViewN is the view found at bindings slot N. Slots 0, 2, 3, 8 and 9 hold LinearLayouts;
     * 1, 4, 5, 10 and 11 hold TextViews; 6, 7, 12 and 13 hold Buttons.
     */
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.Button mboundView12;
    @NonNull
    public final android.widget.Button mboundView13;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.Button mboundView6;
    @NonNull
    public final android.widget.Button mboundView7;
    @NonNull
    public final android.widget.LinearLayout mboundView8;
    @NonNull
    public final android.widget.LinearLayout mboundView9;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    /**
     * Each listener is created once in the constructor and reused. Its number is the sourceId that
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public WanDetectFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 16 covers slots 0–15: the fourteen bound views plus the two id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public WanDetectFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of LiveData slots this binding observes. It matches registration indices
        // 0–8 in executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ProgressBar) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag used to locate each bound view during mapping is cleared once that view is
        // stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Tags the root view with this binding, so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback5 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        // Runs last, so the first pass sees every field and listener assigned. It also replaces
        // the all-ones starting value of mDirtyFlags with the single catch-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing. Bit 0x800 is part of every mask in
                // executeBindings, so this one bit forces every view update, including the click
                // wiring.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. That includes the all-ones value held before the
            // constructor reaches invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 9 are the values setFragment and setViewModel pass to notifyPropertyChanged.
        // Any other id returns false, telling the caller the variable is not part of this layout.
        // A value of the wrong type for 3 or 9 fails its cast with ClassCastException.
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x200 appears in none of executeBindings' masks, so a new fragment refreshes no
            // view. The click handlers read mFragment at click time instead.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is in all nine LiveData masks, so the next pass re-fetches, re-registers
            // and re-reads every LiveData. For example, 0x400 & 0xc01 is nonzero, so the detecting
            // visibility is re-read and mboundView1 is updated.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration, and each case
        // sets the dirty bit with the same number. For example, slot 5 (the description text) sets
        // 0x20. An unknown slot returns false and requests nothing.
        switch (localFieldId) {
            case 0 :
                return onWanDetectingVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onWanDetectedVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onWanDetectErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onWanTypeBackgroundChanged((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 4 :
                return onWanDetectSucVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onWanDetectDescChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onWanDetectErrorDescChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onWanDetectDescTipChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onWanDetectErrorTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onWanDetectingVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WanDetectingVisible, int fieldId) {
        // fieldId 0 means the LiveData's value itself changed, and returning true lets the base
        // class schedule a rebind. Any other fieldId leaves the flags alone and returns false; the
        // eight handlers below follow the same rule with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectedVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WanDetectedVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WanDetectErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is the only Drawable slot. Its bit 0x8 drives nothing but the background of
     * mboundView9.
     */
    public final boolean onWanTypeBackgroundChanged(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> WanTypeBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectSucVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> WanDetectSucVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectDescChanged(androidx.lifecycle.MutableLiveData<java.lang.String> WanDetectDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectErrorDescChanged(androidx.lifecycle.MutableLiveData<java.lang.String> WanDetectErrorDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectDescTipChanged(androidx.lifecycle.MutableLiveData<java.lang.String> WanDetectDescTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onWanDetectErrorTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> WanDetectErrorTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while views
            // are being written then sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer wanDetectingVisibleGetValue = null;
        // mViewModel is read once into a local, so every block in this pass uses the same view
        // model even if setViewModel runs meanwhile.
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable wanTypeBackgroundGetValue = null;
        java.lang.Integer wanDetectSucVisibleGetValue = null;
        java.lang.Integer wanDetectedVisibleGetValue = null;
        java.lang.String wanDetectDescGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wanDetectingVisible = null;
        java.lang.String wanDetectErrorDescGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wanDetectErrorVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wanDetectedVisible = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> wanTypeBackground = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> wanDetectSucVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> wanDetectDesc = null;
        java.lang.String wanDetectDescTipGetValue = null;
        java.lang.Integer wanDetectErrorVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> wanDetectErrorTitle = null;
        java.lang.String wanDetectErrorTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> wanDetectErrorDesc = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> wanDetectDescTip = null;

        // 0xdff is every used bit except 0x200, so a change to the fragment alone skips all
        // LiveData reads.
        if ((dirtyFlags & 0xdffL) != 0) {


            // Each block runs when its own LiveData bit, the view-model bit 0x400 or the catch-all
            // 0x800 is set. With a null view model the LiveData stays null, so slot 0 is
            // unregistered and the value stays null.
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectingVisible
                        wanDetectingVisible = viewModel.getWanDetectingVisible();
                    }
                    // Registering in slot 0 replaces whatever LiveData held that slot before, so
                    // switching view models stops observing the old one's data.
                    updateLiveDataRegistration(0, wanDetectingVisible);


                    if (wanDetectingVisible != null) {
                        // read viewModel.wanDetectingVisible.getValue()
                        wanDetectingVisibleGetValue = wanDetectingVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectedVisible
                        wanDetectedVisible = viewModel.getWanDetectedVisible();
                    }
                    updateLiveDataRegistration(1, wanDetectedVisible);


                    if (wanDetectedVisible != null) {
                        // read viewModel.wanDetectedVisible.getValue()
                        wanDetectedVisibleGetValue = wanDetectedVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectErrorVisible
                        wanDetectErrorVisible = viewModel.getWanDetectErrorVisible();
                    }
                    updateLiveDataRegistration(2, wanDetectErrorVisible);


                    if (wanDetectErrorVisible != null) {
                        // read viewModel.wanDetectErrorVisible.getValue()
                        wanDetectErrorVisibleGetValue = wanDetectErrorVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanTypeBackground
                        wanTypeBackground = viewModel.getWanTypeBackground();
                    }
                    updateLiveDataRegistration(3, wanTypeBackground);


                    if (wanTypeBackground != null) {
                        // read viewModel.wanTypeBackground.getValue()
                        wanTypeBackgroundGetValue = wanTypeBackground.getValue();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectSucVisible
                        wanDetectSucVisible = viewModel.getWanDetectSucVisible();
                    }
                    updateLiveDataRegistration(4, wanDetectSucVisible);


                    if (wanDetectSucVisible != null) {
                        // read viewModel.wanDetectSucVisible.getValue()
                        wanDetectSucVisibleGetValue = wanDetectSucVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectDesc
                        wanDetectDesc = viewModel.getWanDetectDesc();
                    }
                    updateLiveDataRegistration(5, wanDetectDesc);


                    if (wanDetectDesc != null) {
                        // read viewModel.wanDetectDesc.getValue()
                        wanDetectDescGetValue = wanDetectDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectErrorDesc
                        wanDetectErrorDesc = viewModel.getWanDetectErrorDesc();
                    }
                    updateLiveDataRegistration(6, wanDetectErrorDesc);


                    if (wanDetectErrorDesc != null) {
                        // read viewModel.wanDetectErrorDesc.getValue()
                        wanDetectErrorDescGetValue = wanDetectErrorDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectDescTip
                        wanDetectDescTip = viewModel.getWanDetectDescTip();
                    }
                    updateLiveDataRegistration(7, wanDetectDescTip);


                    if (wanDetectDescTip != null) {
                        // read viewModel.wanDetectDescTip.getValue()
                        wanDetectDescTipGetValue = wanDetectDescTip.getValue();
                    }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100: the same pattern as 0xc01, using bit 8 instead of
            // bit 0.
            if ((dirtyFlags & 0xd00L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.wanDetectErrorTitle
                        wanDetectErrorTitle = viewModel.getWanDetectErrorTitle();
                    }
                    updateLiveDataRegistration(8, wanDetectErrorTitle);


                    if (wanDetectErrorTitle != null) {
                        // read viewModel.wanDetectErrorTitle.getValue()
                        wanDetectErrorTitleGetValue = wanDetectErrorTitle.getValue();
                    }
            }
        }
        // View writes happen only after all reads and reuse the same masks, so a view is touched
        // only when its source may have changed.
        if ((dirtyFlags & 0xc01L) != 0) {

            // safeUnbox turns a null Integer into 0, which is View.VISIBLE. So while the view
            // model or its value is missing, this view shows.
            this.mboundView1.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectingVisibleGetValue));
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, wanDetectDescGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, wanDetectDescTipGetValue);
        }
        // Click wiring depends only on the catch-all bit. It happens on the first pass and after
        // invalidateAll, never on a plain LiveData or variable change.
        if ((dirtyFlags & 0x800L) != 0) {

            this.mboundView12.setOnClickListener(mCallback4);
            this.mboundView13.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback1);
            this.mboundView7.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // One LiveData drives three views: buttons 12 and 13 and layout 8 show and hide
            // together.
            this.mboundView12.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectSucVisibleGetValue));
            this.mboundView13.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectSucVisibleGetValue));
            this.mboundView8.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectSucVisibleGetValue));
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            this.mboundView2.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectedVisibleGetValue));
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // The error group, layout 3 and buttons 6 and 7, shares one visibility value the same
            // way.
            this.mboundView3.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectErrorVisibleGetValue));
            this.mboundView6.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectErrorVisibleGetValue));
            this.mboundView7.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(wanDetectErrorVisibleGetValue));
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, wanDetectErrorTitleGetValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, wanDetectErrorDescGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // The background follows the Drawable held in slot 3; a null value is passed to the
            // adapter as is.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView9, wanTypeBackgroundGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number the listener was created with. Ids 1 and 4 (buttons 6 and 12)
        // both call manual, 2 (button 7) calls retry, 3 (layout 8) calls onClick, and 5 (button
        // 13) calls next.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // mFragment is copied to a local first, so a concurrent setFragment cannot null it
                // between the check and the call. With no fragment set, the click does nothing.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.next();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    // Reached from button 6 in the error group; button 12 in the success group
                    // reaches the same method through case 4.
                    fragment.manual();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.manual();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.retry();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.wanDetectingVisible
        flag 1 (0x2L): viewModel.wanDetectedVisible
        flag 2 (0x4L): viewModel.wanDetectErrorVisible
        flag 3 (0x8L): viewModel.wanTypeBackground
        flag 4 (0x10L): viewModel.wanDetectSucVisible
        flag 5 (0x20L): viewModel.wanDetectDesc
        flag 6 (0x40L): viewModel.wanDetectErrorDesc
        flag 7 (0x80L): viewModel.wanDetectDescTip
        flag 8 (0x100L): viewModel.wanDetectErrorTitle
        flag 9 (0x200L): fragment
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
