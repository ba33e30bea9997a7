/*
 * Builds a tree of Device nodes rooted at one device and passes it to the view; the other calls
 * forward to the view or swap the tree. addChildNodes writes into the treeModel field, so
 * readFromData or setTreeModel must run first, and onRecycle clears that field.
 */
package com.talletia.netshare.ui;

import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import java.util.List;

public class EditMapPresenter implements EditMapContract.Presenter {
    public EditMapContract.View view;
    public TreeModel<Device> treeModel;

    public EditMapPresenter(EditMapContract.View view) {
        super();
        this.view = view;

    }


    @Override
    public void readFromData(Device midDev) {
        NodeModel<Device> rootNodeModel = new NodeModel<>(midDev);

        treeModel = new TreeModel<>(rootNodeModel);

        addChildNodes(rootNodeModel);
        view.setTreeViewData(treeModel);
    }

    /**
     * Walks the child lists depth-first and adds each child under its parent. A child whose
     * isValidDevice is false is skipped together with its whole subtree.
     */
    public final void addChildNodes(NodeModel<Device> fatherTreeNode) {
        List<Device> childDevicelist = fatherTreeNode.getValue().getChildList();
        if (childDevicelist != null && childDevicelist.size() > 0) {
            for (Device childdev : childDevicelist) {

                if(!childdev.isValidDevice())continue;
                NodeModel<Device> childTreeNode = new NodeModel<>(childdev);
                treeModel.addNode(fatherTreeNode, childTreeNode);

                List<Device> grandSons = childdev.getChildList();
                if (grandSons != null && grandSons.size() > 0) {
                    addChildNodes(childTreeNode);
                }
            }
        }
    }

    @Override
    public void editNote() {
        view.showEditNoteDialog();
    }

    @Override
    public void focusMid() {
        view.focusingMid();
    }

    @Override
    public void setTreeModel(TreeModel<Device> treeModel) {
        this.treeModel = treeModel;
        view.setTreeViewData(treeModel);
    }

    @Override
    public TreeModel<Device> getTreeModel() {
        return treeModel;
    }

    @Override
    public void onRecycle() {
        // After this, getTreeModel returns null until readFromData or setTreeModel runs again.
        treeModel = null;
    }

    @Override
    public void start() {

    }
}
