/*
 * Exposes an array to a MyDateViewAdapter consumer, with each entry's position as its value:
 * values start at 0, step by 1, and items are shown through toString.
 */
package com.talletia.homegatewayrouter.widget;

public class ArrayMyDateAdapter<T> implements MyDateViewAdapter {
    /**
     * Passed through getMaximumLength when no length is given.
     */
    public static final int DEFAULT_LENGTH = -1;

    public final T[] items;
    public final int maxLength;

    public ArrayMyDateAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    public ArrayMyDateAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getMinValue() {
        return 0;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
