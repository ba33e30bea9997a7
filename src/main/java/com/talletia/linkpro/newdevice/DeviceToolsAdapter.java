/*
 * Fills a RecyclerView of device tool rows from a list of DeviceToolItemBean and forwards taps to
 * a DeviceToolsListener. Row styling and click routing are chosen by comparing each item's title
 * with string resources, so titles must match those resources exactly. Binding also records the
 * first icon view bound for the mesh manager item, and getClickView exposes it to callers.
 */
package com.talletia.linkpro.newdevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.newdevice.bean.DeviceToolItemBean;

import java.util.List;

public class DeviceToolsAdapter extends RecyclerView.Adapter<DeviceToolsAdapter.DeviceToolsHolder> {
    /**
     * Stays null until a mesh manager row is bound; it is set once, from the first such bind, and
     * never replaced.
     */
    private View clickView;
    private List<DeviceToolItemBean> deviceToolItemBeans;
    private DeviceToolsListener deviceToolsListener;
    private Context mContext;

    public interface DeviceToolsListener {
        void itemImgClick(View view);

        void itemOnclick(DeviceToolItemBean deviceToolItemBean);

        void optimizeClick();
    }

    public DeviceToolsAdapter(Context context, List<DeviceToolItemBean> list, DeviceToolsListener deviceToolsListener) {
        this.mContext = context;
        this.deviceToolItemBeans = list;
        this.deviceToolsListener = deviceToolsListener;
    }

    public View getClickView() {
        return this.clickView;
    }

    @Override
    public int getItemCount() {
        List<DeviceToolItemBean> list = this.deviceToolItemBeans;
        // A null list counts as empty, so onBindViewHolder, which indexes the list without a null
        // check, is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceToolsHolder deviceToolsHolder, int i) {
        DeviceToolItemBean deviceToolItemBean = this.deviceToolItemBeans.get(i);
        deviceToolsHolder.mIconImg.setImageDrawable(deviceToolItemBean.getmIcon());
        // Only a disabled anti-mesh item gets the gray title; disabled items with other titles
        // keep the normal color.
        if (!deviceToolItemBean.isEnable() && this.mContext.getString(R.string.anti_mesh).equals(deviceToolItemBean.getmTitle())) {
            deviceToolsHolder.mToolNameTv.setTextColor(mContext.getColor(R.color.gray));
        } else {
            deviceToolsHolder.mToolNameTv.setTextColor(mContext.getColor(R.color.device_item_title_tv));
        }
        deviceToolsHolder.mToolNameTv.setText(deviceToolItemBean.getmTitle());
        if (this.mContext.getString(R.string.mesh_manager_title).equals(deviceToolItemBean.getmTitle())) {
            if (this.clickView == null) {
                this.clickView = deviceToolsHolder.mIconImg;
            }
        }
        // Tip color rules: a normal anti-mesh item uses network_ok, any other normal item uses
        // psw_strength_text, and any item that is not normal uses optimize_error_color.
        boolean isNormal = deviceToolItemBean.isNormal();
        if (isNormal) {
            if (this.mContext.getString(R.string.anti_mesh).equals(deviceToolItemBean.getmTitle())) {
                deviceToolsHolder.mToolTipTv.setTextColor(this.mContext.getResources().getColor(R.color.network_ok));
            } else {
                deviceToolsHolder.mToolTipTv.setTextColor(this.mContext.getResources().getColor(R.color.psw_strength_text));
            }
        } else {
            deviceToolsHolder.mToolTipTv.setTextColor(this.mContext.getResources().getColor(R.color.optimize_error_color));
        }
        // An empty or null tip hides the tip view and clears its text. Otherwise the tip is shown,
        // and a tip containing the literal text optimize has its width set to 600 pixels.
        if (!TextUtils.isEmpty(deviceToolItemBean.getmTipStr())) {
            deviceToolsHolder.mToolTipTv.setVisibility(View.VISIBLE);
            deviceToolsHolder.mToolTipTv.setText(deviceToolItemBean.getmTipStr());
            if (deviceToolItemBean.getmTipStr().contains("optimize")) {
                deviceToolsHolder.mToolTipTv.setWidth(600);
            }
        } else {
            deviceToolsHolder.mToolTipTv.setText("");
            deviceToolsHolder.mToolTipTv.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, replacing those from the holder's previous row,
        // and each lambda captures the bean for this row.
        deviceToolsHolder.itemView.setOnClickListener(view -> {
            // A disabled anti-mesh item ignores clicks.
            if (deviceToolItemBean.isEnable() || !DeviceToolsAdapter.this.mContext.getString(R.string.anti_mesh).equals(deviceToolItemBean.getmTitle())) {
                DeviceToolsListener listener = deviceToolsListener;
                if (listener != null) {
                    listener.itemOnclick(deviceToolItemBean);
                }
            }
        });
        // Tapping the mesh manager icon calls itemImgClick with the tapped view. Tapping any other
        // icon replays a tap on the row, so it follows the row's rules, including ignoring a
        // disabled anti-mesh item.
        deviceToolsHolder.mIconImg.setOnClickListener(view -> {
            if (DeviceToolsAdapter.this.mContext.getString(R.string.mesh_manager_title).equals(deviceToolItemBean.getmTitle())) {
                DeviceToolsListener listener = deviceToolsListener;
                if (listener != null) {
                    listener.itemImgClick(view);
                    return;
                }
                return;
            }
            deviceToolsHolder.itemView.performClick();
        });
        // The operation button calls optimizeClick without passing the item, and it is visible
        // only on the Wi-Fi signal optimize row, as set just below.
        deviceToolsHolder.mOperationImg.setOnClickListener(view -> {
            DeviceToolsListener listener = deviceToolsListener;
            if (listener != null) {
                listener.optimizeClick();
            }
        });
        if (this.mContext.getString(R.string.wifi_signal_optimize).equals(deviceToolItemBean.getmTitle())) {
            deviceToolsHolder.mOperationImg.setVisibility(View.VISIBLE);
        } else {
            deviceToolsHolder.mOperationImg.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public DeviceToolsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so its root's layout_ attributes are not resolved
        // against the RecyclerView.
        return new DeviceToolsHolder(View.inflate(this.mContext, R.layout.device_tool_item,null));
    }

    public static class DeviceToolsHolder extends RecyclerView.ViewHolder {
        TextView mToolNameCenterTv;
        ImageView mIconImg;
        ImageView mOperationImg;
        TextView mToolNameTv;
        TextView mToolTipTv;

        @SuppressLint("InvalidR2Usage")
        public DeviceToolsHolder(@NonNull View view) {
            super(view);
            this.mIconImg = view.findViewById(R.id.icon_img);
            this.mToolNameTv = view.findViewById(R.id.tool_name_tv);
            this.mToolTipTv = view.findViewById(R.id.tool_tip_tv);
            this.mOperationImg = view.findViewById(R.id.operation_img);
        }
    }
}
