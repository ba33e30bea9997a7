/*
 * Holds direct references to the child views of the view_topbar layout, so callers reach each one
 * without looking it up again. The inflate methods inflate the layout, attach it to a parent only
 * if asked, and then hand the root to bind. bind looks up each required child by id, and returns a
 * binding only when all ten are found. Otherwise it throws a NullPointerException that names the
 * first id it could not find.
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

public final class ViewTopbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightSecond;

  @NonNull
  public final ImageView ivRightThird;

  @NonNull
  public final View lineViewTopbar;

  @NonNull
  public final RelativeLayout menu;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the views it is given. bind is the usual caller, after it has found every view.
   */
  public ViewTopbarBinding(@NonNull RelativeLayout root, @NonNull ImageView ivFace,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ImageView ivRightSecond,
      @NonNull ImageView ivRightThird, @NonNull View lineViewTopbar, @NonNull RelativeLayout menu,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivFace = ivFace;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivRightSecond = ivRightSecond;
    this.ivRightThird = ivRightThird;
    this.lineViewTopbar = lineViewTopbar;
    this.menu = menu;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The root's layout attributes are then not
    // turned into LayoutParams until some later addView gives it a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies LayoutParams here. When
    // attachToParent is true, the root is added by hand and parent must not be null.
    View root = inflater.inflate(R.layout.view_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopbarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break the error message can name the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below. Only the path where
    // all ten views are found reaches the return.
    missingId: {
      id = R.id.iv_face;
      // Searches for the view under rootView. A null result means the layout has no view with this
      // id.
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_second;
      ImageView ivRightSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivRightSecond == null) {
        break missingId;
      }

      id = R.id.iv_right_third;
      ImageView ivRightThird = ViewBindings.findChildViewById(rootView, id);
      if (ivRightThird == null) {
        break missingId;
      }

      id = R.id.line_view_topbar;
      View lineViewTopbar = ViewBindings.findChildViewById(rootView, id);
      if (lineViewTopbar == null) {
        break missingId;
      }

      id = R.id.menu;
      RelativeLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a root of any other type fails with a
      // ClassCastException.
      return new ViewTopbarBinding((RelativeLayout) rootView, ivFace, ivLeft, ivRight,
          ivRightSecond, ivRightThird, lineViewTopbar, menu, tvLeft, tvRight, tvTitle);
    }
    // Turns the numeric id into its resource name, so the exception message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
