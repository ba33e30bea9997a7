package com.talletia.ztelink;

/** Deep copies of float arrays, so that a caller's later changes don't reach the copy. */
public class FloatMatrixCopier {

    /** A copy of the array; an empty one for null. */
    public static float[] copy(float[] values) {
        return values == null ? new float[0] : values.clone();
    }

    /** A copy of every row; null for null. */
    public static float[][] copy(float[][] rows) {
        if (rows == null) {
            return null;
        }
        float[][] copy = new float[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            copy[i] = copy(rows[i]);
        }
        return copy;
    }
}
