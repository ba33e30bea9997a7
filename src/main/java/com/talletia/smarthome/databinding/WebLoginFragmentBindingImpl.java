/*
 * Connects the web-login layout to a WebLoginViewModel and a WebLoginFragment through a bit set
 * held in mDirtyFlags. Setters and LiveData change callbacks only set bits and request a rebind.
 * executeBindings later takes and clears the bits, re-reads only the LiveData whose bit (or the
 * view-model or invalidate-all bit) is set, and re-registers observers. It then writes the new
 * values into visibility, drawable, alpha, click and text properties. Four click listeners carry
 * source ids that _internalCallbackOnClick maps to fragment methods, and the constructor ends with
 * invalidateAll so the first pass sets every view.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginViewModel;
import com.talletia.smarthome.generated.callback.OnClickListener;

public class WebLoginFragmentBindingImpl extends WebLoginFragmentBinding implements OnClickListener.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no included layouts and no extra id-mapped views to
        // resolve.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout layoutRoot;
    @NonNull
    public final android.widget.TextView loggingText;
    @NonNull
    public final android.widget.ImageView newPwdVisibleImage;
    @NonNull
    public final android.widget.TextView pwdErrorText;
    @NonNull
    public final android.widget.TextView forgetPwdText;
    @NonNull
    public final android.widget.LinearLayout errorLayout;
    @NonNull
    public final android.widget.LinearLayout nameAndPwdLayout;
    @NonNull
    public final android.widget.TextView nameErrorText;
    @NonNull
    public final android.widget.ImageView pwdVisibleImage;
    @NonNull
    public final android.widget.LinearLayout onlyPwdLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener pwdVisibleClickListener;
    @Nullable
    public final android.view.View.OnClickListener forgetPwdClickListener;
    @Nullable
    public final android.view.View.OnClickListener loginClickListener;
    @Nullable
    public final android.view.View.OnClickListener newPwdVisibleClickListener;

    public WebLoginFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 14 slots. The other constructor casts indices 0 to 13 to fixed
        // view types, so the layout must supply a view of the matching type at each index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public WebLoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of LiveData slots this binding observes, matching localFieldIds 0 to 11
        // used in onFieldChange and updateLiveDataRegistration. The four views passed here are
        // held by the superclass.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured, so the tag used to find it
        // during mapping does not stay on the view.
        this.layoutRoot.setTag(null);
        this.loggingText = (android.widget.TextView) bindings[1];
        this.loggingText.setTag(null);
        this.newPwdVisibleImage = (android.widget.ImageView) bindings[10];
        this.newPwdVisibleImage.setTag(null);
        this.pwdErrorText = (android.widget.TextView) bindings[11];
        this.pwdErrorText.setTag(null);
        this.forgetPwdText = (android.widget.TextView) bindings[12];
        this.forgetPwdText.setTag(null);
        this.errorLayout = (android.widget.LinearLayout) bindings[2];
        this.errorLayout.setTag(null);
        this.nameAndPwdLayout = (android.widget.LinearLayout) bindings[3];
        this.nameAndPwdLayout.setTag(null);
        this.nameErrorText = (android.widget.TextView) bindings[5];
        this.nameErrorText.setTag(null);
        this.pwdVisibleImage = (android.widget.ImageView) bindings[7];
        this.pwdVisibleImage.setTag(null);
        this.onlyPwdLayout = (android.widget.LinearLayout) bindings[8];
        this.onlyPwdLayout.setTag(null);
        this.next.setTag(null);
        this.onlyWebPwd.setTag(null);
        this.webName.setTag(null);
        this.webPassword.setTag(null);
        // Attaches this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        pwdVisibleClickListener = new OnClickListener(this, 1);
        forgetPwdClickListener = new OnClickListener(this, 3);
        loginClickListener = new OnClickListener(this, 4);
        newPwdVisibleClickListener = new OnClickListener(this, 2);
        // Replaces the all-ones initial mDirtyFlags with bit 0x4000 alone. That bit still passes
        // every mask in executeBindings (for example 0x4000 & 0x6001 != 0), so the first pass
        // writes every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than OR, because a full rebind already covers any bits
                // that were pending.
                mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings instead of running it at once, so several invalidations in a
        // row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or LiveData change until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 stores the fragment and id 9 the view model. Any other id returns false and changes
     * nothing. A variable of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((WebLoginFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((WebLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable WebLoginFragment Fragment) {
        // Bit 0x1000 is outside every mask in executeBindings, so a new fragment updates no views.
        // The fragment is read only when a click arrives.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable WebLoginViewModel ViewModel) {
        // Bit 0x2000 is part of all twelve per-property masks, so a new view model makes
        // executeBindings re-read and re-register every LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to
        // updateLiveDataRegistration. Slot n sets bit 1 << n; for example, slot 5 (webLogging)
        // sets 0x20. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeWebName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeWebPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeWebPwdErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeWebNameErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeWebNextClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeWebLogging((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeNameAndPwdVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeWebNextAlpha((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 9 :
                return onChangeOnlyPwdVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeWebPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeNewWebPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData value itself changed. Returning true tells the caller to
     * request a rebind, and the set bit limits that rebind to this property.
     */
    public final boolean onChangeWebName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelWebPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebPwdErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebPwdErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebNameErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebNameErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebNextClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelWebNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebLogging(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebLogging, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNameAndPwdVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelNameAndPwdVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebNextAlpha(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelWebNextAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeOnlyPwdVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOnlyPwdVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeWebPwd(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800. Only the mask 0x6800 tests that bit, so a change here re-reads one
     * LiveData and resets only newPwdVisibleImage's drawable.
     */
    public final boolean onChangeNewWebPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelNewWebPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // then sets new bits and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so one pass never mixes values from two view
        // models if setViewModel runs at the same time.
        WebLoginViewModel viewModel = mViewModel;
        // These defaults are what the views receive when the view model or a LiveData is null:
        // null text, visibility 0 (View.VISIBLE), alpha 0, clickable false and a null drawable.
        java.lang.String viewModelWebPwdGetValue = null;
        android.graphics.drawable.Drawable viewModelWebPwdVisibleImgGetValue = null;
        int viewModelWebNameErrorVisibleGetValue = 0;
        java.lang.String viewModelWebNameGetValue = null;
        android.graphics.drawable.Drawable viewModelNewWebPwdVisibleImgGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWebPwd = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelOnlyPwdVisible = null;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelWebNextAlpha = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelNewWebPwdVisibleImg = null;
        java.lang.Integer viewModelWebNameErrorVisibleGetValue1 = null;
        java.lang.Boolean viewModelWebNextClickableGetValue1 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWebPwdErrorVisible = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelNameAndPwdVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelWebNextClickable = null;
        java.lang.Float viewModelWebNextAlphaGetValue1 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelErrorVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWebName = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelWebPwdVisibleImg = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWebNameErrorVisible = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWebLogging = null;
        int viewModelErrorVisibleGetValue = 0;
        java.lang.Integer viewModelErrorVisibleGetValue1 = null;
        int viewModelWebPwdErrorVisibleGetValue = 0;
        java.lang.Integer viewModelNameAndPwdVisibleGetValue1 = null;
        int viewModelOnlyPwdVisibleGetValue = 0;
        int viewModelWebLoggingGetValue = 0;
        int viewModelNameAndPwdVisibleGetValue = 0;
        java.lang.Integer viewModelWebPwdErrorVisibleGetValue1 = null;
        java.lang.Integer viewModelOnlyPwdVisibleGetValue1 = null;
        boolean viewModelWebNextClickableGetValue = false;
        float viewModelWebNextAlphaGetValue = 0;
        java.lang.Integer viewModelWebLoggingGetValue1 = null;

        // 0x6fff covers property bits 0 to 11 plus the view-model and invalidate-all bits. Only
        // the fragment bit 0x1000 is left out, so a fragment-only change skips every read.
        if ((dirtyFlags & 0x6fffL) != 0) {


            // Each block's mask is its own property bit OR 0x2000 OR 0x4000. For example, a
            // webName change sets 0x1, and 0x1 & 0x6001 is non-zero, so this block runs. The
            // webPwd block (0x6400) is skipped because 0x1 & 0x6400 is 0.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webName
                        viewModelWebName = viewModel.getWebName();
                    }
                    // Re-points slot 0 to the current LiveData even when that is null. A replaced
                    // view model's old LiveData then stops driving this binding.
                    updateLiveDataRegistration(0, viewModelWebName);


                    if (viewModelWebName != null) {
                        // read ViewModel.webName.getValue()
                        viewModelWebNameGetValue = viewModelWebName.getValue();
                    }
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.errorVisible
                        viewModelErrorVisible = viewModel.getErrorVisible();
                    }
                    updateLiveDataRegistration(6, viewModelErrorVisible);


                    if (viewModelErrorVisible != null) {
                        // read ViewModel.errorVisible.getValue()
                        viewModelErrorVisibleGetValue1 = viewModelErrorVisible.getValue();
                    }
                // read safeUnbox(ViewModel.errorVisible.getValue())
                viewModelErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorVisibleGetValue1);
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webPwdVisibleImg
                        viewModelWebPwdVisibleImg = viewModel.getWebPwdVisibleImg();
                    }
                    updateLiveDataRegistration(1, viewModelWebPwdVisibleImg);


                    if (viewModelWebPwdVisibleImg != null) {
                        // read ViewModel.webPwdVisibleImg.getValue()
                        viewModelWebPwdVisibleImgGetValue = viewModelWebPwdVisibleImg.getValue();
                    }
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webPwdErrorVisible
                        viewModelWebPwdErrorVisible = viewModel.getWebPwdErrorVisible();
                    }
                    updateLiveDataRegistration(2, viewModelWebPwdErrorVisible);


                    if (viewModelWebPwdErrorVisible != null) {
                        // read ViewModel.webPwdErrorVisible.getValue()
                        viewModelWebPwdErrorVisibleGetValue1 = viewModelWebPwdErrorVisible.getValue();
                    }
                // read safeUnbox(ViewModel.webPwdErrorVisible.getValue())
                viewModelWebPwdErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebPwdErrorVisibleGetValue1);
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.nameAndPwdVisible
                        viewModelNameAndPwdVisible = viewModel.getNameAndPwdVisible();
                    }
                    updateLiveDataRegistration(7, viewModelNameAndPwdVisible);


                    if (viewModelNameAndPwdVisible != null) {
                        // read ViewModel.nameAndPwdVisible.getValue()
                        viewModelNameAndPwdVisibleGetValue1 = viewModelNameAndPwdVisible.getValue();
                    }
                // read safeUnbox(ViewModel.nameAndPwdVisible.getValue())
                viewModelNameAndPwdVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNameAndPwdVisibleGetValue1);
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webNameErrorVisible
                        viewModelWebNameErrorVisible = viewModel.getWebNameErrorVisible();
                    }
                    updateLiveDataRegistration(3, viewModelWebNameErrorVisible);


                    if (viewModelWebNameErrorVisible != null) {
                        // read ViewModel.webNameErrorVisible.getValue()
                        viewModelWebNameErrorVisibleGetValue1 = viewModelWebNameErrorVisible.getValue();
                    }
                // read safeUnbox(ViewModel.webNameErrorVisible.getValue())
                viewModelWebNameErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebNameErrorVisibleGetValue1);
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.onlyPwdVisible
                        viewModelOnlyPwdVisible = viewModel.getOnlyPwdVisible();
                    }
                    updateLiveDataRegistration(9, viewModelOnlyPwdVisible);


                    if (viewModelOnlyPwdVisible != null) {
                        // read ViewModel.onlyPwdVisible.getValue()
                        viewModelOnlyPwdVisibleGetValue1 = viewModelOnlyPwdVisible.getValue();
                    }
                // read safeUnbox(ViewModel.onlyPwdVisible.getValue())
                viewModelOnlyPwdVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOnlyPwdVisibleGetValue1);
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webNextClickable
                        viewModelWebNextClickable = viewModel.getWebNextClickable();
                    }
                    updateLiveDataRegistration(4, viewModelWebNextClickable);


                    if (viewModelWebNextClickable != null) {
                        // read ViewModel.webNextClickable.getValue()
                        viewModelWebNextClickableGetValue1 = viewModelWebNextClickable.getValue();
                    }
                // read safeUnbox(ViewModel.webNextClickable.getValue())
                viewModelWebNextClickableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebNextClickableGetValue1);
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webLogging
                        viewModelWebLogging = viewModel.getWebLogging();
                    }
                    updateLiveDataRegistration(5, viewModelWebLogging);


                    if (viewModelWebLogging != null) {
                        // read ViewModel.webLogging.getValue()
                        viewModelWebLoggingGetValue1 = viewModelWebLogging.getValue();
                    }
                // read safeUnbox(ViewModel.webLogging.getValue())
                viewModelWebLoggingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebLoggingGetValue1);
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webNextAlpha
                        viewModelWebNextAlpha = viewModel.getWebNextAlpha();
                    }
                    updateLiveDataRegistration(8, viewModelWebNextAlpha);


                    if (viewModelWebNextAlpha != null) {
                        // read ViewModel.webNextAlpha.getValue()
                        viewModelWebNextAlphaGetValue1 = viewModelWebNextAlpha.getValue();
                    }
                // read safeUnbox(ViewModel.webNextAlpha.getValue())
                viewModelWebNextAlphaGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebNextAlphaGetValue1);
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.newWebPwdVisibleImg
                        viewModelNewWebPwdVisibleImg = viewModel.getNewWebPwdVisibleImg();
                    }
                    updateLiveDataRegistration(11, viewModelNewWebPwdVisibleImg);


                    if (viewModelNewWebPwdVisibleImg != null) {
                        // read ViewModel.newWebPwdVisibleImg.getValue()
                        viewModelNewWebPwdVisibleImgGetValue = viewModelNewWebPwdVisibleImg.getValue();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.webPwd
                        viewModelWebPwd = viewModel.getWebPwd();
                    }
                    updateLiveDataRegistration(10, viewModelWebPwd);


                    if (viewModelWebPwd != null) {
                        // read ViewModel.webPwd.getValue()
                        viewModelWebPwdGetValue = viewModelWebPwd.getValue();
                    }
            }
        }
        // The write phase uses the same masks as the read phase. A view is written only in a pass
        // that also re-read its value, so no view receives a default in place of a real value.
        if ((dirtyFlags & 0x6020L) != 0) {

            this.loggingText.setVisibility(viewModelWebLoggingGetValue);
        }
        // The listeners never change, so they are attached only on a pass that carries the
        // invalidate-all bit.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.newPwdVisibleImage.setOnClickListener(newPwdVisibleClickListener);
            this.forgetPwdText.setOnClickListener(forgetPwdClickListener);
            this.pwdVisibleImage.setOnClickListener(pwdVisibleClickListener);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.newPwdVisibleImage, viewModelNewWebPwdVisibleImgGetValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            this.pwdErrorText.setVisibility(viewModelWebPwdErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            this.errorLayout.setVisibility(viewModelErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            this.nameAndPwdLayout.setVisibility(viewModelNameAndPwdVisibleGetValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            this.nameErrorText.setVisibility(viewModelWebNameErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.pwdVisibleImage, viewModelWebPwdVisibleImgGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            this.onlyPwdLayout.setVisibility(viewModelOnlyPwdVisibleGetValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            // Alpha is written only when the SDK level reported by getBuildSdkInt is 11 or higher.
            // Below that, the next button keeps its alpha.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) this.next.setAlpha(viewModelWebNextAlphaGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            // The login listener is passed together with the clickable flag read from
            // webNextClickable, so the button's clickability follows that LiveData.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.next, loginClickListener, viewModelWebNextClickableGetValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            // One webPwd value fills both password fields. TextViewBindingAdapter.setText leaves a
            // field untouched when its text is already equal, which avoids resetting a field the
            // user is typing in.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onlyWebPwd, viewModelWebPwdGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.webPassword, viewModelWebPwdGetValue);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.webName, viewModelWebNameGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mFragment
        WebLoginFragment mFragment = this.mFragment;
        // mFragment != null
        boolean mFragmentJavaLangObjectNull = false;



        // Every case checks the fragment for null, so clicks that arrive before setFragment, or
        // after it is set to null, are ignored. Sources 1 and 2 both call onClick, with 0 and 1 to
        // tell the two visibility images apart.
        switch(sourceId) {
            case 1: {
                // mFragment != null
                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {


                    mFragment.onClick(0);
                }
                break;
            }
            case 2: {
                // mFragment != null
                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {


                    mFragment.onClick(1);
                }
                break;
            }
            case 3: {
                // mFragment != null
                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {


                    mFragment.forgetPwd();
                }
                break;
            }
            case 4: {
                // mFragment != null
                mFragmentJavaLangObjectNull = (mFragment) != (null);
                if (mFragmentJavaLangObjectNull) {


                    mFragment.webLogin();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.webName
        flag 1 (0x2L): viewModel.webPwdVisibleImg
        flag 2 (0x4L): viewModel.webPwdErrorVisible
        flag 3 (0x8L): viewModel.webNameErrorVisible
        flag 4 (0x10L): viewModel.webNextClickable
        flag 5 (0x20L): viewModel.webLogging
        flag 6 (0x40L): viewModel.errorVisible
        flag 7 (0x80L): viewModel.nameAndPwdVisible
        flag 8 (0x100L): viewModel.webNextAlpha
        flag 9 (0x200L): viewModel.onlyPwdVisible
        flag 10 (0x400L): viewModel.webPwd
        flag 11 (0x800L): viewModel.newWebPwdVisibleImg
        flag 12 (0x1000L): fragment
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): invalidate all
    flag mapping end*/
}
