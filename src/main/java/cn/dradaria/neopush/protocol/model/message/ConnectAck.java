/*
 * Decodes the server's reply to CONNECT into a return code and, when that code is 0, an optional
 * sign string.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.model.ServerMessage;
import cn.dradaria.neopush.protocol.model.VariableData;
import cn.dradaria.neopush.protocol.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * Return code at byte 5; on success (0) a length-prefixed UTF-8 sign string follows.
 */
public class ConnectAck extends ServerMessage{
	
	private int returnCode;
	
	private String returnSign;

	public ConnectAck(ByteBuffer revertedBytes) {
		super(revertedBytes);
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnSign() {
		return returnSign;
	}

	@Override
	public void parser() {
		// Masking gives 0 to 255, so a code byte of 0xFF reads as 255, not -1.
		returnCode = (int)mPayload.get(4) & 0xff;
		if(returnCode == 0){
			int length = ((mPayload.get(5) << 8) & 0xff00) + (mPayload.get(6) & 0xff);
			// With a sign length of 4, the limit must be at least 11. A shorter buffer, like any
			// nonzero code, leaves returnSign null.
			if (7 + length <= mPayload.limit()) {
				byte[] bsbs = ByteUtils.trimBytes(mPayload, 5, 6 + length);
				VariableData data = new VariableData(bsbs);
				returnSign = data.getData();
			} else {
				returnSign = null;
			}
		}else{
			returnSign = null;
		}
	}

}
