package com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A grid adapter whose items fall in sections: items with the same header id share a header. */
public interface StickyZGridMyHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    /** The header of the section of the item at position; isFirst is true for the header pinned at the top. */
    View getHeaderView(int position, View convertView, ViewGroup parent, boolean isFirst);
}
