/*
 * Holds typed references to the views of the wifi_config_result_fragment layout and to two
 * bindable variables, a fragment and a view model, that the layout's expressions read. Callers get
 * an instance through inflate or bind. Each of these routes to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout resource id and a binding component, which defaults to
 * DataBindingUtil.getDefaultComponent(). The setters are abstract, so storing the variables is
 * left to a concrete subclass, while the getters here only return the protected fields. The view
 * fields are final and are set once, in the constructor.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig.WifiConfigResultViewModel;

public abstract class WifiConfigResultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout sucLayout;

  @NonNull
  public final ImageView wifi2GImage;

  @NonNull
  public final TextView wifi2GIp;

  @NonNull
  public final TextView wifi2GPwd;

  @NonNull
  public final TextView wifi2GSsid;

  @NonNull
  public final TextView wifi2GWebPwd;

  @NonNull
  public final ImageView wifi5GImage;

  @NonNull
  public final TextView wifi5GIp;

  @NonNull
  public final LinearLayout wifi5GLayout;

  @NonNull
  public final TextView wifi5GPwd;

  @NonNull
  public final TextView wifi5GSsid;

  @NonNull
  public final TextView wifi5GWebPwd;

  @NonNull
  public final ProgressBar wifiProgressBar;

  @NonNull
  public final LinearLayout wifiProgressLayout;

  @NonNull
  public final LinearLayout wifiSaveView;

  @Bindable
  protected WifiConfigResultFragment mFragment;

  @Bindable
  protected WifiConfigResultViewModel mViewModel;

  public WifiConfigResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout sucLayout, ImageView wifi2GImage, TextView wifi2GIp, TextView wifi2GPwd,
      TextView wifi2GSsid, TextView wifi2GWebPwd, ImageView wifi5GImage, TextView wifi5GIp,
      LinearLayout wifi5GLayout, TextView wifi5GPwd, TextView wifi5GSsid, TextView wifi5GWebPwd,
      ProgressBar wifiProgressBar, LinearLayout wifiProgressLayout, LinearLayout wifiSaveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sucLayout = sucLayout;
    this.wifi2GImage = wifi2GImage;
    this.wifi2GIp = wifi2GIp;
    this.wifi2GPwd = wifi2GPwd;
    this.wifi2GSsid = wifi2GSsid;
    this.wifi2GWebPwd = wifi2GWebPwd;
    this.wifi5GImage = wifi5GImage;
    this.wifi5GIp = wifi5GIp;
    this.wifi5GLayout = wifi5GLayout;
    this.wifi5GPwd = wifi5GPwd;
    this.wifi5GSsid = wifi5GSsid;
    this.wifi5GWebPwd = wifi5GWebPwd;
    this.wifiProgressBar = wifiProgressBar;
    this.wifiProgressLayout = wifiProgressLayout;
    this.wifiSaveView = wifiSaveView;
  }

  /**
   * Abstract, so how the value is kept and when the layout reflects it depend on the concrete
   * binding.
   */
  public abstract void setFragment(@Nullable WifiConfigResultFragment fragment);

  @Nullable
  public WifiConfigResultFragment getFragment() {
    // Returns whatever was last stored in mFragment, or null if nothing has been stored yet.
    return mFragment;
  }

  public abstract void setViewModel(@Nullable WifiConfigResultViewModel viewModel);

  @Nullable
  public WifiConfigResultViewModel getViewModel() {
    // Returns mViewModel as stored, or null if no view model has been set.
    return mViewModel;
  }

  @NonNull
  public static WifiConfigResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in; root and attachToRoot
    // have their LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WifiConfigResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends up inflating with a null root and attachToRoot false, so the caller must place
    // getRoot() in a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WifiConfigResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the type argument only shapes the return, so it
    // must match that layout's binding.
    return ViewDataBinding.<WifiConfigResultFragmentBinding>inflateInternal(inflater, R.layout.wifi_config_result_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WifiConfigResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WifiConfigResultFragmentBinding>inflateInternal(inflater, R.layout.wifi_config_result_fragment, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new one, using
   * the default component.
   */
  public static WifiConfigResultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WifiConfigResultFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is looked up by this layout's id.
    return (WifiConfigResultFragmentBinding)bind(component, view, R.layout.wifi_config_result_fragment);
  }
}
