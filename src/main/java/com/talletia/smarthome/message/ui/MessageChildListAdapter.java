/*
 * Adapts the message list it receives, keeping the reference, so changes the owner makes appear
 * after notifyDataSetChanged. getView reuses a recycled row when one is given and rebinds it to
 * the message at that position.
 */
package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import lib.zte.homecare.entity.emc.EventMessage;

public class MessageChildListAdapter extends BaseAdapter {

    protected static final String TAG = "MessageChildListAdapter";
    private final List<EventMessage> items;
    private final Context mContext;

    public MessageChildListAdapter(List<EventMessage> items, Context context) {
        super();
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EventMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a message across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageChildItemView view;
        if (convertView == null) {
            view = new MessageChildItemView(mContext);
        } else {
            // Recycled rows come from this adapter, which builds only MessageChildItemView rows.
            view = (MessageChildItemView) convertView;
        }
        view.bind(getItem(position));

        return view;
    }

}
