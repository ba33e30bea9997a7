/*
 * Binds a list of SettingsItem entries into settings_item rows held by SettingsItemVH. Each item's
 * optional callbacks decide what its row shows: icon, summary, switch and chevron, plus its
 * enabled and click state.
 */
package com.talletia.linkpro.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsItemVH> {
  private List<SettingsItem> mSettingsList;

  @Override
  public int getItemCount() {
    // A list not yet set counts as empty.
    return mSettingsList != null ? mSettingsList.size() : 0;
  }

  @Override
  @NonNull
  public SettingsItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item, parent, false);
    return new SettingsItemVH(v);
  }

  public void setSettingsList(List<SettingsItem> settingsList) {
    mSettingsList = settingsList;
  }

  @Override
  public void onBindViewHolder(@NonNull SettingsItemVH holder, int position) {
    // Rows are recycled, so every branch below sets both outcomes, visible or gone, listener or
    // null; otherwise a previous item's state would stay on this row.
    SettingsItem item = mSettingsList.get(position);
    // The icon shows the item's own drawable, and only when it has one.
    holder.mIcon.setImageDrawable(item.mIcon);
    holder.mIcon.setVisibility(item.mIcon != null ? View.VISIBLE : View.GONE);
    holder.mTitle.setText(item.mTitle);


    // The summary text is fetched from the loader on each bind, so it shows the value current when
    // the row is redrawn.
    if (item.getSummaryLoader() != null) {
      holder.mSummary.setVisibility(View.VISIBLE);
      holder.mSummary.setText(item.getSummaryLoader().getSummary());
    } else {
      holder.mSummary.setVisibility(View.GONE);
    }

    // A switch needs both a state getter and a change listener; with only one of them, the row
    // shows no switch.
    if (item.getCheckStateGetter() != null && item.getOnCheckedChangeListener() != null) {
      holder.mSwitch.setVisibility(View.VISIBLE);
      // The listener is set after setChecked, so binding does not report a state change to the item.
      holder.mSwitch.setOnCheckedChangeListener(null);
      holder.mSwitch.setChecked(item.getCheckStateGetter().getChecked());
      holder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> item.getOnCheckedChangeListener().onCheckedChange(isChecked));
    } else {
      holder.mSwitch.setVisibility(View.GONE);
    }

    holder.itemView.setEnabled(item.getEnabled());
    holder.mTitle.setEnabled(item.getEnabled());
    holder.mSummary.setEnabled(item.getEnabled());
    holder.mSwitch.setEnabled(item.getEnabled());

    if (item.getOnClickListener() != null) {
      holder.itemView.setOnClickListener(v -> item.getOnClickListener().onClick());
    } else {
      holder.itemView.setOnClickListener(null);
    }

    // The chevron marks a clickable row without a switch and relies on the switch visibility set
    // above.
    if (item.getOnClickListener() != null && holder.mSwitch.getVisibility() == View.GONE) {
      holder.mIconChevron.setVisibility(View.VISIBLE);
    } else {
      holder.mIconChevron.setVisibility(View.GONE);
    }
  }
}
