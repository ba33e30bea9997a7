/*
 * Splits one payload into numbered frames for sending, in the layout ReceiveDataPack parses. Each
 * frame is an 8-byte header followed by at most mtuLen - 11 payload bytes. The constructor fixes
 * the frame count. Callers then pass getNextFrame() to getPackData while hasNextFrame() is true,
 * since each call advances the counter whatever index it is given.
 */
package com.talletia.distbus.blebus.ble;

import com.talletia.distbus.coap.util.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class SendDataPack {

    private static final String TAG = "SendDataPack";
    private int nextFrame;
    private final byte[] payload;
    private final int totalFrame;
    private final byte msgId;
    private final byte cmdType;
    private final boolean encrypt;
    private final int mtuLen;

    public SendDataPack(byte[] payload, byte msgId, byte cmdType, boolean encrypt, int mtuLen) {
        this.payload = payload;
        this.msgId = msgId;
        this.cmdType = cmdType;
        this.encrypt = encrypt;
        this.mtuLen = mtuLen;

        // Example: mtuLen 23 gives 12 bytes per frame, so a 30-byte payload gives 30 / 12 + 1 = 3
        // frames carrying 12, 12 and 6 bytes. An exact multiple such as 24 bytes still gives 3
        // frames, and the last one carries no data.
        this.totalFrame = payload.length / (mtuLen - 11) + 1;
        this.nextFrame = 0;
        LogUtil.d(TAG,"SendDataPack, msgId: " + msgId + ", nextFrame: " + nextFrame + ", totalFrame:" + totalFrame);
    }

    public int getNextFrame() {
        return nextFrame;
    }

    public byte[] getPackData(int curFrame) {
        int bufferSize = mtuLen;
        // each frame carries at most mtuLen - 11 bytes of data
        int defaultDataLen = mtuLen - 11;
        int totalDataLength = payload.length;
        int index = defaultDataLen * curFrame;

        // The last frame holds only what remains. Earlier frames are mtuLen - 3 bytes: the header
        // plus mtuLen - 11 data bytes.
        if (curFrame == totalFrame - 1) {
            // 8-byte frame header plus the remaining data
            bufferSize = totalDataLength + 8 - index;
        } else {
            bufferSize -= 3;
        }

        int dataLen = bufferSize - 8;

        LogUtil.d(TAG, "getPackData, totalDataLength:" + totalDataLength + ", totalFrame:" + totalFrame
                + ", curFrame:" + curFrame + ", index:" + index
                + ", msgId:" + msgId + ", bufferSize:" + bufferSize + ", dataLen:" + dataLen);

        ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize);
        // The frame total and index are written as single bytes, so only their low 8 bits are
        // sent.
        byteBuffer.put(encrypt ? BleConstants.CMD_FLAG_ENCRYPT : (byte) 0)
                .put(cmdType)
                .put(msgId)
                .put((byte)totalFrame)
                .put((byte)curFrame)
                .put((byte) 0)
                .put((byte) (dataLen >> 8))
                .put((byte) (dataLen))
                .put(payload, index, dataLen);
        byte[] packResult = byteBuffer.array();
        ((Buffer) byteBuffer).clear();
        nextFrame++;

        LogUtil.d(TAG,"getPackData, msgId: " + msgId + ", curFrame: " + curFrame);

        return packResult;
    }

    public boolean hasNextFrame() {
        LogUtil.d(TAG,"hasNextFrame, nextFrame: " + nextFrame + ", totalFrame: " + totalFrame + ", msgId: " + msgId);
        return nextFrame < totalFrame;
    }

}
