/*
 * Binds the connect_wifi_tip_fragment layout, exposing its cancel and next buttons and one
 * bindable fragment variable whose setter a subclass implements. The static inflate and bind
 * methods pass the layout id to ViewDataBinding and use the default binding component when none is
 * given. After inflating, callers set the fragment so the buttons have a target.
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
import com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip.ConnectWifiTipFragment;

public abstract class ConnectWifiTipFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button next;

  /**
   * Written by the subclass setter and read by its click handling; getFragment returns null until
   * it is set.
   */
  @Bindable
  protected ConnectWifiTipFragment mFragment;

  /**
   * The buttons arrive already looked up and are stored as given.
   */
  public ConnectWifiTipFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancel, Button next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.next = next;
  }

  public abstract void setFragment(@Nullable ConnectWifiTipFragment fragment);

  @Nullable
  public ConnectWifiTipFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static ConnectWifiTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConnectWifiTipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToRoot false, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConnectWifiTipFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConnectWifiTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConnectWifiTipFragmentBinding>inflateInternal(inflater, R.layout.connect_wifi_tip_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConnectWifiTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConnectWifiTipFragmentBinding>inflateInternal(inflater, R.layout.connect_wifi_tip_fragment, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ConnectWifiTipFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from connect_wifi_tip_fragment.
    return (ConnectWifiTipFragmentBinding)bind(component, view, R.layout.connect_wifi_tip_fragment);
  }
}
