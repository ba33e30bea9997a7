/*
 * Binds the ui_view_action_button layout, an icon image and a red-point text inside a
 * RelativeLayout root, to typed fields. bind resolves the two children by id and reuses the root
 * for the container field, so rootView and rlActionIcon are one object. Any change made through
 * either field, such as visibility or padding, shows on both.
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

public final class UiViewActionButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActionIcon;

  /**
   * Not looked up by id; bind assigns the root view here, so this is never a separate child.
   */
  @NonNull
  public final RelativeLayout rlActionIcon;

  @NonNull
  public final TextView tvActionRedPoint;

  public UiViewActionButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivActionIcon, @NonNull RelativeLayout rlActionIcon,
      @NonNull TextView tvActionRedPoint) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.rlActionIcon = rlActionIcon;
    this.tvActionRedPoint = tvActionRedPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiViewActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_view_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only below the root, so a view that is the root
      // itself cannot be found this way.
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      // The root layout itself is the action icon container.
      RelativeLayout rlActionIcon = (RelativeLayout) rootView;

      id = R.id.tvActionRedPoint;
      TextView tvActionRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvActionRedPoint == null) {
        break missingId;
      }

      return new UiViewActionButtonBinding((RelativeLayout) rootView, ivActionIcon, rlActionIcon,
          tvActionRedPoint);
    }
    // Reached only through a break; id then holds ivActionIcon or tvActionRedPoint, whichever was
    // checked first and found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
