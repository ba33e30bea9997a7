/*
 * Binds the ui_view_app_bar_head layout, a head icon and a point text inside a RelativeLayout
 * root, to typed fields. Either inflate overload ends in bind, which resolves both children by id,
 * casts the root and throws naming the first missing id. A returned binding therefore always has
 * both views.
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

public final class UiViewAppBarHeadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView uiTopBarHeadIcon;

  @NonNull
  public final TextView uiTopBarHeadPoint;

  public UiViewAppBarHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uiTopBarHeadIcon, @NonNull TextView uiTopBarHeadPoint) {
    this.rootView = rootView;
    this.uiTopBarHeadIcon = uiTopBarHeadIcon;
    this.uiTopBarHeadPoint = uiTopBarHeadPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiViewAppBarHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiViewAppBarHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root that bind expects
    // rather than the parent; the manual addView then attaches it.
    View root = inflater.inflate(R.layout.ui_view_app_bar_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiViewAppBarHeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // uiTopBarHeadIcon is checked first, so if both ids are absent the exception names the icon.
      id = R.id.uiTopBarHeadIcon;
      ImageView uiTopBarHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiTopBarHeadIcon == null) {
        break missingId;
      }

      id = R.id.uiTopBarHeadPoint;
      TextView uiTopBarHeadPoint = ViewBindings.findChildViewById(rootView, id);
      if (uiTopBarHeadPoint == null) {
        break missingId;
      }

      return new UiViewAppBarHeadBinding((RelativeLayout) rootView, uiTopBarHeadIcon,
          uiTopBarHeadPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
