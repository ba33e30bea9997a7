/*
 * Declares the view references and the two bindable variables, a fragment and a view model, for
 * the config_ap_step_one_fragment layout. It also offers static factories that inflate that layout
 * or attach to a view already inflated from it. A concrete subclass supplies the setters and the
 * binding logic. Callers obtain an instance from inflate or bind, then hand over the fragment and
 * view model through the setters.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.ConfigApStepOneViewModel;

public abstract class ConfigApStepOneFragmentBinding extends ViewDataBinding {
  /**
   * There are three layout and icon pairs: each RelativeLayout receives a channel click listener,
   * while the ImageView only has its visibility driven by the view model.
   */
  @NonNull
  public final ImageView channel24;

  @NonNull
  public final RelativeLayout channel24Layout;

  @NonNull
  public final ImageView channel5;

  @NonNull
  public final RelativeLayout channel5Layout;

  @NonNull
  public final ImageView channelAll;

  @NonNull
  public final RelativeLayout channelAllLayout;

  /**
   * Its checked state follows the view model's sync flag; this binding attaches no listener to it.
   */
  @NonNull
  public final ToggleButton configSync;

  @NonNull
  public final Button next;

  /**
   * Both variables are written only through the abstract setters, so the subclass can mark them
   * changed before the next binding pass; the getters return whatever was last set, possibly null.
   */
  @Bindable
  protected ConfigApStepOneFragment mFragment;

  @Bindable
  protected ConfigApStepOneViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the subclass can track; the views arrive
   * already cast from the subclass's slot array.
   */
  public ConfigApStepOneFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView channel24, RelativeLayout channel24Layout, ImageView channel5,
      RelativeLayout channel5Layout, ImageView channelAll, RelativeLayout channelAllLayout,
      ToggleButton configSync, Button next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channel24 = channel24;
    this.channel24Layout = channel24Layout;
    this.channel5 = channel5;
    this.channel5Layout = channel5Layout;
    this.channelAll = channelAll;
    this.channelAllLayout = channelAllLayout;
    this.configSync = configSync;
    this.next = next;
  }

  /**
   * Abstract so the implementation can flag the change and schedule a rebind; passing null is
   * allowed and clears the variable.
   */
  public abstract void setFragment(@Nullable ConfigApStepOneFragment systemAttachesFragment);

  @Nullable
  public ConfigApStepOneFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(
      @Nullable ConfigApStepOneViewModel NotificationConfigViewModel);

  @Nullable
  public ConfigApStepOneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ConfigApStepOneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConfigApStepOneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfigApStepOneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the step-one layout id; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<ConfigApStepOneFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_one_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ConfigApStepOneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConfigApStepOneFragmentBinding>inflateInternal(inflater, R.layout.config_ap_step_one_fragment, null, false, component);
  }

  /**
   * For a view already inflated from config_ap_step_one_fragment, this returns the binding for it
   * instead of inflating a new one.
   */
  public static ConfigApStepOneFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfigApStepOneFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConfigApStepOneFragmentBinding)bind(component, view, R.layout.config_ap_step_one_fragment);
  }
}
