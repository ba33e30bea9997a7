/*
 * Shows one row per RE indicate-light entry in a RecyclerView. setData stores the list and a
 * MAC-to-location map, and each bind reads the entry at its position, looks the location up by
 * MAC, picks the icon from the device config and writes the night-mode text. A row tap reports the
 * bound position to the listener, if one is set.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;

import java.util.List;
import java.util.Map;

public class MeshIndicateLightAdapter extends RecyclerView.Adapter<MeshIndicateLightAdapter.MeshDevicesViewHolder> {
    /**
     * Values of the night-mode switch field, each compared by string equality in onBindViewHolder.
     */
    private static final String CLOSED = "0";
    private static final String OPENED = "1";
    private List<MeshReIndicateLightData> mMeshReDevicesList;
    private Map<String, String> mMacLocationMapOfRe;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MeshIndicateLightAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Until setData runs, the list is null and no rows are shown.
        return null == mMeshReDevicesList ? 0 : mMeshReDevicesList.size();
    }

    /**
     * Both references are stored as given, so later changes to the map show up on the next bind.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<MeshReIndicateLightData> devicesList, Map<String, String> map) {
        mMeshReDevicesList = devicesList;
        mMacLocationMapOfRe = map;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeshDevicesViewHolder holder,
                                 final int position) {
        MeshReIndicateLightData subMeshDeviceData = mMeshReDevicesList.get(position);
        if (Boolean.valueOf(ConfigUtil.is5400Device()))
            holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_sub_5400);
        else
            holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_sub);

        String currentMacAddress = subMeshDeviceData.getMac_address();
        // A MAC with no map entry yields null, which the TextView shows as empty text.
        holder.mDeviceLocation.setText(mMacLocationMapOfRe.get(currentMacAddress));
        // Switch "1" with start S and end E shows "label: S-E", and "0" shows the always-open
        // text. Any other value leaves the text as it was.
        if (subMeshDeviceData.getNight_mode_switch().equals(OPENED)) {
            holder.mTextViewMode.setText(mContext.getString(R.string.indicate_light_time_close) + ": " +
                    subMeshDeviceData.getNight_mode_start_time() + "-" + subMeshDeviceData.getNight_mode_end_time());
        } else if (subMeshDeviceData.getNight_mode_switch().equals(CLOSED)) {
            holder.mTextViewMode.setText(R.string.indicate_light_always_open);
        }

        // The listener is read at click time, so a listener set after binding still gets taps. The
        // position passed is the one this row was bound with.
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.OnItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public MeshDevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mesh_indicate_light_list_item, parent, false);
        return new MeshDevicesViewHolder(view);
    }

    /**
     * Looks up the icon, location and mode views once for each inflated row.
     */
    public static class MeshDevicesViewHolder extends RecyclerView.ViewHolder {
        ImageView mDeviceIcon;
        TextView mDeviceLocation;
        TextView mTextViewMode;

        public MeshDevicesViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceIcon = itemView.findViewById(R.id.imageView_icon);
            mDeviceLocation = itemView.findViewById(R.id.textView_location);
            mTextViewMode = itemView.findViewById(R.id.textView_mode);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
