/*
 * RecyclerView adapter that lists plugins with available updates, one row per
 * AppVersionBatchResponse.BoBean. setData replaces the whole list and redraws every row. Each bind
 * reads PluginUpdateBackend's shared progressMap. If the row's appId has an entry, the row shows
 * that percentage with the update button disabled; otherwise it shows a full bar and the update
 * label. Tapping update resets the row to 0% and asks the backend to download that appId. Later
 * progress appears only when the row is rebound, for example through notifyItemChanged from the
 * hosting activity.
 */
package com.talletia.smarthome.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.appupdate.data.AppVersionBatchResponse;

import com.bumptech.glide.Glide;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned as-is by getData, so a caller that removes entries from it must notify the adapter
     * itself, as PluginUpdateActivity.removeItem does.
     */
    public List<AppVersionBatchResponse.BoBean> items = new ArrayList<>();
    public Activity activity;

    public PluginAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<AppVersionBatchResponse.BoBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PluginViewHolder viewHolder = (PluginViewHolder) holder;
        // A stale position leaves the holder showing whatever it was last bound to.
        if (position < 0 || position >= items.size()) {
            return;
        }
        viewHolder.bind(activity, items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_plugin_item,
                parent, false);
        return new PluginViewHolder(view);
    }

    /**
     * Copies the entries instead of keeping the caller's list; null is treated as empty. Every row
     * is then rebound.
     */
    public void setData(List<AppVersionBatchResponse.BoBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class PluginViewHolder extends RecyclerView.ViewHolder {

        public static final String TAG = "PluginViewHolder";
        public ImageView icon;
        public TextView nameText;
        public TextView versionText;
        public TextView sizeText;
        public TextView summaryText;
        public ProgressBar progressBar;
        public TextView percentText;
        public FrameLayout updateView;

        public PluginViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.plugin_icon);
            nameText = itemView.findViewById(R.id.plugin_name);
            versionText = itemView.findViewById(R.id.plugin_version);
            sizeText = itemView.findViewById(R.id.plugin_size);
            summaryText = itemView.findViewById(R.id.plugin_summary);
            progressBar = itemView.findViewById(R.id.plugin_progress);
            percentText = itemView.findViewById(R.id.plugin_percent);
            updateView = itemView.findViewById(R.id.plugin_update);
        }

        public void bind(Context context, AppVersionBatchResponse.BoBean bo, final int pos) {
            String versionPrefix = context.getString(R.string.plugin_new_version);
            nameText.setText(bo.getAppName());
            versionText.setText(versionPrefix + Utils.capitalizeFirstLetter(bo.getVersionName()));
            // Bytes are converted to megabytes with decimal units: 2,500,000 bytes gives 2.5 and
            // shows as "2.50M". String.format uses the default locale, so the decimal separator
            // can be a comma.
            double size = bo.getSize() * 1.0 / 1000.0 / 1000.0;
            sizeText.setText(context.getString(R.string.plugin_size) + String.format("%.2f", size) + "M");
            String summary = "";
            // Chinese systems get the native summary; every other system gets the English one.
            if (com.talletia.common.utils.camera.Utils.isChineseSystem(context)) {
                summary = bo.getSummary();
            } else {
                summary = bo.getSummaryEn();
            }
            summaryText.setText(summary);
            Glide.with(context).load(bo.getAppIcon()).placeholder(R.drawable.default_router).into(icon);

            // An entry in progressMap means a download for this appId is under way, so the button
            // stays disabled until the backend drops the entry.
            if (PluginUpdateBackend.getInstance().progressMap.containsKey(bo.getAppId())) {
                int progress = PluginUpdateBackend.getInstance().progressMap.get(bo.getAppId());
                progressBar.setProgress(progress);
                percentText.setText(progress + "%");
                updateView.setEnabled(false);
                ZLog.d(TAG, "drawViewHolder: " + bo.getAppId() + "; "
                        + progress);
            } else {
                // With no progress entry the bar is full and the button offers the update.
                progressBar.setProgress(100);
                percentText.setText(context.getString(R.string.plugin_update));
                updateView.setEnabled(true);
            }
            // The listener is replaced on every bind and captures the bo bound at that time, so a
            // recycled row acts on its current plugin.
            updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: update");
                    // The row switches to 0% and disables itself right away, before the backend
                    // reports any progress.
                    progressBar.setProgress(0);
                    percentText.setText("0%");
                    updateView.setEnabled(false);
                    PluginUpdateBackend.getInstance().startPluginDownload(bo.getAppId());
                }
            });
        }
    }

}
