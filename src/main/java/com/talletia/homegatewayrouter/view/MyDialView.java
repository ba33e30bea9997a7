/*
 * Square custom view that draws one of three bitmaps centred on itself, chosen by the stage held
 * in startAction: a still ready image, a spinning pair of images while running, or a still
 * finished image. startAction() and stopAction() switch the stage and call invalidate. While
 * running, each onDraw advances the rotation angles and posts another invalidate 50 ms later, so
 * frames keep coming until the stage changes. The outer ring turns 10 degrees per frame. The inner
 * image either speeds up and slows down or turns at a steady 36 degrees per frame, as chosen by
 * setAccelerate.
 */
package com.talletia.homegatewayrouter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.homegatewayrouter.R;

public class MyDialView extends View {

	private final int textSize = 30;
	private final int allLineWidth = 2;
	private final int percentLineWidth = 8;
	private int allLineColor;
	/** 绘制进度条的画笔 */
	private Paint percentPaint;
	/** 绘制字体的画笔 */
	private Paint textPaint;

	private Handler handler;
	/**
	 * Inner image angle in degrees. The accelerating mode wraps it by 1080, and the fixed mode
	 * resets it when it equals 360.
	 */
	private int Rotate;
	/**
	 * Outer ring angle, increased by 10 degrees on every running frame.
	 */
	private int RotateOutside;
	
	private Bitmap bitmap;
	private Matrix matrix;
	
	/**
	 * True while the per-frame step grows and false while it shrinks; it flips at each three-turn
	 * wrap and again when the step bottoms out.
	 */
	private boolean accelerationAdd = true;
	private int acceleration;
	
	private Bitmap mydial_bitmap;
	private Matrix matrixDynamic;
	private Bitmap mydialDisplayDynamic;
	 private Paint paint;
	
	 private Bitmap readyBitmap;
	 private Matrix matrixReady;
	 private Bitmap readyDisplay;
	 
	 private Bitmap finishBitmap;
	 private Matrix matrixFinish;
	 private Bitmap finishDisplay;
	 
	 private Bitmap bitmapDisplay;
	 /**
	  * Defaults to 0, so the ready image shows until startAction() is called.
	  */
	 private int startAction;
	 
	 /**
	  * Defaults to true, so the inner image accelerates unless setAccelerate(false) is called
	  * before or during running.
	  */
	 private boolean bAccelerate = true;
	public void setAccelerate(boolean bAccelerate_param){
		bAccelerate = bAccelerate_param;
	}
	 
	public MyDialView(Context context) {
		super(context);
		init(null, 0);
	}

	public MyDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public MyDialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**  * 初始化 */
	private void init(AttributeSet attrs, int defStyle) {
		// Reads the ShowPercentView styleable and falls back to gray; the TypedArray is recycled
		// right after, once its single value has been read.
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ShowPercentView, defStyle, 0);
		allLineColor = a.getColor(R.styleable.ShowPercentView_allLineColor,
				Color.GRAY);

		a.recycle();
		percentPaint = new Paint();
		percentPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		handler = new Handler();
		
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.serverdiagnostics);
		mydial_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.theouterring);
		readyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diagnosisdark);
		finishBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diagnosticcompletion);
		
	     matrix = new Matrix();
	     matrixDynamic = new Matrix();
	     matrixReady = new Matrix();
	     matrixFinish = new Matrix();
	     
	     // Each copy is made with a fresh identity matrix, so it keeps its source size, and onDraw
	     // centres the images by half of that width and height.
	     bitmapDisplay = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	     mydialDisplayDynamic =  Bitmap.createBitmap(mydial_bitmap, 0, 0, mydial_bitmap.getWidth(), mydial_bitmap.getHeight(), matrixDynamic, true);
	     readyDisplay = Bitmap.createBitmap(readyBitmap, 0, 0, readyBitmap.getWidth(), readyBitmap.getHeight(), matrixReady, true);
	     finishDisplay = Bitmap.createBitmap(finishBitmap, 0, 0, finishBitmap.getWidth(), finishBitmap.getHeight(), matrixFinish, true);
	   
	     paint = new Paint();
	     paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int widthView = getMeasuredWidth();// 获取view的宽度
		int heightView = getMeasuredHeight();// 获取view的高度
		int viewCenterX = widthView / 2;// 获取view中心的x坐标
		int viewCenterY = heightView / 2;// 获取view中心的y坐标
		
		percentPaint.setColor(allLineColor);
		percentPaint.setStrokeWidth(allLineWidth);
		percentPaint.setStrokeWidth(percentLineWidth);
		
		canvas.save();
		canvas.translate(0, viewCenterY);
        canvas.rotate(90, viewCenterX, 0);
        
		canvas.restore();
		
		//startAction: 0-ready, 1-started, 2-finished
		if(1 == startAction){
			canvas.save();
			 // Moves the origin to the view centre, so the images offset by minus half their size,
			 // and rotated about the origin, spin around their own middle.
			 canvas.translate(viewCenterX, viewCenterY);
			
			 if(bAccelerate){
					// Each frame adds 2 to the step and the step to the angle, so after k frames
					// Rotate is k(k+1): 1056 at frame 32, then 1122 at frame 33, which wraps to 42
					// and starts the slowdown. Once the step would go below 0 it is clamped to 0
					// and speeding up begins again.
					if(accelerationAdd){
						acceleration += 2;
					}else{
						acceleration -= 2;
					}
					Rotate += acceleration;
					if(Rotate >= 360*3){
						Rotate -= 360*3;
						accelerationAdd = false;
					}
					if(acceleration < 0){
						acceleration = 0;
						accelerationAdd = true;
					}					
				}
				else{
					// At one frame per 50 ms this is ten frames, or about half a second, per turn.
					Rotate += 36;
					if(360 == Rotate){
						Rotate = 0;
					}
				}
			
			 // Translating first and rotating second turns the image about its centre; reversing
			 // the order would swing it around its corner.
			 Matrix matrix = new Matrix();
	         matrix.postTranslate(-bitmapDisplay.getWidth() / 2, -bitmapDisplay.getHeight() / 2);   //（平移）
		     matrix.postRotate(Rotate);//  (旋转) 
		     canvas.drawBitmap(bitmap, matrix, paint);
		     
		     Matrix matrixOutside = new Matrix();
		     matrixOutside.postTranslate(-mydialDisplayDynamic.getWidth() / 2, -mydialDisplayDynamic.getHeight() / 2);   //（平移）
		     matrixOutside.postRotate(RotateOutside);//  (旋转) 
			 canvas.drawBitmap(mydialDisplayDynamic, matrixOutside, paint);
			 RotateOutside += 10;
				
			 canvas.restore();
			 // Only the running stage schedules the next frame, so the ready and finished images
			 // are drawn once per invalidate and the loop ends after stopAction().
			 handler.postDelayed(RefreshColorRunnable, 50);
		}
		else{
			if(0 == startAction){
				// The still images use the same centring, with no rotation and no save or restore.
				canvas.translate(viewCenterX, viewCenterY);
				Matrix matrix = new Matrix();
				matrix.postTranslate(-readyDisplay.getWidth() / 2, -readyDisplay.getHeight() / 2);   //（平移）
				canvas.drawBitmap(readyDisplay, matrix, paint);
			}
			else{
				canvas.translate(viewCenterX, viewCenterY);
				Matrix matrix = new Matrix();
				matrix.postTranslate(-finishDisplay.getWidth() / 2, -finishDisplay.getHeight() / 2);   //（平移）
				canvas.drawBitmap(finishDisplay, matrix, paint);
			}
		}
		
		
	}
	
	public void startAction() {
		startAction = 1;
		invalidate();  
	}
	
	/**
	 * A redraw already posted still fires once, but onDraw in stage 2 posts no further frame.
	 */
	public void stopAction() {
		startAction = 2;
		invalidate();  
	}
	
	/**
	 * Only triggers a redraw; the angle updates all happen inside onDraw.
	 */
	private final Runnable RefreshColorRunnable = new Runnable() {
		public void run() {
				invalidate();
		}
	};

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthView = MeasureSpec.getSize(widthMeasureSpec);
		int heightView = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the smaller of the two offered sizes for both sides, so a 1080 by 600 spec gives
		// 600 by 600; the spec modes are ignored.
		int width = widthView < heightView ? widthView : heightView;
		setMeasuredDimension(width, width);
	}

}
