package com.talletia.linkpro.devicemanager.deviceinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The restart schedule's day codes. */
public class RestartAndRestartTimeInfoTest {

    @Test
    public void aDayGivesItsCode() throws Exception {
        // the router's reboot_dow codes, as the restart screens read them back
        assertEquals("0", RestartAndRestartTimeInfo.RestartDate.Sunday.getValue());
        assertEquals("1", RestartAndRestartTimeInfo.RestartDate.Monday.getValue());
        assertEquals("6", RestartAndRestartTimeInfo.RestartDate.Saturday.getValue());
    }
}
