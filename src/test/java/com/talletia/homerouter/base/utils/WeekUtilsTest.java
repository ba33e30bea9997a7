/*
 * Checks the seven-day mask in both directions, with the first day in the highest bit.
 */
package com.talletia.homerouter.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeekUtilsTest {

    @Test
    public void weekMaskPutsTheFirstDayInTheHighestBitBothWays() {
        boolean[] days = {true, false, false, false, false, false, true};
        // Day 0 is bit 6 (64) and day 6 is bit 0 (1), so the mask is 64 + 1 = 65.
        assertEquals(65, WeekUtils.changeWeekToNumber(days));
        assertArrayEquals(days, WeekUtils.conventWeekToInter(65));
        boolean[] all = {true, true, true, true, true, true, true};
        // All seven bits set gives 127.
        assertEquals(127, WeekUtils.changeWeekToNumber(all));
        assertArrayEquals(all, WeekUtils.conventWeekToInter(127));
        // bits above the seventh day are dropped
        assertArrayEquals(new boolean[7], WeekUtils.conventWeekToInter(0x80));
    }
}
