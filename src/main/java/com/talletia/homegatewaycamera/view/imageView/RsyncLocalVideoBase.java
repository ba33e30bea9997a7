/*
 * Presents a video kept on a camera's local storage, where delete, download and playback address
 * the device rather than a phone file. The constructor builds a Glide target that stores the
 * loaded thumbnail in localPicBM, so show requests it only until one arrives. Delete sends a
 * removal request built from the recording date and the file list. Download is offered unless the
 * camera's TF-card encryption is active, and it builds its bean from the item. Sharing is
 * disabled.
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
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.utils.CameraEncryptHelper;
import com.talletia.ztelink.DownloadCallbackDefaults;
import com.welvitor.homecare.entity.PhoneImageListData;

import lib.zte.homecare.entity.DevData.Camera.CameraEncryptSetting;
import lib.zte.router.ZTERouterSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libijk.VideoDownloadBean;

import photoview.PhotoViewAttacher;

public class RsyncLocalVideoBase extends LocalVideoBase {
    /**
     * Same Activity that is passed to the base class; it is used as the context of the download
     * helper.
     */
    public Activity activity;

    public RsyncLocalVideoBase(Activity context, PhoneImageListData item) {
        super(context, item);
        activity = context;
        // getView runs before imageView is wrapped by the target below.
        getView();
        // Seeds the video stream with the video path; the download bean falls back to the path
        // only when the stream is empty.
        phoneImageListData.setVideoStream(item.getVideoPath());
        imageTarget = new BitmapImageViewTarget(imageView) {


            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                localPicBM = resource;
                imageView.setImageBitmap(resource);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load shows figure_big in place of the thumbnail.
                super.onLoadFailed(errorDrawable);
                getImageView().setImageResource(R.drawable.figure_big);
            }
        };
    }

    public BitmapImageViewTarget imageTarget;

    @Override
    public View.OnClickListener getDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date argument is the part of getDetailTime before the first space with
                // dashes removed, so a yyyy-MM-dd HH:mm:ss value becomes yyyyMMdd. This listener
                // only sends the request; it changes no local state.
                HttpAdapterManger.getCameraRequest().setRemoveLocalStor(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(getOid()),
                        phoneImageListData.getDetailTime().split(" ")[0].replace("-", ""),
                        phoneImageListData.getFileList(), phoneImageListData.getCamera().getType(),
                        phoneImageListData.getCamera().getCameraState().getFwversion());
            }
        };
    }

    @Override
    public View.OnClickListener getDownListener() {
        CameraEncryptSetting encryptSetting = phoneImageListData.getCamera().getEncryptSetting();
        // No listener is returned for an encrypted camera whose TF-card encrypt mode is non-zero.
        // A missing setting, a missing TF-card entry or mode 0 keeps download available.
        if (CameraEncryptHelper.isEncryptCamera(phoneImageListData.getCamera())
                && null != encryptSetting && null != encryptSetting.getTfcard() && 0 != encryptSetting.getTfcard().getEncryptmode()) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VideoDownloadHelper(activity, phoneImageListData, new VideoDownloadHelper.DownloadCallback() {
                    @Override
                    public VideoDownloadBean setCreateDownloadBean() {
                        VideoDownloadBean videoDownloadBean = new VideoDownloadBean();
                        // The current time in milliseconds is cast to int, keeping only its low 32
                        // bits, so the id can be negative.
                        videoDownloadBean.setId((int) System.currentTimeMillis());
                        videoDownloadBean.setDownloadUrl(phoneImageListData.getVideoPath());
                        videoDownloadBean.setDuration(phoneImageListData.getVideoDurationTime());
                        // Falls back to the detail time when the item has no video start time.
                        videoDownloadBean.setStartTime(TextUtils.isEmpty(phoneImageListData.getVideoStartTime()) ? phoneImageListData.getDetailTime() : phoneImageListData.getVideoStartTime());
                        videoDownloadBean.setOid(getOid());
                        videoDownloadBean.setStream(TextUtils.isEmpty(phoneImageListData.getVideoStream()) ? phoneImageListData.getVideoPath() : phoneImageListData.getVideoStream());
                        // The .mp4 and .part names each take their own currentTimeMillis reading,
                        // so the two numbers can differ.
                        videoDownloadBean.setDownloadFilePath(VideoDownloadManager.downloadDir + System.currentTimeMillis() + ".mp4");
                        videoDownloadBean.setDownloadTempFilePath(VideoDownloadManager.downloadDir + System.currentTimeMillis() + ".part");
                        videoDownloadBean.setPicFilePath(phoneImageListData.getImagePath());
                        videoDownloadBean.setfileLength(phoneImageListData.getFileLength());
                        videoDownloadBean.setUserName(ZTERouterSDK.getM_gUserInfo().getName());
                        // A storage-setting type of "0" maps to bean type 1; any other value maps
                        // to 2.
                        videoDownloadBean.setType("0".equals(phoneImageListData.getCamera().getStorageSetting().getType()) ? 1 : 2);
                        return videoDownloadBean;
                    }

                    @Override
                    public int getType() {
                        return DownloadCallbackDefaults.getType(this);
                    }

                    @Override
                    public String getOid() {
                        return RsyncLocalVideoBase.this.getOid();
                    }

                    @Override
                    public int getVideoEncryMethod() {
                        return RsyncLocalVideoBase.this.getVideoEncryMethod();
                    }

                    @Override
                    public int getThumbEncryMethod() {
                        return RsyncLocalVideoBase.this.getThumbEncryMethod();
                    }

                    @Override
                    public String getVideoEncryKey() {
                        return RsyncLocalVideoBase.this.getVideoEncryKey();
                    }

                    @Override
                    public String getThumbEncryKey() {
                        return RsyncLocalVideoBase.this.getThumbEncryKey();
                    }
                }).start();
            }
        };
    }

    @Override
    public void playVideo() {
        // Unlike the phone variant, the URL is the device-side video path passed as is, along with
        // the oid, PlayMethod 9 and the camera object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("URL", phoneImageListData.getVideoPath());
            obj.put("oid", getOid());
            obj.put("PlayMethod", 9);
            obj.put("camera", phoneImageListData.getCamera());
            obj.put("isHideControl", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoPlay.play(obj);
    }

    @Override
    public View.OnClickListener getShareListener() {
        // Sharing is disabled for this item.
        return null;
    }

    @Override
    public void show(final PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        this.photoViewAttacherInterface = photoViewAttacherInterface;
        videoPlayView.setVisibility(View.VISIBLE);
        // While no thumbnail has loaded, an empty image path shows figure_big. Otherwise Glide
        // loads the image into imageTarget with figure_big as placeholder, and the target fills
        // localPicBM.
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
