/*
 * Lays out a TreeModel of Device nodes as a top-down tree. setTreeModel builds one
 * NodeLinearLayoutView per node and keeps them in nodeViews. onLayout measures each subtree's span
 * and places each node centred over its span, with its children a row below. dispatchDraw joins
 * each node to its parent with a line. A click or long-click on a node moves the focus flag to it
 * and then tells the registered listener.
 */
package com.talletia.netshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.model.TreeModel;
import com.talletia.netshare_router.view.TreeViewItemClick;
import com.talletia.netshare_router.view.TreeViewItemLongClick;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The gateway router's network map: one NodeLinearLayoutView a node of the TreeModel, laid out
 * top-down (each node centred over the span of its subtree, a floor a row) and joined to its
 * parent by a line. Tapping or long-pressing a node focuses it and tells the listener.
 */
public class TreeView extends ViewGroup {

    public static class LayoutManager {
        /** Top-down: the root at the top, each floor below its parent. */
        public static final int TYPE_UD = 0;
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps each node to its view; filled by setTreeModel and read by layout and drawing. A node
     * with no view takes no width of its own.
     */
    private final Map<NodeModel<Device>, NodeLinearLayoutView> nodeViews = new HashMap<>();
    /**
     * Subtree widths from the last span pass, which place reads back, so span must run over the
     * whole tree before place.
     */
    private final Map<NodeModel<Device>, Integer> spans = new HashMap<>();
    private TreeModel<Device> treeModel;
    private TreeViewItemClick treeViewItemClick;
    private TreeViewItemLongClick treeViewItemLongClick;
    private NodeModel<Device> currentFocusNode;
    private int horizontalGap;
    private int verticalGap;
    private int treeLeft, treeRight;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#B0C4DE"));
    }

    /**
     * Keeps the gap between sibling subtrees and the gap between floors, then asks for a new
     * layout.
     */
    public void setTreeLayoutType(int horizontalGap, int verticalGap, int width, int height, int type) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        requestLayout();
    }

    public void setTreeViewItemClick(TreeViewItemClick click) {
        treeViewItemClick = click;
    }

    public void setTreeViewItemLongClick(TreeViewItemLongClick longClick) {
        treeViewItemLongClick = longClick;
    }

    /**
     * Draws this tree instead of the one before: a view a node, breadth first.
     */
    public void setTreeModel(TreeModel<Device> model) {
        treeModel = model;
        // Old views and focus are dropped before anything is built, so a null model leaves an
        // empty view whose onLayout does nothing.
        removeAllViews();
        nodeViews.clear();
        currentFocusNode = null;
        if (model == null) {
            return;
        }
        Deque<NodeModel<Device>> queue = new ArrayDeque<>();
        queue.add(model.getRootNode());
        while (!queue.isEmpty()) {
            final NodeModel<Device> node = queue.poll();
            NodeLinearLayoutView view = new NodeLinearLayoutView(getContext(), node);
            // Each listener captures its own node, so a tap focuses that node before the listener
            // hears of the tapped view.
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
            // Children are queued after their parent, so views are added breadth first with the
            // root first.
            queue.addAll(node.getChildNodes());
        }
        requestLayout();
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
     * Scrolls so that the middle of the laid-out tree is in the middle of the view.
     */
    public void focusMidLocation() {
        if (nodeViews.isEmpty()) {
            return;
        }
        // The scroll x is the tree's middle less half the view's width: a tree from 0 to 1200 in a
        // 1080-wide view scrolls to 600 - 540 = 60.
        scrollTo((treeLeft + treeRight) / 2 - getWidth() / 2, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without limits so each reports its natural size for the span pass;
        // this view's own size comes from the given specs.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Width of a node's subtree: its own width, or its children's spans side by side. */
    private int span(NodeModel<Device> node) {
        View view = nodeViews.get(node);
        int own = view == null ? 0 : view.getMeasuredWidth();
        int children = 0;
        for (NodeModel<Device> child : node.getChildNodes()) {
            // The gap goes between siblings, not before the first: spans of 100 and 150 with a gap
            // of 20 add up to 270, so a parent 120 wide gets a span of 270.
            children += span(child) + (children > 0 ? horizontalGap : 0);
        }
        int span = Math.max(own, children);
        spans.put(node, span);
        return span;
    }

    private void place(NodeModel<Device> node, int left, int top) {
        View view = nodeViews.get(node);
        int span = spans.get(node);
        int bottom = top;
        if (view != null) {
            // Centres the node in its span: a span of 270 and a width of 120 put the node 75 in
            // from the left.
            int x = left + (span - view.getMeasuredWidth()) / 2;
            view.layout(x, top, x + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            bottom = top + view.getMeasuredHeight();
        }
        int children = 0;
        for (NodeModel<Device> child : node.getChildNodes()) {
            children += spans.get(child) + (children > 0 ? horizontalGap : 0);
        }
        // The children's row is centred under the node. It is never wider than the span, since
        // span took the maximum of the same sum.
        int childLeft = left + (span - children) / 2;
        for (NodeModel<Device> child : node.getChildNodes()) {
            // Each child starts verticalGap below this node's bottom, so floors follow the node
            // heights down each branch.
            place(child, childLeft, bottom + verticalGap);
            childLeft += spans.get(child) + horizontalGap;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (treeModel == null) {
            return;
        }
        // Cleared so that spans of nodes from an earlier model do not linger.
        spans.clear();
        int width = span(treeModel.getRootNode());
        // Centres a tree narrower than the view; a wider one starts at 0. A width of 1200 in 1080
        // gives -60, which is held at 0.
        treeLeft = Math.max(0, (r - l - width) / 2);
        treeRight = treeLeft + width;
        place(treeModel.getRootNode(), treeLeft, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Map.Entry<NodeModel<Device>, NodeLinearLayoutView> entry : nodeViews.entrySet()) {
            NodeModel<Device> parent = entry.getKey().getParentNode();
            View parentView = parent == null ? null : nodeViews.get(parent);
            View child = entry.getValue();
            if (parentView != null) {
                // Runs from the parent's bottom centre to the child's top centre, and is drawn
                // before super.dispatchDraw so the nodes paint over the lines.
                canvas.drawLine((parentView.getLeft() + parentView.getRight()) / 2f, parentView.getBottom(),
                        (child.getLeft() + child.getRight()) / 2f, child.getTop(), linePaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
