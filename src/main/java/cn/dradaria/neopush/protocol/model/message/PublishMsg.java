/*
 * Groups the message classes of the publish exchange. Publish decodes a server batch of pushed
 * messages into MessageContent objects, and PubRel decodes a server return code and message id.
 * PubRec, PubComp and PubAck are client replies whose header lengths are fixed in their
 * constructors from the header, a return code and 8 bytes per message id. Their writeBuffer
 * methods clear the stream, write the header and fields, and flip it.
 */
package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.ByteBufferOutputStream;
import cn.dradaria.neopush.protocol.NeoPushException;
import cn.dradaria.neopush.protocol.model.ClientMessage;
import cn.dradaria.neopush.protocol.model.Flag;
import cn.dradaria.neopush.protocol.model.MessageHeader;
import cn.dradaria.neopush.protocol.model.ServerMessage;
import cn.dradaria.neopush.protocol.model.VariableData;
import cn.dradaria.neopush.protocol.utils.ByteUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PublishMsg {

	public static class Publish extends ServerMessage{
		/**
		 * Kinds of pushed message, numbered 1 to 7.
		 */
		public static final int    PASS_THROUGH_MESSAGE = 1;
		public static final int    DEFAULT_NOTIFICATION_MESSAGE = 2;
		public static final int    NOTIFICATION_WEB_MESSAGE = 3 ;
		public static final int    NOTIFICATION_DOWNLOAD_MESSAGE = 4;
		public static final int    NOTIFICATION_LAUNCH_APP = 5;
		public static final int    NOTIFICATION_LAUNCH_ACTIVITY = 6;
		public static final int    NOTIFICATION_BREATH_ICON = 7;

		/**
		 * Each notify flag is a distinct power of two, so several can be combined as bits in one
		 * value.
		 */
		public static final int NOTIFY_TYPE_LIGHT = 1;
		public static final int NOTIFY_TYPE_SOUND = 2;
		public static final int NOTIFY_TYPE_VIBRATE = 4;
		public static final int NOTIFY_TYPE_BRIGHT_SCREEN = 8;
		public static final int NOTIFY_TYPE_FLOAT = 16;

		private int messageNum;
		private ArrayList<MessageContent> msgs;
		public int getMessageNum() {
			return messageNum;
		}



		public ArrayList<MessageContent> getMsgs() {
			return msgs;
		}



		public Publish(ByteBuffer revertedBytes) {
			super(revertedBytes);
		}



		/*
		 * Each message: flag, message id, package name, type, title, description,
		 * content, notify id/type, trigger, three times and extra. Strings carry
		 * a 2 byte big-endian length prefix.
		 */
		@Override
		public void parser() {
			// Offset 4 is the first byte after the header, and the count is read unsigned, from 0
			// to 255.
			messageNum = mPayload.get(4) & 0xff;
			msgs = new ArrayList<MessageContent>(messageNum);
			int index = 5;
			for(int i = 0; i < messageNum; i++) {
				MessageContent msg = new MessageContent();
				// Eleven bytes are needed for the flag, the 8-byte message id and the 2-byte
				// package name length. A short buffer ends parsing and drops this partial message.
				if (!hasBytes(index, 11)) {
					break;
				}
				msg.flag = new Flag(mPayload.get(index));
				msg.messageId = mPayload.getLong(index + 1);
				int length = ((mPayload.get(index + 9) << 8) & 0xff00) + (mPayload.get(index + 10) & 0xff);
				index += 11;
				// Needs the package name bytes plus the type byte and the title's 2-byte length.
				if (!hasBytes(index, length + 3)) {
					break;
				}
				// index moves to the last string byte, so index - length - 1 is the start of its
				// 2-byte prefix. For a 2-byte package name starting at 16, the slice is 14 to 17,
				// and index++ then lands on the type byte at 18. A zero-length string yields just
				// its prefix.
				index += length - 1;
				msg.packageName = new VariableData(ByteUtils.trimBytes(mPayload, index - length - 1, index)).getData();

				index ++;
				msg.type = mPayload.get(index) & 0xff;
				length = ((mPayload.get(index + 1) << 8) & 0xff00) + (mPayload.get(index + 2) & 0xff);
				index += 3;
				if (!hasBytes(index, length + 2)) {
					break;
				}
				index += length - 1;
				msg.title = new VariableData(ByteUtils.trimBytes(mPayload, index - length - 1, index)).getData();
				
				// Each length prefix sits right after the previous string's last byte, hence index
				// + 1 and index + 2.
				length = ((mPayload.get(index + 1) << 8) & 0xff00) + (mPayload.get(index + 2) & 0xff);
				index += 3;
				if (!hasBytes(index, length + 2)) {
					break;
				}
				index += length - 1;
				msg.description = new VariableData(ByteUtils.trimBytes(mPayload, index - length - 1, index)).getData();

				length = ((mPayload.get(index + 1) << 8) & 0xff00) + (mPayload.get(index + 2) & 0xff);
				index += 3;
				// Beyond the content, 29 more bytes must be present: notify id, notify type,
				// trigger, three 8-byte times and the extra string's 2-byte length.
				if (!hasBytes(index, length + 29)) {
					break;
				}
				index += length - 1;
				msg.content = new VariableData(ByteUtils.trimBytes(mPayload, index - length - 1, index)).getData();

				index ++;
				msg.notifyId = mPayload.get(index);
				msg.notifyType = mPayload.get(index + 1);
				msg.trigger = mPayload.get(index + 2);
				// The three times are 8-byte values at offsets 3, 11 and 19 past the notify id.
				msg.showtime = mPayload.getLong(index + 3);
				msg.overDatetime = mPayload.getLong(index + 11);
				msg.randomTime = mPayload.getLong(index + 19);
				
				length = ((mPayload.get(index + 27) << 8) & 0xff00) + (mPayload.get(index + 28) & 0xff);
				index += 29;
				if (!hasBytes(index, length)) {
					break;
				}
				index += length - 1;
				msg.extra = new VariableData(ByteUtils.trimBytes(mPayload, index - length - 1, index)).getData();
				// Leaves index on the first byte of the next message.
				index ++;
				msgs.add(msg);
			}
			// A break leaves fewer decoded messages than the count byte announced; this keeps
			// messageNum equal to the list size.
			messageNum = msgs.size();
		}

		private boolean hasBytes(int from, int count) {
			// The sum is taken as a long, so a large count cannot wrap to a negative int and pass
			// the check.
			return from >= 0 && count >= 0 && (long) from + count <= mPayload.limit();
		}



		@Override
		public String toString() {
			        return "Publish{" +
					"messageNum=" + messageNum;
		}
	}

	public static class PubRec extends ClientMessage {
		private int returnCode;
		private long messageId;
		private String packageName;

		public PubRec(int returnCode, long messageId, String packageName) {
			this.returnCode = returnCode;
			this.messageId = messageId;
			this.packageName = packageName;
			// 1 + 4 + 8 covers the return code, header and message id, so the header stores 9
			// remaining bytes.
			mHeader = new MessageHeader(MessageHeader.PUBREC, 1 + 4 + 8);
		}

		/**
		 * @return the messageId
		 */
		public long getMessageId() {
			return messageId;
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



		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#getByteLength()
		 */
		@Override
		public void getByteLength() throws UnsupportedEncodingException,
				NeoPushException {
		}



		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#writeBuffer(cn.dradaria.neopush.protocol.ByteBufferOutputStream)
		 */
		@Override
		public void writeBuffer(ByteBufferOutputStream bb) throws IOException,
				NeoPushException {
			bb.clear();
			bb.write(mHeader.getHeadBytes());
			bb.write(returnCode);
			// The header length assumes the message id is written as 8 bytes.
			bb.write(messageId);
			bb.flip();
		}

	}

	public static class PubRel extends ServerMessage {
		private int returnCode;
		private long messageId;

		public PubRel(ByteBuffer revertedBytes) {
			super(revertedBytes);
		}
		/**
		 * @return the messageId
		 */
		public long getMessageId() {
			return messageId;
		}


		/**
		 * @return the returnCode
		 */
		public int getReturnCode() {
			return returnCode;
		}


		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ServerMessage#parser()
		 */
		@Override
		public void parser() {
			// The return code is read signed, and the message id fills offsets 5 to 12.
			this.returnCode = mPayload.get(4);
			messageId = mPayload.getLong(5);
		}
	}
	public static class PubComp extends ClientMessage {
		private int returnCode;
		private long messageId;
		public PubComp(int returnCode, long messageId) {
			this.returnCode = returnCode;
			this.messageId = messageId;
			// Same layout as PubRec: 13 bytes in total, 9 after the header.
			mHeader = new MessageHeader(MessageHeader.PUBCOMP, 1 + 4 + 8);
		}

		/**
		 * @return the messageId
		 */
		public long getMessageId() {
			return messageId;
		}


		/**
		 * @return the returnCode
		 */
		public int getReturnCode() {
			return returnCode;
		}

		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#getByteLength()
		 */
		@Override
		public void getByteLength() throws UnsupportedEncodingException,
				NeoPushException {
		}


		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#writeBuffer(cn.dradaria.neopush.protocol.ByteBufferOutputStream)
		 */
		@Override
		public void writeBuffer(ByteBufferOutputStream bb) throws IOException,
				NeoPushException {
			bb.clear();
			bb.write(mHeader.getHeadBytes());
			bb.write(returnCode);
			bb.write(messageId);
			bb.flip();
		}

	}

	public static class PubAck extends ClientMessage {
		private int returnCode;
		private int messageNum;
		private long[] messageIds;
		private String[] packagesnames;
		public PubAck(int returnCode, int messageNum, long[] messageIds, String[] packagesnames) {
			this.returnCode = returnCode;
			this.messageNum = messageNum;
			this.messageIds = messageIds;
			this.packagesnames = packagesnames;
			// Return code, count byte, 8 bytes per id and the header: for 2 ids this is 1 + 1 + 16
			// + 4 = 22, stored as 18.
			mHeader = new MessageHeader(MessageHeader.PUBACK, 1 + 1 + messageNum * 8 + 4);
		}

		/**
		 * @return the messageNum
		 */
		public int getMessageNum() {
			return messageNum;
		}



		/**
		 * @return the messageids
		 */
		public long[] getMessageids() {
			return messageIds;
		}

		/**
		 * @return the packagesnames
		 */
		public String[] getPackagesnames() {
			return packagesnames;
		}



		/**
		 * @return the returnCode
		 */
		public int getReturncode() {
			return returnCode;
		}



		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#getByteLength()
		 */
		@Override
		public void getByteLength() throws UnsupportedEncodingException,
				NeoPushException {
		}



		/* (non-Javadoc)
		 * @see cn.dradaria.neopush.protocol.model.ClientMessage#writeBuffer(cn.dradaria.neopush.protocol.ByteBufferOutputStream)
		 */
		@Override
		public void writeBuffer(ByteBufferOutputStream bb) throws IOException,
				NeoPushException {
			bb.clear();
			bb.write(mHeader.getHeadBytes());
			bb.write(returnCode);
			bb.write(messageNum);
			// messageIds must hold at least messageNum entries, or this loop throws
			// ArrayIndexOutOfBoundsException.
			for(int i = 0; i < messageNum; i++) {
				bb.write(messageIds[i]);
			}
			bb.flip();
		}

	}
}
