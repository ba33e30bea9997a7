/*
 * Declares the binding for the search_router_fragment layout. It keeps direct references to three
 * views of that layout and holds the fragment and view model that the layout's expressions and
 * click handlers read. Every bind and inflate overload ends in ViewDataBinding.bind or
 * inflateInternal with R.layout.search_router_fragment, so the data-binding library decides which
 * concrete binding class to build. That subclass implements the abstract setters and must mark its
 * data dirty and schedule a rebind.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouterViewModel;

public abstract class SearchRouterFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar connectProgressBar;
    @NonNull
    public final LinearLayout connectStatusLayout;
    @NonNull
    public final RecyclerView recycleView;
    @Bindable
    protected SearchRouterFragment mFragment;
    @Bindable
    protected SearchRouterViewModel mViewModel;

    public SearchRouterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar connectProgressBar, LinearLayout connectStatusLayout, RecyclerView recycleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectProgressBar = connectProgressBar;
        this.connectStatusLayout = connectStatusLayout;
        this.recycleView = recycleView;
    }

    public static SearchRouterFragmentBinding bind(@NonNull View view) {
        // Passes the default component registered with DataBindingUtil, so callers need not supply
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchRouterFragmentBinding bind(@NonNull View view,
                                                   @Nullable Object component) {
        // The layout id tells the library which binding to build for this view, and the cast holds
        // only when the view was inflated from search_router_fragment.
        return (SearchRouterFragmentBinding) bind(component, view, R.layout.search_router_fragment);
    }

    @NonNull
    public static SearchRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        // Same route as bind: the default component is filled in and the four-argument overload
        // does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchRouterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SearchRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchRouterFragmentBinding>inflateInternal(inflater, R.layout.search_router_fragment, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static SearchRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is detached and no parent
        // layout parameters are applied.
        return ViewDataBinding.<SearchRouterFragmentBinding>inflateInternal(inflater, R.layout.search_router_fragment, null, false, component);
    }

    /**
     * Implementations store the fragment and request a rebind; getFragment below only returns the
     * stored field.
     */
    public abstract void setFragment(@Nullable SearchRouterFragment fragment);

    @Nullable
    public SearchRouterFragment getFragment() {
        return mFragment;
    }

    /**
     * Implementations must also re-read and re-subscribe the view model's LiveData, since the
     * views depend on it.
     */
    public abstract void setViewModel(@Nullable SearchRouterViewModel viewModel);

    @Nullable
    public SearchRouterViewModel getViewModel() {
        return mViewModel;
    }

}
