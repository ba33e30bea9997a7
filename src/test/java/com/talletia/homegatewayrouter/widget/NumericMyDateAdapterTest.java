/*
 * Checks the numeric wheel adapter's item count, formatting and bounds, and the width of its
 * widest item.
 */
package com.talletia.homegatewayrouter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumericMyDateAdapterTest {

    @Test
    public void stepsCountFormatAndBoundTheWheelItems() {
        NumericMyDateAdapter minutes = new NumericMyDateAdapter(0, 59, 5, "%02d");
        // From 0 to 59 in steps of 5 the items are 0, 5 … 55, which is twelve; 60 would pass the
        // maximum.
        assertEquals(12, minutes.getItemsCount());
        assertEquals("00", minutes.getItem(0));
        assertEquals("55", minutes.getItem(11));
        // Positions past either end give null instead of an item.
        assertNull(minutes.getItem(12));
        assertNull(minutes.getItem(-1));

        NumericMyDateAdapter hours = new NumericMyDateAdapter(0, 23);
        assertEquals(24, hours.getItemsCount());
        assertEquals("7", hours.getItem(7));
        // The widest item is "23", two characters.
        assertEquals(2, hours.getMaximumLength());
        // a negative minimum adds the sign to the widest item
        assertEquals(2, new NumericMyDateAdapter(-5, 3).getMaximumLength());
    }
}
