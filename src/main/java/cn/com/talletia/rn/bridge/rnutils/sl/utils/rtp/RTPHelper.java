/*
 * Hands out RTP sequence numbers and timestamps for one stream, each starting from a small random
 * value held per instance. Sequence numbers wrap within 16 bits, and timestamps are returned as
 * their low 32 bits while the field itself keeps counting.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.rtp;

import com.tencent.mars.xlog.Log;

import java.security.SecureRandom;

/**
 * desc   : 实时流传输 RTP helper文件辅助
 */
public class RTPHelper {

    private static final int MAX_RTP_SEQUENCE = 0xFFFF;

    private static final long MAX_RTP_TIMESTAMP = 0xFFFFFFFFL;

    /**
     * 随机基数
     */
    private static final int RANDOM_RTP_TIMESTAMP_BASE = 10000;

    /**
     * nextInt excludes its bound, so the start lies between 0 and 10000 inclusive; the sequence
     * below starts between 0 and 100 the same way.
     */
    private long rtpTimestamp = new SecureRandom().nextInt(RANDOM_RTP_TIMESTAMP_BASE + 1);

    private static final int RANDOM_RTP_SEQUENCE_BASE  = 100;

    private int rtpSequence = new SecureRandom().nextInt(RANDOM_RTP_SEQUENCE_BASE + 1);


    private long lastTimestamp;

    private static final String TAG = "RTPHelper";


    public int nextRTPSequence() {
        int res = this.rtpSequence;
        // Masking wraps 65535 back to 0, so every returned value fits 16 bits.
        this.rtpSequence = (this.rtpSequence + 1) & 0xffff;
        return res;
    }

    /**
     * With delta mode on, the first call only records the caller's timestamp. Later calls add the
     * gap since the previous call. For example, after 1000, a call with 1040 adds 40, and an equal
     * or earlier timestamp adds 0, so the result never goes backwards. With delta mode off, the
     * caller's value is added directly.
     */
    public long nextRTPTimestamp(boolean useDeltaTimestamp, long timestamp) {
        if (useDeltaTimestamp) {
            if (lastTimestamp == 0L) {
                lastTimestamp = timestamp;
                this.rtpTimestamp += 0L;
            } else {
                long delta = timestamp - lastTimestamp;
                if (delta <= 0L) {
                    Log.e(TAG, "nextRTPTimestamp: deltaTimestamp <= 0!");
                    delta = 0L;
                }
                lastTimestamp = timestamp;
                this.rtpTimestamp += delta;
            }
        } else {
            this.rtpTimestamp += timestamp;
        }
        return this.rtpTimestamp & 0xffffffffL;
    }
}
