/*
 * Implements the step-one binding: it maps the layout's views, observes six LiveData values from
 * the view model, and pushes them into icon visibility, the toggle's checked state, and the next
 * button's alpha and clickability. Setters, field-change handlers and invalidateAll record changes
 * as bits in mDirtyFlags under a lock on this object. executeBindings then snapshots and clears
 * those bits and updates only the views whose bits are set. Clicks on the three channel layouts
 * and the next button arrive as numbered callbacks and are forwarded to the fragment, which is
 * read at click time.
 */
package com.talletia.smarthome.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConfigApStepOneFragmentBindingImpl extends ConfigApStepOneFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to map, and every
     * slot it fills comes from a bound view.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Held only here, in slot 0, because the base class exposes no reference to the root layout.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Each listener is built once in the constructor and attached only during a full-refresh pass.
     */
    @Nullable
    public final View.OnClickListener channel5ClickListener;
    @Nullable
    public final View.OnClickListener channel24ClickListener;
    @Nullable
    public final View.OnClickListener channelAllClickListener;
    @Nullable
    public final View.OnClickListener nextClickListener;

    public ConfigApStepOneFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 6 are the channel layouts and icons, 7 is the toggle and
        // 8 is the next button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ConfigApStepOneFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is one local field per observed LiveData. Slot order is channelAllLayout 1,
        // channelAll 2, channel5Layout 3, channel5 4, channel24Layout 5, channel24 6.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.Button) bindings[8]
            );
        // Clears the tag mapBindings used to find each view, leaving the view's tag free.
        this.channel24.setTag(null);
        this.channel24Layout.setTag(null);
        this.channel5.setTag(null);
        this.channel5Layout.setTag(null);
        this.channelAll.setTag(null);
        this.channelAllLayout.setTag(null);
        this.configSync.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.next.setTag(null);
        // Stores this binding on the root so a later bind call on the same view can find it.
        setRootTag(root);
        // listeners
        channel5ClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        // The second constructor argument is the sourceId that _internalCallbackOnClick switches
        // on: channelAll is 1, channel5 is 2, channel24 is 3 and next is 4. The ids do not follow
        // view order, so keep them in step with the switch.
        channel24ClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        channelAllClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        nextClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        // Without this the first pass would skip every view, because the field-initialised
        // all-ones value is overwritten here by 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask in executeBindings, so it alone forces every read
                // and every view update. For example, 0x100 & 0x181 is non-zero.
                mDirtyFlags = 0x100L;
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
        // Returning false for any other id tells the caller the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 3: fragment, 9: viewModel
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneFragment Fragment) {
        // 0x40 appears in no mask in executeBindings, so a new fragment updates no view; the click
        // callbacks pick it up by reading mFragment when a click happens.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneViewModel ViewModel) {
        // 0x80 is part of every LiveData mask, so swapping the view model re-reads and
        // re-registers all six values. For example, 0x80 & 0x1a0 is non-zero.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings, and
        // each case sets the bit of the same position (case 3 sets 0x8). Cases, indices and masks
        // must change together.
        switch (localFieldId) {
            case 0 :
                return onChannel2GVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onSyncEnableChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onAllChannelVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onAlphaChanged((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 4 :
                return onClickEnableChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChannel5GVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    public final boolean onChannel2GVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> channel2GVisible, int fieldId) {
        // Only a whole-value change, fieldId 0, marks the bit; any other id returns false and
        // leaves the flags untouched. The five handlers below repeat this pattern with the next
        // bit each.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSyncEnableChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SyncEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAllChannelVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> AllChannelSupport, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAlphaChanged(androidx.lifecycle.MutableLiveData<java.lang.Float> Alpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onClickEnableChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ClickEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChannel5GVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> channel5GVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use, so a change
        // arriving mid-pass sets a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneViewModel viewModel = mViewModel;
        // These defaults apply when the view model, a LiveData or its value is null; safeUnbox
        // turns null into 0, 0.0f or false. A visibility of 0 equals View.VISIBLE, so icons show,
        // alpha 0.0f hides the next button, and clickEnable false makes it unclickable.
        int viewModelChannel2GVisible = 0;
        boolean viewModelSyncEnable = false;
        int viewModelAllChannelVisible = 0;
        float viewModelAlpha = 0.0f;
        int viewModelChannel5GVisible = 0;
        boolean viewModelClickEnable = false;

        // 0x1bf is every bit except the fragment's 0x40, so a fragment-only change skips all
        // view-model reads.
        if ((dirtyFlags & 0x1bfL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelChannel2GVisibleViewModel = null;
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSyncEnableViewModel = null;
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelAllChannelVisibleViewModel = null;
                androidx.lifecycle.LiveData<java.lang.Float> viewModelAlphaViewModel = null;
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelClickEnableViewModel = null;
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelChannel5GVisibleViewModel = null;

                if ((dirtyFlags & 0x181L) != 0) {

                        if (viewModel != null) {
                            viewModelChannel2GVisibleViewModel = viewModel.getChannel2GVisible();
                        }
                        // Runs even when the LiveData is null, so the observer on a previous
                        // LiveData is dropped; index 0 matches case 0 in onFieldChange.
                        updateLiveDataRegistration(0, viewModelChannel2GVisibleViewModel);


                        if (viewModelChannel2GVisibleViewModel != null) {
                            viewModelChannel2GVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChannel2GVisibleViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {

                        if (viewModel != null) {
                            viewModelSyncEnableViewModel = viewModel.getIsSyncEnable();
                        }
                        updateLiveDataRegistration(1, viewModelSyncEnableViewModel);


                        if (viewModelSyncEnableViewModel != null) {
                            viewModelSyncEnable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSyncEnableViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {

                        if (viewModel != null) {
                            viewModelAllChannelVisibleViewModel = viewModel.getAllChannelVisible();
                        }
                        updateLiveDataRegistration(2, viewModelAllChannelVisibleViewModel);


                        if (viewModelAllChannelVisibleViewModel != null) {
                            viewModelAllChannelVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAllChannelVisibleViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {

                        if (viewModel != null) {
                            viewModelAlphaViewModel = viewModel.getAlpha();
                        }
                        updateLiveDataRegistration(3, viewModelAlphaViewModel);


                        if (viewModelAlphaViewModel != null) {
                            viewModelAlpha = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAlphaViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x190L) != 0) {

                        if (viewModel != null) {
                            viewModelClickEnableViewModel = viewModel.getClickEnable();
                        }
                        updateLiveDataRegistration(4, viewModelClickEnableViewModel);


                        if (viewModelClickEnableViewModel != null) {
                            viewModelClickEnable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelClickEnableViewModel.getValue());
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {

                        if (viewModel != null) {
                            viewModelChannel5GVisibleViewModel = viewModel.getChannel5GVisible();
                        }
                        updateLiveDataRegistration(5, viewModelChannel5GVisibleViewModel);


                        if (viewModelChannel5GVisibleViewModel != null) {
                            viewModelChannel5GVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChannel5GVisibleViewModel.getValue());
                        }
                }
        }
        // The Integer is passed straight to setVisibility, so the LiveData must hold View
        // visibility constants.
        if ((dirtyFlags & 0x181L) != 0) {

            this.channel24.setVisibility(viewModelChannel2GVisible);
        }
        // The listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x100L) != 0) {

            this.channel24Layout.setOnClickListener(channel24ClickListener);
            this.channel5Layout.setOnClickListener(channel5ClickListener);
            this.channelAllLayout.setOnClickListener(channelAllClickListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.channel5.setVisibility(viewModelChannel5GVisible);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.channelAll.setVisibility(viewModelAllChannelVisible);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.configSync, viewModelSyncEnable);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // api target 11
            if(getBuildSdkInt() >= 11) {

                this.next.setAlpha(viewModelAlpha);
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Sets the listener and the button's clickable flag together, so next stays
            // unclickable until the view model's clickEnable becomes true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.next, this.nextClickListener, viewModelClickEnable);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment
        com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneFragment fragment = mFragment;



        // A null fragment silently drops the click. The layouts map to onChannelClick arguments as
        // follows: channelAll passes 3, channel5 passes 2 and channel24 passes 1. Next calls
        // fragment.next().
        switch(sourceId) {
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onChannelClick(3);
                }
                break;
            }
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onChannelClick(2);
                }
                break;
            }
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onChannelClick(1);
                }
                break;
            }
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.next();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
