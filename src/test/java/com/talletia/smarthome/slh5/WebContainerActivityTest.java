/*
 * Builds the H5 container from intents and checks, through the WebView's shadow, what it loaded
 * and which bridge it registered under WebContainerActivity.JSAPI. A url extra is loaded as given.
 * An appId extra replaces it with index.html inside that plug-in's package folder. The Bluetooth
 * test calls the bridge directly, answers the permission request by hand and switches the shadowed
 * adapter between off and on.
 */
package com.talletia.smarthome.slh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;
import com.talletia.sl.system.BleManager;
import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The H5 container: opens the page it is given, or a plug-in's offline package, with the JS bridge on it. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest {

    /**
     * Runs the screen up to resumed with setup and returns its WebView.
     */
    private WebView open(Intent intent) {
        WebContainerActivity screen = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
        return screen.findViewById(R.id.webView);
    }

    @Test
    public void opensTheGivenPageWithTheBridge() {
        WebView web = open(new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                .putExtra("url", "http://127.0.0.1/help.html"));
        assertEquals("http://127.0.0.1/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface(WebContainerActivity.JSAPI) instanceof JSBridge);
    }

    @Test
    public void aPluginIdOpensItsOfflinePackage() {
        // The url is set as well, to show that the appId takes precedence over it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                .putExtra("url", "http://127.0.0.1/ignored.html").putExtra("appId", "A00026");

        WebView web = open(intent);
        assertEquals("file://" + LocalRNPackagesKt.getRNPackageFolder("A00026") + "/index.html",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesBluetoothCallAsksForPermissionThenForTheAdapter() {
        WebContainerActivity screen = Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                        .putExtra("url", "http://127.0.0.1/ble.html")).setup().get();
        JSBridge bridge = (JSBridge) shadowOf((WebView) screen.findViewById(R.id.webView))
                .getJavascriptInterface(WebContainerActivity.JSAPI);
        BluetoothAdapter adapter = ((BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        String[] ble = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        // Both Bluetooth permissions start out denied, so the first call has to ask for them.
        shadowOf(screen).denyPermissions(ble);

        // Without the permissions, the bridge reports the adapter as unavailable and requests
        // them.
        assertEquals(BleManager.ERR_NOT_AVAILABLE, bridge.openBluetoothAdapter());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen).grantPermissions(ble);
        // An all-zero results array reports each permission as granted, since PERMISSION_GRANTED
        // is 0.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // granted, but switched off: the phone is asked to switch it on
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        shadowOf(adapter).setEnabled(true);
        // With the permissions granted and the adapter on, the same call succeeds.
        assertEquals(BleManager.OK, bridge.openBluetoothAdapter());
    }
}
