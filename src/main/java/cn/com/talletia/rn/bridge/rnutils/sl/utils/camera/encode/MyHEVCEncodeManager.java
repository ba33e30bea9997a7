/*
 * Encodes raw frames to H.265 with the MyHEVCEncoder library through a two-stage pipeline.
 * inputBuffer copies each frame into an unbounded queue. An input thread takes frames, encodes
 * them under encoderLock and queues the encoded bytes with the frame's time. An output thread
 * takes those, converts the time to an RTP timestamp and passes them to dealBufferBytes. Both
 * threads run until stopEncoding is set or they are replaced. destroy sets that flag, interrupts
 * both threads and releases the encoder under the same lock that guards encoding.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.base.BaseHEVCEncodeManager;

import com.lib.MyHEVCEncoder;
import com.tencent.mars.xlog.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * H.265编码管理
 */
public class MyHEVCEncodeManager extends BaseHEVCEncodeManager {
    private static final String TAG = "MyHEVCEncodeManager";

    /**
     * Unbounded, so offer always succeeds and frames pile up whenever encoding falls behind the
     * caller.
     */
    private final LinkedBlockingQueue<InputBean> inputBeanQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<OutputBean> outputBeanQueue = new LinkedBlockingQueue<>();

    private MyHEVCEncoder myHEVCEncoder;
    /**
     * Guards myHEVCEncoder, so release in destroy and encodeFrame on the input thread never
     * overlap.
     */
    private final Object encoderLock = new Object();
    private volatile InputBufferThread inputBufferThread;
    private volatile OutputBufferThread outputBufferThread;

    private volatile boolean stopEncoding;

    public MyHEVCEncodeManager() {
        super();
    }

    /**
     * Example: position 10 and limit 110 give a 100-byte direct copy with position 0 and limit
     * 100, and the source returns to 10 and 110. Restoring position and limit leaves the caller's
     * view unchanged, and the copy keeps a queued frame from sharing storage with a buffer the
     * caller can reuse.
     */
    private ByteBuffer copyByteBuffer(ByteBuffer buffer) {
        int position = buffer.position();
        int limit = buffer.limit();

        ByteBuffer copy = ByteBuffer.allocateDirect(buffer.remaining());

        copy.put(buffer);
        copy.flip();

        buffer.position(position);
        buffer.limit(limit);

        return copy;
    }

    @Override
    public void destroy() {
        if (stopEncoding) {
            Log.e(TAG, "destroy: stopEncoding is true, so return");
            return;
        }
        Log.d(TAG, "destroy");
        stopEncoding = true;

        // Interrupting wakes threads blocked in take; they then see stopEncoding, which is set
        // first.
        if (inputBufferThread != null) {
            inputBufferThread.interrupt();
        }

        if (outputBufferThread != null) {
            outputBufferThread.interrupt();
        }

        // Taking the lock waits for any encodeFrame in progress before the encoder is released.
        synchronized (encoderLock) {
            if (myHEVCEncoder != null) {
                myHEVCEncoder.release();
                myHEVCEncoder = null;
            }
        }
    }

    @Override
    public boolean init(VideoEncodeBean bean) {
        Log.d(TAG, "init");

        // An encoder from an earlier successful init is kept, and no new threads are started.
        if (myHEVCEncoder != null) {
            return true;
        }

        stopEncoding = false;

        // Threads start before the encoder exists; until it is assigned, inputBuffer drops every
        // frame, so the input thread waits in take.
        inputBufferThread = new InputBufferThread();
        inputBufferThread.start();

        outputBufferThread = new OutputBufferThread();
        outputBufferThread.start();

        MyHEVCEncoder encoder = new MyHEVCEncoder(MyHEVCEncoder.LogLevel.LOG_LEVEL_NONE.ordinal());
        boolean initialized = false;
        try {
            initialized = encoder.init(bean.getWidth(), bean.getHeight(), bean.getFps(), bean.getBps(), bean.getIFrameInterval());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure, including an exception from init, the encoder is released and myHEVCEncoder
        // stays null, so later frames are dropped.
        if (initialized) {
            myHEVCEncoder = encoder;
        } else {
            encoder.release();
        }
        return initialized;
    }

    @Override
    public void inputBuffer(ByteBuffer i420Buffer, long presentationTimeUs) {
        Log.d(TAG, "inputBuffer");
        if (myHEVCEncoder == null) {
            Log.e(TAG, "inputBuffer: myHEVCEncoder is null, so return");
            return;
        }
        // presentationTimeUs travels with the frame through both queues, so each encoded packet
        // keeps the time of the frame it came from.
        inputBeanQueue.offer(new InputBean(copyByteBuffer(i420Buffer), presentationTimeUs));
    }

    public static class InputBean {
        private final ByteBuffer i420Buffer;
        private final long presentationTimeUs;

        private InputBean(ByteBuffer i420Buffer, long presentationTimeUs) {
            this.i420Buffer = i420Buffer;
            this.presentationTimeUs = presentationTimeUs;
        }
    }

    public static class OutputBean {
        /**
         * Holds whatever encodeFrame returned for one input frame, paired with that frame's
         * presentation time.
         */
        private final byte[] hevcVideoBytes;
        private final long presentationTimeUs;

        private OutputBean(byte[] hevcVideoBytes, long presentationTimeUs) {
            this.hevcVideoBytes = hevcVideoBytes;
            this.presentationTimeUs = presentationTimeUs;
        }
    }

    public class InputBufferThread extends Thread {

        private InputBufferThread() {
        }

        @Override
        public void run() {
            Log.d(TAG, "InputBufferThread: thread start");
            while (!stopEncoding && inputBufferThread == this) {
                Log.d(TAG, "InputBufferThread");

                InputBean inputBean = null;
                try {
                    inputBean = inputBeanQueue.take();
                } catch (InterruptedException e) {
                    // Restoring the interrupt status leaves inputBean null, so the loop skips back
                    // to its condition; destroy sets stopEncoding before interrupting, so the loop
                    // then ends.
                    Thread.currentThread().interrupt();
                }

                if (inputBean == null) {
                    continue;
                }

                byte[] hevcVideoBytes = null;
                synchronized (encoderLock) {
                    if (myHEVCEncoder != null) {
                        try {
                            // A null result, whether returned by the encoder, caused by an
                            // exception or caused by an already released encoder, queues nothing
                            // for this frame.
                            hevcVideoBytes = myHEVCEncoder.encodeFrame(inputBean.i420Buffer, inputBean.presentationTimeUs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (hevcVideoBytes == null) {
                    continue;
                }
                Log.d(TAG, "InputBufferThread: hevcVideoBytes.length = " + hevcVideoBytes.length);
                outputBeanQueue.offer(new OutputBean(hevcVideoBytes, inputBean.presentationTimeUs));
            }

            // Frames left when the thread stops are dropped, so a later run's threads do not
            // encode them; a thread already replaced skips this and leaves the queue to its
            // successor.
            if (inputBufferThread == this && !inputBeanQueue.isEmpty()) {
                inputBeanQueue.clear();
            }

            // Cleared only if no newer thread has replaced this one.
            if (inputBufferThread == this) {
                inputBufferThread = null;
            }

            Log.d(TAG, "InputBufferThread: thread end");
        }
    }

    public class OutputBufferThread extends Thread {

        private OutputBufferThread() {
        }

        @Override
        public void run() {
            Log.d(TAG, "OutputBufferThread: thread start");
            while (!stopEncoding && outputBufferThread == this) {
                Log.d(TAG, "OutputBufferThread");

                OutputBean outputBean = null;
                try {
                    outputBean = outputBeanQueue.take();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                if (outputBean != null) {
                    // microseconds to the 90 kHz RTP clock
                    long curTimestamp = rtpHelper.nextRTPTimestamp(true, outputBean.presentationTimeUs * 90000 / 1000000);
                    // For a packet at 66666 µs, the value passed to nextRTPTimestamp is 66666 *
                    // 90000 / 1000000 = 5999 after integer division.
                    dealBufferBytes(outputBean.hevcVideoBytes, curTimestamp);
                }

                Log.d(TAG, "OutputBufferThread: outputBeanQueue.size() = " + outputBeanQueue.size() + ", inputBeanQueue.size() = " + inputBeanQueue.size());
            }

            // Follows the same rule as the input thread: pending packets are dropped, and the
            // field cleared, only while this thread is still the current one.
            if (outputBufferThread == this && !outputBeanQueue.isEmpty()) {
                outputBeanQueue.clear();
            }

            if (outputBufferThread == this) {
                outputBufferThread = null;
            }

            Log.d(TAG, "OutputBufferThread: thread end");
        }
    }
}
