/*
 * Declares the binding for the config_ap_step_two_fragment layout, whose only exposed view is a
 * RecyclerView. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and bind ends in ViewDataBinding.bind. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the view lookup and the
 * binding logic.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;

public abstract class ConfigApStepTwoFragmentBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass finds in the inflated layout.
   */
  @NonNull
  public final RecyclerView recycle;

  public ConfigApStepTwoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycle = recycle;
  }

  @NonNull
  public static ConfigApStepTwoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfigApStepTwoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConfigApStepTwoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return ViewDataBinding.<ConfigApStepTwoFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_two_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConfigApStepTwoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is returned detached.
    return ViewDataBinding.<ConfigApStepTwoFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_two_fragment, null, false, component);
  }

  public static ConfigApStepTwoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigApStepTwoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of this layout; the layout id tells bind which binding to
    // build.
    return (ConfigApStepTwoFragmentBinding)bind(component, view, R.layout.config_ap_step_two_fragment);
  }
}
