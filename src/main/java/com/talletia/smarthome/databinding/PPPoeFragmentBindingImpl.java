/*
 * Keeps the PPPoE form in step with a PPPoEViewModel whose eight LiveData values drive the account
 * text, password text, two error messages, their visibilities, and the next button's alpha and
 * clickability. Each setter or LiveData change sets a bit in mDirtyFlags and schedules a rebind;
 * executeBindings then takes a snapshot of the bits, re-reads only the affected LiveData,
 * re-registers their observers and writes only the views tied to those bits. A click on the next
 * button arrives through the listener built in the constructor and calls next on whichever
 * fragment is set at that moment. The flag field is shared under synchronization with the binding
 * object as the lock.
 */
package com.talletia.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.PPPoEFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.PPPoEViewModel;
import com.talletia.smarthome.generated.callback.OnClickListener;

public class PPPoeFragmentBindingImpl extends PPPoeFragmentBinding implements OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no views reached by ID
     * only, so mapBindings finds the six bound views by their binding tags alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView nameErrorText;
    @NonNull
    public final TextView pwdErrorText;
    // listeners
    @Nullable
    public final View.OnClickListener mboundView5;

    public PPPoeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of six views; the indices used below are 0 root, 1 name
        // field, 2 name error text, 3 password field, 4 password error text and 5 next button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public PPPoeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 sets up the observer slots 0 through 7 that executeBindings registers, one per
        // LiveData.
        super(bindingComponent, root, 8
            , (Button) bindings[5]
            , (EditText) bindings[1]
            , (EditText) bindings[3]
            );
        // Tags that mark views for binding are cleared once the views are captured, so they cannot
        // be mapped a second time.
        this.btnNext.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameErrorText = (TextView) bindings[2];
        this.nameErrorText.setTag(null);
        this.pwdErrorText = (TextView) bindings[4];
        this.pwdErrorText.setTag(null);
        this.pppName.setTag(null);
        this.pppPwd.setTag(null);
        // Links the root to this binding so a later lookup from the root view finds it.
        setRootTag(root);
        // listeners
        mboundView5 = new OnClickListener(this, 1);
        // Runs last, after every view field is assigned, because the pass it schedules writes to
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with just the
                // rebind-all bit, and every mask in executeBindings includes 0x400, so the next
                // pass re-reads all eight LiveData and writes every bound view.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one for a variable change that writes no view, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // IDs 3 and 9 go to the fragment and view model setters; any other ID returns false so the
        // caller knows the variable does not belong to this layout.
        if (3 == variableId) {
            setFragment((PPPoEFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((PPPoEViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable PPPoEFragment Fragment) {
        // 0x100 is not part of any mask in executeBindings, so setting the fragment rewrites no
        // view; the click handler reads mFragment only when a click arrives.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PPPoEViewModel ViewModel) {
        // 0x200 is in every mask, so a new view model makes the next pass read all eight LiveData
        // from it and move each observer from the old LiveData to the new one.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; slots 0 to 7 correspond
        // to bits 0x1 through 0x80, and a true return asks the framework to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePPPoENameErrorVisible((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangePPPoEPWDErrorValue((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangePPPoEPWDErrorVisible((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeAlpha((MutableLiveData<Float>) object, fieldId);
            case 4 :
                return onChangePwd((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeName((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeNameError((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeClickable((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePPPoENameErrorVisible(MutableLiveData<Integer> ViewModelPPPoENameErrorVisible, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the view dirty; any other ID
        // returns false and triggers nothing. The other seven handlers follow the same rule with
        // their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePPPoEPWDErrorValue(MutableLiveData<String> ViewModelPPPoEPWDErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePPPoEPWDErrorVisible(MutableLiveData<Integer> ViewModelPPPoEPWDErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlpha(MutableLiveData<Float> ViewModelAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePwd(MutableLiveData<String> ViewModelPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeName(MutableLiveData<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNameError(MutableLiveData<String> ViewModelNameError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeClickable(MutableLiveData<Boolean> ViewModelClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock so a change that arrives during this pass
        // sets fresh bits and is handled by the next pass, not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the view model or one of its LiveData is
        // null: 0, 0f, false or null text.
        int viewModelPPPoENameErrorVisibleViewVISIBLEViewGONE = 0;
        int viewModelPPPoEPWDErrorVisibleGetValue = 0;
        float viewModelAlpha = 0f;
        String viewModelPPPoEPWDErrorValue = null;
        String viewModelPwd = null;
        String viewModelName = null;
        String viewModelPPPoENameErrorValue = null;
        PPPoEViewModel viewModel = mViewModel;
        boolean viewModelClickableGetValue = false;

        // 0x6ff covers the eight LiveData bits, the view model bit and the rebind-all bit; a pass
        // started only by 0x100 from setFragment skips every read.
        if ((dirtyFlags & 0x6ffL) != 0) {


            // Example: a change in the name error visibility LiveData sets 0x1, so only this block
            // and the setVisibility step for the name error text run; 0x200 or 0x400 alone would
            // also select it.
            if ((dirtyFlags & 0x601L) != 0) {
                    LiveData ViewModelPPPoENameErrorVisible = null;
                    if (viewModel != null) {
                        // read ViewModel.PPPoENameErrorVisible
                        ViewModelPPPoENameErrorVisible = viewModel.getPPPoENameErrorVisible();
                    }
                    // Registering slot 0 with the current LiveData moves the observer when the
                    // instance changed; passing null, when there is no view model, removes the
                    // slot's observer.
                    updateLiveDataRegistration(0, ViewModelPPPoENameErrorVisible);

                    // safeUnbox turns a null value into 0, the value of View.VISIBLE, so an unset
                    // LiveData leaves the error text shown.
                    viewModelPPPoENameErrorVisibleViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(ViewModelPPPoENameErrorVisible != null
                            ? (Integer) ViewModelPPPoENameErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    LiveData ViewModelPPPoEPWDErrorValue = null;
                    if (viewModel != null) {
                        // read ViewModel.PPPoEPWDErrorValue
                        ViewModelPPPoEPWDErrorValue = viewModel.getPPPoEPWDErrorValue();
                    }
                    updateLiveDataRegistration(1, ViewModelPPPoEPWDErrorValue);

                    if (ViewModelPPPoEPWDErrorValue != null) {
                        viewModelPPPoEPWDErrorValue = (String) ViewModelPPPoEPWDErrorValue.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                    LiveData ViewModelPPPoEPWDErrorVisible = null;
                    if (viewModel != null) {
                        // read ViewModel.PPPoEPWDErrorVisible
                        ViewModelPPPoEPWDErrorVisible = viewModel.getPPPoEPWDErrorVisible();
                    }
                    updateLiveDataRegistration(2, ViewModelPPPoEPWDErrorVisible);

                    viewModelPPPoEPWDErrorVisibleGetValue = ViewDataBinding.safeUnbox(ViewModelPPPoEPWDErrorVisible != null
                            ? (Integer) ViewModelPPPoEPWDErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x608L) != 0) {
                    LiveData ViewModelAlpha = null;
                    if (viewModel != null) {
                        // read ViewModel.alpha
                        ViewModelAlpha = viewModel.getAlpha();
                    }
                    updateLiveDataRegistration(3, ViewModelAlpha);

                    // A null alpha unboxes to 0f, so the button is drawn fully transparent until
                    // the LiveData holds a value.
                    viewModelAlpha = ViewDataBinding.safeUnbox(ViewModelAlpha != null
                            ? (Float) ViewModelAlpha.getValue() : null);
            }
            if ((dirtyFlags & 0x610L) != 0) {
                    LiveData ViewModelPwd = null;
                    if (viewModel != null) {
                        // read ViewModel.pwd
                        ViewModelPwd = viewModel.getPwd();
                    }
                    updateLiveDataRegistration(4, ViewModelPwd);

                    if (ViewModelPwd != null) {
                        viewModelPwd = (String) ViewModelPwd.getValue();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    LiveData ViewModelName = null;
                    if (viewModel != null) {
                        // read ViewModel.name
                        ViewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(5, ViewModelName);

                    if (ViewModelName != null) {
                        viewModelName = (String) ViewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    LiveData ViewModelPPPoENameErrorValue = null;
                    if (viewModel != null) {
                        // read ViewModel.PPPoENameErrorValue
                        ViewModelPPPoENameErrorValue = viewModel.getPPPoENameErrorValue();
                    }
                    updateLiveDataRegistration(6, ViewModelPPPoENameErrorValue);

                    if (ViewModelPPPoENameErrorValue != null) {
                        viewModelPPPoENameErrorValue = (String) ViewModelPPPoENameErrorValue.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                    LiveData ViewModelClickable = null;
                    if (viewModel != null) {
                        // read ViewModel.clickable
                        ViewModelClickable = viewModel.getClickable();
                    }
                    updateLiveDataRegistration(7, ViewModelClickable);

                    // A null value unboxes to false, so the button stays non-clickable until
                    // clickable holds true.
                    viewModelClickableGetValue = ViewDataBinding.safeUnbox(ViewModelClickable != null
                            ? (Boolean) ViewModelClickable.getValue() : null);
            }
        }

        // Only the alpha bit, the view model bit or a full rebind rewrite the alpha; other changes
        // leave it untouched.
        if ((dirtyFlags & 0x608L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.btnNext.setAlpha(viewModelAlpha);
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // setOnClick sets the listener and then the clickable flag, so with false the listener
            // stays attached but the button does not react to clicks.
            ViewBindingAdapter.setOnClick(this.btnNext, mboundView5, viewModelClickableGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.nameErrorText, viewModelPPPoENameErrorValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.nameErrorText.setVisibility(viewModelPPPoENameErrorVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.pwdErrorText, viewModelPPPoEPWDErrorValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.pwdErrorText.setVisibility(viewModelPPPoEPWDErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals what the
            // field already shows.
            TextViewBindingAdapter.setText(this.pppName, viewModelName);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.pppPwd, viewModelPwd);
        }
    }
    /**
     * sourceId is not checked because 1 is the only source ID created in this class.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        PPPoEFragment fragment = mFragment;



        // A click before any fragment is set, or after it is set to null, does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.next();
        }
    }
    // dirty flags: 0x1-0x80 observed LiveData fields, 0x100 fragment, 0x200 viewModel, 0x400 rebind all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
