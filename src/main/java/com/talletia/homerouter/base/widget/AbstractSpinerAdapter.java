/*
 * Feeds a list view with two-line rows: each row shows an entry of the first list after one string
 * resource, and the entry at the same index of the second list after another. refreshData swaps in
 * both lists and tells the list view to redraw. getCount then sizes the rows from the first list,
 * and getView reads both lists at each position, so the second list must be at least as long as
 * the first. ViewHolder caches the two text views of each recycled row.
 */
package com.talletia.homerouter.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description spinner适配器
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 until refreshData is called.
     */
    private List<T> mObjects = new ArrayList<T>();
    private List<T> mObjectsMac = new ArrayList<T>();
    private LayoutInflater mInflater;

    public static class ViewHolder {
        public TextView mTextView;
        public TextView mTextMacView;
    }

    public AbstractSpinerAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mObjects.size();
    }

    public Object getItem(int position) {
        // Returns the entry's text rather than the entry object itself.
        return mObjects.get(position).toString();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hrouter_item_spiner_item_layout, null);
            holder = new ViewHolder();
            holder.mTextView = convertView.findViewById(R.id.textView);
            holder.mTextMacView = convertView.findViewById(R.id.textMacView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String nameDev = mContext.getString(R.string.hrouter_string_parent_control_old_set_dev)
                + mObjects.get(position);
        holder.mTextView.setText(nameDev);
        // Uses the same position in the second list, so a shorter second list throws
        // IndexOutOfBoundsException here.
        final String macDev = mContext.getString(R.string.hrouter_string_parent_control_old_set_mac)
                + mObjectsMac.get(position);
        holder.mTextMacView.setText(macDev);
        return convertView;
    }

    /**
     * Keeps both lists by reference and tells the list view to draw its rows from them again.
     */
    public void refreshData(List<T> objects, List<T> objectsMac, int selIndex) {
        mObjects = objects;
        mObjectsMac = objectsMac;
        notifyDataSetChanged();
    }

    /**
     * Receives the index of the picked row; SpinerPopWindow calls it after closing itself.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

}
