/*
 * Runs the sample-rate converter over one second of generated 16-bit mono PCM and measures the
 * output. A 440 Hz tone should pass from 44.1 kHz to 8 kHz at its original level. A 10 kHz tone
 * lies above the 4 kHz that 8 kHz can carry, so it should come out near silent.
 */
package lib.zte.homecare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class SSRCTest {

    private static byte[] tone(double hz, int rate, int samples) {
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            // An amplitude of 16000 stays inside the short range of ±32767; each sample is written
            // little-endian, low byte first.
            short s = (short) Math.round(Math.sin(2 * Math.PI * hz * i / rate) * 16000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static double rms(byte[] pcm, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            // Masking the low byte stops sign extension, while the high byte keeps its sign, which
            // rebuilds the signed sample.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        // The RMS of a sine of amplitude 16000 is 16000/√2, about 11314, which is the level the
        // test expects.
        return Math.sqrt(sum / (to - from));
    }

    /** The talk-back recording is brought from 44.1 kHz to 8 kHz: speech keeps its level, what 8 kHz can't carry is filtered out. */
    @Test
    public void downsamplesKeepingSpeechAndDroppingWhatCantBeCarried() throws Exception {
        ByteArrayOutputStream voice = new ByteArrayOutputStream();
        new SSRC(new ByteArrayInputStream(tone(440, 44100, 44100)), voice, 44100, 8000, 2, 2, 1, Integer.MAX_VALUE, 0.0, 0, true);
        // One second at 8000 samples of 2 bytes each gives 16000 bytes.
        assertEquals(8000 * 2, voice.size());
        // Only samples 1000 to 7000 are measured, leaving out the start and end of the output.
        double level = rms(voice.toByteArray(), 1000, 7000);
        assertTrue("level " + level, Math.abs(level - 16000 / Math.sqrt(2)) < 600);

        ByteArrayOutputStream whistle = new ByteArrayOutputStream();
        new SSRC(new ByteArrayInputStream(tone(10000, 44100, 44100)), whistle, 44100, 8000, 2, 2, 1, Integer.MAX_VALUE, 0.0, 0, true);
        // The limit of 800 is about 7% of the 11314 that a passed tone keeps.
        assertTrue(rms(whistle.toByteArray(), 1000, 7000) < 800);
    }
}
