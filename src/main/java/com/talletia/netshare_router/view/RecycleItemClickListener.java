/*
 * Callback for a tap on a list item, given the item's view and position.
 */
package com.talletia.netshare_router.view;

import android.view.View;

public interface RecycleItemClickListener {
	void onItemClick(View v,int position);
}
