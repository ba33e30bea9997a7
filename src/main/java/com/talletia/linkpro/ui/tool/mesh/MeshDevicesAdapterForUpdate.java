/*
 * Binds MeshDeviceDataForUpdate entries into firmware-update rows. Each row shows an icon for
 * "master" or "slaver" nodes, and a red dot and status line derived from the new version, current
 * version and current status. It also shows a spinning loading image while checking, and a name
 * label followed by the current version. setData and setLoading redraw all rows, while
 * setHostNameList only stores its values for the next bind. Each row's tag remembers the MAC it
 * last displayed so an "installing" label can persist across binds. The click handler reads that
 * label text to tell the listener whether the node is installing.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceDataForUpdate;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;

import java.util.List;

public class MeshDevicesAdapterForUpdate extends RecyclerView.Adapter<MeshDevicesAdapterForUpdate.MeshDevicesViewHolder> {
    private List<MeshDeviceDataForUpdate> mMeshDevicesList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private HostNameList hostNameList;
    /**
     * While true, rows that have no finished result show the spinner and the checking text instead
     * of a final status.
     */
    private boolean isLoading;
    /**
     * MAC addresses consulted only in the no-new-software branch while loading. A listed MAC whose
     * status is not version_checking shows no-new-software instead of the spinner.
     */
    private List<String> checkedList;

    public MeshDevicesAdapterForUpdate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mMeshDevicesList == null ? 0 : mMeshDevicesList.size();
    }

    /**
     * Replaces the list and redraws every row at once.
     */
    public void setData(List<MeshDeviceDataForUpdate> devicesList) {
        this.mMeshDevicesList = devicesList;
        notifyDataSetChanged();
    }

    /**
     * Stores both values without notifying; they take effect on the next bind.
     */
    public void setHostNameList(HostNameList hostNameList, List<String> checkedList) {
        this.hostNameList = hostNameList;
        this.checkedList = checkedList;
    }

    /**
     * Redraws every row so each switches between spinner and final status together.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeshDevicesViewHolder holder, final int position) {
        MeshDeviceDataForUpdate data = mMeshDevicesList.get(position);

        // 设置节点类型和图标
        String nodeType = data.getNodeType();
        // Any node type other than these two strings sets no icon, so a recycled row keeps its
        // previous image.
        if ("master".equals(nodeType)) {
            if (ConfigUtil.is5400Device()) {
                holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_main_5400);
            } else {
                holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_main);
            }
        } else if ("slaver".equals(nodeType)) {
            if (ConfigUtil.is5400Device()) {
                holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_sub_5400);
            } else {
                holder.mDeviceIcon.setImageResource(R.drawable.ic_device_list_sub);
            }
        }
        String newVersion = data.getNewVersion();
        // 获取当前版本
        String currentVersion = data.getCurrentVersion();
        // 设置新版本和红点
        if (!TextUtils.isEmpty(newVersion) && !newVersion.equals(currentVersion)) {
            // A new-version string containing the no_new_software marker means no update is
            // available, even though it differs from the current version.
            if (newVersion.contains("no_new_software")) {
                // 如果没有新软件，隐藏红点
                holder.mNewVersionRedDot.setVisibility(View.INVISIBLE);
                // While loading, a MAC in checkedList whose status is no longer version_checking
                // counts as finished. Every other row keeps spinning.
                if (isLoading) {
                    if (checkedList != null && checkedList.contains(data.getMacAddr()) && !("version_checking".equals(data.getCurrentStatus()))) {
                        ((AnimationDrawable) holder.loadingUpdate.getDrawable()).stop();
                        holder.loadingUpdate.setVisibility(View.GONE);
                        holder.icRight.setVisibility(View.VISIBLE);
                        // 显示无新软件提示
                        holder.mCurrentVersion.setText(mContext.getString(R.string.no_new_software));
                    } else {
                        // 如果正在加载，显示加载图标
                        holder.loadingUpdate.setVisibility(View.VISIBLE);
                        holder.icRight.setVisibility(View.GONE);
                        ((AnimationDrawable) holder.loadingUpdate.getDrawable()).start();
                        holder.mCurrentVersion.setText(mContext.getString(R.string.checking_new_version));
                    }
                } else {
                    // When not loading, only a version_checking status still shows the spinner.
                    if ("version_checking".equals(data.getCurrentStatus())) {
                        // 如果正在检查版本，显示加载图标
                        holder.loadingUpdate.setVisibility(View.VISIBLE);
                        holder.icRight.setVisibility(View.GONE);
                        ((AnimationDrawable) holder.loadingUpdate.getDrawable()).start();
                        holder.mCurrentVersion.setText(mContext.getString(R.string.checking_new_version));
                    } else {
                        ((AnimationDrawable) holder.loadingUpdate.getDrawable()).stop();
                        holder.loadingUpdate.setVisibility(View.GONE);
                        holder.icRight.setVisibility(View.VISIBLE);
                        // 显示无新软件提示
                        holder.mCurrentVersion.setText(mContext.getString(R.string.no_new_software));
                    }
                }
            } else {
                ((AnimationDrawable) holder.loadingUpdate.getDrawable()).stop();
                holder.loadingUpdate.setVisibility(View.GONE);
                holder.icRight.setVisibility(View.VISIBLE);
                // 显示新版本红点
                holder.mNewVersionRedDot.setVisibility(View.VISIBLE);
                String currentStatus = data.getCurrentStatus();
                // 设置当前版本和状态
                String status;
                // Maps the node's status string to a label; for example, "downloading" shows the
                // downloading_version text. Any unlisted status shows the new_software text
                // followed by the new version string.
                switch (currentStatus) {
                    case "download_completed":
                        status = mContext.getString(R.string.installing_version);
                        // Marks the data as installing and sets the installing_version label. Both
                        // the persist branch below and the click handler detect that label.
                        data.setInstall(true);
                        break;

                    case "downloading":
                        status = mContext.getString(R.string.downloading_version);
                        break;

                    case "update_failed":
                        status = mContext.getString(R.string.ota_update_failed);
                        break;

                    case "download_failed":
                        status = mContext.getString(R.string.ota_download_failed);
                        break;

                    case "update_sucess":
                        status = mContext.getString(R.string.ota_update_success);
                        break;

                    default:
                        status = mContext.getString(R.string.new_software) + newVersion;
                }
                holder.mCurrentVersion.setText(status);
            }
        } else if (TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(currentVersion)
                && data.getMacAddr() != null && data.getMacAddr().equals(holder.itemView.getTag())
                && mContext.getString(R.string.installing_version).equals(holder.mCurrentVersion.getText().toString())) {
            // Once a row displays this node installing, an empty newVersion does not reset it. The
            // row's tag names the node it showed last, so a recycled row does not carry another
            // node's label.
            data.setInstall(true);
        } else {
            // 如果没有新版本，隐藏红点
            holder.mNewVersionRedDot.setVisibility(View.INVISIBLE);
            // Without a usable new version, loading shows the spinner and checking text; otherwise
            // the chevron and the no-new-software text appear.
            if (isLoading) {
                // 如果正在加载，显示加载图标
                holder.loadingUpdate.setVisibility(View.VISIBLE);
                holder.icRight.setVisibility(View.GONE);
                ((AnimationDrawable) holder.loadingUpdate.getDrawable()).start();
                holder.mCurrentVersion.setText(mContext.getString(R.string.checking_new_version));
            } else {
                ((AnimationDrawable) holder.loadingUpdate.getDrawable()).stop();
                holder.loadingUpdate.setVisibility(View.GONE);
                holder.icRight.setVisibility(View.VISIBLE);
                // 显示无新软件提示
                holder.mCurrentVersion.setText(mContext.getString(R.string.no_new_software));
            }
        }

        // 设置设备名称
        String location = mContext.getString(R.string.mesh_main);
        // The suffix defaults to the main string and keeps it for any node type other than master
        // or slaver.
        if ("master".equals(nodeType)) {
            location = mContext.getString(R.string.mesh_main);
            // A master with no name takes the managed device's model, or empty text if there is
            // none. This is stored back into the data so later binds reuse it.
            if (TextUtils.isEmpty(data.getDeviceName())) {
                ManagedDevice managedDevice = AppBackend.getInstance(mContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                data.setDeviceName(managedDevice != null ? managedDevice.mDeviceModel : "");
            }
        } else if ("slaver".equals(nodeType)) {
            location = mContext.getString(R.string.mesh_sub);
        }
        // The label is the device name plus suffix, unless the host-name map has an entry for this
        // MAC.
        if (hostNameList == null) {
            holder.mDeviceLocation.setText(data.getDeviceName() + location);
        } else {
            if (hostNameList.getHostNameMap().containsKey(data.getMacAddr())) {
                holder.mDeviceLocation.setText((CharSequence) hostNameList.getHostNameMap().get(data.getMacAddr()));
            } else {
                holder.mDeviceLocation.setText(data.getDeviceName() + location);
            }
        }
        // the version the node runs, as the router reports it, after its name
        if (!TextUtils.isEmpty(currentVersion)) {
            // Appended after the label is set, so it follows whichever label was chosen, including
            // a host-map name.
            holder.mDeviceLocation.append("  " + currentVersion);
        }

        // Set only after the status logic. This way the persist check above compares against the
        // MAC this row displayed on its previous bind. Setting it earlier would make every row
        // match itself, so a recycled row could keep another node's installing label.
        holder.itemView.setTag(data.getMacAddr());
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The installing state is read from the label text at tap time rather than from
                // the data. A row showing installing_version therefore reports true.
                boolean isInstalling = mContext.getString(R.string.installing_version).equals(holder.mCurrentVersion.getText().toString());
                mOnItemClickListener.OnItemClick(position, isInstalling);
            }
        });
    }

    @NonNull
    @Override
    public MeshDevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but left unattached for the
        // RecyclerView to add.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mesh_fota_devices_list_item, parent, false);
        return new MeshDevicesViewHolder(view);
    }

    /**
     * Caches each row's views once so every bind reuses them.
     */
    public static class MeshDevicesViewHolder extends RecyclerView.ViewHolder {
        ImageView mDeviceIcon; // 设备图标
        ImageView mNewVersionRedDot; // 新版本红点
        TextView mDeviceLocation; // 设备名称
        TextView mCurrentVersion; // 当前版本信息
        View mDivider; // 分隔线
        ImageView loadingUpdate;
        ImageView icRight;

        public MeshDevicesViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceIcon = itemView.findViewById(R.id.imageView_icon);
            mNewVersionRedDot = itemView.findViewById(R.id.imageView_red_dot);
            mDeviceLocation = itemView.findViewById(R.id.textView_location);
            mCurrentVersion = itemView.findViewById(R.id.textView_current_version);
            mDivider = itemView.findViewById(R.id.view_divider);
            loadingUpdate = itemView.findViewById(R.id.loading_update);
            icRight = itemView.findViewById(R.id.ic_chevron_right);
        }
    }

    /**
     * The flag reports whether the tapped row's status line showed the installing text at the
     * moment of the tap.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, boolean isInstalling);
    }
}
