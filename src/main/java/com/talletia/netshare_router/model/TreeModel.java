package com.talletia.netshare_router.model;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

/**
 * A tree of NodeModels under one root. Nodes are added under a parent, which sets their floor;
 * walks visit every node, breadth first or depth first, and hand each to the ForTreeItem set.
 */
public class TreeModel<T> implements Serializable {

    private final NodeModel<T> rootNode;
    private ForTreeItem<NodeModel<T>> forTreeItem;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    /**
     * Adds the children under the parent, one floor below it.
     */
    @SafeVarargs
    public final void addNode(NodeModel<T> parent, NodeModel<T>... children) {
        for (NodeModel<T> child : children) {
            child.setFloor(parent.getFloor() + 1);
            child.setParentNode(parent);
            parent.getChildNodes().add(child);
        }
    }

    public void addForTreeItem(ForTreeItem<NodeModel<T>> forTreeItem) {
        this.forTreeItem = forTreeItem;
    }

    /**
     * Visits every node breadth first, floor by floor, left to right.
     */
    public void ergodicTreeInWith(int msg) {
        Deque<NodeModel<T>> queue = new ArrayDeque<>();
        queue.add(rootNode);
        while (!queue.isEmpty()) {
            NodeModel<T> node = queue.poll();
            if (forTreeItem != null) {
                forTreeItem.next(msg, node);
            }
            queue.addAll(node.getChildNodes());
        }
    }

    /**
     * Visits every node depth first, a parent before its children.
     */
    public void ergodicTreeInDeep(int msg) {
        Deque<NodeModel<T>> stack = new ArrayDeque<>();
        stack.push(rootNode);
        while (!stack.isEmpty()) {
            NodeModel<T> node = stack.pop();
            if (forTreeItem != null) {
                forTreeItem.next(msg, node);
            }
            LinkedList<NodeModel<T>> children = node.getChildNodes();
            for (int i = children.size() - 1; i >= 0; i--) {
                stack.push(children.get(i));
            }
        }
    }

    /**
     * The nodes on the same floor as this one that come after it, left to right.
     */
    public ArrayList<NodeModel<T>> getAllLowNodes(NodeModel<T> node) {
        ArrayList<NodeModel<T>> floor = getFloorNodes(node);
        int index = floor.indexOf(node);
        return new ArrayList<>(floor.subList(index + 1, floor.size()));
    }

    /**
     * The nodes on the same floor as this one that come before it, left to right.
     */
    public ArrayList<NodeModel<T>> getAllPreNodes(NodeModel<T> node) {
        ArrayList<NodeModel<T>> floor = getFloorNodes(node);
        int index = floor.indexOf(node);
        return new ArrayList<>(floor.subList(0, Math.max(index, 0)));
    }

    private ArrayList<NodeModel<T>> getFloorNodes(NodeModel<T> node) {
        ArrayList<NodeModel<T>> floor = new ArrayList<>();
        Deque<NodeModel<T>> queue = new ArrayDeque<>();
        queue.add(rootNode);
        while (!queue.isEmpty()) {
            NodeModel<T> next = queue.poll();
            if (next.getFloor() == node.getFloor()) {
                floor.add(next);
            } else {
                queue.addAll(next.getChildNodes());
            }
        }
        return floor;
    }
}
