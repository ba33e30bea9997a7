/*
 * Declares the data-bound form of the PPPoE entry screen: a button and two edit fields from the
 * layout, plus two bindable variables for the fragment and the view model. The setters are
 * abstract, so a subclass decides how setting a variable marks views for rebinding, while the
 * getters here just return the stored references. The static inflate and bind methods route
 * through ViewDataBinding with the layout resource p_p_poe_fragment, and the undeprecated
 * overloads fill in the default binding component.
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
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.PPPoEFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.PPPoEViewModel;

public abstract class PPPoeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText pppName;

  @NonNull
  public final EditText pppPwd;

  /**
   * Filled by setFragment in the subclass; it stays null until set, and the getter returns
   * whatever is current.
   */
  @Bindable
  protected PPPoEFragment mFragment;

  @Bindable
  protected PPPoEViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass may register; it is passed
   * straight to ViewDataBinding.
   */
  public PPPoeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, EditText pppName, EditText pppPwd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.pppName = pppName;
    this.pppPwd = pppPwd;
  }

  public abstract void setFragment(@Nullable PPPoEFragment fragment);

  @Nullable
  public PPPoEFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable PPPoEViewModel viewModel);

  @Nullable
  public PPPoEViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PPPoeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component set globally through DataBindingUtil, which may be null when none was
    // configured.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PPPoeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PPPoeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding maps to this
    // layout resource; the cast to this type relies on that mapping.
    return ViewDataBinding.<PPPoeFragmentBinding>inflateInternal(inflater, R.layout.p_p_poe_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PPPoeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PPPoeFragmentBinding>inflateInternal(inflater, R.layout.p_p_poe_fragment, null, false, component);
  }

  /**
   * Binds an already inflated view rather than inflating a new one.
   */
  public static PPPoeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PPPoeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind of ViewDataBinding looks up the binding for this layout and the cast expects
    // it to be this class or a subclass.
    return (PPPoeFragmentBinding)bind(component, view, R.layout.p_p_poe_fragment);
  }
}
