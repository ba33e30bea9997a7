/*
 * Callback for a long press on a list item, given the item's view and position.
 */
package com.talletia.netshare_router.view;

import android.view.View;

public interface RecycleItemLongClickListener {
    public void onItemLongClick(View v, int position);
}
