/*
 * Declares the two button references and the fragment and view model variables for the
 * config_ap_step_three_fragment layout. It offers static factories to inflate that layout or
 * attach to a view already inflated from it. A concrete subclass supplies the setters and the
 * binding logic, and callers set both variables after obtaining an instance.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepThreeViewModel;

public abstract class ConfigApStepThreeFragmentBinding extends ViewDataBinding {
  /**
   * The subclass wires cancel to the fragment's cancel and next to its retry.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button next;

  /**
   * Written only through the abstract setters so the subclass can flag the change; the getters may
   * return null.
   */
  @Bindable
  protected ConfigApStepThreeFragment mFragment;

  @Bindable
  protected ConfigApStepThreeViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the subclass tracks; both buttons come
   * already cast from the slot array.
   */
  public ConfigApStepThreeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, Button next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.next = next;
  }

  /**
   * Abstract so the implementation can record the change and schedule a rebind; null clears the
   * variable.
   */
  public abstract void setFragment(@Nullable ConfigApStepThreeFragment systemAttachesFragment);

  @Nullable
  public ConfigApStepThreeFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(
      @Nullable ConfigApStepThreeViewModel NotificationConfigViewModel);

  @Nullable
  public ConfigApStepThreeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ConfigApStepThreeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfigApStepThreeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigApStepThreeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the step-three layout id; root and attachToRoot behave as
    // in LayoutInflater.inflate.
    return ViewDataBinding.<ConfigApStepThreeFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_three_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConfigApStepThreeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConfigApStepThreeFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_three_fragment, null, false, component);
  }

  /**
   * For a view already inflated from config_ap_step_three_fragment, this returns its binding and
   * uses the default component.
   */
  public static ConfigApStepThreeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigApStepThreeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ConfigApStepThreeFragmentBinding)bind(component, view, R.layout.config_ap_step_three_fragment);
  }
}
