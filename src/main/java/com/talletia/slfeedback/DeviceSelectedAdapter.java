/*
 * Shows each ProductInfo as an icon and a title in a RecyclerView and reports a tapped item
 * through SelectQuestionDeviceCallback. setListData swaps in a whole new list and redraws every
 * row; before that, or with null, the count is zero. Each row loads a remote icon through Glide
 * when iconUrl is set and otherwise uses the local drawable id.
 */
package com.talletia.slfeedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.common.backend.entity.ProductInfo;

import java.util.List;

/**
 * 问题反馈选择 设备页面的 Adapter
 *
 */

public class DeviceSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "DeviceSelectedAdapter";
    public List<ProductInfo> productList;
    public Context context;
    public SelectQuestionDeviceCallback callback;

    public DeviceSelectedAdapter(Context context,SelectQuestionDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the list as held, not a copy.
     */
    public List<ProductInfo> getCurrentData(){ return productList;}
    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuestionDeviceViewHolder viewHolder = (QuestionDeviceViewHolder) holder;
        // Ignores positions outside the current list.
        if (position < 0 || position >= productList.size()) {
            return;
        }

        viewHolder.bind(productList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because the parent is null, the root layout_ attributes from product_info_item are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.product_info_item, null);
        return new QuestionDeviceViewHolder(view);
    }

    public void setListData(List<ProductInfo> productList) {
        Log.i(TAG, "setListData: " + (productList != null ? productList.size(): 0));
        this.productList = productList;
        notifyDataSetChanged();
    }

    public class QuestionDeviceViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public QuestionDeviceViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);

        }

        public void bind(final ProductInfo productInfo) {
            if (!TextUtils.isEmpty(productInfo.iconUrl)) {
                // Loading with the application context ties the request to the app rather than to
                // one screen; the router drawable covers both loading and failure.
                Glide.with(context.getApplicationContext())
                        .load(productInfo.iconUrl)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.s_router_default)
                        .error(R.drawable.s_router_default)
                        .into(iconView);
            } else {
                iconView.setImageResource(productInfo.icon);
            }

            titleView.setText(productInfo.title);
            // A new listener is set on every bind so a recycled row reports the product it now
            // shows; taps do nothing while callback is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callback != null) {
                        callback.onSelectProduct(productInfo);
                    }
                }
            });
        }
    }

    public  interface SelectQuestionDeviceCallback {
        void onSelectProduct(ProductInfo productInfo);
    }
}
