/*
 * Binds the change-router-name layout to a view model's LiveData values and sends clicks on seven
 * views to the fragment. Setting the view model or a change in any observed LiveData sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits,
 * re-reads only the affected LiveData, re-registers observers in slots 0 to 9, and pushes values
 * onto the buttons, a text view and the EditText. Clicks arrive through numbered OnClickListener
 * callbacks at _internalCallbackOnClick, which reads the fragment current at that moment.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the Listener interface lets each OnClickListener built in the constructor send its
 * source id back into _internalCallbackOnClick.
 */
public class ChangeRouterNameFragmentBindingImpl extends ChangeRouterNameFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null means no extra views are looked up by id alone; every view below is found through its
     * binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Each mboundViewN is the view at index N of the bindings array; LinearLayouts 1, 3, 5, 7, 9
     * and 11 get click listeners, and Buttons 2, 4, 6, 8, 10 and 12 take their enabled state from
     * selectOne through selectSix in that order.
     */
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.Button mboundView10;
    @NonNull
    public final android.widget.LinearLayout mboundView11;
    @NonNull
    public final android.widget.Button mboundView12;
    /**
     * Its visibility comes straight from the nameTooLongVisible integer.
     */
    @NonNull
    public final android.widget.TextView mboundView14;
    /**
     * Its alpha follows nextAlpha, and its click handling and clickable state follow
     * nextClickable.
     */
    @NonNull
    public final android.widget.Button mboundView15;
    @NonNull
    public final android.widget.Button mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    @NonNull
    public final android.widget.Button mboundView4;
    @NonNull
    public final android.widget.LinearLayout mboundView5;
    @NonNull
    public final android.widget.Button mboundView6;
    @NonNull
    public final android.widget.LinearLayout mboundView7;
    @NonNull
    public final android.widget.Button mboundView8;
    @NonNull
    public final android.widget.LinearLayout mboundView9;
    // click callbacks
    @Nullable
    public final android.view.View.OnClickListener mCallback29;
    /**
     * Assigned once in the constructor and attached to views only in executeBindings; the number
     * in a field name does not match the source id the callback carries.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback27;
    @Nullable
    public final android.view.View.OnClickListener mCallback25;
    @Nullable
    public final android.view.View.OnClickListener mCallback30;
    @Nullable
    public final android.view.View.OnClickListener mCallback28;
    @Nullable
    public final android.view.View.OnClickListener mCallback24;
    @Nullable
    public final android.view.View.OnClickListener mCallback26;

    /**
     * mapBindings collects the 16 tagged views, indices 0 to 15, of the inflated root into an
     * array and hands it to the array constructor.
     */
    public ChangeRouterNameFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ChangeRouterNameFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local field slots match the ten LiveData registrations, slots 0 to 9, used by
        // executeBindings and onFieldChange; index 13 of the array is the router name EditText.
        super(bindingComponent, root, 10
            , (android.widget.EditText) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker the layout put on the view, so the tag is
        // free once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.routerName.setTag(null);
        // Records this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // listeners
        mCallback29 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 7);
        // Source ids map to views as follows: 1 to mboundView1, 2 to mboundView3, 3 to
        // mboundView5, 4 to mboundView7, 5 to mboundView9, 6 to mboundView11 and 7 to button 15.
        mCallback27 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 5);
        mCallback25 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        mCallback30 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 6);
        mCallback28 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        mCallback24 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        mCallback26 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        // Forces the first pass to bind everything, since no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value; bit 0x1000 alone is
                // enough because every branch mask in executeBindings includes it.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including LiveData changes that have not yet been applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the fragment and id 9 the view model, the same ids the setters pass to
        // notifyPropertyChanged.
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel) variable);
        }
        else {
            // For an unknown id nothing is stored and false is returned, so a caller setting
            // variables by id can tell this layout does not declare it.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment Fragment) {
        // The fragment is read only when a click arrives, and its bit 0x400 lies outside the
        // 0x1bff mask, so setting it triggers no LiveData re-reads.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Observers of the bindable fragment property are told before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x800 is part of every per-LiveData mask, so a new view model re-reads all ten
            // LiveData fields and moves each observer to the new instances.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1
        // shifted left by n; for example slot 6, nameTooLongVisible, sets 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectTwo((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelNextAlpha((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeViewModelNextClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSelectThree((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelSelectSix((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSelectFour((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelNameTooLongVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelSelectFive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelSelectOne((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelRouterName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Slot numbers outside 0 to 9 are never registered here, so they report no change and
        // cause no rebind.
        return false;
    }
    public final boolean onChangeViewModelSelectTwo(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectTwo, int fieldId) {
        // Only field id 0 marks the bit; true tells the base class a rebind is needed, while false
        // leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNextAlpha(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelNextAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNextClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectThree(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectSix(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectSix, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectFour(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNameTooLongVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelNameTooLongVisible, int fieldId) {
        // Same pattern as the other handlers: a value change in slot 6 sets 0x40, which selects
        // the visibility branch for mboundView14.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectFive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectOne(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelRouterName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRouterName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the rebind: only branches whose mask overlaps the snapshot of dirty bits recompute
     * values or touch views, so one LiveData change updates just its own view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock, so a change that arrives while this pass
        // runs sets a fresh bit and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float viewModelNextAlphaGet = null;
        boolean viewModelSelectTwoGet = false;
        int viewModelNameTooLongVisibleGet = 0;
        boolean viewModelSelectThreeGet = false;
        boolean viewModelSelectSixGet = false;
        boolean viewModelSelectFourGet = false;
        boolean viewModelSelectFiveGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNextClickable = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelNameTooLongVisible = null;
        java.lang.Boolean viewModelSelectTwoGetValue = null;
        java.lang.Boolean viewModelNextClickableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectSix = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelNextAlpha = null;
        boolean viewModelSelectOneGet = false;
        int viewModelNameTooLongVisibleGetClass = 0;
        boolean viewModelSelectThreeGetValueClass = false;
        float viewModelNextAlphaGetClass = 0.0f;
        java.lang.Float viewModelNextAlphaGetValue = null;
        // The view model is read once, so every branch in this pass uses the same instance even if
        // setViewModel runs in the meantime.
        com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectThree = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectTwo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRouterName = null;
        boolean viewModelSelectFourGetClass = false;
        boolean viewModelNextClickableGet = false;
        java.lang.Integer viewModelNameTooLongVisibleGetValue = null;
        java.lang.String viewModelRouterNameGetValue = null;
        java.lang.Boolean viewModelSelectSixGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectFour = null;
        java.lang.Boolean viewModelSelectFiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectFive = null;
        java.lang.String viewModelRouterNameGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSelectOne = null;
        boolean viewModelSelectTwoGetValueClass = false;
        java.lang.Boolean viewModelNextClickableGetValueClass = null;
        java.lang.Boolean viewModelSelectOneGetValue = null;
        boolean viewModelSelectSixGetValueClass = false;
        java.lang.Boolean viewModelSelectThreeGetValue = null;
        java.lang.Boolean viewModelSelectFourGetValue = null;


        // 0x1bff is every bit except 0x400, so a change to the fragment alone skips all LiveData
        // reads.
        if ((dirtyFlags & 0x1bffL) != 0) {


            // Each mask joins one LiveData bit with 0x800 for the view model and 0x1000 for a full
            // rebind; 0x1801 = 0x1000 + 0x800 + 0x1, so selectTwo is re-read on its own change, on
            // a new view model or after invalidateAll.
            if ((dirtyFlags & 0x1801L) != 0) {

                    // With a null view model the LiveData stays null, so the registration below
                    // drops any earlier observer and the value falls back to its default.
                    if (viewModel != null) {
                        // read livedata SelectTwo[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectTwo = viewModel.getSelectTwo();
                    }
                    // Registering in slot 0 sends later value changes back through onFieldChange
                    // case 0; passing a different instance replaces the previous observer.
                    updateLiveDataRegistration(0, viewModelSelectTwo);


                    if (viewModelSelectTwo != null) {
                        // read livedata SelectTwo[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectTwoGetValue = viewModelSelectTwo.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so an unset selectTwo disables
                    // its button instead of throwing.
                    viewModelSelectTwoGetValueClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectTwoGetValue);


                    viewModelSelectTwoGet = viewModelSelectTwoGetValueClass;
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read livedata NextAlpha[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelNextAlpha = viewModel.getNextAlpha();
                    }
                    updateLiveDataRegistration(1, viewModelNextAlpha);


                    if (viewModelNextAlpha != null) {
                        // read livedata NextAlpha[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelNextAlphaGetValue = viewModelNextAlpha.getValue();
                    }


                    // A null Float becomes 0.0f, which leaves button 15 fully transparent until
                    // nextAlpha has a value.
                    viewModelNextAlphaGetClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextAlphaGetValue);


                    viewModelNextAlphaGet = viewModelNextAlphaGetClass;
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read livedata NextClickable[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelNextClickable = viewModel.getNextClickable();
                    }
                    updateLiveDataRegistration(2, viewModelNextClickable);


                    if (viewModelNextClickable != null) {
                        // read livedata NextClickable[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelNextClickableGetValue = viewModelNextClickable.getValue();
                    }


                    // A null Boolean unboxes to false, so button 15 is not clickable until
                    // nextClickable has a value.
                    viewModelNextClickableGetValueClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextClickableGetValue);


                    viewModelNextClickableGet = viewModelNextClickableGetValueClass;
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read livedata SelectThree[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectThree = viewModel.getSelectThree();
                    }
                    updateLiveDataRegistration(3, viewModelSelectThree);


                    if (viewModelSelectThree != null) {
                        // read livedata SelectThree[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectThreeGetValue = viewModelSelectThree.getValue();
                    }


                    viewModelSelectThreeGetValueClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectThreeGetValue);


                    viewModelSelectThreeGet = viewModelSelectThreeGetValueClass;
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read livedata SelectSix[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectSix = viewModel.getSelectSix();
                    }
                    updateLiveDataRegistration(4, viewModelSelectSix);


                    if (viewModelSelectSix != null) {
                        // read livedata SelectSix[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectSixGetValue = viewModelSelectSix.getValue();
                    }


                    viewModelSelectSixGetValueClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectSixGetValue);


                    viewModelSelectSixGet = viewModelSelectSixGetValueClass;
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read livedata SelectFour[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectFour = viewModel.getSelectFour();
                    }
                    updateLiveDataRegistration(5, viewModelSelectFour);


                    if (viewModelSelectFour != null) {
                        // read livedata SelectFour[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectFourGetValue = viewModelSelectFour.getValue();
                    }


                    viewModelSelectFourGetClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectFourGetValue);


                    viewModelSelectFourGet = viewModelSelectFourGetClass;
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read livedata NameTooLongVisible[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelNameTooLongVisible = viewModel.getNameTooLongVisible();
                    }
                    updateLiveDataRegistration(6, viewModelNameTooLongVisible);


                    if (viewModelNameTooLongVisible != null) {
                        // read livedata NameTooLongVisible[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelNameTooLongVisibleGetValue = viewModelNameTooLongVisible.getValue();
                    }


                    // A null Integer becomes 0, which as a visibility equals View.VISIBLE, so the
                    // warning text shows until the view model supplies a value.
                    viewModelNameTooLongVisibleGetClass = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNameTooLongVisibleGetValue);


                    viewModelNameTooLongVisibleGet = viewModelNameTooLongVisibleGetClass;
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read livedata SelectFive[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectFive = viewModel.getSelectFive();
                    }
                    updateLiveDataRegistration(7, viewModelSelectFive);


                    if (viewModelSelectFive != null) {
                        // read livedata SelectFive[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectFiveGetValue = viewModelSelectFive.getValue();
                    }


                    // selectFive goes straight from safeUnbox to the enabled flag for button 10,
                    // with null again meaning disabled.
                    viewModelSelectFiveGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectFiveGetValue);
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read livedata SelectOne[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelSelectOne = viewModel.getSelectOne();
                    }
                    updateLiveDataRegistration(8, viewModelSelectOne);


                    if (viewModelSelectOne != null) {
                        // read livedata SelectOne[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelSelectOneGetValue = viewModelSelectOne.getValue();
                    }


                    // selectOne drives button 2 the same way, through mask 0x1900 = 0x1000 + 0x800
                    // + 0x100.
                    viewModelSelectOneGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectOneGetValue);
            }
            // 0x1a00 = 0x1000 + 0x800 + 0x200 for routerName.
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read livedata RouterName[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel]
                        viewModelRouterName = viewModel.getRouterName();
                    }
                    updateLiveDataRegistration(9, viewModelRouterName);


                    if (viewModelRouterName != null) {
                        // read livedata RouterName[com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel].getValue()
                        viewModelRouterNameGetValue = viewModelRouterName.getValue();
                    }


                    // The String is passed on without unboxing, so a null value reaches the
                    // EditText's setText adapter unchanged.
                    viewModelRouterNameGet = viewModelRouterNameGetValue;
            }
        }
        // Only invalidateAll leaves 0x1000 set, so click listeners are attached on the first pass
        // and after a full invalidation, not on every LiveData change.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.mboundView1.setOnClickListener(mCallback26);
            this.mboundView11.setOnClickListener(mCallback30);
            this.mboundView3.setOnClickListener(mCallback24);
            this.mboundView5.setOnClickListener(mCallback25);
            this.mboundView7.setOnClickListener(mCallback28);
            this.mboundView9.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            // Each view update repeats the mask of the read above it, so a view is only touched
            // when its value was recomputed in this pass.
            this.mboundView10.setEnabled(viewModelSelectFiveGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            this.mboundView12.setEnabled(viewModelSelectSixGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.mboundView14.setVisibility(viewModelNameTooLongVisibleGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            // View.setAlpha first exists at API 11, so on older platforms the alpha is skipped.
            if(getBuildSdkInt() >= 11) {
                this.mboundView15.setAlpha(viewModelNextAlphaGet);
            }
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // The adapter attaches callback id 7 and sets clickable from nextClickable, so the
            // listener and clickability change together.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView15, mCallback29, viewModelNextClickableGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.mboundView2.setEnabled(viewModelSelectOneGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.mboundView4.setEnabled(viewModelSelectTwoGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            this.mboundView6.setEnabled(viewModelSelectThreeGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            this.mboundView8.setEnabled(viewModelSelectFourGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            // TextViewBindingAdapter.setText leaves the EditText alone when the text is unchanged,
            // so observing routerName does not reset what is being typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.routerName, viewModelRouterNameGet);
        }
    }
    // callback impl #1
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor; an id outside 1 to
        // 7 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // fragment.onClick(callbackArg_0, 1)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // When no fragment is set the click is dropped silently.
                if (fragmentJavaLangObjectNull) {



                    // The second argument repeats the source id so the fragment can tell which of
                    // the six rows, mboundView1 through mboundView11, was tapped.
                    fragment.onClick(callbackArg_0, 1);
                }
                break;
            }
            case 2: {
                // fragment.onClick(callbackArg_0, 2)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 2 comes from mCallback24, set on mboundView3.
                    fragment.onClick(callbackArg_0, 2);
                }
                break;
            }
            case 3: {
                // fragment.onClick(callbackArg_0, 3)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 3 comes from mCallback25, set on mboundView5.
                    fragment.onClick(callbackArg_0, 3);
                }
                break;
            }
            case 4: {
                // fragment.onClick(callbackArg_0, 4)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 4 comes from mCallback28, set on mboundView7.
                    fragment.onClick(callbackArg_0, 4);
                }
                break;
            }
            case 5: {
                // fragment.onClick(callbackArg_0, 5)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 5 comes from mCallback27, set on mboundView9.
                    fragment.onClick(callbackArg_0, 5);
                }
                break;
            }
            case 6: {
                // fragment.onClick(callbackArg_0, 6)
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 6 comes from mCallback30, set on mboundView11, the last row.
                    fragment.onClick(callbackArg_0, 6);
                }
                break;
            }
            case 7: {
                // fragment.next()
                com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment fragment = mFragment;
                // fragment != null


                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Id 7 belongs only to button 15, whose clickable state follows nextClickable,
                    // and calls next() instead of onClick.
                    fragment.next();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectTwo
        flag 1 (0x2L): viewModel.nextAlpha
        flag 2 (0x4L): viewModel.nextClickable
        flag 3 (0x8L): viewModel.selectThree
        flag 4 (0x10L): viewModel.selectSix
        flag 5 (0x20L): viewModel.selectFour
        flag 6 (0x40L): viewModel.nameTooLongVisible
        flag 7 (0x80L): viewModel.selectFive
        flag 8 (0x100L): viewModel.selectOne
        flag 9 (0x200L): viewModel.routerName
        flag 10 (0x400L): fragment
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): null
    flag mapping end*/
}
