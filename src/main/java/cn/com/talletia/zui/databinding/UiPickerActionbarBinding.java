/*
 * Binds the ui_picker_actionbar layout: a RelativeLayout root with a back image, a done text view,
 * a left title and a picker title. It can be used alone through inflate, which inflates the layout
 * and calls bind, or nested: UiMediaPickerMainBinding.bind finds the included root and calls bind
 * here. bind finds the four children by ID in a fixed order and builds the instance, or throws
 * naming the first ID it cannot find.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class UiPickerActionbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView tvImagepickerTitle;

  public UiPickerActionbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView done, @NonNull TextView leftTitle, @NonNull TextView tvImagepickerTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.done = done;
    this.leftTitle = leftTitle;
    this.tvImagepickerTitle = tvImagepickerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPickerActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPickerActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the check below adds the root by hand, and a true flag with a
    // null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.ui_picker_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPickerActionbarBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first missing view, checked
    // in the order btn_back, done, left_title, tv_imagepicker_title.
    missingId: {
      id = R.id.btn_back;
      // Cast to ImageView on assignment, so a view of another class under btn_back throws
      // ClassCastException.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.tv_imagepicker_title;
      TextView tvImagepickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImagepickerTitle == null) {
        break missingId;
      }

      // Requires the root, or the included root when nested, to be a RelativeLayout; anything else
      // throws ClassCastException.
      return new UiPickerActionbarBinding((RelativeLayout) rootView, btnBack, done, leftTitle,
          tvImagepickerTitle);
    }
    // When bind is called from UiMediaPickerMainBinding, this exception propagates out of that
    // outer bind unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
