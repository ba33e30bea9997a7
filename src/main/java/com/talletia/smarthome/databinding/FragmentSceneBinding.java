/*
 * Declares the data-binding holder for fragment_scene, with public views for a loading area
 * holding an image, a retry area holding a text, and a FrameLayout container for scene content.
 * The class is abstract; its static inflate and bind methods go through ViewDataBinding and
 * DataBindingUtil, which produce the concrete subclass for this layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take
 * the component explicitly.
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

public abstract class FragmentSceneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingGif;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView retryTxt;

  @NonNull
  public final LinearLayout retryView;

  @NonNull
  public final FrameLayout sceneContainer;

  /**
   * Receives views already resolved by the subclass and stores them unchanged; _bindingComponent,
   * _root and _localFieldCount go to ViewDataBinding as they are.
   */
  public FragmentSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingGif, LinearLayout loadingView, TextView retryTxt, LinearLayout retryView,
      FrameLayout sceneContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingGif = loadingGif;
    this.loadingView = loadingView;
    this.retryTxt = retryTxt;
    this.retryView = retryView;
    this.sceneContainer = sceneContainer;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with R.layout.fragment_scene; the path without a
    // parent passes a null root and attachToRoot false.
    return ViewDataBinding.<FragmentSceneBinding>inflateInternal(inflater, R.layout.fragment_scene, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSceneBinding>inflateInternal(inflater, R.layout.fragment_scene, null, false, component);
  }

  public static FragmentSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSceneBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing R.layout.fragment_scene as the layout id ties the result to this layout, and the
    // cast narrows the ViewDataBinding it returns to this type.
    return (FragmentSceneBinding)bind(component, view, R.layout.fragment_scene);
  }
}
