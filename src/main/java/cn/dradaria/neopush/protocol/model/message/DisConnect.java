/*
 * Builds the DISCONNECT message, which is only the 4-byte header with no body.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.NeoPushException;
import cn.dradaria.neopush.protocol.model.ClientMessage;
import cn.dradaria.neopush.protocol.model.MessageHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DisConnect extends ClientMessage{
	private int type;
	private int length;
	public DisConnect() {
		type = MessageHeader.DISCONNECT;
		// A total of 4 is stored as 0 remaining bytes. Type 0 and length 0 have no set bits, so
		// parity is 0 and all four header bytes are 0x00.
		length = 4;
		mHeader = new MessageHeader(type, length);
	}

	@Override
	public void getByteLength() throws UnsupportedEncodingException {
		//do nothing
	}

	@Override
	public void writeBuffer(ByteBufferOutputStream bb)
			throws IOException, NeoPushException {
		bb.clear();
		bb.write(mHeader.getHeadBytes());
		bb.flip();
	}
}
