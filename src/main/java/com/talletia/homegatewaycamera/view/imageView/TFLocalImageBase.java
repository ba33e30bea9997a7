/*
 * Shows a still image from camera TF-card storage, loaded through Glide into a target that keeps
 * the bitmap in localPicBM and then calls attacherReflash. show hands the listener to the current
 * attacher. If no bitmap has loaded yet, it either shows figure_big for an empty path or starts
 * the load.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.homegatewaycamera.R;
import com.welvitor.homecare.entity.PhoneImageListData;

import photoview.PhotoViewAttacher;

public class TFLocalImageBase extends LocalImageBase {
    public TFLocalImageBase(Activity context, PhoneImageListData item) {
        super(context, item);
        getView();
        imageTarget = new BitmapImageViewTarget(imageView){

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                localPicBM = resource;
                imageView.setImageBitmap(resource);
                attacherReflash();
            }
        };
    }
    public BitmapImageViewTarget imageTarget;
   
    @Override
    public void show(PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
        if (localPicBM == null) {
            String url = getImagePath();
            if(TextUtils.isEmpty(url)){
                getImageView().setImageResource(R.drawable.figure_big);
            }else {
                // A fresh attacher is made for each load and given the same listener, replacing
                // the attacher that was set at the top of the method.
                mAttacher = new PhotoViewAttacher(imageView);
                mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
                Glide.with(context).asBitmap().load(getImagePath()).into(imageTarget);
            }
        }
    }
}
