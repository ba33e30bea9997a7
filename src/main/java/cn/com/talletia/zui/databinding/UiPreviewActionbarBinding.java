/*
 * Holds typed references to the views of the ui_preview_actionbar layout: a RelativeLayout root
 * with a title, a back image, a check image and check layout, a done button and a selection text.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up each child
 * by id in a fixed order and throws at the first one that is absent. UiPreviewMainBinding also
 * calls bind on its included top bar. Every field is final and is set once by the constructor, so
 * each object stays tied to one inflated tree.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class UiPreviewActionbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView selectText;

  public UiPreviewActionbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView barTitle,
      @NonNull ImageView btnBack, @NonNull ImageView checkImage,
      @NonNull LinearLayout checkLayout, @NonNull Button done, @NonNull TextView selectText) {
    this.rootView = rootView;
    this.barTitle = barTitle;
    this.btnBack = btnBack;
    this.checkImage = checkImage;
    this.checkLayout = checkLayout;
    this.done = done;
    this.selectText = selectText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPreviewActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPreviewActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false makes inflate return the layout's own root rather than the
    // parent, while the parent still supplies layout params. Attaching is then done by hand below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ui_preview_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPreviewActionbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the first missing view
    // in this order. For example, if bar_title and btn_back exist but check_image does not, the
    // message ends with the resource name of check_image, in the package:id/check_image form.
    missingId: {
      id = R.id.bar_title;
      TextView barTitle = ViewBindings.findChildViewById(rootView, id);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.check_layout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.select_text;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new UiPreviewActionbarBinding((RelativeLayout) rootView, barTitle, btnBack, checkImage,
          checkLayout, done, selectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
