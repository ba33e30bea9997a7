/*
 * Supplies rows for a list widget from two parallel lists, one of device names and one of MAC
 * strings, where the same position in each describes one row. Callers hand both lists to
 * refreshData, which swaps them in and triggers a redraw. getView then inflates or reuses a
 * two-text row and puts a label string resource before each value. The row count comes only from
 * the name list, so the MAC list must be at least as long or getView fails with an index error.
 */
package com.talletia.homegatewayrouter.spinner.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter
{
    /**
     * Callback contract that carries the position of a chosen row.
     */
    public static interface IOnItemSelectListener
    {
        public void onItemClick(int pos);
    }

    ;

    private Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private List<T> mObjectsMac = new ArrayList<T>();
    private LayoutInflater mInflater;

    public AbstractSpinerAdapter(Context context)
    {
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // Only the name list is counted, so refreshData must be given a MAC list of at least the
        // same length.
        return mObjects.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the element's toString rather than the element, so callers always get a String
        // whatever T is.
        return mObjects.get(position).toString();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A null convertView means no recycled row exists, so a new row is inflated and its two
        // text views are cached in the tag so that reuse skips findViewById.
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.mTextView = convertView.findViewById(R.id.textView);
            holder.mTextMacView = convertView.findViewById(R.id.textMacView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call because a recycled row still shows the values of its
        // previous position.
        String deviceText = mContext.getString(R.string.parent_set_dev) + mObjects.get(position);
        holder.mTextView.setText(deviceText);
        String macText = mContext.getString(R.string.parent_set_mac) + mObjectsMac.get(position);
        holder.mTextMacView.setText(macText);

        return convertView;
    }

    /**
     * Keeps references to the given lists without copying them, and tells the list view to draw
     * its rows from them again.
     */
    public void refreshData(List<T> objects,List<T> objectsMac, int resId)
    {
        mObjects = objects;
        mObjectsMac = objectsMac;
        notifyDataSetChanged();
    }

    public static class ViewHolder
    {
        public TextView mTextView;
        public TextView mTextMacView;
    }
}
