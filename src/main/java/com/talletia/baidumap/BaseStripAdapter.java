/*
 * Keeps its own copy of the floor names and draws each one as a centered TextView, highlighting
 * the row at mSelectedPosition. StripListView displays it, and callers set the list, set the
 * selection and look up floors by name.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors of an indoor map, the selected one marked.
 */
public class BaseStripAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<String> mFloorList = new ArrayList<>();

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int mSelectedPosition = -1;

    public BaseStripAdapter(Context context) {
        mContext = context;
    }

    public void setFloorList(List<String> floors) {
        // The names are copied, so later changes to floors do not reach the adapter; null leaves
        // the list empty.
        mFloorList.clear();
        if (floors != null) {
            mFloorList.addAll(floors);
        }
    }

    public void setSelectedPostion(int position) {
        mSelectedPosition = position;
    }

    /** the position of the named floor, or -1 */
    public int getPositionByName(String name) {
        // If a name appears more than once, the first position is returned.
        return mFloorList.indexOf(name);
    }

    @Override
    public int getCount() {
        return mFloorList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFloorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; every property is set again
        // because it may still hold another row's text and colors.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 12, 16, 12);
        view.setText(mFloorList.get(position));
        boolean selected = position == mSelectedPosition;
        view.setTextColor(selected ? Color.WHITE : Color.BLACK);
        view.setBackgroundColor(selected ? 0xFF1AAD19 : Color.WHITE);
        return view;
    }
}
