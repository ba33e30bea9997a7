package com.welvitor.homecare.entity.glideForEncryptPicture;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image URL into a view, with a placeholder while it loads and an image for a failed load. */
public class GlideImageLoader {

    public static void loadImage(Context context, String url, int placeholderId, int errorId, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId).into(imageView);
    }
}
