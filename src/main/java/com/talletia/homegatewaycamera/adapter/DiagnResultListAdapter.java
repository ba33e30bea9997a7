/*
 * Shows network diagnosis steps, each with a title and a state taken from getStatus. Status -1
 * shows a failure icon, 0 a progress spinner, 1 a good result text, and 2 a bad result text with
 * an abnormal-state description that drops down. Each bind starts a zoom animation on the element
 * being shown, so rebinding a row replays it. setData swaps the list without notifying, so the
 * caller must refresh the adapter after it.
 */
package com.talletia.homegatewaycamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.entity.NetworkDiagnResultItem;
import com.talletia.homegatewaycamera.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class DiagnResultListAdapter extends RecyclerView.Adapter<DiagnResultListAdapter.DiagnResultViewHolder> {
    public final Context context;
    /**
     * Starts as an empty list, so getItemCount works before setData is called.
     */
    public List<NetworkDiagnResultItem> items;

    public DiagnResultListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<NetworkDiagnResultItem> data) {
        // Replaces the list reference only; RecyclerView sees the new rows after a notify call.
        this.items = data;
    }

    @Override
    public void onBindViewHolder(DiagnResultViewHolder holder, int position) {
        NetworkDiagnResultItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        // Statuses outside -1 to 2 match no case, so the holder keeps the visibility from its
        // previous binding.
        switch (item.getStatus()) {
            // Failure: of the status views, only the wrong icon is visible.
            case -1:
                holder.resultText.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.wrong);
                holder.statusIcon.startAnimation(AnimUtils.scaleAnimZoomCenter());
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.descriptionLayout.setVisibility(View.GONE);
                break;

            // In progress: only the spinner is visible.
            case 0:
                holder.resultText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.startAnimation(AnimUtils.scaleAnimZoomCenter());
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.descriptionLayout.setVisibility(View.GONE);
                break;

            case 1:
                holder.resultText.setText(R.string.zhc_cfg_server_diagn_result_good);
                // The colour is looked up through the application context rather than the
                // adapter's context.
                holder.resultText.setTextColor(AppApplication.appContext.getResources().getColor(R.color.zhc_colorSecondary));
                holder.resultText.startAnimation(AnimUtils.scaleAnimZoomCenter());
                holder.resultText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.descriptionLayout.setVisibility(View.GONE);
                break;

            // Bad result: this is the only state that fills and reveals the description row, which
            // appears with a pop-down animation.
            case 2:
                holder.resultText.setText(R.string.zhc_cfg_server_diagn_result_bad);
                holder.resultText.setTextColor(AppApplication.appContext.getResources().getColor(R.color.zhc_colorTextAccent));
                holder.resultText.startAnimation(AnimUtils.scaleAnimZoomCenter());
                holder.resultText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.descriptionText.setText(item.getAbnormalDesc());
                holder.descriptionLayout.startAnimation(AnimUtils.scaleAnimPopDown());
                holder.descriptionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public DiagnResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params,
        // while RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_network_diagn_item,
                parent, false);
        return new DiagnResultViewHolder(view);
    }

    public class DiagnResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView resultText;
        public final ImageView statusIcon;
        public final ProgressBar progressBar;
        public final LinearLayout descriptionLayout;
        public final TextView descriptionText;

        public DiagnResultViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.network_diagn_title);
            resultText = itemView.findViewById(R.id.network_diagn_result);
            statusIcon = itemView.findViewById(R.id.network_diagn_status);
            progressBar = itemView.findViewById(R.id.network_diagn_progress_bar);
            descriptionLayout = itemView.findViewById(R.id.network_diagn_description_layout);
            descriptionText = itemView.findViewById(R.id.network_diagn_description_text);
        }
    }
}
