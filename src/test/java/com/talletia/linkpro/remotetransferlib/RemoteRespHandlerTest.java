/*
 * Feeds JSON strings straight into RemoteRespHandler. parseResponse fills the bean named by the
 * handler's type argument. The four-argument onSuccess either passes that bean to the one-argument
 * onSuccess or reports a failure through the CallbackInterface given to the constructor. The first
 * test uses only parsing; the second reuses one handler for an "online" and then an "offline"
 * reply.
 */
package com.talletia.linkpro.remotetransferlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDeviceList;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Replies of the remote platform as the remote device manager's handlers read them: a raw JSON
 * array (the account's bound devices) is wrapped before the bean is filled, an object fills the
 * bean directly, and an "offline" reply is a conversion failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteRespHandlerTest {

    @Test
    public void boundDeviceArrayFillsTheListAndSkipsIncompleteEntries() throws Throwable {
        // The onSuccess override is empty because only parseResponse is used; the type argument
        // RemoteBondDeviceList tells the handler which bean to build.
        RemoteRespHandler<RemoteBondDeviceList> handler = new RemoteRespHandler<RemoteBondDeviceList>() {
            @Override
            public void onSuccess(RemoteBondDeviceList data) {
            }
        };
        // A top-level array with two entries: the first has every field, the second only "sn", so
        // the list must end up with just one device.
        RemoteBondDeviceList list = handler.parseResponse("[{\"sn\":\"SN1\",\"imei\":\"IMEI1\",\"deviceModel\":\"MC888\","
                + "\"deviceName\":\"Home\",\"macAddress\":\"AA:BB\",\"devicetype\":\"CPE\"},{\"sn\":\"SN2\"}]", false);
        List<RemoteBondDevice> devices = list.getmRemoteBondDevices();
        assertEquals(1, devices.size());
        assertEquals("SN1", devices.get(0).getSn());
        // The "deviceModel" key is read back through getDevicemodel.
        assertEquals("MC888", devices.get(0).getDevicemodel());
    }

    @Test
    public void onlineStateIsReadAsTextAndOfflineReplyFails() throws Throwable {
        AtomicReference<DeviceOnLineState> success = new AtomicReference<>();
        AtomicReference<Integer> failure = new AtomicReference<>();
        // The callback records only a failure code; operateSuccess stays empty since successes
        // arrive through the overridden onSuccess.
        RemoteRespHandler<DeviceOnLineState> handler = new RemoteRespHandler<DeviceOnLineState>(new CallbackInterface() {
            @Override
            public void operateSuccess(Object data) {
            }

            @Override
            public void operateFailure(int errorCode) {
                failure.set(errorCode);
            }
        }) {
            @Override
            public void onSuccess(DeviceOnLineState data) {
                success.set(data);
            }
        };
        String online = "{\"result\":\"online\"}";
        // Passes status 200, null headers, the raw body and the parsed bean, the same shape the
        // four-argument onSuccess receives from a request.
        handler.onSuccess(200, null, online, handler.parseResponse(online, false));
        assertEquals("online", success.get().getResult());
        // Still null, so the online reply did not report any failure.
        assertNull(failure.get());

        String offline = "{\"result\":\"offline\"}";
        // The same handler is reused, so a failure code here can only come from the offline reply,
        // which must map to ERROR_CODE_CONVERT.
        handler.onSuccess(200, null, offline, handler.parseResponse(offline, false));
        assertEquals(Integer.valueOf(RespHandler.ERROR_CODE_CONVERT), failure.get());
    }
}
