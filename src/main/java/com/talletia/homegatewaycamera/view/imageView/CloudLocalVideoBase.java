/*
 * Shows one cloud-stored video item: it loads the thumbnail into the image view through Glide,
 * plays the video from the item's video-encryption data, and supplies delete, download and share
 * actions. The thumbnail bitmap lands in localPicBM through imageTarget, and show() loads only
 * while that field is still null. Sharing uploads the video through OSSDataObject, builds a share
 * URL from the returned address and the image path, then shortens it with GetShortUrl. Downloading
 * hands the work to VideoDownloadHelper, whose callback reads this item's oid and keys back from
 * this object.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadHelper;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.ztelink.DownloadBeanFactory;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.net.URLEncoder;

import lib.zte.homecare.entity.emc.EMCVideoEncrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libijk.VideoDownloadBean;

import photoview.PhotoViewAttacher;

public class CloudLocalVideoBase extends LocalVideoBase {
	public Activity activity;
	/**
	 * One target is reused by every show() call: on success it keeps the bitmap in localPicBM and
	 * shows it fit-centered, on failure it shows figure_big.
	 */
	public BitmapImageViewTarget imageTarget;

	public CloudLocalVideoBase(Activity context,
                               PhoneImageListData phoneImageListData) {
		super(context, phoneImageListData);
		this.activity = context;
		// The target is built only after getView(), so it wraps imageView as that call leaves it.
		getView();
		imageTarget = new BitmapImageViewTarget(imageView) {
			@Override
			public void onResourceReady(@NonNull Bitmap resource,
					@Nullable Transition<? super Bitmap> transition) {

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
	public View.OnClickListener getDeleteListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The delete request carries a JSON array with a single element, this item's video
				// stream, sent with the device info looked up by this item's oid.
				JSONArray delParams = new JSONArray();
				delParams.put(phoneImageListData.getVideoStream());
				HttpAdapterManger
						.getCloudRequest()
						.setDelTsgroups(
								OuterInterfaceEntry.getInstance()
										.getGuwangDeviceInfoByOid(getOid()),
								delParams);

			}
		};
	}

	@Override
	public View.OnClickListener getDownListener() {
		return new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View arg0) {
				// Each click builds a new helper; the callback forwards this item's oid and
				// thumbnail and video keys and methods, passes itself to DownloadBeanFactory for
				// the download bean, and reports type 0.
				new VideoDownloadHelper(activity, phoneImageListData,
						new VideoDownloadHelper.DownloadCallback() {
							@Override
							public String getOid() {
								return CloudLocalVideoBase.this.getOid();
							}

							@Override
							public String getThumbEncryKey() {
								return CloudLocalVideoBase.this
										.getThumbEncryKey();
							}

							@Override
							public int getThumbEncryMethod() {
								return CloudLocalVideoBase.this
										.getThumbEncryMethod();
							}

							@Override
							public String getVideoEncryKey() {
								return CloudLocalVideoBase.this
										.getVideoEncryKey();
							}

							@Override
							public int getVideoEncryMethod() {
								return CloudLocalVideoBase.this
										.getVideoEncryMethod();
							}

							@Override
							public VideoDownloadBean setCreateDownloadBean() {
								return DownloadBeanFactory.createDownloadBean(this);
							}

							@Override
							public int getType() {
								return 0;
							}

						}).start();
			}
		};
	}

	@Override
	public View.OnClickListener getShareListener() {
		// Sharing is offered only for unencrypted video: method 0 uses the base listener, and any
		// other method returns null, so no share action is given.
		if (getVideoEncryMethod() == 0) {
			return super.getShareListener();
		}
		return null;
	}

	@Override
	public void getShareUrl() {
		// The listener closes the loading dialog on failure, and in the catch block when the share
		// URL cannot be built. On success it builds vshareurl plus "?addr=" and "&pic=", both
		// UTF-8 URL-encoded (a space becomes "+"), stores it as the origin URL and shortens it
		// asynchronously.
		oss = new OSSDataObject(context, new OSSDataObject.UploadStateListener(){

			@Override
			public void progress(int percent) {

			}

			@Override
			public void success(String addr){
				((ImageViewer) context).refreshUploadState(0,true);
				try {
					String[] shortUrlParam = new String[1];
					String originUrl = AppMainBackend.getInstance().serverInfo.getVshareurl() + "?addr=" + URLEncoder.encode(addr, "UTF-8")+"&pic="+ URLEncoder.encode(phoneImageListData.getImagePath(),"UTF-8");
					shortUrlParam[0] = originUrl;
					getUploadUrl().setOriginUrl(originUrl);
					new GetShortUrl().execute(shortUrlParam);
				}catch (Exception e){
					removeLoadingDialog();
					ToastUtil.makeText(R.string.share_fail, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void fail(String result){
				removeLoadingDialog();
				((ImageViewer) context).refreshUploadState(0,true);
				ToastUtil.makeText(R.string.share_fail,Toast.LENGTH_SHORT);
			}
		});
		// The dialog is shown before the upload starts, so a quick success or failure callback
		// always has a dialog to close.
		showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip),true,cancelListener);
		oss.downloadAndUpload(getVideoPath(),getOid(),"m3u8");
	}

	@Override
	public void playVideo() {
		try {
			JSONObject obj = new JSONObject();
			EMCVideoEncrypt encrypt = phoneImageListData.getEmcVideoEncrypt();
			int encryptMethod = encrypt.getVideo_encryptmethod();
			// A session key is set on the player only for a nonzero method; method 0 plays the URL
			// as given.
			if (encryptMethod != 0) {
				String key = CameraUtils.getHexSessionKey(
						phoneImageListData.getCamera(),
						encrypt.getVideo_mediakey());

				videoPlay.setEntryKey(encryptMethod, key);
			}
			obj.put("URL", encrypt.getVideo());
			// isHideControl false keeps the player controls visible.
			obj.put("isHideControl", false);
			videoPlay.play(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show(PhotoViewAttacher.PhotoViewAttacherInterface p) {
		photoViewAttacherInterface = p;
		videoPlayView.setVisibility(View.VISIBLE);
		// Loading happens only while no bitmap is cached; after imageTarget stores one, later
		// calls just make the play view visible again.
		if (null == localPicBM) {

			if (TextUtils.isEmpty(getImagePath())) {
				getImageView().setImageResource(R.drawable.figure_big);
			} else {
				int encryptMethod = this.getThumbEncryMethod();
				// Method 0 loads the path directly; otherwise a Picture carries the path, method
				// and byte session key so the image is decoded, with figure_big shown until it is
				// ready.
				if (encryptMethod == 0) {
					Glide.with(context).asBitmap().load(getImagePath())
							.into(imageTarget);
				} else {

					String key = getThumbEncryKey();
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
	}
}
