/*
 * Bitmap helpers for reduced-size decoding, gray copies, rounded corners, scaling, and saving a
 * bitmap in the background. Both decoders read only the image bounds first, pass them to
 * calculateInSampleSize, and then decode again with that sample size. The rounded-corner methods
 * paint an opaque shape on a transparent bitmap and draw the source over it with SRC_IN, so only
 * pixels inside the shape remain.
 */
package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ImageUtils {

	/**
	 * Takes the smaller of the rounded height and width ratios. For example, a 4000x3000 image
	 * asked for 1000x1000 gives a width ratio of 4 and a height ratio of 3, so 3 is returned. An
	 * image already within both limits keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Draws the source onto a new ARGB_8888 bitmap of the same size through a color matrix with
	 * saturation 0, which gives a gray copy and leaves the source unchanged.
	 */
	public static Bitmap changeToGray(Bitmap bmpSrc) {
		//创建画笔
		Paint paint = new Paint();
		//是否开启抗锯齿
		paint.setAntiAlias(true);
		//创建画布
		Bitmap bmpDest = Bitmap.createBitmap(bmpSrc.getWidth(),
				bmpSrc.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpDest);
		//创建颜色矩阵
		ColorMatrix csm = new ColorMatrix();
		csm.setSaturation(0);
		//创建画笔过滤器
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(csm);

		paint.setColorFilter(cmcf);
		canvas.drawBitmap(bmpSrc, 0, 0, paint);
		return bmpDest;
	}

	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPixels) {
		int rectLeft = 0;
		int rectTop = 0;
		int rectRight = bitmap.getWidth();
		int rectBottom = bitmap.getHeight();
		Bitmap roundConerBitmap = Bitmap.createBitmap(rectRight, rectBottom,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConerBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
		RectF rectF = new RectF(rect);

		paint.setColor(0xff424242);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		// The canvas was cleared to transparent, and SRC_IN keeps source pixels only where the
		// rounded rectangle was painted. The gray paint color matters only through its opaque
		// alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return roundConerBitmap;
	}

	public static Bitmap getScaledResourceBitmap(Resources res, int resId,
                                                 int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills outWidth and outHeight without allocating pixels. The flag must be
		// cleared before the second decode, or no bitmap comes back.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}




	public static Bitmap getSmallBitmap(String filePath ) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Uses a fixed 128x128 target. For example, a 1920x1080 file gives ratios of 15 and 8, so
		// it decodes at sample size 8, about 240x135.
		int bwidth = 128;
		int bheight = 128;
		options.inSampleSize = calculateInSampleSize(options, bwidth,
				bheight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static Bitmap scaleImg(Bitmap bm, int newWidth , int newHeight )
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		// Width and height scale independently, so the aspect ratio is not kept. For example,
		// scaling 200x100 to 100x100 uses factors of 0.5 and 1.0.
		float scale_w = ((float)newWidth)/width;
		float scale_h = ((float)newHeight)/height;
		
		Matrix matrix = new Matrix();
		
		matrix.postScale(scale_w, scale_h);
		
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float topleft,float topright, float bottomRight, float bottomLeft) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Path radii come in x,y pairs per corner, clockwise from top-left, so each corner here
		// gets a circular radius.
		float outRadii[] = new float[]{topleft,topleft,topright,topright,bottomRight, bottomRight,bottomLeft, bottomLeft};
		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Path path = new Path();
		RectF rect = new RectF(0,0,width,height);
		path.addRoundRect(rect,outRadii, Path.Direction.CW);//外层圆角矩形

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF00FF00);
		canvas.drawPath(path,paint);


		/*
		 * 设置XferMode，与之前画的圆角矩形混合合成
		 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	
	
	/**
	 * Holds the bitmap through a SoftReference, so a bitmap reclaimed before the task runs makes
	 * the save report failure. The execute parameters are ignored.
	 */
	public static class SavaBitmapTask extends AsyncTask<String, String, Boolean>
	{
		private final SoftReference<Bitmap> mBitmap;
		private final String mFilePath;
		private final Context mContext;
		
		public SavaBitmapTask(Context context ,SoftReference<Bitmap> bitmap, String filePath)
		{
			mBitmap = bitmap;
			mFilePath = filePath;
			mContext = context;
		}
		
		@Override
		public Boolean doInBackground(String... params) {
			Bitmap bitmap = mBitmap.get();
			if (bitmap == null) {
				return false;
			}
			File f = new File(mFilePath);
			try {
				// A failure to create the file ends the task as a failure before any stream is
				// opened.
				f.createNewFile();
			} catch (IOException e) {
				return false;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				// PNG is lossless, so the quality of 100 has no effect. The stream is closed in
				// finally whatever happens.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if(fos != null)
				{
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		 
		 @Override
		 public void onPostExecute(Boolean result) {
		     // Runs on the main thread and shows the success text with the saved path appended, or
		     // the failure text.
		     if(result)
		     {
		    	 Toast.makeText(AppApplication.appContext, mContext.getString(R.string.suc_savepic) + mFilePath, Toast.LENGTH_SHORT).show();
		     }
		     else
		     {
		    	 Toast.makeText(AppApplication.appContext, mContext.getString(R.string.fail_savepic), Toast.LENGTH_SHORT).show();
		     }
		 }
	}
}
