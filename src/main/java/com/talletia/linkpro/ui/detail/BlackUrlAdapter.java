/*
 * Displays blocked URL entries in a RecyclerView, each row showing the URL text and a checkbox
 * that is visible only in delete mode. Successive lists are diffed by bean identity and equals.
 * Each row reports checkbox changes to the listener with the position it was bound at, and the
 * holder caches the two row views so binding skips repeated lookups.
 */
package com.talletia.linkpro.ui.detail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;

public class BlackUrlAdapter extends ListAdapter<BlackUrlBean, BlackUrlAdapter.BlackUrlHodler> {

    private static final DiffUtil.ItemCallback<BlackUrlBean> CALLBACK = new DiffUtil.ItemCallback<BlackUrlBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull BlackUrlBean oldItem, @NonNull BlackUrlBean newItem) {
            // Identity comparison: two beans with the same URL but different instances count as
            // different items.
            return oldItem == newItem;
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull BlackUrlBean oldItem, @NonNull BlackUrlBean newItem) {
            return oldItem.equals(newItem);
        }
    };
    /**
     * Shared by every row; it only changes row visibility after the rows are bound again.
     */
    private boolean isDeleteStatus = false;
    private BlackItemListener mBlackItemListener;

    public BlackUrlAdapter(BlackItemListener blackItemListener) {
        super(CALLBACK);
        mBlackItemListener = blackItemListener;
    }

    /**
     * Only stores the flag; rows show it after the next bind, so callers must also ask for a
     * redraw.
     */
    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }

    @NonNull
    @Override
    public BlackUrlHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlackUrlHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .black_url_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlackUrlHodler holder, int position) {
        BlackUrlBean blackUrlBean = getItem(position);
        holder.mUrlTv.setText(blackUrlBean.mUrl);
        // The listener is cleared before setChecked because a recycled holder still carries the
        // listener from its previous row, which would otherwise report this restore as a user
        // change for the wrong position.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(blackUrlBean.isChecked);

        // The position is captured when the row is bound and passed to the listener unchanged.
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (mBlackItemListener != null) {
                        mBlackItemListener.checkChangeListener(position, isChecked);
                    }
                }
        );
        if (isDeleteStatus) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
    }

    public static class BlackUrlHodler extends RecyclerView.ViewHolder {
        public TextView mUrlTv;
        public CheckBox mCheckBox;

        public BlackUrlHodler(@NonNull View itemView) {
            super(itemView);
            mUrlTv = itemView.findViewById(R.id.url_tv);
            mCheckBox = itemView.findViewById(R.id.url_check);
        }
    }

    /**
     * Receives the adapter position and new checked state each time a row checkbox changes.
     */
    public interface BlackItemListener {
        void checkChangeListener(int position, boolean check);
    }
}
