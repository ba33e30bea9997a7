package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library's list adapter (no registry serves the library):
 * the items that a WheelView shows, in order.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
