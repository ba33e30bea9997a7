/*
 * Binds privacy_layout: a CheckBox, two LinearLayout sections, five TextViews and a ScrollView,
 * all under a LinearLayout root. inflate hands the new root to bind. bind resolves the nine
 * children in a fixed order and builds the holder only if every one exists; otherwise it throws,
 * naming the first absent id. The fields are final, so one holder describes one view tree for its
 * whole life.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class PrivacyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheck;

  @NonNull
  public final LinearLayout changed;

  @NonNull
  public final TextView downContext;

  @NonNull
  public final TextView link1;

  @NonNull
  public final LinearLayout noChange;

  @NonNull
  public final TextView privacyContent0;

  @NonNull
  public final TextView privacyContent1;

  @NonNull
  public final TextView privacyContent2;

  @NonNull
  public final ScrollView svContent;

  public PrivacyLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreeCheck,
      @NonNull LinearLayout changed, @NonNull TextView downContext, @NonNull TextView link1,
      @NonNull LinearLayout noChange, @NonNull TextView privacyContent0,
      @NonNull TextView privacyContent1, @NonNull TextView privacyContent2,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.agreeCheck = agreeCheck;
    this.changed = changed;
    this.downContext = downContext;
    this.link1 = link1;
    this.noChange = noChange;
    this.privacyContent0 = privacyContent0;
    this.privacyContent1 = privacyContent1;
    this.privacyContent2 = privacyContent2;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root instead of the parent, which bind
    // needs; the addView below throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block, id still holds the
    // view that failed and the constructor call is skipped.
    missingId: {
      id = R.id.agree_check;
      CheckBox agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = R.id.changed;
      LinearLayout changed = ViewBindings.findChildViewById(rootView, id);
      if (changed == null) {
        break missingId;
      }

      // Example: if agree_check and changed resolve but downContext does not, control breaks here
      // with id set to R.id.downContext, and the lookups after it never run.
      id = R.id.downContext;
      TextView downContext = ViewBindings.findChildViewById(rootView, id);
      if (downContext == null) {
        break missingId;
      }

      id = R.id.link1;
      TextView link1 = ViewBindings.findChildViewById(rootView, id);
      if (link1 == null) {
        break missingId;
      }

      id = R.id.no_change;
      LinearLayout noChange = ViewBindings.findChildViewById(rootView, id);
      if (noChange == null) {
        break missingId;
      }

      id = R.id.privacy_content0;
      TextView privacyContent0 = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent0 == null) {
        break missingId;
      }

      id = R.id.privacy_content1;
      TextView privacyContent1 = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent1 == null) {
        break missingId;
      }

      id = R.id.privacy_content2;
      TextView privacyContent2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent2 == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // All nine children exist at this point; the root must still be a LinearLayout or this cast
      // throws ClassCastException.
      return new PrivacyLayoutBinding((LinearLayout) rootView, agreeCheck, changed, downContext,
          link1, noChange, privacyContent0, privacyContent1, privacyContent2, svContent);
    }
    // The resource name gives the full package:type/name of the failing id, which tells a
    // maintainer which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
