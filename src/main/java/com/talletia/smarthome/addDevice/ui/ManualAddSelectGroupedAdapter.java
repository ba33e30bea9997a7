/*
 * Adapter for the grouped manual-add grid. Each row built by ManualAddSelectDisplayBuilder becomes
 * either a group header (type 0) or a product cell. setRows replaces all rows, and the row types
 * decide which holder is created. Binding a product cell loads its icon and sends taps to the
 * shared SelectProductCallback. The activity's span lookup and spacing decoration read
 * getItemViewType, so both rely on headers having type 0.
 */
package com.talletia.smarthome.addDevice.ui;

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
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.custom.country.CountryPramsParse;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ManualAddSelectDisplayBuilder;
import com.talletia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class ManualAddSelectGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ProductInfoAdapter.SelectProductCallback callback;
    public final List<ManualAddSelectDisplayBuilder.Row> rows = new ArrayList<>();

    public ManualAddSelectGroupedAdapter(Context context, ProductInfoAdapter.SelectProductCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Copies newRows into the list the adapter owns, so later changes to the caller's list do not
     * reach the grid. null clears all rows. notifyDataSetChanged then redraws the whole list.
     */
    public void setRows(List<ManualAddSelectDisplayBuilder.Row> newRows) {
        rows.clear();
        if (newRows != null) {
            rows.addAll(newRows);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's own type; onCreateViewHolder builds a product cell for every type
        // except 0.
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 类型 0 为分组标题
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.manual_add_product_group_header, parent, false);
            return new GroupHeaderHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.product_info_item, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the row type, picks the branch: headers take headerTitle and
        // product cells take product.
        ManualAddSelectDisplayBuilder.Row row = rows.get(position);
        if (holder instanceof GroupHeaderHolder) {
            ((GroupHeaderHolder) holder).titleView.setText(row.headerTitle);
        } else if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).bind(row.product, callback);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class GroupHeaderHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public GroupHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_header_title);
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView iconView;
        public final TextView titleView;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind(final ProductInfo productInfo, final ProductInfoAdapter.SelectProductCallback callback) {
            // A null product returns early without touching the cell's views.
            if (productInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(productInfo.iconUrl)) {
                // Outside China, the "/-eu/" or "/-hk/" segment of the icon URL is replaced with
                // the server code for the saved country. Example: with code xx, ".../-eu/a.png"
                // becomes ".../-xx/a.png". The new URL is written back into the ProductInfo, so
                // later binds see the rewritten value.
                if (!AppMainBackend.getInstance().isChina()) {
                    String code = CountryPramsParse.getServerCode(rootView.getContext(),
                            PreferenceUtils.getStringPreference(AppApplication.appContext,
                                    "select_country_code", ""));
                    String cc = "/-" + code + "/";
                    productInfo.iconUrl = productInfo.iconUrl.replace("/-eu/", cc).replace("/-hk/", cc);
                }
                // Glide shows a placeholder while loading and a fallback image on error. Using the
                // application context ties the request to the application rather than to the
                // activity.
                Glide.with(rootView.getContext().getApplicationContext())
                        .load(productInfo.iconUrl)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.s_router_default)
                        .error(R.drawable.hrouter_img_list_default)
                        .into(iconView);
            } else {
                // Without a URL, the local drawable resource id held in icon is used.
                iconView.setImageResource(productInfo.icon);
            }
            titleView.setText(productInfo.title);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectProduct(productInfo);
                    }
                }
            });
        }
    }
}
