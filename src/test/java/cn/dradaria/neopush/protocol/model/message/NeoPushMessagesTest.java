/*
 * Checks two message types of the push protocol byte by byte. A Connect built through its builder
 * is serialized, and its header and field bytes are compared. ConnectAck is parsed from hand-built
 * buffers, one for an accepted connection and one for a refused one.
 */
package cn.dradaria.neopush.protocol.model.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.model.MessageHeader;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NeoPushMessagesTest {

    /**
     * Serializes the message, then copies the buffer.remaining() bytes left in the stream's
     * buffer, from its current position, into a new array.
     */
    private static byte[] written(cn.dradaria.neopush.protocol.model.ClientMessage message) throws Exception {
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        message.writeBuffer(out);
        ByteBuffer buffer = out.getByteBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    /** Connect goes out as its header and its fields, each string as a 2-byte length and its UTF-8 bytes. */
    @Test
    public void connectIsWrittenAsItsHeaderCounts() throws Exception {
        Connect connect = new Connect.Builder().setProtocolVersion(2).setPackageName("pkg").setTicket("t1")
                .setDeviceId("dev").setIp(0x7f000001).setNetwork(1).builder();
        byte[] bytes = written(connect);
        // 29 bytes in all; the header's length field counts every byte after the first four.
        assertEquals(3 + 17 + 2 + 2 + 3 + 2, bytes.length);
        MessageHeader header = new MessageHeader(bytes);
        assertEquals(MessageHeader.CONNECT, header.getMsgType());
        assertEquals(bytes.length - 4, header.getMsgLength());
        // Bytes 6 to 19 hold the three strings in builder order, each after a big-endian 2-byte
        // length of 3, 2 and 3.
        assertArrayEquals(new byte[]{0, 3, 'p', 'k', 'g', 0, 2, 't', '1', 0, 3, 'd', 'e', 'v'},
                Arrays.copyOfRange(bytes, 6, 20));
        // The int ip follows as 4 big-endian bytes.
        assertArrayEquals(new byte[]{0x7f, 0, 0, 1}, Arrays.copyOfRange(bytes, 20, 24));
    }

    /** A ConnectAck carries the sign only when its return code is 0. */
    @Test
    public void connectAckReadsTheSignOfASuccess() {
        byte[] sign = "s1gn".getBytes(StandardCharsets.UTF_8);
        ByteBuffer ok = ByteBuffer.allocate(4 + 1 + 2 + sign.length);
        // A 4-byte header with the type shifted into the first byte's upper bits, then a length of
        // 7 = 1 code byte + 2 length bytes + 4 sign bytes.
        ok.put(new byte[]{MessageHeader.CONNACK << 2, 0, 0, 7}).put((byte) 0).putShort((short) sign.length).put(sign);
        ConnectAck ack = new ConnectAck(ok);
        ack.parser();
        assertEquals(0, ack.getReturnCode());
        assertEquals("s1gn", ack.getReturnSign());

        // A nonzero return code with no sign bytes after it; the header's last byte gives a length
        // of 1.
        ByteBuffer refused = ByteBuffer.wrap(new byte[]{8, 0, 0, 1, 5});
        ConnectAck no = new ConnectAck(refused);
        no.parser();
        assertEquals(5, no.getReturnCode());
        assertNull(no.getReturnSign());
    }
}
