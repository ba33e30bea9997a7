/*
 * Presents a video stored on the phone in the image viewer, acting directly on that local file.
 * The constructor copies the item's image path into its video path, and playback, deletion,
 * sharing and the album-copy download all use that value. show loads a thumbnail off the main
 * thread. It tries the memory cache, then a decodable file at the video-stream path, then a
 * generated 800x450 frame, and keeps the result in localPicBM and the shared cache. getShareUrl
 * either shares the file through the system or, for SHCP devices, uploads a thumbnail and then the
 * video through the shared oss object, which the cancel listener can stop.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.ImageUtils;
import com.talletia.homegatewaycamera.utils.NativeImageLoader;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;
import com.talletia.homegatewaycamera.utils.eventbus.DelVideoMessage;
import com.talletia.ztelink.DownloadCallbackDefaults;
import com.welvitor.homecare.entity.PhoneImageListData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libijk.VideoDownloadBean;
import org.videolan.libijk.util.MediaUtil;

import photoview.PhotoViewAttacher;

/**
 * 手机相册，手机速录类
 */
public class PhoneLocalVideoBase extends LocalVideoBase {

    /**
     * Same Activity that is passed to the base class; it is used as the context of the download
     * helper.
     */
    public Activity activity;

    public PhoneLocalVideoBase(Activity context, PhoneImageListData item) {
        super(context, item);
        activity = context;
        // The local file location arrives in the image path; copying it into the video path lets
        // getVideoPath, playVideo, getShareUrl and show treat it as the video file.
        phoneImageListData.setVideoPath(item.getImagePath());
    }

    @Override
    public View.OnClickListener getDownListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean comes from the shared defaults, and the encryption methods and keys are
                // forwarded from this item; the helper runs in copy-to-album mode.
                new VideoDownloadHelper(activity, phoneImageListData, new VideoDownloadHelper.DownloadCallback() {
                    @Override
                    public VideoDownloadBean setCreateDownloadBean() {
                        return DownloadCallbackDefaults.createDownloadBean(this);
                    }

                    @Override
                    public int getType() {
                        // Unlike the rsync variant, which asks DownloadCallbackDefaults.getType,
                        // this item reports a fixed -1.
                        return -1;
                    }

                    @Override
                    public String getOid() {
                        return PhoneLocalVideoBase.this.getOid();
                    }

                    @Override
                    public int getVideoEncryMethod() {
                        return PhoneLocalVideoBase.this.getVideoEncryMethod();
                    }

                    @Override
                    public int getThumbEncryMethod() {
                        return PhoneLocalVideoBase.this.getThumbEncryMethod();
                    }

                    @Override
                    public String getVideoEncryKey() {
                        return PhoneLocalVideoBase.this.getVideoEncryKey();
                    }

                    @Override
                    public String getThumbEncryKey() {
                        return PhoneLocalVideoBase.this.getThumbEncryKey();
                    }
                }).setCopyToAlbumMode().start();
            }
        };
    }

    @Override
    public View.OnClickListener getDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除选择的指定视频
                String videoPath = getVideoPath();
                // An empty path skips the file delete, but DelVideoMessage is still posted with
                // that same path, so EventBus subscribers are told in every case.
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    file.delete();
                }
                EventBus.getDefault().post(new DelVideoMessage(videoPath));
            }
        };
    }

    @Override
    public View.OnClickListener getCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // oss is set only once getShareUrl has started an upload; before that the tap
                    // does nothing. Because the catch covers any Exception, a context that is not
                    // an ImageViewer fails silently here.
                    if (oss != null) {
                        oss.cancel();
                        ((ImageViewer) context).refreshUploadState(0, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Names the upload in flight: "jpeg" for the thumbnail step or "mp4" for the video step. Only
     * the mp4 step forwards progress to the viewer.
     */
    public String fileType;

    @Override
    public void getShareUrl() {
        final String oid = getOid();
        if (!AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid).isSHCPDevice()) {
            String url = phoneImageListData.getVideoPath();
            ZLog.d("PhoneLocalVideoBase", "SCP getShareUrl: " + url);
            if (!TextUtils.isEmpty(url)) {
                shareVideoOrImage(context, url, "video/*");
            } else {
                ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
            }
            return;
        }
        // The same listener serves both uploads. The first success, while the stored origin URL is
        // still empty, saves the returned URL and starts the mp4 upload. The next success builds
        // the share link.
        oss = new OSSDataObject(context, new OSSDataObject.UploadStateListener() {
            @Override
            public void success(String url) {
                if (TextUtils.isEmpty(getUploadUrl().getOriginUrl())) {
                    getUploadUrl().setOriginUrl(url);
                    fileType = "mp4";
                    oss.uploadFile(oid, "mp4", phoneImageListData.getVideoPath());
                } else {
                    ((ImageViewer) context).refreshUploadState(0, true);
                    showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip), true, null);
                    try {
                        // Example: with vshareurl V, video URL a and thumbnail URL p, the link is
                        // V?addr=enc(a)&pic=enc(p), each part URL-encoded as UTF-8. The link
                        // replaces the stored origin URL before GetShortUrl shortens it.
                        String url2 = AppMainBackend.getInstance().serverInfo.getVshareurl() + "?addr="
                                + URLEncoder.encode(url, "UTF-8")
                                + "&pic="
                                + URLEncoder.encode(getUploadUrl().getOriginUrl(), "UTF-8");
                        getUploadUrl().setOriginUrl(url2);

                        new GetShortUrl().execute(url2);
                    } catch (Exception e) {
                        removeLoadingDialog();
                        ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void fail(String info) {
                removeLoadingDialog();
                ((ImageViewer) context).refreshUploadState(0, true);
                ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void progress(int precent) {
                // Progress from the thumbnail step is ignored. During the mp4 step the loading
                // dialog is closed and the viewer shows the percentage instead.
                if ("mp4".equals(fileType)) {
                    removeLoadingDialog();
                    ((ImageViewer) context).refreshUploadState(precent, false);
                }
            }
        });
        showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip), true, cancelListener);
        // With an empty uploadImagePath, saveMyBitmap must succeed for this oid before the
        // thumbnail is uploaded from uploadImagePath; otherwise the share stops with a toast. A
        // non-empty uploadImagePath skips the jpeg step and starts an mp4 upload of the image
        // path.
        if (TextUtils.isEmpty(uploadImagePath)) {
            if (saveMyBitmap(oid)) {
                fileType = "jpeg";
                oss.uploadFile(oid, "jpeg", uploadImagePath);
            } else {
                removeLoadingDialog();
                ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
            }
        } else {
            fileType = "mp4";
            oss.uploadFile(oid, "mp4", phoneImageListData.getImagePath());
        }
    }

    @Override
    public void playVideo() {
        Uri uri = Uri.fromFile(new File(phoneImageListData.getVideoPath()));

        JSONObject obj = new JSONObject();
        try {
            obj.put("URL", uri.toString());
            obj.put("isHideControl", false);
            obj.put("isLocal", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoPlay.play(obj);
    }

    @Override
    public void show(final PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        this.photoViewAttacherInterface = photoViewAttacherInterface;
        videoPlayView.setVisibility(View.VISIBLE);
        // The thumbnail is loaded only while localPicBM is null; later calls just show the play
        // overlay.
        if (localPicBM == null) {
            final String videoPath = phoneImageListData.getVideoPath();
            // The lookup runs on the io scheduler, and the result is applied to the view on the
            // main thread.
            Flowable.just(videoPath).observeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
                @Override
                public Bitmap apply(@NonNull String videoPath) throws Exception {
                    Bitmap bitmap = null;
                    // The cache is keyed by video path, the same key used when storing the result
                    // in the subscriber.
                    bitmap = NativeImageLoader.getInstance().getBitmapFromMemCache(videoPath);
                    if (bitmap == null) {
                        // If the item's video-stream path names an existing file that
                        // BitmapFactory can decode, that bitmap is returned at once.
                        String path = phoneImageListData.getVideoStream();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                Bitmap bm = BitmapFactory.decodeFile(path);
                                if (bm != null) {
                                    bitmap = bm;
                                    return bitmap;
                                }
                            }
                        }

                        // If an OutOfMemoryError leaves bitmap null, RxJava 2 treats the null map
                        // result as an error, so the error consumer runs instead of the one below.
                        try {
                            // Otherwise an 800x450 ARGB_8888 bitmap is filled from a zero-filled
                            // buffer of getByteCount bytes (800*450*4 = 1,440,000), so every pixel
                            // is zero. It is then cropped and given a 0 corner radius.
                            int width = 800;
                            int height = 450;
                            Bitmap blackBlankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            ByteBuffer buffer = ByteBuffer.allocate(blackBlankBitmap.getByteCount());
                            blackBlankBitmap.copyPixelsFromBuffer(buffer);
                            Bitmap Bm = MediaUtil.cropBorders(blackBlankBitmap, width, height);
                            bitmap = ImageUtils.getRoundCornerBitmap(Bm, 0f);
                        } catch (OutOfMemoryError e) {

                        }
                    }
                    return bitmap;

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(@NonNull Bitmap bitmap) throws Exception {
                    try {
                        if (bitmap != null){
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.figure_big_error);
                        }

                        // The bitmap is stored both in localPicBM and the shared cache, so later
                        // show calls skip loading and later lookups under this path hit the cache.
                        localPicBM = bitmap;
                        NativeImageLoader.getInstance().addBitmapToMemoryCache(videoPath, bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // On any failure only the error drawable is shown; localPicBM stays null, so
                    // the next show call tries again.
                    imageView.setImageResource(R.drawable.figure_big_error);
                }
            });
        }

    }

}
