/*
 * Declares the binding for the config_router_tip_fragment layout. It exposes the addSub text view
 * and the cancel and next buttons, and holds a ConfigRouterTipFragment and a
 * ConfigRouterTipViewModel as bindable variables. The setters are abstract so the subclass can
 * mark the matching dirty flag and schedule a rebind when either one changes; the getters return
 * the stored fields. The static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, using
 * DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConfigRouterTipViewModel;

public abstract class ConfigRouterTipFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView addSub;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button next;

  /**
   * Receives the click callbacks. It is null until setFragment is called, and the subclass reads
   * it only when a click arrives.
   */
  @Bindable
  protected ConfigRouterTipFragment mFragment;

  /**
   * Source of the LiveData values shown in the views; it is null until setViewModel is called.
   */
  @Bindable
  protected ConfigRouterTipViewModel mViewModel;

  /**
   * The three views come from the subclass's lookup of the inflated layout.
   */
  public ConfigRouterTipFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addSub, Button cancel, Button next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSub = addSub;
    this.cancel = cancel;
    this.next = next;
  }

  public abstract void setFragment(@Nullable ConfigRouterTipFragment fragment);

  @Nullable
  public ConfigRouterTipFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable ConfigRouterTipViewModel viewModel);

  @Nullable
  public ConfigRouterTipViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ConfigRouterTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfigRouterTipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConfigRouterTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives layout parameters and, with attachToRoot true, becomes the parent.
    return ViewDataBinding.<ConfigRouterTipFragmentBinding>inflateInternal(inflater, R.layout.config_router_tip_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConfigRouterTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConfigRouterTipFragmentBinding>inflateInternal(inflater, R.layout.config_router_tip_fragment, null, false, component);
  }

  public static ConfigRouterTipFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigRouterTipFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout.
    return (ConfigRouterTipFragmentBinding)bind(component, view, R.layout.config_router_tip_fragment);
  }
}
