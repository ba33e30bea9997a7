/*
 * Callback for a tap on a list item, passing its view and position.
 */
package com.talletia.netshare.view;

import android.view.View;

public interface RecycleItemClickListener {
    void onItemClick(View view, int position);
}
