package com.talletia.netshare_router.view;

import android.view.View;

/**
 * Told when a node of the TreeView is long-pressed; the pressed node is then the focused one.
 */
public interface TreeViewItemLongClick {
    void onLongClick(View view);
}
