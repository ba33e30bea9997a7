/*
 * Supplies a wheel picker with evenly spaced integers that start at minValue and rise by step,
 * turned into text with a format string or as plain decimal.
 */
package com.talletia.homegatewaycamera.adapter;

import com.talletia.homegatewaycamera.view.widget.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {
    public static final int DEFAULT_MAX_VALUE = 9;

    public static final int DEFAULT_MIN_VALUE = 0;

    // Values
    public final int minValue;
    public final int maxValue;

    public final int step;

    /**
     * printf-style pattern applied to each value, such as %02d turning 5 into 05; null means plain
     * Integer.toString.
     */
    public final String format;

    /**
     * Default weights from 0 to 9
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        step = 1;
    }

    public NumericWheelAdapter(int minValue, int maxValue, int step, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.step = step;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For min 0, max 10 and step 3, the items are 0, 3, 6 and 9; indexes outside the count
            // give null.
            int value = minValue + index * step;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a last partial step: (10 - 0) / 3 + 1 = 4. step must be non-zero,
        // since it is the divisor.
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public int getMaximumLength() {
        // Width in characters of the widest value, plus one for a minus sign when minValue is
        // negative: min -5 and max 12 give 2 + 1 = 3. The format string is not taken into account.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }

    @Override
    public int getMinValue() {
        return minValue;
    }

    @Override
    public int getStep() {
        return step;
    }
}
