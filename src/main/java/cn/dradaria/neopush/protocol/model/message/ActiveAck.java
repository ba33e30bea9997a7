/*
 * Decodes an ACTIVE acknowledgement from a received buffer: a signed return code right after the 4
 * header bytes, then an optional length-prefixed package name.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.model.ServerMessage;
import cn.dradaria.neopush.protocol.model.VariableData;
import cn.dradaria.neopush.protocol.utils.ByteUtils;

import java.nio.ByteBuffer;

public class ActiveAck extends ServerMessage{
	private int returnCode;
	private String packageName;
	public ActiveAck(ByteBuffer revertedBytes) {
		super(revertedBytes);
	}

	public String getPackageName() {
		return packageName;
	}

	public int getReturnCode() {
		return returnCode;
	}

	@Override
	public void parser() {
		this.returnCode = mPayload.get(4);
		int length = ((mPayload.get(5) << 8) & 0xff00) + (mPayload.get(6) & 0xff);
		// With a length of 3 the limit must be at least 10, and the string spans offsets 7 to 9.
		// The slice passed on includes its 2-byte prefix; if the check fails, packageName stays
		// null.
		if (7 + length <= mPayload.limit()) {
			packageName = new VariableData(ByteUtils.trimBytes(mPayload, 5, 6 + length)).getData();
		}
	}
}
