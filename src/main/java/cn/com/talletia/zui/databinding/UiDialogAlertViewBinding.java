/*
 * Binds the ui_dialog_alert_view layout: a RelativeLayout root with a bottom button, a content
 * text view and a divider view. The inflate overloads inflate that layout and pass its root to
 * bind, which finds the three children by ID in order and builds the instance, or throws a
 * NullPointerException naming the first ID not found.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class UiDialogAlertViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnBottom;

  @NonNull
  public final TextView tvAlertContent;

  /**
   * Typed as plain View, so any view class with the viewLine ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewLine;

  public UiDialogAlertViewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBottom,
      @NonNull TextView tvAlertContent, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.tvAlertContent = tvAlertContent;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiDialogAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiDialogAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; adding to parent happens below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.ui_dialog_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiDialogAlertViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view; with every child
    // absent, btnBottom is the one reported.
    missingId: {
      id = R.id.btnBottom;
      Button btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.tvAlertContent;
      TextView tvAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertContent == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout; reached only when all three
      // lookups succeed.
      return new UiDialogAlertViewBinding((RelativeLayout) rootView, btnBottom, tvAlertContent,
          viewLine);
    }
    // Converts the integer ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
