/*
 * Shows the networks found by a bridge-mode scan as a RecyclerView list, with one row per entry
 * showing its SSID and a signal icon. ListAdapter compares each submitted list with the last one
 * using CALLBACK, so only rows whose entry changed are rebound. A tapped row is turned into an
 * index into getCurrentList() and handed to the ApBridgeItemListener given to the constructor.
 */
package com.talletia.linkpro.setting;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;

public class ApBridgeAdapter extends ListAdapter<ReadWifiListBean.ApBridgeWifiScanListDTO, ApBridgeAdapter.ApBridgeHodler> {

    /**
     * Identity is reference equality, so a newly parsed scan list, whose entries are new objects,
     * shows as every old row removed and every new row inserted, not as rows updated in place.
     */
    private static final DiffUtil.ItemCallback<ReadWifiListBean.ApBridgeWifiScanListDTO> CALLBACK = new DiffUtil.ItemCallback<ReadWifiListBean.ApBridgeWifiScanListDTO>() {
        @Override
        public boolean areItemsTheSame(@NonNull ReadWifiListBean.ApBridgeWifiScanListDTO oldItem, @NonNull ReadWifiListBean.ApBridgeWifiScanListDTO newItem) {
            // Item identity determined by the object address
            return oldItem == newItem;
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull ReadWifiListBean.ApBridgeWifiScanListDTO oldItem, @NonNull ReadWifiListBean.ApBridgeWifiScanListDTO newItem) {
            // Using `equals` to determine whether items with the same identity have changed
            return oldItem.equals(newItem);
        }
    };

    private ApBridgeItemListener apBridgeItemListener;
    private WifiProfileBean mWifiProfileBean;

    public ApBridgeAdapter(ApBridgeItemListener listener) {
        super(CALLBACK);
        this.apBridgeItemListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ApBridgeHodler holder, int position) {
        ReadWifiListBean.ApBridgeWifiScanListDTO item = getItem(position);
        holder.wifiNameTv.setText(item.getSsid());
        // The row's item is looked up in the current list when the row is tapped, so the listener
        // must resolve the position against the same list last submitted here.
        holder.itemView.setOnClickListener(v -> {
            // The index is looked up when the row is tapped, not when it is bound, so a row bound
            // before a later submitList still reports where its item now sits. indexOf uses
            // equals, so with two equal entries the first one's index is returned, and -1 means
            // the item is no longer in the list.
            int pos = getCurrentList().indexOf(item);
            if (pos >= 0) {
                apBridgeItemListener.checkChangeListener(pos);
            }
        });
        // Any authmode other than exactly "OPEN", null included, gets the lock icon variant.
        boolean isOpen = "OPEN".equals(item.getAuthmode());
        // rssi_level is matched as a string: "2", "3" and "4" pick their own icons, and any other
        // value, such as "1", "0" or "5", falls to the level-1 icon. A null rssi_level throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (item.getRssi_level()) {
            case "2":
                holder.wifiSignalImg.setImageResource(isOpen ? R.drawable.wifi_2 : R.drawable.wifi_lock_2);
                break;
            case "3":
                holder.wifiSignalImg.setImageResource(isOpen ? R.drawable.wifi_3 : R.drawable.wifi_lock_3);
                break;
            case "4":
                holder.wifiSignalImg.setImageResource(isOpen ? R.drawable.wifi_4 : R.drawable.wifi_lock_4);
                break;
            default:
                holder.wifiSignalImg.setImageResource(isOpen ? R.drawable.wifi_1 : R.drawable.wifi_lock_1);
                break;
        }
    }

    /**
     * Receives the tapped row's index in the adapter's current list, and is called only when that
     * index is zero or more.
     */
    public interface ApBridgeItemListener {
        void checkChangeListener(int pos);
    }

    @NonNull
    @Override
    public ApBridgeHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_name_item, parent, false);
        return new ApBridgeHodler(inflater);
    }

    /**
     * Looks up the row's two views once per inflated row, so binding a recycled row does not
     * repeat findViewById.
     */
    public static class ApBridgeHodler extends RecyclerView.ViewHolder {

        public ImageView wifiSignalImg;
        public TextView wifiNameTv;

        public ApBridgeHodler(@NonNull View itemView) {
            super(itemView);
            wifiSignalImg = itemView.findViewById(R.id.wifi_signal_img);
            wifiNameTv = itemView.findViewById(R.id.wifi_name_tv);
        }
    }
}
