package com.talletia.homerouter.module.accessDevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

/** The access list screen, opened as the router tools open it, lists the router's devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessDeviceMainFragmentTest {
    private final GatewayRouterHost router = new GatewayRouterHost();

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    @Test
    public void theOnlineDevicesOfTheCurrentRouterAreListedAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start leaves it
        com.talletia.common.ui.AppApplication.appContext = RuntimeEnvironment.getApplication();
        ZTERouterSDK.init(app, null);
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        CPEManage.getInstance().setCurrentCPEDevice(device);

        Intent intent = new Intent(app, BaseActivity.class)
                .putExtra("fragment", AccessDeviceMainFragment.class.getCanonicalName()).putExtra("fragment2", "");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        RecyclerView online = activity.findViewById(R.id.onlineListRV);
        for (int i = 0; i < 200 && online.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, online.getAdapter().getItemCount());
        TextView count = activity.findViewById(R.id.online_num);
        assertEquals(String.format(activity.getString(R.string.hrouter_string_access_device_main_online_num), 2),
                count.getText().toString());
    }
}
