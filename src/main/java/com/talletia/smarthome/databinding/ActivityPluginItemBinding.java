/*
 * Wraps the activity_plugin_item layout, a LinearLayout root with nine required descendants: one
 * image, six text views, a progress bar and a frame. Both inflate methods inflate the layout and
 * pass its root to bind, and bind can also be used on a root inflated elsewhere. Bind resolves
 * each id in field order and throws on the first one it cannot find. Otherwise the binding keeps
 * final references to every view, so callers read and update the item through these fields.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityPluginItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView pluginIcon;

  @NonNull
  public final TextView pluginName;

  @NonNull
  public final TextView pluginPercent;

  /**
   * Typed as ProgressBar, so bind requires the view found under plugin_progress to be one; a
   * mismatched view type at that id fails when the result is assigned.
   */
  @NonNull
  public final ProgressBar pluginProgress;

  @NonNull
  public final TextView pluginSize;

  @NonNull
  public final TextView pluginSummary;

  @NonNull
  public final FrameLayout pluginUpdate;

  @NonNull
  public final TextView pluginUpdateTips;

  @NonNull
  public final TextView pluginVersion;

  public ActivityPluginItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView pluginIcon,
      @NonNull TextView pluginName, @NonNull TextView pluginPercent,
      @NonNull ProgressBar pluginProgress, @NonNull TextView pluginSize,
      @NonNull TextView pluginSummary, @NonNull FrameLayout pluginUpdate,
      @NonNull TextView pluginUpdateTips, @NonNull TextView pluginVersion) {
    this.rootView = rootView;
    this.pluginIcon = pluginIcon;
    this.pluginName = pluginName;
    this.pluginPercent = pluginPercent;
    this.pluginProgress = pluginProgress;
    this.pluginSize = pluginSize;
    this.pluginSummary = pluginSummary;
    this.pluginUpdate = pluginUpdate;
    this.pluginUpdateTips = pluginUpdateTips;
    this.pluginVersion = pluginVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPluginItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPluginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent resolves the root's layout parameters while false keeps the layout root as
    // the return value; the manual addView below then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plugin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPluginItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view that was not found.
    int id;
    // Every lookup writes id first, so when a break leaves the block id names the failed lookup;
    // with plugin_size and plugin_version both absent, id is plugin_size, since it is checked
    // earlier.
    missingId: {
      id = R.id.plugin_icon;
      ImageView pluginIcon = ViewBindings.findChildViewById(rootView, id);
      if (pluginIcon == null) {
        break missingId;
      }

      id = R.id.plugin_name;
      TextView pluginName = ViewBindings.findChildViewById(rootView, id);
      if (pluginName == null) {
        break missingId;
      }

      id = R.id.plugin_percent;
      TextView pluginPercent = ViewBindings.findChildViewById(rootView, id);
      if (pluginPercent == null) {
        break missingId;
      }

      id = R.id.plugin_progress;
      ProgressBar pluginProgress = ViewBindings.findChildViewById(rootView, id);
      if (pluginProgress == null) {
        break missingId;
      }

      id = R.id.plugin_size;
      TextView pluginSize = ViewBindings.findChildViewById(rootView, id);
      if (pluginSize == null) {
        break missingId;
      }

      id = R.id.plugin_summary;
      TextView pluginSummary = ViewBindings.findChildViewById(rootView, id);
      if (pluginSummary == null) {
        break missingId;
      }

      id = R.id.plugin_update;
      FrameLayout pluginUpdate = ViewBindings.findChildViewById(rootView, id);
      if (pluginUpdate == null) {
        break missingId;
      }

      id = R.id.plugin_update_tips;
      TextView pluginUpdateTips = ViewBindings.findChildViewById(rootView, id);
      if (pluginUpdateTips == null) {
        break missingId;
      }

      id = R.id.plugin_version;
      TextView pluginVersion = ViewBindings.findChildViewById(rootView, id);
      if (pluginVersion == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root is cast to LinearLayout here, so a
      // root of another type throws ClassCastException.
      return new ActivityPluginItemBinding((LinearLayout) rootView, pluginIcon, pluginName,
          pluginPercent, pluginProgress, pluginSize, pluginSummary, pluginUpdate, pluginUpdateTips,
          pluginVersion);
    }
    // The resource name for id becomes part of the message, ending in id/plugin_size in the
    // example above, so a failure points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
