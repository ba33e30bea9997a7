/*
 * Binds the family_tip layout, whose LinearLayout root holds an ImageButton, a LinearLayout, a
 * RelativeLayout and a TextView, all named with a toast prefix. bind looks up those four children
 * by id and then uses the root itself as toastWindow, so the holder has two fields pointing at one
 * view. Both inflate overloads end in bind.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class FamilyTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton toastButton;

  @NonNull
  public final LinearLayout toastLayout;

  @NonNull
  public final RelativeLayout toastLayoutButton;

  @NonNull
  public final TextView toastLayoutText;

  /**
   * Always the same object as rootView; bind sets it from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout toastWindow;

  public FamilyTipBinding(@NonNull LinearLayout rootView, @NonNull ImageButton toastButton,
      @NonNull LinearLayout toastLayout, @NonNull RelativeLayout toastLayoutButton,
      @NonNull TextView toastLayoutText, @NonNull LinearLayout toastWindow) {
    this.rootView = rootView;
    this.toastButton = toastButton;
    this.toastLayout = toastLayout;
    this.toastLayoutButton = toastLayoutButton;
    this.toastLayoutText = toastLayoutText;
    this.toastWindow = toastWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.family_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyTipBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order toast_button, toast_layout, toast_layout_button,
    // toast_layout_text. The first one that returns null exits the block with id naming it.
    missingId: {
      id = R.id.toast_button;
      ImageButton toastButton = ViewBindings.findChildViewById(rootView, id);
      if (toastButton == null) {
        break missingId;
      }

      id = R.id.toast_layout;
      LinearLayout toastLayout = ViewBindings.findChildViewById(rootView, id);
      if (toastLayout == null) {
        break missingId;
      }

      id = R.id.toast_layout_button;
      RelativeLayout toastLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (toastLayoutButton == null) {
        break missingId;
      }

      id = R.id.toast_layout_text;
      TextView toastLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (toastLayoutText == null) {
        break missingId;
      }

      // There is no id lookup here: the root stands in for toastWindow. A root that is not a
      // LinearLayout throws ClassCastException rather than the missing-id exception.
      LinearLayout toastWindow = (LinearLayout) rootView;

      return new FamilyTipBinding((LinearLayout) rootView, toastButton, toastLayout,
          toastLayoutButton, toastLayoutText, toastWindow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
