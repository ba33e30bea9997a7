/*
 * Holds the five views of pre_home_view for a data-binding class. Every inflate overload ends in
 * inflateInternal with that layout, filling in the default component and a null, unattached root
 * when they are not given. bind looks up the binding of a view that is already inflated.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;

/**
 * Data-binding base for pre_home_view, which PreHomeViewBindingImpl extends.
 */
public abstract class PreHomeViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingGif;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView retryTxt;

  @NonNull
  public final LinearLayout retryView;

  @NonNull
  public final FrameLayout rnContainer;

  /**
   * The generated subclass passes in the views it found in the layout; each field is final and set
   * only here.
   */
  public PreHomeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingGif, LinearLayout loadingView, TextView retryTxt, LinearLayout retryView,
      FrameLayout rnContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingGif = loadingGif;
    this.loadingView = loadingView;
    this.retryTxt = retryTxt;
    this.retryView = retryView;
    this.rnContainer = rnContainer;
  }

  @NonNull
  public static PreHomeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no component given, DataBindingUtil's default component is used.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PreHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout params, and attachToRoot decides whether the inflated view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PreHomeViewBinding>inflateInternal(inflater, R.layout.pre_home_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PreHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so the root element's layout params are not applied
    // until a caller adds it somewhere.
    return ViewDataBinding.<PreHomeViewBinding>inflateInternal(inflater, R.layout.pre_home_view, null, false, component);
  }

  public static PreHomeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreHomeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding looked up for R.layout.pre_home_view on this view, cast to this base
    // type.
    return (PreHomeViewBinding)bind(component, view, R.layout.pre_home_view);
  }
}
