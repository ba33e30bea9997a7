/*
 * Binds adapter_editor_image_list_item, a FrameLayout item holding a check box, a thumbnail, a
 * mask view and a check label. inflate creates the item and passes it to bind. bind resolves the
 * four children by id, in field order, and throws a NullPointerException naming the first one
 * missing. The returned fields then give direct access to each view.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.app.base.R;
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox;

public final class AdapterEditorImageListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuperCheckBox cbCheck;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Kept as a plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final TextView tvCheck;

  public AdapterEditorImageListItemBinding(@NonNull FrameLayout rootView,
      @NonNull SuperCheckBox cbCheck, @NonNull ImageView ivThumb, @NonNull View mask,
      @NonNull TextView tvCheck) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.ivThumb = ivThumb;
    this.mask = mask;
    this.tvCheck = tvCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterEditorImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterEditorImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_editor_image_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterEditorImageListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Order is cbCheck, iv_thumb, mask, tv_check; with iv_thumb and tv_check both missing the
    // message names iv_thumb.
    missingId: {
      id = R.id.cbCheck;
      SuperCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups succeed; another root type
      // throws ClassCastException here.
      return new AdapterEditorImageListItemBinding((FrameLayout) rootView, cbCheck, ivThumb, mask,
          tvCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
