/*
 * Takes HEVC encoder output in Annex B form, splits it into NAL units, and sends them as RTP
 * payloads through the IJK player controller, which is looked up from the service singleton.
 * dealBufferBytes is the entry point. A buffer that starts with a VPS is treated as
 * VPS+SPS+PPS+IDR: the parameter sets are cached in the fields and only the IDR unit is sent. Any
 * other buffer is sent as one NAL unit with its leading start code removed. sendNALU sends the
 * cached VPS, SPS and PPS again before every IDR unit, and splits units longer than
 * MAX_PACKET_SIZE into FU packets. The cached sets and the rtpHelper sequence counter persist
 * across calls, so an IDR that arrives on its own uses the sets from an earlier VPS-led buffer.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.encode.base;

import cn.com.talletia.rn.bridge.rnservice.sl.CameraIJKMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.IJKPlayerViewService;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rtp.RTPHelper;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 文件名称 : BaseHEVCEncodeManager
 * 文件描述 : HEVC硬编码编码管理基类，将编码后的H265数据按RTP分包后通过IJK回传。
 */
public abstract class BaseHEVCEncodeManager {
    /**
     * 90 kHz, the standard RTP clock rate for video payloads.
     */
    protected static final int CLOCK_RATE = 90000;
    /**
     * Upper bound on one RTP payload: splitIntoFUs puts at most 1185 NAL bytes plus a 3-byte
     * header in each fragment, so no packet exceeds it.
     */
    protected static final int MAX_PACKET_SIZE = 1188; // RTP负载最大字节数
    protected static final int NAL_UNIT_IDR_N_LP_FRAME = 20; // IDR_N_LP关键帧
    protected static final int NAL_UNIT_IDR_W_RADL_FRAME = 19; // 带RADL的IDR关键帧
    protected static final int NAL_UNIT_PPS = 34; // PPS（图像参数集）
    protected static final int NAL_UNIT_SPS = 33; // SPS（序列参数集）
    protected static final int NAL_UNIT_VPS = 32; // VPS（视频参数集）

    private static final String TAG = "BaseHEVCEncodeManager";

    /**
     * Cached parameter sets, each a whole NAL unit without its start code; every VPS-led buffer
     * overwrites them, and they are sent again before each IDR unit in sendNALU.
     */
    protected byte[] pps_nalu; // 图像参数集（PPS）
    protected byte[] sps_nalu; // 序列参数集（SPS）
    protected byte[] vps_nalu; // 视频参数集（VPS）
    /**
     * One sequence counter for all packets this manager sends, so parameter sets and fragments get
     * consecutive numbers in send order.
     */
    protected final RTPHelper rtpHelper = new RTPHelper();

    /**
     * 获取IJK的播放控制实例。
     *
     * @return IjkPlayerController实例，获取不到时返回null
     */
    private IjkPlayerController getIJKIjkPlayerController() {
        // The controller is looked up on every send instead of being cached; a null result makes
        // sendNALU drop the unit.
        CameraIJKMediaService cameraIJKMediaService = IJKPlayerViewService.getInstance().getCameraIJKMediaService();
        return cameraIJKMediaService == null ? null : cameraIJKMediaService.getIjkPlayerController();
    }

    /**
     * Reads the type from the first header byte of a unit whose start code is already removed. For
     * example, 0x40 gives (0x40>>1)&0x3F = 32 (VPS) and 0x26 gives 19 (IDR_W_RADL). The mask also
     * clears the sign bits that >> copies in from a negative byte. Returns -1 for null or empty
     * input.
     */
    private int getNALUType(byte[] naluData) {
        if (naluData == null || naluData.length == 0) {
            Log.e(TAG, "getNALUType: naluData is null or empty");
            return -1;
        }

        // HEVC使用两字节的NAL单元头，第一字节的第1~6位是NALU类型
        return (naluData[0] >> 1) & 0x3F; // 0x3F = 63 (二进制: 111111)
    }

    /**
     * 判断指定位置的字节数组是否为H.265/HEVC的起始码（Annex B格式）。
     * 支持两种常见的起始码形式：
     * - 3字节起始码：0x000001
     * - 4字节起始码：0x00000001
     *
     * @param data  需要判断的字节数组，包含可能的H.265数据。
     * @param start 起始位置索引，要从该索引开始检查起始码。
     * @return 如果在指定位置检测到H.265起始码，则返回true；否则返回false。
     */
    private boolean isStartCode(byte[] data, int start) {
        // Check for 3-byte start code
        if (start + 3 > data.length) {
            // Fewer than 3 bytes are left, so no start code can fit; this also keeps the 4-byte
            // check below within bounds.
            return false;
        }

        // The 3-byte form is tested first. For 00 00 00 01 it fails here because the third byte is
        // 0, and the 4-byte test below then matches.
        if (data[start] == 0
                && data[start + 1] == 0
                && data[start + 2] == 1) {
            return true;
        }

        // Check for 4-byte start code
        if (start + 4 <= data.length
                && data[start] == 0
                && data[start + 1] == 0
                && data[start + 2] == 0
                && data[start + 3] == 1) {
            return true;
        }

        return false;
    }

    /**
     * 打印HEVC RTP负载中分片单元（Fragmentation Unit, FU）的详细信息。
     * 此方法会解析FU分组的各个字段，包括FU类型、NAL单元类型、起始位(S)、结束位(E)等，
     * 并以十六进制格式打印数据包头部的前16个字节（或更少）。
     *
     * @param fuPacketData 指向FU分组的字节数组，必须至少包含3个字节用于解析头部。
     */
    private void printFuInfo(byte[] fuPacketData) {

        // Needs the two-byte payload header plus the FU header; shorter input is only logged.
        if (fuPacketData == null || fuPacketData.length < 3) {
            Log.d(TAG, "Invalid FU packet (min 3 bytes required)");
            return;
        }

        // 解析NAL单元头 (2字节)
        byte headerByte1 = fuPacketData[0];
        byte headerByte2 = fuPacketData[1];

        // 从第一个字节中提取字段
        int f = (headerByte1 >> 7) & 0x01; // F: 禁止位
        // 49 is the FU payload type in RFC 7798; a mismatch is only logged and parsing continues.
        int fuType = (headerByte1 >> 1) & 0x3F; // Type: 应为49表示FU
        // The layer ID spans both bytes: the lowest bit of byte 0 becomes bit 5 and the top five
        // bits of byte 1 become bits 0-4.
        int layerId = ((headerByte1 & 0x01) << 5) | ((headerByte2 >> 3) & 0x1F);
        int tid = headerByte2 & 0x07; // TID

        // 验证是否为FU数据包（Type应为49）
        if (fuType != 49) {
            Log.d(TAG, "Warning: Not a FU packet (type != 49)");
        }

        // 解析FU头 (第3个字节)
        byte fuHeader = fuPacketData[2];
        int startBit = (fuHeader >> 7) & 0x01; // S位：开始标志
        int endBit = (fuHeader >> 6) & 0x01; // E位：结束标志
        int nalType = fuHeader & 0x3F; // 原始NAL单元的类型

        // 打印基本信息
        Log.d(
                TAG, "FU Packet: size=%d, F=%d, FU_Type=%d, LayerId=%d, TId=%d, S=%d, E=%d, NAL_Type=%d",
                fuPacketData.length,
                f, fuType, layerId, tid,
                startBit, endBit, nalType);

        StringBuilder sb = new StringBuilder();
        sb.append("Hex Head: ");
        // Dumps at most 16 bytes, or fewer for a short packet.
        for (int i = 0; i < Math.min(16, fuPacketData.length); i++) {
            sb.append(String.format("%02X ", fuPacketData[i]));
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * 打印指定H.265 NAL单元头部的详细信息，包括forbidden_zero_bit、NAL单元类型、层ID和时间ID。
     * 支持对HEVC NALU的基本验证功能，如检查禁止位是否为0及NAL类型范围。
     *
     * @param data 包含NAL单元数据的数组，其中前两个字节用于解析头部信息。
     */
    private void printNALUHeader(byte[] data) {
        if (data == null || data.length < 2) {
            Log.e(TAG, "Invalid NALU data (too short)");
            return;
        }

        // 解析第1个字节 [forbidden_zero_bit(1) | nal_unit_type(6) | nuh_layer_id_high(1)]
        int byte0 = data[0] & 0xFF;
        int forbiddenZeroBit = (byte0 >> 7) & 0x01; // 禁止位，必须为0
        int nalUnitType = (byte0 >> 1) & 0x3F; // NAL单元类型（6位）
        int layerIdHigh = byte0 & 0x01; // nuh_layer_id 的最高位

        // 解析第2个字节 [nuh_layer_id_low(5) | temporal_id_plus1(3)]
        int byte1 = data[1] & 0xFF;
        int layerIdLow = (byte1 >> 3) & 0x1F; // nuh_layer_id 的低5位
        int temporalIdPlus1 = byte1 & 0x07; // 临时标识符

        // 组合 nuh_layer_id
        int nuhLayerId = (layerIdHigh << 5) | layerIdLow;

        // 打印解析结果
        Log.d(TAG, "HEVC NALU Header:");
        Log.d(TAG, "F (Forbidden Zero Bit): %d (must be 0)%n", forbiddenZeroBit);
        Log.d(TAG, "Type (NAL Unit Type): %d (", nalUnitType);

        // 打印NAL单元类型描述
        switch (nalUnitType) {
            case NAL_UNIT_VPS:
                Log.d(TAG, "VPS");
                break;
            case NAL_UNIT_SPS:
                Log.d(TAG, "SPS");
                break;
            case NAL_UNIT_PPS:
                Log.d(TAG, "PPS");
                break;
            case NAL_UNIT_IDR_W_RADL_FRAME:
                Log.d(TAG, "IDR (key frame)");
                break;
            case 35: // AUD_NUT (Access Unit Delimiter)
                Log.d(TAG, "AUD (Access Unit Delimiter)");
                break;
            case 1: // 非关键帧
                Log.d(TAG, "not key frame");
                break;
            default:
                Log.d(TAG, "unknown type");
        }
        Log.d(TAG, ")");

        Log.d(TAG, "LayerId: %d (should be 0)%n", nuhLayerId);
        Log.d(TAG, "TID (Temporal ID): %d (should be >=1)%n", temporalIdPlus1);

        // 基本验证
        if (forbiddenZeroBit != 0) {
            Log.i(TAG, "NALU invalid：Forbidden Zero Bit must be 0!");
        }
        // Six bits allow 0-63, and values above 47 are reported.
        if (nalUnitType > 47) {
            Log.i(TAG, "NALU type invalid (range of 0~47)!");
        }
    }

    /**
     * 发送NAL单元数据到RTP流中。如果数据长度超过最大负载长度，
     * 则会将其分片为多个FU单元进行发送。对于关键帧，同时发送VPS、SPS和PPS参数集。
     *
     * @param naluData     NAL单元的原始字节数据
     * @param naluType     当前NAL单元的类型
     * @param rtpTimestamp RTP时间戳，用于标识数据包的时间信息
     */
    private void sendNALU(byte[] naluData, int naluType, long rtpTimestamp) {
        IjkPlayerController ijkPlayerController = getIJKIjkPlayerController();
        if (ijkPlayerController == null) {
            Log.e(TAG, "sendNALU: ijkPlayerController is null, so return");
            return;
        }

        // Both IDR types get the cached VPS, SPS and PPS first, each in its own packet, with the
        // frame's timestamp and the third argument false. They come from the last VPS-led buffer
        // that dealBufferBytes saw.
        if (naluType == NAL_UNIT_IDR_W_RADL_FRAME || naluType == NAL_UNIT_IDR_N_LP_FRAME) { // 关键帧前先发送 vps_nalu、sps_nalu、pps_nalu
            ijkPlayerController.sendRealTimeStreamCallRtp(
                    vps_nalu,
                    true,
                    false,
                    rtpHelper.nextRTPSequence(),
                    rtpTimestamp);
            ijkPlayerController.sendRealTimeStreamCallRtp(
                    sps_nalu,
                    true,
                    false,
                    rtpHelper.nextRTPSequence(),
                    rtpTimestamp);
            ijkPlayerController.sendRealTimeStreamCallRtp(
                    pps_nalu,
                    true,
                    false,
                    rtpHelper.nextRTPSequence(),
                    rtpTimestamp);
            Log.d(TAG, "sendNALU: length of I NALU = " + naluData.length);
        } else {
            Log.d(TAG, "sendNALU: length of of P/B NALU = " + naluData.length);
        }

        // A unit of exactly MAX_PACKET_SIZE bytes still goes as one packet; only longer units are
        // fragmented.
        if (naluData.length > MAX_PACKET_SIZE) {
            List<byte[]> fuList = splitIntoFUs(naluData);
            for (int i = 0; i < fuList.size(); i++) {
                int rtpSequence = rtpHelper.nextRTPSequence();
                // Every fragment shares rtpTimestamp and takes the next sequence number; the third
                // argument is true only for the last fragment.
                ijkPlayerController.sendRealTimeStreamCallRtp(
                        fuList.get(i),
                        true,
                        i == fuList.size() - 1,
                        rtpSequence,
                        rtpTimestamp);
                Log.d(TAG, "sendNALU: rtpTimestamp = " + rtpTimestamp + ", rtpSequence = " + rtpSequence);
            }
        } else {
            int rtpSequence = rtpHelper.nextRTPSequence();
            // A unit that fits one packet gets the third argument true, as the last fragment does.
            ijkPlayerController.sendRealTimeStreamCallRtp(
                    naluData,
                    true,
                    true,
                    rtpSequence,
                    rtpTimestamp);
            Log.d(TAG, "sendNALU: rtpTimestamp = " + rtpTimestamp + ", rtpSequence = " + rtpSequence);
        }
    }

    /**
     * Splits one NAL unit (no start code, at least 2 bytes) into FU packets. Each packet has a
     * 2-byte header with type 49 that copies the F bit, layer ID and TID; an FU header with the
     * S/E bits and the original type; then a slice of the bytes after the 2-byte NAL header. For
     * example, a 3000-byte unit leaves 2998 bytes, sent as 1185, 1185 and 628, which gives packets
     * of 1188, 1188 and 631 bytes, with S set on the first and E on the last.
     */
    private List<byte[]> splitIntoFUs(byte[] nalu) {
        List<byte[]> fuList = new ArrayList<>();
        int offset = 2; // 跳过2字节的NAL头

        // 1. 提取 NAL 头
        byte nalHeaderByte0 = nalu[0];
        byte nalHeaderByte1 = nalu[1];

        int nalUnitType = (nalHeaderByte0 >> 1) & 0x3F;
        int nuhID = ((nalHeaderByte0 & 0x01) << 5) | (nalHeaderByte1 >> 3);
        int temporalId = nalHeaderByte1 & 0x07;

        // 2. 构造 FU Indicator
        int fuIndicatorType = 49; // FU Type
        // The F bit stays at 0x80, type 49 moves into bits 1-6, and layer-ID bit 5 goes into bit
        // 0, following the layout of the original header.
        byte fuIndicatorByte0 = (byte) (
                (nalHeaderByte0 & 0x80)         // F 位
                        | (fuIndicatorType << 1)        // Type=49
                        | ((nuhID >> 5) & 0x01) // nuh_layer_id 最高位
        );
        byte fuIndicatorByte1 = (byte) ((nuhID & 0x1F) << 3 | temporalId);

        // Step 3: 分片
        int remainingLen = nalu.length - 2;
        boolean isFirstFragment = true;

        while (remainingLen > 0) {
            int payloadLen = Math.min(MAX_PACKET_SIZE - 3, remainingLen); // 3=2字节负载头+1字节FU头
            boolean isSF = isFirstFragment;
            // The slice that uses up all remaining bytes is the last one, and it sets E.
            boolean isEF = (payloadLen == remainingLen);

            byte fuHeader = (byte) (
                    (isSF ? 0x80 : 0) |
                            (isEF ? 0x40 : 0) |
                            (nalUnitType & 0x3F)
            );

            byte[] fuPacket = new byte[payloadLen + 3];
            fuPacket[0] = fuIndicatorByte0;
            fuPacket[1] = fuIndicatorByte1;
            fuPacket[2] = fuHeader;
            System.arraycopy(nalu, offset, fuPacket, 3, payloadLen);

            fuList.add(fuPacket);
            remainingLen -= payloadLen;
            offset += payloadLen;
            isFirstFragment = false;
        }

        return fuList;
    }

    /**
     * Walks the buffer byte by byte, cutting a unit at each start code and dropping the code
     * itself; any bytes before the first code also form a unit. For example, 00 00 00 01 40 01 00
     * 00 01 42 01 yields [40 01] and [42 01]. A start code at offset 0 adds nothing because
     * nalStart equals i.
     */
    private List<byte[]> splitNALUS(byte[] data) {
        List<byte[]> nalUnits = new ArrayList<>();
        int nalStart = 0;
        int i = 0;

        while (i < data.length) {
            if (isStartCode(data, i)) {
                // Add the previous NAL unit if it exists
                if (nalStart != i) {
                    byte[] nalUnit = Arrays.copyOfRange(data, nalStart, i);
                    nalUnits.add(nalUnit);
                }

                // Move to the next NAL unit (skip start code)
                if (data[i + 2] == 1) {
                    i += 3; // 3-byte start code
                } else {
                    i += 4; // 4-byte start code
                }
                nalStart = i;
            } else {
                i++;
            }
        }

        // Check if there are remaining bytes after the last start code
        if (nalStart < data.length) {
            byte[] lastNalUnit = Arrays.copyOfRange(data, nalStart, data.length);
            nalUnits.add(lastNalUnit);
        }
        return nalUnits;
    }

    /**
     * 处理编码后的字节数据，提取视频参数集(VPS)、序列参数集(SPS)、图像参数集(PPS)并发送I帧或常规NAL单元。
     * <p>
     * 该方法会解析输入的字节数组，判断其是否以有效的H.265起始码开始，
     * 然后根据NAL单元类型分别处理VPS、SPS、PPS以及其他类型的NAL单元，
     * 并通过 RTP 发送出去。
     * </p>
     *
     * @param bytes              编码器输出的字节数组，包含一个或多个NAL单元。
     * @param rtpTimestamp       RTP 时间戳，用于标识数据包的时间信息。
     */
    public void dealBufferBytes(byte[] bytes, long rtpTimestamp) {
        int nalStartIndex = 0;
        // Only the leading start code is checked, 4-byte form first; a buffer that does not start
        // with one is logged and dropped.
        if (bytes.length >= 4 && bytes[0] == 0x00 && bytes[1] == 0x00 && bytes[2] == 0x00 && bytes[3] == 0x01) {
            nalStartIndex = 4;
        } else if (bytes.length >= 3 && bytes[0] == 0x00 && bytes[1] == 0x00 && bytes[2] == 0x01) {
            nalStartIndex = 3;
        } else {
            Log.e(TAG, "dealBufferBytes: invalid HEVC start code!");
            return;
        }

        // Gives the same result as getNALUType: 0x7E keeps bits 1-6, so 0x40 gives 32.
        int naluType = ((bytes[nalStartIndex] & 0x7E) >> 1);
        Log.d(TAG, "dealBufferBytes: nalType = " + naluType);
        // A leading VPS means parameter sets and a key frame share this buffer; any other leading
        // type is sent whole as one unit.
        if (naluType == NAL_UNIT_VPS) { // 第2种情况：VPS+SPS+PPS+I帧
            int naluType2 = -1;
            byte[] iFrameNalu = null;
            List<byte[]> nalUnits = splitNALUS(bytes);
            for (int i = 0; i < nalUnits.size(); i++) {
                byte[] naluData = nalUnits.get(i);
                naluType2 = getNALUType(naluData);
                // If the buffer holds several IDR units, only the last one kept here is sent.
                if (naluType2 == NAL_UNIT_IDR_W_RADL_FRAME || naluType2 == NAL_UNIT_IDR_N_LP_FRAME) { // 拿到当前 I NALU 数据
                    iFrameNalu = naluData;
                    Log.d(TAG, "dealBufferBytes: iFrameNalu.length = " + iFrameNalu.length);
                    continue;
                }

                // Parameter sets replace the cached copies; units of any other non-IDR type are
                // skipped and never sent.
                switch (naluType2) {
                    // 存储视频参数集
                    case NAL_UNIT_VPS:
                        vps_nalu = naluData;
                        Log.d(TAG, "dealBufferBytes: vps_nalu.length = " + vps_nalu.length);
                        break;
                    // 存储序列参数
                    case NAL_UNIT_SPS:
                        sps_nalu = naluData;
                        Log.d(TAG, "dealBufferBytes: sps_nalu.length = " + sps_nalu.length);
                        break;
                    // 存储图像参数
                    case NAL_UNIT_PPS:
                        pps_nalu = naluData;
                        Log.d(TAG, "dealBufferBytes: pps_nalu.length = " + pps_nalu.length);
                        break;
                    default:
                        break;
                }
            }

            // 发送 iFrameNalu，类型取I帧NAL单元的类型
            if (iFrameNalu != null && naluType2 != -1) {
                sendNALU(iFrameNalu, getNALUType(iFrameNalu), rtpTimestamp);
            }
        } else { // 第1种情况：P帧/B帧
            // Only the leading start code is removed; no split happens here, so any later start
            // codes stay inside the payload.
            byte[] subArray = Arrays.copyOfRange(bytes, nalStartIndex, bytes.length);
            sendNALU(subArray, naluType, rtpTimestamp);
        }
    }

    public abstract void destroy();

    public abstract boolean init(VideoEncodeBean videoEncodeBean);

    public abstract void inputBuffer(ByteBuffer inputBuffer, long rtpTimestamp);
}
