/*
 * Opens NetworkDetailFragment inside BaseActivity with a network-map node bundle and waits for the
 * router to fill its port list. It lays the RecyclerView out so its rows exist, then checks the
 * WAN row's speed against the LAN row's. It then covers the page with an empty fragment and pops
 * it back, which rebuilds the fragment's view. Last, it checks the list still holds two rows
 * rather than the ports added again.
 */
package com.talletia.homerouter.topo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.topo.networkDetails.NetworkDetailFragment;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A router's network details (from its node in the network map) list its ports: a connected one with its speed; each port once, also when the page is shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkDetailFragmentTest {
    /**
     * One router per test instance; tearDown stops it so its state does not carry into the next
     * test.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void thePortsAreListedWithTheConnectedOnesSpeed() throws Exception {
        // Seeded before start() so the value is in place when the page first reads the ports; the
        // LAN row's speed is then checked to differ from the WAN's.
        router.host.put("Device.EthDev.1", "Status", "0");
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle node = new Bundle();
        node.putString("deviceName", "Home Gateway");
        node.putString("function", "devLightOnRouter");
        node.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
        node.putString("ipAddress", "127.0.0.1:1/");
        node.putString("modelName", "HGR-1");
        node.putString("imgPath", app.getCacheDir().getPath());
        // The fragment extra names the page whose views are looked up below; the bundle extra
        // carries the node's fields.
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", node)
                .putExtra("fragment", NetworkDetailFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoAccessMeshFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        RecyclerView ports = activity.findViewById(R.id.netPortList);
        // The ports arrive asynchronously, so rows are only read once both are in the adapter.
        LanRouter.await(() -> ports.getAdapter().getItemCount() == 2);
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without these two calls; 1080 by 1920 is room enough for both rows.
        ports.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ports.layout(0, 0, 1080, 1920);
        // Child order follows adapter order: LAN1 sits at position 0 and WAN at position 1.
        View wan = ports.getChildAt(1);
        assertEquals("WAN", ((TextView) wan.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1000", ((TextView) wan.findViewById(R.id.txt_value)).getText().toString());
        View lan = ports.getChildAt(0);
        assertEquals("LAN1", ((TextView) lan.findViewById(R.id.txt_name)).getText().toString());
        assertNotEquals("1000", ((TextView) lan.findViewById(R.id.txt_value)).getText().toString());

        // a page opened over it and closed again: its view is made anew and reads the ports again
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Two rounds are needed because the parameter reads start only after the port list's
        // answer is handled on the main looper; one round would leave them pending.
        for (int i = 0; i < 2; i++) { // the ports listed, then their parameters read
            LanRouter.awaitRequestsEnded();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is looked up again because the rebuilt view holds a new RecyclerView; a count
        // of 4 would mean the ports were added a second time.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.netPortList)).getAdapter().getItemCount());
    }
}
