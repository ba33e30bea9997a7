/*
 * Connects a SearchRouterViewModel and a SearchRouterFragment to the search_router_fragment views.
 * Setters and LiveData change callbacks only OR bits into the shared dirtyFlags mask under a lock
 * and ask for a rebind. executeBindings later takes and clears the mask, reads only the LiveData
 * whose bits are set, re-subscribes to them and pushes the values into the views. Clicks on the
 * retry and next buttons come back through _internalCallbackOnClick, which forwards them to the
 * fragment held at that moment. Bits 0x1 to 0x80 stand for the eight LiveData, 0x100 for the
 * fragment, 0x200 for the view model and 0x400 for a full invalidation.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

public class SearchRouterFragmentBindingImpl extends SearchRouterFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression; they get slots 7 to 9, after the
        // seven bound views in slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are why the constructor reads the status layout, progress bar and
        // recycler view from bindings[7], bindings[8] and bindings[9].
        sViewsWithIds.put(com.talletia.smarthome.R.id.connect_status_layout, 7);
        sViewsWithIds.put(com.talletia.smarthome.R.id.connect_progressBar, 8);
        sViewsWithIds.put(com.talletia.smarthome.R.id.recycle_view, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView curStateMessageView;
    @NonNull
    public final LinearLayout errorLayout;
    @NonNull
    public final TextView errorMessageView;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final LinearLayout devicesLayout;
    @NonNull
    public final Button nextButton;
    /**
     * Both click listeners are created once in the constructor and carry a source id (2 for next,
     * 1 for retry) that _internalCallbackOnClick switches on.
     */
    @Nullable
    public final View.OnClickListener nextClickListener;
    @Nullable
    public final View.OnClickListener retryClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x400 before
     * any binding runs; each later read and write happens under synchronized(this).
     */
    public long dirtyFlags = -1;

    public SearchRouterFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 10-slot array: slots 0 to 6 for views
        // found by their binding tags, 7 to 9 for the id-only views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public SearchRouterFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of LiveData fields this binding observes, local slots 0 to 7 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 8
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find this view; each bound view below is treated the
        // same way.
        this.rootLayout.setTag(null);
        this.curStateMessageView = (android.widget.TextView) bindings[1];
        this.curStateMessageView.setTag(null);
        this.errorLayout = (android.widget.LinearLayout) bindings[2];
        this.errorLayout.setTag(null);
        this.errorMessageView = (android.widget.TextView) bindings[3];
        this.errorMessageView.setTag(null);
        this.retryButton = (android.widget.Button) bindings[4];
        this.retryButton.setTag(null);
        this.devicesLayout = (android.widget.LinearLayout) bindings[5];
        this.devicesLayout.setTag(null);
        this.nextButton = (android.widget.Button) bindings[6];
        this.nextButton.setTag(null);
        // Stores this binding on the root view so a later bind on the same root finds it instead
        // of building a new one.
        setRootTag(root);
        // listeners
        this.nextClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        this.retryClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass so the retry listener and the LiveData subscriptions are
        // set up even before a view model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: pending bits are replaced by 0x400, which every mask in
            // executeBindings includes, so the next pass rebinds everything anyway.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or LiveData change until the next executeBindings zeroes the
            // mask.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 goes to setFragment and 9 to setViewModel; any other id returns false so
        // the caller knows this layout does not use it, and a value of the wrong type fails the
        // cast with ClassCastException.
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment) variable);
        } else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 0x100 is in none of the masks in executeBindings, so a new fragment updates no
            // view; the click callbacks read mFragment when a click arrives.
            dirtyFlags |= 0x100L;
        }
        // Notifies property-change listeners on this binding under id 3 before the rebind is
        // requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x200 is part of every read mask, so a new view model makes the next pass re-read
            // and re-subscribe all eight LiveData.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed LiveData emits; localFieldId is the slot given to
        // updateLiveDataRegistration, so cases must match those slots: 0 nextClickable, 1 alpha, 2
        // curStateMessageColor, 3 curStateMessageVisible, 4 curStateMessage, 5 errorVisible, 6
        // errorMessage, 7 devicesVisible. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onNextClickableChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onAlphaChanged((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2:
                return onCurStateMessageColorChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3:
                return onCurStateMessageVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4:
                return onCurStateMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6:
                return onErrorMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7:
                return onDevicesVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the whole-value change a LiveData reports, sets the bit and returns true so
     * the base class schedules a rebind; each handler below does the same with bit 0x1 shifted
     * left by its slot, e.g. slot 5 gives 0x20.
     */
    private boolean onNextClickableChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onAlphaChanged(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCurStateMessageColorChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCurStateMessageColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCurStateMessageVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCurStateMessageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCurStateMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurStateMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onErrorMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDevicesVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDevicesVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and clears the mask in one locked step, so changes that arrive while views
            // are being updated set fresh bits and cause another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        boolean viewModelNextClickableGetValue = false;
        float viewModelAlphaGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelNextClickable = null;
        androidx.lifecycle.LiveData<java.lang.Float> ViewModelAlpha = null;
        int viewModelErrorVisibleGetValue = 0;
        java.lang.String viewModelErrorMessageGetValue = null;
        int viewModelCurStateMessageColorGetValue = 0;
        int viewModelCurStateMessageVisibleGetValue = 0;
        int viewModelDevicesVisibleGetValue = 0;
        java.lang.String viewModelCurStateMessageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCurStateMessageColor = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelErrorVisible = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCurStateMessageVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessage = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDevicesVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelCurStateMessage = null;
        // Reads mViewModel once into a local so the whole pass works on one view model even if
        // setViewModel runs meanwhile.
        com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterViewModel viewModel = mViewModel;

        // 0x6ff covers the eight LiveData bits, the view model and full invalidation but not the
        // fragment bit 0x100; with only 0x100 set the whole pass does nothing.
        if ((dirtyFlags & 0x6ffL) != 0) {


            // Each group tests its own LiveData bit plus 0x600. Example: after a nextClickable
            // change dirtyFlags is 0x1, so 0x1 & 0x601 is nonzero and this group runs, while 0x1 &
            // 0x602 is zero and alpha is skipped.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextClickable
                        ViewModelNextClickable = viewModel.getNextClickable();
                    }
                    // Called even when the view model or its LiveData is null, so slot 0 drops an
                    // earlier subscription; otherwise it observes the current LiveData, whose
                    // changes return through onFieldChange with slot 0.
                    updateLiveDataRegistration(0, ViewModelNextClickable);


                    // A null view model, null LiveData or null value leaves false, because
                    // safeUnbox also turns a null Boolean into false.
                    if (ViewModelNextClickable != null) {
                        // read viewModel.nextClickable.getValue()
                        viewModelNextClickableGetValue = safeUnbox(ViewModelNextClickable.getValue());
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.alpha
                        ViewModelAlpha = viewModel.getAlpha();
                    }
                    updateLiveDataRegistration(1, ViewModelAlpha);


                    // A missing alpha likewise leaves 0, which makes the next button fully
                    // transparent.
                    if (ViewModelAlpha != null) {
                        // read viewModel.alpha.getValue()
                        viewModelAlphaGetValue = safeUnbox(ViewModelAlpha.getValue());
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.curStateMessageColor
                        ViewModelCurStateMessageColor = viewModel.getCurStateMessageColor();
                    }
                    updateLiveDataRegistration(2, ViewModelCurStateMessageColor);


                    if (ViewModelCurStateMessageColor != null) {
                        // read viewModel.curStateMessageColor.getValue()
                        viewModelCurStateMessageColorGetValue = safeUnbox(ViewModelCurStateMessageColor.getValue());
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisible
                        ViewModelErrorVisible = viewModel.getErrorVisible();
                    }
                    updateLiveDataRegistration(5, ViewModelErrorVisible);


                    if (ViewModelErrorVisible != null) {
                        // read viewModel.errorVisible.getValue()
                        viewModelErrorVisibleGetValue = safeUnbox(ViewModelErrorVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.curStateMessageVisible
                        ViewModelCurStateMessageVisible = viewModel.getCurStateMessageVisible();
                    }
                    updateLiveDataRegistration(3, ViewModelCurStateMessageVisible);


                    if (ViewModelCurStateMessageVisible != null) {
                        // read viewModel.curStateMessageVisible.getValue()
                        viewModelCurStateMessageVisibleGetValue = safeUnbox(ViewModelCurStateMessageVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        ViewModelErrorMessage = viewModel.getErrorMessage();
                    }
                    updateLiveDataRegistration(6, ViewModelErrorMessage);


                    // Strings need no unboxing; a null view model or value leaves the message null
                    // and it is handed to the text adapter as is.
                    if (ViewModelErrorMessage != null) {
                        // read viewModel.errorMessage.getValue()
                        viewModelErrorMessageGetValue = ViewModelErrorMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.devicesVisible
                        ViewModelDevicesVisible = viewModel.getDevicesVisible();
                    }
                    updateLiveDataRegistration(7, ViewModelDevicesVisible);


                    if (ViewModelDevicesVisible != null) {
                        // read viewModel.devicesVisible.getValue()
                        viewModelDevicesVisibleGetValue = safeUnbox(ViewModelDevicesVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.curStateMessage
                        ViewModelCurStateMessage = viewModel.getCurStateMessage();
                    }
                    updateLiveDataRegistration(4, ViewModelCurStateMessage);


                    if (ViewModelCurStateMessage != null) {
                        // read viewModel.curStateMessage.getValue()
                        viewModelCurStateMessageGetValue = ViewModelCurStateMessage.getValue();
                    }
            }
        }
        // Second phase: each view is written only when its LiveData bit, the view-model bit or
        // full invalidation is set, using the values read above, so unrelated views are left
        // untouched.
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.curStateMessageView, viewModelCurStateMessageGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // An unset color reads as 0, a fully transparent color value for setTextColor.
            this.curStateMessageView.setTextColor(viewModelCurStateMessageColorGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // 0 is View.VISIBLE, so with no view model or a null value curStateMessageView,
            // errorLayout and devicesLayout all stay visible.
            this.curStateMessageView.setVisibility(viewModelCurStateMessageVisibleGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.errorLayout.setVisibility(viewModelErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessageView, viewModelErrorMessageGetValue);
        }
        // Only full invalidation sets this listener; it is attached in the first pass after the
        // constructor and set again to the same object on each later invalidateAll.
        if ((dirtyFlags & 0x400L) != 0) {

            this.retryButton.setOnClickListener(retryClickListener);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.devicesLayout.setVisibility(viewModelDevicesVisibleGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // On builds older than API 11 the alpha read above is dropped.
            if (getBuildSdkInt() >= 11) {

                    this.nextButton.setAlpha(viewModelAlphaGetValue);
            }
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Attaches nextClickListener and sets the button clickable only when nextClickable is
            // true; with no view model the button ends up not clickable.
            ViewBindingAdapter.setOnClick(this.nextButton, this.nextClickListener, viewModelNextClickableGetValue);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 from the retry button, 2
        // from the next button; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // The click is dropped while no fragment is set, before setFragment or after
                // setFragment(null).
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.retry();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Same null check as retry; next runs on the fragment current at click time,
                    // not the one present when the listener was attached.
                    fragment.next();
                }
                break;
            }
        }
    }

}
