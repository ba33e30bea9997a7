/*
 * Checks the write-request builders. The lamp schedule is one Device.Led request whose four
 * parameters are found by name. A map entry with a null value is sent as empty text.
 * RouterUtils.getValue reads the parameters back by name.
 */
package com.talletia.homerouter.base.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talletia.homerouter.base.utils.RouterUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSetJsonApiTest {

    @Test
    public void lampScheduleRequestCarriesEachParameterByName() throws Exception {
        // With a null batch a new array is made, holding just this request.
        JSONArray batch = RouterSetJsonApi.setLampConfig(null, "true", "1", "22:00", "07:00");
        assertEquals(1, batch.length());
        JSONObject request = batch.getJSONObject(0);
        assertEquals("Device.Led", request.getString("InstName"));
        JSONArray params = request.getJSONArray("ParamList");
        assertEquals(4, params.length());
        assertEquals("true", RouterUtils.getValue(params, "EnableLEDCfg"));
        assertEquals("1", RouterUtils.getValue(params, "LEDMode"));
        assertEquals("22:00", RouterUtils.getValue(params, "StartTime"));
        assertEquals("07:00", RouterUtils.getValue(params, "EndTime"));
        // LEDStatus is not among the four parameters sent, and a name that is not in the list
        // reads back as empty text.
        assertEquals("", RouterUtils.getValue(params, "LEDStatus"));
    }

    @Test
    public void nullValueIsSentAsEmptyText() throws Exception {
        Map<String, String> values = new HashMap<>();
        // HashMap accepts a null value, which is the case under test.
        values.put("ssid", null);
        // This builder returns a single request object, not a batch array.
        JSONObject request = RouterSetJsonApi.conventMapTopJson("Device.UpWiFi", values);
        JSONObject param = request.getJSONArray("ParamList").getJSONObject(0);
        assertEquals("ssid", param.getString("Name"));
        // The null value comes out as "" instead of a missing or null field.
        assertEquals("", param.getString("Value"));
    }
}
