/*
 * Rebuilds the new file entirely in memory: the patch and the old file are each read whole, the
 * new bytes fill an array of the header's size, and the array is written once at the end. The
 * control stream gives triples of add length, copy length and old-file seek. For each triple, diff
 * bytes are added to old bytes, extra bytes are appended, and the old position moves.
 */
package cn.com.talletia.framework.data.utils.binarydiff

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Applies a binary patch in the BSDIFF40 format: a 32-byte header, then the bzip2-compressed
 * control, diff and extra blocks.
 */
object BS {

    /**
     * Writes newFile, rebuilt from oldFile and patchFile. Returns 0 on success; a patch that is not
     * BSDIFF40 or does not fit the old file throws IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun patch(oldFile: String, newFile: String, patchFile: String): Int {
        val patch = File(patchFile).readBytes()
        if (patch.size < 32 || String(patch, 0, 8, Charsets.US_ASCII) != "BSDIFF40") throw IOException("not a BSDIFF40 patch")
        val ctrlLen = offtin(patch, 8)
        val diffLen = offtin(patch, 16)
        val newSize = offtin(patch, 24)
        // Header numbers are checked before any allocation; the extra block is whatever follows
        // the control and diff blocks.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.size) throw IOException("corrupt patch")
        val old = File(oldFile).readBytes()
        val out = ByteArray(newSize.toInt())
        val ctrl = block(patch, 32, ctrlLen)
        val diff = DataInputStream(block(patch, 32 + ctrlLen, diffLen))
        val extra = DataInputStream(block(patch, 32 + ctrlLen + diffLen, patch.size - 32 - ctrlLen - diffLen.toLong()))
        val buf = ByteArray(8)
        var oldPos = 0L
        var newPos = 0
        ctrl.use {
            while (newPos < out.size) {
                // Each control entry is three 8-byte numbers, decoded by offtin.
                val c = LongArray(3) { _ -> readFully(ctrl, buf); offtin(buf, 0) }
                // Rejects negative lengths and any entry that would write past newSize.
                if (c[0] < 0 || c[1] < 0 || newPos + c[0] + c[1] > out.size) throw IOException("corrupt patch")
                diff.readFully(out, newPos, c[0].toInt())
                for (i in 0 until c[0].toInt()) {
                    val o = oldPos + i
                    // An old position outside the old file adds nothing, so the diff byte stands
                    // alone. The sum wraps modulo 256: 250 plus 10 gives 4.
                    if (o >= 0 && o < old.size) out[newPos + i] = (out[newPos + i] + old[o.toInt()]).toByte()
                }
                newPos += c[0].toInt()
                oldPos += c[0]
                extra.readFully(out, newPos, c[1].toInt())
                newPos += c[1].toInt()
                // The seek can be negative, which can move oldPos below zero; the bounds check
                // above covers that.
                oldPos += c[2]
            }
        }
        File(newFile).writeBytes(out)
        return 0
    }

    private fun block(patch: ByteArray, start: Long, length: Long): InputStream =
        BZip2CompressorInputStream(ByteArrayInputStream(patch, start.toInt(), length.toInt()))

    private fun readFully(input: InputStream, buf: ByteArray) {
        var n = 0
        while (n < buf.size) {
            val r = input.read(buf, n, buf.size - n)
            // A block that ends before eight bytes are read means the control stream is short.
            if (r < 0) throw IOException("corrupt patch")
            n += r
        }
    }

    /** The patch's 8-byte sign-magnitude little-endian number at offset. */
    private fun offtin(b: ByteArray, offset: Int): Long {
        // Bytes 05 01 00 00 00 00 00 80 give 1*256+5 = 261, and because the top bit of the last
        // byte is set, the result is -261.
        var y = (b[offset + 7].toLong() and 0x7F)
        for (i in 6 downTo 0) y = y * 256 + (b[offset + i].toLong() and 0xFF)
        return if (b[offset + 7].toInt() and 0x80 != 0) -y else y
    }
}
