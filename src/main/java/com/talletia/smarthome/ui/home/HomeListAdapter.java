/*
 * Renders a list of HomeEntity rows and marks the row whose homeId equals the selected home's
 * homeId. getView inflates item_family_view only when no row is recycled and keeps its name and
 * picture views in a HomeViewHolder stored as the row's tag. It then rebinds those views for every
 * position.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.smarthome.R;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    Context context;
    List<HomeEntity> mList;
    /**
     * May be null; then no row is shown as selected.
     */
    private HomeEntity selectHomeEntity;

    LayoutInflater mInflater;

    public HomeListAdapter(Context context, List<HomeEntity> list, HomeEntity homeEntity) {
        this.context = context;
        this.mList = list;
        this.selectHomeEntity = homeEntity;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
        HomeViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_family_view, parent, false);

            holder = new HomeViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.id_name);
            holder.picView = convertView.findViewById(R.id.id_pic);
            convertView.setTag(holder);

        } else {
            holder = (HomeViewHolder) convertView.getTag();
        }
        String name = mList.get(position).getHomeName();

        // Rows with homeIdentity 1 get the home_name_share_tag string appended in parentheses, so
        // a name "Home" becomes "Home(" + tag + ")".
        if (mList.get(position).getHomeIdentity() == 1) {
            name = name + "(" + context.getString(R.string.home_name_share_tag) + ")";
        }
        holder.nameView.setText(name);
        // Both branches set the text colour and the picture visibility, because a recycled
        // convertView still carries whatever the previous row it showed had set.
        if (selectHomeEntity != null && mList.get(position).getHomeId().equals(selectHomeEntity.getHomeId())) {
            holder.nameView.setTextColor(context.getColor(R.color.popup_note));
            holder.picView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getColor(R.color.popup_text));
            holder.picView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class HomeViewHolder {
        public TextView nameView;
        public ImageView picView;
    }
}
