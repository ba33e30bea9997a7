/*
 * Connects a BindRouterViewModel to the views of the bind_router_fragment layout. The view model's
 * bindResultMessage LiveData is mirrored into a TextView. Setters and LiveData callbacks set bits
 * in dirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-registers the LiveData and writes its current value into the text. All reads and writes of
 * dirtyFlags happen under a lock on this instance.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter.BindRouterViewModel;

public class BindRouterFragmentBindingImpl extends BindRouterFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView resultText;

    /* flag mapping
        flag 0 (0x1L): viewModel.bindResultMessage
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): set by invalidateAll
    flag mapping end*/
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;

        // Maps the two views that have ids to slots 2 and 3 of the bindings array. Slots 0 and 1
        // hold the root and the result text, which are found without ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bind_progress_layout, 2);
        sViewsWithIds.put(R.id.bind_ProgressBar, 3);
    }

    public BindRouterFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array (root, result text, progress layout, progress bar)
        // that the next constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public BindRouterFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the single LiveData registered under local
        // id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (ProgressBar) bindings[3]
            , (LinearLayout) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        // The tag is cleared after the view is captured in the array, leaving the root free of
        // mapping tags.
        this.root.setTag(null);
        this.resultText = (TextView) bindings[1];
        this.resultText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes the text even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because executeBindings tests every flag through the 0x7
                // mask.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some state has not yet reached the views.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 9 is the only one this binding maps to setViewModel. It returns false for
        // any other id, so callers can tell the variable was not taken.
        if (9 == variableId) {
            setViewModel((BindRouterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BindRouterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 makes the next pass re-read bindResultMessage from the new model. For
            // example, replacing the model moves dirtyFlags from 0 to 0x2, which passes the 0x7
            // test.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the bindResultMessage LiveData, is observed. Other ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onBindResultChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onBindResultChanged(MutableLiveData<String> ViewModelBindResultMessage, int fieldId) {
        // Only fieldId 0 sets flag 0x1 and reports a change. Other field ids leave dirtyFlags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock. A change that arrives while bindings run
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<String> viewModelBindResultMessage = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelBindResultMessageGetValue = null;
        BindRouterViewModel viewModel = mViewModel;

        // 0x7 covers all three flags, so a new model, a new LiveData value or invalidateAll each
        // trigger the read.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.bindResultMessage
                    viewModelBindResultMessage = viewModel.getBindResultMessage();
                }
                // Registering null when the model or its LiveData is missing ends observation of
                // the previous LiveData, so a replaced model stops driving the text.
                updateLiveDataRegistration(0, viewModelBindResultMessage);

                if (viewModelBindResultMessage != null) {
                    // read viewModel.bindResultMessage.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelBindResultMessageGetValue = viewModelBindResultMessage.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, or no value yet, null is passed and the text is set from null.
            TextViewBindingAdapter.setText(this.resultText, androidxDatabindingViewDataBindingSafeUnboxViewModelBindResultMessageGetValue);
        }
    }
}
