/*
 * Renders RoomEntity rows that show each room's name and device count. getView inflates
 * item_room_view when no row is recycled, caches its two TextViews in a ViewHolder tag, and
 * rebinds them from mList for every position.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.smarthome.R;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {

    Context context;
    List<RoomEntity> mList;
    String selectRoomId;

    LayoutInflater mInflater;

    public RoomListAdapter(Context context, List<RoomEntity> list, String roomId) {
        this.context = context;
        this.mList = list;
        this.selectRoomId = roomId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // mList is the caller's list, not a copy, so the row count follows later changes to it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_room_view, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.id_name);
            holder.numberView = convertView.findViewById(R.id.numView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so the findViewById lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(mList.get(position).getRoomName());
        // Concatenating with "" turns the number into text; an int passed to setText would be read
        // as a string resource id.
        holder.numberView.setText(mList.get(position).getDeviceNumber() + "");
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView numberView;
    }

}
