/*
 * Banner adapter that shows one full-size image per BannerAdvEntity, loaded with Glide. The phone
 * picture URL is the default; on tablets the landscape or portrait pad URL replaces it, chosen by
 * the current orientation, but only when that field is non-empty.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BannerAdvEntity;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerAdvEntity, BannerViewHolder> {
    public Context context;

    /**
     * context serves the orientation check and supplies Glide's application context.
     */
    public ImageAdapter(List<BannerAdvEntity> mDatas , Context context) {
        super(mDatas);
        this.context = context;
    }

    //更新数据
    public void updateData(List<BannerAdvEntity> data) {
        // Replaces the base class's list contents in place and redraws every page.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(BannerViewHolder holder, BannerAdvEntity data, int position, int size) {
        String url = data.getAndroidPicUrl();
        if (AppMainBackend.getInstance().isTablet()) {
            //如果是平板
            if (context != null) {
                if ((context.getApplicationContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE)) {
                    // An empty pad URL falls back to the phone picture URL rather than leaving the
                    // page blank.
                    if (!TextUtils.isEmpty(data.getAndroidPadPicUrlHorizontal())) {
                        url = data.getAndroidPadPicUrlHorizontal();
                    }
                } else {
                    if (!TextUtils.isEmpty(data.getAndroidPadPicUrl())) {
                        url = data.getAndroidPadPicUrl();
                    }
                }
            }
        }
        // Loading through the application context keeps the request from being tied to any single
        // Activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(url).skipMemoryCache(false)
                .into(holder.imageView);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each page is a new ImageView filling its parent and center-cropped, so pictures of
        // another aspect ratio are trimmed rather than letterboxed.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }
}
