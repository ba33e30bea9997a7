/*
 * Binds a Wi-Fi configuration layout of 43 views to a view model that exposes 38 LiveData values,
 * and to a fragment that receives clicks. Setting either variable, or a change in any observed
 * LiveData, sets a bit in mDirtyFlags under the instance lock and asks for a rebind.
 * executeBindings later takes and clears those bits, re-reads only the LiveData whose bits are
 * set, re-registers their observers and writes the values into views, often into two views at
 * once. Clicks on eight views and the button go to _internalCallbackOnClick, which forwards them
 * to whatever fragment is set at that moment.
 */
package com.talletia.smarthome.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigViewModel;

/**
 * Holds the bound views and the nine click listeners, and implements the listener interface so
 * that each click returns here carrying a numeric source id.
 */
public class WifiConfigFragmentBindingImpl extends WifiConfigFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included sub-bindings and no views located
     * only by id, so every view field comes from the tagged views that mapBindings collects.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // one dirty bit per observed LiveData (0-37), the fragment (38), the view model (39) and the listeners (40)
    public long mDirtyFlags = -1L;
    /**
     * Root of the layout; the bindings only clear its tag and never write any value to it.
     */
    @NonNull
    public final ScrollView mboundView0;
    /**
     * Container whose visibility follows webPwdLayoutVisible, always set together with
     * mboundView24 from the same value.
     */
    @NonNull
    public final LinearLayout mboundView10;
    /**
     * Icon that shows webPwdVisibleImg; a click on it reaches fragment.onClick(3) through
     * mCallback64 and source id 2.
     */
    @NonNull
    public final ImageView mboundView12;
    /**
     * Shows webPWDErrorValue as text and takes its visibility from webPWDErrorVisible, mirrored in
     * mboundView27.
     */
    @NonNull
    public final TextView mboundView13;
    /**
     * Container whose visibility follows autoUpgradeVisible, mirrored in mboundView28.
     */
    @NonNull
    public final LinearLayout mboundView14;
    /**
     * Container whose visibility follows dualFrequencyOff alone; mboundView2 uses the separate
     * dualFrequencyOn value.
     */
    @NonNull
    public final LinearLayout mboundView16;
    /**
     * Shows wifi2GSSIDErrorValue with visibility from wifi2GSSIDErrorVisible, mirrored in
     * mboundView4.
     */
    @NonNull
    public final TextView mboundView18;
    /**
     * Takes text, text color, background and visibility from the four wifi2GPwdStr values,
     * mirrored in mboundView5.
     */
    @NonNull
    public final TextView mboundView19;
    /**
     * Container whose visibility follows dualFrequencyOn.
     */
    @NonNull
    public final LinearLayout mboundView2;
    /**
     * Icon that shows wifi2GPwdVisibleImg; a click reaches fragment.onClick(1) through mCallback65
     * and source id 3.
     */
    @NonNull
    public final ImageView mboundView21;
    /**
     * Text comes from wifi2GErrorValue but visibility comes from wifi2GPwdErrorVisible;
     * mboundView8 gets the same pair.
     */
    @NonNull
    public final TextView mboundView22;
    /**
     * Twin of mboundView10, driven by the same webPwdLayoutVisible value.
     */
    @NonNull
    public final LinearLayout mboundView24;
    /**
     * Icon that shows webPwd5GVisibleImg; a click reaches fragment.onClick(4) through mCallback66
     * and source id 4.
     */
    @NonNull
    public final ImageView mboundView26;
    /**
     * Twin of mboundView13 for the webPWDError text and visibility.
     */
    @NonNull
    public final TextView mboundView27;
    /**
     * Twin of mboundView14, driven by autoUpgradeVisible.
     */
    @NonNull
    public final LinearLayout mboundView28;
    /**
     * Shows wifi5GSSIDErrorValue with visibility from wifi5GSSIDErrorVisible; unlike the 2.4G
     * error views it has no twin.
     */
    @NonNull
    public final TextView mboundView31;
    /**
     * Takes text, text color, background and visibility from the four wifi5GPwdStr values.
     */
    @NonNull
    public final TextView mboundView32;
    /**
     * Icon that shows wifi5GPwdVisibleImg; a click reaches fragment.onClick(2) through mCallback67
     * and source id 5.
     */
    @NonNull
    public final ImageView mboundView34;
    /**
     * Text from wifi5GErrorValue, visibility from wifi5GPwdErrorVisible.
     */
    @NonNull
    public final TextView mboundView35;
    /**
     * Clickable frame whose click calls fragment.RSSIStatus(0) through mCallback68; its label
     * mboundView37 is enabled only while rssiStatus is 0.
     */
    @NonNull
    public final FrameLayout mboundView36;
    /**
     * Enabled only when rssiStatus equals 0, disabled for any other value.
     */
    @NonNull
    public final TextView mboundView37;
    /**
     * Clickable container whose click calls fragment.RSSIStatus(1) through mCallback69.
     */
    @NonNull
    public final LinearLayout mboundView38;
    /**
     * Enabled only when rssiStatus equals 1.
     */
    @NonNull
    public final TextView mboundView39;
    /**
     * Twin of mboundView18 for the wifi2GSSIDError text and visibility.
     */
    @NonNull
    public final TextView mboundView4;
    /**
     * Clickable container whose click calls fragment.RSSIStatus(2) through mCallback70.
     */
    @NonNull
    public final LinearLayout mboundView40;
    /**
     * Enabled only when rssiStatus equals 2.
     */
    @NonNull
    public final TextView mboundView41;
    /**
     * Button whose alpha follows nextAlpha and whose clickability follows nextClickable; its click
     * calls fragment.next() through mCallback71.
     */
    @NonNull
    public final Button mboundView42;
    /**
     * Twin of mboundView19 for the four wifi2GPwdStr values.
     */
    @NonNull
    public final TextView mboundView5;
    /**
     * Icon that shows commonWifiPwdVisibleImg; a click reaches fragment.onClick(0) through
     * mCallback63 and source id 1.
     */
    @NonNull
    public final ImageView mboundView7;
    /**
     * Twin of mboundView22: text from wifi2GErrorValue, visibility from wifi2GPwdErrorVisible.
     */
    @NonNull
    public final TextView mboundView8;
    /**
     * Source id 6, attached to mboundView36.
     */
    @Nullable
    public final View.OnClickListener mCallback68;
    /**
     * Source id 5, attached to mboundView34.
     */
    @Nullable
    public final View.OnClickListener mCallback67;
    /**
     * Source id 4, attached to mboundView26.
     */
    @Nullable
    public final View.OnClickListener mCallback66;
    /**
     * Source id 8, attached to mboundView40.
     */
    @Nullable
    public final View.OnClickListener mCallback70;
    /**
     * Source id 3, attached to mboundView21.
     */
    @Nullable
    public final View.OnClickListener mCallback65;
    /**
     * Source id 9, attached to mboundView42 through setOnClick together with the nextClickable
     * flag, not in the one-time listener block.
     */
    @Nullable
    public final View.OnClickListener mCallback71;
    /**
     * Source id 2, attached to mboundView12.
     */
    @Nullable
    public final View.OnClickListener mCallback64;
    /**
     * Source id 1, attached to mboundView7.
     */
    @Nullable
    public final View.OnClickListener mCallback63;
    /**
     * Source id 7, attached to mboundView38.
     */
    @Nullable
    public final View.OnClickListener mCallback69;

    /**
     * Collects the tagged views under root into an array of 43 entries, indexed 0 to 42, and
     * passes it to the main constructor.
     */
    public WifiConfigFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 must equal the number of tagged views in the layout, since the indices below run from
        // 0 to 42.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Main constructor: casts each array slot to its view type, clears the tags, creates the click
     * listeners and schedules the first full bind.
     */
    public WifiConfigFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 38 is the number of observable slots, matching the local field ids 0 to 37 used by
        // onFieldChange and updateLiveDataRegistration; the thirteen views after it are the
        // checkboxes, toggle and edit texts held by the base class.
        super(bindingComponent, root, 38
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[30]
            , (android.widget.EditText) bindings[33]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            );
        // Tags were only markers for mapBindings to find each view; clearing them frees the view
        // tag for other code.
        this.cbAutoupgradeIdletime.setTag(null);
        this.cbAutoupgradeIdletime5G.setTag(null);
        this.dualFrequency.setTag(null);
        // Each cast must match the view type at that index in the layout, otherwise construction
        // fails with a ClassCastException.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (android.widget.ImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (android.widget.ImageView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.LinearLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView34 = (android.widget.ImageView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (android.widget.TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.FrameLayout) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (android.widget.TextView) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (android.widget.LinearLayout) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.TextView) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView40 = (android.widget.LinearLayout) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (android.widget.TextView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView42 = (android.widget.Button) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.relativeWebPwd.setTag(null);
        this.relativeWebPwd5G.setTag(null);
        this.webPwdEt.setTag(null);
        this.webPwdEt5G.setTag(null);
        this.wifi2GNameEt.setTag(null);
        this.wifi2GPwdEt.setTag(null);
        this.wifi5GNameEt.setTag(null);
        this.wifi5GPwdEt.setTag(null);
        this.wifiNameEt.setTag(null);
        this.wifiPwdEt.setTag(null);
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback68 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 6);
        // Each listener carries the source id that _internalCallbackOnClick switches on; none are
        // attached to views here, only in the first executeBindings pass.
        mCallback64 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        mCallback67 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 5);
        mCallback66 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        mCallback69 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 7);
        mCallback70 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 8);
        mCallback65 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        mCallback71 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 9);
        mCallback63 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        // Called last so that every view field and listener is assigned before the first rebind is
        // requested.
        invalidateAll();
    }

    /**
     * Marks everything stale by replacing all pending bits with bit 40 alone. Every mask in
     * executeBindings includes bit 40, so the next pass re-reads all 38 LiveData and rewrites
     * every view, and this bit alone attaches the eight static click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so it also replaces the -1 that mDirtyFlags holds
                // before the constructor first calls this.
                mDirtyFlags = 0x10000000000L;
        }
        // Requested after the lock is released so the scheduled pass does not run while this
        // thread still holds the monitor.
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including the -1 held before the constructor's
     * invalidateAll runs; only executeBindings resets the flags to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id, with 3 going to setFragment and 9 going to setViewModel. Any other
     * id returns false so the caller can tell this layout has no such variable. A value of the
     * wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment, marks bit 38, notifies property 3 and schedules a rebind.
     */
    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 38 appears in no mask in executeBindings, so a new fragment alone changes no
            // view; the click handlers read mFragment at click time, so the new fragment takes
            // effect on the next click.
            mDirtyFlags |= 0x4000000000L;
        }
        // Tells anyone observing this binding that property 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Stores the view model, marks bit 39, notifies property 9 and schedules a rebind.
     */
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 39 is in every per-value mask, so a new view model, or null, makes the next pass
            // fetch all 38 LiveData again and move their observers over.
            mDirtyFlags |= 0x8000000000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData in slot localFieldId reports a change; each case casts to
     * that slot's type and marks its bit. A true result lets the base class schedule a rebind,
     * while an unknown slot returns false and leaves the flags alone.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNextAlpha((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeDualFrequencyOff((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeWifi2GPwdErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeWifi2GPwdStrText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeWebPwdLayoutVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeWifi5GSSIDErrorValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeWifi5GPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 7 :
                return onChangeWebPwd5GVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 8 :
                return onChangeWebPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeWifi5GPwdStrText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeNextClickable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeRssiStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeWifi5GSSIDErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeWifi2GErrorValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeWebPWDErrorValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeWifi2GPwdStrBg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 16 :
                return onChangeDualFrequencyOn((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeWifi5GPwdStrTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeWebPWDErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 19 :
                return onChangeWifi2GSSIDErrorValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeWifi5GErrorValue((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeAutoUpgradeVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 22 :
                return onChangeWifi2GPwdStrTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 23 :
                return onChangeIsRelateWifiPwd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangeDualFrequencyEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 25 :
                return onChangeWifi2GSSIDErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 26 :
                return onChangeWifi2GPwdStrVisibleStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 27 :
                return onChangeWifi5GPwdStrBg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 28 :
                return onChangeWifiPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 29 :
                return onChangeWifi2GPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 30 :
                return onChangeCommonWifiPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 31 :
                return onChangeWifi5GPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 32 :
                return onChangeWifi5GSSIDName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 33 :
                return onChangeWifiSSIDName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 34 :
                return onChangeIsAutoUpgradeIdleTime((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 35 :
                return onChangeWebPwdVisibleImg((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 36 :
                return onChangeWifi5GPwdStrVisibleStatus((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 37 :
                return onChangeWifi5GPwdErrorVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0: only fieldId 0, the whole-value change that LiveData reports, sets bit 0x1, which
     * re-reads nextAlpha and reapplies mboundView42's alpha; any other fieldId returns false.
     */
    private boolean onChangeNextAlpha(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelNextAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2, which refreshes mboundView16's visibility from dualFrequencyOff.
     */
    public final boolean onChangeDualFrequencyOff(androidx.lifecycle.MutableLiveData<java.lang.Integer> DualFrequencyOff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4, which refreshes the visibility of mboundView22 and mboundView8.
     */
    public final boolean onChangeWifi2GPwdErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWifi2GPwdErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8, which rewrites the text of mboundView19 and mboundView5.
     */
    public final boolean onChangeWifi2GPwdStrText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi2GPwdStrText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10, which refreshes the visibility of mboundView10 and mboundView24.
     */
    public final boolean onChangeWebPwdLayoutVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> WebPwdLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20, which rewrites mboundView31's text.
     */
    public final boolean onChangeWifi5GSSIDErrorValue(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi5GSSIDErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets bit 0x40, which replaces mboundView34's image.
     */
    public final boolean onChangeWifi5GPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> Wifi5GPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets bit 0x80, which replaces mboundView26's image.
     */
    public final boolean onChangeWebPwd5GVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> WebPwd5GVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets bit 0x100, which rewrites both webPwdEt and webPwdEt5G from the single webPwd
     * value.
     */
    private boolean onChangeWebPwd(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets bit 0x200, which rewrites mboundView32's text.
     */
    public final boolean onChangeWifi5GPwdStrText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi5GPwdStrText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets bit 0x400, which re-attaches mCallback71 to mboundView42 with the new clickable
     * flag.
     */
    private boolean onChangeNextClickable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets bit 0x800, which recomputes which of mboundView37, mboundView39 and
     * mboundView41 is enabled.
     */
    public final boolean onChangeRssiStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> RssiStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets bit 0x1000, which refreshes mboundView31's visibility.
     */
    public final boolean onChangeWifi5GSSIDErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWifi5GSSIDErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets bit 0x2000, which rewrites the text of mboundView22 and mboundView8.
     */
    public final boolean onChangeWifi2GErrorValue(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi2GErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets bit 0x4000, which rewrites the text of mboundView13 and mboundView27.
     */
    public final boolean onChangeWebPWDErrorValue(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebPWDErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 sets bit 0x8000, which replaces the background of mboundView19 and mboundView5.
     */
    public final boolean onChangeWifi2GPwdStrBg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> Wifi2GPwdStrBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 sets bit 0x10000, which refreshes mboundView2's visibility.
     */
    public final boolean onChangeDualFrequencyOn(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDualFrequencyOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 sets bit 0x20000, which changes mboundView32's text color.
     */
    public final boolean onChangeWifi5GPwdStrTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWifi5GPwdStrTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 sets bit 0x40000, which refreshes the visibility of mboundView13 and mboundView27.
     */
    public final boolean onChangeWebPWDErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWebPWDErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 sets bit 0x80000, which rewrites the text of mboundView18 and mboundView4.
     */
    public final boolean onChangeWifi2GSSIDErrorValue(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi2GSSIDErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 sets bit 0x100000, which rewrites mboundView35's text.
     */
    public final boolean onChangeWifi5GErrorValue(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi5GErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 sets bit 0x200000, which refreshes the visibility of mboundView14 and mboundView28.
     */
    public final boolean onChangeAutoUpgradeVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> AutoUpgradeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 sets bit 0x400000, which changes the text color of mboundView19 and mboundView5.
     */
    public final boolean onChangeWifi2GPwdStrTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> Wifi2GPwdStrTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 sets bit 0x800000, which re-checks relativeWebPwd and relativeWebPwd5G from one
     * value.
     */
    public final boolean onChangeIsRelateWifiPwd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRelateWifiPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 sets bit 0x1000000, which re-checks the dualFrequency toggle.
     */
    public final boolean onChangeDualFrequencyEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDualFrequencyEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 sets bit 0x2000000, which refreshes the visibility of mboundView18 and mboundView4.
     */
    public final boolean onChangeWifi2GSSIDErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> Wifi2GSSIDErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 sets bit 0x4000000, which refreshes the visibility of mboundView19 and mboundView5.
     */
    public final boolean onChangeWifi2GPwdStrVisibleStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> Wifi2GPwdStrVisibleStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 sets bit 0x8000000, which replaces mboundView32's background.
     */
    public final boolean onChangeWifi5GPwdStrBg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> Wifi5GPwdStrBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 sets bit 0x10000000, which rewrites both wifi2GPwdEt and wifiPwdEt.
     */
    public final boolean onChangeWifiPwd(androidx.lifecycle.MutableLiveData<java.lang.String> WifiPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29 sets bit 0x20000000, which replaces mboundView21's image.
     */
    public final boolean onChangeWifi2GPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> Wifi2GPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30 sets bit 0x40000000, which replaces mboundView7's image.
     */
    public final boolean onChangeCommonWifiPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> CommonWifiPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31 sets bit 0x80000000, which rewrites wifi5GPwdEt.
     */
    public final boolean onChangeWifi5GPwd(androidx.lifecycle.MutableLiveData<java.lang.String> Wifi5GPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32 sets bit 0x100000000, the first bit above 32, so the literal needs the long suffix;
     * it rewrites wifi5GNameEt.
     */
    public final boolean onChangeWifi5GSSIDName(androidx.lifecycle.MutableLiveData<java.lang.String> Wifi5GSSIDName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33 sets bit 0x200000000, which rewrites both wifi2GNameEt and wifiNameEt.
     */
    public final boolean onChangeWifiSSIDName(androidx.lifecycle.MutableLiveData<java.lang.String> WifiSSIDName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34 sets bit 0x400000000, which re-checks both idle-time checkboxes.
     */
    public final boolean onChangeIsAutoUpgradeIdleTime(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsAutoUpgradeIdleTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35 sets bit 0x800000000, which replaces mboundView12's image.
     */
    private boolean onChangeWebPwdVisibleImg(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> WebPwdVisibleImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36 sets bit 0x1000000000, which refreshes mboundView32's visibility.
     */
    public final boolean onChangeWifi5GPwdStrVisibleStatus(androidx.lifecycle.MutableLiveData<java.lang.Integer> Wifi5GPwdStrVisibleStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37, the last slot, sets bit 0x2000000000, which refreshes mboundView35's visibility.
     */
    public final boolean onChangeWifi5GPwdErrorVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> Wifi5GPwdErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases. It first reads every value whose bit is set, together
     * with a pass whenever bit 39 or 40 is set, re-registering each LiveData in its slot. It then
     * writes those values into views under the same masks, so a view changes only when its source
     * was re-read.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits and causes another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mViewModel once keeps the whole pass on one view model even if setViewModel runs
        // meanwhile; with a null view model every value below keeps its default.
        WifiConfigViewModel viewModel = mViewModel;
        // Defaults are 0, false or null. Each write block uses the same mask as its read, so a
        // default is written only when its block actually ran with a missing view model or value.
        // A visibility of 0 is View.VISIBLE, so missing data leaves those views shown.
        float viewModelNextAlphaGetValue = 0.0F;
        int dualFrequencyOffGetValue = 0;
        int wifi2GPwdErrorVisibleGetValue = 0;
        String wifi2GPwdStrTextGetValue = null;
        int webPwdLayoutVisibleGetValue = 0;
        String wifi5GSSIDErrorValueGetValue = null;
        Drawable wifi5GPwdVisibleImgGetValue = null;
        Drawable webPwd5GVisibleImgGetValue = null;
        String webPwdGetValue = null;
        String wifi5GPwdStrTextGetValue = null;
        boolean nextClickableGetValue = false;
        boolean rssiStatusZero = false;
        boolean rssiStatusOne = false;
        boolean rssiStatusTwo = false;
        int wifi5GSSIDErrorVisibleGetValue = 0;
        String wifi2GErrorValueGetValue = null;
        String webPWDErrorValueGetValue = null;
        Drawable wifi2GPwdStrBgGetValue = null;
        int dualFrequencyOnGetValue = 0;
        int wifi5GPwdStrTextColorGetValue = 0;
        int webPWDErrorVisibleGetValue = 0;
        String wifi2GSSIDErrorValueGetValue = null;
        String wifi5GErrorValueGetValue = null;
        int autoUpgradeVisibleGetValue = 0;
        int wifi2GPwdStrTextColorGetValue = 0;
        boolean isRelateWifiPwdGetValue = false;
        boolean dualFrequencyEnableGetValue = false;
        int wifi2GSSIDErrorVisibleGetValue = 0;
        int wifi2GPwdStrVisibleStatusGetValue = 0;
        Drawable wifi5GPwdStrBgGetValue = null;
        String wifiPwdGetValue = null;
        Drawable wifi2GPwdVisibleImgGetValue = null;
        Drawable commonWifiPwdVisibleImgGetValue = null;
        String wifi5GPwdGetValue = null;
        String wifi5GSSIDNameGetValue = null;
        String wifiSSIDNameGetValue = null;
        boolean isAutoUpgradeIdleTimeGetValue = false;
        Drawable webPwdVisibleImgGetValue = null;
        int wifi5GPwdStrVisibleStatusGetValue = 0;
        int wifi5GPwdErrorVisibleGetValue = 0;

        // 0x1bfffffffffL covers bits 0 to 37, 39 and 40 but not bit 38, so a pass caused only by
        // setFragment skips every read.
        if ((dirtyFlags & 0x1bfffffffffL) != 0) {

            // 0x18000000001L is bit 40, bit 39 and bit 0, so this block runs on invalidateAll, on
            // a new view model, or on a nextAlpha change. Every block below follows the same
            // pattern, with bit n for slot n.
            if ((dirtyFlags & 0x18000000001L) != 0) {
                LiveData<Float> nextAlpha = null;
                if (viewModel != null) {
                    // read viewModel.nextAlpha
                    nextAlpha = viewModel.getNextAlpha();
                }
                // Registering the current LiveData in slot 0 replaces any earlier one, so a
                // swapped-out view model stops being observed, and passing null just empties the
                // slot. Later changes come back through onFieldChange with id 0, provided a
                // lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, nextAlpha);
                // read viewModel.nextAlpha.getValue()
                viewModelNextAlphaGetValue = ViewDataBinding.safeUnbox(nextAlpha != null ? nextAlpha.getValue() : null);
            }
            if ((dirtyFlags & 0x18000000002L) != 0) {
                LiveData<Integer> dualFrequencyOff = null;
                if (viewModel != null) {
                    // read viewModel.dualFrequencyOff
                    dualFrequencyOff = viewModel.getDualFrequencyOff();
                }
                updateLiveDataRegistration(1, dualFrequencyOff);
                dualFrequencyOffGetValue = ViewDataBinding.safeUnbox(dualFrequencyOff != null ? dualFrequencyOff.getValue() : null);
            }
            if ((dirtyFlags & 0x18000000004L) != 0) {
                LiveData<Integer> wifi2GPwdErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdErrorVisible
                    wifi2GPwdErrorVisible = viewModel.getWifi2GPwdErrorVisible();
                }
                updateLiveDataRegistration(2, wifi2GPwdErrorVisible);
                wifi2GPwdErrorVisibleGetValue = ViewDataBinding.safeUnbox(wifi2GPwdErrorVisible != null ? wifi2GPwdErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18000000008L) != 0) {
                LiveData<String> wifi2GPwdStrText = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdStrText
                    wifi2GPwdStrText = viewModel.getWifi2GPwdStrText();
                }
                updateLiveDataRegistration(3, wifi2GPwdStrText);
                // String and Drawable values are not unboxed, so a null LiveData or a null value
                // stays null and later clears the text or image.
                if (wifi2GPwdStrText != null) {
                    wifi2GPwdStrTextGetValue = wifi2GPwdStrText.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000010L) != 0) {
                LiveData<Integer> webPwdLayoutVisible = null;
                if (viewModel != null) {
                    // read viewModel.webPwdLayoutVisible
                    webPwdLayoutVisible = viewModel.getWebPwdLayoutVisible();
                }
                updateLiveDataRegistration(4, webPwdLayoutVisible);
                webPwdLayoutVisibleGetValue = ViewDataBinding.safeUnbox(webPwdLayoutVisible != null ? webPwdLayoutVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18000000020L) != 0) {
                LiveData<String> wifi5GSSIDErrorValue = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GSSIDErrorValue
                    wifi5GSSIDErrorValue = viewModel.getWifi5GSSIDErrorValue();
                }
                updateLiveDataRegistration(5, wifi5GSSIDErrorValue);
                if (wifi5GSSIDErrorValue != null) {
                    wifi5GSSIDErrorValueGetValue = wifi5GSSIDErrorValue.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000040L) != 0) {
                LiveData<Drawable> wifi5GPwdVisibleImg = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdVisibleImg
                    wifi5GPwdVisibleImg = viewModel.getWifi5GPwdVisibleImg();
                }
                updateLiveDataRegistration(6, wifi5GPwdVisibleImg);
                if (wifi5GPwdVisibleImg != null) {
                    wifi5GPwdVisibleImgGetValue = wifi5GPwdVisibleImg.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000080L) != 0) {
                LiveData<Drawable> webPwd5GVisibleImg = null;
                if (viewModel != null) {
                    // read viewModel.webPwd5GVisibleImg
                    webPwd5GVisibleImg = viewModel.getWebPwd5GVisibleImg();
                }
                updateLiveDataRegistration(7, webPwd5GVisibleImg);
                if (webPwd5GVisibleImg != null) {
                    webPwd5GVisibleImgGetValue = webPwd5GVisibleImg.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000100L) != 0) {
                LiveData<String> webPwd = null;
                if (viewModel != null) {
                    // read viewModel.webPwd
                    webPwd = viewModel.getWebPwd();
                }
                updateLiveDataRegistration(8, webPwd);
                if (webPwd != null) {
                    webPwdGetValue = webPwd.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000200L) != 0) {
                LiveData<String> wifi5GPwdStrText = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdStrText
                    wifi5GPwdStrText = viewModel.getWifi5GPwdStrText();
                }
                updateLiveDataRegistration(9, wifi5GPwdStrText);
                if (wifi5GPwdStrText != null) {
                    wifi5GPwdStrTextGetValue = wifi5GPwdStrText.getValue();
                }
            }
            if ((dirtyFlags & 0x18000000400L) != 0) {
                LiveData<Boolean> nextClickable = null;
                if (viewModel != null) {
                    // read viewModel.nextClickable
                    nextClickable = viewModel.getNextClickable();
                }
                updateLiveDataRegistration(10, nextClickable);
                // A null Boolean unboxes to false, which later leaves mboundView42 unclickable.
                nextClickableGetValue = ViewDataBinding.safeUnbox(nextClickable != null ? nextClickable.getValue() : null);
            }
            if ((dirtyFlags & 0x18000000800L) != 0) {
                LiveData<Integer> rssiStatus = null;
                if (viewModel != null) {
                    // read viewModel.rssiStatus
                    rssiStatus = viewModel.getRSSIStatus();
                }
                updateLiveDataRegistration(11, rssiStatus);
                // The three comparisons use exact values 0, 1 and 2, so at most one flag is true.
                // A null value unboxes to 0 and selects the first; any other number, say 3, leaves
                // all three false.
                int rssiStatusGetValue = ViewDataBinding.safeUnbox(rssiStatus != null ? rssiStatus.getValue() : null);
                // read viewModel.rssiStatus.getValue() == 0
                rssiStatusZero = rssiStatusGetValue == 0;
                // read viewModel.rssiStatus.getValue() == 1
                rssiStatusOne = rssiStatusGetValue == 1;
                // read viewModel.rssiStatus.getValue() == 2
                rssiStatusTwo = rssiStatusGetValue == 2;
            }
            if ((dirtyFlags & 0x18000001000L) != 0) {
                LiveData<Integer> wifi5GSSIDErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GSSIDErrorVisible
                    wifi5GSSIDErrorVisible = viewModel.getWifi5GSSIDErrorVisible();
                }
                updateLiveDataRegistration(12, wifi5GSSIDErrorVisible);
                wifi5GSSIDErrorVisibleGetValue = ViewDataBinding.safeUnbox(wifi5GSSIDErrorVisible != null ? wifi5GSSIDErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18000002000L) != 0) {
                LiveData<String> wifi2GErrorValue = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GErrorValue
                    wifi2GErrorValue = viewModel.getWifi2GErrorValue();
                }
                updateLiveDataRegistration(13, wifi2GErrorValue);
                if (wifi2GErrorValue != null) {
                    wifi2GErrorValueGetValue = wifi2GErrorValue.getValue();
                }
            }
            if ((dirtyFlags & 0x18000004000L) != 0) {
                LiveData<String> webPWDErrorValue = null;
                if (viewModel != null) {
                    // read viewModel.webPWDErrorValue
                    webPWDErrorValue = viewModel.getWebPWDErrorValue();
                }
                updateLiveDataRegistration(14, webPWDErrorValue);
                if (webPWDErrorValue != null) {
                    webPWDErrorValueGetValue = webPWDErrorValue.getValue();
                }
            }
            if ((dirtyFlags & 0x18000008000L) != 0) {
                LiveData<Drawable> wifi2GPwdStrBg = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdStrBg
                    wifi2GPwdStrBg = viewModel.getWifi2GPwdStrBg();
                }
                updateLiveDataRegistration(15, wifi2GPwdStrBg);
                if (wifi2GPwdStrBg != null) {
                    wifi2GPwdStrBgGetValue = wifi2GPwdStrBg.getValue();
                }
            }
            if ((dirtyFlags & 0x18000010000L) != 0) {
                LiveData<Integer> dualFrequencyOn = null;
                if (viewModel != null) {
                    // read viewModel.dualFrequencyOn
                    dualFrequencyOn = viewModel.getDualFrequencyOn();
                }
                updateLiveDataRegistration(16, dualFrequencyOn);
                dualFrequencyOnGetValue = ViewDataBinding.safeUnbox(dualFrequencyOn != null ? dualFrequencyOn.getValue() : null);
            }
            if ((dirtyFlags & 0x18000020000L) != 0) {
                LiveData<Integer> wifi5GPwdStrTextColor = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdStrTextColor
                    wifi5GPwdStrTextColor = viewModel.getWifi5GPwdStrTextColor();
                }
                updateLiveDataRegistration(17, wifi5GPwdStrTextColor);
                wifi5GPwdStrTextColorGetValue = ViewDataBinding.safeUnbox(wifi5GPwdStrTextColor != null ? wifi5GPwdStrTextColor.getValue() : null);
            }
            if ((dirtyFlags & 0x18000040000L) != 0) {
                LiveData<Integer> webPWDErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.webPWDErrorVisible
                    webPWDErrorVisible = viewModel.getWebPWDErrorVisible();
                }
                updateLiveDataRegistration(18, webPWDErrorVisible);
                webPWDErrorVisibleGetValue = ViewDataBinding.safeUnbox(webPWDErrorVisible != null ? webPWDErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18000080000L) != 0) {
                LiveData<String> wifi2GSSIDErrorValue = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GSSIDErrorValue
                    wifi2GSSIDErrorValue = viewModel.getWifi2GSSIDErrorValue();
                }
                updateLiveDataRegistration(19, wifi2GSSIDErrorValue);
                if (wifi2GSSIDErrorValue != null) {
                    wifi2GSSIDErrorValueGetValue = wifi2GSSIDErrorValue.getValue();
                }
            }
            if ((dirtyFlags & 0x18000100000L) != 0) {
                LiveData<String> wifi5GErrorValue = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GErrorValue
                    wifi5GErrorValue = viewModel.getWifi5GErrorValue();
                }
                updateLiveDataRegistration(20, wifi5GErrorValue);
                if (wifi5GErrorValue != null) {
                    wifi5GErrorValueGetValue = wifi5GErrorValue.getValue();
                }
            }
            if ((dirtyFlags & 0x18000200000L) != 0) {
                LiveData<Integer> autoUpgradeVisible = null;
                if (viewModel != null) {
                    // read viewModel.autoUpgradeVisible
                    autoUpgradeVisible = viewModel.getAutoUpgradeVisible();
                }
                updateLiveDataRegistration(21, autoUpgradeVisible);
                autoUpgradeVisibleGetValue = ViewDataBinding.safeUnbox(autoUpgradeVisible != null ? autoUpgradeVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18000400000L) != 0) {
                LiveData<Integer> wifi2GPwdStrTextColor = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdStrTextColor
                    wifi2GPwdStrTextColor = viewModel.getWifi2GPwdStrTextColor();
                }
                updateLiveDataRegistration(22, wifi2GPwdStrTextColor);
                wifi2GPwdStrTextColorGetValue = ViewDataBinding.safeUnbox(wifi2GPwdStrTextColor != null ? wifi2GPwdStrTextColor.getValue() : null);
            }
            if ((dirtyFlags & 0x18000800000L) != 0) {
                LiveData<Boolean> isRelateWifiPwd = null;
                if (viewModel != null) {
                    // read viewModel.isRelateWifiPwd
                    isRelateWifiPwd = viewModel.getIsRelateWifiPwd();
                }
                updateLiveDataRegistration(23, isRelateWifiPwd);
                // Feeds both relativeWebPwd checkboxes later, so one value controls both.
                isRelateWifiPwdGetValue = ViewDataBinding.safeUnbox(isRelateWifiPwd != null ? isRelateWifiPwd.getValue() : null);
            }
            if ((dirtyFlags & 0x18001000000L) != 0) {
                LiveData<Boolean> dualFrequencyEnable = null;
                if (viewModel != null) {
                    // read viewModel.dualFrequencyEnable
                    dualFrequencyEnable = viewModel.getDualFrequencyEnable();
                }
                updateLiveDataRegistration(24, dualFrequencyEnable);
                dualFrequencyEnableGetValue = ViewDataBinding.safeUnbox(dualFrequencyEnable != null ? dualFrequencyEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x18002000000L) != 0) {
                LiveData<Integer> wifi2GSSIDErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GSSIDErrorVisible
                    wifi2GSSIDErrorVisible = viewModel.getWifi2GSSIDErrorVisible();
                }
                updateLiveDataRegistration(25, wifi2GSSIDErrorVisible);
                wifi2GSSIDErrorVisibleGetValue = ViewDataBinding.safeUnbox(wifi2GSSIDErrorVisible != null ? wifi2GSSIDErrorVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x18004000000L) != 0) {
                LiveData<Integer> wifi2GPwdStrVisibleStatus = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdStrVisibleStatus
                    wifi2GPwdStrVisibleStatus = viewModel.getWifi2GPwdStrVisibleStatus();
                }
                updateLiveDataRegistration(26, wifi2GPwdStrVisibleStatus);
                wifi2GPwdStrVisibleStatusGetValue = ViewDataBinding.safeUnbox(wifi2GPwdStrVisibleStatus != null ? wifi2GPwdStrVisibleStatus.getValue() : null);
            }
            if ((dirtyFlags & 0x18008000000L) != 0) {
                LiveData<Drawable> wifi5GPwdStrBg = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdStrBg
                    wifi5GPwdStrBg = viewModel.getWifi5GPwdStrBg();
                }
                updateLiveDataRegistration(27, wifi5GPwdStrBg);
                if (wifi5GPwdStrBg != null) {
                    wifi5GPwdStrBgGetValue = wifi5GPwdStrBg.getValue();
                }
            }
            if ((dirtyFlags & 0x18010000000L) != 0) {
                LiveData<String> wifiPwd = null;
                if (viewModel != null) {
                    // read viewModel.wifiPwd
                    wifiPwd = viewModel.getWifiPwd();
                }
                updateLiveDataRegistration(28, wifiPwd);
                if (wifiPwd != null) {
                    wifiPwdGetValue = wifiPwd.getValue();
                }
            }
            if ((dirtyFlags & 0x18020000000L) != 0) {
                LiveData<Drawable> wifi2GPwdVisibleImg = null;
                if (viewModel != null) {
                    // read viewModel.wifi2GPwdVisibleImg
                    wifi2GPwdVisibleImg = viewModel.getWifi2GPwdVisibleImg();
                }
                updateLiveDataRegistration(29, wifi2GPwdVisibleImg);
                if (wifi2GPwdVisibleImg != null) {
                    wifi2GPwdVisibleImgGetValue = wifi2GPwdVisibleImg.getValue();
                }
            }
            if ((dirtyFlags & 0x18040000000L) != 0) {
                LiveData<Drawable> commonWifiPwdVisibleImg = null;
                if (viewModel != null) {
                    // read viewModel.commonWifiPwdVisibleImg
                    commonWifiPwdVisibleImg = viewModel.getCommonWifiPwdVisibleImg();
                }
                updateLiveDataRegistration(30, commonWifiPwdVisibleImg);
                if (commonWifiPwdVisibleImg != null) {
                    commonWifiPwdVisibleImgGetValue = commonWifiPwdVisibleImg.getValue();
                }
            }
            if ((dirtyFlags & 0x18080000000L) != 0) {
                LiveData<String> wifi5GPwd = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwd
                    wifi5GPwd = viewModel.getWifi5GPwd();
                }
                updateLiveDataRegistration(31, wifi5GPwd);
                if (wifi5GPwd != null) {
                    wifi5GPwdGetValue = wifi5GPwd.getValue();
                }
            }
            if ((dirtyFlags & 0x18100000000L) != 0) {
                LiveData<String> wifi5GSSIDName = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GSSIDName
                    wifi5GSSIDName = viewModel.getWifi5GSSIDName();
                }
                updateLiveDataRegistration(32, wifi5GSSIDName);
                if (wifi5GSSIDName != null) {
                    wifi5GSSIDNameGetValue = wifi5GSSIDName.getValue();
                }
            }
            if ((dirtyFlags & 0x18200000000L) != 0) {
                LiveData<String> wifiSSIDName = null;
                if (viewModel != null) {
                    // read viewModel.wifiSSIDName
                    wifiSSIDName = viewModel.getWifiSSIDName();
                }
                updateLiveDataRegistration(33, wifiSSIDName);
                if (wifiSSIDName != null) {
                    wifiSSIDNameGetValue = wifiSSIDName.getValue();
                }
            }
            if ((dirtyFlags & 0x18400000000L) != 0) {
                LiveData<Boolean> isAutoUpgradeIdleTime = null;
                if (viewModel != null) {
                    // read viewModel.isAutoUpgradeIdleTime
                    isAutoUpgradeIdleTime = viewModel.getIsAutoUpgradeIdleTime();
                }
                updateLiveDataRegistration(34, isAutoUpgradeIdleTime);
                // Feeds both idle-time checkboxes later, so one value controls both.
                isAutoUpgradeIdleTimeGetValue = ViewDataBinding.safeUnbox(isAutoUpgradeIdleTime != null ? isAutoUpgradeIdleTime.getValue() : null);
            }
            if ((dirtyFlags & 0x18800000000L) != 0) {
                LiveData<Drawable> webPwdVisibleImg = null;
                if (viewModel != null) {
                    // read viewModel.webPwdVisibleImg
                    webPwdVisibleImg = viewModel.getWebPwdVisibleImg();
                }
                updateLiveDataRegistration(35, webPwdVisibleImg);
                if (webPwdVisibleImg != null) {
                    webPwdVisibleImgGetValue = webPwdVisibleImg.getValue();
                }
            }
            // Slot 36 is bit 0x1000000000, and adding bits 39 and 40 gives the mask 0x19000000000.
            if ((dirtyFlags & 0x19000000000L) != 0) {
                LiveData<Integer> wifi5GPwdStrVisibleStatus = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdStrVisibleStatus
                    wifi5GPwdStrVisibleStatus = viewModel.getWifi5GPwdStrVisibleStatus();
                }
                updateLiveDataRegistration(36, wifi5GPwdStrVisibleStatus);
                wifi5GPwdStrVisibleStatusGetValue = ViewDataBinding.safeUnbox(wifi5GPwdStrVisibleStatus != null ? wifi5GPwdStrVisibleStatus.getValue() : null);
            }
            // Slot 37 is bit 0x2000000000, and adding bits 39 and 40 gives the mask 0x1a000000000.
            if ((dirtyFlags & 0x1a000000000L) != 0) {
                LiveData<Integer> wifi5GPwdErrorVisible = null;
                if (viewModel != null) {
                    // read viewModel.wifi5GPwdErrorVisible
                    wifi5GPwdErrorVisible = viewModel.getWifi5GPwdErrorVisible();
                }
                updateLiveDataRegistration(37, wifi5GPwdErrorVisible);
                wifi5GPwdErrorVisibleGetValue = ViewDataBinding.safeUnbox(wifi5GPwdErrorVisible != null ? wifi5GPwdErrorVisible.getValue() : null);
            }
        }
        // Write phase. Both idle-time checkboxes take the same value, and setChecked changes a box
        // only when its state differs, so an unchanged value fires no check-change callback.
        if ((dirtyFlags & 0x18400000000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbAutoupgradeIdletime, isAutoUpgradeIdleTimeGetValue);
            CompoundButtonBindingAdapter.setChecked(this.cbAutoupgradeIdletime5G, isAutoUpgradeIdleTimeGetValue);
        }
        // The toggle follows dualFrequencyEnable, whose null value unboxes to unchecked.
        if ((dirtyFlags & 0x18001000000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.dualFrequency, dualFrequencyEnableGetValue);
        }
        // Both containers share webPwdLayoutVisible; the int is passed straight to setVisibility,
        // so the view model must supply View.VISIBLE, INVISIBLE or GONE.
        if ((dirtyFlags & 0x18000000010L) != 0) {
            this.mboundView10.setVisibility(webPwdLayoutVisibleGetValue);
            this.mboundView24.setVisibility(webPwdLayoutVisibleGetValue);
        }
        // Runs only when bit 40 is set, so the listeners are attached once per invalidateAll. They
        // are final and look up the fragment at click time, so a new fragment needs no
        // re-attachment. mCallback71 is left to the nextClickable block.
        if ((dirtyFlags & 0x10000000000L) != 0) {
            this.mboundView12.setOnClickListener(mCallback64);
            this.mboundView21.setOnClickListener(mCallback65);
            this.mboundView26.setOnClickListener(mCallback66);
            this.mboundView34.setOnClickListener(mCallback67);
            this.mboundView36.setOnClickListener(mCallback68);
            this.mboundView38.setOnClickListener(mCallback69);
            this.mboundView40.setOnClickListener(mCallback70);
            this.mboundView7.setOnClickListener(mCallback63);
        }
        if ((dirtyFlags & 0x18800000000L) != 0) {
            // A null drawable clears mboundView12's image.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView12, webPwdVisibleImgGetValue);
        }
        // Both error views show the same webPWDErrorValue text.
        if ((dirtyFlags & 0x18000004000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView13, webPWDErrorValueGetValue);
            TextViewBindingAdapter.setText(this.mboundView27, webPWDErrorValueGetValue);
        }
        // Both error views share webPWDErrorVisible, so they always show or hide together.
        if ((dirtyFlags & 0x18000040000L) != 0) {
            this.mboundView13.setVisibility(webPWDErrorVisibleGetValue);
            this.mboundView27.setVisibility(webPWDErrorVisibleGetValue);
        }
        // One autoUpgradeVisible value drives both containers.
        if ((dirtyFlags & 0x18000200000L) != 0) {
            this.mboundView14.setVisibility(autoUpgradeVisibleGetValue);
            this.mboundView28.setVisibility(autoUpgradeVisibleGetValue);
        }
        // Driven by dualFrequencyOff, independently of mboundView2, which reads dualFrequencyOn;
        // the two are never derived from each other here.
        if ((dirtyFlags & 0x18000000002L) != 0) {
            this.mboundView16.setVisibility(dualFrequencyOffGetValue);
        }
        // Both views show the same wifi2GSSIDErrorValue text.
        if ((dirtyFlags & 0x18000080000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView18, wifi2GSSIDErrorValueGetValue);
            TextViewBindingAdapter.setText(this.mboundView4, wifi2GSSIDErrorValueGetValue);
        }
        // Both views share wifi2GSSIDErrorVisible.
        if ((dirtyFlags & 0x18002000000L) != 0) {
            this.mboundView18.setVisibility(wifi2GSSIDErrorVisibleGetValue);
            this.mboundView4.setVisibility(wifi2GSSIDErrorVisibleGetValue);
        }
        // Both views show the same wifi2GPwdStrText text.
        if ((dirtyFlags & 0x18000000008L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView19, wifi2GPwdStrTextGetValue);
            TextViewBindingAdapter.setText(this.mboundView5, wifi2GPwdStrTextGetValue);
        }
        // The color is an ARGB int; a missing value unboxes to 0, which is fully transparent, so
        // the text would not be seen.
        if ((dirtyFlags & 0x18000400000L) != 0) {
            this.mboundView19.setTextColor(wifi2GPwdStrTextColorGetValue);
            this.mboundView5.setTextColor(wifi2GPwdStrTextColorGetValue);
        }
        // A null drawable removes the background of both views.
        if ((dirtyFlags & 0x18000008000L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView19, wifi2GPwdStrBgGetValue);
            ViewBindingAdapter.setBackground(this.mboundView5, wifi2GPwdStrBgGetValue);
        }
        // Visibility for both views comes from wifi2GPwdStrVisibleStatus.
        if ((dirtyFlags & 0x18004000000L) != 0) {
            this.mboundView19.setVisibility(wifi2GPwdStrVisibleStatusGetValue);
            this.mboundView5.setVisibility(wifi2GPwdStrVisibleStatusGetValue);
        }
        // Driven by dualFrequencyOn alone.
        if ((dirtyFlags & 0x18000010000L) != 0) {
            this.mboundView2.setVisibility(dualFrequencyOnGetValue);
        }
        // A null drawable clears mboundView21's image.
        if ((dirtyFlags & 0x18020000000L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView21, wifi2GPwdVisibleImgGetValue);
        }
        // Text from wifi2GErrorValue; the visibility of the same two views comes from bit 2,
        // wifi2GPwdErrorVisible, in the next block.
        if ((dirtyFlags & 0x18000002000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView22, wifi2GErrorValueGetValue);
            TextViewBindingAdapter.setText(this.mboundView8, wifi2GErrorValueGetValue);
        }
        // Both views share wifi2GPwdErrorVisible.
        if ((dirtyFlags & 0x18000000004L) != 0) {
            this.mboundView22.setVisibility(wifi2GPwdErrorVisibleGetValue);
            this.mboundView8.setVisibility(wifi2GPwdErrorVisibleGetValue);
        }
        // A null drawable clears mboundView26's image.
        if ((dirtyFlags & 0x18000000080L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView26, webPwd5GVisibleImgGetValue);
        }
        // mboundView31 is the only view that shows wifi5GSSIDErrorValue.
        if ((dirtyFlags & 0x18000000020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView31, wifi5GSSIDErrorValueGetValue);
        }
        if ((dirtyFlags & 0x18000001000L) != 0) {
            this.mboundView31.setVisibility(wifi5GSSIDErrorVisibleGetValue);
        }
        // The four wifi5GPwdStr values each drive one property of mboundView32: text, color,
        // background and visibility.
        if ((dirtyFlags & 0x18000000200L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView32, wifi5GPwdStrTextGetValue);
        }
        // A missing color unboxes to 0, fully transparent, just as for the 2.4G pair.
        if ((dirtyFlags & 0x18000020000L) != 0) {
            this.mboundView32.setTextColor(wifi5GPwdStrTextColorGetValue);
        }
        if ((dirtyFlags & 0x18008000000L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView32, wifi5GPwdStrBgGetValue);
        }
        // Uses mask 0x19000000000 for slot 36, because its bit sits above the 32-bit range.
        if ((dirtyFlags & 0x19000000000L) != 0) {
            this.mboundView32.setVisibility(wifi5GPwdStrVisibleStatusGetValue);
        }
        if ((dirtyFlags & 0x18000000040L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView34, wifi5GPwdVisibleImgGetValue);
        }
        // Text from wifi5GErrorValue; visibility comes from slot 37 in the next block.
        if ((dirtyFlags & 0x18000100000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView35, wifi5GErrorValueGetValue);
        }
        // Uses mask 0x1a000000000 for slot 37.
        if ((dirtyFlags & 0x1a000000000L) != 0) {
            this.mboundView35.setVisibility(wifi5GPwdErrorVisibleGetValue);
        }
        // Exactly the view matching the current value is enabled: with rssiStatus 1, mboundView39
        // is enabled while mboundView37 and mboundView41 are disabled.
        if ((dirtyFlags & 0x18000000800L) != 0) {
            this.mboundView37.setEnabled(rssiStatusZero);
            this.mboundView39.setEnabled(rssiStatusOne);
            this.mboundView41.setEnabled(rssiStatusTwo);
        }
        // setAlpha exists only from API 11, so older platforms skip the alpha instead of failing.
        if ((dirtyFlags & 0x18000000001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.mboundView42.setAlpha(viewModelNextAlphaGetValue);
        }
        // setOnClick attaches mCallback71 and sets clickable to nextClickable; with false the
        // listener stays attached but the button ignores taps, so next() is not called.
        if ((dirtyFlags & 0x18000000400L) != 0) {
            ViewBindingAdapter.setOnClick(this.mboundView42, mCallback71, nextClickableGetValue);
        }
        // A null drawable clears mboundView7's image.
        if ((dirtyFlags & 0x18040000000L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView7, commonWifiPwdVisibleImgGetValue);
        }
        // Both relativeWebPwd checkboxes follow one value and change only when their state
        // differs.
        if ((dirtyFlags & 0x18000800000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.relativeWebPwd, isRelateWifiPwdGetValue);
            CompoundButtonBindingAdapter.setChecked(this.relativeWebPwd5G, isRelateWifiPwdGetValue);
        }
        // setText skips text equal to what is shown, so writing back a value the user just typed
        // does not reset the cursor. Nothing in this class reads typed text back into the view
        // model.
        if ((dirtyFlags & 0x18000000100L) != 0) {
            TextViewBindingAdapter.setText(this.webPwdEt, webPwdGetValue);
            TextViewBindingAdapter.setText(this.webPwdEt5G, webPwdGetValue);
        }
        // One wifiSSIDName value fills both name fields.
        if ((dirtyFlags & 0x18200000000L) != 0) {
            TextViewBindingAdapter.setText(this.wifi2GNameEt, wifiSSIDNameGetValue);
            TextViewBindingAdapter.setText(this.wifiNameEt, wifiSSIDNameGetValue);
        }
        // One wifiPwd value fills both password fields.
        if ((dirtyFlags & 0x18010000000L) != 0) {
            TextViewBindingAdapter.setText(this.wifi2GPwdEt, wifiPwdGetValue);
            TextViewBindingAdapter.setText(this.wifiPwdEt, wifiPwdGetValue);
        }
        // wifi5GNameEt alone takes wifi5GSSIDName.
        if ((dirtyFlags & 0x18100000000L) != 0) {
            TextViewBindingAdapter.setText(this.wifi5GNameEt, wifi5GSSIDNameGetValue);
        }
        // wifi5GPwdEt alone takes wifi5GPwd.
        if ((dirtyFlags & 0x18080000000L) != 0) {
            TextViewBindingAdapter.setText(this.wifi5GPwdEt, wifi5GPwdGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Receives every click with the source id given at construction and does nothing when no
        // fragment is set. Ids 1 to 5 call onClick with an index, ids 6 to 8 call RSSIStatus with
        // 0 to 2, and id 9 calls next(); any other id falls through with no effect.
        switch(sourceId) {
            // Id 1 comes from mboundView7 and passes 0.
            case 1: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClick(0);
                }
                break;
            }
            // Id 2 comes from mboundView12 and passes 3; the indices do not follow the source ids,
            // so changes must keep this mapping and the fragment's handling in step.
            case 2: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClick(3);
                }
                break;
            }
            // Id 3 comes from mboundView21 and passes 1.
            case 3: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClick(1);
                }
                break;
            }
            // Id 4 comes from mboundView26 and passes 4.
            case 4: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClick(4);
                }
                break;
            }
            // Id 5 comes from mboundView34 and passes 2.
            case 5: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onClick(2);
                }
                break;
            }
            // Id 6 comes from mboundView36 and passes 0, the same value for which mboundView37 is
            // enabled.
            case 6: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.RSSIStatus(0);
                }
                break;
            }
            // Id 7 comes from mboundView38 and passes 1, matching mboundView39.
            case 7: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.RSSIStatus(1);
                }
                break;
            }
            // Id 8 comes from mboundView40 and passes 2, matching mboundView41.
            case 8: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.RSSIStatus(2);
                }
                break;
            }
            // Id 9 comes from mboundView42 and is reached only while nextClickable made the button
            // clickable.
            case 9: {
                // localize variables for thread safety
                WifiConfigFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.next();
                }
                break;
            }
        }
    }
}
