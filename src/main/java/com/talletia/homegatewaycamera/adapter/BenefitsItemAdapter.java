/*
 * Shows a list of BenefitsItem entries, each as an icon and a description row inflated from
 * item_benefits. The adapter reads the caller's list directly, so changes to it appear only after
 * the owner notifies the adapter.
 */
package com.talletia.homegatewaycamera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.entity.BenefitsItem;

import java.util.List;

public class BenefitsItemAdapter extends RecyclerView.Adapter<BenefitsItemAdapter.ItemViewHolder> {
    /**
     * This is the same list object the caller passed in, and its size is the item count.
     */
    public final List<BenefitsItem> items;

    public BenefitsItemAdapter(List<BenefitsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BenefitsItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconResId());
        holder.descriptionView.setText(item.getDescription());
        holder.rootView.setOnClickListener(v -> {

        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_benefits, parent, false);

        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView iconView;
        public final TextView descriptionView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.iconView = itemView.findViewById(R.id.item_benefits_icon);
            this.descriptionView = itemView.findViewById(R.id.item_benefits_text);
        }
    }
}
