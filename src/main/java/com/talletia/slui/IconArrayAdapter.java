/*
 * Shows Wi-Fi scan results as list rows, each with its SSID and one of five signal-strength icons.
 * getView inflates a new row for every position and does not reuse convertView. The row picks its
 * icon by mapping the RSSI to a level from 0 to 4, which indexes ICONS.
 */
package com.talletia.slui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class IconArrayAdapter extends ArrayAdapter {

    /**
     * Must hold exactly five entries, matching the level count passed to calculateSignalLevel, or
     * an index can fall outside the array.
     */
    private static final int[] ICONS = {
            R.drawable.signal_wifi_0,
            R.drawable.signal_wifi_1,
            R.drawable.signal_wifi_2,
            R.drawable.signal_wifi_3,
            R.drawable.signal_wifi_4
    };

    Context context;
    List<ScanResult> wifiList;
    public IconArrayAdapter(@NonNull Context context, @NonNull List<ScanResult> scanResultList) {
        super(context,R.layout.confignet_dialog_list_item,scanResultList);
        this.context = context;
        this.wifiList = scanResultList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = View.inflate(context,R.layout.confignet_dialog_list_item,null);
        ImageView signalIconImg = rowView.findViewById(R.id.item_img);
        TextView name = rowView.findViewById(R.id.text_name);

        ScanResult wifiInfo = wifiList.get(position);

        name.setText(wifiInfo.SSID);

        // calculateSignalLevel with 5 levels returns 0 to 4, the weakest signal mapping to
        // ICONS[0].
        int level = WifiManager.calculateSignalLevel(wifiInfo.level, 5);
        signalIconImg.setImageResource(ICONS[level]);

        return rowView;
    }
}
