/*
 * Plays a short video item only after checking that the server can deliver it. A GET probe on a
 * new thread returns 0, 1 or -1, and only 0 leads to playback. Encrypted video is first downloaded
 * through OkDownload, tagged with the hex session key and stored under the camera oid; a finished
 * file already on disk is played without downloading again. The thumbnail load matches the cloud
 * item, but it reads the image encryption data directly. The first show() auto-clicks the play
 * view. onDestroy releases the probe subscription and the download listeners.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.AESKey;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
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
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoViewAttacher;

public class HellowVideoBase extends LocalVideoBase {
	public BitmapImageViewTarget imageTarget;
	/**
	 * True until the first show(), which schedules a single automatic click, so only the first
	 * display auto-plays.
	 */
	public Boolean autoPlayPending=true;
	public Disposable disposable;
	/**
	 * Every task this item starts is kept here so onDestroy can unregister its listener.
	 */
	public List<DownloadTask> downloadTasks = new ArrayList<>();

	public HellowVideoBase(Activity context, PhoneImageListData phoneImageListData) {
		super(context, phoneImageListData);
		getView();
		imageTarget = new BitmapImageViewTarget(imageView) {
			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

				localPicBM = (Bitmap) resource;
				imageView.setImageBitmap((Bitmap) resource);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				getImageView().setImageResource(R.drawable.figure_big);
			}
		};
	}

	@Override
	public View.OnClickListener getShareListener() {
		return null;
	}

	/**
	 * Disposing the earlier probe means only the latest checkAndPlay call can act on its result.
	 */
	public final void disposeCheck(){
		if (this.disposable != null && !this.disposable.isDisposed()) {
			this.disposable.dispose();
		}
	}

	public final void checkAndPlay(String url){

		disposeCheck();

		// The probe runs on a new thread and maps the URL to 0 (playable), 1 (server not ready) or
		// -1 (request failed); the result is handled on the main thread.
		this.disposable = Observable.just(url)
				.observeOn(Schedulers.newThread())
				.map(new Function<String, Integer>() {
					@Override
					public Integer apply(String videoUrl) throws Exception {

						int iRet = -1;
						HttpURLConnection conn = null;
						try {
							URL u = new URL(videoUrl);
							conn = (HttpURLConnection) u.openConnection();
							conn.setRequestMethod("GET");
							conn.setRequestProperty("Content-Type", "application/octet-stream");
							conn.setDoInput(true);
							conn.setRequestProperty("Connection", "Keep-Alive");
							conn.connect();

							int fileLength = conn.getContentLength();
							int responseCode = conn.getResponseCode();

							//50x以上返回码表示服务器错误,404表示服务器返回错误
							if (responseCode == 404 || responseCode >= 500 || fileLength < 32) {
								iRet = 1;
							} else {
								iRet = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
							iRet = -1;
						} finally {
							if (conn != null) {
								conn.disconnect();
							}
						}

						return iRet;

					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer integer) throws Exception {

						if (integer == 0) {
							startDownloadAndPlay();
						} else if (1 == integer) {
							Toast.makeText(AppApplication.appContext, R.string.zhc_short_video_is_upping, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AppApplication.appContext, R.string.cloud_net_error, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public final void startDownloadAndPlay() {
		EMCVideoEncrypt emcVideoEncrypt = phoneImageListData.getEmcVideoEncrypt();
		Camera camera = phoneImageListData.getCamera();
		final String realUrl = getVideoPath();
		// With no encryption data or method 0, the URL is played directly without downloading.
		boolean needDecode = emcVideoEncrypt != null && emcVideoEncrypt.getVideo_encryptmethod()!= 0;
		if (!needDecode) {
			playUrl(realUrl);
			return;
		}
		byte[] bytesSessionKey = CameraUtils.getBytesSessionKey(camera, emcVideoEncrypt.getVideo_mediakey());
		// Without a key nothing can be decoded, so the item stops with a data error toast.
		if (bytesSessionKey == null) {
			Toast.makeText(AppApplication.appContext, R.string.wo_data_error, Toast.LENGTH_SHORT).show();
			return;
		}
		//固定地址
		String tag = StringUtil.bytes2HexString(bytesSessionKey);
		// The tag is built only from the key, so the same key always maps to the same task and the
		// same file name.
		if (OkDownload.getInstance().hasTask(tag)) {
			DownloadTask task = OkDownload.getInstance().getTask(tag);
			// A finished file left by an earlier task with this tag is played without downloading again.
			if (task.progress.status == Progress.FINISH && FileUtils.isFileExists(task.progress.filePath)) {
				//目标文件已存在, 直接不走下载流程
				playUrl(task.progress.filePath);
				return;
			}
			// A task that is unfinished or whose file is gone is removed, so the request below can take the tag again.
			task.remove(true);
		}

		// The file is stored as oid/tag, and the AES key travels as extra1. save() keeps the task
		// in OkDownload before start(), and the loading dialog stays up from onStart until finish,
		// error or remove.
		DownloadTask downloadTask = OkDownload.request(tag, OkGo.get(realUrl))
				.fileName(camera.getOid() + File.separator + tag)
				//传递一些自己的信息
				.extra1(new AESKey(bytesSessionKey))
				.register(new DownloadListener(tag) {
					@Override
					public void onFinish(File file, Progress progress) {
						removeLoadingDialog();
						playUrl(file.getAbsolutePath());
					}

					@Override
					public void onProgress(Progress progress) {
					}

					@Override
					public void onError(Progress progress) {
						removeLoadingDialog();
						Toast.makeText(AppApplication.appContext, R.string.wo_data_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart(Progress progress) {
						showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip),true,null);
					}

					@Override
					public void onRemove(Progress progress) {
						removeLoadingDialog();
					}
				})
				.save();

		downloadTask.start();
		// The task is kept for onDestroy.
		downloadTasks.add(downloadTask);
	}

	public final void playUrl(String url) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("URL", url);
			obj.put("isHideControl", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// play() is still called if a put fails, with whatever fields were added.
		videoPlay.play(obj);
	}

	@Override
	public void onDestroy() {
		for (DownloadTask downloadTask:downloadTasks) {
			try {
				// Failures are logged per task so the loop still reaches the remaining tasks.
				downloadTask.unRegister(downloadTask.progress.tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		disposeCheck();
		super.onDestroy();
	}

	@Override
	public void playVideo() {
		// Playback always goes through the probe instead of opening the URL at once.
		checkAndPlay(getVideoPath());
	}

	@Override
	public void show(PhotoViewAttacher.PhotoViewAttacherInterface p) {
		photoViewAttacherInterface = p;
		videoPlayView.setVisibility(View.VISIBLE);
		if (null == localPicBM) {

			if (TextUtils.isEmpty(getImagePath())) {
				getImageView().setImageResource(R.drawable.figure_big);
			} else {
				// Method 0 and an empty key are the defaults when the image encryption data is
				// missing or throws, so the plain path is loaded then.
				int encryptMethod = 0;
				String key = "";
				try {
					encryptMethod = phoneImageListData.getEmcImageEncrypt().getImage_encryptmethod();
					key = phoneImageListData.getEmcImageEncrypt().getImage_mediakey();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (encryptMethod == 0) {
					Glide.with(context).asBitmap().load(getImagePath())
							.into(imageTarget);
				} else {

					byte[] byteSessionKey = CameraUtils.getBytesSessionKey(
							phoneImageListData.getCamera(), key);

					RequestBuilder<Bitmap> requestBuilder = Glide
							.with(context)
							.asBitmap()
							.load(new Picture(getImagePath(), encryptMethod,
									byteSessionKey))
							.placeholder(R.drawable.figure_big);

					requestBuilder.into(imageTarget);
				}
			}
		}

		if(autoPlayPending){
			// The click is posted 200 ms later, and the flag is cleared at once, so later show()
			// calls schedule no further clicks.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					videoPlayView.performClick();
				}
			},200);
			autoPlayPending=false;
		}
	}
}
