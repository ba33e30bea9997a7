/*
 * Holds one outgoing MQTT payload as bytes, together with the request id it belongs to and the
 * time it was created.
 */
package lib.zte.router.net.mqtt;

public class MQTTPacket {

    public byte message[] = null;
    public long msgId = -1;
    public long timeStamp = -1;
    public long packetId = -1;

    /**
     * The packet id stays -1 until setPacketId assigns one.
     */
    public MQTTPacket(byte[] message, long msgId, long timeStamp) {
        this(message, msgId, timeStamp, -1);
    }

    public MQTTPacket(byte[] message, long msgId, long timeStamp, long packetId) {
        this.message = message;
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.packetId = packetId;
    }

    public byte[] getMessage() {
        return message;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getPacketId() {
        return packetId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }
}
