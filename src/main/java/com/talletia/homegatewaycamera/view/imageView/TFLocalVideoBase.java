/*
 * Presents a video on a camera's TF card. show loads its thumbnail through Glide into a target
 * that caches it in localPicBM, using figure_big both as placeholder and on failure. playVideo
 * passes the item's video path to the player unchanged, without a file URI or device fields.
 * Download and share return no listener.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.homegatewaycamera.R;
import com.welvitor.homecare.entity.PhoneImageListData;

import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoViewAttacher;

public class TFLocalVideoBase extends LocalVideoBase {
    public TFLocalVideoBase(Activity context, PhoneImageListData item) {
        super(context, item);
        // getView runs before imageView is wrapped by the target below.
        getView();
        imageTarget = new BitmapImageViewTarget(imageView) {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                localPicBM = resource;
                imageView.setImageBitmap(resource);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                getImageView().setImageResource(R.drawable.figure_big);
            }
        };
    }

    public BitmapImageViewTarget imageTarget;

    @Override
    public View.OnClickListener getDownListener() {
        // No download listener is offered for TF-card videos.
        return null;
    }

    @Override
    public View.OnClickListener getShareListener() {
        return null;
    }

    @Override
    public void playVideo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("URL", phoneImageListData.getVideoPath());
            obj.put("isHideControl", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoPlay.play(obj);
    }




    @Override
    public void show(final PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        this.photoViewAttacherInterface = photoViewAttacherInterface;
        videoPlayView.setVisibility(View.VISIBLE);
        // The thumbnail request is made only while localPicBM is null; an empty image path shows
        // figure_big without calling Glide.
        if (localPicBM == null) {
            String url = getImagePath();
            if(TextUtils.isEmpty(url)){
                getImageView().setImageResource(R.drawable.figure_big);
            }else {
                Glide.with(context).asBitmap().load(getImagePath()).placeholder(R.drawable.figure_big).into(imageTarget);
            }
        }
    }
}
