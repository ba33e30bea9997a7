/*
 * Runs the main-thread side of a scan loop: it starts a decode thread, points preview-frame
 * requests at that thread's handler, and reacts to the success or failure messages the decode
 * thread posts back. A State field gates each step. PREVIEW means a frame is being decoded.
 * SUCCESS means a result was delivered and the loop waits for restartPreviewAndDecode. DONE makes
 * late decode messages be dropped. On failure it requests the next frame at once, so frames are
 * decoded one at a time until a result arrives or quitCapture runs.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.decoding;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.camera.CameraManager;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.ViewfinderResultPointCallback;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.ViewfinderView;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureHandler extends Handler {

    private final static String TAG = "CaptureHandler";

    private final DecodeThread decodeThread;
    private State state;
    private final Context mContext;
    private ViewfinderView mViewfinderView;
    private CaptureCallback mCaptureCallback;

    // //////////////////////////////////////////////////////////////////////
    // Constructor
    // //////////////////////////////////////////////////////////////////////

    public CaptureHandler(Context context,
                          boolean playBeep, ViewfinderView viewfinderView,
                          CaptureCallback captureCallback) {
        mContext = context;
        mViewfinderView = viewfinderView;
        mCaptureCallback = captureCallback;
        decodeThread = new DecodeThread(context, null, "utf-8", new ViewfinderResultPointCallback(mViewfinderView), this);
        decodeThread.start();
        // State starts at SUCCESS only so the guard in restartPreviewAndDecode lets the first
        // frame request through.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode(playBeep);
    }

    // /////////////////////////////////////////////////////////////////////
    // Handler
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            ZLog.d(TAG, "Got auto focus message");
            // Autofocus is re-requested only while scanning, so focus cycling stops after a
            // success or quit.
            if (state == State.PREVIEW) {
                CameraManager.get()
                        .requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            ZLog.d(TAG, "Got restart preview message");
            restartPreviewAndDecode(false);
        } else if (message.what == R.id.decode_succeeded && state != State.DONE) {
            ZLog.d(TAG, "Got decode succeeded message");
            state = State.SUCCESS;
            mCaptureCallback.onDecodeSuccess((Result) message.obj);
        } else if (message.what == R.id.decode_failed && state != State.DONE) {
            // A failed frame puts the loop straight back into PREVIEW and asks for another frame
            // for the decode thread.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(
                    decodeThread.getDecodeHandler(), R.id.decode);
        }
    }

    public void quitCapture() {
        // DONE is set before the quit message so any decode result still queued on this handler is
        // ignored by the state checks above.
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getDecodeHandler(),
                R.id.quit);
        quit.sendToTarget();
    }

    public void restartPreviewAndDecode(boolean bPlayBeepSound) {
        // Does nothing unless the state is SUCCESS; with bPlayBeepSound true the state stays
        // SUCCESS and no frame is requested, only autofocus and a viewfinder redraw.
        if (state == State.SUCCESS) {
            if (!bPlayBeepSound) {
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(
                        decodeThread.getDecodeHandler(), R.id.decode);
            }
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            mViewfinderView.drawViewfinder();
        }
    }

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    public interface CaptureCallback {
        void onDecodeSuccess(Result rawResult);
    }
}
