package com.talletia.netshare_router.ui;

import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.base.BasePresenter;
import com.talletia.netshare_router.base.BaseView;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

/**
 * Contract of the network map: the presenter builds a TreeModel of the mesh's Devices and hands
 * it to the view to draw.
 */
public interface EditMapContract {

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
