/*
 * Declares the contract between the map-editing view and its presenter: the presenter holds a
 * TreeModel of Device nodes and hands it to the view through setTreeViewData, while the view
 * exposes centring, the focused node and a note dialog.
 */
package com.talletia.netshare.ui;

import com.talletia.netshare.base.BasePresenter;
import com.talletia.netshare.base.BaseView;
import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

public interface EditMapContract{

    interface View extends BaseView<Presenter> {
        void setTreeViewData(TreeModel<Device> treeModel);

        void focusingMid();

        NodeModel<Device> getCurrentFocusNode();

        void showEditNoteDialog();

        String getDefaultPlanStr();
    }

    interface Presenter extends BasePresenter {
        void readFromData(Device device);

        void editNote();

        void focusMid();

        void setTreeModel(TreeModel<Device> treeModel);

        TreeModel<Device> getTreeModel();
    }
}
