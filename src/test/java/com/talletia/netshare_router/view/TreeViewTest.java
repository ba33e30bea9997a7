/*
 * Lays out a router mesh of a root and three children in the top-down tree layout and checks exact
 * positions, then the focus after a tap. Gson parses the JSON reply, and the presenter builds the
 * tree model. That model reaches the tree view through a screen object that forwards to the view.
 * Measuring and laying out on a 1080 by 1920 area then fixes each node's bounds.
 */
package com.talletia.netshare_router.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.entity.TopParamsMode;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;
import com.talletia.netshare_router.ui.EditMapContract;
import com.talletia.netshare_router.ui.EditMapPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeViewTest {

    @Test
    public void laysTheMeshOutTopDownAroundTheParentAndFocusesATappedNode() {
        final TreeView treeView = new TreeView(RuntimeEnvironment.getApplication());
        // Sibling gap 20 and level gap 80 on a 1080 wide area, so the root's expected centre x
        // below is 540, half the width.
        treeView.setTreeLayoutType(20, 80, 1080, 1920, TreeView.LayoutManager.TYPE_UD);
        EditMapContract.View screen = new EditMapContract.View() {
            @Override public void setTreeViewData(TreeModel<Device> treeModel) { treeView.setTreeModel(treeModel); }
            @Override public void focusingMid() { treeView.focusMidLocation(); }
            @Override public NodeModel<Device> getCurrentFocusNode() { return treeView.getCurrentFocusNode(); }
            @Override public void showEditNoteDialog() { }
            @Override public String getDefaultPlanStr() { return ""; }
            @Override public void setPresenter(EditMapContract.Presenter presenter) { }
        };
        String reply = "{\"result\":{\"Hostname\":\"router\",\"isFirst\":true,\"ChildList\":["
                + "{\"Hostname\":\"a\"},{\"Hostname\":\"b\"},{\"Hostname\":\"c\"}]}}";
        Device root = new Gson().fromJson(reply, TopParamsMode.class).getDevice();
        new EditMapPresenter(screen).readFromData(root);

        assertEquals(4, treeView.getChildCount());
        treeView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        treeView.layout(0, 0, 1080, 1920);
        View top = treeView.getChildAt(0);
        View a = treeView.getChildAt(1), b = treeView.getChildAt(2), c = treeView.getChildAt(3);
        // the root is centred near the top, the middle child right under it, its siblings spread out
        assertEquals(540, (top.getLeft() + top.getRight()) / 2, 1);
        assertEquals(10, top.getTop());
        assertEquals(top.getBottom() + 80, b.getTop());
        assertEquals((top.getLeft() + top.getRight()) / 2, (b.getLeft() + b.getRight()) / 2, 1);
        assertEquals(b.getLeft() - 20, a.getRight());
        assertEquals(b.getRight() + 20, c.getLeft());

        final View[] clicked = new View[1];
        treeView.setTreeViewItemClick(view -> clicked[0] = view);
        // Tapping c should pass its view to the listener and make its node the focus, read back
        // through the screen object.
        c.performClick();
        assertSame(c, clicked[0]);
        assertEquals("c", screen.getCurrentFocusNode().getValue().getHostname());
    }
}
