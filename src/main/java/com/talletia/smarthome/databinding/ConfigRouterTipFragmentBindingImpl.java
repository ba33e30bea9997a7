/*
 * Connects the router tip layout's views to a ConfigRouterTipViewModel and a
 * ConfigRouterTipFragment. The view model's ten LiveData values are observed under local field ids
 * 0 to 9. A change sets the matching dirty bit, and executeBindings later reads only the values
 * whose bits are set and pushes them into text colors, images, text, visibility, alpha and
 * clickability. Setting the view model sets bit 0x800, which refreshes every value and
 * re-registers all observers. Clicks on the cancel and next buttons and on the add controller and
 * add sub layouts come back through _internalCallbackOnClick and go to the fragment held at the
 * moment of the click.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConfigRouterTipFragmentBindingImpl extends ConfigRouterTipFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings fills the bindings array from view tags alone.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * These views are held only by this class. Their slots in the bindings array are: root 0, add
     * controller layout 1, its text 2, controller image 3, controller description 4, add sub
     * layout 5, agent image 7 and sub description 8. Slots 6, 9 and 10 go to the addSub, next and
     * cancel fields of the parent class.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout addControllerLayout;
    @NonNull
    public final android.widget.TextView addControllerText;
    @NonNull
    public final android.widget.ImageView controllerDescImage;
    @NonNull
    public final android.widget.TextView addControllerDescText;
    @NonNull
    public final android.widget.LinearLayout addSubLayout;
    @NonNull
    public final android.widget.ImageView agentDescImage;
    @NonNull
    public final android.widget.TextView addSubDescText;
    /**
     * The four click listeners are built once in the constructor and never replaced; each is tied
     * to this binding and to a source id.
     */
    @Nullable
    public final android.view.View.OnClickListener cancelClickListener;
    @Nullable
    public final android.view.View.OnClickListener addSubClickListener;
    @Nullable
    public final android.view.View.OnClickListener addControllerClickListener;
    @Nullable
    public final android.view.View.OnClickListener nextClickListener;

    public ConfigRouterTipFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, one for each view listed in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ConfigRouterTipFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local fields, one for each LiveData the view model exposes; ids 0 to 9 are shared by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            );
        // Clears the tags that mapBindings used to find each view.
        this.addSub.setTag(null);
        this.cancel.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addControllerLayout = (android.widget.LinearLayout) bindings[1];
        this.addControllerLayout.setTag(null);
        this.addControllerText = (android.widget.TextView) bindings[2];
        this.addControllerText.setTag(null);
        this.controllerDescImage = (android.widget.ImageView) bindings[3];
        this.controllerDescImage.setTag(null);
        this.addControllerDescText = (android.widget.TextView) bindings[4];
        this.addControllerDescText.setTag(null);
        this.addSubLayout = (android.widget.LinearLayout) bindings[5];
        this.addSubLayout.setTag(null);
        this.agentDescImage = (android.widget.ImageView) bindings[7];
        this.agentDescImage.setTag(null);
        this.addSubDescText = (android.widget.TextView) bindings[8];
        this.addSubDescText.setTag(null);
        this.next.setTag(null);
        // Stores this binding on the root view so that bind(view) on the same root returns it.
        setRootTag(root);
        // Source ids are 1 for the add controller layout, 2 for the add sub layout, 3 for the next
        // button and 4 for the cancel button. _internalCallbackOnClick switches on the same
        // numbers, so the two must stay in step.
        cancelClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        addSubClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        addControllerClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        nextClickListener = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        // Sets bit 0x1000 so the first executeBindings writes every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1000 is part of every mask tested in executeBindings, so this single bit
                // forces all ten values to be re-read and every view to be rewritten. The
                // assignment replaces any pending bits rather than adding to them.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set, including the fragment bit 0x400 that no view
        // depends on.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The casts below throw ClassCastException if an object of the wrong type is passed for id
        // 3 or 9.
        boolean variableSet = true;
        // 3: fragment variable id
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment) variable);
        }
        // 9: viewModel variable id
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipViewModel) variable);
        }
        else {
            // Unknown ids change nothing and return false, so the caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment Fragment) {
        // Only clicks read this field, so no view changes when it is replaced. The next click goes
        // to the new fragment, and a null fragment makes clicks do nothing.
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x400 is not in any mask tested by executeBindings, so the rebind this requests
            // writes no view unless other bits are set.
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that property 3, the fragment, changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x800 is in every mask of executeBindings except the listener one. A new view
            // model, or null, therefore re-reads and re-registers all ten LiveData values; with
            // null, each value falls back to its default.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument that was passed to updateLiveDataRegistration for
        // that LiveData; ids outside 0 to 9 return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeAddSubTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeNextButtonAlpha((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeNextClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeAddControllerDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeNextVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeAddSubDescVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeAddControllerTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeControllerDescImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 8 :
                return onChangeAgentDescImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 9 :
                return onChangeAddControllerDescVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method here follows one rule. For field id 0, which is the id LiveData changes
     * arrive with, it sets bit 1 shifted left by the local field id (here 0x1) and returns true so
     * a rebind is scheduled. Any other field id returns false.
     */
    public final boolean onChangeAddSubTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAddSubTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNextButtonAlpha(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelNextButtonAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, local field 2. Its value drives both the next button's click listener and its
     * clickable flag.
     */
    private boolean onChangeNextClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAddControllerDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddControllerDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNextVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelNextVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAddSubDescVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAddSubDescVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAddControllerTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAddControllerTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80, local field 7; the drawable it carries replaces the controller image as a whole.
     */
    public final boolean onChangeControllerDescImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelControllerDescImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAgentDescImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelAgentDescImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAddControllerDescVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAddControllerDescVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock. A LiveData change that arrives while the
        // views are written then sets a fresh bit and triggers another pass instead of being wiped
        // out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults below apply when the view model or a LiveData is null: 0 for colors and
        // visibility, false for clickable, 0f for alpha, and null for text and drawables.
        java.lang.String viewModelAddControllerDescGetValue = null;
        android.graphics.drawable.Drawable viewModelControllerDescImgGetValue = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelAgentDescImg = null;
        java.lang.Integer viewModelAddSubTextColorGetValue = 0;
        java.lang.Boolean viewModelNextClickableGetValue = false;
        java.lang.Integer viewModelAddSubDescVisibleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelNextVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAddControllerDescVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAddControllerTextColor = null;
        java.lang.Integer viewModelAddControllerTextColorGetValue = 0;
        android.graphics.drawable.Drawable viewModelAgentDescImgGetValue = null;
        // Read once so that every branch below uses the same view model.
        com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipViewModel viewModel = mViewModel;
        java.lang.Integer viewModelAddControllerDescVisibleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAddSubTextColor = null;
        java.lang.Float viewModelNextButtonAlphaGetValue = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelAddSubDescVisible = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelControllerDescImg = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelNextButtonAlpha = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddControllerDesc = null;
        java.lang.Integer viewModelNextVisibleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNextClickable = null;

        // 0x1bff covers every bit except 0x400, the fragment bit, so a change to the fragment
        // alone skips all reads.
        if ((dirtyFlags & 0x1bffL) != 0) {


            // 0x1801 combines all bindings (0x1000), viewModel (0x800) and this LiveData's own bit
            // (0x1). A change to nextVisible (0x10) alone fails this test and leaves the text
            // color untouched.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addSubTextColor
                        viewModelAddSubTextColor = viewModel.getAddSubTextColor();
                    }
                    // Runs even when the LiveData is null. Registering null drops any earlier
                    // observer for local field 0, and registering a new object moves the observer
                    // to it, so only the current view model's LiveData can mark bit 0x1.
                    // Observation works only while a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, viewModelAddSubTextColor);


                    // getValue() may still return null; the boxed variable then becomes null, and
                    // safeUnbox later turns it into 0.
                    if (viewModelAddSubTextColor != null) {
                        // read viewModel.addSubTextColor.getValue()
                        viewModelAddSubTextColorGetValue = viewModelAddSubTextColor.getValue();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextButtonAlpha
                        viewModelNextButtonAlpha = viewModel.getNextButtonAlpha();
                    }
                    updateLiveDataRegistration(1, viewModelNextButtonAlpha);


                    // With no view model, alpha stays 0f, so the next button is fully transparent.
                    if (viewModelNextButtonAlpha != null) {
                        // read viewModel.nextButtonAlpha.getValue()
                        viewModelNextButtonAlphaGetValue = viewModelNextButtonAlpha.getValue();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextClickable
                        viewModelNextClickable = viewModel.getNextClickable();
                    }
                    updateLiveDataRegistration(2, viewModelNextClickable);


                    // Stays false without a view model, which makes the next button unclickable
                    // once the value is applied.
                    if (viewModelNextClickable != null) {
                        // read viewModel.nextClickable.getValue()
                        viewModelNextClickableGetValue = viewModelNextClickable.getValue();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addControllerDesc
                        viewModelAddControllerDesc = viewModel.getAddControllerDesc();
                    }
                    updateLiveDataRegistration(3, viewModelAddControllerDesc);


                    // A null value is passed to TextViewBindingAdapter.setText unchanged.
                    if (viewModelAddControllerDesc != null) {
                        // read viewModel.addControllerDesc.getValue()
                        viewModelAddControllerDescGetValue = viewModelAddControllerDesc.getValue();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextVisible
                        viewModelNextVisible = viewModel.getNextVisible();
                    }
                    updateLiveDataRegistration(4, viewModelNextVisible);


                    // A null value becomes 0 after safeUnbox, which is View.VISIBLE, so the button
                    // shows by default.
                    if (viewModelNextVisible != null) {
                        // read viewModel.nextVisible.getValue()
                        viewModelNextVisibleGetValue = viewModelNextVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addSubDescVisible
                        viewModelAddSubDescVisible = viewModel.getAddSubDescVisible();
                    }
                    updateLiveDataRegistration(5, viewModelAddSubDescVisible);


                    if (viewModelAddSubDescVisible != null) {
                        // read viewModel.addSubDescVisible.getValue()
                        viewModelAddSubDescVisibleGetValue = viewModelAddSubDescVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addControllerTextColor
                        viewModelAddControllerTextColor = viewModel.getAddControllerTextColor();
                    }
                    updateLiveDataRegistration(6, viewModelAddControllerTextColor);


                    if (viewModelAddControllerTextColor != null) {
                        // read viewModel.addControllerTextColor.getValue()
                        viewModelAddControllerTextColorGetValue = viewModelAddControllerTextColor.getValue();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.controllerDescImg
                        viewModelControllerDescImg = viewModel.getControllerDescImg();
                    }
                    updateLiveDataRegistration(7, viewModelControllerDescImg);


                    if (viewModelControllerDescImg != null) {
                        // read viewModel.controllerDescImg.getValue()
                        viewModelControllerDescImgGetValue = viewModelControllerDescImg.getValue();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.agentDescImg
                        viewModelAgentDescImg = viewModel.getAgentDescImg();
                    }
                    updateLiveDataRegistration(8, viewModelAgentDescImg);


                    if (viewModelAgentDescImg != null) {
                        // read viewModel.agentDescImg.getValue()
                        viewModelAgentDescImgGetValue = viewModelAgentDescImg.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addControllerDescVisible
                        viewModelAddControllerDescVisible = viewModel.getAddControllerDescVisible();
                    }
                    updateLiveDataRegistration(9, viewModelAddControllerDescVisible);


                    if (viewModelAddControllerDescVisible != null) {
                        // read viewModel.addControllerDescVisible.getValue()
                        viewModelAddControllerDescVisibleGetValue = viewModelAddControllerDescVisible.getValue();
                    }
            }
        }
        // In the apply phase, each view is written only when its own bit, 0x800 or 0x1000 is set,
        // so unchanged views are not touched.
        if ((dirtyFlags & 0x1801L) != 0) {

            // safeUnbox maps null to 0, and a text color of 0 is fully transparent.
            this.addSub.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAddSubTextColorGetValue));
        }
        // These three listeners depend on no variable, so only a full invalidation attaches them;
        // setting a new view model or fragment does not reattach them.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.cancel.setOnClickListener(cancelClickListener);
            this.addControllerLayout.setOnClickListener(addControllerClickListener);
            // The add sub listener goes on the surrounding layout, not on the addSub text view.
            this.addSubLayout.setOnClickListener(addSubClickListener);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.addControllerText.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAddControllerTextColorGetValue));
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            // A null drawable clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.controllerDescImage, viewModelControllerDescImgGetValue);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addControllerDescText, viewModelAddControllerDescGetValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            // setVisibility takes a View constant; the 0 that a null value becomes means VISIBLE,
            // while 8 would mean GONE.
            this.addControllerDescText.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAddControllerDescVisibleGetValue));
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.agentDescImage, viewModelAgentDescImgGetValue);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            this.addSubDescText.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAddSubDescVisibleGetValue));
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the alpha.
            if (getBuildSdkInt() >= 11) {
                this.next.setAlpha(androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextButtonAlphaGetValue));
            }
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            this.next.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextVisibleGetValue));
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // ViewBindingAdapter.setOnClick attaches nextClickListener and sets the clickable flag
            // from the value. With false, the listener stays attached but the button does not
            // react to touches.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.next, nextClickListener, androidx.databinding.ViewDataBinding.safeUnbox(viewModelNextClickableGetValue));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // With no fragment set, the click is dropped silently.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Source id 1: the add controller layout.
                    fragment.addControllerClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Source id 4: the cancel button.
                    fragment.cancelClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Source id 2: the add sub layout, not the addSub text itself.
                    fragment.addSubClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Source id 3: the next button.
                    fragment.nextClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.addSubTextColor
        flag 1 (0x2L): viewModel.nextButtonAlpha
        flag 2 (0x4L): viewModel.nextClickable
        flag 3 (0x8L): viewModel.addControllerDesc
        flag 4 (0x10L): viewModel.nextVisible
        flag 5 (0x20L): viewModel.addSubDescVisible
        flag 6 (0x40L): viewModel.addControllerTextColor
        flag 7 (0x80L): viewModel.controllerDescImg
        flag 8 (0x100L): viewModel.agentDescImg
        flag 9 (0x200L): viewModel.addControllerDescVisible
        flag 10 (0x400L): fragment
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): all bindings
    flag mapping end*/
}
