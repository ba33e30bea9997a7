/*
 * Drives TopoMainFragment, the network map, against a router started with mesh ability and a
 * static cloud server info. One test checks the tree's three node views and the intent a tapped
 * node starts. The others open the add-sub-router page and turn WPS on, open the help page from
 * the menu, and open a node's page after the phone is marked off the router's LAN. openMeshMap
 * repeats the first test's setup without its extra topology entry.
 */
package com.talletia.homerouter.topo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/**
 * The network map of a mesh router draws the internet, the router and its mesh nodes from the router's topology; a node
 * tapped opens its page; its button under the map adds a sub-router by WPS; its menu opens the map's help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoMainFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        // The server info is static SDK state, so it is cleared here or it would stay set for
        // later tests.
        ZTEHomecareSDK.setServerInfo(null);
    }

    @Test
    public void theMeshIsDrawnUnderTheInternetNode() throws Exception {
        // One topology entry, which the map draws as the gateway's child.
        router.host.put("Device.Topology.1", "Hostname", "Upstairs", "Mac", "02:00:00:00:01:40", "IP", "192.168.1.2",
                "rssi", "-40");
        CPEDevice device = router.start();
        // as the cloud's sign-in leaves it: where the routers' pictures are (none here)
        ZTEHomecareSDK.setServerInfo(new Gson().fromJson("{\"router_device_image\":\"127.0.0.1:1/\"}", ServerInfo.class));
        // Set on the device that start() returns, before the map opens.
        device.setRouterAbility(new Gson().fromJson("{\"mesh\":1}", RouterAbility.class));

        BaseActivity activity = LanRouter.open(TopoMainFragment.class);
        TreeView map = activity.findViewById(R.id.edit_map_tree_view);
        // Three views: the internet root, the gateway and the seeded node; they appear only once
        // the topology answer arrives.
        LanRouter.await(() -> map.getChildCount() == 3);
        assertEquals(3, map.getChildCount());
        // The root node is the internet node; its first child is the router itself.
        NodeModel<Device> gateway = map.getTreeModel().getRootNode().getChildNodes().get(0);
        assertEquals("Home Gateway", gateway.getValue().getHostname());
        assertEquals("Upstairs", gateway.getChildNodes().get(0).getValue().getHostname());

        // a node tapped opens its page, with the model that the router's reply gives the node
        map.findNodeViewFromNodeModel(gateway).performClick();
        // The tap starts a new activity rather than changing this one, so its intent is taken from
        // the shadow.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopoAccessMeshFragment.class.getCanonicalName(), page.getStringExtra("fragment"));
        assertEquals("HGR-1", page.getBundleExtra("bundle").getString("modelname"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theButtonUnderTheMapAddsASubRouterByWps() throws Exception {
        BaseActivity map = openMeshMap();
        View add = map.findViewById(R.id.topo_add_sub_button);
        // performClick works on a view that is off screen too, so visibility is asserted before
        // the click.
        assertTrue(LanRouter.onScreen(map, add));
        add.performClick();

        // the page starts on WPS, with its message; done turns the router's WPS on
        TopoAddSubRouterActivity page = LanRouter.open(TopoAddSubRouterActivity.class, shadowOf(map).getNextStartedActivity());
        assertEquals(page.getString(R.string.hrouter_string_topo_sub_router_wps_message),
                ((TextView) page.findViewById(R.id.sub_router_message)).getText().toString());
        View done = page.findViewById(R.id.done);
        assertTrue(LanRouter.onScreen(page, done));
        done.performClick();
        // WPS is switched on by an asynchronous request, so the stored value is awaited.
        LanRouter.await(() -> "true".equals(router.host.get("Device.Wps.1", "WpsOn")));
        assertEquals("true", router.host.get("Device.Wps.1", "WpsOn"));
    }

    @Test
    public void theMenusItemOpensTheMapsHelp() throws Exception {
        BaseActivity map = openMeshMap();
        // Rebuilds the options menu so its help item gets a view in the window.
        map.invalidateOptionsMenu();
        java.util.ArrayList<View> items = new java.util.ArrayList<>();
        LanRouter.await(() -> {
            // The menu item's view is found by its text, searched across the whole decor view.
            map.getWindow().getDecorView().findViewsWithText(items, map.getString(R.string.user_help), View.FIND_VIEWS_WITH_TEXT);
            return !items.isEmpty();
        });
        assertTrue(items.get(0).isShown());
        items.get(0).performClick();
        // The help page is checked by its component's class name.
        assertEquals(TopoMessageActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNodesPageOpensWhileTheRouterTakesNoRequest() throws Exception {
        BaseActivity map = openMeshMap();
        TreeView tree = map.findViewById(R.id.edit_map_tree_view);
        LanRouter.await(() -> tree.getChildCount() > 1);
        // Taps the router node, the root's first child.
        tree.findNodeViewFromNodeModel(tree.getTreeModel().getRootNode().getChildNodes().get(0)).performClick();
        // the phone leaves the router's Wi-Fi as the page opens, and no cloud channel to the router is up
        lib.zte.router.business.CPEManage.getInstance().getCurrentCPEDeivce().setInLAN(false);
        BaseActivity page = LanRouter.open(BaseActivity.class, shadowOf(map).getNextStartedActivity());
        // With no request answered, the mesh name shows the map's own title string.
        assertEquals(page.getString(R.string.hrouter_string_topo_main),
                ((TextView) page.findViewById(R.id.tv_mesh_name)).getText().toString());
    }

    /**
     * Same setup as the first test minus the topology entry; returns the activity hosting the map.
     */
    private BaseActivity openMeshMap() throws Exception {
        CPEDevice device = router.start();
        ZTEHomecareSDK.setServerInfo(new Gson().fromJson("{\"router_device_image\":\"127.0.0.1:1/\"}", ServerInfo.class));
        device.setRouterAbility(new Gson().fromJson("{\"mesh\":1}", RouterAbility.class));
        return LanRouter.open(TopoMainFragment.class);
    }
}
