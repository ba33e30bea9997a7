/*
 * Displays a photo stored on the phone and lets the user delete it. show() decodes the file on an
 * io thread, then on the main thread sets the bitmap, or the figure_big placeholder on null or
 * error, and attaches a new PhotoViewAttacher with the caller's interface. Delete removes the file
 * and posts a DelVideoMessage carrying its path.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.eventbus.DelVideoMessage;
import com.welvitor.homecare.entity.PhoneImageListData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import photoview.PhotoViewAttacher;

public class PhoneLocalImageBase extends LocalImageBase {

    public PhoneLocalImageBase(Activity activity, PhoneImageListData dataS) {
        super(activity, dataS);
    }

    @Override
    public View.OnClickListener getDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is posted even when the path is empty or the delete fails, because
                // the result of delete() is ignored.
                String path = getImagePath();
                if(!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    file.delete();
                }
                EventBus.getDefault().post(new DelVideoMessage(path));
            }
        };
    }

    @Override
    public void show(PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        // The interface is set on the current attacher right away. When a load follows, a new
        // attacher replaces it once the image is set.
        mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
        if( this.localPicBM == null ){
            // The path is captured once here and used for the decode below.
            final String imagePath = phoneImageListData.getImagePath();
            Flowable.just(phoneImageListData.getImagePath()).observeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
                @Override
                public Bitmap apply(@NonNull String s) throws Exception {
                    return Utils.getLoacalBitmap(imagePath, false);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(@NonNull Bitmap bitmap) throws Exception {
                    try {
                        if (null != bitmap) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.figure_big);
                        }
                        // A null result is stored as well, which leaves localPicBM null, so the
                        // next show() decodes the file again.
                        localPicBM = bitmap;

                        mAttacher = new PhotoViewAttacher(imageView);
                        mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // A decode error is handled like a null bitmap: the placeholder is shown and a
                    // new attacher is set up.
                    imageView.setImageResource(R.drawable.figure_big);
                    mAttacher = new PhotoViewAttacher(imageView);
                    mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
                }
            });


        }
    }
}
