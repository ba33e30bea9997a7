/*
 * View binding for the dialog_can_edit_label layout: a LinearLayout root with two Buttons, an
 * EditText and a TextView. inflate creates the views and bind resolves the four children in the
 * order btCancle, btSure, etInput, tvTitle, stopping at the first absent one.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class DialogCanEditLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btCancle;

  @NonNull
  public final Button btSure;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvTitle;

  public DialogCanEditLabelBinding(@NonNull LinearLayout rootView, @NonNull Button btCancle,
      @NonNull Button btSure, @NonNull EditText etInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancle = btCancle;
    this.btSure = btSure;
    this.etInput = etInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCanEditLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCanEditLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent only supplies layout params; the explicit addView
    // attaches, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_can_edit_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCanEditLabelBinding bind(@NonNull View rootView) {
    // Look up each required child; a missing one breaks out with its id.
    int id;
    // A break skips the constructor call and falls through to the error path below, with id still
    // set to the lookup that failed.
    missingId: {
      id = R.id.bt_cancle;
      Button btCancle = ViewBindings.findChildViewById(rootView, id);
      if (btCancle == null) {
        break missingId;
      }

      id = R.id.bt_sure;
      Button btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.et_input;
      // The generic lookup result is cast to the declared type on assignment, so a child with this
      // id of another class fails with ClassCastException rather than returning null.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogCanEditLabelBinding((LinearLayout) rootView, btCancle, btSure, etInput,
          tvTitle);
    }
    // The missing view is reported by resource name, for example id/et_input, rather than by its
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
