/*
 * Encodes raw frames to H.265 with an Android MediaCodec and passes each encoded packet, with an
 * RTP timestamp, to dealBufferBytes. init configures and starts the codec, then starts a
 * background thread that blocks on the codec's output. Callers push frames through inputBuffer on
 * their own thread. The caller side and the output thread share the codec, its buffer arrays and
 * the stopEncoding flag. destroy sets the flag and stops and releases the codec, which wakes the
 * blocked output thread so it can exit.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.base.BaseHEVCEncodeManager;

import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.265编码管理
 */
public class HEVCEncodeManager extends BaseHEVCEncodeManager {
    private static final String TAG = "HEVCEncodeManager";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_HEVC;

    /**
     * Null before init and after destroy; inputBuffer and the output thread both test for null
     * before using it.
     */
    private MediaCodec hevcMediaCodec;
    private MediaCodec.BufferInfo encodeBufferInfo;
    /**
     * Both arrays are fetched once after start, and the indices returned by dequeueInputBuffer and
     * dequeueOutputBuffer select slots in them.
     */
    private ByteBuffer[] encodeInputBuffers;
    private ByteBuffer[] encodeOutputBuffers;
    /**
     * Each output thread keeps running only while this field still refers to it, so replacing it
     * retires an older thread.
     */
    private volatile OutputBufferThread outputBufferThread;

    /**
     * Set by destroy and cleared by init; while it is set, a second destroy returns at once.
     */
    private volatile boolean stopEncoding;

    public HEVCEncodeManager() {
        super();
    }

    private void createMediacodec(VideoEncodeBean bean) throws IOException {
        Log.d(TAG, "createMediacodec");

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, bean.getWidth(), bean.getHeight());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, bean.getIFrameInterval());

        // Color format, bitrate mode and the three rate keys are fixed or tied to fps; only size,
        // fps, bitrate and I-frame interval come from the bean.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, bean.getFps());
        format.setInteger(MediaFormat.KEY_CAPTURE_RATE, bean.getFps());
        format.setInteger(MediaFormat.KEY_OPERATING_RATE, bean.getFps());
        format.setInteger(MediaFormat.KEY_BIT_RATE, bean.getBps());
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

        hevcMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        Log.d(TAG, "hevcMediaCodec.getName() = " + hevcMediaCodec.getName());
        // No surface or crypto is passed, so frames arrive through byte buffers; configure must
        // come before start, and the buffer arrays are read only after start.
        hevcMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        hevcMediaCodec.start();
        encodeInputBuffers = hevcMediaCodec.getInputBuffers();
        encodeOutputBuffers = hevcMediaCodec.getOutputBuffers();
        encodeBufferInfo = new MediaCodec.BufferInfo();

        // A fresh thread is created for every run. An earlier thread still winding down sees it
        // is no longer current and exits.
        synchronized (this) {
            outputBufferThread = new OutputBufferThread();
            outputBufferThread.start();
        }
    }

    @Override
    public void destroy() {
        if (stopEncoding) {
            Log.e(TAG, "destroy: stopEncoding is true, so return");
            return;
        }
        Log.d(TAG, "destroy");
        // Set before the codec is stopped, so the output thread's loop condition fails once its
        // blocked dequeue throws.
        stopEncoding = true;

        if (hevcMediaCodec != null) {
            // Any exception from stop is ignored, release still runs in finally, and nulling the
            // field makes later inputBuffer calls return early.
            try {
                hevcMediaCodec.stop();
            } catch (Exception e) {
            } finally {
                hevcMediaCodec.release();
                hevcMediaCodec = null;
            }
        }
    }

    @Override
    public boolean init(VideoEncodeBean bean) {
        Log.d(TAG, "init");

        try {
            // Cleared before the codec and output thread are created, since the new thread's loop
            // exits immediately while the flag is set.
            stopEncoding = false;

            createMediacodec(bean);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in creating, configuring or starting the codec is reported as false
            // rather than thrown.
            return false;
        }
    }

    @Override
    public void inputBuffer(ByteBuffer i420Buffer, long presentationTimeUs) {
        if (stopEncoding) {
            return;
        }
        if (hevcMediaCodec == null) {
            return;
        }
        // A timeout of -1 blocks the caller until the codec frees an input slot.
        int inputBufferIndex = hevcMediaCodec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];
            inputBuffer.clear();
            int remaining = i420Buffer.remaining();
            // put consumes the source from its position to its limit, leaving the caller's buffer
            // with nothing remaining; a frame larger than the slot makes put throw
            // BufferOverflowException and nothing is queued.
            inputBuffer.put(i420Buffer);
            inputBuffer.limit(remaining);
            hevcMediaCodec.queueInputBuffer(inputBufferIndex, 0, remaining, presentationTimeUs, 0);
        }
    }

    public class OutputBufferThread extends Thread {

        private OutputBufferThread() {
        }

        @Override
        public void run() {
            Log.d(TAG, "OutputBufferThread: thread start");
            while (!stopEncoding && outputBufferThread == this) {
                if (hevcMediaCodec == null) {
                    break;
                }
                Log.d(TAG, "OutputBufferThread");
                try {
                    // Blocks until the first packet. After destroy, stop/release make this throw,
                    // and the loop then ends.
                    int outputBufferIndex = hevcMediaCodec.dequeueOutputBuffer(encodeBufferInfo, -1);
                    // Drains each packet that is ready now; a negative index, such as a try-again
                    // or format-change code, ends the drain and the outer loop blocks again.
                    while (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = encodeOutputBuffers[outputBufferIndex];
                        outputBuffer.position(encodeBufferInfo.offset);
                        outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size);
                        byte[] hevcVideoBytes = new byte[encodeBufferInfo.size];
                        // The packet is copied out because its codec buffer is handed back to the
                        // codec below.
                        outputBuffer.get(hevcVideoBytes);

                        // microseconds to the 90 kHz RTP clock
                        long curTimestamp = rtpHelper.nextRTPTimestamp(true, encodeBufferInfo.presentationTimeUs * 90000 / 1000000);
                        // For a packet at 33333 µs, the value passed to nextRTPTimestamp is 33333
                        // * 90000 / 1000000 = 2999 after integer division.
                        dealBufferBytes(hevcVideoBytes, curTimestamp);

                        hevcMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        // Later reads use timeout 0, so the inner loop never waits once the ready
                        // packets are gone.
                        outputBufferIndex = hevcMediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "OutputBufferThread: " + e);
                    break;
                }
            }
            // Uses the same monitor as the block that starts a thread, so a finishing thread
            // cannot null out one just started.
            synchronized (HEVCEncodeManager.this) {
                if (outputBufferThread == this) {
                    outputBufferThread = null;
                }
            }
            Log.d(TAG, "OutputBufferThread: thread end");
        }
    }
}
