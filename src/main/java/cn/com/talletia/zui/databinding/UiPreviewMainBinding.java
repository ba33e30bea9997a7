/*
 * Binds the ui_preview_main layout, a RelativeLayout root with an included top bar and a
 * HackyViewPager. bind first finds the top bar's root view by id and binds it in turn through
 * UiPreviewActionbarBinding.bind. It then finds the pager, so a single call either resolves the
 * whole nested tree or throws.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;
import cn.com.talletia.zui.widgets.imagepicker.view.HackyViewPager;

public final class UiPreviewMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the included top bar; its getRoot() is the view found under the id top,
   * which must itself be a RelativeLayout for the nested cast to pass.
   */
  @NonNull
  public final UiPreviewActionbarBinding top;

  @NonNull
  public final HackyViewPager viewpager;

  public UiPreviewMainBinding(@NonNull RelativeLayout rootView, @NonNull UiPreviewActionbarBinding top,
      @NonNull HackyViewPager viewpager) {
    this.rootView = rootView;
    this.top = top;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPreviewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPreviewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_preview_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPreviewMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The nested binding runs before the pager lookup. A missing child inside the top bar
      // therefore throws from UiPreviewActionbarBinding, and a missing viewpager is only reported
      // once the top bar binds fully.
      UiPreviewActionbarBinding topBinding = UiPreviewActionbarBinding.bind(top);

      id = R.id.viewpager;
      HackyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new UiPreviewMainBinding((RelativeLayout) rootView, topBinding, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
