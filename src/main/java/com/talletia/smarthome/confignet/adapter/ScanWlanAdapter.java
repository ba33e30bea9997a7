/*
 * Feeds a RecyclerView from one mixed list in which String entries become section titles and
 * ScanResult entries become Wi-Fi rows with a signal-strength icon. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The "no
 * wifi" message is the one String drawn as a plain item row, with its icon hidden. Clicks are
 * forwarded only for ScanResult rows, and only when a listener was set before the row was bound.
 */
package com.talletia.smarthome.confignet.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.slui.R;

import java.util.List;

public  class ScanWlanAdapter extends RecyclerView.Adapter {
    public class TitleHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
        }

        public static TextView getNameView(TitleHolder holder) {
            return holder.nameView;
        }
    }
    public class ItemHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView nameView;
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_img);
            nameView = itemView.findViewById(R.id.text_name);
        }

        public static ImageView getIconView(ItemHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(ItemHolder holder) {
            return holder.nameView;
        }
    }
    public Context context;
    public List<Object> items;
    /**
     * Indexed by signal level, weakest to strongest; calculateSignalLevel with 5 levels returns 0
     * to 4, so every result is a valid index.
     */
    public static final int[] signalIcons = new int[]{R.drawable.signal_wifi_0,
            R.drawable.signal_wifi_1, R.drawable.signal_wifi_2, R.drawable.signal_wifi_3, R.drawable.signal_wifi_4};
    /**
     * Row-kind constants; onCreateViewHolder compares the view type against typeTitle only, so
     * every other value gets an ItemHolder.
     */
    public static int typeTitle = 1;
    public static int typeItem = 2;
    public ScanWlanAdapter(Context context,List<Object> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The no-wifi message is a String but is typed as an item so it uses the list-item layout;
        // e.g. items ["Nearby", noWifiText] give typeTitle, typeItem.
        if (item instanceof String && context.getString(com.talletia.smarthome.confignet.R.string.config_string_configwlan_no_wifi).equals(item)) {
            return typeItem;
        }
        // Any other String is a title; every non-String entry is an item and is later cast to
        // ScanResult.
        return item instanceof String ? typeTitle : typeItem;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Object  item = items.get(position);
        // Relies on onCreateViewHolder returning TitleHolder only for typeTitle.
        if (holder instanceof TitleHolder) {
            TitleHolder.getNameView((TitleHolder)holder).setText((String) item);
        } else {
            // The only String reaching an ItemHolder is the no-wifi message, which has no signal,
            // so its icon is hidden.
            if (item instanceof String) {
                ItemHolder.getIconView((ItemHolder)holder).setVisibility(View.GONE);
                ItemHolder.getNameView((ItemHolder)holder).setText((String) item);
            } else {
                ScanResult scanResult = (ScanResult) item;
                ItemHolder.getNameView((ItemHolder)holder).setText(scanResult.SSID);
                // Maps the RSSI in dBm onto 0 to 4; a strong signal gives 4 and shows
                // signal_wifi_4.
                int signalLevel =
                        WifiManager.calculateSignalLevel(scanResult.level, 5);
                // Visibility is set again because holders are recycled, and one last used for the
                // no-wifi row still has its icon GONE.
                ItemHolder.getIconView((ItemHolder)holder).setVisibility(View.VISIBLE);
                ItemHolder.getIconView((ItemHolder) holder).setImageResource(signalIcons[signalLevel]);
            }
        }

        // The listener is set or cleared on every bind because recycled views keep their old
        // listener; titles and the no-wifi row get null.
        if (onItemClickListener != null && item instanceof ScanResult) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // right after items move.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        if (viewType == typeTitle) {
            View view = View.inflate(context, com.talletia.smarthome.confignet.R.layout.confignet_dialog_list_item_title,
                    null);
            return  new ScanWlanAdapter.TitleHolder(view);
        } else {
            View view = View.inflate(context, R.layout.confignet_dialog_list_item,
                    null);
            return  new ScanWlanAdapter.ItemHolder(view);
        }
    }
    /**
     * Read only in onBindViewHolder, so rows bound before it is set stay unclickable until they
     * are bound again.
     */
    public OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
