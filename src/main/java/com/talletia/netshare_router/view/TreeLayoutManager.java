/*
 * Contract for tree layout strategies: lay out, correct a node, report bounds, resize.
 */
package com.talletia.netshare_router.view;

public interface TreeLayoutManager {
    void correctLayout(TreeView treeView, NodeLinearLayoutView nodeView);
    void onTreeLayout(TreeView treeView, int n, int m);
    ViewBox onTreeLayoutCallBack();
    void updataSize(int n, int m);
}
