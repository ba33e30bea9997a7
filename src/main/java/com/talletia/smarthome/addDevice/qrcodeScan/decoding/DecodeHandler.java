/*
 * Decodes camera frames on the decode thread and reports each outcome to the capture handler. A
 * decode message carries the frame bytes, with width in arg1 and height in arg2. The frame is
 * rotated a quarter turn, wrapped as a luminance source and passed to a ZXing MultiFormatReader
 * set up with the thread's hints. Each attempt then posts either decode_succeeded with the Result
 * or decode_failed, and a quit message stops this thread's looper.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.decoding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.camera.CameraManager;
import com.talletia.smarthome.addDevice.qrcodeScan.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

final class DecodeHandler extends Handler {
	
	private final static String TAG = "DecodeHandler";
	
	private final MultiFormatReader multiFormatReader;
	private CaptureHandler mCaptureHandler;
	private final Context mContext;

	public DecodeHandler(Context context, Hashtable<DecodeHintType, Object> hints, CaptureHandler captureHandler) {
		mCaptureHandler = captureHandler;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		mContext = context;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);

		} else if (message.what == R.id.quit) {
			// Quitting the looper lets DecodeThread.run return, so no further frames are handled
			// on this thread.
			Looper.myLooper().quit();
		}
	}

	/**
	 * Rotates the preview frame by 90 degrees, decodes it, and logs how long it took.
	 *
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		int tmp = width; // the rotated frame has width and height swapped
		width = height;
		height = tmp;
		Result rawResult = null;
		try {
			PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (Exception e) {

		} finally {
			// The reader is reset after every attempt, hit or miss, so state from one frame does
			// not carry into the next.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			ZLog.d(TAG, "Found barcode (" + (end - start) + " ms): " + rawResult.getBarcodeFormat());
			Message message = Message.obtain(mCaptureHandler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(mCaptureHandler, R.id.decode_failed);
			message.sendToTarget();
		}
	}

}
