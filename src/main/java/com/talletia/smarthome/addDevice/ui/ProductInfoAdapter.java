/*
 * Flat adapter that shows ProductInfo items as icon-and-title cells and reports taps through
 * SelectProductCallback, which the grouped adapter also uses. setListData stores the caller's list
 * itself and does not notify. getItemCount reads listData directly, so setListData must be called
 * before the adapter is counted or attached.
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
import com.talletia.smarthome.R;

import java.util.List;

public class ProductInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the product the user tapped; the manual-add activity passes it on to addDevice.
     */
    public interface SelectProductCallback {
        void onSelectProduct(ProductInfo productInfo);
    }

    public Context context;
    public List<ProductInfo> listData;
    public SelectProductCallback callback;

    public ProductInfoAdapter(Context context, SelectProductCallback callback) {
        this.context = context;
        this.callback = callback;
    }



    @Override
    public int getItemCount() {
        return listData.size();
    }

    public List<ProductInfo> getCurrentData() {
        return listData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_info_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ProductViewHolder. Positions
        // outside listData are skipped without binding.
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        if (position >= 0 && position < listData.size()) {
            productViewHolder.bind(listData.get(position));
        }
    }

    /**
     * Inner, not static, so bind can use the adapter's context and callback. The callback field is
     * read at click time, so replacing it also affects cells that are already bound.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView titleView;

        public ProductViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            iconView = rootView.findViewById(R.id.icon);
            titleView = rootView.findViewById(R.id.title);
        }

        public void bind(final ProductInfo productInfo) {
            if (!TextUtils.isEmpty(productInfo.iconUrl)) {
                // Same rewrite as in the grouped adapter: outside China, "/-eu/" and "/-hk/"
                // become the saved country's server code, and the new URL is written back into the
                // ProductInfo.
                if (!AppMainBackend.getInstance().isChina()) {
                    String code = CountryPramsParse.getServerCode(context, PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", ""));
                    String cc = "/-" + code + "/";
                    productInfo.iconUrl = productInfo.iconUrl.replace("/-eu/", cc).replace("/-hk/", cc);
                }
                Glide.with(context.getApplicationContext())
                        .load(productInfo.iconUrl)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.s_router_default)
                        .error(R.drawable.hrouter_img_list_default)
                        .into(iconView);
            } else {
                // Without a URL, the local drawable resource id in icon is shown instead.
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


    /**
     * Keeps a reference to the given list rather than a copy and does not notify. A list that is
     * already on screen redraws only after the caller calls a notify method.
     */
    public void setListData(List<ProductInfo> pInfoList) {
        this.listData = pInfoList;
    }

}
