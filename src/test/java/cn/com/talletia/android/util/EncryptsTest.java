package cn.com.talletia.android.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EncryptsTest {

    /** A DES encryption that fails under the caller's key answers empty, as encryptDES does, and never with the plaintext. */
    @Test
    public void failedEncryptionWithKeyGivesEmptyNotPlaintext() {
        assertEquals("", EncryptsKt.encryptDESWith2Base64("13800000000", "k3y0ft3s"));
    }

    /** The same holds for the overload that uses the built-in key. */
    @Test
    public void failedEncryptionWithBuiltInKeyGivesEmptyNotPlaintext() {
        assertEquals("", EncryptsKt.encryptDESWith2Base64("13800000000"));
    }

    /** The MD5 of the bytes, as hex. */
    @Test
    public void md5OfBytesIsItsHexDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptsKt.encryptMD5ToString("abc".getBytes(StandardCharsets.UTF_8)));
    }
}
