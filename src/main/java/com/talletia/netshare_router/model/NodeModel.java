/*
 * Tree node that carries a value of type T, links to its parent and its ordered children, and
 * holds floor, focus and hidden flags. The constructor starts with an empty child list and no
 * parent, so callers link nodes in both directions through the setters.
 */
package com.talletia.netshare_router.model;

import java.io.Serializable;
import java.util.LinkedList;

public class NodeModel<T> implements Serializable {
    //所在层次
    public int floor;
    //是否有焦点
    public transient boolean focus = false;
    //是否隐藏
    public boolean hidden = false;
    //节点数据对象
    public T value;
    //当前节点的子节点集合
    public LinkedList<NodeModel<T>> childNodes;
    //当前节点的父节点
    public NodeModel<T> parentNode;

    public NodeModel(T value) {
        this.value = value;
        childNodes = new LinkedList<>();
        focus = false;
        parentNode = null;
    }

    /**
     * True only for a direct child of a root, meaning a node whose parent has no parent; a root
     * itself returns false.
     */
    public boolean isSecondNode(){
        if(parentNode == null){
            return false;
        }
        NodeModel node = parentNode.getParentNode();
        return (node == null);
    }

    public LinkedList<NodeModel<T>> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(LinkedList<NodeModel<T>> childNodes) {
        this.childNodes = childNodes;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public NodeModel<T> getParentNode() {
        return parentNode;
    }

    public void setParentNode(NodeModel<T> parentNode) {
        this.parentNode = parentNode;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
