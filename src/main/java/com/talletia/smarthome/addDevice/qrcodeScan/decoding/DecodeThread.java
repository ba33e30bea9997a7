/*
 * Hosts decoding on its own looper thread. The constructor builds the ZXing decode hints, and run
 * creates the DecodeHandler on this thread and then loops. The latch lets other threads fetch that
 * handler only after it exists, so start must be called before getDecodeHandler, or the caller
 * blocks.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.decoding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

	public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

	public Handler decodeHandler;
	public final CountDownLatch handlerReady;
	public CaptureHandler captureHandler;
	public final Hashtable<DecodeHintType, Object> decodeHints;
	public final Context context;

	public DecodeThread(

                        Context activity, Vector<BarcodeFormat> decodeFormats, String characterSet,

                        ResultPointCallback resultPointCallback,
                        CaptureHandler captureHandler) {
		this.context = activity;
		this.captureHandler = captureHandler;
		handlerReady = new CountDownLatch(1);
		decodeHints = new Hashtable<DecodeHintType, Object>(3);

		// With no formats given, the 1D, QR and Data Matrix sets from DecodeFormatManager are all
		// allowed.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}

		decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				resultPointCallback);

	}

	/** Waits until the decode handler has been created on this thread, then returns it. */
	public Handler getDecodeHandler() {
		try {
			// If the wait is interrupted, this returns whatever decodeHandler holds, which is null
			// before run has created it.
			handlerReady.await();
		} catch (InterruptedException ie) {
		}
		return decodeHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		decodeHandler = new DecodeHandler(context, decodeHints, captureHandler);
		// The latch is counted down before loop, because loop does not return until the looper
		// quits.
		handlerReady.countDown();
		Looper.loop();
	}


}
