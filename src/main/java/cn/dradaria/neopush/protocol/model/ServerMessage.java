package cn.dradaria.neopush.protocol.model;

import java.nio.ByteBuffer;

/**
 * A message the server sent: the whole message (4 header bytes, then the body) as received; parser reads
 * the body's fields by their offsets in it.
 */
public abstract class ServerMessage {

    protected MessageHeader mHeader;
    protected ByteBuffer mPayload;

    public ServerMessage(ByteBuffer revertedBytes) {
        this.mPayload = revertedBytes;
        byte[] head = new byte[4];
        for (int i = 0; i < 4; i++) {
            head[i] = revertedBytes.get(i);
        }
        this.mHeader = new MessageHeader(head);
    }

    public abstract void parser();
}
