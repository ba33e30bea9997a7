/*
 * Tests pluginPatch, which rebuilds a new package file from an old one and a BSDIFF40 patch built
 * in the test. bz compresses a block with bzip2, and num writes a signed 64-bit value as eight
 * little-endian bytes of its magnitude, with the sign in the top bit of the last byte. patch
 * writes the magic, the two compressed block lengths and the new size, then the control, diff and
 * extra blocks. A well-formed patch must produce the expected bytes, and a text file must make
 * pluginPatch return false.
 */
package cn.com.talletia.appupdate.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RNPackageUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] bz(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) {
            bz.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] num(long v) {
        byte[] b = new byte[8];
        long y = Math.abs(v);
        for (int i = 0; i < 8; i++) { b[i] = (byte) (y & 0xFF); y >>= 8; }
        // Example: num(-3) gives 03 00 00 00 00 00 00 80.
        if (v < 0) b[7] |= (byte) 0x80;
        return b;
    }

    /** A BSDIFF40 patch: copy `diffLen` bytes adding the diff to the old ones, then append `extra`. */
    private static byte[] patch(byte[] diff, byte[] extra, int newSize) throws IOException {
        ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
        // One control triple: bytes to copy with the diff added, bytes to append from extra, and a
        // seek of 0 in the old file.
        ctrl.write(num(diff.length)); ctrl.write(num(extra.length)); ctrl.write(num(0));
        byte[] c = bz(ctrl.toByteArray()), d = bz(diff), e = bz(extra);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write("BSDIFF40".getBytes("US-ASCII"));
        p.write(num(c.length)); p.write(num(d.length)); p.write(num(newSize));
        p.write(c); p.write(d); p.write(e);
        return p.toByteArray();
    }

    @Test
    public void aPatchRebuildsTheNewPackageFromTheOldOne() throws IOException {
        File old = tmp.newFile("old.zip"), neu = new File(tmp.getRoot(), "new.zip"), p = tmp.newFile("p.patch");
        Files.write(old.toPath(), new byte[]{10, 20, 30});
        // Traced: old 10,20,30 plus diff 1,0,5 gives 11,20,35, then the extra 7,8 is appended;
        // newSize 5 is 3 copied plus 2 appended.
        Files.write(p.toPath(), patch(new byte[]{1, 0, 5}, new byte[]{7, 8}, 5));

        assertTrue(RNPackageUtilsKt.pluginPatch(old.getPath(), neu.getPath(), p.getPath()));
        assertArrayEquals(new byte[]{11, 20, 35, 7, 8}, Files.readAllBytes(neu.toPath()));
    }

    @Test
    public void aFileThatIsNoPatchFails() throws IOException {
        File old = tmp.newFile("old.zip"), p = tmp.newFile("p.patch");
        Files.write(p.toPath(), "not a patch at all, just text".getBytes("US-ASCII"));

        assertFalse(RNPackageUtilsKt.pluginPatch(old.getPath(), new File(tmp.getRoot(), "n").getPath(), p.getPath()));
    }
}
