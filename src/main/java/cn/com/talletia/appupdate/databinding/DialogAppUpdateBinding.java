/*
 * Abstract data-binding class for the update dialog layout: it holds the dialog's widgets as final
 * fields and one bindable AppVersionResponse, and offers static factories that inflate the
 * dialog_app_update layout or bind an existing view. Each inflate and bind overload without a
 * component argument forwards to its component-taking twin with DataBindingUtil's default
 * component. That twin hands the layout id to ViewDataBinding's inflateInternal or bind.
 * Subclasses supply setVersionResponse, which in the implementation below stores the response and
 * schedules the widgets to be refreshed.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.R;
import cn.com.talletia.appupdate.data.AppVersionResponse;

public abstract class DialogAppUpdateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeDialogButton;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TextView newVersionNumber;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView tvUpdateMsgC;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final LinearLayout updateContent;

  @NonNull
  public final ProgressBar updateProgressBar;

  /**
   * Read by getVersionResponse and written by subclasses; assigning it directly skips the dirty
   * flag and rebind that the implementation's setVersionResponse performs.
   */
  @Bindable
  protected AppVersionResponse mVersionResponse;

  /**
   * The widget fields are final, so every view must be supplied here; the subclass passes them
   * already cast from its mapped bindings array.
   */
  public DialogAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeDialogButton, View line, LinearLayout llClose, TextView newVersionNumber,
      ImageView topImage, TextView tvUpdateMsgC, Button updateButton, LinearLayout updateContent,
      ProgressBar updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeDialogButton = closeDialogButton;
    this.line = line;
    this.llClose = llClose;
    this.newVersionNumber = newVersionNumber;
    this.topImage = topImage;
    this.tvUpdateMsgC = tvUpdateMsgC;
    this.updateButton = updateButton;
    this.updateContent = updateContent;
    this.updateProgressBar = updateProgressBar;
  }

  public abstract void setVersionResponse(@Nullable AppVersionResponse versionResponse);

  @Nullable
  public AppVersionResponse getVersionResponse() {
    return mVersionResponse;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload adds the default component and calls the deprecated four-argument form, which
    // does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, R.layout.dialog_app_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the delegate passes a null root and attachToRoot false, so the
    // inflated view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, R.layout.dialog_app_update, null, false, component);
  }

  public static DialogAppUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this type, so the view should come from the
    // dialog_app_update layout.
    return (DialogAppUpdateBinding)bind(component, view, R.layout.dialog_app_update);
  }
}
