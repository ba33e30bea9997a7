/*
 * Serializable callback that receives a depth and a NodeModel-bound value through next.
 */
package com.talletia.netshare.model;

import com.talletia.netshare_router.model.NodeModel;

import java.io.Serializable;

/**
 * 为树形结构而生的item
 */
public interface ForTreeItem<T extends NodeModel<?>> extends Serializable {
    void next(int depth, T t);
}
