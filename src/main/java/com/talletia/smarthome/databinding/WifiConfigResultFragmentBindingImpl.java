/*
 * Binds the views of a Wi‑Fi configuration result layout to twenty-one LiveData values read from a
 * WifiConfigResultViewModel, and sends seven button clicks to a WifiConfigResultFragment. A change
 * in any observed LiveData reaches onFieldChange, which sets one bit in mDirtyFlags and returns
 * true so that a rebind is scheduled. executeBindings then takes and clears those bits under the
 * object lock, re-reads only the LiveData whose bit is set and pushes text, drawables or
 * visibility into the matching views. Replacing the view model sets 0x400000 and invalidateAll
 * sets 0x800000, and each of these bits is in every per-field mask, so either one forces a full
 * re-read; only 0x800000 also attaches the click listeners. The fragment is never read during
 * binding, because each click handler looks it up at click time.
 */
package com.talletia.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.smarthome.R;

/**
 * Implements the click listener interface so that every OnClickListener created in the
 * constructor, each carrying its own small integer id, calls back into _internalCallbackOnClick on
 * this binding with that id.
 */
public class WifiConfigResultFragmentBindingImpl extends WifiConfigResultFragmentBinding implements com.talletia.smarthome.generated.callback.OnClickListener.Listener {

    /**
     * Stays null, so mapBindings gets no description of included layouts and maps only views that
     * belong to this layout.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout resource ids to slots in the bindings array, for views that mapBindings must
     * find by id rather than by binding tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 45, 46 and 47 are the three highest indexes in the 48-slot array that the first
        // constructor builds, and the second constructor reads them back as bindings[45],
        // bindings[46] and bindings[47] for the superclass.
        sViewsWithIds.put(R.id.wifi_save_view, 45);
        sViewsWithIds.put(R.id.wifi_progress_layout, 46);
        sViewsWithIds.put(R.id.wifi_ProgressBar, 47);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    public final android.widget.FrameLayout rootFrame;
    /**
     * Slot 1; its text follows the qrCodeName LiveData, which is observer slot 13 and dirty bit
     * 0x2000.
     */
    @NonNull
    public final android.widget.TextView qrCodeNameText;
    /**
     * Slot 11; its visibility follows wifi2GVisible (bit 0x8), the same value that
     * wifi2GInfoLayout receives.
     */
    @NonNull
    public final android.widget.LinearLayout wifi2GLayout;
    /**
     * Slot 13; shown or hidden together with wifi2GLayout from the wifi2GVisible value.
     */
    @NonNull
    public final android.widget.LinearLayout wifi2GInfoLayout;
    /**
     * Slot 2; its drawable follows qrCodeDrawable (bit 0x10000), which qrCodeThumb and wifi2GImage
     * also receive.
     */
    @NonNull
    public final android.widget.ImageView qrCodeImage;
    /**
     * Slot 21; its text follows configResultMessage (bit 0x800).
     */
    @NonNull
    public final android.widget.TextView resultMessageText;
    /**
     * Slot 22; its text follows configResultMessageLine2 (bit 0x10).
     */
    @NonNull
    public final android.widget.TextView resultMessageLine2Text;
    /**
     * Slot 23; its visibility follows configErrorVisible (bit 0x4).
     */
    @NonNull
    public final android.widget.LinearLayout errorLayout;
    /**
     * Slot 24; its text follows configErrorMessage (bit 0x20).
     */
    @NonNull
    public final android.widget.TextView errorMessageText;
    /**
     * Slot 25; a click goes to callback id 1, which calls retry on the fragment.
     */
    @NonNull
    public final android.widget.Button retryButton;
    /**
     * Slot 26; a click goes to callback id 2, which calls errorCancel on the fragment.
     */
    @NonNull
    public final android.widget.Button errorCancelButton;
    /**
     * Slot 27; its visibility follows configWifiSucConnectErrorVisible (bit 0x200).
     */
    @NonNull
    public final android.widget.LinearLayout sucConnectErrorLayout;
    /**
     * Slot 28; a click goes to callback id 3, which calls connectWifi on the fragment.
     */
    @NonNull
    public final android.widget.Button connectWifiButton;
    /**
     * Slot 29; a click goes to callback id 4, which calls sucCancel on the fragment.
     */
    @NonNull
    public final android.widget.Button sucCancelButton;
    /**
     * Slot 3; a plain View whose visibility follows wifi5GVisible (bit 0x1000), together with
     * three other 5G views.
     */
    @NonNull
    public final android.view.View wifi5GDivider;
    /**
     * Slot 31; its text follows the wifiNameText LiveData (bit 0x40), the same value that
     * wifiNameLabel receives.
     */
    @NonNull
    public final android.widget.TextView wifiNameText;
    /**
     * Slot 32; its text follows wifiName (bit 0x1), which wifi2GSsid also receives.
     */
    @NonNull
    public final android.widget.TextView wifiName;
    /**
     * Slot 33; its text follows the wifiPwdText LiveData (bit 0x80000), the same value that
     * wifiPwdLabel receives.
     */
    @NonNull
    public final android.widget.TextView wifiPwdText;
    /**
     * Slot 34; its text follows wifiPwd (bit 0x100), which wifi2GPwd also receives.
     */
    @NonNull
    public final android.widget.TextView wifiPwd;
    /**
     * Slot 35; its drawable follows qrCodeDrawable, the same drawable as qrCodeImage.
     */
    @NonNull
    public final android.widget.ImageView qrCodeThumb;
    /**
     * Slot 36; its visibility follows wifi5GVisible.
     */
    @NonNull
    public final android.widget.LinearLayout wifi5GInfoLayout;
    /**
     * Slot 37; its text follows wifi5GName (bit 0x40000), which wifi5GSsid also receives.
     */
    @NonNull
    public final android.widget.TextView wifi5GName;
    /**
     * Slot 38; despite its name, its text comes from the wifi5GPwd LiveData (bit 0x400), the same
     * value that wifi5GPwd receives.
     */
    @NonNull
    public final android.widget.TextView wifi5GPwdText;
    /**
     * Slot 39; its drawable follows qrCode5GDrawable (bit 0x20000).
     */
    @NonNull
    public final android.widget.ImageView qrCode5GImage;
    /**
     * Slot 4; its visibility follows wifi5GVisible.
     */
    @NonNull
    public final android.widget.LinearLayout wifi5GContainer;
    /**
     * Slot 40; its text follows ipAddress (bit 0x4000), which wifi2GIp and wifi5GIp also receive.
     */
    @NonNull
    public final android.widget.TextView ipAddressText;
    /**
     * Slot 41; its text follows webPwd (bit 0x80), which two other web password views also
     * receive.
     */
    @NonNull
    public final android.widget.TextView webPwdText;
    /**
     * Slot 42; its visibility follows manualConnectWifiVisible (bit 0x100000), and a click goes to
     * callback id 5.
     */
    @NonNull
    public final android.widget.Button manualConnectButton;
    /**
     * Slot 43; its visibility follows oldConfigSucVisible (bit 0x8000), and a click goes to
     * callback id 6.
     */
    @NonNull
    public final android.widget.Button okButton;
    /**
     * Slot 44; no expression sets its visibility, and a click goes to callback id 7, which calls
     * save.
     */
    @NonNull
    public final android.widget.Button saveButton;
    /**
     * Slot 5; its drawable follows qrCode5GDrawable, like qrCode5GImage.
     */
    @NonNull
    public final android.widget.ImageView qrCode5GThumb;
    /**
     * Slot 6; its text follows the wifiNameText LiveData.
     */
    @NonNull
    public final android.widget.TextView wifiNameLabel;
    /**
     * Slot 8; its text follows the wifiPwdText LiveData.
     */
    @NonNull
    public final android.widget.TextView wifiPwdLabel;
    // variables
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    /**
     * Created once in the constructor with id 3 and attached to connectWifiButton on the pass that
     * sees bit 0x800000.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    /**
     * Id 4, attached to sucCancelButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    /**
     * Id 5, attached to manualConnectButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    /**
     * Id 1, attached to retryButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    /**
     * Id 6, attached to okButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    /**
     * Id 2, attached to errorCancelButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the view tree under root and fills a 48-element array, placing each tagged
     * view at its tag index and each id-listed view at its slot from sViewsWithIds. The size 48
     * must stay above the highest index used, which is 47.
     */
    public WifiConfigResultFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type that the layout declares for it, so if a view's type in the
     * layout changes without this code, construction fails with a ClassCastException. The 21 tells
     * ViewDataBinding how many LiveData observer slots to reserve, matching localFieldId 0 through
     * 20 in onFieldChange.
     */
    public WifiConfigResultFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The fifteen views must be passed in the order of the superclass constructor's
        // parameters; swapping two views of the same type still compiles but binds them to the
        // wrong fields.
        super(bindingComponent, root, 21
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ProgressBar) bindings[47]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[45]
            );
        // Clearing each view's tag removes the binding tag that mapBindings matched, so the tag no
        // longer sits on the view once the field holds the reference. Root slot 0 gets no bound
        // expression afterwards.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.qrCodeNameText = (android.widget.TextView) bindings[1];
        this.qrCodeNameText.setTag(null);
        this.wifi2GLayout = (android.widget.LinearLayout) bindings[11];
        this.wifi2GLayout.setTag(null);
        this.wifi2GInfoLayout = (android.widget.LinearLayout) bindings[13];
        this.wifi2GInfoLayout.setTag(null);
        this.qrCodeImage = (android.widget.ImageView) bindings[2];
        this.qrCodeImage.setTag(null);
        this.resultMessageText = (android.widget.TextView) bindings[21];
        this.resultMessageText.setTag(null);
        this.resultMessageLine2Text = (android.widget.TextView) bindings[22];
        this.resultMessageLine2Text.setTag(null);
        this.errorLayout = (android.widget.LinearLayout) bindings[23];
        this.errorLayout.setTag(null);
        this.errorMessageText = (android.widget.TextView) bindings[24];
        this.errorMessageText.setTag(null);
        this.retryButton = (android.widget.Button) bindings[25];
        this.retryButton.setTag(null);
        this.errorCancelButton = (android.widget.Button) bindings[26];
        this.errorCancelButton.setTag(null);
        this.sucConnectErrorLayout = (android.widget.LinearLayout) bindings[27];
        this.sucConnectErrorLayout.setTag(null);
        this.connectWifiButton = (android.widget.Button) bindings[28];
        this.connectWifiButton.setTag(null);
        this.sucCancelButton = (android.widget.Button) bindings[29];
        this.sucCancelButton.setTag(null);
        this.wifi5GDivider = (android.view.View) bindings[3];
        this.wifi5GDivider.setTag(null);
        this.wifiNameText = (android.widget.TextView) bindings[31];
        this.wifiNameText.setTag(null);
        this.wifiName = (android.widget.TextView) bindings[32];
        this.wifiName.setTag(null);
        this.wifiPwdText = (android.widget.TextView) bindings[33];
        this.wifiPwdText.setTag(null);
        this.wifiPwd = (android.widget.TextView) bindings[34];
        this.wifiPwd.setTag(null);
        this.qrCodeThumb = (android.widget.ImageView) bindings[35];
        this.qrCodeThumb.setTag(null);
        this.wifi5GInfoLayout = (android.widget.LinearLayout) bindings[36];
        this.wifi5GInfoLayout.setTag(null);
        this.wifi5GName = (android.widget.TextView) bindings[37];
        this.wifi5GName.setTag(null);
        this.wifi5GPwdText = (android.widget.TextView) bindings[38];
        this.wifi5GPwdText.setTag(null);
        this.qrCode5GImage = (android.widget.ImageView) bindings[39];
        this.qrCode5GImage.setTag(null);
        this.wifi5GContainer = (android.widget.LinearLayout) bindings[4];
        this.wifi5GContainer.setTag(null);
        this.ipAddressText = (android.widget.TextView) bindings[40];
        this.ipAddressText.setTag(null);
        this.webPwdText = (android.widget.TextView) bindings[41];
        this.webPwdText.setTag(null);
        this.manualConnectButton = (android.widget.Button) bindings[42];
        this.manualConnectButton.setTag(null);
        this.okButton = (android.widget.Button) bindings[43];
        this.okButton.setTag(null);
        this.saveButton = (android.widget.Button) bindings[44];
        this.saveButton.setTag(null);
        this.qrCode5GThumb = (android.widget.ImageView) bindings[5];
        this.qrCode5GThumb.setTag(null);
        this.wifiNameLabel = (android.widget.TextView) bindings[6];
        this.wifiNameLabel.setTag(null);
        this.wifiPwdLabel = (android.widget.TextView) bindings[8];
        this.wifiPwdLabel.setTag(null);
        // These views are held by the superclass, and their binding tags are cleared here just as
        // they are for the fields above.
        this.sucLayout.setTag(null);
        this.wifi2GImage.setTag(null);
        this.wifi2GIp.setTag(null);
        this.wifi2GPwd.setTag(null);
        this.wifi2GSsid.setTag(null);
        this.wifi2GWebPwd.setTag(null);
        this.wifi5GImage.setTag(null);
        this.wifi5GIp.setTag(null);
        this.wifi5GLayout.setTag(null);
        this.wifi5GPwd.setTag(null);
        this.wifi5GSsid.setTag(null);
        this.wifi5GWebPwd.setTag(null);
        // Stores this binding on the root view so that a lookup from the view can find the
        // binding. This runs before the first invalidateAll.
        setRootTag(root);
        // listeners
        mCallback7 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 7);
        // Each listener's id must match a case in _internalCallbackOnClick. Listeners are created
        // once here and attached only on a pass whose flags include 0x800000.
        mCallback3 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.talletia.smarthome.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x800000 and schedules the
        // first pass, which reads all twenty-one LiveData and attaches every click listener.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than ORing them in. Bit 0x800000 is part of every view mask, so no
     * pending view update is lost; only the unread fragment bit 0x200000 is dropped.
     */
    @Override
    public void invalidateAll() {
        // The lock is the same one that the change handlers and executeBindings take, so a bit set
        // concurrently is not overwritten halfway through.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set. For example, after setFragment alone sets
     * 0x200000 this returns true even though the next pass will update no view.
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
     * Dispatches by variable id: 3 is the fragment and 9 is the view model. Any other id returns
     * false, which tells the caller that the variable does not belong to this layout. An object of
     * the wrong type for a known id throws a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment and sets bit 0x200000, notifies listeners of property 3, and schedules a
     * rebind. Because 0x200000 is excluded from 0xdfffff and from every view mask, the pass
     * changes no view, and the new fragment takes effect on the next click.
     */
    @Override
    public void setFragment(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x400000 is in every one of the twenty-one LiveData masks, so the next pass fetches each
     * LiveData from the new model and moves its observer there. With null, every registration is
     * dropped, text views get null and visibility views get safeUnbox(null), which is 0 and equals
     * View.VISIBLE.
     */
    @Override
    public void setViewModel(@Nullable com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the slot that was passed to
     * updateLiveDataRegistration, and slot n maps to dirty bit 1 << n, so slot 13 gives 0x2000.
     * Returning true makes the library schedule executeBindings; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onWifiNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onConfigWifiSucConnectSucVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onConfigErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onWifi2GVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onConfigResultMessageLine2Changed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onConfigErrorMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onWifiNameTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onWebPwdChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onWifiPwdChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onConfigWifiSucConnectErrorVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onWifi5GPwdChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onConfigResultMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onWifi5GVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onQrCodeNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onIpAddressChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onOldConfigSucVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 16 :
                return onQrCodeDrawableChanged((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 17 :
                return onQrCode5GDrawableChanged((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 18 :
                return onWifi5GNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 19 :
                return onWifiPwdTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 20 :
                return onManualConnectWifiVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData reports only whole-value changes, with fieldId 0, so only that id sets bit 0x1; any
     * other id returns false and schedules nothing.
     */
    public final boolean onWifiNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifiName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2; the next pass updates the visibility of sucLayout only.
     */
    public final boolean onConfigWifiSucConnectSucVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConfigWifiSucConnectSucVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4; drives the visibility of errorLayout.
     */
    public final boolean onConfigErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConfigErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8; drives both wifi2GLayout and wifi2GInfoLayout.
     */
    public final boolean onWifi2GVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWifi2GVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10; updates resultMessageLine2Text.
     */
    public final boolean onConfigResultMessageLine2Changed(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelConfigResultMessageLine2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20; updates errorMessageText.
     */
    public final boolean onConfigErrorMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelConfigErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40; updates wifiNameLabel and wifiNameText.
     */
    public final boolean onWifiNameTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifiNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80; updates the three web password text views.
     */
    private boolean onWebPwdChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100; updates wifi2GPwd and wifiPwd.
     */
    private boolean onWifiPwdChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifiPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200; drives the visibility of sucConnectErrorLayout.
     */
    public final boolean onConfigWifiSucConnectErrorVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConfigWifiSucConnectErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400; updates wifi5GPwd and wifi5GPwdText.
     */
    private boolean onWifi5GPwdChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi5GPwd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800; updates resultMessageText.
     */
    public final boolean onConfigResultMessageChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelConfigResultMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000; drives the visibility of all four 5G views together.
     */
    public final boolean onWifi5GVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWifi5GVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000; updates qrCodeNameText.
     */
    public final boolean onQrCodeNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQrCodeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000; updates the three IP address text views.
     */
    public final boolean onIpAddressChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIpAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000; drives the visibility of okButton.
     */
    public final boolean onOldConfigSucVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelOldConfigSucVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000; refreshes three ImageViews with the same drawable.
     */
    public final boolean onQrCodeDrawableChanged(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelQrCodeDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, bit 0x20000; refreshes qrCode5GImage, qrCode5GThumb and wifi5GImage.
     */
    public final boolean onQrCode5GDrawableChanged(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelQrCode5GDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000; updates wifi5GName and wifi5GSsid.
     */
    public final boolean onWifi5GNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifi5GName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19, bit 0x80000; updates wifiPwdLabel and wifiPwdText.
     */
    public final boolean onWifiPwdTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWifiPwdText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20, bit 0x100000, the highest observer bit; drives the visibility of
     * manualConnectButton.
     */
    public final boolean onManualConnectWifiVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelManualConnectWifiVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: first it re-reads the LiveData selected by the dirty bits, then it
     * writes the views under the same masks, so a value is only written when it was read on this
     * pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock before any work means that a change
        // arriving during the pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the view model once into a local keeps a concurrent setViewModel from switching
        // models partway through the pass.
        com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultViewModel viewModel = mViewModel;
        // Locals start as null or 0. A view is written only when its mask matched on this pass,
        // and those are the same cases in which the value was read.
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifiName = null;
        java.lang.String viewModelWifiNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelConfigWifiSucConnectSucVisible = null;
        java.lang.Integer viewModelConfigWifiSucConnectSucVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectSucVisibleGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelConfigErrorVisible = null;
        java.lang.Integer viewModelConfigErrorVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelConfigErrorVisibleGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWifi2GVisible = null;
        java.lang.Integer viewModelWifi2GVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelWifi2GVisibleGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelConfigResultMessageLine2 = null;
        java.lang.String viewModelConfigResultMessageLine2GetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelConfigErrorMessage = null;
        java.lang.String viewModelConfigErrorMessageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifiNameText = null;
        java.lang.String viewModelWifiNameTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWebPwd = null;
        java.lang.String viewModelWebPwdGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifiPwd = null;
        java.lang.String viewModelWifiPwdGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelConfigWifiSucConnectErrorVisible = null;
        java.lang.Integer viewModelConfigWifiSucConnectErrorVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectErrorVisibleGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifi5GPwd = null;
        java.lang.String viewModelWifi5GPwdGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelConfigResultMessage = null;
        java.lang.String viewModelConfigResultMessageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWifi5GVisible = null;
        java.lang.Integer viewModelWifi5GVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelQrCodeName = null;
        java.lang.String viewModelQrCodeNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelIpAddress = null;
        java.lang.String viewModelIpAddressGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelOldConfigSucVisible = null;
        java.lang.Integer viewModelOldConfigSucVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelOldConfigSucVisibleGetValue = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelQrCodeDrawable = null;
        android.graphics.drawable.Drawable viewModelQrCodeDrawableGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelQrCode5GDrawable = null;
        android.graphics.drawable.Drawable viewModelQrCode5GDrawableGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifi5GName = null;
        java.lang.String viewModelWifi5GNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWifiPwdText = null;
        java.lang.String viewModelWifiPwdTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelManualConnectWifiVisible = null;
        java.lang.Integer viewModelManualConnectWifiVisibleGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelManualConnectWifiVisibleGetValue = 0;

        // 0xdfffff covers bits 0 through 23 except 0x200000, so a pass caused only by setFragment
        // skips all LiveData reads.
        if ((dirtyFlags & 0xdfffffL) != 0) {


            // 0xc00001 combines the wifiName bit 0x1 with 0x400000 (view model replaced) and
            // 0x800000 (invalidateAll). For example, a wifiName change gives flags 0x1, which
            // matches here but gives 0 against 0xc00002, so only wifiName is re-read.
            if ((dirtyFlags & 0xc00001L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifiName
                        viewModelWifiName = viewModel.getWifiName();
                    }
                // Registering even when the LiveData object has not changed keeps slot 0 observing
                // the current model. Passing null drops the old observer, so a discarded model's
                // LiveData no longer triggers passes.
                updateLiveDataRegistration(0, viewModelWifiName);


                if (viewModelWifiName != null) {
                    // read ViewModel.wifiName.getValue()
                    viewModelWifiNameGetValue = viewModelWifiName.getValue();
                }
            }
            // Visibility fields also go through safeUnbox after reading, because setVisibility
            // needs a primitive int.
            if ((dirtyFlags & 0xc00002L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configWifiSucConnectSucVisible
                        viewModelConfigWifiSucConnectSucVisible = viewModel.getConfigWifiSucConnectSucVisible();
                    }
                updateLiveDataRegistration(1, viewModelConfigWifiSucConnectSucVisible);


                // getValue returns null before any value has been posted. safeUnbox then yields 0,
                // which as a visibility is View.VISIBLE, so an unset flag shows the view.
                if (viewModelConfigWifiSucConnectSucVisible != null) {
                    // read ViewModel.configWifiSucConnectSucVisible.getValue()
                    viewModelConfigWifiSucConnectSucVisibleGetValue = viewModelConfigWifiSucConnectSucVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.configWifiSucConnectSucVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectSucVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConfigWifiSucConnectSucVisibleGetValue);
            }
            // Same pattern for configErrorVisible: read, register in slot 2, then unbox.
            if ((dirtyFlags & 0xc00004L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configErrorVisible
                        viewModelConfigErrorVisible = viewModel.getConfigErrorVisible();
                    }
                updateLiveDataRegistration(2, viewModelConfigErrorVisible);


                if (viewModelConfigErrorVisible != null) {
                    // read ViewModel.configErrorVisible.getValue()
                    viewModelConfigErrorVisibleGetValue = viewModelConfigErrorVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.configErrorVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelConfigErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConfigErrorVisibleGetValue);
            }
            // Slot 3's unboxed value is later applied to both 2G layouts.
            if ((dirtyFlags & 0xc00008L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifi2GVisible
                        viewModelWifi2GVisible = viewModel.getWifi2GVisible();
                    }
                updateLiveDataRegistration(3, viewModelWifi2GVisible);


                if (viewModelWifi2GVisible != null) {
                    // read ViewModel.wifi2GVisible.getValue()
                    viewModelWifi2GVisibleGetValue = viewModelWifi2GVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.wifi2GVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelWifi2GVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWifi2GVisibleGetValue);
            }
            // String fields skip unboxing; a null value is passed on as is to setText.
            if ((dirtyFlags & 0xc00010L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configResultMessageLine2
                        viewModelConfigResultMessageLine2 = viewModel.getConfigResultMessageLine2();
                    }
                updateLiveDataRegistration(4, viewModelConfigResultMessageLine2);


                if (viewModelConfigResultMessageLine2 != null) {
                    // read ViewModel.configResultMessageLine2.getValue()
                    viewModelConfigResultMessageLine2GetValue = viewModelConfigResultMessageLine2.getValue();
                }
            }
            // configErrorMessage, slot 5.
            if ((dirtyFlags & 0xc00020L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configErrorMessage
                        viewModelConfigErrorMessage = viewModel.getConfigErrorMessage();
                    }
                updateLiveDataRegistration(5, viewModelConfigErrorMessage);


                if (viewModelConfigErrorMessage != null) {
                    // read ViewModel.configErrorMessage.getValue()
                    viewModelConfigErrorMessageGetValue = viewModelConfigErrorMessage.getValue();
                }
            }
            // wifiNameText, slot 6.
            if ((dirtyFlags & 0xc00040L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifiNameText
                        viewModelWifiNameText = viewModel.getWifiNameText();
                    }
                updateLiveDataRegistration(6, viewModelWifiNameText);


                if (viewModelWifiNameText != null) {
                    // read ViewModel.wifiNameText.getValue()
                    viewModelWifiNameTextGetValue = viewModelWifiNameText.getValue();
                }
            }
            // webPwd, slot 7.
            if ((dirtyFlags & 0xc00080L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.webPwd
                        viewModelWebPwd = viewModel.getWebPwd();
                    }
                updateLiveDataRegistration(7, viewModelWebPwd);


                if (viewModelWebPwd != null) {
                    // read ViewModel.webPwd.getValue()
                    viewModelWebPwdGetValue = viewModelWebPwd.getValue();
                }
            }
            // wifiPwd, slot 8.
            if ((dirtyFlags & 0xc00100L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifiPwd
                        viewModelWifiPwd = viewModel.getWifiPwd();
                    }
                updateLiveDataRegistration(8, viewModelWifiPwd);


                if (viewModelWifiPwd != null) {
                    // read ViewModel.wifiPwd.getValue()
                    viewModelWifiPwdGetValue = viewModelWifiPwd.getValue();
                }
            }
            // configWifiSucConnectErrorVisible, slot 9, unboxed like the other visibility values.
            if ((dirtyFlags & 0xc00200L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configWifiSucConnectErrorVisible
                        viewModelConfigWifiSucConnectErrorVisible = viewModel.getConfigWifiSucConnectErrorVisible();
                    }
                updateLiveDataRegistration(9, viewModelConfigWifiSucConnectErrorVisible);


                if (viewModelConfigWifiSucConnectErrorVisible != null) {
                    // read ViewModel.configWifiSucConnectErrorVisible.getValue()
                    viewModelConfigWifiSucConnectErrorVisibleGetValue = viewModelConfigWifiSucConnectErrorVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.configWifiSucConnectErrorVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConfigWifiSucConnectErrorVisibleGetValue);
            }
            // wifi5GPwd, slot 10.
            if ((dirtyFlags & 0xc00400L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifi5GPwd
                        viewModelWifi5GPwd = viewModel.getWifi5GPwd();
                    }
                updateLiveDataRegistration(10, viewModelWifi5GPwd);


                if (viewModelWifi5GPwd != null) {
                    // read ViewModel.wifi5GPwd.getValue()
                    viewModelWifi5GPwdGetValue = viewModelWifi5GPwd.getValue();
                }
            }
            // configResultMessage, slot 11.
            if ((dirtyFlags & 0xc00800L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.configResultMessage
                        viewModelConfigResultMessage = viewModel.getConfigResultMessage();
                    }
                updateLiveDataRegistration(11, viewModelConfigResultMessage);


                if (viewModelConfigResultMessage != null) {
                    // read ViewModel.configResultMessage.getValue()
                    viewModelConfigResultMessageGetValue = viewModelConfigResultMessage.getValue();
                }
            }
            // wifi5GVisible, slot 12; one unboxed value feeds four views.
            if ((dirtyFlags & 0xc01000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifi5GVisible
                        viewModelWifi5GVisible = viewModel.getWifi5GVisible();
                    }
                updateLiveDataRegistration(12, viewModelWifi5GVisible);


                if (viewModelWifi5GVisible != null) {
                    // read ViewModel.wifi5GVisible.getValue()
                    viewModelWifi5GVisibleGetValue = viewModelWifi5GVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.wifi5GVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWifi5GVisibleGetValue);
            }
            // qrCodeName, slot 13.
            if ((dirtyFlags & 0xc02000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.qrCodeName
                        viewModelQrCodeName = viewModel.getQrCodeName();
                    }
                updateLiveDataRegistration(13, viewModelQrCodeName);


                if (viewModelQrCodeName != null) {
                    // read ViewModel.qrCodeName.getValue()
                    viewModelQrCodeNameGetValue = viewModelQrCodeName.getValue();
                }
            }
            // ipAddress, slot 14.
            if ((dirtyFlags & 0xc04000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.ipAddress
                        viewModelIpAddress = viewModel.getIpAddress();
                    }
                updateLiveDataRegistration(14, viewModelIpAddress);


                if (viewModelIpAddress != null) {
                    // read ViewModel.ipAddress.getValue()
                    viewModelIpAddressGetValue = viewModelIpAddress.getValue();
                }
            }
            // oldConfigSucVisible, slot 15.
            if ((dirtyFlags & 0xc08000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.oldConfigSucVisible
                        viewModelOldConfigSucVisible = viewModel.getOldConfigSucVisible();
                    }
                updateLiveDataRegistration(15, viewModelOldConfigSucVisible);


                if (viewModelOldConfigSucVisible != null) {
                    // read ViewModel.oldConfigSucVisible.getValue()
                    viewModelOldConfigSucVisibleGetValue = viewModelOldConfigSucVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.oldConfigSucVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelOldConfigSucVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOldConfigSucVisibleGetValue);
            }
            // qrCodeDrawable, slot 16; a null drawable clears the three images later in the pass.
            if ((dirtyFlags & 0xc10000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.qrCodeDrawable
                        viewModelQrCodeDrawable = viewModel.getQrCodeDrawable();
                    }
                updateLiveDataRegistration(16, viewModelQrCodeDrawable);


                if (viewModelQrCodeDrawable != null) {
                    // read ViewModel.qrCodeDrawable.getValue()
                    viewModelQrCodeDrawableGetValue = viewModelQrCodeDrawable.getValue();
                }
            }
            // qrCode5GDrawable, slot 17.
            if ((dirtyFlags & 0xc20000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.qrCode5GDrawable
                        viewModelQrCode5GDrawable = viewModel.getQrCode5GDrawable();
                    }
                updateLiveDataRegistration(17, viewModelQrCode5GDrawable);


                if (viewModelQrCode5GDrawable != null) {
                    // read ViewModel.qrCode5GDrawable.getValue()
                    viewModelQrCode5GDrawableGetValue = viewModelQrCode5GDrawable.getValue();
                }
            }
            // wifi5GName, slot 18.
            if ((dirtyFlags & 0xc40000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifi5GName
                        viewModelWifi5GName = viewModel.getWifi5GName();
                    }
                updateLiveDataRegistration(18, viewModelWifi5GName);


                if (viewModelWifi5GName != null) {
                    // read ViewModel.wifi5GName.getValue()
                    viewModelWifi5GNameGetValue = viewModelWifi5GName.getValue();
                }
            }
            // wifiPwdText, slot 19.
            if ((dirtyFlags & 0xc80000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.wifiPwdText
                        viewModelWifiPwdText = viewModel.getWifiPwdText();
                    }
                updateLiveDataRegistration(19, viewModelWifiPwdText);


                if (viewModelWifiPwdText != null) {
                    // read ViewModel.wifiPwdText.getValue()
                    viewModelWifiPwdTextGetValue = viewModelWifiPwdText.getValue();
                }
            }
            // 0xd00000 is 0x100000 plus 0x400000 plus 0x800000; the leading digit differs from the
            // other masks only because bit 20 falls in the same hex digit as bits 22 and 23.
            if ((dirtyFlags & 0xd00000L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.manualConnectWifiVisible
                        viewModelManualConnectWifiVisible = viewModel.getManualConnectWifiVisible();
                    }
                updateLiveDataRegistration(20, viewModelManualConnectWifiVisible);


                if (viewModelManualConnectWifiVisible != null) {
                    // read ViewModel.manualConnectWifiVisible.getValue()
                    viewModelManualConnectWifiVisibleGetValue = viewModelManualConnectWifiVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.manualConnectWifiVisible.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelManualConnectWifiVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelManualConnectWifiVisibleGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc00200L) != 0) {

            // The int goes straight to setVisibility, so the view model must supply View.VISIBLE,
            // INVISIBLE or GONE.
            this.sucConnectErrorLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectErrorVisibleGetValue);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current text, so repeated passes cause no needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qrCodeNameText, viewModelQrCodeNameGetValue);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {

            // The same visibility value is applied to both 2G containers so that they always
            // appear and disappear together.
            this.wifi2GLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi2GVisibleGetValue);
            this.wifi2GInfoLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi2GVisibleGetValue);
        }
        // Rechecks the same mask that guarded the read, so the unboxed value is used only when it
        // was computed on this pass.
        if ((dirtyFlags & 0xd00000L) != 0) {

            this.manualConnectButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelManualConnectWifiVisibleGetValue);
        }
        // Only invalidateAll sets 0x800000, so listeners are attached on the first pass and after
        // any later invalidateAll, but not when only the view model changes.
        if ((dirtyFlags & 0x800000L) != 0) {

            this.errorCancelButton.setOnClickListener(mCallback2);
            this.connectWifiButton.setOnClickListener(mCallback3);
            this.manualConnectButton.setOnClickListener(mCallback5);
            this.retryButton.setOnClickListener(mCallback1);
            this.okButton.setOnClickListener(mCallback6);
            this.saveButton.setOnClickListener(mCallback7);
            this.sucCancelButton.setOnClickListener(mCallback4);
        }
        // All three ImageViews receive the same Drawable instance from qrCode5GDrawable.
        if ((dirtyFlags & 0xc20000L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrCode5GImage, viewModelQrCode5GDrawableGetValue);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrCode5GThumb, viewModelQrCode5GDrawableGetValue);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.wifi5GImage, viewModelQrCode5GDrawableGetValue);
        }
        // resultMessageText follows configResultMessage.
        if ((dirtyFlags & 0xc00800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultMessageText, viewModelConfigResultMessageGetValue);
        }
        // resultMessageLine2Text follows configResultMessageLine2.
        if ((dirtyFlags & 0xc00010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultMessageLine2Text, viewModelConfigResultMessageLine2GetValue);
        }
        // One IP value is written to three text views, one in each section that shows it.
        if ((dirtyFlags & 0xc04000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ipAddressText, viewModelIpAddressGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi2GIp, viewModelIpAddressGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GIp, viewModelIpAddressGetValue);
        }
        // errorMessageText follows configErrorMessage.
        if ((dirtyFlags & 0xc00020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessageText, viewModelConfigErrorMessageGetValue);
        }
        // wifiName feeds both the main name field and the 2G SSID view.
        if ((dirtyFlags & 0xc00001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiName, viewModelWifiNameGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi2GSsid, viewModelWifiNameGetValue);
        }
        // wifi5GName feeds both the 5G name view and the 5G SSID view.
        if ((dirtyFlags & 0xc40000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GName, viewModelWifi5GNameGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GSsid, viewModelWifi5GNameGetValue);
        }
        // The 2G drawable goes to the main QR image, its thumbnail and the 2G image.
        if ((dirtyFlags & 0xc10000L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrCodeImage, viewModelQrCodeDrawableGetValue);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qrCodeThumb, viewModelQrCodeDrawableGetValue);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.wifi2GImage, viewModelQrCodeDrawableGetValue);
        }
        // okButton's visibility follows oldConfigSucVisible; its click listener is attached
        // separately under 0x800000.
        if ((dirtyFlags & 0xc08000L) != 0) {

            this.okButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelOldConfigSucVisibleGetValue);
        }
        // Both 5G password views receive the wifi5GPwd value.
        if ((dirtyFlags & 0xc00400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GPwd, viewModelWifi5GPwdGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GPwdText, viewModelWifi5GPwdGetValue);
        }
        // All four 5G views share one visibility value, so a value of 8 (View.GONE) hides the
        // divider, both layouts and the container at once.
        if ((dirtyFlags & 0xc01000L) != 0) {

            this.wifi5GDivider.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue);
            this.wifi5GInfoLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue);
            this.wifi5GContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue);
            this.wifi5GLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWifi5GVisibleGetValue);
        }
        // The label and the text view both show the wifiNameText value.
        if ((dirtyFlags & 0xc00040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiNameLabel, viewModelWifiNameTextGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiNameText, viewModelWifiNameTextGetValue);
        }
        // sucLayout is a superclass view; its visibility follows configWifiSucConnectSucVisible.
        if ((dirtyFlags & 0xc00002L) != 0) {

            this.sucLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelConfigWifiSucConnectSucVisibleGetValue);
        }
        // errorLayout follows configErrorVisible.
        if ((dirtyFlags & 0xc00004L) != 0) {

            this.errorLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelConfigErrorVisibleGetValue);
        }
        // wifiPwd feeds the 2G password view and the main password view.
        if ((dirtyFlags & 0xc00100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi2GPwd, viewModelWifiPwdGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiPwd, viewModelWifiPwdGetValue);
        }
        // wifiPwdText feeds both the password label and the password text view.
        if ((dirtyFlags & 0xc80000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiPwdLabel, viewModelWifiPwdTextGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiPwdText, viewModelWifiPwdTextGetValue);
        }
        // The web password goes to the 2G, 5G and main views.
        if ((dirtyFlags & 0xc00080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi2GWebPwd, viewModelWebPwdGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifi5GWebPwd, viewModelWebPwdGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.webPwdText, viewModelWebPwdGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the OnClickListener in the constructor. Each case reads
        // mFragment into a local and null-checks it, so a click before setFragment, or after it is
        // set to null, does nothing.
        switch(sourceId) {
            // Id 1 comes from retryButton.
            case 1: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.retry();
                }
                break;
            }
            // Id 2 comes from errorCancelButton.
            case 2: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.errorCancel();
                }
                break;
            }
            // Id 3 comes from connectWifiButton.
            case 3: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.connectWifi();
                }
                break;
            }
            // Id 4 comes from sucCancelButton.
            case 4: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.sucCancel();
                }
                break;
            }
            // Id 5 comes from manualConnectButton.
            case 5: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.manualConnectWifi();
                }
                break;
            }
            // Id 6 comes from okButton.
            case 6: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.ok();
                }
                break;
            }
            // Id 7 comes from saveButton.
            case 7: {
                // localize variables for thread safety
                com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.save();
                }
                break;
            }
            // Any id outside 1 to 7 is ignored.
            default:
                break;
        }
    }
}
