/*
 * Callback for a long press on a list item, passing its view and position.
 */
package com.talletia.netshare.view;

import android.view.View;

public interface RecycleItemLongClickListener {
    void onItemLongClick(View view, int position);
}
