/*
 * Declares the typed binding for the web_login_fragment layout. It exposes four views with ids, a
 * next button and three text inputs (onlyWebPwd, webName and webPassword), along with bindable
 * WebLoginFragment and WebLoginViewModel slots. Static factories inflate the layout or attach to
 * an existing view, with or without an explicit binding component. The setters are abstract, so
 * how a new fragment or view model reaches the views is decided by a subclass; the getters return
 * the last value stored.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.webLogin.WebLoginViewModel;

public abstract class WebLoginFragmentBinding extends ViewDataBinding {
  @Bindable
  protected WebLoginFragment mFragment;

  @Bindable
  protected WebLoginViewModel mViewModel;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText onlyWebPwd;

  @NonNull
  public final EditText webName;

  @NonNull
  public final EditText webPassword;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass may register. The
   * four views arrive already resolved from the inflated hierarchy and are fixed for the binding's
   * life.
   */
  public WebLoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button next, EditText onlyWebPwd, EditText webName, EditText webPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.next = next;
    this.onlyWebPwd = onlyWebPwd;
    this.webName = webName;
    this.webPassword = webPassword;
  }

  @Nullable
  public WebLoginFragment getFragment() {
    return mFragment;
  }

  public abstract void setFragment(@Nullable WebLoginFragment fragment);

  @Nullable
  public WebLoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable WebLoginViewModel viewModel);

  /**
   * Passes the default binding component, so callers only choose the parent and whether to attach.
   */
  @NonNull
  public static WebLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates web_login_fragment and returns its binding. When attachToRoot is true the new view
    // is added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<WebLoginFragmentBinding>inflateInternal(inflater, R.layout.web_login_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WebLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<WebLoginFragmentBinding>inflateInternal(inflater, R.layout.web_login_fragment, null, false, component);
  }

  public static WebLoginFragmentBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebLoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from web_login_fragment, because the lookup is keyed on
    // that layout id.
    return (WebLoginFragmentBinding)bind(component, view, R.layout.web_login_fragment);
  }
}
