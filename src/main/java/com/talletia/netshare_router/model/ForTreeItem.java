package com.talletia.netshare_router.model;

import java.io.Serializable;

/**
 * Implementations are Serializable, so any state they hold must be serializable too.
 */
public interface ForTreeItem<T extends NodeModel<?>> extends Serializable {
    /**
     * @param depth  当前节点深度(floor)
     * @param mNode 目标节点
     */
    void next(int depth, T mNode);
}
