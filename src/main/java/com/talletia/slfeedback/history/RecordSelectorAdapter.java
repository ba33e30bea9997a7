/*
 * Drives a multi-select list of feedback records, keeping the selection as a list of topic ids
 * rather than on the rows. Tapping a row toggles its check box and its id, and
 * setSelectAllOrCancel either selects every record or clears all. After each change the listener
 * receives the new count and whether every row is selected. onBindViewHolder restores each check
 * box from selectedIds, so selections survive view recycling.
 */
package com.talletia.slfeedback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.ZLog;
import com.talletia.mifavor.widget.CheckBoxZTE;
import com.talletia.slfeedback.R;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slfeedback.utils.FeedBackUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordSelectorAdapter extends RecyclerView.Adapter<RecordSelectorAdapter.SelectorViewHolder> {
    public static final String TAG = "RecordSelectorAdapter";
    public List<FeedbackModel> data;
    public final int category;
    public OnMultiSelectionActionListener listener;
    /**
     * Topic ids of the selected records. The all-selected test compares only this list's size with
     * the item count, so duplicate topic ids in data would make the two disagree.
     */
    public List<String> selectedIds;
    /**
     * listener is called after every selection change, with the new count and the all-selected
     * flag.
     */
    public RecordSelectorAdapter(List<FeedbackModel> data, int mCategory,OnMultiSelectionActionListener listener) {
        this.data = data;
        this.category = mCategory;
        this.listener = listener;
        selectedIds = new ArrayList<>();
        ZLog.d(TAG, "mCategory=" + mCategory);
    }

    public List<FeedbackModel> getData() {
        return data;
    }

    public List<String> getFeedbackModelSelectorIds() {
        return selectedIds;
    }

    /**
     * With 3 records and 3 selected ids the list is cleared; with 0 to 2 selected it is rebuilt
     * from all 3 topic ids.
     */
    public void setSelectAllOrCancel() {
        // everything selected: clear the selection, otherwise select all
        if (selectedIds.size() == getItemCount()) {
            selectedIds.clear();
        } else {
            selectedIds.clear();
            for (int i = 0; i < data.size(); i++) {
                selectedIds.add(data.get(i).getTopicId());
            }
        }
        // A full rebind refreshes every visible check box from the new id list.
        notifyDataSetChanged();
        int size = selectedIds.size();
        listener.onTextViewCountUpdateAction(size);
        listener.onImageButtonSelectAllUpdateAction(size == getItemCount());
    }

    /**
     * Clears the isChecked flag on every record in data; it does not touch selectedIds or notify
     * the view.
     */
    public void revertAllElementsUnChecked() {
        for (int idx = 0; idx < data.size(); ++idx) {
            data.get(idx).setChecked(false);
        }
    }
    /**
     * Also true when data and the selection are both empty, since 0 equals 0.
     */
    public boolean isAllItemSelected() {
        return selectedIds.size() == getItemCount();
    }
    @NonNull
    @Override
    public RecordSelectorAdapter.SelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_selector_layout, parent, false);
        return new RecordSelectorAdapter.SelectorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordSelectorAdapter.SelectorViewHolder holder, int position) {
        ZLog.d(TAG, "onBindViewHolder: " + this.category);
        FeedbackModel feedbackModel = data.get(position);
        ZLog.d(TAG, "feedbackModel=" + feedbackModel);
        final String topicId = feedbackModel.getTopicId();
        holder.contentView.setText(feedbackModel.getContent());
        holder.timeView.setText(FeedBackUtils.formatDateWithSeconds(feedbackModel.getTs().longValue()));
        // The check box is set from selectedIds in both cases, because a recycled holder may still
        // show another row's state.
        if (selectedIds.contains(topicId)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the item's selection
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                // The id list is toggled separately from the box; the two stay in step because
                // binding set the box from this same list.
                if (selectedIds.contains(topicId)) {
                    selectedIds.remove(topicId);
                } else {
                    selectedIds.add(topicId);
                }
                int totalSelectCount = selectedIds.size();
                listener.onTextViewCountUpdateAction(selectedIds.size());
                listener.onImageButtonSelectAllUpdateAction(totalSelectCount == getItemCount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the row's check box, texts and clickable layout once per inflated row.
     */
    public static class SelectorViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public CheckBoxZTE checkBox;
        public TextView contentView;
        public TextView timeView;
        public SelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.record_selector_item);
            checkBox = itemView.findViewById(R.id.checkbox);
            contentView = itemView.findViewById(R.id.history_content);
            timeView = itemView.findViewById(R.id.history_time);
        }
    }

    /**
     * Callbacks for the selection toolbar: the selected count, and whether it equals the row
     * count.
     */
    public interface OnMultiSelectionActionListener {
        void onTextViewCountUpdateAction(final int count);
        void onImageButtonSelectAllUpdateAction(boolean isAllItemSelected);
    }
}
