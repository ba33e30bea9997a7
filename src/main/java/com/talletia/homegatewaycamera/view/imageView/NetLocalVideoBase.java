/*
 * Displays one server-hosted event video in the image viewer and handles playing, sharing, saving
 * and deleting it. show() loads the thumbnail through Glide, decrypting it when an image method is
 * set, and caches the result in localPicBM. For play or share, the intent is stored in action, and
 * checkVideoUrl probes the video URL off the main thread. The result then goes to
 * playOrDownloadVideo, which either plays the remote URL or downloads and decrypts the file with
 * OkDownload before playing or sharing it. onDestroy unregisters the download listeners and
 * disposes any pending probe.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.AESKey;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.utils.download.DownEncryptMode;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.talletia.ztelink.DownloadBeanFactory;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.FileUtils;
import com.welvitor.homecare.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.ZTERouterSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libijk.VideoDownloadBean;

import photoview.PhotoViewAttacher;

/**
 * Builds on LocalVideoBase, whose fields imageView, localPicBM, videoPlayView, rlLoading,
 * phoneImageListData and videoPlay it uses directly.
 */
public class NetLocalVideoBase extends LocalVideoBase {



    /**
     * Intent codes held in action. The probe result and the download's onFinish read action when
     * they run, not when the request was made.
     */
    public final int ACTION_SHARE = 0;
    public final int ACTION_PLAY = 1;
    public final int ACTION_DOWNLOAD = 2;
    public int action = ACTION_SHARE;

    /**
     * OkDownload tasks started by playOrDownloadVideo. They are only appended here and are kept so
     * onDestroy can detach their listeners.
     */
    public List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Holds the latest URL probe. It is disposed before each new probe, so only the most recent
     * check delivers a result.
     */
    public Disposable subscription;
    public Activity activity;
    /**
     * Shared by both thumbnail paths in show(). On success it caches the bitmap, and on failure it
     * shows the figure_big placeholder.
     */
    public BitmapImageViewTarget imageTarget;

    public NetLocalVideoBase(final Activity context, PhoneImageListData dataS) {
        super(context, dataS);
        this.activity = context;
        getView();

        imageTarget = new BitmapImageViewTarget(imageView){

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A non-null localPicBM makes later show() calls skip the Glide load entirely.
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

    @Override
    public View.OnClickListener getDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single message id is sent both as a plain value and inside a one-element
                // JSON array.
                JSONArray idS = new JSONArray();
                String id=phoneImageListData.getEmid();
                idS.put(id);
                // The dialog stays up until either callback removes it. The outcome is only
                // reported by toast, and no local list is changed here.
                showLoadingDialog(context.getString(R.string.loadingd_ialog_delete_tip), true, null);
                // The SHCP flag from the device info is passed on to removeSelEmcList.
                boolean isSHCPdevice = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(NetLocalVideoBase.this.getOid()).isSHCPDevice();
                HttpAdapterManger.getMessageRequest().removeSelEmcList(NetLocalVideoBase.this.getOid(), "" + 1, id, idS, null, 50, isSHCPdevice, new ZResponse("/api/v3/emc/remove-emc", new ResponseListener() {
                    @Override
                    public void onError(String api, int code, String message) {
                        Toast.makeText(AppApplication.appContext, R.string.fail_delete_cautions, Toast.LENGTH_SHORT).show();
                        removeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String api, Object object) {
                        Toast.makeText(AppApplication.appContext, R.string.suc_delete_cautions, Toast.LENGTH_SHORT).show();
                        removeLoadingDialog();
                    }
                }));
            }
        };
    }

    @Override
    public View.OnClickListener getDownListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback hands this view's oid and its video and thumbnail key and method
                // getters to the helper. It reports type 3, the same type that downloadVideo puts
                // on its bean.
                VideoDownloadHelper helper = new VideoDownloadHelper(activity, phoneImageListData, new VideoDownloadHelper.DownloadCallback() {
                    @Override
                    public String getOid() {
                        return NetLocalVideoBase.this.getOid();
                    }

                    @Override
                    public String getVideoEncryKey() {
                        return NetLocalVideoBase.this.getVideoEncryKey();
                    }

                    @Override
                    public int getVideoEncryMethod() {
                        return NetLocalVideoBase.this.getVideoEncryMethod();
                    }

                    @Override
                    public String getThumbEncryKey() {
                        return NetLocalVideoBase.this.getThumbEncryKey();
                    }

                    @Override
                    public int getThumbEncryMethod() {
                        return NetLocalVideoBase.this.getThumbEncryMethod();
                    }

                    @Override
                    public VideoDownloadBean setCreateDownloadBean() {
                        // The factory receives the callback itself, so the bean is built from the
                        // getters above.
                        return DownloadBeanFactory.createDownloadBean(this);
                    }

                    @Override
                    public int getType() {
                        return 3;
                    }
                });

                helper.start();
            }
        };
    }

    @Override
    public void getShareUrl() {
        // action must be set before checkVideoUrl, because its asynchronous result and the
        // download callbacks decide between play and share from it.
        action = ACTION_SHARE;
        String videoPath = getVideoPath();
        checkVideoUrl(videoPath);
    }

    @Override
    public void playVideo() {
        action = ACTION_PLAY;
        String videoPath = getVideoPath();
        checkVideoUrl(videoPath);
    }

    @Override
    public void show(PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        this.photoViewAttacherInterface = photoViewAttacherInterface;

        videoPlayView.setVisibility(View.VISIBLE);
        // The thumbnail loads only while nothing is cached. An empty image path shows the
        // placeholder without any request.
        if (localPicBM == null) {
            String imagePath = getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                getImageView().setImageResource(R.drawable.figure_big);
            } else {
                int imageMethod = getImageEncryMethod();
                // Method 0 loads the path directly. Otherwise the key derived from the camera and
                // the image key is passed to Glide in a Picture, together with the path and the
                // method.
                if (imageMethod == 0) {
                    Glide.with(context).asBitmap().load(imagePath).into(imageTarget);
                } else {
                    String imageKey = getImgageEncryKey();
                    byte[] image_mediakey = CameraUtils.getBytesSessionKey(phoneImageListData.getCamera(), imageKey);
                    Glide.with(context).asBitmap().load(new Picture(imagePath, imageMethod, image_mediakey)).placeholder(R.drawable.figure_big).into(imageTarget);
                }
            }
        }
    }

    // Checks on a background thread that the video is available on the server before acting on it
    private void checkVideoUrl(final String videoUrl) {
        // Cancels an earlier probe so its stale result cannot trigger a second play or share.
        disposeSubscription();
        subscription = Observable.just(videoUrl)
                .observeOn(Schedulers.newThread())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String videoUrl) throws Exception {
                        HttpURLConnection httpUrlConnection = null;
                        try {
                            URL url = new URL(videoUrl);
                            httpUrlConnection = (HttpURLConnection) url.openConnection();
                            httpUrlConnection.setRequestMethod("GET");
                            httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                            httpUrlConnection.setDoInput(true);
                            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                            httpUrlConnection.connect();
                            // The probe returns 0 when the video is usable. It returns 1 on 404,
                            // on any 5xx, or when the length is under 32 bytes; for example, a 200
                            // reply with a Content-Length of 20 gives 1, and so does an unknown
                            // length of -1. Any exception returns -1.
                            int contentLength = httpUrlConnection.getContentLength();
                            int responseCode = httpUrlConnection.getResponseCode();
                            httpUrlConnection.disconnect();
                            if ((responseCode == HttpURLConnection.HTTP_NOT_FOUND) || (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) || contentLength < 8 * 4) {
                                return 1;
                            } else {
                                return 0;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return -1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Only 0 continues: the download path when action is ACTION_DOWNLOAD,
                        // otherwise playOrDownloadVideo.
                        if (integer == 0) {
                            if (ACTION_DOWNLOAD == action) {
                                downloadVideo();
                            } else {
                                playOrDownloadVideo();
                            }
                        } else if (1 == integer) {
                            // On 1 or -1 the play button is restored and the loading view hidden.
                            // Result 1 toasts that the video is still uploading, and -1 toasts a
                            // network error.
                            videoPlayView.setVisibility(View.VISIBLE);
                            rlLoading.setVisibility(View.GONE);
                            Toast.makeText(AppApplication.appContext, R.string.zhc_short_video_is_upping, Toast.LENGTH_SHORT).show();
                        } else {
                            videoPlayView.setVisibility(View.VISIBLE);
                            rlLoading.setVisibility(View.GONE);
                            Toast.makeText(AppApplication.appContext, R.string.cloud_net_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void playOrDownloadVideo() {
        final EMCVideoEncrypt emcVideoEncrypt = phoneImageListData.getEmcVideoEncrypt();
        final Camera camera = phoneImageListData.getCamera();

        // 该视频是否为加密视频
        final String videoUrl = getVideoPath();
        // With no encryption info or method 0, the remote URL is passed straight to the player.
        if (emcVideoEncrypt == null || emcVideoEncrypt.getVideo_encryptmethod() == 0) {
            playUrl(videoUrl);
        } else {
            //对该视频进行解密，并播放
            byte[] bytesSessionKey = CameraUtils.getBytesSessionKey(camera, emcVideoEncrypt.getVideo_mediakey());
            // A null key means the video key could not be derived from the camera, so nothing is
            // downloaded.
            if (bytesSessionKey == null) {
                Toast.makeText(AppApplication.appContext, R.string.wo_data_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The hex session key serves as the OkDownload tag and as the file name. A video with
            // the same key therefore maps to the same task on every call.
            final String sessionKey = StringUtil.bytes2HexString(bytesSessionKey);
            final AESKey aesKey = new AESKey(bytesSessionKey);
            //判断是否已经下载过，且视频存在
            if (OkDownload.getInstance().hasTask(sessionKey)) {
                DownloadTask task = OkDownload.getInstance().getTask(sessionKey);
                if (task.progress.status == com.lzy.okgo.model.Progress.FINISH && FileUtils.isFileExists(task.progress.filePath)) {
                    if (ACTION_PLAY == action) {
                        playUrl(task.progress.filePath);
                    } else if (action == ACTION_SHARE){
                        shareFile(task.progress.filePath);
                    }
                    return;
                } else {
                    task.remove(true);
                }
            }
            // The file goes into a subfolder named after the camera oid, and the AESKey is
            // attached as the task's extra1. save() stores the task before start() runs it.
            DownloadTask task = OkDownload.request(sessionKey, OkGo.get(videoUrl))
                    .fileName(camera.getOid() + File.separator + sessionKey)
                    .extra1(aesKey)
                    .register(new DownloadListener(sessionKey) {
                        @Override
                        public void onStart(com.lzy.okgo.model.Progress progress) {

                        }

                        @Override
                        public void onProgress(com.lzy.okgo.model.Progress progress) {

                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Progress progress) {
                            // Both error and finish close the loading dialog. onFinish plays or
                            // shares according to the action current at completion.
                            removeLoadingDialog();
                            Toast.makeText(AppApplication.appContext, R.string.wo_data_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish(File t, com.lzy.okgo.model.Progress progress) {
                            removeLoadingDialog();
                            if (ACTION_PLAY == action) {
                                playUrl(t.getAbsolutePath());
                            } else if (action == ACTION_SHARE){
                                shareFile(t.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onRemove(com.lzy.okgo.model.Progress progress) {
                            removeLoadingDialog();
                        }
                    }).save();
            task.start();
            // Recorded so onDestroy can unregister this task's listener by its tag.
            downloadTasks.add(task);
        }
    }

    private void disposeSubscription() {
        // Only a live subscription is disposed, and a null one is ignored.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public final void downloadVideo() {
        // Rejects a stream that is already queued, and refuses when 5 or more downloads are
        // running. Either case ends with a toast only.
        if (VideoDownloadManager.getInstance().isExist(phoneImageListData.getVideoStream())) {
            Toast.makeText(AppApplication.appContext, context.getString(R.string.video_download_add_exist), Toast.LENGTH_SHORT).show();
        } else if (VideoDownloadManager.getInstance().getDownloadingNum() >= 5) {
            Toast.makeText(AppApplication.appContext, context.getString(R.string.video_download_num_limit), Toast.LENGTH_SHORT).show();
        } else {
            VideoDownloadBean bean = new VideoDownloadBean();
            bean.setType(3);
            // The id is the current time in milliseconds cast to int, so only its lower 32 bits
            // are kept.
            bean.setId((int) System.currentTimeMillis());
            bean.setDownloadUrl(phoneImageListData.getVideoPath());
            bean.setDuration(phoneImageListData.getVideoDurationTime());
            // Falls back to the detail time when the video start time is empty.
            bean.setStartTime(TextUtils.isEmpty(phoneImageListData.getVideoStartTime()) ? phoneImageListData.getDetailTime() : phoneImageListData.getVideoStartTime());
            bean.setPicUrl(phoneImageListData.getThumbUrl());
            bean.setOid(getOid());
            bean.setStream(getVideoPath());
            // The video and cover file names come from separate currentTimeMillis reads, so their
            // numbers can differ.
            bean.setDownloadFilePath(VideoDownloadManager.downloadDir + System.currentTimeMillis() + ".mp4");
            bean.setPicFilePath(MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(getOid()) + System.currentTimeMillis() + ".jpg");
            bean.setUserName(ZTERouterSDK.getM_gUserInfo().getName());
            bean.setFps(phoneImageListData.getFps());
            // Each nonzero method is copied with its key as hex. The key is left unset when it
            // cannot be derived, while the method is still recorded.
            DownEncryptMode encryptMode = new DownEncryptMode();
            if (getVideoEncryMethod() != 0) {
                encryptMode.setVedio_encryptmethod(getVideoEncryMethod());
                byte[] videoKey = CameraUtils.getBytesSessionKey(phoneImageListData.getCamera(), getVideoEncryKey());
                if (videoKey != null) {
                    encryptMode.setVedio_mediakey(StringUtil.bytes2HexString(videoKey));
                }
            }
            if (getThumbEncryMethod() != 0) {
                encryptMode.setImage_encryptmethod(getThumbEncryMethod());
                byte[] thumbKey = CameraUtils.getBytesSessionKey(phoneImageListData.getCamera(), getThumbEncryKey());
                if (thumbKey != null) {
                    encryptMode.setImage_mediakey(StringUtil.bytes2HexString(thumbKey));
                }
            }
            // The JSON is attached only when the video or image method is nonzero. Otherwise the
            // bean carries no encryption data.
            if (getVideoEncryMethod() != 0 || getImageEncryMethod() != 0) {
                bean.setEncryJsonImageAndVedio(new Gson().toJson(encryptMode));
            }
            VideoDownloadManager.getInstance().download(bean);
            Toast.makeText(AppApplication.appContext, context.getString(R.string.video_download_add_tip), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Each listener is detached by its tag so that callbacks stop reaching this view. The
        // downloads themselves are not removed, and a failure on one task does not skip the rest.
        for (DownloadTask task : downloadTasks){
            try {
                task.unRegister(task.progress.tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        disposeSubscription();
        super.onDestroy();
    }


    /**
     * SHCP devices upload the cover and then the video to OSS to build a share link. Other devices
     * hand a local copy of the file to the system share sheet.
     */
    public final void shareFile(final String filePath) {
        final String oid = getOid();
        boolean isSHCPdevice = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid).isSHCPDevice();
        // While the origin URL is empty, a success stores the uploaded URL as the origin and
        // uploads the video next. A later success builds the vshareurl link from the URL-encoded
        // addr and pic values, and GetShortUrl then shortens it.
        oss = new OSSDataObject(context, new OSSDataObject.UploadStateListener() {
            @Override
            public void fail(String msg) {
                removeLoadingDialog();
                ((ImageViewer) context).refreshUploadState(0, true);
                Toast.makeText(AppApplication.appContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void progress(int progress) {
                // Each progress tick closes the loading dialog and forwards the percentage to the
                // viewer.
                removeLoadingDialog();
                ((ImageViewer) context).refreshUploadState(progress, false);
            }

            @Override
            public void success(String uploadedUrl) {
                if (TextUtils.isEmpty(getUploadUrl().getOriginUrl())) {
                    getUploadUrl().setOriginUrl(uploadedUrl);
                    oss.uploadFile(oid, "mp4", filePath);
                } else {
                    ((ImageViewer) context).refreshUploadState(0, true);
                    showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip), true, cancelListener);
                    try {
                        String orgUrlToCode = URLEncoder.encode(uploadedUrl, "UTF-8");
                        String imageUrlToCode = URLEncoder.encode(getUploadUrl().getOriginUrl(), "UTF-8");
                        String shareUrl = AppMainBackend.getInstance().serverInfo.getVshareurl() + "?addr=" + orgUrlToCode + "&pic=" + imageUrlToCode;
                        getUploadUrl().setOriginUrl(shareUrl);
                        new GetShortUrl().execute(shareUrl);
                    } catch (Exception e) {
                        removeLoadingDialog();
                        Toast.makeText(AppApplication.appContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        if (isSHCPdevice) {
            // Only SHCP devices show a dialog here, because only they go through the upload.
            showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip), true, cancelListener);
        }


        // With no cover path yet, saveMyBitmap must succeed first. After that, uploadImagePath is
        // read as the cover file to upload.
        if (TextUtils.isEmpty(uploadImagePath)) {
            boolean isVideoCover = saveMyBitmap(oid);
            if (isVideoCover) {
                if (isSHCPdevice) {
                    oss.uploadFile(oid, "jpeg", uploadImagePath);
                } else {
                    File originalFile = new File(filePath);
                    File destFile = new File(filePath + ".mp4");
                    boolean copySuccess = FileUtils.copyfile(originalFile, destFile, false);
                    shareVideoOrImage(context, copySuccess ? (filePath + ".mp4") : filePath, "video/*");
                }
            } else {
                removeLoadingDialog();
                Toast.makeText(AppApplication.appContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isSHCPdevice) {
                oss.uploadFile(oid, "mp4", filePath);
            } else {
                File originalFile = new File(filePath);
                File destFile = new File(filePath + ".mp4");
                boolean copySuccess = FileUtils.copyfile(originalFile, destFile, false);
                shareVideoOrImage(context, copySuccess ? (filePath + ".mp4") : filePath, "video/*");
            }
        }
    }

    private void playUrl(String filePath) {
        // The player receives a JSON object holding either the remote URL or the decrypted local
        // path, with its controls shown.
        JSONObject jo = new JSONObject();
        try {
            jo.put("URL", filePath);
            jo.put("isHideControl", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoPlay.play(jo);
    }


}
