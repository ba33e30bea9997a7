/*
 * A RecyclerView adapter for a one-click firmware upgrade list. routerKeys gives the row order and
 * routerEntries maps each key to its UpdateRouterEntry, which binding reads and the checkbox
 * clicks change through isPicked. Callers move progress with updateItemStatus, updateAllItemStatus
 * and setIsUpdating; none of these notify, so the caller must refresh the list afterwards. Each
 * bind first chooses which panels show from currentStatus. It then sets whether the checkbox is
 * enabled from isUpdating and isHaveNewVersion, which overrides what the switch set.
 */
package com.talletia.homerouter.module.oneclickupgrade;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.netshare_router.utils.RouterGlideUrl;

import java.util.List;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;

public class RouterUpdateAdapter extends RecyclerView.Adapter<RouterUpdateAdapter.RouterUpdateViewHolder> {

    public static final String TAG = "RouterUpdateAdapter";
    /**
     * getItemCount uses this map's size while binding indexes routerKeys by position, so both must
     * hold the same routers.
     */
    public Map<String, UpdateRouterEntry> routerEntries;
    public List<String> routerKeys;
    public RouterUpdateAdapter.OnItemClickListener itemClickListener;
    /**
     * When true, every bound row disables selection and the version info button.
     */
    public boolean isUpdating = false;
    /**
     * This field is reassigned on each bind, so it holds only the loader for the row bound most
     * recently.
     */
    public RouterGlideUrl glideUrl;

    public RouterUpdateAdapter(Map<String, UpdateRouterEntry> routers, List<String> routerKeys) {
        this.routerEntries = routers;
        this.routerKeys = routerKeys;
    }

    /**
     * Unknown keys are ignored. SUCCESS also clears isHaveNewVersion, so on the next bind the row
     * takes the default branch, shows the latest-version layout and disables its checkbox.
     */
    public void updateItemStatus(String routerKey, ItemUpgradeStatus status) {
        if (routerEntries != null) {
            UpdateRouterEntry item = routerEntries.get(routerKey);
            if (item != null) {
                item.currentStatus = status;
                if (status == ItemUpgradeStatus.SUCCESS) {
                    item.isHaveNewVersion = false;
                }
            }
        }
    }

    /**
     * Unlike the single-item update, SUCCESS here leaves isHaveNewVersion unchanged.
     */
    public void updateAllItemStatus(ItemUpgradeStatus status) {
        if (routerEntries != null) {
            for (UpdateRouterEntry item : routerEntries.values()) {
                if (item != null) {
                    item.currentStatus = status;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map, not from routerKeys.
        return routerEntries.size();
    }

    public static final class RouterUpdateViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectBox;
        public TextView typeText;
        public TextView productNameText;
        public TextView currentVersionText;
        public TextView newVersionText;
        public TextView latestVersionText;
        public ImageView versionInfoImage;
        public ImageView redSpotImage;
        public LinearLayout downloadLayout;
        public TextView hintText;
        public ImageView devImage;
        public LinearLayout currentVersionLayout;
        public LinearLayout newVersionLayout;
        public LinearLayout latestVersionLayout;
        public TextView latestVersionLabel;
        public LinearLayout checkboxLayout;

        public RouterUpdateViewHolder(@NonNull View view) {
            super(view);
            selectBox = view.findViewById(R.id.select_box);
            typeText = view.findViewById(R.id.router_type);
            productNameText = view.findViewById(R.id.router_product_name);
            currentVersionText = view.findViewById(R.id.current_version_code);
            newVersionText = view.findViewById(R.id.new_version_code);
            latestVersionText = view.findViewById(R.id.tv_latest_version);
            versionInfoImage = view.findViewById(R.id.version_info_img);
            redSpotImage = view.findViewById(R.id.image_version_spot);
            downloadLayout = view.findViewById(R.id.download_layout);
            hintText = view.findViewById(R.id.hint_text);
            devImage = view.findViewById(R.id.img_dev);
            currentVersionLayout = view.findViewById(R.id.ll_current_version);
            newVersionLayout = view.findViewById(R.id.ll_new_version);
            latestVersionLayout = view.findViewById(R.id.ll_latest_version);
            latestVersionLabel = view.findViewById(R.id.tv_latest_version);
            checkboxLayout = view.findViewById(R.id.checkbox_layout);
        }

        /**
         * These getters are what onBindViewHolder uses to switch the status panels.
         */
        public TextView getHintText() {
            return hintText;
        }

        public LinearLayout getDownloadLayout() {
            return downloadLayout;
        }

        public TextView getNewVersion() {
            return newVersionText;
        }

        public ImageView getVersionInfo() {
            return versionInfoImage;
        }

        public ImageView getRedSpotImg() {
            return redSpotImage;
        }

    }

    public void setIsUpdating(boolean status) {
        this.isUpdating = status;
    }

    public Map<String, UpdateRouterEntry> getRouters() {
        return routerEntries;
    }

    @NonNull
    @Override
    public RouterUpdateAdapter.RouterUpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrouter_item_router_update_info, parent, false);

        return new RouterUpdateAdapter.RouterUpdateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouterUpdateAdapter.RouterUpdateViewHolder holder, int position) {
        // A null key skips binding for this position entirely.
        String key = routerKeys.get(position);
        if (key == null) {
            return;
        }
        // The entry must exist for the key; it is final so the click listeners below can capture
        // it.
        final UpdateRouterEntry entry = routerEntries.get(key);
        // 初始化选中
        holder.selectBox.setChecked(entry.isPicked);

        // The checkbox layout and the box itself both flip isPicked and then set the box from the
        // model, so the box always matches the entry; the click listener must be set before any
        // tap.
        holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.isPicked = !entry.isPicked;
                holder.selectBox.setChecked(entry.isPicked);
                itemClickListener.onClick();
            }
        });
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.isPicked = !entry.isPicked;
                holder.selectBox.setChecked(entry.isPicked);
                itemClickListener.onClick();
            }
        });
        holder.currentVersionText.setText(entry.currentVersion);
        holder.newVersionText.setText(entry.newVersion);
        // The latest-version row shows newVersion, and it appears only when no new version is
        // pending.
        holder.latestVersionText.setText(entry.newVersion);
        // Main and sub routers differ only in the tag's background, text colour and label.
        if (entry.isMainRouter) {
            holder.typeText.setBackgroundResource(R.drawable.hrouter_bg_blue_stroke_blue);
            holder.typeText.setTextColor(Color.WHITE);
            holder.typeText.setText(R.string.hrouter_string_oneclickupgrade_main_router);
        } else {
            holder.typeText.setBackgroundResource(R.drawable.hrouter_bg_blue_stroke_white);
            holder.typeText.setTextColor(ContextCompat.getColor(BaseActivity.getAPPContext(), R.color.hrouter_color_blue_1));
            holder.typeText.setText(R.string.hrouter_string_oneclickupgrade_sub_router);
        }

        FileIO fileIO = new AndroidFileIO(BaseActivity.getAPPContext().getAssets());
        // Spaces are removed from the model name to form the image key, so "AB 12" becomes "AB12".
        String devLogo = entry.strModelName.replace(" ", "");
        String imageDir = fileIO.getRouterImageDirectory(devLogo);
        String httpUrl = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
        // Passes the default home image, the server's router image URL, the image key and its
        // asset directory, with this row's image view as the target; showImage is called right
        // after construction.
        glideUrl = new RouterGlideUrl(BaseActivity.getAPPContext(),R.drawable.hrouter_img_home_default,"devListRouter", httpUrl, devLogo, imageDir, holder.devImage);
        glideUrl.showImage();

        holder.versionInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getAPPContext(), UpgradeVersionInfoActivity.class);
                // Required because the activity is started from the application context rather
                // than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("Description", entry.strDescription);
                // The flag is sent as the string "true" or "false".
                intent.putExtra("isHaveNewVersion", entry.isHaveNewVersion + "");
                intent.putExtra("version", entry.newVersion);
                BaseActivity.getAPPContext().startActivity(intent);
            }
        });
        holder.productNameText.setText(entry.productName);
        Log.d("OneClickUpdateFragment", "key:" + key + ",currentStatus:" + entry.currentStatus + ",isUpdating:" + this.isUpdating);
        // DOWNING shows the downloading hint, ERASING and REBOOT share the updating hint, CHECK
        // shows the progress layout with no hint, and INIT, SUCCESS and FAIL fall to the default
        // branch.
        switch (entry.currentStatus) {
            case DOWNING:
                // Only rows that are picked and have a new version get the progress panel.
                if (entry.isPicked && entry.isHaveNewVersion) {
                    holder.getRedSpotImg().setVisibility(View.GONE);
                    holder.getVersionInfo().setVisibility(View.GONE);
                    holder.getDownloadLayout().setVisibility(View.VISIBLE);
                    holder.getHintText().setText(R.string.hrouter_string_oneclickupgrade_downloading);
                    holder.getHintText().setVisibility(View.VISIBLE);
                }
                break;
            case ERASING:
            case REBOOT:
                if (entry.isPicked && entry.isHaveNewVersion) {
                    holder.getRedSpotImg().setVisibility(View.GONE);
                    holder.getVersionInfo().setVisibility(View.GONE);
                    holder.getDownloadLayout().setVisibility(View.VISIBLE);
                    holder.getHintText().setText(R.string.hrouter_string_oneclickupgrade_updating);
                    holder.getHintText().setVisibility(View.VISIBLE);
                }
                break;
            case CHECK:
                holder.getRedSpotImg().setVisibility(View.GONE);
                holder.getVersionInfo().setVisibility(View.GONE);
                holder.getDownloadLayout().setVisibility(View.VISIBLE);
                holder.getHintText().setVisibility(View.GONE);
                break;
            default:
                holder.getDownloadLayout().setVisibility(View.GONE);
                holder.getVersionInfo().setVisibility(View.VISIBLE);
                // Example: a FAIL entry that still has a new version shows the red spot and the
                // current and new version rows; once up to date, it shows only the latest-version
                // row.
                if (entry.isHaveNewVersion) {
                    holder.getRedSpotImg().setVisibility(View.VISIBLE);
                    holder.currentVersionLayout.setVisibility(View.VISIBLE);
                    holder.newVersionLayout.setVisibility(View.VISIBLE);
                    holder.latestVersionLayout.setVisibility(View.GONE);
                    holder.selectBox.setEnabled(true);
                    holder.checkboxLayout.setEnabled(true);
                } else {
                    holder.getRedSpotImg().setVisibility(View.GONE);
                    holder.currentVersionLayout.setVisibility(View.GONE);
                    holder.newVersionLayout.setVisibility(View.GONE);
                    holder.latestVersionLayout.setVisibility(View.VISIBLE);
                    holder.selectBox.setEnabled(false);
                    holder.checkboxLayout.setEnabled(false);
                }
                break;
        }
        // This final pass decides whether the row is enabled: during an update everything is
        // locked; otherwise the checkbox follows isHaveNewVersion and version info stays tappable.
        if (isUpdating) {
            holder.selectBox.setEnabled(false);
            holder.checkboxLayout.setEnabled(false);
            holder.getVersionInfo().setEnabled(false);
        } else {
            if (entry.isHaveNewVersion) {
                holder.selectBox.setEnabled(true);
                holder.checkboxLayout.setEnabled(true);
            } else {
                holder.selectBox.setEnabled(false);
                holder.checkboxLayout.setEnabled(false);
            }
            holder.getVersionInfo().setEnabled(true);
        }
    }

    public void setItemClickListener(RouterUpdateAdapter.OnItemClickListener listener) {

        this.itemClickListener = listener;
    }

    /**
     * Called after any checkbox toggle; it carries no position or state.
     */
    public interface OnItemClickListener {

        void onClick();

    }
}
