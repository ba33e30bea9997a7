/*
 * Supplies a Spinner with the current ManagedDevice list, showing each device's mDeviceName in the
 * platform's stock spinner rows. setManagedDevices replaces the list and redraws. The closed view
 * and the drop-down rows are filled by the same bind method with different layouts.
 */
package com.talletia.linkpro.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.linkpro.backend.device.ManagedDevice;

import java.util.ArrayList;
import java.util.List;

/** The managed devices of a device spinner, each shown by its name. */
public class ManagedDevicesSpinnerAdapter extends BaseAdapter {
    private List<ManagedDevice> mManagedDevices = new ArrayList<>();

    /**
     * Returns the held list itself, so edits to it show only after setManagedDevices or
     * notifyDataSetChanged.
     */
    public List<ManagedDevice> getManagedDevices() {
        return mManagedDevices;
    }

    public void setManagedDevices(List<ManagedDevice> managedDevices) {
        mManagedDevices = managedDevices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which setManagedDevices accepts, counts as empty.
        return mManagedDevices == null ? 0 : mManagedDevices.size();
    }

    @Override
    public ManagedDevice getItem(int position) {
        return mManagedDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        // A convertView is reused as given; the root of each platform layout is a TextView, which
        // the cast below depends on.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((TextView) view).setText(getItem(position).mDeviceName);
        return view;
    }
}
