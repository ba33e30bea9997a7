/*
 * Builds a gateway mesh map from a JSON reply and checks how the tree view lays it out and reacts
 * to a tap. Gson parses the reply into the parameters model. The presenter turns its device into a
 * tree model and hands it to the view through a small screen object that forwards to the tree
 * view. The view is then measured and laid out on a 1080 by 1920 area in top-down mode.
 */
package com.talletia.netshare.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.entity.TopParamsMode;
import com.talletia.netshare.model.Device;
import com.talletia.netshare.ui.EditMapContract;
import com.talletia.netshare.ui.EditMapPresenter;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeViewTest {

    @Test
    public void drawsTheGatewayMeshMapAndFocusesATappedNode() {
        final TreeView treeView = new TreeView(RuntimeEnvironment.getApplication());
        // The 20 and 80 here are the gaps the assertions check: at least 20 between siblings and
        // at least 80 between a parent and its children.
        treeView.setTreeLayoutType(20, 80, 1080, 1920, TreeView.LayoutManager.TYPE_UD);
        // Only the three methods that reach the tree view take part; the others are left empty.
        EditMapContract.View screen = new EditMapContract.View() {
            @Override public void setTreeViewData(TreeModel<Device> treeModel) { treeView.setTreeModel(treeModel); }
            @Override public void focusingMid() { treeView.focusMidLocation(); }
            @Override public NodeModel<Device> getCurrentFocusNode() { return treeView.getCurrentFocusNode(); }
            @Override public void showEditNoteDialog() { }
            @Override public String getDefaultPlanStr() { return ""; }
            @Override public void setPresenter(EditMapContract.Presenter presenter) { }
        };
        String reply = "{\"result\":{\"Hostname\":\"gateway\",\"ChildList\":[{\"Hostname\":\"sat1\"},{\"Hostname\":\"sat2\"}]}}";
        Device root = new Gson().fromJson(reply, TopParamsMode.class).getDevice();
        new EditMapPresenter(screen).readFromData(root);

        // One child view per node: the root and its two children.
        assertEquals(3, treeView.getChildCount());
        treeView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        treeView.layout(0, 0, 1080, 1920);
        View top = treeView.getChildAt(0), left = treeView.getChildAt(1), right = treeView.getChildAt(2);
        assertTrue(left.getTop() >= top.getBottom() + 80);
        assertEquals(left.getTop(), right.getTop());
        assertTrue(right.getLeft() >= left.getRight() + 20);
        // With two children, the parent's centre falls between them: the left child ends at or
        // before it and the right one starts at or after it.
        int parentMid = (top.getLeft() + top.getRight()) / 2;
        assertTrue(left.getRight() <= parentMid && right.getLeft() >= parentMid);

        final View[] clicked = new View[1];
        treeView.setTreeViewItemClick(view -> clicked[0] = view);
        // A tap should reach the click listener with the tapped view and make its node the focus,
        // which is read back through the screen object.
        right.performClick();
        assertSame(right, clicked[0]);
        NodeModel<Device> focused = screen.getCurrentFocusNode();
        assertEquals("sat2", focused.getValue().getHostname());
        assertTrue(focused.isFocus());
    }
}
