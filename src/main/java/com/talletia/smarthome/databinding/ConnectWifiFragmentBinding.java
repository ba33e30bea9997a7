/*
 * Binds the connect_wifi_fragment layout to a fragment and a view model. The abstract class holds
 * the four views a caller reaches directly and the two bindable variables, while a subclass
 * implements the setters and the rebind logic. The static inflate and bind methods pass the layout
 * id to ViewDataBinding, using the default binding component unless one is given. Callers inflate
 * or bind first, then set the fragment and view model so that clicks and displayed state have a
 * source.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi.ConnectWifiViewModel;

public abstract class ConnectWifiFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout connectStatusLl;

  @NonNull
  public final ProgressBar connectStatusProgressBar;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView openGps;

  /**
   * Protected so the implementing subclass can write it in its setter and read it when a click
   * arrives; getFragment returns it as it is, null until set.
   */
  @Bindable
  protected ConnectWifiFragment mFragment;

  @Bindable
  protected ConnectWifiViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * arrive already looked up, so they are stored without checks.
   */
  public ConnectWifiFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout connectStatusLl, ProgressBar connectStatusProgressBar, Button next,
      TextView openGps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectStatusLl = connectStatusLl;
    this.connectStatusProgressBar = connectStatusProgressBar;
    this.next = next;
    this.openGps = openGps;
  }

  public abstract void setFragment(@Nullable ConnectWifiFragment fragment);

  @Nullable
  public ConnectWifiFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable ConnectWifiViewModel viewModel);

  @Nullable
  public ConnectWifiViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; root and attachToRoot
    // pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload with no parent and attachToRoot false, so the caller
    // must attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConnectWifiFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.connect_wifi_fragment and returns its binding typed as
    // this class.
    return ViewDataBinding.<ConnectWifiFragmentBinding>inflateInternal(inflater, R.layout.connect_wifi_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConnectWifiFragmentBinding>inflateInternal(inflater, R.layout.connect_wifi_fragment, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ConnectWifiFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated; the cast assumes that view came from
    // connect_wifi_fragment.
    return (ConnectWifiFragmentBinding)bind(component, view, R.layout.connect_wifi_fragment);
  }
}
