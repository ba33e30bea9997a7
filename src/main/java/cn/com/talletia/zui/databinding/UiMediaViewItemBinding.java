/*
 * Binds the ui_media_view_item layout: a FrameLayout root holding a media image, a check image, a
 * mask view, a size text view and a RelativeLayout for video info. The inflate overloads inflate
 * that layout and pass its root to bind, which finds the five children by ID in a fixed order and
 * builds the instance. If any child is missing, bind throws a NullPointerException naming the
 * first missing ID.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class UiMediaViewItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView checkImage;

  /**
   * Typed as plain View, so any view class with the mask_view ID is accepted.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView textViewSize;

  /**
   * A container rather than a leaf view; only its own ID is checked, not its children.
   */
  @NonNull
  public final RelativeLayout videoInfo;

  public UiMediaViewItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkImage,
      @NonNull View maskView, @NonNull ImageView mediaImage, @NonNull TextView textViewSize,
      @NonNull RelativeLayout videoInfo) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.maskView = maskView;
    this.mediaImage = mediaImage;
    this.textViewSize = textViewSize;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMediaViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMediaViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params; the addView below runs
    // only when attachToParent is true and fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.ui_media_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMediaViewItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order check_image, mask_view, media_image, textView_size, video_info;
    // because id is set before each one, the first absent ID is the one reported.
    missingId: {
      id = R.id.check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.media_image;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.textView_size;
      TextView textViewSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewSize == null) {
        break missingId;
      }

      id = R.id.video_info;
      RelativeLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all children have
      // been found.
      return new UiMediaViewItemBinding((FrameLayout) rootView, checkImage, maskView, mediaImage,
          textViewSize, videoInfo);
    }
    // Resolves the ID's resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
