/*
 * Holds the child views of one settings_item row, looked up by id once when the holder is created,
 * so each bind reuses them without searching the view tree again.
 */
package com.talletia.linkpro.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;

public class SettingsItemVH extends RecyclerView.ViewHolder {
  public ImageView mIcon;
  public TextView mTitle;
  public TextView mSummary;
  public ImageView mIconChevron;
  public Switch mSwitch;

  public SettingsItemVH(@NonNull View itemView) {
    super(itemView);
    mIcon = itemView.findViewById(R.id.icon);
    mTitle = itemView.findViewById(R.id.title);
    mSummary = itemView.findViewById(R.id.summary);
    mIconChevron = itemView.findViewById(R.id.icon_chevron);
    mSwitch = itemView.findViewById(R.id.bt_switch);
  }
}
