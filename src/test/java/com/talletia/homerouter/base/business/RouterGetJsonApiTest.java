/*
 * Checks that a read-request builder given null starts a new batch holding one request. A second
 * builder given that batch appends to it and returns the same array, with the parameter names in
 * order.
 */
package com.talletia.homerouter.base.business;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterGetJsonApiTest {

    @Test
    public void buildsOneReadRequestAndBatchesFurtherOnes() throws Exception {
        // A null batch makes the builder create a new array.
        JSONArray batch = RouterGetJsonApi.getUpWlanSwichArray(null);
        assertEquals(1, batch.length());
        JSONObject request = batch.getJSONObject(0);
        assertEquals("Device.AP", request.getString("InstName"));
        assertEquals("EnableAP", request.getJSONArray("ParamList").getString(0));

        JSONArray same = RouterGetJsonApi.getWANType(batch);
        assertSame(batch, same);
        assertEquals(2, batch.length());
        JSONObject detect = batch.getJSONObject(1);
        assertEquals("Device.Detect", detect.getString("InstName"));
        assertEquals("Type", detect.getJSONArray("ParamList").getString(0));
        // The parameter names keep their order: Type first, then Status.
        assertEquals("Status", detect.getJSONArray("ParamList").getString(1));
    }
}
