/*
 * Binds each OtherPlatformInfo to an other_platform_item row: its name, its description, a bound
 * or unbound label, and an icon.
 */
package com.talletia.smarthome.thirdcloud;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideImageLoader;

import java.util.List;

public class OtherPlatformAdapter extends BaseQuickAdapter<OtherPlatformInfo, BaseViewHolder> {

    public OtherPlatformAdapter(@Nullable List<OtherPlatformInfo> data) {
        super(R.layout.other_platform_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OtherPlatformInfo item) {
        helper.setText(android.R.id.text1, item.name);
        helper.setText(android.R.id.text2 ,item.desc);
        helper.setText(R.id.tv_bind_state,
            item.grantStatus ? getContext().getString(R.string.binded) : getContext().getString(R.string.nobind));

        // getIotIndex maps any unrecognised key to index 0, so this lookup stays within IOT_ICON;
        // the bundled icon is passed to the loader along with the item's icon value.
        int pic = OtherPlatformAuth.IOT_ICON[OtherPlatformAuth.getIotIndex(item.key)];
        ImageView image = (ImageView)helper.getView(R.id.pic);
        GlideImageLoader.loadImage(getContext().getApplicationContext(), item.icon, pic, pic, image);
    }
}
