/*
 * Holds typed references to the views of the rename-router layout, built either by inflating that
 * layout or by binding a root view that was already inflated. Both inflate overloads end in bind,
 * which looks up each of the eleven child views by ID and passes them, with the root, to the
 * constructor. A binding is all-or-nothing: if any child is absent, bind throws rather than
 * returning a partly filled object. The fields are final, so a binding stays tied to the same view
 * tree for its whole life.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityRenameRouterBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. It is typed as FrameLayout because
   * bind casts the root view to that class.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView deviceNameTag;

  @NonNull
  public final ImageView imageTitle;

  @NonNull
  public final ImageView imageTitleMargin;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final GridView list;

  @NonNull
  public final LinearLayout lyTotal;

  @NonNull
  public final EditText rename;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvError;

  public ActivityRenameRouterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView deviceNameTag, @NonNull ImageView imageTitle,
      @NonNull ImageView imageTitleMargin, @NonNull ImageView imgClose, @NonNull GridView list,
      @NonNull LinearLayout lyTotal, @NonNull EditText rename, @NonNull Button save,
      @NonNull TextView textView11, @NonNull Toolbar toolbar, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.deviceNameTag = deviceNameTag;
    this.imageTitle = imageTitle;
    this.imageTitleMargin = imageTitleMargin;
    this.imgClose = imgClose;
    this.list = list;
    this.lyTotal = lyTotal;
    this.rename = rename;
    this.save = save;
    this.textView11 = textView11;
    this.toolbar = toolbar;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenameRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_* attributes are not turned into LayoutParams.
    // Use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenameRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies the LayoutParams type, and
    // attaching is done by hand below. Setting attachToParent to true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_rename_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenameRouterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor, while id still
    // holds the ID that failed. Lookups run in field order: if device_name_tag is found but
    // image_title is not, the message names image_title and the later views are never checked.
    missingId: {
      id = R.id.device_name_tag;
      TextView deviceNameTag = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTag == null) {
        break missingId;
      }

      id = R.id.image_title;
      ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.image_title_margin;
      ImageView imageTitleMargin = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleMargin == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.list;
      GridView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ly_total;
      LinearLayout lyTotal = ViewBindings.findChildViewById(rootView, id);
      if (lyTotal == null) {
        break missingId;
      }

      id = R.id.rename;
      EditText rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new ActivityRenameRouterBinding((FrameLayout) rootView, deviceNameTag, imageTitle,
          imageTitleMargin, imgClose, list, lyTotal, rename, save, textView11, toolbar, tvError);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // identifies the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
