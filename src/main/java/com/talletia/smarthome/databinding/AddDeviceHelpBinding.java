/*
 * Binds the add-device help layout: a root LinearLayout plus six text views named reason1 to
 * reason6. inflate builds the tree and passes it to bind. bind casts the root first, then finds
 * each text view in numeric order. It returns a full instance or throws naming the first reason
 * view it could not find.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class AddDeviceHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, since bind takes it directly from the root.
   */
  @NonNull
  public final LinearLayout addDeviceHelpActivity;

  @NonNull
  public final TextView reason1;

  @NonNull
  public final TextView reason2;

  @NonNull
  public final TextView reason3;

  @NonNull
  public final TextView reason4;

  @NonNull
  public final TextView reason5;

  @NonNull
  public final TextView reason6;

  /**
   * Both root arguments are expected to be one object, as bind supplies them. No check enforces
   * it.
   */
  public AddDeviceHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addDeviceHelpActivity, @NonNull TextView reason1,
      @NonNull TextView reason2, @NonNull TextView reason3, @NonNull TextView reason4,
      @NonNull TextView reason5, @NonNull TextView reason6) {
    this.rootView = rootView;
    this.addDeviceHelpActivity = addDeviceHelpActivity;
    this.reason1 = reason1;
    this.reason2 = reason2;
    this.reason3 = reason3;
    this.reason4 = reason4;
    this.reason5 = reason5;
    this.reason6 = reason6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no layout parameters until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The optional parent only shapes layout parameters, and
    // attaching below requires it to be non-null.
    View root = inflater.inflate(R.layout.add_device_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceHelpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      // The id for this field is on the root, which findChildViewById does not search, so the root
      // is cast instead. A non-LinearLayout root fails here with ClassCastException before any
      // lookup. This step cannot break, so id is first set below.
      LinearLayout addDeviceHelpActivity = (LinearLayout) rootView;

      // reason1 through reason6 are checked in order. If reason3 and reason5 are both missing, for
      // example, only reason3 is reported.
      id = R.id.reason1;
      TextView reason1 = ViewBindings.findChildViewById(rootView, id);
      if (reason1 == null) {
        break missingId;
      }

      id = R.id.reason2;
      TextView reason2 = ViewBindings.findChildViewById(rootView, id);
      if (reason2 == null) {
        break missingId;
      }

      id = R.id.reason3;
      TextView reason3 = ViewBindings.findChildViewById(rootView, id);
      if (reason3 == null) {
        break missingId;
      }

      id = R.id.reason4;
      TextView reason4 = ViewBindings.findChildViewById(rootView, id);
      if (reason4 == null) {
        break missingId;
      }

      id = R.id.reason5;
      TextView reason5 = ViewBindings.findChildViewById(rootView, id);
      if (reason5 == null) {
        break missingId;
      }

      id = R.id.reason6;
      TextView reason6 = ViewBindings.findChildViewById(rootView, id);
      if (reason6 == null) {
        break missingId;
      }

      // The root cast cannot fail here, because the same cast already passed at the start of the
      // block.
      return new AddDeviceHelpBinding((LinearLayout) rootView, addDeviceHelpActivity, reason1,
          reason2, reason3, reason4, reason5, reason6);
    }
    // Reached only from a break, after id has been assigned, so it always names one of the six
    // reason ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
