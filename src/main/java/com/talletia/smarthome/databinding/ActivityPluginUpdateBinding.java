/*
 * Gives typed references to the views of the plugin update layout. inflate builds
 * R.layout.activity_plugin_update and passes its root to bind. bind finds the no-version panel,
 * the update-list panel and the RecyclerView by id and throws a NullPointerException naming the
 * first one that is missing. The root must be a LinearLayout; it is stored twice, as rootView and
 * as rootLayout.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/** ActivityPluginUpdateBinding View binding Java类.*/
public final class ActivityPluginUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNoVersion;

  @NonNull
  public final LinearLayout layoutUpdateList;

  @NonNull
  public final RecyclerView pluginList;

  /**
   * Same object as rootView: bind casts the root into it instead of looking up a child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  public ActivityPluginUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoVersion, @NonNull LinearLayout layoutUpdateList,
      @NonNull RecyclerView pluginList, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.layoutNoVersion = layoutNoVersion;
    this.layoutUpdateList = layoutUpdateList;
    this.pluginList = pluginList;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPluginUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPluginUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the layout root rather than parent; attaching
    // happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_plugin_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPluginUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If layout_no_version resolves but layout_update_list does not, id holds
      // R.id.layout_update_list at the break, and that name appears in the exception message.
      id = R.id.layout_no_version;
      LinearLayout layoutNoVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoVersion == null) {
        break missingId;
      }

      id = R.id.layout_update_list;
      LinearLayout layoutUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateList == null) {
        break missingId;
      }

      id = R.id.plugin_list;
      RecyclerView pluginList = ViewBindings.findChildViewById(rootView, id);
      if (pluginList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, before the
      // constructor runs.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityPluginUpdateBinding((LinearLayout) rootView, layoutNoVersion,
          layoutUpdateList, pluginList, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
