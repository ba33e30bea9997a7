/*
 * Shows mesh devices in a RecyclerView in one of two modes chosen by setData. Online rows are
 * fully opaque and show the location or model name with a connected count. Offline rows are dimmed
 * and show only the name, which holds the MAC. The node type picks the icon and decides whether
 * the delete button shows. A weak RSSI reveals an error icon. Delete taps go to the registered
 * OnItemClickListener with the row position.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.utils.ConfigUtil;

import java.util.List;

public class MeshDevicesOfflineAdapter extends RecyclerView.Adapter<MeshDevicesOfflineAdapter.MeshDevicesViewHolder> {

    private static final String TAG = "MeshDevicesAdapter";
    /**
     * A reading below -75 shows the error icon; exactly -75 does not.
     */
    private static final int SIGNAL_STRENGTH_THRESHOLD = -75;
    private boolean isOnLine = true;
    private List<MeshDeviceData> mMeshDevicesList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public MeshDevicesOfflineAdapter(Context context) {
        this.mContext = context;
    }

    public List<MeshDeviceData> getDevicesList() {
        return mMeshDevicesList;
    }

    @Override
    public int getItemCount() {
        return mMeshDevicesList == null ? 0 : mMeshDevicesList.size();
    }

    /**
     * Replaces the list and mode without notifying the RecyclerView, so a change appears only
     * after the caller notifies.
     */
    public void setData(List<MeshDeviceData> devicesList, boolean isOnLine) {
        mMeshDevicesList = devicesList;
        this.isOnLine = isOnLine;

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeshDevicesViewHolder holda, final int position) {
        MeshDeviceData data = mMeshDevicesList.get(position);

        if (isOnLine) {
            holda.itemView.setAlpha(1f);
        } else {
            holda.itemView.setAlpha(0.4f);
        }


        Integer nodeType = data.getNodeType();
        // A null node type is treated as an offline device: it gets the offline icon and a visible
        // delete button.
        if (nodeType == null) {
            holda.mImageViewIcon.setImageResource(ConfigUtil.is5400Device() ? R.drawable.ic_device_list_offline_5400 : R.drawable.ic_device_list_offline);
            holda.mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            if (ConfigUtil.is5400Device()) {
                holda.mImageViewIcon.setImageResource(nodeType == 0 ? R.drawable.ic_device_list_main_5400 : R.drawable.ic_device_list_sub_5400);
            } else {
                holda.mImageViewIcon.setImageResource(nodeType == 0 ? R.drawable.ic_device_list_main : R.drawable.ic_device_list_sub);
            }

            // The main node (type 0) cannot be deleted from this list, so its button is gone. Sub
            // nodes keep it.
            if (nodeType == 0) {
                holda.mDeleteBtn.setVisibility(View.GONE);
            } else {
                holda.mDeleteBtn.setVisibility(View.VISIBLE);
            }


        }

            Integer rssi = data.getRssi();
            ZLog.d(TAG, "mesh list device rssi =" + rssi);
            // A null RSSI hides the error icon, the same as a strong signal.
            if (rssi != null) {
                if (rssi < SIGNAL_STRENGTH_THRESHOLD) {
                    holda.imageViewIconError.setVisibility(View.VISIBLE);
                } else {
                    holda.imageViewIconError.setVisibility(View.GONE);
                }
            } else {
                holda.imageViewIconError.setVisibility(View.GONE);
            }




        String ipAddr = data.getIpAddr();
        String location = data.getLocation();
        String mName = data.getModelName();

        // Example: location "Kitchen" with model "X1" shows "Kitchen". An empty location shows
        // "X1". When both are empty, the IP address is shown. All three cases show the connected
        // count below.
        if (isOnLine) {
            holda.mTextViewLocation.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mName) && TextUtils.isEmpty(location)) {
                holda.mTextViewIpAddress.setText(ipAddr);
                holda.mTextViewLocation.setText(mContext.getResources().getString(R.string.connected_device_count_text, data.getConnectNum()));
            }
            else {
                holda.mTextViewIpAddress.setText(TextUtils.isEmpty(location) ? mName : location);
                holda.mTextViewLocation.setText(mContext.getResources().getString(R.string.connected_device_count_text, data.getConnectNum()));
            }
        } else {
            // Offline rows show the name and hide the location line.
            holda.mTextViewIpAddress.setText(data.getName());
            holda.mTextViewLocation.setVisibility(View.GONE);
        }

        // The index passed to deleteClick is the position captured at bind time. A missing
        // listener makes the tap do nothing.
        holda.mDeleteBtn.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.deleteClick(position);
            }
        });


    }

    @NonNull
    @Override
    public MeshDevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mesh_devices_offline_list_item, parent, false);
        return new MeshDevicesViewHolder(view);
    }


    /**
     * Looks up the row's views once per holder so that binding only sets values.
     */
    public static class MeshDevicesViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewIcon, imageViewIconError;
        LinearLayout mLayoutMain;
        TextView mTextViewIpAddress, mTextViewLocation;
        View mViewDivider;
        ImageButton mDeleteBtn;

        public MeshDevicesViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewIcon = itemView.findViewById(R.id.imageView_icon);
            mLayoutMain = itemView.findViewById(R.id.layout_main);
            mTextViewIpAddress = itemView.findViewById(R.id.textView_ip_address);
            mTextViewLocation = itemView.findViewById(R.id.textView_location);
            mViewDivider = itemView.findViewById(R.id.view_divider);
            mDeleteBtn = itemView.findViewById(R.id.delete_btn);
            imageViewIconError = itemView.findViewById(R.id.imageView_icon_error);


        }
    }

    public interface OnItemClickListener {
        void deleteClick(int position);
    }
}
