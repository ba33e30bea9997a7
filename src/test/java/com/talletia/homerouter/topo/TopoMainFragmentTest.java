package com.talletia.homerouter.topo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.view.TreeView;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.ServerInfo;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;
import lib.zte.router.entity.RouterAbility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The network map of a mesh router draws the internet, the router and its mesh nodes from the router's topology; a node tapped opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoMainFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ZTEHomecareSDK.setServerInfo(null);
    }

    @Test
    public void theMeshIsDrawnUnderTheInternetNode() throws Exception {
        router.host.put("Device.Topology.1", "Hostname", "Upstairs", "Mac", "02:00:00:00:01:40", "IP", "192.168.1.2",
                "rssi", "-40");
        CPEDevice device = router.start();
        // as the cloud's sign-in leaves it: where the routers' pictures are (none here)
        ZTEHomecareSDK.setServerInfo(new Gson().fromJson("{\"router_device_image\":\"127.0.0.1:1/\"}", ServerInfo.class));
        device.setRouterAbility(new Gson().fromJson("{\"mesh\":1}", RouterAbility.class));

        BaseActivity activity = LanRouter.open(TopoMainFragment.class);
        TreeView map = activity.findViewById(R.id.edit_map_tree_view);
        LanRouter.await(() -> map.getChildCount() == 3);
        assertEquals(3, map.getChildCount());
        NodeModel<Device> gateway = map.getTreeModel().getRootNode().getChildNodes().get(0);
        assertEquals("Home Gateway", gateway.getValue().getHostname());
        assertEquals("Upstairs", gateway.getChildNodes().get(0).getValue().getHostname());

        // a node tapped opens its page, with the model that the router's reply gives the node
        map.findNodeViewFromNodeModel(gateway).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopoAccessMeshFragment.class.getCanonicalName(), page.getStringExtra("fragment"));
        assertEquals("HGR-1", page.getBundleExtra("bundle").getString("modelname"));
    }
}
