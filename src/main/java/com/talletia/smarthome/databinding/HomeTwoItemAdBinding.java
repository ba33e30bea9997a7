/*
 * Binds the home_two_item_ad layout, whose ConstraintLayout root holds an image, two text views
 * and an icon. inflate creates the tree and passes it to bind, which looks up the four children in
 * order and builds the holder only when all exist. The root is stored both as rootView and as
 * widgetTwoItemAd.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.RoundImageViewUtil;

public final class HomeTwoItemAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field name and resource id are both spelled adIamge, so renaming one requires renaming the
   * other in the layout.
   */
  @NonNull
  public final RoundImageViewUtil adIamge;

  @NonNull
  public final TextView extLinkName;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView texttag;

  @NonNull
  public final ConstraintLayout widgetTwoItemAd;

  public HomeTwoItemAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageViewUtil adIamge, @NonNull TextView extLinkName,
      @NonNull ImageView moreIcon, @NonNull TextView texttag,
      @NonNull ConstraintLayout widgetTwoItemAd) {
    this.rootView = rootView;
    this.adIamge = adIamge;
    this.extLinkName = extLinkName;
    this.moreIcon = moreIcon;
    this.texttag = texttag;
    this.widgetTwoItemAd = widgetTwoItemAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTwoItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTwoItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout root; when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.home_two_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTwoItemAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, in the order adIamge, ext_link_name, more_icon, texttag, so
    // with more_icon and texttag both missing the error names more_icon.
    missingId: {
      id = R.id.adIamge;
      RoundImageViewUtil adIamge = ViewBindings.findChildViewById(rootView, id);
      if (adIamge == null) {
        break missingId;
      }

      id = R.id.ext_link_name;
      TextView extLinkName = ViewBindings.findChildViewById(rootView, id);
      if (extLinkName == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.texttag;
      TextView texttag = ViewBindings.findChildViewById(rootView, id);
      if (texttag == null) {
        break missingId;
      }

      // Taken from the root by cast, not by search, so no missing-id check applies; a root of
      // another class throws ClassCastException.
      ConstraintLayout widgetTwoItemAd = (ConstraintLayout) rootView;

      return new HomeTwoItemAdBinding((ConstraintLayout) rootView, adIamge, extLinkName, moreIcon,
          texttag, widgetTwoItemAd);
    }
    // id still holds the failed lookup here, and getResourceName turns it into a readable name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
