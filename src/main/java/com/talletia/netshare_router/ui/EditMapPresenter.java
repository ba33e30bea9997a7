/*
 * Builds a tree of Device nodes from one root device, hands it to the edit-map view, and passes
 * edit and focus requests on to that view. readFromData creates the TreeModel before addChildNodes
 * runs, because the recursion adds nodes through that shared field.
 */
package com.talletia.netshare_router.ui;

import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import java.util.List;

public class EditMapPresenter implements EditMapContract.Presenter {

    public EditMapContract.View view;

    public TreeModel<Device> treeModel;

    public EditMapPresenter(EditMapContract.View view){
        this.view = view;
    }


    @Override
    public void readFromData(Device data) {
        NodeModel<Device> topNode = new NodeModel<>(data);
        treeModel = new TreeModel<Device>(topNode);

        // Fills the whole tree depth-first before the view sees it.
        addChildNodes(topNode);
        view.setTreeViewData(treeModel);
    }
    
    /**
     * Recurses through getChildList. A device that fails isValidDevice is skipped along with its
     * whole subtree, and a null or empty child list ends that branch.
     */
    public final void addChildNodes(NodeModel<Device> node) {
        List<Device> children = node.getValue().getChildList();
        if(children==null || children.size() <=0){
            return;
        }

        for (Device item : children) {
            if(!item.isValidDevice())continue;

            NodeModel<Device> newNode = new NodeModel<>(item);
            treeModel.addNode(node, newNode);

            List<Device> itemChildren = item.getChildList();
            if(itemChildren==null || itemChildren.size() <=0){
                continue;
            }

            addChildNodes(newNode);

        }
    }

    @Override
    public void setTreeModel(TreeModel<Device> model) {
        this.treeModel =model;
        view.setTreeViewData(treeModel);
    }

    @Override
    public TreeModel<Device> getTreeModel() {
        return treeModel;
    }

    @Override
    public void start() {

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
    public void onRecycle() {
        // After this, getTreeModel returns null until readFromData or setTreeModel runs again.
        treeModel=null;
    }
}
