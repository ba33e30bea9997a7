/*
 * Abstract binding type for the Wi-Fi configuration layout. It holds thirteen view references and
 * the fragment and view-model variables. Its static inflate and bind methods all resolve to
 * R.layout.wifi_config_fragment, and subclasses implement the setters that store the variables and
 * schedule rebinding.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigViewModel;

abstract public class WifiConfigFragmentBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox cbAutoupgradeIdletime;
    @NonNull
    public final CheckBox cbAutoupgradeIdletime5G;
    @NonNull
    public final ToggleButton dualFrequency;
    @NonNull
    public final CheckBox relativeWebPwd;
    @NonNull
    public final CheckBox relativeWebPwd5G;
    @NonNull
    public final EditText webPwdEt;
    @NonNull
    public final EditText webPwdEt5G;
    @NonNull
    public final EditText wifi2GNameEt;
    @NonNull
    public final EditText wifi2GPwdEt;
    @NonNull
    public final EditText wifi5GNameEt;
    @NonNull
    public final EditText wifi5GPwdEt;
    @NonNull
    public final EditText wifiNameEt;
    @NonNull
    public final EditText wifiPwdEt;
    /**
     * Protected so subclass setters can write them. The getters return whatever was last set, and
     * null before any set.
     */
    @Bindable
    protected WifiConfigFragment mFragment;
    @Bindable
    protected WifiConfigViewModel mViewModel;

    public WifiConfigFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox cbAutoupgradeIdletime, CheckBox cbAutoupgradeIdletime5G, ToggleButton dualFrequency
        , CheckBox relativeWebPwd, CheckBox relativeWebPwd5G, EditText webPwdEt, EditText webPwdEt5G
        , EditText wifi2GNameEt, EditText wifi2GPwdEt, EditText wifi5GNameEt, EditText wifi5GPwdEt
        , EditText wifiNameEt, EditText wifiPwdEt) {
        // _localFieldCount sizes the observer slots that the superclass keeps for LiveData or
        // observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbAutoupgradeIdletime = cbAutoupgradeIdletime;
        this.cbAutoupgradeIdletime5G = cbAutoupgradeIdletime5G;
        this.dualFrequency = dualFrequency;
        this.relativeWebPwd = relativeWebPwd;
        this.relativeWebPwd5G = relativeWebPwd5G;
        this.webPwdEt = webPwdEt;
        this.webPwdEt5G = webPwdEt5G;
        this.wifi2GNameEt = wifi2GNameEt;
        this.wifi2GPwdEt = wifi2GPwdEt;
        this.wifi5GNameEt = wifi5GNameEt;
        this.wifi5GPwdEt = wifi5GPwdEt;
        this.wifiNameEt = wifiNameEt;
        this.wifiPwdEt = wifiPwdEt;
    }

    /**
     * An implementation must store the fragment in mFragment so that getFragment returns it.
     */
    public abstract void setFragment(@Nullable WifiConfigFragment Fragment);

    @Nullable
    public WifiConfigFragment getFragment() {
        return mFragment;
    }

    @Nullable
    public WifiConfigViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable WifiConfigViewModel ViewModel);

    @NonNull
    public static WifiConfigFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The forms without a component fall back to DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WifiConfigFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static WifiConfigFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root view gets no layout
        // parameters from a container.
        return ViewDataBinding.<WifiConfigFragmentBinding>inflateInternal(inflater, R.layout.wifi_config_fragment, null, false, component);
    }

    @Deprecated
    @NonNull
    public static WifiConfigFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root. The binding is returned
        // either way.
        return ViewDataBinding.<WifiConfigFragmentBinding>inflateInternal(inflater, R.layout.wifi_config_fragment, root, attachToRoot, component);
    }

    public static WifiConfigFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WifiConfigFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated wifi_config_fragment layout, because the result
        // is cast to this type.
        return (WifiConfigFragmentBinding) ViewDataBinding.bind(component, view, R.layout.wifi_config_fragment);
    }
}
