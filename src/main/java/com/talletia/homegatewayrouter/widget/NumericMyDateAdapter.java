/*
 * Serves a fixed list of evenly spaced integers as text items, starting at minValue and rising by
 * step up to maxValue. Each value is shown through the optional String.format pattern.
 * getItemsCount fixes the valid indexes for getItem, and getMaximumLength gives the width needed
 * for the widest value.
 */
package com.talletia.homegatewayrouter.widget;

public class NumericMyDateAdapter implements MyDateViewAdapter{

    public static final int DEFAULT_MIN_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 9;

    public final int minValue;
    public final int maxValue;
    public final String format;
    public final int step;

    public NumericMyDateAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericMyDateAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericMyDateAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.step = 1;
    }

    public NumericMyDateAdapter(int minValue, int maxValue, int step, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.step = step;
    }


    @Override
    public String getItem(int index) {
        if (index >= 0 && index < this.getItemsCount()) {
            // Example: min 0, max 59, step 5 gives 59 / 5 + 1 = 12 items, so index 11 maps to 0 +
            // 11 * 5 = 55.
            int value = minValue + (index * step);
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a last partial step, and step must be nonzero. Example: min 0,
        // max 10, step 3 gives 10 / 3 + 1 = 4 items (0, 3, 6, 9).
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public int getMaximumLength() {
        // Counts the digits of the plain value, not of the formatted text. Example: min -5, max 12
        // gives "12", which is 2 characters, plus 1 for the minus sign, so 3.
        final int maxAbsValue = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(maxAbsValue).length();

        if (minValue < 0) {
            maxLen++;
        }

        return maxLen;
    }

    @Override
    public int getMinValue(){
        return minValue;
    }

    @Override
    public int getStep() {
        return step;
    }
}
