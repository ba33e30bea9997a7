/*
 * Gives typed access to the item_message_footer_hint layout, whose whole content is a single
 * TextView root. The view is exposed twice: as rootView and as footerHintText. bind needs no id
 * lookups, only a null check and a cast.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class ItemMessageFooterHintBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView footerHintText;

  public ItemMessageFooterHintBinding(@NonNull TextView rootView,
      @NonNull TextView footerHintText) {
    this.rootView = rootView;
    this.footerHintText = footerHintText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageFooterHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageFooterHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_footer_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageFooterHintBinding bind(@NonNull View rootView) {
    // The only failure checked is a null argument; unlike the other bindings, no missing-child
    // case exists because no child is searched for.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the hint text, so a root that is not a TextView throws ClassCastException
    // here.
    TextView footerHintText = (TextView) rootView;

    // Both fields end up referring to the same object, so changes through either one affect the
    // same view.
    return new ItemMessageFooterHintBinding((TextView) rootView, footerHintText);
  }
}
