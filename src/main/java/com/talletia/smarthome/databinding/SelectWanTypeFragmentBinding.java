/*
 * Declares the binding for the select_wan_type_fragment layout, holding the fragment and view
 * model that its click handlers and visibility expression use. It exposes no view fields of its
 * own. Each bind and inflate overload resolves to ViewDataBinding.bind or inflateInternal with
 * R.layout.select_wan_type_fragment, and the concrete class the library builds implements the
 * abstract setters.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.SelectWanTypeViewModel;

public abstract class SelectWanTypeFragmentBinding extends ViewDataBinding {
    @Bindable
    protected SelectWanTypeFragment mFragment;
    @Bindable
    protected SelectWanTypeViewModel mViewModel;

    /**
     * Takes only the count of observed fields; unlike the search-router binding there are no
     * id-only views to pass up.
     */
    public SelectWanTypeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static SelectWanTypeFragmentBinding bind(@NonNull View view) {
        // Delegates with the default component registered with DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SelectWanTypeFragmentBinding bind(@NonNull View view,
                                                    @Nullable Object component) {
        // The cast holds only when the view was inflated from select_wan_type_fragment.
        return (SelectWanTypeFragmentBinding) bind(component, view, R.layout.select_wan_type_fragment);
    }

    @NonNull
    public static SelectWanTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and lets the four-argument overload inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectWanTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SelectWanTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SelectWanTypeFragmentBinding>inflateInternal(inflater, R.layout.select_wan_type_fragment, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static SelectWanTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object component) {
        // Inflates without a parent, so the root comes back unattached.
        return ViewDataBinding.<SelectWanTypeFragmentBinding>inflateInternal(inflater, R.layout.select_wan_type_fragment, null, false, component);
    }

    /**
     * Implementations store the fragment and request a rebind; getFragment returns it as last set,
     * possibly null.
     */
    public abstract void setFragment(@Nullable SelectWanTypeFragment fragment);

    @Nullable
    public SelectWanTypeFragment getFragment() {
        return mFragment;
    }

    /**
     * Implementations store the view model and rebind so its LiveData is re-read; getViewModel
     * returns it as last set.
     */
    public abstract void setViewModel(@Nullable SelectWanTypeViewModel viewModel);

    @Nullable
    public SelectWanTypeViewModel getViewModel() {
        return mViewModel;
    }

}
