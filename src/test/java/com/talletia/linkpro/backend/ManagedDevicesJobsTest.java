package com.talletia.linkpro.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The managed devices: the router in the LAN, read by the backend, becomes the local managed
 * device and, being the one last chosen (key_moid_restore), the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagedDevicesJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void theRouterInTheLanBecomesTheCurrentManagedDevice() throws Exception {
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        backend.mManagedDevicesInfo.setValue(new ManagedDevicesInfo()); // no device known yet
        backend.getIduDeviceInfo();
        RouterStandIn.until(() -> backend.mManagedDevicesInfo.getValue().mLocalDevice != null);
        ManagedDevicesInfo devices = backend.mManagedDevicesInfo.getValue();
        assertEquals("Home Router", devices.mLocalDevice.mDeviceName);
        assertEquals(com.talletia.stubs.hosts.RouterWebHost.SERIAL, devices.mLocalDevice.mSerialNumber);
        assertSame(devices.mLocalDevice, devices.mCurrentManagedDevice);
    }
}
