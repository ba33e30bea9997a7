/*
 * Builds REGISTER and UNREGISTER requests and decodes their acknowledgements. Each request
 * computes its byte length in getByteLength, called once in the constructor to size the header and
 * again in writeBuffer, so a missing required field stops the write. The length counts the 4-byte
 * header plus a 2-byte prefix and the UTF-8 bytes of every string written. Both acknowledgements
 * read a signed return code after the header, and a package name that is set only when the buffer
 * holds all of its bytes.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.NeoPushException;
import cn.dradaria.neopush.protocol.model.ClientMessage;
import cn.dradaria.neopush.protocol.model.MessageHeader;
import cn.dradaria.neopush.protocol.model.ServerMessage;
import cn.dradaria.neopush.protocol.model.VariableData;
import cn.dradaria.neopush.protocol.utils.ByteUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class RegisterMsg {
	public static class Register extends ClientMessage {

		private int length;
		private String packageName;
		private String alias;
		private String topics;
		private String regId;
		private String appId;
		private String appKey;

		public Register(String packageName, String alias, String topics, String regId, String appId, String appKey) {
			this.packageName = packageName;
			this.alias = alias;
			this.regId = regId;
			this.topics = topics;
			this.appId = appId;
			this.appKey = appKey;
			// If getByteLength throws, this starting value of 12 is what reaches the header,
			// leaving a remaining length of 8.
			length = 12;
			mHeader = new MessageHeader(MessageHeader.REGISTER);
			try {
				getByteLength();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NeoPushException e) {
				e.printStackTrace();
			}
			// setMsgLength subtracts the 4 header bytes. Package "com.x" and regId "r1" with null
			// alias and topics give 12 + 5 + 2 = 19, stored as 15.
			mHeader.setMsgLength(length);
		}

		/**
		 * @return the alias
		 */
		public String getAlias() {
			return alias;
		}

		/**
		 * @return the appId
		 */
		public String getAppId() {
			return appId;
		}

		/**
		 * @return the appKey
		 */
		public String getAppKey() {
			return appKey;
		}

		@Override
		public void getByteLength() throws UnsupportedEncodingException, NeoPushException {
			if (packageName == null) {
				// Thrown again from the call in writeBuffer, so nothing is written for a null
				// package name.
				throw new NeoPushException("package name can not be null");
			}

			// The 12 is the 4-byte header plus four 2-byte prefixes; a null alias, regId or topics
			// adds no bytes.
			length = 12 + packageName.getBytes("UTF-8").length;
			length += alias == null ? 0 : alias.getBytes("UTF-8").length;
			length += regId == null ? 0 : regId.getBytes("UTF-8").length;
			length += topics == null ? 0 : topics.getBytes("UTF-8").length;
		}

		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return the regId
		 */
		public String getRegId() {
			return regId;
		}

		/**
		 * @return the topics
		 */
		public String getTopics() {
			return topics;
		}

		@Override
		public void writeBuffer(ByteBufferOutputStream bb) throws IOException, NeoPushException {
			getByteLength();
			bb.clear();
			bb.write(mHeader.getHeadBytes());
			bb.write(new VariableData(packageName).getPayload());
			bb.write(new VariableData(regId).getPayload());
			bb.write(new VariableData(alias).getPayload());
			bb.write(new VariableData(topics).getPayload());
			bb.flip();
		}

	}

	public static class RegAck extends ServerMessage {

		private int returnCode;
		private String packageName;

		public RegAck(ByteBuffer revertedBytes) {
			super(revertedBytes);
		}

		private boolean fitsPayload(int length) {
			// A string whose prefix starts at offset 5 ends at offset 6 + length, so the limit
			// must reach 7 + length.
			return 7 + length <= mPayload.limit();
		}

		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return the returnCode
		 */
		public int getReturnCode() {
			return returnCode;
		}

		@Override
		public void parser() {
			// Read signed, so a code byte above 0x7F comes out negative.
			returnCode = mPayload.get(4);
			int length = ((mPayload.get(5) << 8) & 0xff00) + (mPayload.get(6) & 0xff);
			if (fitsPayload(length)) {
				// The slice starts at the prefix at offset 5 and ends on the last string byte. If
				// the check fails, packageName stays null.
				packageName = new VariableData(ByteUtils.trimBytes(mPayload, 5 , 6 + length)).getData();
			}
		}

	}

	public static class UnRegAck extends ServerMessage {

		private int returnCode;
		private String packageName;

		public UnRegAck(ByteBuffer revertedBytes) {
			super(revertedBytes);
		}

		private boolean fitsPayload(int length) {
			return 7 + length <= mPayload.limit();
		}

		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return the returnCode
		 */
		public int getReturnCode() {
			return returnCode;
		}

		@Override
		public void parser() {
			returnCode = mPayload.get(4);
			// Same layout and bounds rule as RegAck.
			int length = ((mPayload.get(5) << 8) & 0xff00) + (mPayload.get(6) & 0xff);
			if (fitsPayload(length)) {
				packageName = new VariableData(ByteUtils.trimBytes(mPayload, 5 , 6 + length)).getData();
			}
		}

	}

	public static class UnRegister extends ClientMessage {

		private int length;
		private String packageName;
		private String regId;

		public UnRegister(String packageName, String regId) {
			this.packageName = packageName;
			this.regId = regId;
			// The 8 is the header plus two 2-byte prefixes, and it is kept if getByteLength
			// throws.
			length = 8;
			mHeader = new MessageHeader(MessageHeader.UNREGISTER);
			try {
				// A null regId is caught and printed here. A null packageName makes getBytes throw
				// NullPointerException, which is not caught.
				getByteLength();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NeoPushException e) {
				e.printStackTrace();
			}
			mHeader.setMsgLength(length);
		}

		@Override
		public void getByteLength() throws UnsupportedEncodingException, NeoPushException {
			if (regId == null) {
				throw new NeoPushException("regId  can not be null");
			}
			// Package "com.x" and regId "r1" give 8 + 2 + 5 = 15, stored in the header as 11.
			length = 8 + regId.getBytes("UTF-8").length + packageName.getBytes("UTF-8").length;
		}

		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return the regId
		 */
		public String getRegId() {
			return regId;
		}

		@Override
		public void writeBuffer(ByteBufferOutputStream bb) throws IOException, NeoPushException {
			// Repeats the null check, so a missing regId stops the write with NeoPushException
			// before the stream is cleared.
			getByteLength();
			bb.clear();
			bb.write(mHeader.getHeadBytes());
			bb.write(new VariableData(packageName).getPayload());
			bb.write(new VariableData(regId).getPayload());
			bb.flip();
		}

	}
}
