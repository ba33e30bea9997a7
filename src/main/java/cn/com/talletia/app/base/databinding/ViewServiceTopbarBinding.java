/*
 * Wraps the view_service_topbar layout: a RelativeLayout root with ten bound children, five
 * ImageViews, three TextViews, one nested RelativeLayout and one plain View. inflate parses the
 * layout and passes the root to bind, which resolves the ten ids one after another and constructs
 * the instance only when all are found; the first missing id ends the search and is reported by
 * resource name in a NullPointerException. Every field is final and set once in the constructor.
 */
package cn.com.talletia.app.base.databinding;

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

import cn.com.talletia.app.base.R;

public final class ViewServiceTopbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFirstLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightSecond;

  /**
   * Typed only as View; callers needing more than View methods must cast it.
   */
  @NonNull
  public final View lineView;

  /**
   * A second RelativeLayout distinct from rootView, found by id rl_title under the root.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView titleArrow;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRightSecond;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views in the same order bind finds them; the parameter list is positional, so
   * swapping two ImageView or TextView arguments compiles but mixes the fields up.
   */
  public ViewServiceTopbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivFirstLeft, @NonNull ImageView ivRight,
      @NonNull ImageView ivRightSecond, @NonNull View lineView, @NonNull RelativeLayout rlTitle,
      @NonNull ImageView titleArrow, @NonNull TextView tvRight, @NonNull TextView tvRightSecond,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivFirstLeft = ivFirstLeft;
    this.ivRight = ivRight;
    this.ivRightSecond = ivRightSecond;
    this.lineView = lineView;
    this.rlTitle = rlTitle;
    this.titleArrow = titleArrow;
    this.tvRight = tvRight;
    this.tvRightSecond = tvRightSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewServiceTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewServiceTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the explicit addView below attaches when attachToParent is
    // true and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_service_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewServiceTopbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported below.
    int id;
    // Ten lookups in fixed order, each setting id first: if iv_right and all before it are found
    // but iv_right_second is not, id is R.id.iv_right_second at the break and the six later
    // lookups never run.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_first_left;
      ImageView ivFirstLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstLeft == null) {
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

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title_arrow;
      ImageView titleArrow = ViewBindings.findChildViewById(rootView, id);
      if (titleArrow == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_right_second;
      TextView tvRightSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ViewServiceTopbarBinding((RelativeLayout) rootView, ivClose, ivFirstLeft, ivRight,
          ivRightSecond, lineView, rlTitle, titleArrow, tvRight, tvRightSecond, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
