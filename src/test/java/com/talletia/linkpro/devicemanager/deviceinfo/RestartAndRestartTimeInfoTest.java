package com.talletia.linkpro.devicemanager.deviceinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The restart schedule's day codes. */
public class RestartAndRestartTimeInfoTest {

    @Test
    public void aDayGivesItsCode() throws Exception {
        assertEquals("1", RestartAndRestartTimeInfo.RestartDate.Sunday.getValue());
        assertEquals("7", RestartAndRestartTimeInfo.RestartDate.Saturday.getValue());
    }
}
