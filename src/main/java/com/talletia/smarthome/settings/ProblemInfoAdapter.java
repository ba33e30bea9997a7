/*
 * Lists ProblemInfo entries with an icon and title and reports the tapped entry through
 * SelectProblemCallback. The list is supplied with setListData and must be non-null before the
 * RecyclerView asks for the item count. Each bind loads a remote icon with Glide or falls back to
 * a local resource.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.common.backend.entity.ProblemInfo;

import java.util.List;

public class ProblemInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ProblemInfo> data;
    public Context context;
    public SelectProblemCallback callback;

    public ProblemInfoAdapter(Context context, SelectProblemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface SelectProblemCallback {
        void onSelectProblem(ProblemInfo info);
    }

    public List<ProblemInfo> getCurrentData() {
        return data;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the view to redraw.
     */
    public void setListData(List<ProblemInfo> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProblemViewHolder problemViewHolder = (ProblemViewHolder) holder;
        // Out-of-range positions are skipped rather than throwing, so that holder keeps whatever
        // it showed before.
        if (position >= 0 && position < data.size()) {
            problemViewHolder.bind(data.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.talletia.smarthome.R.layout.user_help_problem_info_item, null);
        return new ProblemViewHolder(view);
    }


    public class ProblemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView icon;
        public TextView title;

        public ProblemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.icon = rootView.findViewById(com.talletia.smarthome.R.id.icon);
            this.title = rootView.findViewById(com.talletia.smarthome.R.id.title);
        }

        public void bind(ProblemInfo problemInfo) {

            // A non-empty iconUrl is loaded remotely, with one default drawable shown while
            // loading and another if the load fails; otherwise the local resource id icon is used.
            if (!TextUtils.isEmpty(problemInfo.iconUrl)) {
                Glide.with(context.getApplicationContext()).load(problemInfo.iconUrl).skipMemoryCache(false)
                        .placeholder(com.talletia.smarthome.R.drawable.s_router_default)
                        .error(com.talletia.smarthome.R.drawable.hrouter_img_list_default).into(icon);
            } else {
                icon.setImageResource(problemInfo.icon);
            }
            title.setText(problemInfo.title);

            // The listener captures this entry, so a recycled holder gets a fresh listener on each
            // bind; with a null callback a tap does nothing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onSelectProblem(problemInfo);
                }
            });
        }
    }
}
