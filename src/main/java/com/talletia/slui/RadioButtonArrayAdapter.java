/*
 * Backs a single-choice list in which each row shows an entry's text and a radio button checked
 * only at selectedIndex. Rows come from the base adapter, so views are recycled. setSelectedIndex
 * redraws the list, and an index such as -1 leaves every button unchecked.
 */
package com.talletia.slui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RadioButtonArrayAdapter extends ArrayAdapter<String> {

    private int selectedIndex;
    private final String[] entries;
    public RadioButtonArrayAdapter(@NonNull Context context, @NonNull String[] entries, int selectedIndex) {
        super(context,R.layout.item_button_check,R.id.text_view_item,entries);
        this.selectedIndex = selectedIndex;
        this.entries = entries;
    }



    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position,convertView,parent);

        TextView textView = view.findViewById(R.id.text_view_item);

        RadioButton radioButton = view.findViewById(R.id.radio_button_item);

        textView.setText(entries[position]);

        // Recycled rows are re-checked or unchecked here, so a reused view never keeps an old
        // selection.
        radioButton.setChecked(position==selectedIndex);

        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
