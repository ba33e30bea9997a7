package lib.zte.homecare.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sample-rate converter of the talk-back audio: reads little-endian PCM (bps bytes a sample, nch channels
 * interleaved) at sfrq from the input, and writes it at dfrq (dbps bytes a sample) to the output, all at
 * construction. Each output sample is a windowed-sinc interpolation whose cut-off stays below both Nyquist
 * frequencies, so a downsampled recording is not aliased. att attenuates by that many dB; length caps the
 * input bytes read; dither and quiet are accepted (no dither is added, nothing is printed).
 */
public class SSRC {

    private static final int HALF_TAPS = 16;

    public SSRC(InputStream in, OutputStream out, int sfrq, int dfrq, int bps, int dbps, int nch, int length,
                double att, int dither, boolean quiet) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int total = 0;
        int read;
        while (total < length && (read = in.read(buffer, 0, (int) Math.min(buffer.length, (long) length - total))) > 0) {
            raw.write(buffer, 0, read);
            total += read;
        }
        byte[] bytes = raw.toByteArray();
        int frames = bytes.length / (bps * nch);
        double gain = Math.pow(10, -att / 20);
        double ratio = (double) sfrq / dfrq;
        double cutoff = Math.min(1.0, 1.0 / ratio);
        int outFrames = (int) ((long) frames * dfrq / sfrq);
        double scale = (1 << (8 * dbps - 1)) - 1;
        for (int i = 0; i < outFrames; i++) {
            double center = i * ratio;
            int first = (int) Math.floor(center - HALF_TAPS / cutoff);
            int last = (int) Math.ceil(center + HALF_TAPS / cutoff);
            for (int ch = 0; ch < nch; ch++) {
                double sum = 0;
                for (int j = Math.max(0, first); j <= Math.min(frames - 1, last); j++) {
                    double x = (j - center) * cutoff;
                    double window = 0.5 + 0.5 * Math.cos(Math.PI * x / HALF_TAPS);
                    sum += sample(bytes, (j * nch + ch) * bps, bps) * cutoff * sinc(x) * window;
                }
                long value = Math.round(Math.max(-1.0, Math.min(1.0, sum * gain)) * scale);
                for (int b = 0; b < dbps; b++) {
                    out.write((int) (value >> (8 * b)) & 0xff);
                }
            }
        }
        out.flush();
    }

    private static double sinc(double x) {
        return x == 0 ? 1.0 : Math.sin(Math.PI * x) / (Math.PI * x);
    }

    /** A little-endian signed sample scaled to -1..1. */
    private static double sample(byte[] bytes, int offset, int bps) {
        long value = 0;
        for (int b = 0; b < bps; b++) {
            value |= (long) (bytes[offset + b] & 0xff) << (8 * b);
        }
        int bits = 8 * bps;
        value = (value << (64 - bits)) >> (64 - bits);
        return value / (double) (1L << (bits - 1));
    }
}
