package cn.dradaria.neopush.protocol;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The buffer a NeoPush message writes itself into: clear, write the bytes (a long as 8 bytes big-endian),
 * then flip, after which getByteBuffer reads what was written. It grows as needed.
 */
public class ByteBufferOutputStream extends OutputStream {

    private ByteBuffer buffer = ByteBuffer.allocate(256);

    public void clear() {
        buffer.clear();
    }

    public void flip() {
        buffer.flip();
    }

    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    private void ensure(int count) {
        if (buffer.remaining() < count) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + count));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    @Override
    public void write(int b) {
        ensure(1);
        buffer.put((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ensure(len);
        buffer.put(b, off, len);
    }

    public void write(long value) {
        ensure(8);
        buffer.putLong(value);
    }
}
