/*
 * Supplies the rows for the help screen's product list. It keeps every behavior of
 * ProductInfoAdapter and changes only the row layout: it inflates a circle-background item and
 * wraps it in the parent's ProductViewHolder, so the parent's binding still applies.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;

public class UserHelpProductInfoAdapter extends ProductInfoAdapter {

    public UserHelpProductInfoAdapter(Context context,
                                      SelectProductCallback selectProductCallback) {
        super(context, selectProductCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.user_help_problem_info_item_circle_bg, parent, false);
        return new ProductInfoAdapter.ProductViewHolder(convertView);
    }
}
