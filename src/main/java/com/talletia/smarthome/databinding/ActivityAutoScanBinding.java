/*
 * Collects the views of the auto scan screen: a connect button, a found-device list of the app's
 * own list type, a second RecyclerView, hint and title texts, and two icons. Callers get an
 * instance from inflate or bind. bind fetches ten children by id in declaration order and either
 * returns them all or throws a NullPointerException naming the first missing one. The root is cast
 * to RelativeLayout and held as rootView.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.MaxHeightRecycleView2;

public final class ActivityAutoScanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton connectButton;

  /**
   * Declared with the type MaxHeightRecycleView2, so the view under found_device_list must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaxHeightRecycleView2 foundDeviceList;

  @NonNull
  public final RecyclerView manalTypeList;

  @NonNull
  public final TextView manualTag;

  @NonNull
  public final ImageView routerFailIcon;

  @NonNull
  public final ImageView scanIcon;

  /**
   * scaningHint, scaningHint2 and scaningHint3 are three separate required TextViews, and each has
   * its own id check in bind.
   */
  @NonNull
  public final TextView scaningHint;

  @NonNull
  public final TextView scaningHint2;

  @NonNull
  public final TextView scaningHint3;

  @NonNull
  public final TextView searchedDeviceTitle;

  /**
   * Assigns all eleven references in order without validation.
   */
  public ActivityAutoScanBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton connectButton, @NonNull MaxHeightRecycleView2 foundDeviceList,
      @NonNull RecyclerView manalTypeList, @NonNull TextView manualTag,
      @NonNull ImageView routerFailIcon, @NonNull ImageView scanIcon,
      @NonNull TextView scaningHint, @NonNull TextView scaningHint2,
      @NonNull TextView scaningHint3, @NonNull TextView searchedDeviceTitle) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.foundDeviceList = foundDeviceList;
    this.manalTypeList = manalTypeList;
    this.manualTag = manualTag;
    this.routerFailIcon = routerFailIcon;
    this.scanIcon = scanIcon;
    this.scaningHint = scaningHint;
    this.scaningHint2 = scaningHint2;
    this.scaningHint3 = scaningHint3;
    this.searchedDeviceTitle = searchedDeviceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout parameters. The view is added afterwards by addView
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoScanBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.connect_button;
      AppCompatButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      // findChildViewById infers its return type from the assignment, so the cast to
      // MaxHeightRecycleView2 happens here; a view of the wrong class fails with
      // ClassCastException, not the missing-view error.
      id = R.id.found_device_list;
      MaxHeightRecycleView2 foundDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (foundDeviceList == null) {
        break missingId;
      }

      id = R.id.manal_type_list;
      RecyclerView manalTypeList = ViewBindings.findChildViewById(rootView, id);
      if (manalTypeList == null) {
        break missingId;
      }

      id = R.id.manual_tag;
      TextView manualTag = ViewBindings.findChildViewById(rootView, id);
      if (manualTag == null) {
        break missingId;
      }

      id = R.id.router_fail_icon;
      ImageView routerFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (routerFailIcon == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.scaning_hint;
      TextView scaningHint = ViewBindings.findChildViewById(rootView, id);
      if (scaningHint == null) {
        break missingId;
      }

      // Example: if scaning_hint2 and searched_device_title are both missing, the break here
      // leaves id as scaning_hint2, and only that name appears in the message.
      id = R.id.scaning_hint2;
      TextView scaningHint2 = ViewBindings.findChildViewById(rootView, id);
      if (scaningHint2 == null) {
        break missingId;
      }

      id = R.id.scaning_hint3;
      TextView scaningHint3 = ViewBindings.findChildViewById(rootView, id);
      if (scaningHint3 == null) {
        break missingId;
      }

      id = R.id.searched_device_title;
      TextView searchedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchedDeviceTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityAutoScanBinding((RelativeLayout) rootView, connectButton, foundDeviceList,
          manalTypeList, manualTag, routerFailIcon, scanIcon, scaningHint, scaningHint2,
          scaningHint3, searchedDeviceTitle);
    }
    // getResourceName expands the integer id into its package:type/entry name for the message.
    // This runs only on failure, so the success path never looks up resource names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
