package com.talletia.homegatewaycamera.view.widget;

/** The items a {@link WheelView} shows, by index. */
public interface WheelAdapter {
    /** The text of the item at index, or null outside the items. */
    String getItem(int index);

    int getItemsCount();

    /** The widest item's length in characters. */
    int getMaximumLength();

    int getMinValue();

    int getStep();
}
