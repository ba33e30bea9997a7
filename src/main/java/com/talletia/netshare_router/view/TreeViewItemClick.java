package com.talletia.netshare_router.view;

import android.view.View;

/**
 * Told when a node of the TreeView is tapped; the tapped node is then the focused one.
 */
public interface TreeViewItemClick {
    void onItemClick(View view);
}
