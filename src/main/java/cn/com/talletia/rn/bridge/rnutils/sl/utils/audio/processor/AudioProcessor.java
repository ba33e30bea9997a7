/*
 * Reshapes a buffer of 16-bit PCM samples in native byte order, one sample at a time. Each sample
 * goes through a smoothed boost gain with a soft limit above 0.85, then a smoothed compressor
 * around 0.65, then a peak shaper beyond 0.8, and is written to a new array. Every smoothing
 * coefficient is computed for 16000 samples per second. The two running gain values are static
 * fields, so their state carries from one call to the next and is shared by every caller. An odd
 * trailing byte is dropped.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.processor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioProcessor {
    private static final float GAIN_THRESHOLD = 0.85f;
    private static final float GAIN_SLOPE  = 0.2f;
    private static final float GAIN_TARGET_GAIN = 3.0f;
    private static final float GAIN_ATTACK_TIME = 0.002f;
    private static final float GAIN_RELEASE_TIME = 0.02f;
    /**
     * One-pole smoothing coefficient exp(-1/(time*16000)). The attack exponent is -1/32, giving
     * about 0.969; the release exponent is -1/320, giving about 0.9969.
     */
    private static final float GAIN_ATTACK_COEFF = (float) Math.exp(-1.0 / (GAIN_ATTACK_TIME  * 16000));
    private static final float GAIN_RELEASE_COEFF = (float) Math.exp(-1.0 / (GAIN_RELEASE_TIME  * 16000));

    /**
     * Running boost gain, starting at 1.0 and kept between calls.
     */
    private static float gainSmooth = 1.0f;

    private static final float COMPRESS_THRESHOLD = 0.65f;
    private static final float COMPRESS_KNEE = 0.0002f;
    private static final float COMPRESS_RATIO = 10.0f;
    private static final float COMPRESS_ATTACK_TIME = 0.00002f;
    private static final float COMPRESS_RELEASE_TIME = 0.0002f;

    /**
     * Compressor attack: 0.00002*16000 = 0.32, so the coefficient is exp(-3.125), about 0.044.
     * Release: 3.2 gives exp(-0.3125), about 0.732.
     */
    private static final float COMPRESS_ATTACK_COEFF = (float) Math.exp(-1.0 / (COMPRESS_ATTACK_TIME * 16000));
    private static final float COMPRESS_RELEASE_COEFF = (float) Math.exp(-1.0 / (COMPRESS_RELEASE_TIME * 16000));
    private static final float COMPRESS_PEAK_LIMIT = 0.8f;

    private static float compressGainSmooth = 1.0f;


    public static byte[] processAudioBuffer(byte[] pcmBuffer) {
        // Input bytes must be in the device's byte order, the same order used for the output.
        ByteBuffer inputBuffer = ByteBuffer.wrap(pcmBuffer).order(ByteOrder.nativeOrder());
        short sample;
        int sampleCount = pcmBuffer.length / 2;
        float targetGain;
        float normalizedSample;
        float targetCompressGain;
        float x;
        float compressed;

        ByteBuffer outputBuffer = ByteBuffer.allocate(sampleCount * 2).order(ByteOrder.nativeOrder());
        for (int i = 0; i < sampleCount; i++) {
            sample = inputBuffer.getShort();
            // Maps the short range to roughly -1..1; -32768 lands slightly below -1.
            normalizedSample = sample / 32767.0f;

            // Louder samples aim for a lower boost. A sample of 0.5 targets 2.5, and from
            // gainSmooth 1.0 the next value is 2.5 + 0.969*(1 - 2.5), about 1.05, so the gain
            // climbs over many samples.
            targetGain = GAIN_TARGET_GAIN - Math.abs(normalizedSample);
            if (targetGain > 0) {
                gainSmooth = targetGain + GAIN_ATTACK_COEFF * (gainSmooth - targetGain);
            } else {
                gainSmooth = targetGain + GAIN_RELEASE_COEFF * (gainSmooth - targetGain);
            }
            normalizedSample *= gainSmooth;
            // The excess above 0.85 is scaled by 0.2; for example, 1.2 becomes 0.85 + 0.35*0.2 =
            // 0.92.
            if (normalizedSample > GAIN_THRESHOLD) {
                normalizedSample = GAIN_THRESHOLD + (normalizedSample - GAIN_THRESHOLD) * GAIN_SLOPE;
            } else if (normalizedSample < -GAIN_THRESHOLD) {
                normalizedSample = -GAIN_THRESHOLD + (normalizedSample + GAIN_THRESHOLD) * GAIN_SLOPE;
            }

            targetCompressGain = 1.0f;
            x = Math.abs(normalizedSample);
            // soft knee centred on the threshold
            if (x > COMPRESS_THRESHOLD - COMPRESS_KNEE / 2 && x < COMPRESS_THRESHOLD + COMPRESS_KNEE / 2) {
                // The knee is 0.0002 wide, from 0.6499 to 0.6501. Across it the ratio ramps
                // linearly from 1 at the lower edge toward 10 at the upper edge.
                float xGain = x - (COMPRESS_THRESHOLD - COMPRESS_KNEE / 2);
                float kneeRatio = xGain / COMPRESS_KNEE * (COMPRESS_RATIO - 1) + 1;
                // The output level is divided by x, so targetCompressGain is a multiplier rather
                // than a level.
                compressed = (xGain / kneeRatio + (COMPRESS_THRESHOLD - COMPRESS_KNEE / 2)) / x;
                targetCompressGain = compressed;
            } else if (x >= COMPRESS_THRESHOLD + COMPRESS_KNEE / 2){
                // Above the knee the excess is divided by 10. For x = 0.85 the output is 0.65 +
                // 0.2/10 = 0.67, giving a gain of 0.67/0.85, about 0.79.
                compressed = COMPRESS_THRESHOLD + (x - COMPRESS_THRESHOLD) / COMPRESS_RATIO;
                targetCompressGain = compressed / x;
            }

            // A falling gain uses the fast attack coefficient, so gain reduction takes hold within
            // a few samples. A rising gain recovers with the slower release coefficient.
            if (targetCompressGain < compressGainSmooth) {
                compressGainSmooth = targetCompressGain + COMPRESS_ATTACK_COEFF * (compressGainSmooth - targetCompressGain);
            } else {
                compressGainSmooth = targetCompressGain + COMPRESS_RELEASE_COEFF * (compressGainSmooth - targetCompressGain);
            }
            normalizedSample *= compressGainSmooth;
            // Between 0.8 and 1.2 the excess d is divided by 1 + (d/0.2)^2; for example, 1.0 gives
            // d = 0.2 and an output of 0.9. Above 1.2 the excess is halved and subtracted, so 1.4
            // becomes 1.1.
            if (normalizedSample > COMPRESS_PEAK_LIMIT) {
                if (normalizedSample > COMPRESS_PEAK_LIMIT * 1.5) {
                    normalizedSample = (float) (COMPRESS_PEAK_LIMIT * 1.5 - (normalizedSample - COMPRESS_PEAK_LIMIT * 1.5)  * 0.5);
                } else {
                    normalizedSample = (float) (COMPRESS_PEAK_LIMIT + (normalizedSample - COMPRESS_PEAK_LIMIT) /
                            (1 + Math.pow((normalizedSample - COMPRESS_PEAK_LIMIT) / (1 - COMPRESS_PEAK_LIMIT), 2)));

                }
            } else if (normalizedSample < -COMPRESS_PEAK_LIMIT) {
                if (normalizedSample < -COMPRESS_PEAK_LIMIT * 1.5) {
                    normalizedSample = (float) (-COMPRESS_PEAK_LIMIT * 1.5 + (normalizedSample + COMPRESS_PEAK_LIMIT * 1.5)  * 0.5);
                } else {
                    normalizedSample = (float) (-COMPRESS_PEAK_LIMIT + (normalizedSample + COMPRESS_PEAK_LIMIT) /
                            (1 + Math.pow((normalizedSample + COMPRESS_PEAK_LIMIT) / (1 - COMPRESS_PEAK_LIMIT), 2)));

                }
            }
            // The cast truncates the fractional part toward zero.
            outputBuffer.putShort((short) (normalizedSample * 32767));
        }
        // Returns the backing array of the newly allocated buffer; pcmBuffer itself is not
        // modified.
        return outputBuffer.array();
    }

}
