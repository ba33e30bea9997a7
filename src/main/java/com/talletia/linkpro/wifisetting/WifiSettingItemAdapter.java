/*
 * Shows a list of Wi-Fi setting entries, each with an icon and title, in a RecyclerView and
 * reports taps to a listener with the tapped entry. The adapter keeps the list reference it is
 * given, so changes the caller makes to that list appear only after the adapter is notified.
 */
package com.talletia.linkpro.wifisetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.wifisetting.bean.WifiSettingItemBean;

import java.util.List;

public class WifiSettingItemAdapter extends RecyclerView.Adapter<WifiSettingItemAdapter.WifiSettingItemHolder> {

    public interface WifiSettingItemListener {
        void itemClickListener(WifiSettingItemBean bean);
    }

    private Context mContext;
    private WifiSettingItemListener mWifiSettingItemListener;
    private List<WifiSettingItemBean> wifiSettingItemBeanList;

    public WifiSettingItemAdapter(Context context, List<WifiSettingItemBean> infoList, WifiSettingItemListener wifiSettingItemListener) {
        wifiSettingItemBeanList = infoList;
        mContext = context;
        mWifiSettingItemListener = wifiSettingItemListener;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return wifiSettingItemBeanList == null ? 0 : wifiSettingItemBeanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiSettingItemHolder holder, final int p) {
        final WifiSettingItemBean bean = wifiSettingItemBeanList.get(p);
        holder.mIconImg.setImageDrawable(bean.getmDrawable());
        holder.mTitleTv.setText(bean.getmTitle());
        // The click handler captures the bean bound at this point, so a recycled holder reports
        // its current item after each rebind; with no listener set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mWifiSettingItemListener != null) {
                mWifiSettingItemListener.itemClickListener(bean);
            }
        });
    }

    @NonNull
    @Override
    public WifiSettingItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the item's root view are not
        // applied.
        return new WifiSettingItemHolder(View.inflate(mContext, R.layout.wifi_setting_item, null));
    }

    public static class WifiSettingItemHolder extends RecyclerView.ViewHolder {

        ImageView mIconImg;
        TextView mTitleTv;

        /**
         * Views are looked up once per holder, so binding does not repeat findViewById.
         */
        public WifiSettingItemHolder(@NonNull View itemView) {
            super(itemView);
            mIconImg = itemView.findViewById(R.id.icon_img);
            mTitleTv = itemView.findViewById(R.id.title_tv);
        }
    }
}
