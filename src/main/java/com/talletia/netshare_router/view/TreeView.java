/*
 * Builds one child view per node of a TreeModel, measures each at the size it wants, lets a
 * TreeLayoutManager place them, and draws a line from each parent view to each of its children
 * before the children draw. setTreeModel creates the views and setTreeLayoutType sets the manager;
 * onLayout places nothing until both have been called. nodeViews ties each node to its view and is
 * read by the click handlers, by findNodeViewFromNodeModel and by the line drawing. Focus lives
 * both in currentFocusNode and in the focus flag of the node models, and focus() keeps the two in
 * step.
 */
package com.talletia.netshare_router.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The network map: one NodeLinearLayoutView a node of the TreeModel, placed by the layout manager
 * and joined to its parent by a line. Tapping or long-pressing a node focuses it and tells the
 * listener.
 */
public class TreeView extends ViewGroup {

    public static class LayoutManager {
        /** Top-down: the root at the top, each floor below its parent. */
        public static final int TYPE_UD = 0;
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read by dispatchDraw to find a parent's view from a child's parent node, and by
     * findNodeViewFromNodeModel; setTreeModel clears and refills it together with the child views.
     */
    private final Map<NodeModel<Device>, NodeLinearLayoutView> nodeViews = new HashMap<>();
    private TreeModel<Device> treeModel;
    private TreeLayoutManager treeLayoutManager;
    private TreeViewItemClick treeViewItemClick;
    private TreeViewItemLongClick treeViewItemLongClick;
    /**
     * The node whose focus flag focus() last set; because focus() clears the previous one first,
     * at most one node focused through this view is flagged at a time.
     */
    private NodeModel<Device> currentFocusNode;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        // Two dp turned into pixels by the screen density, e.g. 2 × 3.0 = 6 px on a density-3
        // screen.
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#B0C4DE"));
    }

    public void setTreeLayoutType(int horizontalGap, int verticalGap, int width, int height, int type) {
        // The manager is replaced and a layout pass requested, so the new gaps and size take
        // effect on the next onLayout.
        treeLayoutManager = new TopTreeLayoutManager(horizontalGap, verticalGap, height, width);
        requestLayout();
    }

    public void setTreeViewItemClick(TreeViewItemClick click) {
        treeViewItemClick = click;
    }

    public void setTreeViewItemLongClick(TreeViewItemLongClick longClick) {
        treeViewItemLongClick = longClick;
    }

    public TreeModel<Device> getTreeModel() {
        return treeModel;
    }

    /**
     * Draws this tree instead of the one before: a view a node, breadth first.
     */
    public void setTreeModel(TreeModel<Device> model) {
        // Old views, map entries and focus are dropped before anything is built, so nothing from
        // the earlier tree survives; a null model leaves the view empty.
        treeModel = model;
        removeAllViews();
        nodeViews.clear();
        currentFocusNode = null;
        if (model == null) {
            return;
        }
        // Breadth first, so child views are added floor by floor with the root at child index 0.
        Deque<NodeModel<Device>> queue = new ArrayDeque<>();
        queue.add(model.getRootNode());
        while (!queue.isEmpty()) {
            NodeModel<Device> node = queue.poll();
            addNodeView(node);
            queue.addAll(node.getChildNodes());
        }
        requestLayout();
    }

    private void addNodeView(final NodeModel<Device> node) {
        NodeLinearLayoutView view = new NodeLinearLayoutView(getContext(), node);
        // Focus moves before the listener runs, so a listener that calls getCurrentFocusNode sees
        // the tapped node.
        view.setOnClickListener(v -> {
            focus(node);
            if (treeViewItemClick != null) {
                treeViewItemClick.onItemClick(v);
            }
        });
        view.setOnLongClickListener(v -> {
            focus(node);
            if (treeViewItemLongClick != null) {
                treeViewItemLongClick.onLongClick(v);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        nodeViews.put(node, view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void focus(NodeModel<Device> node) {
        if (currentFocusNode != null) {
            currentFocusNode.setFocus(false);
        }
        node.setFocus(true);
        currentFocusNode = node;
    }

    public NodeModel<Device> getCurrentFocusNode() {
        return currentFocusNode;
    }

    /**
     * Null when the node has no view in the tree last given to setTreeModel.
     */
    public View findNodeViewFromNodeModel(NodeModel<Device> node) {
        return nodeViews.get(node);
    }

    /**
     * Scrolls so that the middle of the laid-out tree is in the middle of the view.
     */
    public void focusMidLocation() {
        // There is nothing to centre until a manager and node views exist.
        if (treeLayoutManager == null || getChildCount() == 0) {
            return;
        }
        ViewBox box = treeLayoutManager.onTreeLayoutCallBack();
        // A box that no view has widened keeps ViewBox's cleared values, right at
        // Integer.MIN_VALUE below left at Integer.MAX_VALUE, and is rejected here.
        if (box == null || box.right < box.left) {
            return;
        }
        // E.g. box left 100, right 900 gives a middle of 500; with a width of 400 the scroll is
        // 500 − 200 = 300, so x 500 shows at 200, the view's middle. Vertical scroll goes back to
        // 0.
        scrollTo((box.left + box.right) / 2 - getWidth() / 2, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each node view take the size it wants, whatever this view's own size
        // is.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        // This view takes the size its parent offers, not the size of the tree.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (treeLayoutManager == null || treeModel == null) {
            return;
        }
        // The current size is handed over first, so the manager places nodes against this layout's
        // width and height.
        treeLayoutManager.updataSize(r - l, b - t);
        treeLayoutManager.onTreeLayout(this, r - l, b - t);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A node whose parent is null, or whose parent has no view here, gets no line.
        for (Map.Entry<NodeModel<Device>, NodeLinearLayoutView> entry : nodeViews.entrySet()) {
            NodeModel<Device> parent = entry.getKey().getParentNode();
            View parentView = parent == null ? null : nodeViews.get(parent);
            View child = entry.getValue();
            if (parentView != null) {
                // From the horizontal middle of the parent's bottom edge to the middle of the
                // child's top edge, in the children's layout coordinates.
                canvas.drawLine((parentView.getLeft() + parentView.getRight()) / 2f, parentView.getBottom(),
                        (child.getLeft() + child.getRight()) / 2f, child.getTop(), linePaint);
            }
        }
        // Lines are drawn first, so the node views paint over the line ends.
        super.dispatchDraw(canvas);
    }
}
