/*
 * Serves ZXing the luminance of a preview frame, reading its Y bytes straight from the frame array
 * without copying them up front. The constructor checks that the crop fits inside the frame.
 * getRow and getMatrix copy bytes out of the shared array at the offset (row + top) * dataWidth +
 * left. crop makes a new source over the same array, adding its offsets to this one's.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.camera;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of a camera preview frame in a planar YUV format (NV21, NV16, yuv420p), whose
 * first width x height bytes are the Y plane, cropped to the framing rectangle that CameraManager
 * gives.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left,
                                    int top, int width, int height) {
        super(width, height);
        // Only the right and bottom edges are checked: with dataWidth 640, left 100 and width 600,
        // the sum is 700 > 640, so it throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's buffer is reused when it is long enough, and any bytes past width keep their
        // old values.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // For example, with dataWidth 640, top 10, left 20 and y 5, the copy starts at 15 * 640 +
        // 20 = 9620.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole frame, the frame's own array is returned rather than a
        // copy, so writing to it changes the frame.
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left,
                this.top + top, width, height);
    }
}
