/*
 * Checks the device-choice screen under Robolectric by seeding the backend's full device list,
 * opening the screen through the OpenScreens rule, then binding and clicking one row by hand and
 * reading back the result the activity set. The device helper builds each entry, and the
 * assertions show which entries the list keeps and what a tap returns.
 */
package com.talletia.slfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;

import com.talletia.test.OpenScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The feedback form's device choice: the user's bound devices, one entry each, the tapped one's name handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class DeviceSelectedActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Fills only the basic info of a compound device, which is all the screen's list reads in this
     * test; the model may be null and the odm is passed as a string.
     */
    private static CompoundDeviceInfo device(String name, String model, String odm) {
        CompoundDeviceInfo device = new CompoundDeviceInfo();
        device.basicDeviceInfo = new BasicDeviceInfo();
        device.basicDeviceInfo.name = name;
        device.basicDeviceInfo.model = model;
        device.basicDeviceInfo.odm = odm;
        return device;
    }

    @Test
    public void theTappedBoundDeviceIsHandedBackByName() {
        List<CompoundDeviceInfo> devices = new ArrayList<>();
        devices.add(device("Living room camera", "C100", "1"));
        devices.add(device("Study router", "R200", "0"));
        devices.add(device("Hall router", "R200", "0"));
        devices.add(device("No model", null, "0"));
        // Set before the screen is built, so that the list it shows comes from these four devices.
        AppMainBackend.getInstance().deviceListAll.setValue(devices);

        DeviceSelectedActivity screen = screens.open(Robolectric.buildActivity(DeviceSelectedActivity.class));
        RecyclerView list = screen.findViewById(R.id.bind_device_list);
        // the second router shares the first one's model, and a device without a model is left out
        assertEquals(2, list.getAdapter().getItemCount());
        // The row holder is created and bound by hand rather than through layout; position 1 here
        // is "Study router", after the camera at position 0, because the "Hall router" and "No
        // model" entries are dropped.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();

        // A single tap both finishes the screen and sets RESULT_OK, with the chosen name under the
        // "selectedDeviceName" extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Study router", shadowOf(screen).getResultIntent().getStringExtra("selectedDeviceName"));
    }
}
