package com.contrarywind.listener;

/**
 * Stand-in for the listener of the Android-PickerView library's WheelView (no registry serves
 * the library): told the index of the item that the wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
