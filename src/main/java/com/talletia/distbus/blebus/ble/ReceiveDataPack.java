/*
 * Rebuilds one incoming message from frames that each start with an 8-byte header. receiveData
 * reads the header, sizes a ByteBuffer on the first accepted frame, and appends each accepted
 * payload in arrival order. hasNextFrame says whether more frames are expected, getPackMsg and
 * getReceiveDataLen give the result, and destroy drops the buffer.
 */
package com.talletia.distbus.blebus.ble;

import com.talletia.distbus.coap.util.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ReceiveDataPack {

    private static final String TAG = "ReceiveDataPack";
    private final int mtuLen;
    private ByteBuffer receiveByteBuffer;
    private int receiveDataLen;
    private int nextFrame;
    private int totalFrame;
    private final int msgId;


    public ReceiveDataPack(int mtuLen, int msgId) {
        this.mtuLen = mtuLen;
        this.msgId = msgId;
    }

    public void destroy() {
        if (receiveByteBuffer != null) {
            ((Buffer) receiveByteBuffer).clear();
            receiveByteBuffer = null;
        }
    }

    public int getMsgId() {
        return msgId;
    }

    public byte[] getPackMsg() {
        if (receiveByteBuffer != null) {
            // The whole backing array is returned, which can be longer than the data received;
            // only the first getReceiveDataLen() bytes are message.
            return receiveByteBuffer.array();
        } else {
            return null;
        }
    }

    public int getReceiveDataLen() {
        return receiveDataLen;
    }

    public boolean hasNextFrame() {
        return nextFrame < totalFrame;
    }

    public void receiveData(byte[] fragData) {
        // frame header is 8 bytes
        if (fragData == null || fragData.length < 8) {
            LogUtil.d(TAG, "Error: frame shorter than header");
            return;
        }
        // Header byte 3 is the frame total, byte 4 the frame index (only logged), and bytes 6-7
        // the big-endian payload length.
        totalFrame = (fragData[3] & 0xFF);
        int curFrame = (fragData[4] & 0xFF);
        int dataLen = ((fragData[6] & 0xFF) << 8) | (fragData[7] & 0xFF);
        // frame header is 8 bytes
        int msgLen = fragData.length - 8;
        TestTool.showTestLog("receiveData len:" + msgLen + " totalFrame:" + totalFrame + " curFrame:" + curFrame);
        LogUtil.d(TAG, "receiveData, bytes len:" + msgLen + ", totalFrame:" + totalFrame + ", curFrame:" + curFrame);
        if (dataLen > msgLen) {
            LogUtil.d(TAG, "Error: dataLen max than bytes len");
            return;
        }

        if (receiveByteBuffer == null) {
            totalFrame = (fragData[3] & 0xFF);
            int bufferSize = fragData.length - 8;
            // Multi-frame buffers reserve mtuLen - 11 bytes per frame, matching SendDataPack; for
            // example mtuLen 23 and 3 frames gives 3 * 12 = 36 bytes.
            if (totalFrame != 1) {
                // each frame carries at most mtuLen - 11 bytes of data
                bufferSize = totalFrame * (mtuLen - 11);
            }

            LogUtil.d(TAG, "bufferSize: " + bufferSize);

            if (bufferSize < 0) {
                LogUtil.d(TAG, "Error: invalid bufferSize");
                return;
            }

            receiveByteBuffer = ByteBuffer.allocate(bufferSize);
        }

        // A frame that would overflow the buffer is dropped, and nextFrame does not count it.
        if (dataLen > receiveByteBuffer.remaining()) {
            LogUtil.d(TAG, "Error: dataLen max than buffer remaining");
            return;
        }

        receiveByteBuffer.put(fragData, 8, dataLen);
        receiveDataLen += dataLen;
        nextFrame++;
    }


}
