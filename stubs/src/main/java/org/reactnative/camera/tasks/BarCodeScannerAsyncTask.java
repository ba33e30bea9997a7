package org.reactnative.camera.tasks;

import android.content.res.Configuration;
import android.os.AsyncTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/*
 * Stand-in for the React Native camera plug-in's barcode task (npm plug-in, not served as a Java library): decodes one
 * YUV preview frame with ZXing (served), in portrait turning the frame first, within the middle square when the scan
 * area is limited, and reports a found code and the end of the task to its delegate.
 */
public class BarCodeScannerAsyncTask extends AsyncTask<Void, Void, Result> {
    private final BarCodeScannerAsyncTaskDelegate delegate;
    private final MultiFormatReader reader;
    private final byte[] frame;
    private final int width;
    private final int height;
    private final boolean limitScanArea;
    private final int orientation;

    public BarCodeScannerAsyncTask(BarCodeScannerAsyncTaskDelegate delegate, MultiFormatReader reader, byte[] frame,
                                   int width, int height, boolean limitScanArea, int orientation) {
        this.delegate = delegate;
        this.reader = reader;
        this.frame = frame;
        this.width = width;
        this.height = height;
        this.limitScanArea = limitScanArea;
        this.orientation = orientation;
    }

    @Override
    protected Result doInBackground(Void... ignored) {
        if (isCancelled() || delegate == null || reader == null) {
            return null;
        }
        byte[] data = frame;
        int w = width;
        int h = height;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            data = rotate(frame, width, height);
            w = height;
            h = width;
        }
        int side = Math.min(w, h);
        int left = limitScanArea ? (w - side * 2 / 3) / 2 : 0;
        int top = limitScanArea ? (h - side * 2 / 3) / 2 : 0;
        int cw = limitScanArea ? side * 2 / 3 : w;
        int ch = limitScanArea ? side * 2 / 3 : h;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, left, top, cw, ch, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** Turns the luminance plane of a frame a quarter clockwise. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return out;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null) {
            delegate.onBarCodeRead(result, width, height);
        }
        delegate.onBarCodeScanningTaskCompleted();
    }
}
