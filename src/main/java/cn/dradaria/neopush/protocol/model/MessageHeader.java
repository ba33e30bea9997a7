/*
 * Encodes and decodes the fixed 4-byte header that starts each control message. The first byte
 * packs a 6-bit type, a discard bit and a parity bit, and the next three bytes hold the length
 * remaining after the header, most significant byte first. Outgoing headers are built from a type
 * and a total message length, which the constructors and setMsgLength reduce by 4, and
 * getHeadBytes then computes parity and emits the bytes. Incoming headers are rebuilt from raw
 * bytes, where the length is taken as already excluding the header and the parity bit is not read
 * back.
 */
package cn.dradaria.neopush.protocol.model;

import cn.dradaria.neopush.protocol.NeoPushException;

/**
 * NeoPush uses a small 4 byte header for each control message.
 * <pre>
 * NeoPush Message Header
 *
 * bit   | 3 |  2  |  1  |  0  |
 * byte 1|   Message Type    |FLAG |
 * byte 2|                   |     |
 * byte 3|  remain length:3 bytes  |
 * byte 4|                   |     |
 * </pre>
 * @see  cn.dradaria.neopush.protocol.model.ServerMessage
 * @see  cn.dradaria.neopush.protocol.model.ClientMessage
 *
 */
public class MessageHeader {
	/**
	 * Type codes are shifted into the upper 6 bits of the first header byte, so only values 0x00
	 * to 0x3F survive the cast to a byte.
	 */
	public final static int DISCONNECT  = 0x00;
	public final static int CONNECT		= 0x01;
	public final static int CONNACK		= 0x02;
	public final static int PINGREQ		= 0x03;
	public final static int PINGRESP	= 0x04;

	public final static int SETDEVICE   = 0x05;
	public final static int SETDEVICEACK= 0x06;
	
	
	public final static int PUBLISH		= 0x07;
	public final static int PUBACK		= 0x08;
	public final static int PUBREC		= 0x09;
	public final static int PUBREL		= 0x0A;
	public final static int PUBCOMP		= 0x0B;

	
	public final static int GETSUBSCRIBE	= 0x0C;
	public final static int GETSUBACK	= 0x0D;
	public final static int SUBSCRIBE	= 0x0E;
	public final static int SUBACK		= 0x0F;
	public final static int UNSUBSCRIBE	= 0x10;
	public final static int UNSUBACK	= 0x11;	
	public final static int SETALIAS	= 0x12;
	public final static int SETALIASACK	= 0x13;	
	public final static int REGISTER	= 0x14;
	public final static int REGACK		= 0x15;
    public final static int UNREGISTER	= 0x16;
    public final static int UNREGACK	= 0x17;
    public final static int ACTIVE		= 0x18;
    public final static int ACTIVEACK	= 0x19;
    public final static int CLICK		= 0x1A;
    public final static int CLICKACK	= 0x1B;
    public final static int SHOW		= 0x1C;
    public final static int SHOWACK		= 0x1D;
    public final static int DOWN		= 0x1E;
    public final static int DOWNACK		= 0x1F;
    public final static int DELETE		= 0x20;
    public final static int DELETEACK	= 0x21;
	private int msgType;
	/**
	 * Bytes that follow the 4-byte header; only its low 24 bits are written out.
	 */
	private int msgLength;
	private boolean parityCheck;
	private boolean isDiscard;
	public MessageHeader(int msgType){
		// The -1 length is stored as -5, so getHeadBytes throws until setMsgLength supplies a real
		// total length.
		this(msgType, -1);
	}

	private boolean parityCheckout(int cal) {
		return (cal % 2) != 0;
	}

	/**
	 * 构建字节头
	 */
	public byte[] getHeadBytes() throws NeoPushException{
		// Rejects a header whose length was never set, or whose total length was under 4.
		if ((msgLength < 0) || (msgType < 0)) {
			throw new NeoPushException("message init error");
		}

		// Parity covers type and length together. For CONNECT with 20 remaining bytes, (1 << 24) +
		// 20 has three set bits, so the parity bit is 1 and the bytes come out as 0x05, 0x00,
		// 0x00, 0x14.
		int cal = (this.msgType << 24) + this.msgLength;
		int bc = bitCount(cal);

		this.parityCheck = parityCheckout(bc);
		int parity = parityCheck ? 1 : 0;
		int isD = isDiscard ? 1 << 1 : 0;
		byte[] bytes = {(byte) (this.msgType << 2 | isD | parity),
				(byte) ((msgLength >> 16) & 0xff),
				(byte) ((msgLength >> 8) & 0xff),
				(byte) (msgLength & 0xff)};
		return bytes;
	}
	public int getMsgLength() {
		return msgLength;
	}

	public int getMsgType() {
		return msgType;
	}

	public boolean isDiscard() {
		return isDiscard;
	}

	public void setIsDiscard(boolean isDiscard) {
		this.isDiscard = isDiscard;
	}

	public void setMsgLength(int msgLength) {
		// Takes the whole message length including the header, so 24 is stored as 20.
		this.msgLength = msgLength - 4;
	}

	public MessageHeader(int msgType, int msgLength) {
		this(msgType, msgLength, false);
	}

	public MessageHeader(int msgType, int msgLength, boolean idiscard) {
		this.msgType = msgType;
		this.msgLength = msgLength -4;
		this.isDiscard = idiscard;
	}

	public MessageHeader(byte[] revertedBytes) {
		int len = ((revertedBytes[1] & 0xff) << 16) + ((revertedBytes[2] & 0xff) << 8)
				+ (revertedBytes[3] & 0xff);
		this.msgLength = len;

		// Masking first and then shifting by 2 drops the discard and parity bits, leaving the
		// 6-bit type.
		int tp = (revertedBytes[0] & 0xff) >> 2;
		this.msgType = tp;

		int isD = revertedBytes[0] >> 1 & 1;
		this.isDiscard = isD > 0;
	}

	/**
	 * Counts set bits by clearing the lowest one on each pass (n &= n - 1); zero or a negative n
	 * gives 0.
	 */
	private int bitCount(int n) {
		int count = 0;
		while (n > 0) {
			n &= (n - 1);
			count++;
		}
		return count;
	}
}
