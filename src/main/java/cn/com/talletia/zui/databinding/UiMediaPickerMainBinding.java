/*
 * Binds the ui_media_picker_main layout: a RelativeLayout root with category, preview and upload
 * buttons, a footer container, a SuperCheckBox, a RecyclerView and an included action bar. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds each child by ID in a
 * fixed order; for the action bar it finds the included root and hands it to
 * UiPickerActionbarBinding.bind, so top holds a nested binding rather than a view. Any missing
 * view, here or in the action bar, ends in a NullPointerException naming its ID.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox;

public final class UiMediaPickerMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button categoryBtn;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final SuperCheckBox originBtn;

  @NonNull
  public final Button preview;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding of the included action bar; its getRoot is the view found under R.id.top, and
   * its own fields reach that layout's children.
   */
  @NonNull
  public final UiPickerActionbarBinding top;

  @NonNull
  public final Button upload;

  public UiMediaPickerMainBinding(@NonNull RelativeLayout rootView, @NonNull Button categoryBtn,
      @NonNull RelativeLayout footer, @NonNull SuperCheckBox originBtn, @NonNull Button preview,
      @NonNull RecyclerView recyclerView, @NonNull UiPickerActionbarBinding top,
      @NonNull Button upload) {
    this.rootView = rootView;
    this.categoryBtn = categoryBtn;
    this.footer = footer;
    this.originBtn = originBtn;
    this.preview = preview;
    this.recyclerView = recyclerView;
    this.top = top;
    this.upload = upload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMediaPickerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMediaPickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the root is added below only when asked, which
    // needs a non-null parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.ui_media_picker_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMediaPickerMainBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the ID being searched, so a break leaves id naming the first
    // missing view in order.
    missingId: {
      id = R.id.category_btn;
      Button categoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoryBtn == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.origin_btn;
      // The assignment casts the found view to SuperCheckBox, so a different view class under
      // origin_btn throws ClassCastException.
      SuperCheckBox originBtn = ViewBindings.findChildViewById(rootView, id);
      if (originBtn == null) {
        break missingId;
      }

      id = R.id.preview;
      Button preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top;
      // Found as plain View because only the include root is needed here; its children are
      // resolved by the nested bind below.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Runs before upload is looked up, so a missing action bar child is reported even when
      // upload is also missing. That nested exception comes from UiPickerActionbarBinding.bind and
      // names an ID from the action bar layout, not from this one.
      UiPickerActionbarBinding binding_top = UiPickerActionbarBinding.bind(top);

      id = R.id.upload;
      Button upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      return new UiMediaPickerMainBinding((RelativeLayout) rootView, categoryBtn, footer, originBtn,
          preview, recyclerView, binding_top, upload);
    }
    // Converts the missing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
