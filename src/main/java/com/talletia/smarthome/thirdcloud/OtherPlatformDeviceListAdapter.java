/*
 * Binds each ScpHost to a list row that shows its name, a home and room label built from the app's
 * cached home list, and its picture with a default icon. The constructor registers the edit view
 * as a child click target, so the activity's child-click listener receives taps on it.
 */
package com.talletia.smarthome.thirdcloud;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.DevHost.ScpHost;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台设备适配器
 */
public class OtherPlatformDeviceListAdapter extends BaseQuickAdapter<ScpHost, BaseViewHolder> {

    public OtherPlatformDeviceListAdapter(@Nullable List<ScpHost> data) {
        super(R.layout.other_platform_device_list_item, data);

        addChildClickViewIds(R.id.edit);
    }

    /**
     * Returns "" when homeId is empty, the home list is null or no home matches; otherwise it
     * returns the home name alone or "Home | Room", e.g. a matching home "Flat" and room "Kitchen"
     * give "Flat | Kitchen", and an unknown roomId gives "Flat".
     */
    public final String getHomeRoomName(String homeId, String roomId){
        if (TextUtils.isEmpty(homeId)) {
            return "";
        }
        if (AppMainBackend.getInstance().homeList.getValue() != null) {

            // Copies the current value into a local list before iterating over it.
            List<HomeEntity> homeList = new ArrayList<>();
            homeList.addAll(AppMainBackend.getInstance().homeList.getValue());
            for (int i = 0; i < homeList.size(); i++) {
                HomeEntity homeEntity = homeList.get(i);
                if (homeEntity.getHomeId().equals(homeId)) {
                    String homeName = homeEntity.getHomeName();
                    String roomName = null;
                    if (!TextUtils.isEmpty(roomId)) {
                        if (homeEntity.getRoomList() != null) {
                            // The loop continues after a match, so if two rooms share the id, the
                            // last one's name wins.
                            for (int j = 0; j < homeEntity.getRoomList().size(); j++) {
                                RoomEntity roomEntity = homeEntity.getRoomList().get(j);
                                if (roomId.equals(roomEntity.getRoomId())) {
                                    roomName = roomEntity.getRoomName();
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(roomName)) {
                        return homeName;
                    } else {
                        return homeName + " | " + roomName;
                    }
                }
            }
        }

        return "";
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ScpHost item) {
        helper.setText(android.R.id.text1, item.getName());
        helper.setText(android.R.id.text2, getHomeRoomName(item.getHomeId(), item.getRoomId()));

        ImageView imageView = helper.getView(R.id.pic);

        int defaultIcon = R.drawable.other_platform_device_default_icon;
        // Uses the application context, and passes the same default icon for both image slots.
        GlideImageLoader.loadImage(getContext().getApplicationContext(), item.getPictureUrl(), defaultIcon, defaultIcon, imageView);
    }
}
