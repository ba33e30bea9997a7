/*
 * A chain of per-sample dynamics stages over 16-bit PCM: a smoothed gain, a knee compressor, a
 * smoothed limiter and a final peak shaper, returning a new byte array in the same layout.
 * gainState and levelState are static, so both envelopes carry over from one buffer to the next
 * and are shared by every caller in the process.
 */
package com.talletia.slcamerabase.utils.sound.bigcard;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioProcessor {
    public static final float SMALL_EPSILON = 0.002f;

    public static final float TINY_EPSILON = 0.02f;

    public static final float KNEE_THRESHOLD = 0.85f;

    public static final float KNEE_RATIO = 0.2f;

    public static final float CLIP_LEVEL = 3.0f;

    public static final float TARGET_LEVEL = 0.65f;

    public static final float LIMITER_DIVISOR = 10.0f;

    public static final float TRANSITION_WIDTH = 0.0002f;

    public static final float MIN_STEP = 0.00002f;

    public static final float STEP_WIDTH = 0.0002f;

    public static final float SHAPE_THRESHOLD = 0.8f;

    public static final float ATTACK_COEFF = (float) Math.exp(-0.03125);

    public static final float RELEASE_COEFF = (float) Math.exp(-0.003125);

    public static float gainState = 1.0f;


    public static float levelState = 1.0f;

    public static final float SMOOTH_ATTACK = (float) Math.exp(-3.125000069849195);

    public static final float SMOOTH_RELEASE = (float) Math.exp(-0.3125000186264526);

    /**
     * Reads native-order signed 16-bit samples; an odd trailing byte is dropped, so 641 bytes in
     * gives 640 out. Dividing by 32767 scales samples to about -1..1, with -32768 landing just
     * below -1.
     */
    public static byte[] processAudioBuffer(byte[] inByteBuffer) {
        ByteBuffer readBuffer = ByteBuffer.wrap(inByteBuffer).order(ByteOrder.nativeOrder());
        int sampleCount = inByteBuffer.length / 2;
        ByteBuffer writeBuffer = ByteBuffer.allocate(sampleCount * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < sampleCount; i++) {
            float sample = readBuffer.getShort() / 32767.0f;
            float absSample = Math.abs(sample);
            float diff = CLIP_LEVEL - absSample;

            // Smoothed gain that follows the headroom below the clip level
            if (diff > 0) {
                // With gainState 1 and a silent sample, diff is 3 and ATTACK_COEFF is about 0.969,
                // so gainState becomes about 2.94; the gain settles near 3 minus the sample's
                // magnitude.
                gainState = gainState + ATTACK_COEFF * (diff - gainState);
            } else {
                gainState = gainState + RELEASE_COEFF * (diff - gainState);
            }

            // Soft knee compression above the knee threshold
            float outData = sample * gainState;
            if (outData > KNEE_THRESHOLD) {
                // Above 0.85 only a fifth of the excess is kept: an outData of 1.35 becomes 0.85 +
                // 0.2 * 0.5 = 0.95.
                outData = KNEE_THRESHOLD + KNEE_RATIO * (outData - KNEE_THRESHOLD);
            } else if (outData < -KNEE_THRESHOLD) {
                outData = -KNEE_THRESHOLD + KNEE_RATIO * (outData + KNEE_THRESHOLD);
            }
            absSample = Math.abs(outData);

            // Limiter gain around the target level with a narrow transition zone
            float newGain = 1.0f;
            float targetLimit = 0.64989996f;
            float upperBoundary = 0.6501f;
            if (absSample > targetLimit && absSample < upperBoundary) {
                // Inside the 0.0002-wide band, soft rises from 1 to about 10, blending from no
                // reduction toward the heavier limiting used above the band.
                float soft = 1.0f + (absSample - targetLimit) / TRANSITION_WIDTH * 9.0f;
                newGain = (targetLimit + (absSample - targetLimit) / soft) / absSample;
            } else if (absSample >= upperBoundary) {
                // Above the band a tenth of the excess over 0.65 is kept: for absSample 0.95 the
                // gain is (0.65 + 0.03) / 0.95, about 0.716.
                newGain = (TARGET_LEVEL + (absSample - TARGET_LEVEL) / LIMITER_DIVISOR) / absSample;
            }

            // A falling gain uses SMOOTH_ATTACK (about 0.044), so levelState moves about 96% of
            // the way to newGain per sample; a rising gain uses SMOOTH_RELEASE (about 0.73) and
            // recovers more slowly.
            if (newGain < levelState) {
                levelState = newGain + SMOOTH_ATTACK * (levelState - newGain);
            } else {
                levelState = newGain + SMOOTH_RELEASE * (levelState - newGain);
            }

            // Final soft saturation of peaks beyond the shape threshold
            float res = outData * levelState;
            float threshold = SHAPE_THRESHOLD;
            float maxAllowed = 1.2f;
            if (res > threshold) {
                if (res > maxAllowed) {
                    // Beyond 1.2 half the excess is subtracted from 1.2, so 1.4 becomes 1.1.
                    res = (float) (maxAllowed - ((double) res - maxAllowed) * 0.5);
                } else {
                    // Between 0.8 and 1.2 the excess is divided by 1 plus the square of its ratio
                    // to 0.2, so 1.0 gives 0.8 + 0.2 / 2 = 0.9.
                    res = (float) (threshold + (res - threshold) / (1.0 + Math.pow((res - threshold) / (1.0f - threshold), 2)));
                }

            } else if (res < -threshold) {
                if (res < -maxAllowed) {
                    res = (float) (-maxAllowed + ((double) res + maxAllowed) * 0.5);

                } else {
                    res = (float) (-threshold + (res + threshold) / (1.0 + Math.pow((res + threshold) / (1.0f - threshold), 2)));
                }

            }

            writeBuffer.putShort((short) (res * 32767.0f));
        }
        return writeBuffer.array();
    }
}
