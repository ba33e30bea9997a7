/*
 * Shows the routers as rows, each titled with its Oid and carrying a checkbox, and lets only one
 * row be checked at a time. The fragment hands in the list through setRouters, which first drops
 * DevRole 1 entries. A tap reports the router to the registered listener, then moves the check
 * mark to that row and redraws every row.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRouterAdapter extends RecyclerView.Adapter<SearchRouterAdapter.SearchRouterViewHolder> {
    public Context context;
    public List<SearchRouter> routers = new ArrayList<>();
    public OnSearchRouterClickListener onSearchRouterClickListener;
    /**
     * A single index tracks the checked row, with -1 meaning none, so checking one row unchecks
     * the rest.
     */
    public int selectPosition = -1;

    public SearchRouterAdapter(Context context) {
        this.context = context;
    }

    public static class SearchRouterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView title;
        public CheckBox checkBox;

        public SearchRouterViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.title);
            checkBox = view.findViewById(R.id.select);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setRouters(List<SearchRouter> routers) {
        // drop routers whose DevRole is 1 (sub-root)
        for (int i = 0; i < routers.size(); i++) {
            Integer devRole = routers.get(i).getDevRole();
            if (1 == devRole) {
                routers.remove(i);
                i--;
            }
        }
        this.routers = routers;
        notifyDataSetChanged();
    }

    public void setOnSearchRouterClickListener(OnSearchRouterClickListener onSearchRouterClickListener) {
        this.onSearchRouterClickListener = onSearchRouterClickListener;
    }

    @Override
    public int getItemCount() {
        return routers.size();
    }

    public interface OnSearchRouterClickListener {
        void onItemClick(View view, SearchRouter router);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchRouterViewHolder holder, int position) {
        holder.title.setText(routers.get(position).getOid());
        holder.checkBox.setChecked(selectPosition == position);
        // The click handler captures the position from bind time and reads the router at that
        // index when the tap happens.
        holder.view.setOnClickListener(v -> {
            if (onSearchRouterClickListener != null) {
                onSearchRouterClickListener.onItemClick(v, routers.get(position));
            }
            // The listener runs before the selection moves, and setSelectPosition rebinds all rows
            // so the previously checked box is cleared.
            setSelectPosition(position);
        });
    }

    @NonNull
    @Override
    public SearchRouterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_router, parent, false);
        return new SearchRouterViewHolder(view);
    }
}
