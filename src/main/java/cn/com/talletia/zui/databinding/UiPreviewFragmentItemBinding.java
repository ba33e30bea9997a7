/*
 * Binds the ui_preview_fragment_item layout, a RelativeLayout root that holds a PhotoView and a
 * play image, to typed fields. inflate builds the tree and hands its root to bind, which resolves
 * both children by id and throws if either one is missing, so a returned binding never holds a
 * null view.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

import uk.co.senab.photoview.PhotoView;

public final class UiPreviewFragmentItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PhotoView photoview;

  @NonNull
  public final ImageView playView;

  public UiPreviewFragmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView photoview, @NonNull ImageView playView) {
    this.rootView = rootView;
    this.photoview = photoview;
    this.playView = playView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPreviewFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; adding getRoot() to a container is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPreviewFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. An attachToParent of true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_preview_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPreviewFragmentItemBinding bind(@NonNull View rootView) {
    int id;
    // photoview is checked before play_view, so when both are absent the exception names
    // photoview.
    missingId: {
      id = R.id.photoview;
      PhotoView photoview = ViewBindings.findChildViewById(rootView, id);
      if (photoview == null) {
        break missingId;
      }

      id = R.id.play_view;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      return new UiPreviewFragmentItemBinding((RelativeLayout) rootView, photoview, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
