/*
 * Holds typed references to the views of the about layout, so callers can reach them without
 * repeated id lookups. Callers either use one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated root straight to bind. bind looks up each required child by id
 * in a fixed order and hands them to the constructor. It throws as soon as one child is absent, so
 * a returned instance always has every field set.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills this field by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout about;

  @NonNull
  public final LinearLayout aboutGroupA;

  @NonNull
  public final LinearLayout aboutGroupB;

  @NonNull
  public final LinearLayout aboutGroupC;

  @NonNull
  public final RelativeLayout appUpdate;

  @NonNull
  public final RelativeLayout infoPermission;

  @NonNull
  public final ImageView newVersionChevronRight;

  @NonNull
  public final ImageView newVersionDot;

  @NonNull
  public final RelativeLayout privacySummary;

  @NonNull
  public final RelativeLayout privacyTitle;

  @NonNull
  public final RelativeLayout thirdSdkShareList;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final RelativeLayout userAgreement;

  @NonNull
  public final RelativeLayout userExperienceRefine;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each
   * argument was found in the layout.
   */
  public AboutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout about,
      @NonNull LinearLayout aboutGroupA, @NonNull LinearLayout aboutGroupB,
      @NonNull LinearLayout aboutGroupC, @NonNull RelativeLayout appUpdate,
      @NonNull RelativeLayout infoPermission, @NonNull ImageView newVersionChevronRight,
      @NonNull ImageView newVersionDot, @NonNull RelativeLayout privacySummary,
      @NonNull RelativeLayout privacyTitle, @NonNull RelativeLayout thirdSdkShareList,
      @NonNull TextView tvCheckUpdate, @NonNull RelativeLayout userAgreement,
      @NonNull RelativeLayout userExperienceRefine) {
    this.rootView = rootView;
    this.about = about;
    this.aboutGroupA = aboutGroupA;
    this.aboutGroupB = aboutGroupB;
    this.aboutGroupC = aboutGroupC;
    this.appUpdate = appUpdate;
    this.infoPermission = infoPermission;
    this.newVersionChevronRight = newVersionChevronRight;
    this.newVersionDot = newVersionDot;
    this.privacySummary = privacySummary;
    this.privacyTitle = privacyTitle;
    this.thirdSdkShareList = thirdSdkShareList;
    this.tvCheckUpdate = tvCheckUpdate;
    this.userAgreement = userAgreement;
    this.userExperienceRefine = userExperienceRefine;
  }

  /**
   * Returns the top-level RelativeLayout of the inflated layout, the same object held in rootView
   * and about.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed here, so the inflater uses parent only to build layout parameters. Attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so a missing view still fails even when the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a RelativeLayout; no null check is
      // needed because the root is the view passed in.
      RelativeLayout about = (RelativeLayout) rootView;

      // Each id is stored before its lookup, so on a break id names the first missing view; when
      // several are absent, the earliest in this order is reported. The search covers the root's
      // descendants, not the root itself.
      id = R.id.about_group_a;
      LinearLayout aboutGroupA = ViewBindings.findChildViewById(rootView, id);
      if (aboutGroupA == null) {
        break missingId;
      }

      id = R.id.about_group_b;
      LinearLayout aboutGroupB = ViewBindings.findChildViewById(rootView, id);
      if (aboutGroupB == null) {
        break missingId;
      }

      id = R.id.about_group_c;
      LinearLayout aboutGroupC = ViewBindings.findChildViewById(rootView, id);
      if (aboutGroupC == null) {
        break missingId;
      }

      id = R.id.app_update;
      RelativeLayout appUpdate = ViewBindings.findChildViewById(rootView, id);
      if (appUpdate == null) {
        break missingId;
      }

      id = R.id.info_permission;
      RelativeLayout infoPermission = ViewBindings.findChildViewById(rootView, id);
      if (infoPermission == null) {
        break missingId;
      }

      id = R.id.new_version_chevron_right;
      ImageView newVersionChevronRight = ViewBindings.findChildViewById(rootView, id);
      if (newVersionChevronRight == null) {
        break missingId;
      }

      id = R.id.new_version_dot;
      ImageView newVersionDot = ViewBindings.findChildViewById(rootView, id);
      if (newVersionDot == null) {
        break missingId;
      }

      id = R.id.privacy_summary;
      RelativeLayout privacySummary = ViewBindings.findChildViewById(rootView, id);
      if (privacySummary == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      RelativeLayout privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.third_sdk_share_list;
      RelativeLayout thirdSdkShareList = ViewBindings.findChildViewById(rootView, id);
      if (thirdSdkShareList == null) {
        break missingId;
      }

      id = R.id.tv_check_update;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      RelativeLayout userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.user_experience_refine;
      RelativeLayout userExperienceRefine = ViewBindings.findChildViewById(rootView, id);
      if (userExperienceRefine == null) {
        break missingId;
      }

      // Reached only when all thirteen child lookups succeeded; the root is cast again for the
      // rootView parameter.
      return new AboutBinding((RelativeLayout) rootView, about, aboutGroupA, aboutGroupB,
          aboutGroupC, appUpdate, infoPermission, newVersionChevronRight, newVersionDot,
          privacySummary, privacyTitle, thirdSdkShareList, tvCheckUpdate, userAgreement,
          userExperienceRefine);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the error
    // message names the view readably instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
