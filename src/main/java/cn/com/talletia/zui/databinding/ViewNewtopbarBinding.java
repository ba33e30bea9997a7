/*
 * Binds the view_newtopbar layout to typed fields under a RelativeLayout root: a left image and
 * text, a face image, a title, three right-hand images, a right text, a menu RelativeLayout and a
 * plain line view. inflate builds the tree and hands its root to bind. bind resolves ten children
 * by id, in alphabetical order of id name, and throws at the first one missing. All ten ids must
 * stay in the layout for binding to succeed.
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

public final class ViewNewtopbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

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

  /**
   * Typed only as View, so any view class may carry line_view_topbar; bind checks only that it is
   * present.
   */
  @NonNull
  public final View lineViewTopbar;

  /**
   * A child RelativeLayout separate from rootView, found by id as a descendant of the root.
   */
  @NonNull
  public final RelativeLayout menu;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  public ViewNewtopbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFace,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ImageView ivRightSecond,
      @NonNull ImageView ivRightThird, @NonNull View lineViewTopbar, @NonNull RelativeLayout menu,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static ViewNewtopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewtopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view as the layout root, which bind needs. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_newtopbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewtopbarBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the ten lookups, so after a break it names the first absent
    // view. For example, if only tv_right and tv_title are missing, the eight lookups from iv_face
    // through tv_left pass and the message names tv_right.
    missingId: {
      id = R.id.iv_face;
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

      return new ViewNewtopbarBinding((RelativeLayout) rootView, ivFace, ivLeft, ivRight,
          ivRightSecond, ivRightThird, lineViewTopbar, menu, tvLeft, tvRight, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
