/*
 * Lays out a tree of node views from the top down. The root is centered horizontally near the top,
 * each node's children are spread symmetrically below it, and wide subtrees then push neighbouring
 * subtrees outward. onTreeLayout registers a callback on the TreeModel that sends each visited
 * node to layoutNode with a phase number. It then runs three traversals in order: phaseLayout
 * places children from their parent's current position, phaseCorrect shifts outer subtrees through
 * correctLayout and shiftSubtree, and phaseBounds grows the shared bounds box that
 * onTreeLayoutCallBack returns. Each phase reads positions written by the one before, so the order
 * matters.
 */
package com.talletia.netshare_router.view;

import android.view.View;

import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.ForTreeItem;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;

public class TopTreeLayoutManager implements TreeLayoutManager {

    //下层横坐标负责第一个和最后一个孩子，
    //上层负责除了第一个之外的所有前孩子，和除了最后一个之外所有后孩子
    public int verticalGap;
    /**
     * horizontalGap separates adjacent siblings, while verticalGap above separates a parent's
     * bottom from its children's top.
     */
    public int horizontalGap;
    /**
     * width is read here only by centerRoot, to center the root; updataSize replaces both values.
     */
    public int width, height;
    /**
     * Phase codes passed through the traversal callback and matched in layoutNode.
     */
    public final int phaseLayout = 1;
    public final int phaseCorrect = 2;
    public final int phaseBounds = 3;
    /**
     * Extent of all laid-out node views, rebuilt by the phaseBounds pass and handed out by
     * onTreeLayoutCallBack.
     */
    public ViewBox bounds = new ViewBox();

    /**
     * Note the argument order: height comes before width, whereas updataSize takes width first.
     */
    public TopTreeLayoutManager(int horizontalGap, int verticalGap,
                                    int height, int width) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.height = height;
        this.width = width;
    }

    @Override
    public void correctLayout(TreeView treeView, NodeLinearLayoutView nodeView) {
        TreeModel<Device> treeModel = treeView.getTreeModel();
        //修正逻辑是，如果孩子节点数在2个及以上,且有父节点，以左右孩子为基线，拉伸整个子树，保持父节点居中
        int childSize = nodeView.getTreeNode().getChildNodes().size();
        // Only nodes with at least two children and a non-null getParent() are corrected; a single
        // child is already centered by layoutChildren.
        if (nodeView.getParent() == null || childSize < 2) {
            return;
        }
        NodeModel<Device> firstChildrenNode = nodeView.getTreeNode().getChildNodes().get(0);
        NodeModel<Device> lastChildrenNode = nodeView.getTreeNode().getChildNodes().get(childSize - 1);
        View viewFirst = treeView.findNodeViewFromNodeModel(firstChildrenNode);
        View viewLast = treeView.findNodeViewFromNodeModel(lastChildrenNode);
        if (viewFirst == null || viewLast == null) {
            return;
        }
        // These are how far the outermost children overhang the parent on each side. A parent
        // spanning 100..160 with first child left at 40 and last child right at 230 gives
        // distanceX1 = 60 and distanceX2 = 70. A negative value, when the children are narrower
        // than the parent, moves nodes inward instead.
        int distanceX1 = nodeView.getLeft() - viewFirst.getLeft();
        int distanceX2 = viewLast.getRight() - nodeView.getRight();
        ArrayList<NodeModel<Device>> lastLowNodes = treeModel.getAllLowNodes(lastChildrenNode);
        ArrayList<NodeModel<Device>> firstPreNodes = treeModel.getAllPreNodes(firstChildrenNode);
        // 移位最后一个孩子的所有后子树
        for (NodeModel<Device> cNode : lastLowNodes) {
            NodeLinearLayoutView newToTheRightHalf = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(cNode);
            if (newToTheRightHalf == null) {
                continue;
            }
            shiftSubtree(treeView, newToTheRightHalf, distanceX2);
        }
        // 移位第一个孩子的所有前子树
        for (NodeModel<Device> cNode : firstPreNodes) {
            NodeLinearLayoutView newToTheLeftHalf = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(cNode);
            if (newToTheLeftHalf == null) {
                continue;
            }
            shiftSubtree(treeView, newToTheLeftHalf, -distanceX1);
        }
    }

    @Override
    public void onTreeLayout(TreeView treeView, int n, int m) {
        TreeModel<Device> treeModel = treeView.getTreeModel();
        if (treeModel == null) {
            return;
        }
        // The root is placed first because every child position in phaseLayout is derived from its
        // parent's current left and bottom.
        View viewRootNode = treeView.findNodeViewFromNodeModel(treeModel.getRootNode());
        if (viewRootNode != null) {
            centerRoot((NodeLinearLayoutView)viewRootNode);
        }
        treeModel.addForTreeItem(new ForTreeItem<NodeModel<Device>>() {
            @Override
            public void next(int phase, NodeModel<Device> nodeModel) {
                layoutNode(phase, nodeModel, treeView);
            }
        });
        // Layout must finish before correction, since correctLayout measures the children's
        // laid-out edges; bounds are cleared just before the pass that refills them.
        treeModel.ergodicTreeInWith(phaseLayout);
        treeModel.ergodicTreeInWith(phaseCorrect);
        bounds.clear();
        treeModel.ergodicTreeInDeep(phaseBounds);
    }

    @Override
    public ViewBox onTreeLayoutCallBack() {
        // Returns the box from the most recent onTreeLayout, or null if the public field was set
        // to null.
        if (bounds != null) {
            return bounds;
        }
        return null;
    }

    @Override
    public void updataSize(int n, int m) {
        // n is the new width and m the new height; they take effect on the next onTreeLayout.
        this.height = m;
        this.width = n;
    }

    private void layoutNode(int phase, NodeModel<Device> nodeModel, TreeView treeView) {
        View view = treeView.findNodeViewFromNodeModel(nodeModel);
        // Nodes without a view are ignored in every phase.
        if (view == null) {
            return;
        }
        if (phase == phaseLayout) {
            layoutChildren(treeView, (NodeLinearLayoutView)view);
        } else if (phase == phaseCorrect) {
            correctLayout(treeView, (NodeLinearLayoutView)view);
        } else if (phase == phaseBounds) {
            // The bounds phase widens the box to include this view's edges, so after the pass it
            // spans every visited view.
            int left = view.getLeft();
            int top = view.getTop();
            int bottom = view.getBottom();
            int right = view.getRight();
            if (left < bounds.left) {
                bounds.left = left;
            }
            if (top < bounds.top) {
                bounds.top = top;
            }
            if (bottom > bounds.bottom) {
                bounds.bottom = bottom;
            }
            if (right > bounds.right) {
                bounds.right = right;
            }
        }
    }

    /**
     * Walks breadth-first from node through all its descendants using a queue. Each found view
     * moves horizontally by distance, keeping its top and measured size. Children of a node
     * without a view are still queued and moved.
     */
    private void shiftSubtree(TreeView treeView, NodeLinearLayoutView node, final int distance) {
        final ArrayDeque<NodeModel<Device>> queue = new ArrayDeque<>();
        queue.add((NodeModel<Device>) node.getTreeNode());
        while (!queue.isEmpty()) {
            NodeModel<Device> treeNode = queue.poll();
            // A null entry stops the whole walk, not just this branch.
            if (treeNode == null) {
                return;
            }
            NodeLinearLayoutView nodeView = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(treeNode);
            if (nodeView != null) {
                int left = nodeView.getLeft() + distance;
                int top = nodeView.getTop();
                int right = left + nodeView.getMeasuredWidth();
                int bottom = top + nodeView.getMeasuredHeight();
                nodeView.layout(left, top, right, bottom);
            }
            //子节点入列
            for (NodeModel<Device> next : treeNode.getChildNodes()) {
                queue.add(next);
            }
        }
    }

    private void centerRoot(NodeLinearLayoutView view) {
        // For example, width 1080 and a 200-wide root give left 440 and right 640; top is fixed at
        // 10.
        int left = width/2 - view.getMeasuredWidth()/2;
        int right = left + view.getMeasuredWidth();
        int top = 10;
        int bottom = top + view.getMeasuredHeight();
        view.layout(left , top, right, bottom);
    }

    private void layoutChildren(TreeView treeView, NodeLinearLayoutView view) {
        //以父节点中心为基准，把孩子节点从中间向两边排列在父节点下方
        NodeModel<Device> node = view.getTreeNode();
        if (node == null) {
            return;
        }
        LinkedList<NodeModel<Device>> children = node.getChildNodes();
        int size = children.size();
        // leftCount children go left of the center; with an odd size, the extra middle child sits
        // at index leftCount.
        int leftCount = size / 2;
        int rem = size % 2;
        int centerX = view.getLeft() + view.getMeasuredWidth() / 2;
        int top = view.getBottom() + verticalGap;
        if (size == 0) {
            return;
        } else if (size == 1) {
            NodeLinearLayoutView nodeView = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(0));
            if (nodeView != null) {
                int left = centerX - nodeView.getMeasuredWidth() / 2;
                int right = left + nodeView.getMeasuredWidth();
                // A master child is placed flush against the parent's bottom, without verticalGap.
                if (nodeView.isMaster) {
                    int bottom = view.getBottom() + nodeView.getMeasuredHeight();
                    nodeView.layout(left, view.getBottom(), right, bottom);
                } else {
                    int bottom = top + nodeView.getMeasuredHeight();
                    nodeView.layout(left, top, right, bottom);
                }
            }
        } else if (rem == 0) {
            //大小为偶（与定位中心的参考是右边界和左边界）
            int right = centerX;
            // left and right track the outer edges of the pairs placed so far, starting at the
            // center.
            int left = centerX;
            //从参考节点，向外扩散
            for (int i = leftCount - 1; i >= 0; --i) {
                NodeLinearLayoutView lNodeView = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(i));
                NodeLinearLayoutView rNodeView = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(size - i - 1));
                // A pair with a missing view is skipped and the edges do not advance, so the next
                // pair takes the place this one would have had.
                if (lNodeView == null || rNodeView == null) {
                    continue;
                }
                int lLeft, lRight, lBottom, rLeft, rRight, rBottom;
                // The innermost pair straddles centerX with half a gap on each side. With size 4,
                // centerX 500, gap 20 and widths 100, pair i=1 spans 390..490 and 510..610, then
                // pair i=0 spans 270..370 and 630..730.
                if (i == leftCount - 1) {
                    lLeft = centerX - horizontalGap / 2 - lNodeView.getMeasuredWidth();
                    lRight = lLeft + lNodeView.getMeasuredWidth();
                    lBottom = top + lNodeView.getMeasuredHeight();
                    rLeft = centerX + horizontalGap / 2;
                    rRight = rLeft + rNodeView.getMeasuredWidth();
                    rBottom = top + rNodeView.getMeasuredHeight();
                } else {
                    //向外扩展，以上一对节点的外边界为基准
                    lLeft = left - horizontalGap - lNodeView.getMeasuredWidth();
                    lRight = lLeft + lNodeView.getMeasuredWidth();
                    lBottom = top + lNodeView.getMeasuredHeight();
                    rLeft = right + horizontalGap;
                    rRight = rLeft + rNodeView.getMeasuredWidth();
                    rBottom = top + rNodeView.getMeasuredHeight();
                }
                //重定位
                lNodeView.layout(lLeft, top, lRight, lBottom);
                rNodeView.layout(rLeft, top, rRight, rBottom);
                left = lLeft;
                right = rRight;
            }
        } else {
            // For an odd size, the middle child is centered under the parent and its edges seed
            // left and right; the pairs then step outward one full gap at a time.
            NodeLinearLayoutView centerView = (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(leftCount));
            int left = centerX;
            int right = centerX;
            if (centerView != null) {
                centerView.layout(centerX - centerView.getMeasuredWidth()/2,
                top,
                centerX + centerView.getMeasuredWidth()/2,
                top + centerView.getMeasuredHeight());
                left = centerView.getLeft();
                right = centerView.getRight();
            }
            for (int i = leftCount - 1; i >= 0; --i) {
                NodeLinearLayoutView lNodeView =
                        (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(i));
                NodeLinearLayoutView rNodeView =
                        (NodeLinearLayoutView)treeView.findNodeViewFromNodeModel(children.get(size - i - 1));
                if (lNodeView == null || rNodeView == null) {
                    continue;
                }
                int lLeft, lRight, lBottom, rLeft, rRight, rBottom;
                lLeft = left - horizontalGap - lNodeView.getMeasuredWidth();
                lRight = lLeft + lNodeView.getMeasuredWidth();
                lBottom = top + lNodeView.getMeasuredHeight();
                rLeft = right + horizontalGap;
                rRight = rLeft + rNodeView.getMeasuredWidth();
                rBottom = top + rNodeView.getMeasuredHeight();
                //重定位
                lNodeView.layout(lLeft, top, lRight, lBottom);
                rNodeView.layout(rLeft, top, rRight, rBottom);
                left = lLeft;
                right = rRight;
            }
        }
    }
}
