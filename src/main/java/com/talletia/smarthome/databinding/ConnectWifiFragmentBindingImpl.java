/*
 * Implements the connect_wifi_fragment binding: the constructor captures eight views, creates two
 * click listeners and marks everything dirty, and executeBindings later pushes view-model LiveData
 * values into the views. The bitmask mDirtyFlags records what changed. Setters and LiveData change
 * callbacks set bits under the object lock, and executeBindings takes and clears the mask in one
 * step before applying only the affected parts. connectingState drives the text of mboundView1 and
 * errorVisible drives the visibility of mboundView2, observed through local field slots 0 and 1.
 * Clicks come back through _internalCallbackOnClick with a source id and are forwarded to the
 * fragment if one is set.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;

public class ConnectWifiFragmentBindingImpl extends ConnectWifiFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to binding-array slots 5, 6 and 7, which are found by id; slots 0 to 4 are
        // the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.connect_status_ll, 5);
        sViewsWithIds.put(R.id.connect_status_ProgressBar, 6);
        sViewsWithIds.put(R.id.open_gps, 7);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.Button mboundView4;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback9;
    @Nullable
    public final View.OnClickListener mCallback10;

    public ConnectWifiFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 8 slots, which the second
        // constructor casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ConnectWifiFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching slots 0 (connectingState) and 1
        // (errorVisible) in onFieldChange. Slot 3 is the next button and slots 5 to 7 are the
        // id-mapped views.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.next.setTag(null);
        // Records this binding on the root view once every bound view's tag has been cleared.
        setRootTag(root);
        // listeners
        mCallback10 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        // Flag 0x10 is the one that attaches the click listeners, so the first executeBindings
        // wires them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed because bit 0x10 is part of every mask
                // executeBindings tests (0x1b, 0x19, 0x1a, 0x10), so it forces every binding and
                // makes other pending bits redundant.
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
        // Id 3 sets the fragment and id 9 the view model; any other id changes nothing and returns
        // false. A value of the wrong type fails the cast.
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for connectingState, 1
        // for errorVisible. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onConnectingStateChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onConnectingStateChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelConnectingState, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, marks flag 0x1; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copying and clearing the mask inside the lock means a change that arrives during the
        // update sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelConnectingState = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelErrorVisible = null;
        com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiViewModel viewModel = mViewModel;
        int viewModelErrorVisibleGetValue = 0;
        java.lang.String viewModelConnectingStateGetValue = null;

        // 0x1b is the union of the two value masks below; when neither applies, no LiveData is
        // read.
        if ((dirtyFlags & 0x1bL) != 0) {

            // 0x19 covers flags 0, 3 and 4: connectingState changed, view model replaced, or full
            // invalidate. For example, after setViewModel the mask is 0x8, and 0x8 & 0x19 = 0x8,
            // so the text is refreshed.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.connectingState
                    viewModelConnectingState = viewModel.getConnectingState();
                }
                // Also called with null, which clears slot 0 when there is no view model or no
                // LiveData.
                updateLiveDataRegistration(0, viewModelConnectingState);


                if (viewModelConnectingState != null) {
                    // read viewModel.connectingState.getValue()
                    viewModelConnectingStateGetValue = viewModelConnectingState.getValue();
                }
            }
            // 0x1a covers flags 1, 3 and 4 for errorVisible, in the same way.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorVisible
                    viewModelErrorVisible = viewModel.getErrorVisible();
                }
                updateLiveDataRegistration(1, viewModelErrorVisible);


                if (viewModelErrorVisible != null) {
                    // read viewModel.errorVisible.getValue()
                    viewModelErrorVisibleGetValue = ViewDataBinding.safeUnbox(viewModelErrorVisible.getValue());
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // With no view model or no value, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelConnectingStateGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The number goes straight to setVisibility, so errorVisible is expected to hold one
            // of the View visibility constants.
            this.mboundView2.setVisibility(viewModelErrorVisibleGetValue);
        }
        // Listeners are attached only on a full invalidate (flag 4); they call whatever mFragment
        // holds when clicked.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView4.setOnClickListener(mCallback10);
            this.next.setOnClickListener(mCallback9);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 calls retry and 2 calls goWifiSetting; if no fragment is set, the click does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.retry();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.goWifiSetting();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.connectingState
        flag 1 (0x2L): viewModel.errorVisible
        flag 2 (0x4L): fragment
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
