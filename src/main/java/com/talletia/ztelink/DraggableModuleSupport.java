package com.talletia.ztelink;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;

/** The drag-and-swipe module of a list adapter that takes the DraggableModule. */
public class DraggableModuleSupport {

    public static BaseDraggableModule addDraggableModule(DraggableModule owner, BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseDraggableModule(baseQuickAdapter);
    }
}
