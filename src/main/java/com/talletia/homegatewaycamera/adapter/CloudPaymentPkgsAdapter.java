/*
 * Lists CloudPkg plans and highlights the one at checkedPos, which starts at 0. Binding marks the
 * checked row with its activated state, a visible check icon and blue text, and shows other rows
 * in grey. A click only reports the row's position to the listener. The adapter never changes
 * checkedPos itself, so the caller must call setCheckedPos and refresh the rows.
 */
package com.talletia.homegatewaycamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewaycamera.R;

import java.util.List;

import lib.zte.homecare.entity.CloudPkg;

public class CloudPaymentPkgsAdapter extends RecyclerView.Adapter<CloudPaymentPkgsAdapter.PkgViewHolder> {
    public final Context context;

    public final List<CloudPkg> pkgs;
    public int checkedPos;
    public final OnClickItemListener listener;

    public CloudPaymentPkgsAdapter(Context context, List<CloudPkg> pkgs,
                                   OnClickItemListener listener) {
        this.context = context;
        this.pkgs = pkgs;
        this.listener = listener;
        this.checkedPos = 0;
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    @Override
    public int getItemCount() {
        return pkgs.size();
    }

    public void setCheckedPos(int checkedPos) {
        // Only stores the index; nothing is redrawn until the adapter is notified.
        this.checkedPos = checkedPos;
    }

    @Override
    public void onBindViewHolder(PkgViewHolder holder, int position) {
        CloudPkg goodsInfo = pkgs.get(position);
        holder.outerLayout.setActivated(position == checkedPos);
        holder.checkedIcon.setVisibility(position == checkedPos ? View.VISIBLE : View.GONE);
        holder.amountText.setText(goodsInfo.getLabel());
        holder.amountText.setActivated(position == checkedPos);
        // These are opaque ARGB colours: 0xFF0099CC for the checked row and 0xFF404040 otherwise.
        holder.amountText.setTextColor(position == checkedPos ? 0xFF0099CC : 0xFF404040);
        holder.monthsText.setText(
                context.getString(R.string.zhc_camera_cloud_plan_storage, "" + goodsInfo.getReservedays()));
        holder.monthsText.setActivated(position == checkedPos);
        holder.monthsText.setTextColor(position == checkedPos ? 0xFF0099CC : 0xFF404040);

        // With a null listener, rows get no click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // row if it moved after binding.
                    listener.onClick(holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public PkgViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_payment, parent, false);

        return new PkgViewHolder(view);
    }

    public interface OnClickItemListener {
        void onClick(int position);
    }

    public class PkgViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout outerLayout;
        public final ImageView checkedIcon;
        public final TextView amountText;
        public final TextView monthsText;

        public PkgViewHolder(View itemView) {
            super(itemView);
            this.outerLayout = itemView.findViewById(R.id.item_payment_outer);
            this.checkedIcon = itemView.findViewById(R.id.item_payment_checked);
            this.amountText = itemView.findViewById(R.id.item_payment_curamount);
            this.monthsText = itemView.findViewById(R.id.item_payment_months);
        }
    }
}
