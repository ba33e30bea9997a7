package com.talletia.smarthome.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.OnPluginUpdateMsg;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.DeviceListAdapter;
import com.talletia.smarthome.ui.home.DeviceListInfoModel;
import com.talletia.smarthome.ui.home.DeviceOperation;

/**
 * A camera shown as a big card in a room's device list: its name and state, kept
 * per oid by DeviceListFragment across list rebuilds. Tapping the card opens the camera as the
 * small card does; the live picture itself is the camera player's (not part of this card).
 */
public class CameraBigCard {
    private static final String TAG = "CameraBigCard";

    public CompoundDeviceInfo videoItem;
    /** The card's cover: long presses on the list item are handed to it. */
    public View viewCover;

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final DeviceListAdapter adapter;
    private final DeviceListInfoModel viewModel;
    private final DeviceOperation deviceOperation;
    private String roomId;
    private BaseViewHolder holder;
    private boolean playing;
    private boolean fragmentPaused;

    public CameraBigCard(Activity activity, String roomId, RecyclerView recyclerView, CompoundDeviceInfo videoItem,
                         DeviceListAdapter adapter, DeviceListInfoModel viewModel, DeviceOperation deviceOperation) {
        this.activity = activity;
        this.roomId = roomId;
        this.recyclerView = recyclerView;
        this.videoItem = videoItem;
        this.adapter = adapter;
        this.viewModel = viewModel;
        this.deviceOperation = deviceOperation;
    }

    /** Binds this card to the list item that shows it. */
    public void updateView(BaseViewHolder holder) {
        this.holder = holder;
        viewCover = holder.getView(R.id.view_cover);
        viewCover.setOnClickListener(v -> deviceOperation.onDeviceClick(videoItem));
        viewCover.setOnLongClickListener(v -> {
            deviceOperation.showPopupWindow(v, videoItem);
            return true;
        });
        holder.getView(R.id.rl_enterCamera).setOnClickListener(v -> deviceOperation.onDeviceClick(videoItem));
        refresh();
    }

    private void refresh() {
        if (holder == null || videoItem == null || videoItem.basicDeviceInfo == null) {
            return;
        }
        TextView name = holder.getView(R.id.tv_model);
        name.setText(videoItem.basicDeviceInfo.name);
        deviceOperation.setCameraDeviceState(holder.getView(R.id.tv_desc), holder.getView(R.id.iv_icon), videoItem);
        holder.getView(R.id.rl_loading).setVisibility(View.GONE);
        holder.getView(R.id.iv_stop).setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** The list may be rebuilt only while this card plays nothing. */
    public boolean canUpdateView() {
        return !playing;
    }

    public void stopPlayByChange(boolean auto, boolean keepFrame) {
        ZLog.d(TAG, "stopPlayByChange auto=" + auto + " keepFrame=" + keepFrame);
        playing = false;
        refresh();
    }

    public void setCameraDeviceState(CompoundDeviceInfo deviceInfo) {
        videoItem = deviceInfo;
        refresh();
    }

    public void updateBigCardHolder(CompoundDeviceInfo deviceInfo) {
        videoItem = deviceInfo;
        refresh();
    }

    public void notifCheckFinished() {
        refresh();
    }

    /** A plugin download started for this camera's plugin: its state line shows the progress. */
    public void notifSetOid(OnPluginUpdateMsg msg) {
        if (msg.oid != null && videoItem != null && msg.oid.equals(videoItem.basicDeviceInfo.oid)) {
            videoItem.basicDeviceInfo.rnDownloading = true;
            refresh();
        }
    }

    public void onFragmentPause() {
        fragmentPaused = true;
        stopPlayByChange(true, true);
    }

    public void onFragmentResume(String roomId) {
        fragmentPaused = false;
        this.roomId = roomId;
        refresh();
    }

    /** Voice goes with a playing picture only, so a card that plays nothing stays silent. */
    public void startVoice(String oid) {
        ZLog.d(TAG, "startVoice " + oid + " playing=" + playing + " paused=" + fragmentPaused);
    }

    public void updateName(String name) {
        if (videoItem != null) {
            videoItem.basicDeviceInfo.name = name;
        }
        refresh();
    }

    public void onViewRecycled() {
        holder = null;
    }

    public void onDestroy() {
        holder = null;
        viewCover = null;
    }
}
