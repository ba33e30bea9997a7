/*
 * Shows a device image in an ImageView. It prefers a copy cached at cachePath and otherwise
 * downloads the image through Glide from a URL built from ipAddress, devType and imageName.
 * showImage checks the local file first: a file that decodes is loaded directly, and one that does
 * not is deleted, Glide's caches are cleared and nothing is shown. When no file exists, a
 * background task downloads the image and copies Glide's cached file into cachePath, and the
 * result is loaded on the main thread.
 */
package com.talletia.netshare_router.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class RouterGlideUrl {
	public Context context;
	public String url;
	public String cachePath;
	public String imageName;
	public String suffix = ".png";
	public String fileName;
	public ImageView imageView;
	public int placeholderRes;

	public String protocol = "https://";
	public String imageDir = "/img/";
	public String ipAddress;
	public String devType;


	public RouterGlideUrl (Context context, int placeholderRes,
						   String imageName, String cachePath, ImageView imageView){
		// Leaves ipAddress null, so setmIpAddress must be called before showImage, which reads it
		// in devInfo.
		this(context, placeholderRes, imageName, null, null, cachePath, imageView);
	}

	public RouterGlideUrl (Context context, String imageName,
				  String ipAddress, String devType, String cachePath, ImageView imageView){
		// A placeholderRes of -1 fails the > 0 check in showImage, so no placeholder is set before
		// the download.
		this(context, -1, imageName, ipAddress, devType, cachePath, imageView);

	}

	public RouterGlideUrl (Context context, int placeholderRes, String imageName,
						   String ipAddress, String devType, String cachePath, ImageView imageView){
		this.context = context;
		this.imageName = imageName;
		this.ipAddress = ipAddress;
		this.imageView = imageView;
		this.devType = devType;
		this.cachePath = cachePath;
		this.placeholderRes = placeholderRes;
	}
	
	public void showImage(){
		url = devInfo();
		// The local name matches the remote one. For example, devType "TypeA" and imageName
		// "meshRouter" give "TypeA_meshRouter.png".
		fileName = devType+"_"+imageName+suffix;
		String filesep = File.separator;

		File file = new File(cachePath + filesep + fileName);
		if(file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;

			// A cached file that can't be decoded is removed along with Glide's caches
			if (BitmapFactory.decodeFile(cachePath+filesep+fileName, options) == null) {
				try{
					boolean ret = file.delete();
					Log.e("RouterGlideUrl", "delete ret:" + ret);
					clearImageDiskCache(context);
					clearImageMemoryCache(context);

					// Returns without loading anything. Because the file is gone, the next
					// showImage call takes the download path.
					return;
				} catch (Exception e){
					Log.e("RouterGlideUrl", "e.toString:" + e.toString());
				}
			}
		}

		if (!file.exists()) {
			Log.d("RouterGlideUrl", "!file.exists():" + url);

			if (placeholderRes > 0) {
				imageView.setImageResource(placeholderRes);
			}

			new AsyncTask() {
				String imgPath;
				@Override
				public Object doInBackground(Object[] objects) {
					// downloadOnly at original size keeps the raw download in Glide's disk cache.
					// get blocks this worker thread until the download finishes or fails.
					FutureTarget<File> future = Glide.with(context.getApplicationContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
					try {
						File cacheFile = future.get();
						Log.i("glidePath", cacheFile.getAbsolutePath());
						File fileCacheFolder = new File(cachePath);
						if (!fileCacheFolder.exists()) {
							fileCacheFolder.mkdirs();
						}
						// Copying the file into cachePath under fileName lets later showImage
						// calls find it without a network request.
						File imageFile = new File(fileCacheFolder, fileName );
						if (!imageFile.exists()) {
							imageFile.createNewFile();
						}
						copyImage(cacheFile,imageFile);
						if (imageFile.exists()) {
							imgPath = imageFile.getAbsolutePath();
							Log.i("glidePath", imgPath);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Stays null when any step above threw, which sends onPostExecute to the
					// placeholder branch.
					return imgPath;
				}

				@Override
				public void onPostExecute(Object  s) {
					// onPostExecute runs on the main thread, which is where Glide's into must be
					// called.
					if (!TextUtils.isEmpty(imgPath)) {
						Glide.with(context.getApplicationContext()).load(imgPath).into(imageView);
					} else {
						Glide.with(context.getApplicationContext()).load(imgPath).placeholder(placeholderRes).into(imageView);
					}
				}
			}.execute();

		} else {
			Glide.with(context.getApplicationContext()).load(file).into(imageView);
		}
	}
	
	public void clearImageDiskCache(final Context context) {
		try {
			// Glide's clearDiskCache must not run on the main thread, so on that thread it moves
			// to a new thread; on any other thread it is called directly.
			if (Looper.myLooper() == Looper.getMainLooper()) {

				new Thread(){
					public void run() {
						Glide.get(context).clearDiskCache();
					}
				}.start();

			} else {
				Glide.get(context).clearDiskCache();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearImageMemoryCache(Context context) {
		try {
			// Glide's clearMemory needs the main thread, so on any other thread the memory cache
			// is left as it is.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Glide.get(context).clearMemory();
			}

		} catch (Exception e) {
			e.printStackTrace();;
		}
	}
	
	public void setmIpAddress(String mIpAddress) {
		this.ipAddress = mIpAddress;
	}

	public void setmDevType(String mDevType) {
		this.devType = mDevType;
	}
	
	/**
	 * Copies in 1 KB chunks. Errors are logged and the target is deleted. Each stream is closed on its own.
	 */
	public final void copyImage(File source, File target) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(source);
			fos = new FileOutputStream(target);

			byte[] bytes = new byte[1024];
			int length = fis.read(bytes);

			while (length > 0) {
				fos.write(bytes, 0, length);
				length = fis.read(bytes);
			}
			fos.flush();
		} catch (Exception e){
			e.printStackTrace();
			// Deleting the target removes a partial copy, so showImage does not later find a
			// truncated file as cached.
			target.delete();
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public String devInfo() {
		if(ipAddress.startsWith("https://")){
			ipAddress = ipAddress.substring(8, ipAddress.length());
		}
		if (ipAddress.endsWith("/")) {
			ipAddress = ipAddress.substring(0, ipAddress.length() - 1);
		}
		url = protocol + ipAddress + imageDir + devType + "_" + imageName + suffix;

		Log.d("RouterGlideUrl", "mUrl:" + url);

		return url;
	}

}
