package cn.dradaria.neopush.protocol.model;

import java.nio.charset.StandardCharsets;

/** A string field on the wire: its UTF-8 length in 2 bytes big-endian, then the bytes; null is length 0. */
public class VariableData {

    private final String data;

    public VariableData(String data) {
        this.data = data;
    }

    /** Reads a field from its bytes, the 2 length bytes first. */
    public VariableData(byte[] bytes) {
        int length = Math.min(((bytes[0] & 0xff) << 8) + (bytes[1] & 0xff), bytes.length - 2);
        this.data = new String(bytes, 2, length, StandardCharsets.UTF_8);
    }

    public String getData() {
        return data;
    }

    public byte[] getPayload() {
        byte[] text = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 2];
        payload[0] = (byte) ((text.length >> 8) & 0xff);
        payload[1] = (byte) (text.length & 0xff);
        System.arraycopy(text, 0, payload, 2, text.length);
        return payload;
    }
}
