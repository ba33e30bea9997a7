/*
 * Holds one shared integer constant, SLICES, with the value 8.
 */
package cn.com.talletia.rn.bridge.rnmodel.pdf;

public final class PdfViewKt {
    public static final int SLICES = 8;
}
