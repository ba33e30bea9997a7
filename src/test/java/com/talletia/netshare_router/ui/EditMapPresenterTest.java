package com.talletia.netshare_router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.entity.TopParamsMode;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import org.junit.Test;

public class EditMapPresenterTest {

    private static class RecordingView implements EditMapContract.View {
        TreeModel<Device> shown;

        @Override public void setTreeViewData(TreeModel<Device> treeModel) { shown = treeModel; }
        @Override public void focusingMid() { }
        @Override public NodeModel<Device> getCurrentFocusNode() { return null; }
        @Override public void showEditNoteDialog() { }
        @Override public String getDefaultPlanStr() { return ""; }
        @Override public void setPresenter(EditMapContract.Presenter presenter) { }
    }

    @Test
    public void buildsTheMeshMapFromTheRoutersReply() {
        String reply = "{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"result\":{\"Hostname\":\"main\",\"ChildList\":["
                + "{\"Hostname\":\"sat1\",\"ChildList\":[{\"Hostname\":\"phone\"}]},{\"Hostname\":\"sat2\"}]}}";
        Device root = new Gson().fromJson(reply, TopParamsMode.class).getDevice();
        RecordingView view = new RecordingView();
        EditMapPresenter presenter = new EditMapPresenter(view);

        presenter.readFromData(root);

        TreeModel<Device> tree = view.shown;
        assertSame(tree, presenter.getTreeModel());
        NodeModel<Device> top = tree.getRootNode();
        assertEquals("main", top.getValue().getHostname());
        assertEquals(2, top.getChildNodes().size());
        NodeModel<Device> sat1 = top.getChildNodes().get(0);
        assertEquals("sat1", sat1.getValue().getHostname());
        assertSame(top, sat1.getParentNode());
        NodeModel<Device> phone = sat1.getChildNodes().get(0);
        assertEquals("phone", phone.getValue().getHostname());
        assertEquals(2, phone.getFloor());
        assertEquals("sat2", top.getChildNodes().get(1).getValue().getHostname());

        presenter.onRecycle();
        assertNull(presenter.getTreeModel());
    }
}
