/*
 * Abstract base for a gallery page that shows a snapshot image with a play button and swaps in a
 * player view when the user plays the video. getView inflates the layout once and wires a
 * VideoPlay whose play, complete and error callbacks toggle the image, play button, progress bar
 * and loading row. Subclasses supply playVideo and may supply getShareUrl. Sharing reuses a short
 * URL cached per video path in the application object. saveMyBitmap writes the current bitmap to
 * disk on a background thread.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talletia.common.share.ShareEntity;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.view.VideoPlay;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import lib.zte.homecare.entity.sechost.ShareUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import photoview.PhotoViewAttacher;

/**
 * 本地图片视频基类
 */

public abstract class LocalVideoBase extends ImageBase {
    /**
     * Path chosen by saveMyBitmap; it is set before the write thread starts, so it names the file
     * even while the write is still running.
     */
    protected String uploadImagePath;
    /**
     * Upload in progress, if any; cancelUpload and stop cancel it.
     */
    protected OSSDataObject oss;

    /**
     * Stores the activity and entry in fields inherited from ImageBase; no views exist until
     * getView runs.
     */
    public LocalVideoBase(Activity context, PhoneImageListData phoneImageListData) {
        this.context = context;
        this.phoneImageListData = phoneImageListData;
    }

    protected FrameLayout contentLayout;
    protected ProgressBar progressBar;
    protected ImageView videoPlayView;
    protected LinearLayout rlLoading;

    /**
     * Player surface taken from videoPlay on the first play click. Null means no playback session,
     * and the complete and error callbacks reset it to null.
     */
    protected View playView;
    /**
     * Created in getView, so pauseVideo and resumeVideo need getView to have run first.
     */
    protected VideoPlay videoPlay;

    public final void pauseVideo() {
        videoPlay.onPause();
    }

    public final void resumeVideo() {
        videoPlay.start();
    }

    /**
     * 释放视频播放资源
     */
    public final void releaseVideo() {
        // Stops only when a playback session exists, so releasing a page that never played does
        // nothing.
        if (videoPlay != null && playView != null) {
            videoPlay.onStop();
            videoPlay.onDestory();
        }
    }

    public void cancelUpload() {
        if (oss != null) {
            oss.cancel();
        }
    }

    /**
     * Lets a LoadingDialog's cancel action abort the current upload.
     */
    public final LoadingDialog.CancelListener cancelListener = new LoadingDialog.CancelListener() {
        @Override
        public void cancel() {
            cancelUpload();
        }
    };

    /**
     * Receives taps on the image or the content area; while it is null those taps are ignored.
     */
    protected PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface;

    public abstract void playVideo();

    /**
     * If the cache holds both origin and short URLs for this video path, copies them into the
     * upload URL and shares localPicBM. Otherwise it calls getShareUrl, and GetShortUrl's
     * completion later re-enters this method through the share listener.
     */
    public void doShare() {
        ShareUrl shareUrlBean = MyCameraApplication.getInstance().getUploadShareUrl().get(phoneImageListData.getVideoPath());
        if (shareUrlBean == null || TextUtils.isEmpty(shareUrlBean.getOriginUrl()) || TextUtils.isEmpty(shareUrlBean.getShortUrl())) {
            getShareUrl();
        } else {
            getUploadUrl().setOriginUrl(shareUrlBean.getOriginUrl());
            getUploadUrl().setShortUrl(shareUrlBean.getShortUrl());
            share(new ShareEntity(localPicBM), false);
        }
    }

    /**
     * Empty at this level, so a cache miss does nothing unless a subclass overrides it.
     */
    public void getShareUrl() {
    }


    /**
     * Shortens strings[0] through a public short-URL web API off the UI thread. Back on the UI
     * thread it caches the result for this video and retries sharing.
     */
    public class GetShortUrl extends AsyncTask<String, Void, String> {


        @Override
        public String doInBackground(String... strings) {
            String pathUrl = strings[0];
            InputStream inStream = null;
            HttpURLConnection conn = null;
            try {
                // The long URL is UTF-8 encoded so characters such as & and ? stay inside the
                // url_long parameter.
                StringBuilder url = new StringBuilder("http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_APP_KEY&url_long=" + URLEncoder.encode(pathUrl, "UTF-8"));
                URL reqUrl = new URL(url.toString());
                conn = (HttpURLConnection) reqUrl.openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setRequestMethod("GET");
                // Only an HTTP 200 reply is parsed; it is a JSON array whose first object holds
                // url_short.
                if (conn.getResponseCode() == 200) {
                    inStream = conn.getInputStream();
                    byte[] data = readStream(inStream);
                    String json = new String(data);

                    JSONArray array = new JSONArray(json);
                    JSONObject obj = array.optJSONObject(0);
                    return obj.getString("url_short");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Any failure or non-200 reply falls back to the original long URL, so the result is
            // empty only when the input was empty.
            return pathUrl;
        }

        @Override
        public void onPostExecute(String shareShortUrl) {
            // Dismisses the loading dialog first so it closes on both outcomes.
            removeLoadingDialog();
            if (!TextUtils.isEmpty(shareShortUrl)) {
                getUploadUrl().setShortUrl(shareShortUrl);
                // Cached under the video path so doShare can reuse it. The share listener call
                // that follows re-enters doShare, which shares once both the origin and short URLs
                // are set.
                MyCameraApplication.getInstance().getUploadShareUrl().put(phoneImageListData.getVideoPath(),getUploadUrl());
                if (getShareListener()!=null){
                    getShareListener().onClick(null);
                }
            } else {
                ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
            }

        }

        /**
         * Reads the stream to its end into memory in 1 KB chunks, then closes both streams.
         */
        private byte[] readStream(InputStream inputStream) throws Exception {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outstream.write(buf, 0, len);
            }
            outstream.close();
            inputStream.close();
            return outstream.toByteArray();
        }
    }

    @Override
    public int getID() {
        return R.layout.image_video_view;
    }

    @Override
    public View getView() {
        // Views are built once and cached, so later calls return the same root.
        if (rootView != null) {
            return rootView;
        }
        rootView = View.inflate(context, getID(), null);
        contentLayout = rootView.findViewById(R.id.content_layout);
        progressBar = rootView.findViewById(R.id.progressbar);
        videoPlay = new VideoPlay(context, new VideoPlay.VideoPlayState() {
            @Override
            public void play() {
                if (playView != null) {
                    /**
                     * VideoView可能已经是显示中的View如果再添加会抛出异常
                     * java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
                     * */
                    try {
                        contentLayout.addView(playView);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // While the player is visible, the snapshot, play button and loading row are
                    // hidden and the progress bar is shown.
                    playView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    videoPlayView.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.GONE);
                    return;
                }

                // With no playView, no session was started through the play button, so only the
                // snapshot is shown.
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void complete() {
                // Detaches and destroys the player and clears playView, so the next play click
                // fetches a new view; error performs the same reset.
                if (playView != null) {
                    contentLayout.removeView(playView);
                }
                videoPlay.removeUIMessage();
                videoPlay.onDestory();
                playView = null;
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                videoPlayView.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(String msg) {
                if (playView != null) {
                    contentLayout.removeView(playView);
                }
                videoPlay.removeUIMessage();
                videoPlay.onDestory();
                playView = null;
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                videoPlayView.setVisibility(View.VISIBLE);
            }
        });
        imageView = rootView.findViewById(R.id.imageView);
        rlLoading = rootView.findViewById(R.id.rl_loading);
        videoPlayView = rootView.findViewById(R.id.vedioView);
        // The first click starts a session: it takes the player view hidden and shows the loading
        // row until the play callback swaps it in. Later clicks go straight to playVideo.
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playView == null) {
                    playView = videoPlay.getVideoPlayView();
                    playView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    videoPlayView.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                }
                playVideo();
            }
        });
        // The image and the surrounding layout both forward taps to the attacher interface.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoViewAttacherInterface != null) {
                    photoViewAttacherInterface.onPhotoViewClick();
                }
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoViewAttacherInterface != null) {
                    photoViewAttacherInterface.onPhotoViewClick();
                }
            }
        });
        return rootView;
    }

    /**
     * Stops playback and cancels any upload together.
     */
    @Override
    public void stop() {
        releaseVideo();
        cancelUpload();
    }

    /**
     * Returns null: this type offers no delete action, and the same holds for download and cancel
     * below.
     */
    @Override
    public View.OnClickListener getDeleteListener() {
        return null;
    }

    @Override
    public View.OnClickListener getDownListener() {
        return null;
    }

    @Override
    public View.OnClickListener getCancelListener() {
        return null;
    }

    /**
     * Returns a new listener on each call; each click runs doShare.
     */
    @Override
    public View.OnClickListener getShareListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        };
    }

    @Override
    public void onDestroy() {
        // Same guard as releaseVideo: it tears down only an existing session.
        if (videoPlay != null && playView != null) {
            videoPlay.onStop();
            videoPlay.onDestory();
        }
    }

    @Override
    public void resume() {
        resumeVideo();
    }

    @Override
    public void pause() {
        pauseVideo();
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing only while a session exists and the player reports playing.
        return videoPlay != null && playView != null && videoPlay.isPlaying();
    }

    public boolean saveMyBitmap(String oid) {
        // Returns false without writing when no bitmap has been loaded.
        if (localPicBM == null) {
            //初始化的时候没有bitmap
            return false;
        }
        // Names the file by the current time in milliseconds inside the image directory for oid,
        // for example <dir>/<millis>.jpg.
        uploadImagePath = MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(oid) + "/" + System.currentTimeMillis() + ".jpg";
        // The write runs on a new thread, so true means the write has started, not finished; write
        // errors are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(uploadImagePath);
                FileOutputStream fos = null;
                try {
                    f.createNewFile();
                    fos = new FileOutputStream(f);
                    // The bitmap is encoded as PNG into the stream.
                    localPicBM.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
        return true;
    }
}
