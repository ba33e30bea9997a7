/*
 * Declares the typed binding for the wan_detect_fragment layout. It holds the two views that have
 * ids but no bound expressions, a progress image and a progress bar, plus slots for the bindable
 * fragment and view model. Static factories either inflate the layout or attach to an existing
 * view. Both setters are abstract, so the subclass decides how setting a variable marks views for
 * refresh; the getters return the last value stored.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectViewModel;

public abstract class WanDetectFragmentBinding extends ViewDataBinding {
  @Bindable
  protected WanDetectFragment mFragment;

  @Bindable
  protected WanDetectViewModel mViewModel;

  @NonNull
  public final ImageView wanProgressImage;

  @NonNull
  public final ProgressBar wandetectProgressBar;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass may register. The
   * two views arrive already resolved from the inflated hierarchy and are fixed for the binding's
   * life.
   */
  public WanDetectFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView wanProgressImage, ProgressBar wandetectProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wanProgressImage = wanProgressImage;
    this.wandetectProgressBar = wandetectProgressBar;
  }

  @Nullable
  public WanDetectFragment getFragment() {
    return mFragment;
  }

  public abstract void setFragment(@Nullable WanDetectFragment fragment);

  @Nullable
  public WanDetectViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable WanDetectViewModel viewModel);

  /**
   * Passes the default binding component, so callers only choose the parent and whether to attach.
   */
  @NonNull
  public static WanDetectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WanDetectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WanDetectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates wan_detect_fragment and returns its binding. When attachToRoot is true the new view
    // is added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<WanDetectFragmentBinding>inflateInternal(inflater, R.layout.wan_detect_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WanDetectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<WanDetectFragmentBinding>inflateInternal(inflater, R.layout.wan_detect_fragment, null, false, component);
  }

  public static WanDetectFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WanDetectFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from wan_detect_fragment, because the lookup is keyed on
    // that layout id.
    return (WanDetectFragmentBinding)bind(component, view, R.layout.wan_detect_fragment);
  }
}
