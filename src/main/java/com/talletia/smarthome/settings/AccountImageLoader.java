/*
 * Shows an account avatar in two ImageViews and keeps the last downloaded picture as a JPEG in an
 * app-private directory. loadAccountImage first paints the cached file, or a default drawable when
 * none exists, then asks Glide for the image at path. When it arrives, both views are updated and
 * SaveBitmapTask overwrites the cached file off the main thread. deleteImage removes that file, so
 * the next load falls back to the default.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AccountImageLoader {
	public static final String TAG = "AccountImageLoader";
	public Context context;

	public static final String IMAGE_CACHE_DIR = "account_image_cache";

	public static final String LAST_IMAGE_FILE = "account_last_image.jpg";

	public File cacheDir;

	public File imageFile;

	public AccountImageLoader(Context context) {
		this.context = context;
		// getDir creates the directory if needed; the cache file name is fixed, so each saved
		// picture replaces the previous one.
		cacheDir = context.getDir(IMAGE_CACHE_DIR, Context.MODE_PRIVATE);
		imageFile = new File(cacheDir, LAST_IMAGE_FILE);
	}

	public static File getImageFile(AccountImageLoader loader) {
		return loader.imageFile;
	}

	public final Bitmap getLastBitmap() {
		if (imageFile.exists()) {
			// decodeFile returns null when the file cannot be decoded, which callers treat the
			// same as no cached picture.
			return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		}
		return null;
	}

	public synchronized void deleteImage() {
		if (imageFile.exists()) {
			ZLog.d(TAG, "deleteImage: " + imageFile.delete());
		}
	}

	public void loadAccountImage(String path, ImageView imageView, ImageView imageViewAvatar,
	    String version) {
		// Any empty or null argument leaves both views untouched; version is required because it
		// keys Glide's signature.
		if (TextUtils.isEmpty(path) || imageView == null || imageViewAvatar == null
		    || TextUtils.isEmpty(version)) {
			ZLog.d(TAG, "loadAccountImage: return");
			return;
		}
		Bitmap lastBitmap = getLastBitmap();
		if (lastBitmap != null) {
			imageView.setImageBitmap(lastBitmap);
			imageViewAvatar.setImageBitmap(lastBitmap);
		} else {
			imageView.setImageResource(R.drawable.mine_default_logo);
			imageViewAvatar.setImageResource(R.drawable.mine_default_logo);
		}
		// The memory cache is skipped and the version string becomes the cache signature, so a new
		// version forces a fresh fetch while the same version can reuse Glide's disk copy.
		Glide.with(context).asBitmap().load(path).skipMemoryCache(true).signature(new ObjectKey(version)).into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
			@Override public void onResourceReady(@NonNull Bitmap bitmap,
			    @Nullable Transition<? super Bitmap> transition) {
				ZLog.d(TAG, "onResourceReady: ");
				// The write runs on an AsyncTask worker so JPEG encoding and file I/O stay off the
				// main thread.
				new SaveBitmapTask().execute(bitmap);
				imageView.setImageBitmap(bitmap);
				imageViewAvatar.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				// On failure the cached or default picture set above stays in place.
				ZLog.d(TAG, "onLoadFailed: ");
			}

			@Override public void onResourceCleared(@Nullable Drawable placeholder) {

			}
		});
	}

	public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {

		@Override public Void doInBackground(Bitmap... bitmaps) {
			// Only the first bitmap is saved; the one execute call passes exactly one, and it is
			// written at quality 100.
			Bitmap bitmap = bitmaps[0];
			try (OutputStream outputStream = new FileOutputStream(getImageFile(AccountImageLoader.this))) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
