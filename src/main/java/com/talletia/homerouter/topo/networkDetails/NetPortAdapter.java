/*
 * Shows one row per network port from a list of maps: each row gets the port name in upper case,
 * an icon picked by the port's Attribute value, and either its speed or a not-connected label
 * picked by its Status value. The adapter reads the caller's list directly, so the caller changes
 * that list in place and then notifies the adapter.
 */
package com.talletia.homerouter.topo.networkDetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.utils.MapHelper;

import java.util.List;
import java.util.Map;

public class NetPortAdapter extends RecyclerView.Adapter<NetPortAdapter.NetPortViewHolder> {
    public Context context;
    /**
     * Read on every bind and not copied here; the owner clears and refills this same object, then
     * calls a notify method.
     */
    public List<Map<String, Object>> dataList;

    public NetPortAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NetPortViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String name = MapHelper.getListMapValue(dataList, position, "Name", "");
        holder.nameText.setText(name.toUpperCase());

        String status = MapHelper.getListMapValue(dataList, position, "Status", "");
        String speed = MapHelper.getListMapValue(dataList, position, "Speed", "");
        Integer autoNegotiate = MapHelper.getListMapValue(dataList, position, "Attribute", 0);

        // Attribute 0 selects the fixed port icon. Any other value puts back the icon the layout
        // started with, which a recycled holder needs after it has shown the fixed one.
        if (autoNegotiate == 0) {
            holder.iconImage.setImageResource(R.drawable.hrouter_img_topo_port_right);
        } else {
            holder.iconImage.setImageDrawable(holder.defaultIcon);
        }

        // Only the exact string "1" counts as connected and shows the speed as given. Any other
        // status shows the fixed 未连接 (not connected) label in the fault colour.
        if (status.equals("1")) {
            holder.valueText.setText(speed);
            holder.valueText.setTextColor(context.getColor(R.color.radarview_insidecolor));
        } else {
            holder.valueText.setText("未连接");
            holder.valueText.setTextColor(context.getColor(R.color.fault_detail));
        }
    }

    @NonNull
    @Override
    public NetPortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NetPortViewHolder(LayoutInflater.from(context).inflate(R.layout.net_port_item, parent, false));
    }

    public static class NetPortViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView valueText;
        public ImageView iconImage;
        private final Drawable defaultIcon;

        public NetPortViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            valueText = itemView.findViewById(R.id.txt_value);
            iconImage = itemView.findViewById(R.id.iv_set_wan);
            // Captured once per holder, before any bind changes the image, so it keeps the
            // layout's own drawable for later rows.
            defaultIcon = iconImage.getDrawable();
        }
    }
}
