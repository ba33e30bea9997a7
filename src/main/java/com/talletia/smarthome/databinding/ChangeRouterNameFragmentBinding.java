/*
 * Declares the typed binding for the change-router-name screen: the router name EditText plus two
 * bindable variables, a view model and a fragment, whose setters a subclass must implement so that
 * the value is stored and a rebind scheduled. The static inflate and bind overloads all end at the
 * library's inflateInternal or bind with this screen's layout. They differ only in whether the
 * caller passes a binding component or the one DataBindingUtil holds as default is used.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName.ChangeRouterNameViewModel;

public abstract class ChangeRouterNameFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText routerName;

  /**
   * Read back by getViewModel; a subclass assigns it in setViewModel, so the getter returns the
   * last value set, null included.
   */
  @Bindable
  protected ChangeRouterNameViewModel mViewModel;

  @Bindable
  protected ChangeRouterNameFragment mFragment;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register;
   * routerName is the only view exposed at this level.
   */
  public ChangeRouterNameFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText routerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.routerName = routerName;
  }

  public abstract void setViewModel(@Nullable ChangeRouterNameViewModel viewModel);

  @Nullable
  public ChangeRouterNameViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFragment(@Nullable ChangeRouterNameFragment fragment);

  @Nullable
  public ChangeRouterNameFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static ChangeRouterNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as default at call time, so adapters installed
    // there apply to this binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChangeRouterNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangeRouterNameFragmentBinding>inflateInternal(inflater, R.layout.change_router_name_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChangeRouterNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChangeRouterNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach false leaves the root detached and without parent layout
    // params.
    return ViewDataBinding.<ChangeRouterNameFragmentBinding>inflateInternal(inflater, R.layout.change_router_name_fragment, null, false, component);
  }

  public static ChangeRouterNameFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangeRouterNameFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library check that the view was inflated from this layout and pick
    // the matching implementation; the cast relies on that check.
    return (ChangeRouterNameFragmentBinding)bind(component, view, R.layout.change_router_name_fragment);
  }
}
