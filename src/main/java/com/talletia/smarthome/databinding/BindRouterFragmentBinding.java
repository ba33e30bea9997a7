/*
 * Declares the data-bound view for a layout that shows bind progress. It keeps a ProgressBar and
 * its LinearLayout container, plus a bindable BindRouterViewModel. All inflate overloads reach
 * ViewDataBinding.inflateInternal with the bind_router_fragment layout, while bind goes through
 * ViewDataBinding.bind. The concrete subclass returned by the data binding library implements
 * setViewModel and turns view-model changes into UI updates.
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

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter.BindRouterViewModel;

public abstract class BindRouterFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar bindProgressBar;

  @NonNull
  public final LinearLayout bindProgressLayout;

  /**
   * Written only by the subclass's setViewModel and read through getViewModel. It stays null until
   * a view model is set.
   */
  @Bindable
  protected BindRouterViewModel mViewModel;

  public BindRouterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar bindProgressBar, LinearLayout bindProgressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindProgressBar = bindProgressBar;
    this.bindProgressLayout = bindProgressLayout;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. A null model is
   * accepted.
   */
  public abstract void setViewModel(@Nullable BindRouterViewModel viewModel);

  @Nullable
  public BindRouterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BindRouterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default binding component, with no parent and nothing attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The shared path for the overloads that take a parent. The library inflates the layout and
    // builds the binding instance itself.
    return ViewDataBinding.<BindRouterFragmentBinding>inflateInternal(inflater, R.layout.bind_router_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BindRouterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same path as the overload above, always without a parent or attachment.
    return ViewDataBinding.<BindRouterFragmentBinding>inflateInternal(inflater, R.layout.bind_router_fragment, null, false, component);
  }

  public static BindRouterFragmentBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindRouterFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from bind_router_fragment; the library uses that
    // layout id to pick the binding class.
    return (BindRouterFragmentBinding) ViewDataBinding.bind(component, view, R.layout.bind_router_fragment);
  }
}
