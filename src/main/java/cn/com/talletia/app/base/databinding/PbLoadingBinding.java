/*
 * Wraps the pb_loading layout, whose RelativeLayout root is its only bound view; inflate parses it
 * and bind casts the root and stores it twice.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.talletia.app.base.R;

public final class PbLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either field act on the root.
   */
  @NonNull
  public final RelativeLayout rlLoading;

  public PbLoadingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlLoading) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pb_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbLoadingBinding bind(@NonNull View rootView) {
    // Guards null explicitly, since the casts below accept null without throwing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here if the root is not a RelativeLayout.
    RelativeLayout rlLoading = (RelativeLayout) rootView;

    return new PbLoadingBinding((RelativeLayout) rootView, rlLoading);
  }
}
