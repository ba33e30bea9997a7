/*
 * Binds a list of MeshDeviceData entries into RecyclerView rows, each showing an icon for its node
 * type, a weak-signal warning, a display label and a connected-device count, and reports row and
 * button taps by position to one OnItemClickListener. Callers pass the list, an online flag and an
 * optional HostNameList together through setData. setData stores them without notifying the
 * RecyclerView, so a refresh has to be triggered separately. onCreateViewHolder inflates each row
 * and its holder caches the row's views. onBindViewHolder then reads the shared list and flags on
 * every bind, dimming rows and showing only the entry's name when offline.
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
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.List;

public class MeshDevicesAdapter extends RecyclerView.Adapter<MeshDevicesAdapter.MeshDevicesViewHolder> {
    private static final String TAG = "MeshDevicesAdapter";

    // 信号强度阈值，低于该值时显示警告图标
    private static final int SIGNAL_STRENGTH_THRESHOLD = -75;

    /**
     * Held by reference and returned as-is by getDevicesList; a null list yields zero rows rather
     * than an error.
     */
    private List<MeshDeviceData> mMeshDevicesList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to true until setData replaces it. It picks the row alpha and whether the label is
     * built from model names and connected counts or taken from the entry's name.
     */
    private boolean isOnLine = true;
    /**
     * Optional map from MAC address to a custom name. When present and keyed by an entry's MAC,
     * that name replaces the label derived from the model name.
     */
    private HostNameList hostNameList;

    public MeshDevicesAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the stored list itself, so changes made through it appear only after the adapter is
     * notified.
     */
    public List<MeshDeviceData> getDevicesList() {
        return mMeshDevicesList;
    }

    @Override
    public int getItemCount() {
        return mMeshDevicesList == null ? 0 : mMeshDevicesList.size();
    }

    /**
     * All three values are replaced together, but no notify call is made here. Rows rebind with
     * the new values only once the caller notifies the adapter.
     */
    public void setData(List<MeshDeviceData> devicesList, boolean isOnLine, HostNameList hostNameList) {
        this.mMeshDevicesList = devicesList;
        this.isOnLine = isOnLine;
        this.hostNameList = hostNameList;
    }

    // 设置点击事件的监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeshDevicesViewHolder holder, final int position) {
        // Position stays within the list because getItemCount reports its size to the
        // RecyclerView.
        MeshDeviceData data = mMeshDevicesList.get(position);
        // Alpha is set on both branches because rows are recycled; otherwise an offline row's 0.4
        // would carry over to an online bind.
        if (isOnLine) {
            holder.itemView.setAlpha(1.0f);
        } else {
            holder.itemView.setAlpha(0.4f);
        }
        Integer nodeType = data.getNodeType();
        Integer rssi = data.getRssi();
        String modeName = data.getModelName();
        // 根据节点类型设置图标
        if (null == nodeType) {
            if (ConfigUtil.is5400Device()) {
                holder.mImageViewIcon.setImageResource(R.drawable.ic_device_list_offline_5400);
            } else {
                holder.mImageViewIcon.setImageResource(R.drawable.ic_device_list_offline);
            }
            holder.mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            if (ConfigUtil.is5400Device()) {
                holder.mImageViewIcon.setImageResource(nodeType == 0 ? R.drawable.ic_device_list_main_5400 : R.drawable.ic_device_list_sub_5400);
            } else {
                holder.mImageViewIcon.setImageResource(nodeType == 0 ? R.drawable.ic_device_list_main : R.drawable.ic_device_list_sub);
            }
            // Only the main node (type 0) hides delete; each row sets the visibility explicitly so
            // recycled rows are reset.
            if (nodeType == 0) {
                holder.mDeleteBtn.setVisibility(View.GONE);
            } else {
                holder.mDeleteBtn.setVisibility(View.VISIBLE);
            }
        }

        // 显示或隐藏信号警告图标
        ZLog.d(TAG, "mesh list device rssi =" + rssi);
        // With no RSSI, the warning icon is hidden.
        if (rssi != null) {
            // For example, an RSSI of -80 is below -75 and shows the icon, while -60 hides it.
            // Every branch sets visibility so a recycled row never keeps a stale warning.
            if (rssi < SIGNAL_STRENGTH_THRESHOLD) {
                holder.imageViewIconError.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewIconError.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewIconError.setVisibility(View.GONE);
        }

        // 设置设备名称和已连接设备数
        if (isOnLine) {
            holder.mTextViewLocation.setVisibility(View.VISIBLE);
            // Without a host-name map, the label is the model name plus the main or sub suffix
            // string.
            if (hostNameList == null) {
                if (nodeType != null && nodeType == 0) {
                    // A main node with no model name falls back to the currently managed device's
                    // model, or to its name when the model is empty. It becomes empty text when
                    // there is no managed device.
                    if (TextUtils.isEmpty(modeName)) {
                        ManagedDevice device = AppBackend.getInstance(mContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                        if (device != null) {
                            modeName = TextUtils.isEmpty(device.mDeviceModel) ? device.mDeviceName : device.mDeviceModel;
                        } else {
                            modeName = "";
                        }
                    }
                    holder.mTextViewIpAddress.setText(modeName + mContext.getString(R.string.mesh_main));
                } else {
                    // Non-main entries, including those with a null node type, use their model
                    // name unchanged before the sub suffix.
                    holder.mTextViewIpAddress.setText(modeName + mContext.getString(R.string.mesh_sub));
                }
                holder.mTextViewLocation.setText(mContext.getResources().getString(R.string.connected_device_count_text, data.getConnectNum()));
            } else {
                // The map is keyed by the entry's MAC; a match replaces the whole derived label,
                // suffix included.
                if (hostNameList.getHostNameMap().containsKey(data.getMacAddr())) {
                    // The stored value is cast to CharSequence and shown as-is.
                    holder.mTextViewIpAddress.setText((CharSequence) hostNameList.getHostNameMap().get(data.getMacAddr()));
                } else {
                    if (nodeType != null && nodeType == 0) {
                        if (TextUtils.isEmpty(modeName)) {
                            ManagedDevice device = AppBackend.getInstance(mContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                            if (device != null) {
                                modeName = TextUtils.isEmpty(device.mDeviceModel) ? device.mDeviceName : device.mDeviceModel;
                            } else {
                                modeName = "";
                            }
                        }
                        holder.mTextViewIpAddress.setText(modeName + mContext.getString(R.string.mesh_main));
                    } else {
                        holder.mTextViewIpAddress.setText(modeName + mContext.getString(R.string.mesh_sub));
                    }
                }
                // The connected-device count is formatted the same way whether or not a map name
                // was used.
                holder.mTextViewLocation.setText(mContext.getResources().getString(R.string.connected_device_count_text, data.getConnectNum()));
            }
        } else {
            // Offline rows show the entry's name and hide the count line. The online branch sets
            // it back to VISIBLE so recycled rows recover.
            holder.mTextViewIpAddress.setText(data.getName());
            holder.mTextViewLocation.setVisibility(View.GONE);
        }

        // 设置点击事件处理
        holder.mLayoutMain.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(position);
            }
        });
        holder.mSearchBtn.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.searchClick(position);
            }
        });
        holder.mEditBtn.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.editClick(position);
            }
        });
        holder.mDeleteBtn.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.deleteClick(position);
            }
        });
    }

    @NonNull
    @Override
    public MeshDevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mesh_devices_list_item, parent, false);
        return new MeshDevicesViewHolder(view);
    }

    /**
     * Looks up each row's views once so binds reuse them.
     */
    public static class MeshDevicesViewHolder extends RecyclerView.ViewHolder {
        // 设备图标
        ImageView mImageViewIcon;
        // 主布局
        LinearLayout mLayoutMain;
        // 设备名称
        TextView mTextViewIpAddress;
        // 已连接设备数
        TextView mTextViewLocation;
        // 分隔线
        View mViewDivider;
        ImageButton mSearchBtn;
        ImageButton mEditBtn;
        ImageButton mDeleteBtn;
        /**
         * Shown or hidden per bind according to the RSSI threshold.
         */
        ImageView imageViewIconError;

        public MeshDevicesViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewIcon = itemView.findViewById(R.id.imageView_icon);
            mLayoutMain = itemView.findViewById(R.id.layout_main);
            mTextViewIpAddress = itemView.findViewById(R.id.textView_ip_address);
            mTextViewLocation = itemView.findViewById(R.id.textView_location);
            mViewDivider = itemView.findViewById(R.id.view_divider);
            mSearchBtn = itemView.findViewById(R.id.search_btn);
            mEditBtn = itemView.findViewById(R.id.edit_btn);
            mDeleteBtn = itemView.findViewById(R.id.delete_btn);
            imageViewIconError = itemView.findViewById(R.id.imageView_icon_error);
        }
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void searchClick(int position);

        void editClick(int position);

        void deleteClick(int position);
    }
}
