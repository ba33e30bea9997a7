/*
 * Base class for the viewer's preview pages, with one subclass for each kind of media. Each
 * subclass supplies its layout id, its view, how to show and control playback, and the four
 * toolbar click listeners; a null listener means that action is not offered. The base holds state
 * that subclasses fill in: the host activity, the current media record and its ImageView. Its
 * getters read paths, encryption keys and encryption methods from that record, and return 0 or an
 * empty string when any part is missing. It also keeps one reusable loading dialog and sends
 * sharing either to the system chooser or to the app's share popup.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.talletia.common.share.ShareEntity;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.share.ShareAgent;
import com.talletia.homegatewaycamera.share.ShareData;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.File;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.sechost.ShareUrl;

import photoview.PhotoViewAttacher;

/**
 * 所有图片预览Base类（本地、接本地、接远程）
 *
 */
public abstract class ImageBase {
    //上下文
    protected Activity context;
    //LoadingDialog
    protected LoadingDialog loadingDialog;
    //图片控件
    protected ImageView imageView;
    //图片数据
    protected PhoneImageListData phoneImageListData;
    //视频上传返回的url，主要用于视频
    public ShareUrl uploadUrl;
    //本地图片资源
    protected Bitmap localPicBM;
    //根View
    public View rootView;

    /**
     * 根据子类的不同，获取不同的布局id
     */
    public abstract int getID();

    /**
     * 获取图片View
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 设置图片View
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 显示图片（抽象方法，子类必须实现）
     */
    public abstract void show(PhotoViewAttacher.PhotoViewAttacherInterface listener);

    /**
     * 获取分享监听，返回null表示无分享
     */
    public abstract View.OnClickListener getShareListener();

    /**
     * 获取保存监听，返回null表示无保存
     */
    public abstract View.OnClickListener getDownListener();

    /**
     * 获取取消监听，返回null表示无取消
     */
    public abstract View.OnClickListener getCancelListener();

    /**
     * 获取删除监听，返回null表示无删除
     */
    public abstract View.OnClickListener getDeleteListener();

    /**
     * 分享视频或图片数据，调用系统分享页面
     */

    public void shareVideoOrImage(Context context, String path, String type) {
        ZLog.d("ImageBase", "shareVideoOrImage: path = " + path + "; type = " + type);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);// 设置分享行为
        // NEW_TASK lets the chooser start even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            Uri uri = Uri.fromFile(new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);// extra.stream是存放分享数据的
        }
        intent.setType(type);// 分享的类型
        context.startActivity(Intent.createChooser(intent, "share"));
    }

    public abstract View getView();

    public abstract boolean isPlaying();

    public void onDestroy() {

    }

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public int getImageEncryMethod() {
        try {
            // Any exception, such as a null record or a null image encryption object, is caught
            // and reported as method 0.
            return phoneImageListData.getEmcImageEncrypt().getImage_encryptmethod();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getImagePath() {
        try {
            // Returns an empty string instead of throwing when the record is null.
            return this.phoneImageListData.getImagePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same fallback as the method getter: a missing record or encryption object gives an
     * empty key.
     */
    public String getImgageEncryKey() {
        try {
            return phoneImageListData.getEmcImageEncrypt().getImage_mediakey();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 显示LoadingDialog
     */
    public void showLoadingDialog(String msg, boolean isCanCancel, LoadingDialog.CancelListener cancel) {
        // The dialog is created once and reused across calls until removeLoadingDialog clears it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // A null cancel keeps whatever listener an earlier call put on the reused dialog.
        if (cancel != null) {
            loadingDialog.setCancelListener(cancel);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(isCanCancel);
    }

    /**
     * 移除显示LoadingDialog
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Clearing the field makes the next showLoadingDialog build a fresh dialog bound to
        // context.
        loadingDialog = null;
    }

    public String getOid() {
        // Resolves the id in order: the record's own oid, then its camera's oid, then its emid.
        // For example, an empty oid with a null camera returns getEmid(). The record must be
        // non-null, because this first check is outside the try.
        if (!TextUtils.isEmpty(phoneImageListData.getOid())) {
            return phoneImageListData.getOid();
        }
        try {
            Camera camera = phoneImageListData.getCamera();
            if (camera != null) {
                return camera.getOid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneImageListData.getEmid();

    }

    /**
     * Thumbnail versions of the image key and method getters, with the same empty-string and 0
     * fallbacks.
     */
    public String getThumbEncryKey() {
        try {
            return phoneImageListData.getEmcThumbEncrypt().getImage_mediakey();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getThumbEncryMethod() {
        try {
            return phoneImageListData.getEmcThumbEncrypt().getImage_encryptmethod();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Video versions of the same getters, reading the record's video encryption object.
     */
    public String getVideoEncryKey() {
        try {
            return phoneImageListData.getEmcVideoEncrypt().getVideo_mediakey();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getVideoEncryMethod() {
        try {
            return phoneImageListData.getEmcVideoEncrypt().getVideo_encryptmethod();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getVideoPath() {
        try {
            return phoneImageListData.getVideoPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 视频上传返回的服务地址
     */
    public ShareUrl getUploadUrl() {
        // Creates an empty ShareUrl on first use, so callers can read its URLs before any upload
        // result is set.
        if (null == uploadUrl)
            uploadUrl = new ShareUrl();
        return uploadUrl;
    }

    /**
     * 视频上传设置返回的服务地址
     */
    public void setUploadUrl(ShareUrl uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * 分享本地图片或网络图片
     */
    public boolean share(ShareEntity data, boolean isLocalData) {
        // With no data the user sees the share-failed toast and nothing is opened.
        if (data == null) {
            ToastUtil.makeText(R.string.share_fail, 0);
            return false;
        }
        ShareAgent share = ShareAgent.getInstance(context);
        // 判断是本地图片还是网络图片
        if (isLocalData) {
            share.oneKeyShare(new ShareData(data, "示例应用"));
        } else {
            if (getUploadUrl() == null) return false;
            share.oneKeyShare(new ShareData(data, context.getString(R.string.share_video_tips),
                    context.getString(R.string.share_video_content_tip),
                    getUploadUrl().getOriginUrl(), getUploadUrl().getShortUrl()));
        }

        // The popup is anchored at the bottom of the activity's decor view. A finishing activity
        // returns false before showing. A null window skips showing but still returns true.
        Window w = context.getWindow();
        if (w != null) {
            if (context.isFinishing()) {
                return false;
            }
            share.showAtLocation(w.getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        return true;
    }
}
